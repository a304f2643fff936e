/*
 * Mutable holder describing one goods item: its list index, item code, name, spec and a tag. All
 * of these are filled through setters after the default constructor, and each getter returns null
 * until its setter is called.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class NotifyGoodsEvent implements Serializable {
    /**
     * Boxed Integer, so getIndex returns null until setIndex is called, and unboxing that null
     * into an int would throw.
     */
    private Integer index;//对应index
    private String spec;
    private String item_code;//代码
    private String item_name;//名称
    private String tag;
    public void setItemCode(String item_code) {
        this.item_code=item_code;
    }
    public void setItemName(String item_name) {
        this.item_name=item_name;
    }
    public void setSpec(String spec) {
        this.spec=spec;
    }

    public void setTag(String tag){
        this.tag=tag;
    }
    public String getTag(){
        return tag;
    }
    public Integer getIndex(){
        return index;
    }
    public String getItemCode(){
        return this.item_code;
    }
    public String getItemName(){
        return item_name;
    }
    public String getSpec(){
        return spec;
    }

    public void setIndex(Integer index) {
        this.index=index;
    }
}
