/*
 * Fluent settings holder whose tag and level Logcat copies. Each setter returns the same builder,
 * and a() only ends the chain.
 */
package com.brirotra.library.logging;

/**
 * 日志配置：a(String) 根标签，b(int) 日志保留天数，a(int) 最低级别（0 = 全部），a() 生成配置
 */
public class Builder {

    String tag = "Logcat";
    int keepDays;
    int level;

    public Builder a(String tag) {
        this.tag = tag;
        return this;
    }

    public Builder b(int keepDays) {
        this.keepDays = keepDays;
        return this;
    }

    public Builder a(int level) {
        this.level = level;
        return this;
    }

    public Builder a() {
        return this;
    }
}
