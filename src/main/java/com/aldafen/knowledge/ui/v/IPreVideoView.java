/*
 * Supplies an id and a type string, and declares no other methods.
 */
package com.aldafen.knowledge.ui.v;

public interface IPreVideoView {

    String getId();

    String getType();
}
