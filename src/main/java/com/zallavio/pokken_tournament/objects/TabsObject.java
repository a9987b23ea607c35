package com.zallavio.pokken_tournament.objects;

import java.io.Serializable;

/**
 * A category term of the site, read by Gson: the field names are the JSON keys. Menu tabs get a
 * position from 1 (see GetTabs); any other term keeps 0.
 */
public class TabsObject implements Serializable {
    private int ID;
    private String name;
    private String description;
    private String images;
    private int count;
    private int position;

    public int getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImages() {
        return images;
    }

    public int getCount() {
        return count;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
