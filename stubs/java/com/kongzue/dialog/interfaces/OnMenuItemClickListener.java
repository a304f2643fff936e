/* Stand-in for Kongzue DialogV3 (not served by any registry): only the members this app calls, over android.app.Dialog. */
package com.kongzue.dialog.interfaces;

/** A tapped BottomMenu entry: its text and its index in the list given to the menu. */
public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
