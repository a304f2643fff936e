/*
 * Binds an IKnowledgeView to BasePresenter without adding requests or state.
 */
package com.aldafen.knowledge.ui.presenter;

import com.aldafen.knowledge.ui.v.IKnowledgeView;
import com.aldafen.library.mvp.BasePresenter;

public class KnowledgePresenter extends BasePresenter<IKnowledgeView> {
}
