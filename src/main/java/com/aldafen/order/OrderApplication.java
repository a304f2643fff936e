/*
 * Application entry that runs the base setup, keeps a static reference to itself and initializes
 * AopArms.
 */
package com.aldafen.order;

import cn.com.superLei.aoparms.AopArms;

import com.aldafen.library.base.LibApplication;

public class OrderApplication extends LibApplication {

    private static OrderApplication instance4;

    @Override
    public void onCreate() {
        super.onCreate();
        instance4 = this;
        AopArms.init(this);
    }


}
