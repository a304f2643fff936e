/*
 * Holds an int index and a HashMap from Integer to QuestionAnswer records, and moves both across
 * Android Parcels. PracticeVo writes the whole map as one Serializable value, so the
 * QuestionAnswer values inside it go through Java serialization rather than their own
 * writeToParcel. That method runs only when a QuestionAnswer is parcelled directly. Each
 * QuestionAnswer holds one question's index, category, given and correct answers, problem id,
 * image, title and two option lists. In both classes, writes and reads must stay in the same
 * order, because a Parcel carries no field names.
 */
package com.aldafen.knowledge.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PracticeVo implements Parcelable {
    /**
     * This index belongs to the session and is separate from each QuestionAnswer's own index.
     */
    private int index;
    /**
     * Created eagerly, so getMap on a fresh instance returns an empty map rather than null; setMap
     * can replace it with any reference.
     */
    private HashMap<Integer,QuestionAnswer> mMap=new HashMap<>();

    public PracticeVo() {
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns the live map, not a copy, so entries callers put here are exactly what writeToParcel
     * sends.
     */
    public HashMap<Integer, QuestionAnswer> getMap() {
        return mMap;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMap(HashMap<Integer, QuestionAnswer> map) {
        mMap = map;
    }


    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The index goes first and the map second; the Parcel constructor reads them back in that
        // same order.
        dest.writeInt(this.index);
        dest.writeSerializable(this.mMap);
    }

    protected PracticeVo(Parcel in) {
        this.index = in.readInt();
        // The cast is unchecked; data written by anything other than writeToParcel above would
        // surface as a ClassCastException later, when the map is used.
        this.mMap = (HashMap<Integer, QuestionAnswer>) in.readSerializable();
    }

    /**
     * Android rebuilds Parcelables through a public static final field named exactly CREATOR, so
     * it must not be renamed.
     */
    public static final Parcelable.Creator<PracticeVo> CREATOR = new Parcelable.Creator<PracticeVo>() {
        @Override
        public PracticeVo createFromParcel(Parcel source) {
            return new PracticeVo(source);
        }

        @Override
        public PracticeVo[] newArray(int size) {
            return new PracticeVo[size];
        }
    };

    /**
     * Implements both interfaces: Serializable so it can live inside the outer map's serialized
     * form, and Parcelable for direct parcelling.
     */
    public static class QuestionAnswer implements Parcelable,Serializable {

        /**
         * index:第几题
         */

        private int index;
        private int category;
        private String answerContent;
        private String correctAnswer;
        private String problemId;
        private String title_image;
        private List<String> option;
        private String title;
        /**
         * Both option and options are stored; neither is derived from the other, so setters must
         * fill whichever one the reader expects.
         */
        private List<QuestionBean.ContentBean.OptionBean>options;

        public QuestionAnswer() {
        }

        public String getAnswerContent() {
            return answerContent;
        }

        public int getCategory() {
            return category;
        }

        public String getCorrectAnswer() {
            return correctAnswer;
        }

        public int getIndex() {
            return index;
        }

        public List<String> getOption() {
            return option;
        }

        public List<QuestionBean.ContentBean.OptionBean> getOptions() {
            return options;
        }

        public String getProblemId() {
            return problemId;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_image() {
            return title_image;
        }

        public void setAnswerContent(String answerContent) {
            this.answerContent = answerContent;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setCorrectAnswer(String correctAnswer) {
            this.correctAnswer = correctAnswer;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setOption(List<String> option) {
            this.option = option;
        }

        public void setOptions(List<QuestionBean.ContentBean.OptionBean> options) {
            this.options = options;
        }

        public void setProblemId(String problemId) {
            this.problemId = problemId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_image(String title_image) {
            this.title_image = title_image;
        }

        @Override
        public String toString() {
            // Both lists print through their own toString, so options shows whatever
            // QuestionBean's OptionBean prints for each element.
            return "QuestionAnswer{" +
                    "index=" + index +
                    ", category=" + category +
                    ", answerContent='" + answerContent + '\'' +
                    ", correctAnswer='" + correctAnswer + '\'' +
                    ", problemId='" + problemId + '\'' +
                    ", title_image='" + title_image + '\'' +
                    ", option=" + option +
                    ", title='" + title + '\'' +
                    ", options=" + options +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is two ints, four strings, a string list, a string, then a list; the
            // constructor below reads in exactly this order, so adding a field in one place only
            // would shift every later read.
            dest.writeInt(this.index);
            dest.writeInt(this.category);
            dest.writeString(this.answerContent);
            dest.writeString(this.correctAnswer);
            dest.writeString(this.problemId);
            dest.writeString(this.title_image);
            dest.writeStringList(this.option);
            dest.writeString(this.title);
            dest.writeList(this.options);
        }

        protected QuestionAnswer(Parcel in) {
            this.index = in.readInt();
            this.category = in.readInt();
            this.answerContent = in.readString();
            this.correctAnswer = in.readString();
            this.problemId = in.readString();
            this.title_image = in.readString();
            // createStringArrayList builds a new list from what writeStringList wrote.
            this.option = in.createStringArrayList();
            this.title = in.readString();
            // A new ArrayList is always created, so options is non-null after unparcelling;
            // readList appends into it, using OptionBean's class loader to resolve the element
            // class.
            this.options = new ArrayList<QuestionBean.ContentBean.OptionBean>();
            in.readList(this.options, QuestionBean.ContentBean.OptionBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<QuestionAnswer> CREATOR = new Parcelable.Creator<QuestionAnswer>() {
            @Override
            public QuestionAnswer createFromParcel(Parcel source) {
                return new QuestionAnswer(source);
            }

            @Override
            public QuestionAnswer[] newArray(int size) {
                return new QuestionAnswer[size];
            }
        };
    }
}
