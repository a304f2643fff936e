/*
 * Holds shared static values: one label string and a list of category names filled once when the
 * class loads.
 */
package com.aldafen.order.constants;

import java.util.ArrayList;

public class Constants {
    public static String sampleLabel = "电源插座照片";

    // 产品类别
    public static final ArrayList<String> itemTypes = new ArrayList<>();

    static {
        // The list keeps the order of these add calls, so each name's index follows this order.
        itemTypes.add("厨上净水机");
        itemTypes.add("厨下净水机");
        itemTypes.add("前置过滤器");
        itemTypes.add("商用净水机");
        itemTypes.add("净水桶");
        itemTypes.add("空壳机");
    }
}
