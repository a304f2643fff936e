/*
 * Runs the home screen's server calls and hands the parsed results to HomeView. Each request goes
 * to the hostUrl stored in default MMKV, picks the operation with a numeric cmd and sends the
 * stored uid; every call except checkUpdate also sends the token. Each success callback parses the
 * body with Gson, checks the content and list for null, and calls the view only when there is
 * something to show. Failures go only to the base callback, and JSON errors are printed.
 * checkUpdate also compares versions, deletes an old downloaded apk named through getAppName, and
 * hands the upgrade to UpdateAppUtils.
 */
package com.aldafen.truliva.mvp.main.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.aldafen.library.entity.OssBean;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.CheckVesionUtil;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.truliva.R;
import com.aldafen.truliva.entity.AppUpdate;
import com.aldafen.truliva.entity.BannerBean;
import com.aldafen.truliva.entity.MarqueeBean;
import com.aldafen.truliva.entity.RecommendBeanInfo;
import com.aldafen.truliva.mvp.main.v.HomeView;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.List;

import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import update.UpdateAppUtils;

public class HomePresenter extends BasePresenter<HomeView> {

    /**
     * Asks the server (cmd 12) for the latest app version, and starts an upgrade only when that
     * version is newer than version, the caller's current version name. The request is tagged with
     * this presenter, so it can be cancelled by tag.
     */
    public void checkUpdate(final String version) {
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        PostRequest<String> postRequest = OkGo.<String>post(mmkv.decodeString("hostUrl")).tag(this);
        postRequest.params("cmd", 12);
        postRequest.params("uid", uid);
        postRequest.execute(new StringCallback() {
            @Override public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override public void onSuccess(Response<String> response) {
                String result = response.body();
                Logcat.c("版本更新", result);
                try {
                    // This uses a plain Gson, unlike the other loaders, which register
                    // NullStringEmptyTypeAdapterFactory. A missing content object or a detached
                    // view ends the callback silently.
                    AppUpdate appUpdate = new Gson().fromJson(result, AppUpdate.class);
                    if (view != null && appUpdate != null && appUpdate.getContent() != null) {
                        String newVersion = appUpdate.getContent().getAppVersionName();
                        int resmsg = CheckVesionUtil.compareVersion(newVersion, version);
                        // Only a positive compareVersion(newVersion, version) result continues; a
                        // result of zero or below does nothing.
                        if (resmsg > 0) {
                            // 删除已下载的旧安装包
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy()) {
                                String PACKAGE_NAME = context.getPackageName();
                                String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;
                                String name = getAppName(context);
                                // The file name is the app label plus .apk, so a label of Demo
                                // gives <external root>/<package name>/Demo.apk.
                                String localUrl = DOWNLOAD_DIR.concat("/").concat(name).concat(".apk");
                                File localFile = new File(localUrl);
                                if (localFile.isFile() && localFile.exists()) {
                                    localFile.delete();
                                }
                            } else {
                                // Scoped storage path: for the same label this gives <app external
                                // files>/Download/apk/Demo.apk.
                                String DOWNLOAD_DIR = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/apk";
                                String name = getAppName(context);
                                String localUrl = DOWNLOAD_DIR.concat("/").concat(name).concat(".apk");
                                File localFile = new File(localUrl);
                                if (localFile.isFile() && localFile.exists()) {
                                    localFile.delete();
                                }
                            }
                            UpdateConfig updateConfig = new UpdateConfig();
                            updateConfig.b(false);
                            updateConfig.e(false);
                            updateConfig.g(true);
                            updateConfig.h(true);
                            updateConfig.a(0x00000101);
                            updateConfig.c(true);
                            updateConfig.b(R.mipmap.ic_launcher);
                            updateConfig.d(true);
                            updateConfig.a(true);
                            updateConfig.f(true);
                            UiConfig uiConfig = new UiConfig();
                            uiConfig.a("PLENTIFUL");
                            // UpdateAppUtils receives the server's upgrade URL, a title made of
                            // "app 升级" and newVersion, the prompt text and both configs. The click
                            // handler and all four download callbacks are empty, so progress and
                            // errors never reach the view.
                            UpdateAppUtils
                            .b()
                            .a(appUpdate.getContent().getAppVersionUpgradeUrl())
                            .b("app 升级" + newVersion)
                            .a((CharSequence) "发现新版本，立即更新\n")
                            .a(uiConfig)
                            .a(updateConfig)
                            .a(v -> { })
                            .a(new UpdateDownloadListener() {
                                @Override public void onStart() { }

                                @Override public void a(int progress) { }

                                @Override public void onFinish() { }

                                @Override public void onError(Throwable e) { }
                            })
                            .h();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // Only malformed JSON is caught here, and the update is then skipped.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载OSS配置信息
     */
    public void loadOssConfig() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        PostRequest<String> postRequest = OkGo.<String>post(mmkv.decodeString("hostUrl")).tag(this);
        postRequest.params("cmd", 537);
        postRequest.params("uid", uid);
        postRequest.params("token", token);
        postRequest.execute(new StringCallback() {
            @Override public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    OssBean ossBean = gson.fromJson(result, OssBean.class);
                    if (ossBean != null) {
                        if (view != null) {
                            view.putOssConfig(ossBean);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads banners with cmd 700. The view gets the list only when both the content and a
     * non-empty list are present, so an empty response makes no view call.
     */
    public void loadBanner() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        PostRequest<String> postRequest = OkGo.<String>post(mmkv.decodeString("hostUrl")).tag(this);
        postRequest.params("cmd", 700);
        postRequest.params("uid", uid);
        postRequest.params("token", token);
        postRequest.execute(new StringCallback() {
            @Override public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    BannerBean bannerBean = gson.fromJson(result, BannerBean.class);
                    // The ternary guards against a null parse result, which Gson returns for an
                    // empty body.
                    BannerBean.ContentBean contentBean = bannerBean != null ? bannerBean.getContent() : null;
                    if (contentBean != null) {
                        List<BannerBean.ContentBean.ListBean> banners = contentBean.getList();
                        if (banners != null && banners.size() > 0) {
                            if (view != null) {
                                view.loadBannerData(banners);
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads marquee items with cmd 704, the same request NewsPresenter.loadNews sends, and
     * forwards a non-empty list to loadMarqueeData. Unlike the POST loaders, this is a GET with no
     * tag, so cancelling by this presenter's tag does not reach it.
     */
    public void loadMarquee() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        GetRequest<String> getRequest = OkGo.<String>get(mmkv.decodeString("hostUrl"));
        getRequest.params("cmd", 704);
        getRequest.params("uid", uid);
        getRequest.params("token", token);
        getRequest.execute(new StringCallback() {
            @Override public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    MarqueeBean marqueeBean = gson.fromJson(result, MarqueeBean.class);
                    if (marqueeBean != null) {
                        MarqueeBean.ContentBean contentBean = marqueeBean.getContent();
                        if (contentBean != null) {
                            List<MarqueeBean.ContentBean.ListBean> marquees = contentBean.getList();
                            if (marquees != null && marquees.size() > 0) {
                                if (view != null) {
                                    view.loadMarqueeData(marquees);
                                }
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads recommended courses with cmd 601 as an untagged GET. The list comes from getRecommend
     * rather than getList, and only a non-empty list reaches loadRecommendData.
     */
    public void loadRecommend() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        GetRequest<String> getRequest = OkGo.<String>get(mmkv.decodeString("hostUrl"));
        getRequest.params("cmd", 601);
        getRequest.params("uid", uid);
        getRequest.params("token", token);
        getRequest.execute(new StringCallback() {
            @Override public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    RecommendBeanInfo recommendBeanInfo = gson.fromJson(result, RecommendBeanInfo.class);
                    RecommendBeanInfo.ContentBean contentBean = recommendBeanInfo != null ? recommendBeanInfo.getContent() : null;
                    if (contentBean != null) {
                        List<RecommendBeanInfo.ContentBean.RecommendBean> recommends = contentBean.getRecommend();
                        if (recommends != null && recommends.size() > 0) {
                            if (view != null) {
                                view.loadRecommendData(recommends);
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取应用名称
     */
    public String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Reads the label resource id from the package's ApplicationInfo and resolves it. If
            // this fails, for example when the label is a plain string with no resource id, the
            // error is printed and the empty default is returned, which leaves an apk name of just
            // .apk.
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appName;
    }
}
