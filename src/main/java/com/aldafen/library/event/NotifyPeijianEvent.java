/*
 * Holds an index string and a list of Parcelable elements. Serializing it requires those elements
 * to be Serializable as well.
 */
package com.aldafen.library.event;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class NotifyPeijianEvent implements Serializable{
    private String index;
    private ArrayList<? extends Parcelable> peijian;
}
