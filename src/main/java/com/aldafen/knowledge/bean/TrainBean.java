package com.aldafen.knowledge.bean;

/**
 * The row type of TrainListAdapter, which binds nothing.
 */
public class TrainBean {
}
