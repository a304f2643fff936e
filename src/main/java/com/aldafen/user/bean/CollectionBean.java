/*
 * Holds one page of the favourites reply: status, message and a ContentBean whose list holds each
 * course's id, image, name and three category names. Every nested type implements Serializable, so
 * Java serialization can reach the whole reply.
 */
package com.aldafen.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * cmd 623: one page of the user's favourite courses.
 */
public class CollectionBean implements Serializable {

    private int status;
    private String msg;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            /**
             * Unlike the string ids in the other replies shown here, this id is an int, so an id
             * that was never filled reads as 0.
             */
            private int id;
            private String image;
            private String name;
            /**
             * The three category names are separate string fields rather than a list, so a fourth
             * level would need a new field.
             */
            private String one_fid_name;
            private String two_fid_name;
            private String three_fid_name;

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public String getOne_fid_name() {
                return one_fid_name;
            }

            public String getTwo_fid_name() {
                return two_fid_name;
            }

            public String getThree_fid_name() {
                return three_fid_name;
            }
        }
    }
}
