/*
 * Fills the text template manager's default and handwriting templates once. Both get the font size
 * from resources and differ only in their background drawable.
 */
package unnamed;

import android.content.res.Resources;

import com.dorlanex.handyNote.wordproccess.template.TextTemplateManager;

/**
 * Loads the configured text templates once, before any text box reads them.
 */
public class ConfigInitializer {

  public static synchronized void load() {
    TextTemplateManager manager = TextTemplateManager.getInstance();
    // A default template that is already set means the work is done, so later calls return at
    // once. The lock stops two threads from both filling the templates.
    if (manager.defaultTemplate != null) {
      return;
    }
    Resources res = AppContext.getContext().getResources();
    int fontSize = res.getInteger(R.integer.text_font_size);
    manager.defaultTemplate = new TextTemplateManager.TextTemplate(fontSize, R.drawable.text_box_bg);
    manager.handwritingTemplate = new TextTemplateManager.TextTemplate(fontSize, R.drawable.handwriting_box_bg);
  }
}
