/*
 * Keeps a search history with one counted entry per keyword. recordSearch folds any earlier
 * entry's count into a fresh row stamped with the current time, getRecords lists entries by that
 * time, and clearRecords empties the table.
 */
package com.galvivo.db.service;

import com.galvivo.db.SearchRecord;
import com.galvivo.db.SearchRecord_Table;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

public class SearchRecordService {
    public static void recordSearch(String keyword){
        int searchCount=0;
        SearchRecord record=
        SQLite.select().from(SearchRecord.class).where(SearchRecord_Table.keyword.eq(keyword)).querySingle();
        // an existing record is replaced by a new one carrying its count
        if(record!=null){
            searchCount+=record.getCount();
            record.delete();
        }
        // Example: a keyword stored with count 4 is deleted and saved again with count 5; a
        // keyword seen for the first time starts at 1.
        searchCount+=1;
        SearchRecord searchRecord=new SearchRecord();
        searchRecord.setCount(searchCount);
        searchRecord.setSearchTime(new Date());
        searchRecord.setKeyword(keyword);
        searchRecord.save();
    }
    public static List<SearchRecord> getRecords(){
       // No sort direction is given, so rows come back ascending, oldest search first.
       return
       SQLite.select().from(SearchRecord.class)
               .orderBy(OrderBy.fromNameAlias(SearchRecord_Table.searchTime.getNameAlias()))
               .queryList();
    }
    public static void clearRecords(){
        Delete.table(SearchRecord.class);
    }
}
