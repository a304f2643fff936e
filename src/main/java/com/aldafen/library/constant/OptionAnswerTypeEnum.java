/*
 * Converts between an option's letter and its zero-based position in the option list for five
 * options, A at 0 through E at 4.
 */
package com.aldafen.library.constant;

/**
 * 选项字母与其在选项列表中的位置
 */
public enum OptionAnswerTypeEnum {

    A(0, "A"),
    B(1, "B"),
    C(2, "C"),
    D(3, "D"),
    E(4, "E");

    private final int code;
    private final String name;

    OptionAnswerTypeEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * 从位置生成枚举，找不到返回null
     */
    public static OptionAnswerTypeEnum fromCode(int code) {
        // Example: fromCode(2) returns C, while a sixth option at 5 returns null.
        for (OptionAnswerTypeEnum option : values()) {
            if (option.code == code) {
                return option;
            }
        }
        return null;
    }

    /**
     * 从字母生成枚举，找不到返回null
     */
    public static OptionAnswerTypeEnum fromName(String name) {
        for (OptionAnswerTypeEnum option : values()) {
            // Matching is exact and case-sensitive, so "a" gives null. A null name also gives
            // null, because equals is called on the constant's name.
            if (option.name.equals(name)) {
                return option;
            }
        }
        return null;
    }
}
