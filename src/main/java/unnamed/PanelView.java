package unnamed;

/**
 * Returned by ViewHost; nothing makes one.
 */
public class PanelView {
}
