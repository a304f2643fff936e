/*
 * BaseMvpView that receives ExamBean lists keyed by string in a LinkedHashMap, which keeps its
 * insertion order.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.library.mvp.BaseMvpView;

import java.util.LinkedHashMap;
import java.util.List;

public interface IExamTypeView extends BaseMvpView {

    void refreshView(LinkedHashMap<String, List<ExamBean>> values);
}
