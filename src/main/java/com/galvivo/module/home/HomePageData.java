package com.galvivo.module.home;

/**
 * What one home tab shows: type 0 is the feed, -1 a topics page (data holds its ConfigIndexTopics)
 * and 1 a category, whose id is value. mainColor paints the host behind the page.
 */
public class HomePageData {
    public int type;
    public String value;
    public Object data;
    public int mainColor;

    public HomePageData(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
