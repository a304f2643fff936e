/*
 * Callbacks for a HiPermission check, each permission reported with its list index.
 */
package com.aldafen.library.hipermission;

/**
 * 权限检查结果
 */
public interface PermissionCallback {

    void onClose();

    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
