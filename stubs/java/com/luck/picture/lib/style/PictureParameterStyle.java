/* Stand-in for PictureSelector 2.x (not served by any registry as v2): only the members this app calls. */
package com.luck.picture.lib.style;

/** Theme of the picture screens; the app only creates the default one. */
public class PictureParameterStyle {
}
