/*
 * Holds one course set's descriptive data as parsed from JSON and lets it travel through an
 * Android Parcel. Every annotated field carries the same key for both Gson and fastjson, so either
 * parser fills the same fields from snake_case keys such as one_fid. The Parcel constructor must
 * read the fields in the same order and with the same calls as writeToParcel writes them, because
 * a Parcel stores values by position, not by name. CREATOR is how the platform rebuilds an
 * instance, by calling that constructor.
 */
package com.aldafen.knowledge.bean.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseSetIntroBean implements Parcelable {

    @SerializedName("id")
    @JSONField(name = "id")
    private String id;

    @SerializedName("name")
    @JSONField(name = "name")
    private String name;

    @SerializedName("one_fid")
    @JSONField(name = "one_fid")
    private String oneFid;

    @SerializedName("two_fid")
    @JSONField(name = "two_fid")
    private String twoFid;

    /**
     * Without an annotation the key for this field is its own name, image.
     */
    private String image;

    @SerializedName("details")
    @JSONField(name = "details")
    private String details;

    @SerializedName("plan")
    @JSONField(name = "plan")
    private String plan;

    @SerializedName("introduce")
    @JSONField(name = "introduce")
    private String introduce;

    /**
     * A null list stays null after a Parcel round trip, since writeStringList and
     * createStringArrayList carry null as its own marker.
     */
    @SerializedName("compendium")
    @JSONField(name = "compendium")
    private List<String> compendium;

    /**
     * Kept as Integer so a missing JSON value can stay null, and written with writeValue, which
     * also records null.
     */
    @SerializedName("train_time")
    @JSONField(name = "train_time")
    private Integer trainTime;

    /**
     * Filled from the JSON key jd, not from a key named after the field.
     */
    @SerializedName("jd")
    @JSONField(name = "jd")
    private Integer processRate;

    @SerializedName("evaluate")
    @JSONField(name = "evaluate")
    private String evaluate;

    @SerializedName("one_fid_name")
    @JSONField(name = "one_fid_name")
    private String oneFidName;

    @SerializedName("two_fid_name")
    @JSONField(name = "two_fid_name")
    private String twoFidName;

    /**
     * Gives the JSON parsers and callers a no-argument way to create an instance, because
     * declaring the Parcel constructor removes Java's implicit default constructor.
     */
    public CourseSetIntroBean() {}

    public List<String> getCompendium() {
        return compendium;
    }

    public String getDetails() {
        return details;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getName() {
        return name;
    }

    public String getOneFid() {
        return oneFid;
    }

    public String getOneFidName() {
        return oneFidName;
    }

    public String getPlan() {
        return plan;
    }

    public Integer getProcessRate() {
        return processRate;
    }

    public Integer getTrainTime() {
        return trainTime;
    }

    public String getTwoFid() {
        return twoFid;
    }

    public String getTwoFidName() {
        return twoFidName;
    }

    public void setCompendium(List<String> compendium) {
        this.compendium = compendium;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOneFid(String oneFid) {
        this.oneFid = oneFid;
    }

    public void setOneFidName(String oneFidName) {
        this.oneFidName = oneFidName;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setProcessRate(Integer processRate) {
        this.processRate = processRate;
    }

    public void setTrainTime(Integer trainTime) {
        this.trainTime = trainTime;
    }

    public void setTwoFid(String twoFid) {
        this.twoFid = twoFid;
    }

    public void setTwoFidName(String twoFidName) {
        this.twoFidName = twoFidName;
    }

    @Override
    public int describeContents() {
        // Zero declares that nothing written by writeToParcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: adding, removing or reordering a write without the
        // same change in the Parcel constructor shifts every later read onto the wrong value.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.oneFid);
        dest.writeString(this.twoFid);
        dest.writeString(this.image);
        dest.writeString(this.details);
        dest.writeString(this.plan);
        dest.writeString(this.introduce);
        dest.writeStringList(this.compendium);
        // writeValue writes a type tag before the number, so the reader gets null back for a null
        // field where writeInt would fail to unbox.
        dest.writeValue(this.trainTime);
        dest.writeValue(this.processRate);
        dest.writeString(this.evaluate);
        dest.writeString(this.oneFidName);
        dest.writeString(this.twoFidName);
    }

    /**
     * Protected so that, outside the package, instances come from CREATOR; it mirrors
     * writeToParcel one-to-one.
     */
    protected CourseSetIntroBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.oneFid = in.readString();
        this.twoFid = in.readString();
        this.image = in.readString();
        this.details = in.readString();
        this.plan = in.readString();
        this.introduce = in.readString();
        // Always builds a fresh ArrayList for a non-null list, so the result is never the sender's
        // list object.
        this.compendium = in.createStringArrayList();
        // The class loader is passed because readValue needs one to resolve a value's class;
        // Integer is a boot class, so this works for these two fields.
        this.trainTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.processRate = (Integer) in.readValue(Integer.class.getClassLoader());
        this.evaluate = in.readString();
        this.oneFidName = in.readString();
        this.twoFidName = in.readString();
    }

    /**
     * Must be public, static and named CREATOR so the platform finds it by reflection when
     * unparcelling.
     */
    public static final Creator<CourseSetIntroBean> CREATOR = new Creator<CourseSetIntroBean>() {
        @Override
        public CourseSetIntroBean createFromParcel(Parcel source) {
            return new CourseSetIntroBean(source);
        }

        @Override
        public CourseSetIntroBean[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new CourseSetIntroBean[size];
        }
    };
}
