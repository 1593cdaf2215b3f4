package com.dorlanex.handyNote.note.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Xml;

import com.dorlanex.core.config.Paths;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import unnamed.AppContext;
import unnamed.FileUtils;
import unnamed.NotePage;
import unnamed.NoteSession;

/**
 * One page of a document: its objects, its section and its place in the section. The objects
 * are kept in "<Paths.pageDataPath()>/<id>.xml": each model is an {@code <object class=...>}
 * element holding one {@code <field name=...>} per field (the fields its isCData names as
 * CDATA) and the elements of its child objects.
 */
public class Page extends Container {

  private static final long serialVersionUID = 1L;

  public String sectionId;

  public int pageNo;

  /**
   * Writes the page's objects and its picture.
   */
  public void savePage() {
    try {
      OutputStream out = new FileOutputStream(dataFile(id));
      try {
        XmlSerializer xml = Xml.newSerializer();
        xml.setOutput(out, "UTF-8");
        xml.startDocument("UTF-8", true);
        writeObject(xml, this);
        xml.endDocument();
      } finally {
        out.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    saveBitmap();
    NoteSession.setModified(false);
  }

  /**
   * Writes "<Paths.pageBitmapPath()>/<id>.png" from the page view, when the page is the one
   * shown.
   */
  public void saveBitmap() {
    NotePage view = AppContext.getNotePage();
    if (view == null || view.getModel() != this) {
      return;
    }
    int[] size = NoteSession.getPageSize(view.getContext());
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth() > 0 ? view.getWidth() : size[0],
        view.getHeight() > 0 ? view.getHeight() : size[1], Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(0xFFFFFFFF);
    canvas.translate(-view.getScrollX(), -view.getScrollY());
    view.draw(canvas);
    FileUtils.saveBitmapToFile(Paths.pageBitmapPath() + "/" + id + ".png", bitmap);
    bitmap.recycle();
  }

  /**
   * The page pageId with its objects as last saved; a page without a file is empty.
   */
  public static Page load(String pageId) {
    File file = dataFile(pageId);
    if (file.exists()) {
      try {
        InputStream in = new FileInputStream(file);
        try {
          XmlPullParser xml = Xml.newPullParser();
          xml.setInput(in, "UTF-8");
          xml.nextTag();
          BSControl page = readObject(xml);
          if (page instanceof Page) {
            return (Page) page;
          }
        } finally {
          in.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    Page page = new Page();
    page.id = pageId;
    return page;
  }

  /**
   * Removes the page's files.
   */
  public static void delete(String pageId) {
    dataFile(pageId).delete();
    new File(Paths.pageBitmapPath() + "/" + pageId + ".png").delete();
  }

  private static File dataFile(String pageId) {
    return new File(Paths.pageDataPath(), pageId + ".xml");
  }

  private static void writeObject(XmlSerializer xml, BSControl control) throws IOException {
    xml.startTag(null, "object");
    xml.attribute(null, "class", control.getClass().getName());
    for (Class<?> c = control.getClass(); c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        int mod = field.getModifiers();
        Class<?> type = field.getType();
        if (Modifier.isStatic(mod) || Modifier.isTransient(mod)
            || !(type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class)) {
          continue;
        }
        Object value = control.getProperty(field.getName());
        if (value == null) {
          continue;
        }
        xml.startTag(null, "field");
        xml.attribute(null, "name", field.getName());
        if (control.isCData(field.getName())) {
          xml.cdsect(String.valueOf(value));
        } else {
          xml.text(String.valueOf(value));
        }
        xml.endTag(null, "field");
      }
    }
    if (control instanceof Container) {
      for (BSControl child : ((Container) control).getObjectManager().getObjects()) {
        writeObject(xml, child);
      }
    }
    xml.endTag(null, "object");
  }

  /**
   * Reads the object element at the parser, with its children.
   */
  private static BSControl readObject(XmlPullParser xml) throws Exception {
    BSControl control = (BSControl) Class.forName(xml.getAttributeValue(null, "class"))
        .getDeclaredConstructor().newInstance();
    while (xml.nextTag() == XmlPullParser.START_TAG) {
      if ("object".equals(xml.getName())) {
        BSControl child = readObject(xml);
        child.setParent((Container) control);
        ((Container) control).getObjectManager().add(child);
      } else {
        String name = xml.getAttributeValue(null, "name");
        control.setProperty(name, xml.nextText());
      }
    }
    return control;
  }
}
