/*
 * Holds one album's description, id and cover photo path as strings. GalleryAlbumAdapter uses them
 * to label the row, pass the id and description to GalleryActivity, and load the cover. The
 * no-argument constructor leaves all three null until the setters are called.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments.GalleryAlbum;

public class GalleryAlbumItem {
    /**
     * cover_photo_path is either "-" to mark an album with no cover, or a path passed to
     * Picasso.load.
     */
    private String album_desc, album_id, cover_photo_path;

    public GalleryAlbumItem() {
    }

    public GalleryAlbumItem(String album_desc, String album_id, String cover_photo_path) {
        this.album_desc = album_desc;
        this.album_id = album_id;
        this.cover_photo_path = cover_photo_path;
    }

    public String getAlbum_desc() {
        return album_desc;
    }

    public void setAlbum_desc(String album_desc) {
        this.album_desc = album_desc;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getCover_photo_path() {
        return cover_photo_path;
    }

    public void setCover_photo_path(String cover_photo_path) {
        this.cover_photo_path = cover_photo_path;
    }
}
