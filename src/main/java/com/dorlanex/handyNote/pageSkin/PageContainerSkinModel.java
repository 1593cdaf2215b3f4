package com.dorlanex.handyNote.pageSkin;

/**
 * The skin of the page container that a skin command changes.
 */
public class PageContainerSkinModel {
}
