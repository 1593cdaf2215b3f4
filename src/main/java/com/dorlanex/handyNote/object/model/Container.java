/*
 * Extends the base model with one object manager per instance, created with the model and never
 * replaced.
 */
package com.dorlanex.handyNote.object.model;

import unnamed.ObjectManager;

/**
 * A model that parents other models.
 */
public class Container extends BSControl {

  private static final long serialVersionUID = 1L;

  private final ObjectManager objectManager = new ObjectManager();

  public ObjectManager getObjectManager() {
    return objectManager;
  }
}
