/*
 * Maps each exam kind to the numeric flag used in exam lists and to the title shown on its page.
 */
package com.aldafen.library.constant;

/**
 * 考试类型：编码即考试列表的flag_id，名称为页面标题
 */
public enum ExamTypeEnum {

    EXERCISES(1, "练习题"),
    WRONG_BOOK(2, "错题本"),
    MOCK_EXAM(3, "模拟考试"),
    APTITUDE_EXAM(4, "资质考试");

    private final int code;
    private final String name;

    ExamTypeEnum(int code, String name) {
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
     * 从code生成枚举，找不到返回null
     */
    public static ExamTypeEnum fromCode(int code) {
        // A linear scan over four constants; a code outside 1 to 4, such as 0, yields null, so
        // callers must check.
        for (ExamTypeEnum type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
