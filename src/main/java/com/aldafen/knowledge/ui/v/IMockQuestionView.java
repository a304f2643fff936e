/*
 * Callbacks that show an int count and call jiaoJuan with a correct string.
 */
package com.aldafen.knowledge.ui.v;

public interface IMockQuestionView {

    void showNum(int num);

    void jiaoJuan(String correct);
}
