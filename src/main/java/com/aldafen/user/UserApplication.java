/*
 * Application for the user module: after the library's base startup, it stores itself in a static
 * field and initialises AopArms.
 */
package com.aldafen.user;

import cn.com.superLei.aoparms.AopArms;

import com.aldafen.library.base.LibApplication;

public class UserApplication extends LibApplication{
    @Override
    public void onCreate() {
        super.onCreate();
        instance6 = this;
        AopArms.init(this);
    }

    // 静态
    private static UserApplication instance6;
}
