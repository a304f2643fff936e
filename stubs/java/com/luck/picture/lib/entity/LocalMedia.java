/* Stand-in for PictureSelector 2.x (not served by any registry as v2): only the members this app calls. */
package com.luck.picture.lib.entity;

/** A picture: its path, its place in a list, and the compressed copy if one was made. */
public class LocalMedia {

    private String path;
    private String realPath;
    private String compressPath;
    private boolean compressed;
    private int position;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    /** The copy made for Android Q's scoped storage; the stand-in makes none, so always null. */
    public String getAndroidQToPath() {
        return null;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
