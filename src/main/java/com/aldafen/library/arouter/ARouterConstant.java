package com.aldafen.library.arouter;

/**
 * <p> 路由路径管理类
 */
public class ARouterConstant {
}
