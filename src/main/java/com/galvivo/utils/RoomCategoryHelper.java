/*
 * Keeps room categories in shared preferences as JSON. refreshCategories fetches them and
 * overwrites the cache in the background, and getCachedCategories parses whatever was last stored.
 * A read right after a refresh may therefore still see the old list.
 */
package com.galvivo.utils;

import android.text.TextUtils;

import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespRoomCategory;
import com.galvivo.utils.utils.GsonHelper;

import java.util.List;

public class RoomCategoryHelper {

    private static RoomCategoryHelper instance;
    /**
     * Creates the single instance lazily on the first call.
     */
    public static RoomCategoryHelper getInstance() {
        if (instance == null) {
            instance = new RoomCategoryHelper();
        }
        return instance;
    }

    public List<RespRoomCategory> getCachedCategories() {
        String cachedValue = DefaultSPTools.getInstance().getString(SPConst.roomCategoryCacheKey, null);
        // A missing key (null default) and an empty string both give null rather than an empty
        // list.
        if (TextUtils.isEmpty(cachedValue)) {
            return null;
        }
        return GsonHelper.getInstance().fromJsonList(cachedValue, RespRoomCategory.class);
    }

    public void refreshCategories() {
        BirdApiService.getInstance().getRoomCategories(BirdFormatUtils.getCommonParam())
                .compose(RxTransformer.handleResult())
                .subscribe(new OnHttpStateListener<List<RespRoomCategory>>() {
                    @Override
                    public void onSuccess(List<RespRoomCategory> data) throws Throwable {
                        // A null response leaves the previous cache in place. An empty list is
                        // stored as "[]" and later parsed back as an empty list.
                        if (data != null) {
                            String cachedValue = GsonHelper.getInstance().toJson(data);
                            DefaultSPTools.getInstance().putString(SPConst.roomCategoryCacheKey, cachedValue);
                        }
                    }
                });
    }
}
