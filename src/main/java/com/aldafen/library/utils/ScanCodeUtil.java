/*
 * Fills an EditText with the text of a scanned code. checkPermissionAndScan shows a HiPermission
 * dialog for camera and storage and calls startScan from the dialog's finish callback. startScan
 * opens the czxing scanner, which reads either from the camera or from an album image; the album
 * path goes through decodeCodeFromUri. Both paths post their text back to the EditText with the
 * same handling.
 */
package com.aldafen.library.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.brirotra.library.logging.Logcat;
import com.aldafen.library.R;
import com.aldafen.library.hipermission.HiPermission;
import com.aldafen.library.hipermission.PermissionCallback;
import com.aldafen.library.hipermission.PermissionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.devilsen.czxing.Scanner;
import me.devilsen.czxing.code.BarcodeReader;
import me.devilsen.czxing.code.CodeResult;
import me.devilsen.czxing.util.BarCodeUtil;
import me.devilsen.czxing.view.ScanActivityDelegate;

public class ScanCodeUtil {
    /**
     * The scan is only started from onFinish, so it waits until the permission dialog flow
     * completes; closing the dialog shows a toast and no scan starts.
     */
    public static void checkPermissionAndScan(Context mContext, EditText mNoticeEdt) {
        List<PermissionItem> permissionItems;
        permissionItems = new ArrayList<>();
        // Each PermissionItem pairs a permission with the label and icon shown for it in the
        // dialog.
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "相机", R.drawable.permission_ic_camera));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储", R.drawable.permission_ic_storage));
        HiPermission.create(mContext)
                .title("亲爱的用户")
                .permissions(permissionItems)
                .msg("为了你更好的使用，开启这些权限吧！")
                .animStyle(R.style.PermissionAnimModal)
                .style(R.style.PermissionBlueStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        ToastUtils.showNormalToast("用户关闭权限申请");
                    }

                    @Override
                    public void onFinish() {
                        HiPermission.checkPermission(mContext, Manifest.permission.CALL_PHONE);
                        startScan(mContext, mNoticeEdt);
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        // onDeny and onGuarantee only log the outcome for each permission; neither
                        // affects whether scanning starts.
                        Logcat.for_("扫码需要的权限", "onDeny");
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        Log.i("扫码需要的权限", "onGuarantee");
                    }
                });
    }

    /**
     * Camera and album results both land in mNoticeEdt through post(), so setText runs on the
     * view's thread. An empty result leaves the field unchanged, and text starting with "http"
     * goes through HtmlStrUtil.getCodeFromUrl.
     */
    public static void startScan(Context context, EditText mNoticeEdt) {
        Resources res = context.getResources();

        // The three colors go to setScanLineColors in this order.
        List<Integer> scanLineColors = Arrays.asList(
                res.getColor(R.color.scan_side),
                res.getColor(R.color.scan_partial),
                res.getColor(R.color.scan_middle));

        Scanner.with(context)
                .setBorderColor(res.getColor(R.color.box_line))
                .setCornerColor(res.getColor(R.color.corner))
                .setBorderSize(BarCodeUtil.dp2px(context, 200))

                .setScanLineColors(scanLineColors)
                .setScanMode(1)
                .showAlbum(true)
                .setScanNoticeText("扫条码")
                .setFlashLightOnText("打开闪光灯")
                .setFlashLightOffText("关闭闪光灯")
                .setFlashLightOnDrawable(R.drawable.ic_highlight_blue_open_24dp)
                .setFlashLightOffDrawable(R.drawable.ic_highlight_white_close_24dp)
                .setTitle("我的扫一扫")
                .setOnClickAlbumDelegate(new ScanActivityDelegate.OnClickAlbumDelegate() {

                    @Override
                    public void onClickAlbum(Activity activity) {
                        // 跳转到相册
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Request code 1 must match the check in onSelectData; changing one
                        // without the other makes album picks be ignored.
                        activity.startActivityForResult(intent, 1);
                    }

                    @Override
                    public void onSelectData(int requestCode, Intent data) {
                        if (requestCode == 1) {
                            // Decoding happens on the callback's thread before the post, and only
                            // setText is posted to the view.
                            String result = decodeCodeFromUri(data, context);
                            mNoticeEdt.post(() -> {
                                if (!TextUtils.isEmpty(result)) {
                                    if (result.startsWith("http")) {
                                        mNoticeEdt.setText(HtmlStrUtil.getCodeFromUrl(result));
                                    } else {
                                        mNoticeEdt.setText(result);
                                    }
                                }
                            });
                        }
                    }
                })
                .setOnScanResultDelegate((result, barcodeFormat) -> {
                    mNoticeEdt.post(() -> {
                        if (!TextUtils.isEmpty(result)) {
                            if (result.startsWith("http")) {
                                mNoticeEdt.setText(HtmlStrUtil.getCodeFromUrl(result));
                            } else {
                                mNoticeEdt.setText(result);
                            }
                        }
                    });
                })
                .start();
    }

    /**
     * 解析图片中的二维码内容
     */
    public static String decodeCodeFromUri(Intent data, Context context) {
        // Turns the content URI into a file path through the MediaStore DATA column, decodes that
        // file into a Bitmap and reads it with BarcodeReader. Each failure step returns "" rather
        // than null, so callers only need an isEmpty test.
        BarcodeReader barcodeReader = BarcodeReader.getInstance();
        // data itself is dereferenced, so a null Intent throws here instead of returning "".
        Uri uri = data.getData();
        if (uri == null) return "";

        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return "";
        }
        // getColumnIndex returns -1 when the provider has no DATA column, and that case is treated
        // like an empty cursor.
        int columnIndex = cursor.getColumnIndex(proj[0]);
        if (!cursor.moveToFirst() || columnIndex < 0) {
            // The cursor is closed on this early return as well as after the read below.
            cursor.close();
            return "";
        }
        String path = cursor.getString(columnIndex);
        cursor.close();

        // decodeFile returns null when the file cannot be decoded as an image.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return "";
        }

        CodeResult result = barcodeReader.read(bitmap);
        // A null reader result, with no code found, also becomes "".
        if (result == null) {
            return "";
        }
        return result.getText();
    }
}
