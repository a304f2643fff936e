/*
 * Checks a list of runtime permissions and reports each one by its index in that list. The builder
 * methods only store the list; the work happens in checkMutiPermission. When some are missing and
 * the context is a ComponentActivity, it asks the system through the activity result registry and
 * reports after the answer. Otherwise it reports at once. Reporting re-reads every permission's
 * state, so items granted in the dialog come back as granted.
 */
package com.aldafen.library.hipermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 权限检查：已授予的逐个回调onGuarantee；有未授予的，页面中向系统申请，
 * 等用户作答后，仍未授予的回调onDeny；最后回调onFinish。申请用系统的对话框，
 * 所以标题、说明和样式只为保持调用方式而接收，不再使用。
 */
public class HiPermission {

    private final Context mContext;
    /**
     * Starts empty, so a check without permissions(...) calls only onFinish.
     */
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
        // Keeps the caller's list itself; later changes to it show up in the check.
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
        // Only the missing permissions are requested; granted ones need no dialog.
        List<String> denied = new ArrayList<>();
        for (PermissionItem item : mPermissions) {
            if (!checkPermission(mContext, item.getPermission())) {
                denied.add(item.getPermission());
            }
        }
        // Deferred so it can run now or after the dialog; it ignores the dialog's result map and
        // checks each permission again.
        Runnable report = () -> {
            for (int i = 0; i < mPermissions.size(); i++) {
                String permission = mPermissions.get(i).getPermission();
                if (checkPermission(mContext, permission)) {
                    callback.onGuarantee(permission, i);
                } else {
                    callback.onDeny(permission, i);
                }
            }
            callback.onFinish();
        };
        // A plain Context cannot host the request, so there the missing permissions are reported
        // as denied without asking.
        if (!denied.isEmpty() && mContext instanceof ComponentActivity) {
            // The answer comes later, through the activity's result registry; only then is it reported.
            // A key of its own per request, so an answer left over from a recreated page can't reach it.
            List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
            // The one-element list lets the callback reach the launcher it is being registered
            // for; a plain local could not be referenced inside its own initializer.
            launcher.add(((ComponentActivity) mContext).getActivityResultRegistry().register("HiPermission#" + UUID.randomUUID(),
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        // Unregisters first, since this key is never used again.
                        launcher.get(0).unregister();
                        report.run();
                    }));
            launcher.get(0).launch(denied.toArray(new String[0]));
        } else {
            report.run();
        }
    }
}
