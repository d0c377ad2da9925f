package com.peldelix.eth.Activity.Gallery;

/**
 * One image of an album.
 */
public class GalleryItem {

    /**
     * An absolute URL, or "-" for an image without a path.
     */
    private String img;

    public GalleryItem(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }
}
