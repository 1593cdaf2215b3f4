/*
 * Fills the app's static menu tables in one pass. These say which top-menu keys appear in each
 * portrait and landscape layout, and which sub-menu keys open under a top-menu key. They also hold
 * per-key type info, icon and label resources for tool items, and the action object run for each
 * key. The nested action classes are what those keys resolve to; the sub-menu ones mostly hide the
 * menus and delegate to another registered action by key, passing their anchorView along.
 * Everything is string-keyed, so a key used in one table must match the key used by every other
 * table or lookup.
 */
package unnamed;

import android.content.Context;

import com.dorlanex.handyNote.note.model.Page;
import com.dorlanex.handyNote.panel.view.SubMenuResourceImageView;

public final class MenuActionRegistry {

    public static void registerMenus() {
        {
            // Each table is an array of groups, and each group is an ordered list of menu keys;
            // assigning a new array replaces any earlier table rather than merging into it.
            TopMenuManager.singleMenuGroups = new String[][]{{
                    "top_menu_undo",
                    "top_menu_redo",
                    "top_menu_normal",
                    "top_menu_page",
            }};
        }

        {
            TopMenuManager.pageMenuGroups = new String[][]{{
                    "top_menu_page_new",
                    "top_menu_object_past",
                    "top_menu_undo",
                    "top_menu_redo",
                    "top_menu_normal",
                    "top_menu_page",
            }};
        }

        {
            // Landscape variant of pageMenuGroups: the same keys split into two groups, with the
            // normal entry moved ahead of undo and redo.
            TopMenuManager.pageLandscapeGroups = new String[][]{
                    //first group
                    {"top_menu_page_new",
                            "top_menu_object_past",},
                    //second group
                    {"top_menu_normal",
                            "top_menu_undo",
                            "top_menu_redo",
                            "top_menu_page",
                    }
            };
        }
        {
            TopMenuManager.textMenuGroups = new String[][]{
                    {"top_menu_photo",
                            "top_menu_page_changer",
                            "top_menu_resource",
                            "top_menu_page_slidshow"},
            };
        }
        {
            // In landscape the image, camera, symbol, text, handwriting and freedraw entries sit
            // directly in the top bar in three groups. The portrait table reaches comparable items
            // through the top_menu_photo and top_menu_resource sub menus.
            TopMenuManager.textLandscapeGroups = new String[][]{
                    //first group
                    {"top_menu_resource_image",
                            "top_menu_resource_camera",
                            "top_menu_resource_symbol",},
                    //second group
                    {"top_menu_text",
                            "top_menu_handwriting_text",
                            "top_menu_freedraw"},
                    //third group
                    {"top_menu_page_changer",
                            "top_menu_page_list_preview",
                            "top_menu_page_slidshow"}
            };
        }

        {
            TopMenuManager.pinnedMenuIds.put("top_menu_photo","top_menu_photo");
        }

        {
            // sub menu spec
            SubMenuController.subMenuGroups.put("top_menu_page_list", new String[]{
                            "sub_menu_page_list",
                            "sub_menu_page_back",
                    }
            );
            // Maps a top-menu key to the ordered sub-menu keys it opens. TopMenuPhotoAction shows
            // this entry, and its two keys are bound below to SubMenuPhotoPickAction and
            // SubMenuPhotoTakeAction.
            SubMenuController.subMenuGroups.put("top_menu_photo", new String[]{
                            "sub_menu_photo_pick",
                            "sub_menu_photo_take",
                    }
            );

            SubMenuController.subMenuGroups.put("top_menu_page", new String[]{
                            "sub_menu_page_new",
                            "sub_menu_page_delete",
                            "sub_menu_page_copy",
                            "sub_menu_page_past",
                    }
            );

            SubMenuController.subMenuGroups.put("top_menu_resource", new String[]{
                            "sub_menu_text",
                            "sub_menu_handwriting_text",
                            "sub_menu_freedraw",
                            "sub_menu_resource_symbol",
                            "sub_menu_resource_photoframe"
                    }
            );
        }

        {
            // Landscape sub menus; here top_menu_page omits sub_menu_page_new.
            SubMenuController.subMenuLandscapeGroups.put("top_menu_page_list", new String[]{
                            "sub_menu_page_list",
                            "sub_menu_page_back",
                    }
            );

            SubMenuController.subMenuLandscapeGroups.put("top_menu_page", new String[]{
                    "sub_menu_page_delete",
                    "sub_menu_page_copy",
                    "sub_menu_page_past"
            });
        }

        {
            TopMenuManager.menuItemInfos.put("top_menu_normal",
                    new TopMenuManager.MenuItemInfo(0L, null));


            // sub_menu_freedraw carries the same number 36 in menuItemInfos and subMenuTypeIds,
            // and is paired with top_menu_resource, the key whose sub menu lists it.
            TopMenuManager.menuItemInfos.put("sub_menu_freedraw",
                    new TopMenuManager.MenuItemInfo(36L, "top_menu_resource"));
            SubMenuController.subMenuTypeIds.put("sub_menu_freedraw",
                    new Long(36L));
        }




        {
            // A new ToolItem is built for each key, so setting fields for the next entry cannot
            // change one already passed to addItem. Each entry binds a key to a drawable and a
            // string resource.
            MenuItemData.ToolItem item=new MenuItemData.ToolItem();
            item.menuKey="top_menu_photo";
            item.iconId=R.drawable.menu_image;
            item.labelId =R.string.menu_photo;
            MenuItemData.addItem(item);
            item=new MenuItemData.ToolItem();
            item.menuKey="sub_menu_photo_pick";
            item.iconId=R.drawable.menu_image;
            item.labelId =R.string.pick_pic;
            MenuItemData.addItem(item);
            item=new MenuItemData.ToolItem();
            item.menuKey= "sub_menu_photo_take";
            item.iconId=R.drawable.menu_camera;
            item.labelId =R.string.take_pic;
            MenuItemData.addItem(item);
            item=new MenuItemData.ToolItem();
            item.menuKey= "sub_menu_text";
            item.iconId=R.drawable.menu_text;
            item.labelId =R.string.menu_text;
            MenuItemData.addItem(item);
            item=new MenuItemData.ToolItem();
            item.menuKey= "sub_menu_freedraw";
            item.iconId=R.drawable.menu_sketch;
            item.labelId =R.string.menu_sketch;
            MenuItemData.addItem(item);
            item=new MenuItemData.ToolItem();
            item.menuKey= "sub_menu_handwriting_text";
            item.iconId=R.drawable.menu_handwriting_text;
            item.labelId =R.string.menu_handwriting_text;
            MenuItemData.addItem(item);


        }
        {
            // Binds each key to the action object that RTVUtils.get returns for it. The sub-menu
            // actions below look up top_menu_camary, top_menu_text, top_menu_handwriting_text and
            // top_menu_freedraw in this same registry.
            RTVUtils.register(
                    "top_menu_photo",
                    new TopMenuPhotoAction());

            RTVUtils.register(
                    "sub_menu_photo_pick",
                    new SubMenuPhotoPickAction());

            RTVUtils.register(
                    "sub_menu_photo_take",
                    new SubMenuPhotoTakeAction());
            
	   RTVUtils.register(
             "top_menu_text2",
             new TopMenuText2Action());

		RTVUtils.register(
             "sub_menu_text",
             new SubMenuTextAction());
		
		RTVUtils.register(
	             "sub_menu_handwriting_text",
	             new SubMenuHandwritingAction());
		
		RTVUtils.register(
	             "top_menu_play",
	             new TopMenuPlayAction());
		
		RTVUtils.register(
	             "sub_menu_freedraw",
	             new SubMenuFreedrawAction());

		RTVUtils.register(
	             "top_menu_back",
	             new TopMenuBackAction());
        }



    }


    public static final class TopMenuBackAction extends TopMenuManager.MenuAction {
        @Override
        public final void perform() {
            // With a document open, back runs ExitAction, and otherwise BackAction; a new action
            // object is made on each call.
            if(DocOpener.isDocumentOpen()){
            	(new TopMenuManager.ExitAction()).perform();
            }else{
            	(new TopMenuManager.BackAction()).perform();
            }
        }
    }

    public static final class TopMenuPhotoAction extends TopMenuManager.MenuAction {

        @Override
        public final void perform() {
            // Resets menu state before opening, then shows the sub menu registered under
            // top_menu_photo, positioned against this action's anchorView.
            TopMenuManager.resetMenuState();
            SubMenuController.showMenu("top_menu_photo", anchorView);
        }
    }

    public static final class TopMenuText2Action extends TopMenuManager.MenuAction {

        @Override
        public final void perform() {
            TopMenuManager.resetMenuState();
            
            SubMenuController.showMenu("top_menu_text2", anchorView);
        }
    }

    public static final class TopMenuPlayAction extends TopMenuManager.MenuAction {

        @Override
        public final void perform() {
        	Context ctx=AppContext.getContext();
            // Does nothing, silently, when there is no context or no current page.
            if(ctx==null) return;
            
            Page currentPage=DocOpener.getCurrentPage(true);
            if(currentPage==null) return;
            // Opens the current page by its id and section id.
            DocOpener.open(ctx,currentPage.id,currentPage.sectionId);
        }
    }

    public static final class SubMenuPhotoPickAction extends SubMenuController.SubMenuAction {

        @Override
        public final void perform() {
            // Both menus are hidden before the image action runs, unlike the delegating actions
            // below, which hide the sub menu last.
            TopMenuManager.setMenuVisible(false);
            hideSubMenu();
            TopMenuManager.performMenuAction("sub_menu_resource_image");
            // The image view reload is skipped unless the app state reports ready and a view
            // instance exists.
            if(!AppContext.getState().isReady())
            	return;
            if(SubMenuResourceImageView.instance!=null){
            	SubMenuResourceImageView.instance.reload();
            }
        }
    }

    /**
     * Passes anchorView on so the delegated action positions against the same view. The cast
     * requires the registered action to be a MenuAction.
     */
    public static final class SubMenuPhotoTakeAction extends SubMenuController.SubMenuAction {

        @Override
        public final void perform() {
            // Order: hide the top menu, run the delegated action, then hide the sub menu. If no
            // action is registered under the key, the null check skips it, but the sub menu is
            // still hidden.
            TopMenuManager.setMenuVisible(false);
            TopMenuManager.MenuAction action =
                    (TopMenuManager.MenuAction) RTVUtils.get
                            ("top_menu_camary");
            if (null != action) {
                action.anchorView = anchorView;
                action.perform();
            }

            hideSubMenu();
        }
    }
    
    public static final class SubMenuTextAction extends SubMenuController.SubMenuAction {
     @Override
     public final void perform() {
         // Same flow as SubMenuPhotoTakeAction, delegating to the action registered under
         // top_menu_text.
         TopMenuManager.setMenuVisible(false);
         TopMenuManager.MenuAction action =
                 (TopMenuManager.MenuAction) RTVUtils.get
                         ("top_menu_text");
         if (null != action) {
             action.anchorView = anchorView;
             action.perform();
         }

         hideSubMenu();
     }
 }

    public static final class SubMenuHandwritingAction extends SubMenuController.SubMenuAction {
        @Override
        public final void perform() {
            // Delegates to top_menu_handwriting_text in the same way.
            TopMenuManager.setMenuVisible(false);
            TopMenuManager.MenuAction action =
                    (TopMenuManager.MenuAction) RTVUtils.get
                            ("top_menu_handwriting_text");
            if (null != action) {
                action.anchorView = anchorView;
                action.perform();
            }

            hideSubMenu();
        }
    }
    

    public static final class SubMenuFreedrawAction extends SubMenuController.SubMenuAction {
        @Override
        public final void perform() {
            // Delegates to top_menu_freedraw in the same way; the cast throws ClassCastException
            // if that key holds an action of another type.
            TopMenuManager.setMenuVisible(false);
            TopMenuManager.MenuAction action =
                    (TopMenuManager.MenuAction) RTVUtils.get
                            ("top_menu_freedraw");
            if (null != action) {
                action.anchorView = anchorView;
                action.perform();
            }

            hideSubMenu();
        }
    }
}
