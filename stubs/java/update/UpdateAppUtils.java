/* Stand-in for UpdateAppUtils 2.x (not served by any registry): only the members this app calls, by the one-letter names it uses; the apk is downloaded with OkHttp. */
package update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import listener.Md5CheckResultListener;
import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * App update: a(context) init, b() the instance; a(url) apk url, b(title), a(content),
 * a(uiConfig), a(updateConfig), a(md5CheckResultListener), a(downloadListener);
 * h() shows the update dialog. Its update button downloads the apk to
 * externalFilesDir(Downloads)/apk/&lt;app name&gt;.apk, reporting to the download listener on the
 * main thread.
 */
public final class UpdateAppUtils {

    private static final UpdateDownloadListener NO_LISTENER = new UpdateDownloadListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void a(int progress) {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    private static Context context;
    private static UpdateAppUtils instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String apkUrl;
    private String updateTitle;
    private CharSequence updateContent;
    private UiConfig uiConfig = new UiConfig();
    private UpdateConfig updateConfig = new UpdateConfig();
    private Md5CheckResultListener md5CheckResultListener;
    private UpdateDownloadListener downloadListener;

    private UpdateAppUtils() {
    }

    /** Init with the context the dialog is shown in. */
    public static void a(Context ctx) {
        context = ctx;
    }

    public static synchronized UpdateAppUtils b() {
        if (instance == null) {
            instance = new UpdateAppUtils();
        }
        return instance;
    }

    public UpdateAppUtils a(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils b(String title) {
        updateTitle = title;
        return this;
    }

    public UpdateAppUtils a(CharSequence content) {
        updateContent = content;
        return this;
    }

    public UpdateAppUtils a(UiConfig config) {
        uiConfig = config;
        return this;
    }

    public UpdateAppUtils a(UpdateConfig config) {
        updateConfig = config;
        return this;
    }

    /** Told, after a download when the config asks for the check, whether the apk is signed like the app. */
    public UpdateAppUtils a(Md5CheckResultListener listener) {
        md5CheckResultListener = listener;
        return this;
    }

    public UpdateAppUtils a(UpdateDownloadListener listener) {
        downloadListener = listener;
        return this;
    }

    /** Shows the update dialog. */
    public void h() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(updateTitle)
                .setMessage(updateContent)
                .setCancelable(!updateConfig.isForce())
                .setPositiveButton("立即更新", (dialog, which) -> download());
        if (!updateConfig.isForce()) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    /** The file the apk is saved to. */
    private File apkFile() {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (base == null) {
            base = context.getFilesDir();
        }
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        return new File(new File(base, "apk"), appName + ".apk");
    }

    /** Runs on the main thread (the dialog's button). */
    private void download() {
        UpdateDownloadListener listener = downloadListener != null ? downloadListener : NO_LISTENER;
        File target = apkFile();
        listener.onStart();
        Request request;
        try {
            request = new Request.Builder().url(apkUrl).build();
        } catch (RuntimeException e) {
            listener.onError(e);
            return;
        }
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(() -> listener.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    save(response, target, listener);
                    post(() -> listener.onFinish());
                    Md5CheckResultListener checkListener = md5CheckResultListener;
                    if (checkListener != null && updateConfig.isNeedCheckMd5()) {
                        boolean same = signedLikeApp(target);
                        post(() -> checkListener.onResult(same));
                    }
                } catch (IOException e) {
                    target.delete();
                    post(() -> listener.onError(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Writes the body to the file, reporting each whole percent when the length is known. */
    private void save(Response response, File target, UpdateDownloadListener listener) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " for " + apkUrl);
        }
        ResponseBody body = response.body();
        File dir = target.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        long total = body.contentLength();
        long done = 0;
        int reported = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != reported) {
                        reported = percent;
                        post(() -> listener.a(percent));
                    }
                }
            }
        }
    }

    /** Whether the apk carries the same signing certificates as the running app. */
    private boolean signedLikeApp(File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
