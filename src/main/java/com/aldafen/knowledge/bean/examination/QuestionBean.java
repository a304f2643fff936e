package com.aldafen.knowledge.bean.examination;

/**
 * 试题列表中的一题（IExamQuestionView）。没有代码读它的字段。
 */
public class QuestionBean {
}
