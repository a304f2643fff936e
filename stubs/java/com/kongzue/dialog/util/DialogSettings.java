/* Stand-in for Kongzue DialogV3 (not served by any registry): only the members this app calls, over android.app.Dialog. */
package com.kongzue.dialog.util;

/** Style and theme names that MessageDialog accepts; every style is drawn the same plain way. */
public class DialogSettings {

    public enum STYLE {
        STYLE_IOS
    }

    public enum THEME {
        LIGHT
    }
}
