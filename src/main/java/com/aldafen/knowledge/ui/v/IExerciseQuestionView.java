/*
 * Callbacks that show an int count and show a result; this interface does not extend BaseMvpView.
 */
package com.aldafen.knowledge.ui.v;

public interface IExerciseQuestionView {


    void showNum(int num);

    void showResult();

}
