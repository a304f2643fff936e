/*
 * Generic reply holder: two integer ids, a status, a message and a payload of type T, with
 * isSuccess reducing status to a yes/no answer.
 */
package com.aldafen.knowledge.bean;

import com.google.gson.annotations.Expose;

import java.util.Objects;

public class BaseBean<T> {

    private Integer cmd;
    private Integer uid;
    private Integer status;
    private String msg;
    /**
     * If Gson is built to honour Expose annotations, content is written out but not filled in when
     * parsing, so it stays null until setContent is called.
     */
    @Expose(deserialize = false) private T content;//返回给T类型内容,和 json之间的处理


    public Integer getCmd() {
        return cmd;
    }

    public T getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getUid() {
        return uid;
    }

    /**
     * Objects.equals boxes the literal 1, so a status of 1 gives true, while 0, any other code or
     * a null status gives false without throwing.
     */
    public  boolean isSuccess(){
        return Objects.equals(1,status);
    }

    public void setCmd(Integer cmd) {
        this.cmd = cmd;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }
}
