package com.aldafen.knowledge.bean;

/**
 * The row type of TrainSortListAdapter, which binds nothing.
 */
public class TrainSortBean {
}
