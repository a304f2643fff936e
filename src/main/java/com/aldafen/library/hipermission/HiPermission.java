package com.aldafen.library.hipermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查：已授予的逐个回调onGuarantee；有未授予的，页面中向系统申请，
 * 仍未授予的回调onDeny；最后回调onFinish。申请用系统的对话框，
 * 所以标题、说明和样式只为保持调用方式而接收，不再使用。
 */
public class HiPermission {

    private final Context mContext;
    private List<PermissionItem> mPermissions = new ArrayList<>();

    private HiPermission(Context context) {
        mContext = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission title(String title) {
        return this;
    }

    public HiPermission permissions(List<PermissionItem> permissionItems) {
        mPermissions = permissionItems;
        return this;
    }

    public HiPermission msg(String msg) {
        return this;
    }

    public HiPermission animStyle(int animStyleId) {
        return this;
    }

    public HiPermission style(int styleId) {
        return this;
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (PermissionItem item : mPermissions) {
            if (!checkPermission(mContext, item.getPermission())) {
                denied.add(item.getPermission());
            }
        }
        if (!denied.isEmpty() && mContext instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) mContext, denied.toArray(new String[0]), 0);
        }
        for (int i = 0; i < mPermissions.size(); i++) {
            String permission = mPermissions.get(i).getPermission();
            if (checkPermission(mContext, permission)) {
                callback.onGuarantee(permission, i);
            } else {
                callback.onDeny(permission, i);
            }
        }
        callback.onFinish();
    }
}
