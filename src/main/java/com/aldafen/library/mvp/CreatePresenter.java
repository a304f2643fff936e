/*
 * Runtime annotation on a page class listing presenter classes; PresenterProviders creates one
 * instance of each in the listed order.
 */
package com.aldafen.library.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 声明页面使用的Presenter，由PresenterProviders创建
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CreatePresenter {
    Class<? extends BasePresenter>[] presenter();
}
