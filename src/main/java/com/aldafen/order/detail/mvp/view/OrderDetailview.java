/*
 * Interface with no methods, so implementing it adds no obligations.
 */
package com.aldafen.order.detail.mvp.view;

public interface OrderDetailview {
}
