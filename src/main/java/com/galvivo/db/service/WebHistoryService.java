package com.galvivo.db.service;

import android.text.TextUtils;

import com.galvivo.db.WebHistory;
import com.galvivo.db.WebHistory_Table;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

/**
 * Pages visited in the browser, one row per url.
 */
public class WebHistoryService {
    /**
     * An empty url is ignored. A url already stored gets the new title and time instead of a
     * second row.
     */
    public static void saveHistory(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebHistory history =
                SQLite.select().from(WebHistory.class).where(WebHistory_Table.url.eq(url)).querySingle();
        if (history == null) {
            history = new WebHistory();
            history.setUrl(url);
        }
        history.setTitle(title);
        history.setUpdateTime(new Date());
        history.save();
    }

    /**
     * Every entry, ordered by the time of the last visit.
     */
    public static List<WebHistory> queryAll() {
        return SQLite.select().from(WebHistory.class)
                .orderBy(OrderBy.fromNameAlias(WebHistory_Table.updateTime.getNameAlias()))
                .queryList();
    }

    public static void deleteByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<WebHistory> histories =
                SQLite.select().from(WebHistory.class).where(WebHistory_Table.url.eq(url)).queryList();
        for (WebHistory history : histories) {
            history.delete();
        }
    }

    public static void clearAll() {
        Delete.table(WebHistory.class);
    }

    /**
     * Sets the icon of the stored page with this url; nothing happens when the page is not stored.
     */
    public static void updateIcon(String pageUrl, String iconUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        List<WebHistory> histories =
                SQLite.select().from(WebHistory.class).where(WebHistory_Table.url.eq(pageUrl)).queryList();
        for (WebHistory history : histories) {
            history.setIcon(iconUrl);
            history.update();
        }
    }
}
