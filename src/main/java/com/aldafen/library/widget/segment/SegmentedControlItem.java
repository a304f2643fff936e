/*
 * Holds the title text of one segment, which SegmentedControlView shows as that segment's label.
 */
package com.aldafen.library.widget.segment;

/**
 * 分段控件的一项（标题）
 */
public class SegmentedControlItem {

    private String name;

    public SegmentedControlItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
