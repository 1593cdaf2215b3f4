/*
 * Records a color change on a page skin view as a command that keeps the affected pages, one
 * color, and each page's color at construction time keyed by page name. Each apply method replays
 * one of these through the target view's setColor4Command.
 */
package unnamed;

import com.dorlanex.handyNote.pageSkin.PageContainerSkinModel;
import com.dorlanex.handyNote.pageSkin.PageContainerSkinView;

import java.util.HashMap;
import java.util.List;

public final class PageColorCommand extends SkinCommand
{   protected List<PageEntry> pages = null;
    private boolean applyAll = false;
    private HashMap<String,Integer> colorMap;
    private int color;
    public PageColorCommand(PageContainerSkinView target, PageContainerSkinModel targetModel, List<PageEntry> pages, int color)
    {   super(target, targetModel);
        this.pages = pages;
        this.color = color;

        // The map is filled once, here, so later page color changes are not seen; pages sharing a
        // name keep the last page's color, and null or empty pages leave the map empty.
        colorMap = new HashMap<String, Integer>();
        if(this.pages!=null && this.pages.size()>0)
        {
            for(PageEntry page : this.pages)
            {
                colorMap.put(page.getName(), page.color);
            }
        }
    }

    @Override
    public final void applyColorMap(){
        target.setColor4Command(this.pages, this.colorMap, true);
    }

    @Override
    public final void applyColor(){
        target.setColor4Command(this.pages, this.color, true);
    }

    @Override
    public final void applyColorFlag(){
        // applyAll is never assigned after its initializer, so this passes false where the other
        // two apply methods pass true.
        target.setColor4Command(this.pages, this.color, this.applyAll);
    }
}
