/*
 * Stores string values by key in the KeyValueCache table. Both writers go through
 * saveValueWithExtra, which reuses the row found for the key or builds a new one, fills only
 * non-empty fields, stamps the update time and saves; getValue reads the value back.
 */
package com.galvivo.db.service;

import android.text.TextUtils;

import com.galvivo.db.KeyValueCache;
import com.galvivo.db.KeyValueCache_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;

public class KeyValueCacheService {
    public static void saveValue(String key,String value){
        // A null extra keeps whatever extra is already stored for the key.
        saveValueWithExtra( key,  value, null);
    }
    public static void saveValueWithExtra(String key,String value,String extra){
        KeyValueCache keyValueCache=
        SQLite.select().from(KeyValueCache.class).where(KeyValueCache_Table.key.eq(key)).querySingle();
        if(keyValueCache==null){
            keyValueCache=new KeyValueCache();
        }
        keyValueCache.setKey(key);
        // empty values leave the stored ones untouched
        if(!TextUtils.isEmpty(value)){
            keyValueCache.setValue(value);
        }
        if(!TextUtils.isEmpty(extra)){
            keyValueCache.setExtra(extra);
        }
        // The time is refreshed even when value and extra are both empty, so saveValue("k", "") on
        // an existing row changes only its update time.
        keyValueCache.setUpdateTime(new Date());
        keyValueCache.save();
    }
    public static String getValue(String key){
        KeyValueCache keyValueCache=
                SQLite.select().from(KeyValueCache.class).where(KeyValueCache_Table.key.eq(key)).querySingle();
        // No row for the key gives null.
        if(keyValueCache==null){
            return null;
        }else{
            return keyValueCache.getValue();
        }
    }
}
