/* Stand-in for UpdateAppUtils 2.x (not served by any registry): only the members this app calls, by the one-letter names it uses. */
package listener;

/** Progress of the apk download: onStart, a(percent), onFinish or onError. */
public interface UpdateDownloadListener {
    void onStart();

    void a(int progress);

    void onFinish();

    void onError(Throwable e);
}
