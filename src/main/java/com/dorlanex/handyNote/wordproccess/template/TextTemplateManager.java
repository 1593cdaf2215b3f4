package com.dorlanex.handyNote.wordproccess.template;

import unnamed.ConfigInitializer;

/**
 * The looks of new text boxes: the default one for typed text and one for handwriting.
 */
public class TextTemplateManager {

  /**
   * Text size (sp) and background drawable of a box.
   */
  public static class TextTemplate {
    private final int fontSize;

    private final int background;

    public TextTemplate(int fontSize, int background) {
      this.fontSize = fontSize;
      this.background = background;
    }

    public int getFontSize() {
      return fontSize;
    }

    public int getBackground() {
      return background;
    }
  }

  private static TextTemplateManager instance;

  /** Template of typed text boxes; set by ConfigInitializer.load. */
  public TextTemplate defaultTemplate;

  /** Template of handwriting boxes; set by ConfigInitializer.load. */
  public TextTemplate handwritingTemplate;

  public static synchronized TextTemplateManager getInstance() {
    if (instance == null) {
      instance = new TextTemplateManager();
    }
    return instance;
  }

  /**
   * Background drawable id of a new text box.
   */
  public static int getTextBackground() {
    ConfigInitializer.load();
    return getInstance().defaultTemplate.getBackground();
  }

  /**
   * Background drawable id of a new handwriting box.
   */
  public static int getHandwritingBackground() {
    ConfigInitializer.load();
    return getInstance().handwritingTemplate.getBackground();
  }
}
