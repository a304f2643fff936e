/*
 * String checks in which only null and "" count as empty, so whitespace-only strings such as " "
 * are kept.
 */
package com.aldafen.library.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StringUtil {

    public static boolean isEmpty(String value) {
        return value == null || "".equals(value);
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !"".equals(value);
    }

    /**
     * Returns a new list and leaves the input unchanged; the input list itself must be non-null.
     */
    public static List<String> removeBlank(List<String> value) {
        List<String> resultValue = new ArrayList<>();
        for (String s : value) {
            if (isNotEmpty(s)) {
                resultValue.add(s);
            }
        }
        return resultValue;
    }

    public static boolean hasDuplicate(List<String> list) {
        list = removeBlank(list);
        Set<String> integerSet = new HashSet<>(list);
        // Blanks are removed first, so ["a", "", "", "b"] has no duplicate, while ["a", "b", "a"]
        // does: 3 items against 2 in the set.
        return list.size() != integerSet.size();
    }
}
