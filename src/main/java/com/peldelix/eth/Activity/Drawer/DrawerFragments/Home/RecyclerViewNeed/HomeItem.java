package com.peldelix.eth.Activity.Drawer.DrawerFragments.Home.RecyclerViewNeed;

/**
 * One Home tile. The id (0 to 5) picks the tile's image and the Dashbord list it opens.
 */
public class HomeItem {

    private int id;
    private String title;

    public HomeItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }
}
