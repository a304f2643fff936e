/*
 * An empty interface: it declares no methods, so an implementer has nothing to provide.
 */
package com.aldafen.order.detail.callback;

public interface RefreshPeijianCallBack {
}
