/*
 * One permission to request with a display name and icon resource; only the permission string is
 * read back.
 */
package com.aldafen.library.hipermission;

/**
 * 要申请的一项权限：权限名、显示名称和图标
 */
public class PermissionItem {

    private final String permission;
    private final String name;
    private final int iconRes;

    public PermissionItem(String permission, String name, int iconRes) {
        this.permission = permission;
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getPermission() {
        return permission;
    }
}
