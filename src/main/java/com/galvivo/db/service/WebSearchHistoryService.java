/*
 * Remembers the last link used for each search variety and lists the most recent ones. saveHistory
 * keeps a single row per variety, inserting it or updating it in place with the current time;
 * getRecentHistory reads rows back newest first.
 */
package com.galvivo.db.service;

import android.text.TextUtils;

import com.galvivo.db.WebSearchHistory;
import com.galvivo.db.WebSearchHistory_Table;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

public class WebSearchHistoryService {
    public static void saveHistory(String variety,String link){
        // Null or empty varieties are never stored.
        if(TextUtils.isEmpty(variety)){
            return;
        }
        WebSearchHistory searchHistory=
        SQLite.select().from(WebSearchHistory.class)
                        .where(WebSearchHistory_Table.variety.eq(variety)).querySingle();
        if(searchHistory==null){
            searchHistory= new WebSearchHistory();
            searchHistory.setUpdateTime(new Date());
            searchHistory.setVariety(variety);
            searchHistory.setLink(link);
            searchHistory.save();
        }else{
            // Updating the found object keeps its row and moves it to the front of
            // getRecentHistory; the link is overwritten even when null.
            searchHistory.setUpdateTime(new Date());
            searchHistory.setVariety(variety);
            searchHistory.setLink(link);
            searchHistory.update();
        }
    }
    public static List<WebSearchHistory> getRecentHistory(int limitSize){
        // Descending update time, capped at limitSize rows.
        return
        SQLite.select().from(WebSearchHistory.class)
                .orderBy(OrderBy.fromNameAlias(WebSearchHistory_Table.updateTime.getNameAlias()).descending()).limit(limitSize).queryList();
    }
}
