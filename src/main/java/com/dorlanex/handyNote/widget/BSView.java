/*
 * Holds a page object's model, container, selection listener and selection tip view. It answers
 * hit tests from its own bounds. The defaults accept no touch callback and allow resizing, and
 * subclasses override them. update places the view by rewriting its FrameLayout margins and size.
 */
package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorlanex.handyNote.object.model.BSControl;

import unnamed.DocContainer;
import unnamed.DraggableView;
import unnamed.LayoutInfo;

/**
 * Base view of a page object: it holds its model and container and stands where the model says.
 */
public class BSView extends FrameLayout implements DraggableView {

  private DocContainer container;

  private BSControl control;

  private SelectedListener selectedListener;

  private WidgetSelectedTipView selectedTipView;

  public BSView(Context context) {
    super(context);
  }

  @Override
  public void setContainer(DocContainer container) {
    this.container = container;
  }

  @Override
  public DocContainer getContainer() {
    return container;
  }

  public void setSelectedListener(SelectedListener listener) {
    this.selectedListener = listener;
  }

  @Override
  public SelectedListener getSelectedListener() {
    return selectedListener;
  }

  @Override
  public void setControl(BSControl control) {
    this.control = control;
  }

  @Override
  public BSControl getControl() {
    return control;
  }

  @Override
  public void setSelectedTipView(WidgetSelectedTipView view) {
    this.selectedTipView = view;
  }

  @Override
  public WidgetSelectedTipView getSelectedTipView() {
    return selectedTipView;
  }

  @Override
  public Rect getHitRect() {
    // Built from the view's left, top, right and bottom, which are relative to its parent.
    return new Rect(getLeft(), getTop(), getRight(), getBottom());
  }

  /**
   * Hit test in the container's coordinates.
   */
  public boolean hitTest(int x, int y) {
    return getHitRect().contains(x, y);
  }

  public boolean isResizable() {
    return true;
  }

  public boolean onDown(MotionEvent event) {
    // By default the event is reported as not consumed.
    return false;
  }

  public boolean onMove(MotionEvent event) {
    return false;
  }

  public boolean onUp(MotionEvent event) {
    return false;
  }

  public Rect getEditRect() {
    return getHitRect();
  }

  public int getHitArea(int x, int y) {
    // Returns 1 inside the hit rect and 0 outside it. Rect.contains excludes the right and bottom
    // edges, so in a rect from 0 to 100, x = 0 counts as a hit and x = 100 does not.
    return hitTest(x, y) ? 1 : 0;
  }

  /**
   * Moves and sizes the view to the location.
   */
  public void update(LayoutInfo.Location location) {
    ViewGroup.LayoutParams p = getLayoutParams();
    // Only FrameLayout params carry the margins used here; with other params or none, the call
    // does nothing.
    if (p instanceof FrameLayout.LayoutParams) {
      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) p;
      lp.leftMargin = location.left;
      lp.topMargin = location.top;
      // A width or height of zero or less keeps the current size, so a location can move the view
      // without resizing it.
      if (location.width > 0) {
        lp.width = location.width;
      }
      if (location.height > 0) {
        lp.height = location.height;
      }
      setLayoutParams(lp);
    }
  }
}
