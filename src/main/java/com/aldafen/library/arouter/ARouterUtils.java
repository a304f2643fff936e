/*
 * Static wrappers around the ARouter singleton that inject routed fields into activities and
 * fragments, navigate by path string, and tear the router down. The inject and navigate calls
 * return silently on null input instead of reaching ARouter.
 */
package com.aldafen.library.arouter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brirotra.library.logging.Logcat;

/**
 * <p> 路由资源管理类
 */
public class ARouterUtils {

    /**
     * 初始化路由对象
     *
     * @param activity
     */
    public static void injectActivity(FragmentActivity activity) {
        if (activity == null) return;
        ARouter.getInstance().inject(activity);
    }

    /**
     * 初始化路由对象
     *
     * @param fragment
     */
    public static void injectFragment(Fragment fragment) {
        if (fragment == null) return;
        ARouter.getInstance().inject(fragment);
    }

    /**
     * 销毁路由资源
     */
    public static void destroyRouter() {
        Logcat.c("销毁路由资源");
        ARouter.getInstance().destroy();
    }

    /**
     * 页面跳转
     */
    public static void navigateTo(String routerPath) {
        if (routerPath == null) return;
        // Builds a postcard for the path and starts navigation with no extras or callback.
        ARouter.getInstance().build(routerPath).navigation();
    }
}
