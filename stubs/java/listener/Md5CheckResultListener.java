/* Stand-in for UpdateAppUtils 2.x (not served by any registry): only the members this app calls, by the one-letter names it uses. */
package listener;

/** Whether the downloaded apk passed the check (signed with the same certificate as the app). */
public interface Md5CheckResultListener {
    void onResult(boolean result);
}
