/*
 * Callbacks that show an int count, a result, or a no-data message string.
 */
package com.aldafen.knowledge.ui.v;

public interface WrongQuestionView {


    void showNum(int num);

    void showResult();

    void showNoData(String msg);
}
