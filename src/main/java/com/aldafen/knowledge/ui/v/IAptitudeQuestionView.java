/*
 * Screen callbacks that take a count and a test time as ints, plus jiaoJuan with no arguments.
 */
package com.aldafen.knowledge.ui.v;

public interface IAptitudeQuestionView {


    void showNum(int num);

    void jiaoJuan();

    void setTestTime(int testTime);
}
