/*
 * Supplies an id and a type string, the same two getters that IWebView declares.
 */
package com.aldafen.knowledge.ui.v;

public interface IPreviewImgView {

    String getId();

    String getType();

}
