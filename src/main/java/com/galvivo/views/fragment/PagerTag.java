package com.galvivo.views.fragment;

/**
 * Identifies one page of a pager: its title, its position among the pages (when given) and the
 * data the page and its title read (a number given with the name lands here).
 */
public class PagerTag {
    public String name;
    public int position;
    public Object obj;

    public PagerTag(String name, Object obj) {
        this.name = name;
        this.obj = obj;
    }

    public PagerTag(String name, int position, Object obj) {
        this.name = name;
        this.position = position;
        this.obj = obj;
    }
}
