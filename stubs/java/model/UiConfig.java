/* Stand-in for UpdateAppUtils 2.x (not served by any registry): only the members this app calls, by the one-letter names it uses. */
package model;

/** Look of the update dialog; a(uiType) names the style. The stand-in's dialog is the plain AlertDialog. */
public class UiConfig {

    private String uiType;

    public void a(String uiType) {
        this.uiType = uiType;
    }
}
