package com.aldafen.knowledge.bean.examination;

/**
 * 考试中心（cmd 606）的一种考试类型。页面只用到列表本身，不读它的字段。
 */
public class ExamTypeBean {
}
