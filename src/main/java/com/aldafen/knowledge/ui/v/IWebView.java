/*
 * Supplies an id and a type string, and declares no other methods.
 */
package com.aldafen.knowledge.ui.v;

public interface IWebView {

    String getId();

    String getType();
}
