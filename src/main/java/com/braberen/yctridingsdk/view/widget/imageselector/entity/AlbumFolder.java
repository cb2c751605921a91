/*
 * Parcelable value object for one album folder: its path, name, cover image, images and count, all
 * set through setters after the empty constructor. Two folders are equal when both path and name
 * match. The parcel form writes and reads the five fields in one fixed order.
 */
package com.braberen.yctridingsdk.view.widget.imageselector.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the album (the "recent" folder has no path): its images, cover and count.
 */
public class AlbumFolder implements Parcelable {
    private String path;
    private String name;
    private AlbumImage cover;
    private List<AlbumImage> list = new ArrayList<>();
    private int count;

    public AlbumFolder() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AlbumImage getCover() {
        return cover;
    }

    public void setCover(AlbumImage cover) {
        this.cover = cover;
    }

    public List<AlbumImage> getList() {
        return list;
    }

    public void setList(List<AlbumImage> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two nulls as equal, so two folders with null paths match when
        // their names match.
        return o instanceof AlbumFolder && TextUtils.equals(path, ((AlbumFolder) o).path)
                && TextUtils.equals(name, ((AlbumFolder) o).name);
    }

    @Override
    public int hashCode() {
        // Hashing only the path stays consistent with equals, because equal folders always share a
        // path; a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reads in createFromParcel must follow these writes field for field; changing the
        // order on either side misreads the parcel.
        dest.writeString(path);
        dest.writeString(name);
        dest.writeParcelable(cover, flags);
        dest.writeTypedList(list);
        dest.writeInt(count);
    }

    public static final Creator<AlbumFolder> CREATOR = new Creator<AlbumFolder>() {
        @Override
        public AlbumFolder createFromParcel(Parcel in) {
            AlbumFolder folder = new AlbumFolder();
            folder.path = in.readString();
            folder.name = in.readString();
            folder.cover = in.readParcelable(AlbumImage.class.getClassLoader());
            // Fills the list the new folder already holds, which is why the field starts as an
            // empty list rather than null.
            in.readTypedList(folder.list, AlbumImage.CREATOR);
            folder.count = in.readInt();
            return folder;
        }

        @Override
        public AlbumFolder[] newArray(int size) {
            return new AlbumFolder[size];
        }
    };
}
