package com.zallavio.pokken_tournament.objects;

/**
 * A post of the site, read by Gson: the field names are the JSON keys.
 */
public class PostsObject {
    private int ID;
    private String title;
    private String excerpt;
    private String content;
    private String images;

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }
}
