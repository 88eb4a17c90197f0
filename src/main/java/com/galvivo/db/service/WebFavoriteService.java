package com.galvivo.db.service;

import android.text.TextUtils;

import com.galvivo.db.WebFavorite;
import com.galvivo.db.WebFavorite_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * Web pages kept as favourites in the browser tab.
 */
public class WebFavoriteService {

    /**
     * An empty url is ignored. A url already kept gets the new title instead of a second row.
     */
    public static void saveFavorite(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebFavorite favorite =
                SQLite.select().from(WebFavorite.class).where(WebFavorite_Table.url.eq(url)).querySingle();
        if (favorite == null) {
            favorite = new WebFavorite();
            favorite.setUrl(url);
        }
        favorite.setTitle(title);
        favorite.save();
    }

    /**
     * Every favourite, in the order they were added.
     */
    public static List<WebFavorite> queryAll() {
        return SQLite.select().from(WebFavorite.class).where().queryList();
    }

    public static void deleteByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<WebFavorite> favorites =
                SQLite.select().from(WebFavorite.class).where(WebFavorite_Table.url.eq(url)).queryList();
        for (WebFavorite favorite : favorites) {
            favorite.delete();
        }
    }

    /**
     * Sets the icon of the favourite with this url; nothing happens when the page is not one.
     */
    public static void updateIcon(String pageUrl, String iconUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        List<WebFavorite> favorites =
                SQLite.select().from(WebFavorite.class).where(WebFavorite_Table.url.eq(pageUrl)).queryList();
        for (WebFavorite favorite : favorites) {
            favorite.setIcon(iconUrl);
            favorite.update();
        }
    }
}
