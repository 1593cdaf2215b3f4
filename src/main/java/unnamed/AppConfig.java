package unnamed;

/**
 * The build's flavour settings, read by the application. Flags G and W default to true, as the
 * application's getters do when it has no config.
 */
public class AppConfig {
  /** Store the build is for: "amazon", "samsung", "google" or "lenovo". */
  public String appId;
  /** Launcher activity class name; empty means the shelf. */
  public String mainActivityName;
  public boolean analyticAllowed;
  public boolean unlicensedBuild;
  public boolean requireLicenseCheck;
  public boolean syncEnabled;
  /** Distribution channel letter; empty means "G". */
  public String channel;
  /** Folder under external storage; empty means "com.dorlanex". */
  public String storageSubDirectory;
  public String facebookAppId;
  public String facebookAppKey;
  public String analyticsKey;
  public boolean allowLandscape;
  public boolean configFlagN;
  public boolean configFlagS;
  public boolean configFlagM;
  public boolean configFlagG = true;
  public boolean configFlagK;
  public boolean configFlagJ;
  public boolean configFlagV;
  public boolean configFlagL;
  public boolean configFlagW = true;
}
