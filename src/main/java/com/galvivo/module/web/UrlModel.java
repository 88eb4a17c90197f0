package com.galvivo.module.web;

/**
 * A page in the browser: its title and its link.
 */
public class UrlModel {

    public String title;
    public String link;

    public UrlModel(String title, String link) {
        this.title = title;
        this.link = link;
    }
}
