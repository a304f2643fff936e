/*
 * Application entry point that runs the base setup, keeps the instance in a static field, then
 * initializes the AopArms library.
 */
package com.aldafen.messagecenter;

import cn.com.superLei.aoparms.AopArms;

import com.aldafen.library.base.LibApplication;

public class MessageApplication extends LibApplication {

    private static MessageApplication instance3;

    @Override
    public void onCreate() {
        super.onCreate();
        instance3 = this;
        AopArms.init(this);

    }
}
