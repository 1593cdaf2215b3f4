package com.dorlanex.handyNote.object.model;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.UUID;

import unnamed.DraggableView;

/**
 * Base of every page object model. Each property is the public field of the same name, so a
 * model is written and read back field by field.
 */
public class BSControl implements Serializable {

  private static final long serialVersionUID = 1L;

  public String id = UUID.randomUUID().toString();

  public int left;

  public int top;

  public int width;

  public int height;

  public int layer;

  private Container parent;

  private transient DraggableView defaultView;

  /**
   * Sets the field named by name to value, converted to the field's type. Unknown names are
   * ignored.
   */
  public void setProperty(String name, Object value) {
    Field field = findField(getClass(), name);
    if (field == null) {
      return;
    }
    try {
      field.setAccessible(true);
      field.set(this, convert(field.getType(), value));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The value of the field named by name, or null when there is none.
   */
  public Object getProperty(String name) {
    Field field = findField(getClass(), name);
    if (field == null) {
      return null;
    }
    try {
      field.setAccessible(true);
      return field.get(this);
    } catch (Exception e) {
      return null;
    }
  }

  public static Field findField(Class<?> cls, String name) {
    for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
      try {
        return c.getDeclaredField(name);
      } catch (NoSuchFieldException e) {
        // look in the superclass
      }
    }
    return null;
  }

  public static Object convert(Class<?> type, Object value) {
    if (value == null) {
      return type.isPrimitive() ? convert(type, "0") : null;
    }
    if (type.isInstance(value)) {
      return value;
    }
    String s = String.valueOf(value);
    if (value instanceof Boolean && type != boolean.class && type != Boolean.class) {
      s = ((Boolean) value) ? "1" : "0";
    }
    if (type == int.class || type == Integer.class) {
      return value instanceof Number ? ((Number) value).intValue() : (int) Double.parseDouble(s);
    }
    if (type == long.class || type == Long.class) {
      return value instanceof Number ? ((Number) value).longValue() : (long) Double.parseDouble(s);
    }
    if (type == float.class || type == Float.class) {
      return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(s);
    }
    if (type == double.class || type == Double.class) {
      return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(s);
    }
    if (type == boolean.class || type == Boolean.class) {
      return "true".equalsIgnoreCase(s) || "1".equals(s);
    }
    if (type == String.class) {
      return s;
    }
    return value;
  }

  public void setParent(Container parent) {
    this.parent = parent;
  }

  public Container getParent() {
    return parent;
  }

  public DraggableView getDefaultView() {
    return defaultView;
  }

  public void setDefaultView(DraggableView view) {
    this.defaultView = view;
  }

  /**
   * True for the fields that are written as CDATA.
   */
  public boolean isCData(String field) {
    return false;
  }

  public int getDefaultWidth() {
    return 200;
  }

  public int getDefaultHeight() {
    return 200;
  }

  public int getObjMiniWidth() {
    return 20;
  }

  public int getObjMiniHeight() {
    return 20;
  }

  public int getObjMaxWidth() {
    return 4096;
  }

  public int getObjMaxHeight() {
    return 4096;
  }

  public String getSingleClickContextMenu() {
    return null;
  }

  public String getSettingPanelKey() {
    return null;
  }

  public boolean allowRotate() {
    return true;
  }

  /**
   * Called when the object is copied, so that the copy owns its own files.
   */
  public void copyResource() {
  }
}
