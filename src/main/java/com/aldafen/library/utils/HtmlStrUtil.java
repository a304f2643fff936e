/*
 * Text helpers: turns HTML into plain text and pulls a code out of scanned text.
 */
package com.aldafen.library.utils;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

/**
 * 题目内容的HTML转纯文本；扫码结果（链接）中取出编码
 */
public class HtmlStrUtil {

    /**
     * HTML转纯文本：去掉标签、解析实体，首尾空白去掉
     */
    public static String toPlainText(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // Block tags can leave trailing newlines after conversion; trim removes them.
        return Html.fromHtml(html).toString().trim();
    }

    /**
     * 扫码得到的链接取编码：优先取参数code，其次取路径最后一段；都没有时返回原文（去掉首尾空白）
     */
    public static String getCodeFromUrl(String result) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        String text = result.trim();
        // Example: "x/y/AB12" gives AB12 and "x/y?code=Q7" gives Q7; a bare "12345" parses as a
        // one-segment path and comes back unchanged.
        Uri uri = Uri.parse(text);
        // Opaque text such as "tel:123" has no path or query to read, so it is returned whole.
        if (uri.isHierarchical()) {
            String code = uri.getQueryParameter("code");
            if (!TextUtils.isEmpty(code)) {
                return code.trim();
            }
            String segment = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(segment)) {
                return segment.trim();
            }
        }
        return text;
    }
}
