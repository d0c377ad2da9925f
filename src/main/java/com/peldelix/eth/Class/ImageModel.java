/*
 * Holds a name and a url and implements Parcelable, so a list of these can travel in an Intent
 * extra as GalleryDetails expects. CREATOR is the static field Android looks up to rebuild each
 * instance from a Parcel.
 */
package com.peldelix.eth.Class;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gallery image as handed to GalleryDetails. A url of "-" means no image.
 */
public class ImageModel implements Parcelable {

    private String name, url;

    /**
     * Leaves both fields null until the setters run; writeString and readString carry nulls
     * through the parcel.
     */
    public ImageModel() {
    }

    protected ImageModel(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    public static final Parcelable.Creator<ImageModel> CREATOR = new Parcelable.Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in the same order by ImageModel(Parcel).
        dest.writeString(name);
        // Writing url before name would swap the two fields when the object is read back.
        dest.writeString(url);
    }
}
