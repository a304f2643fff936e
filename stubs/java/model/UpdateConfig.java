/* Stand-in for UpdateAppUtils 2.x (not served by any registry): only the members this app calls, by the one-letter names it uses. */
package model;

/**
 * Update options. a(int) download-by, b(int) notification icon; the boolean setters are, in
 * order a to h: debug, force, check wifi, check md5, show notification, always show, show this
 * time, always show the download dialog. The stand-in uses force (no cancel
 * button) and the md5 check.
 */
public class UpdateConfig {

    private int downloadBy;
    private int notifyImgRes;
    private boolean debug;
    private boolean force;
    private boolean checkWifi;
    private boolean needCheckMd5;
    private boolean showNotification;
    private boolean alwaysShow;
    private boolean thisTimeShow;
    private boolean alwaysShowDownloadDialog;

    public void a(int downloadBy) {
        this.downloadBy = downloadBy;
    }

    public void b(int notifyImgRes) {
        this.notifyImgRes = notifyImgRes;
    }

    public void a(boolean debug) {
        this.debug = debug;
    }

    public void b(boolean force) {
        this.force = force;
    }

    public void c(boolean checkWifi) {
        this.checkWifi = checkWifi;
    }

    public void d(boolean needCheckMd5) {
        this.needCheckMd5 = needCheckMd5;
    }

    public void e(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public void f(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
    }

    public void g(boolean thisTimeShow) {
        this.thisTimeShow = thisTimeShow;
    }

    public void h(boolean alwaysShowDownloadDialog) {
        this.alwaysShowDownloadDialog = alwaysShowDownloadDialog;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isNeedCheckMd5() {
        return needCheckMd5;
    }
}
