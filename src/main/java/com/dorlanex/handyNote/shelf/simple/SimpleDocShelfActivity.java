package com.dorlanex.handyNote.shelf.simple;

import com.dorlanex.handyNote.main.ShelfMainActivity;

/**
 * The launcher: the document shelf.
 */
public class SimpleDocShelfActivity extends ShelfMainActivity {
}
