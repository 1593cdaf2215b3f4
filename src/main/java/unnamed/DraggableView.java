package unnamed;

import android.graphics.Rect;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.widget.WidgetSelectedTipView;

/**
 * A view of one object that sits in a DocContainer and can be selected and moved.
 */
public interface DraggableView {

  interface SelectedListener {
    void onSelected(DraggableView view, boolean selected);
  }

  void setContainer(DocContainer container);

  DocContainer getContainer();

  SelectedListener getSelectedListener();

  void setControl(BSControl control);

  BSControl getControl();

  void setSelectedTipView(WidgetSelectedTipView view);

  WidgetSelectedTipView getSelectedTipView();

  Rect getHitRect();

  boolean isSelected();

  int getLeft();

  int getTop();
}
