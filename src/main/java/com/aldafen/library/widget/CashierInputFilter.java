/*
 * Restricts typed text to a money amount: digits with at most one dot, at most two decimal places,
 * no leading dot, no digit after a lone "0", and a value not above 2147483647. Returning "" drops
 * the typed text, returning dest.subSequence(dstart, dend) keeps the replaced range unchanged, and
 * returning sourceText accepts the input.
 */
package com.aldafen.library.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {

    Pattern numberPattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // Deletions arrive with an empty source; returning "" lets them through.
            return "";
        }

        //验证输入的是否为数字或者"."
        Matcher matcher = numberPattern.matcher(source);
        if (destText.contains(".")) {


            if (!matcher.matches()) {
                //不是数字或者"."
                return "";
            } else {
                if (".".equals(source.toString())) {
                    //已经输入了"."
                    return "";
                }

                //验证小数点精度，保证小数点后只能输入两位
                int index = destText.indexOf(".");

                // dend - index counts characters from the dot to the cursor: in "12.34" typing at
                // the end gives 5 - 2 = 3 and is rejected, while typing before the dot is allowed.
                if (dend - index > 2) {
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (".".equals(source.toString())) {
                    if (TextUtils.isEmpty(destText)) {
                        return "";
                    }

                }

                if (!".".equals(source.toString())) {
                    //如果已输入内容为"0"
                    if ("0".equals(destText)) {
                        return "";
                    }
                }

            }

        }

        //验证输入金额的大小
        String currentText = destText.substring(0, dstart) + sourceText + destText.substring(dend);

        double sumText;
        try {
            // Pasted text such as "1.2.3" passes the pattern but fails parsing and is rejected
            // here.
            sumText = Double.parseDouble(currentText);
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        if (sumText > 2147483647d) {
            return dest.subSequence(dstart, dend);
        }

        // The typed text replaces any selection.
        return sourceText;

    }
}
