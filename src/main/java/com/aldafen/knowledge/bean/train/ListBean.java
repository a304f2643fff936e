package com.aldafen.knowledge.bean.train;

import java.util.List;

/**
 * The content of the training list replies: {list: [...]}.
 */
public class ListBean<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
