package com.aldafen.knowledge.ui.presenter;

import com.aldafen.knowledge.ui.v.IExamQuestionView;
import com.aldafen.library.mvp.BasePresenter;

public class ExamQuestionPresenter extends BasePresenter<IExamQuestionView> {
}
