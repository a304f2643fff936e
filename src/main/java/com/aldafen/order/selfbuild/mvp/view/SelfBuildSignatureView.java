/*
 * Declares two pairs of outcomes, success/fail and commitSuccess/commitError; only commitError
 * carries a message.
 */
package com.aldafen.order.selfbuild.mvp.view;

public interface SelfBuildSignatureView {

    void success();
    void fail();
    void commitError(String msg);

    void commitSuccess();
}
