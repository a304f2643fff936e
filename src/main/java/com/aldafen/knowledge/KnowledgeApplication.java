/*
 * Application entry point that runs the base setup, keeps a static reference to itself and then
 * initializes AopArms.
 */
package com.aldafen.knowledge;

import cn.com.superLei.aoparms.AopArms;

import com.aldafen.library.base.LibApplication;

public class KnowledgeApplication extends LibApplication {
    private static KnowledgeApplication instance2;

    @Override
    public void onCreate() {
        super.onCreate();
        instance2 = this;
        AopArms.init(this);
    }
}
