/*
 * Marker BaseMvpView that adds no methods of its own.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.library.mvp.BaseMvpView;

public interface IKnowledgeView extends BaseMvpView {
}
