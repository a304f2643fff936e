/*
 * Checks whether three map apps are installed and starts route planning in one of them by building
 * its URI scheme string. Each open method encodes names and the package with Uri.encode. It adds
 * an origin only when both start coordinates are non-zero. It then calls start, which pins the
 * intent to that app's package.
 */
package com.aldafen.library.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.aldafen.library.base.LibApplication;

/**
 * 高德、百度、腾讯地图：是否已安装，以及调起它们的路线导航（坐标为GCJ-02）。
 * 起点坐标为0时不传起点，由地图用当前位置。
 */
public class MapUtil {

    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    private static final String TENCENT_PACKAGE = "com.tencent.map";

    public static boolean isGaodeMapInstalled() {
        return isInstalled(GAODE_PACKAGE);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(BAIDU_PACKAGE);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(TENCENT_PACKAGE);
    }

    /**
     * Uses the application instance, so no context is needed; getPackageInfo throws
     * NameNotFoundException for an absent package.
     */
    private static boolean isInstalled(String packageName) {
        try {
            LibApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openGaodeNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("androidamap://route/plan/?sourceApplication=")
                .append(Uri.encode(context.getPackageName()));
        // Both start values must be non-zero; a start exactly on the equator or prime meridian
        // counts as absent and the map uses the current location.
        if (slat != 0 && slon != 0) {
            uri.append("&slat=").append(slat).append("&slon=").append(slon)
                    .append("&sname=").append(Uri.encode(nonNull(sname)));
        }
        uri.append("&dlat=").append(dlat).append("&dlon=").append(dlon)
                .append("&dname=").append(Uri.encode(nonNull(dname)))
                .append("&dev=0&t=0");
        start(context, GAODE_PACKAGE, uri.toString());
    }

    public static void openBaiduNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        if (slat != 0 && slon != 0) {
            // The whole name|latlng pair is encoded as one value so its separators don't break the
            // query; the trailing & joins it to destination.
            uri.append("origin=").append(Uri.encode("name:" + nonNull(sname) + "|latlng:" + slat + "," + slon))
                    .append("&");
        }
        uri.append("destination=").append(Uri.encode("name:" + nonNull(dname) + "|latlng:" + dlat + "," + dlon))
                .append("&coord_type=gcj02&mode=driving&src=").append(Uri.encode(context.getPackageName()));
        start(context, BAIDU_PACKAGE, uri.toString());
    }

    public static void openTencentNavi(Context context, double slat, double slon, String sname,
                                       double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive");
        if (slat != 0 && slon != 0) {
            uri.append("&from=").append(Uri.encode(nonNull(sname)))
                    .append("&fromcoord=").append(slat).append(",").append(slon);
        } else {
            // Tencent gets an explicit CurrentLocation origin when no start is given, unlike the
            // other two.
            uri.append("&fromcoord=CurrentLocation");
        }
        uri.append("&to=").append(Uri.encode(nonNull(dname)))
                .append("&tocoord=").append(dlat).append(",").append(dlon)
                .append("&referer=").append(Uri.encode(context.getPackageName()));
        start(context, TENCENT_PACKAGE, uri.toString());
    }

    private static void start(Context context, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // With the package pinned, a missing app throws ActivityNotFoundException instead of
        // opening a chooser, so check the matching is...Installed method first.
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String nonNull(String text) {
        // Null names become empty so the URI never carries the text null, which StringBuilder
        // would append for a null string.
        return text == null ? "" : text;
    }
}
