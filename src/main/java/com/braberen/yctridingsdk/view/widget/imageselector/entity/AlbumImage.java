/*
 * Parcelable value object holding one image path; equality and hash both come from the path alone,
 * and the parcel form is that single string.
 */
package com.braberen.yctridingsdk.view.widget.imageselector.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One image of the album, known by its file path.
 */
public class AlbumImage implements Parcelable {
    private String path;

    public AlbumImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        // Two images with null paths count as equal, since TextUtils.equals treats two nulls as
        // equal.
        return o instanceof AlbumImage && TextUtils.equals(path, ((AlbumImage) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<AlbumImage> CREATOR = new Creator<AlbumImage>() {
        @Override
        public AlbumImage createFromParcel(Parcel in) {
            // Reads back the one string that writeToParcel wrote.
            return new AlbumImage(in.readString());
        }

        @Override
        public AlbumImage[] newArray(int size) {
            return new AlbumImage[size];
        }
    };
}
