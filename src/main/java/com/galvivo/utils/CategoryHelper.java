/*
 * Keeps the category list used for tabs. fetchCategories downloads it, drops entries whose typeMid
 * is 2, caches the rest as JSON in DefaultSPTools and posts a TabEvent(1) on EventBus when the
 * content changed. The read methods never touch the network: they parse the cached JSON, or the
 * built-in default list when the cache is empty, then filter it by parent id (typePid) or look up
 * names by id. Callers see server data only after a fetch has completed and been cached.
 */
package com.galvivo.utils;

import android.text.TextUtils;

import com.galvivo.event.TabEvent;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespCategory;
import com.galvivo.utils.utils.GsonHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CategoryHelper {
    private static CategoryHelper instance;

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static CategoryHelper getInstance() {
        if (instance == null) instance = new CategoryHelper();
        return instance;
    }

    public void fetchCategories() {
        BirdApiService.getInstance()
                .getCategories(BirdFormatUtils.getCommonParam())
                .compose(RxTransformer.handleResult())
                .subscribe(
                        new OnHttpStateListener<List<RespCategory>>() {
                            @Override
                            public void onSuccess(List<RespCategory> respCategories) throws Throwable {
                                // A null list leaves both the cache and the tabs untouched.
                                if (respCategories == null) return;
                                // Change detection runs on the list as received, before the
                                // typeMid 2 entries are removed below.
                                boolean changed = hasCategoriesChanged(respCategories);
                                // An Iterator is used so entries can be removed during the walk
                                // without a ConcurrentModificationException.
                                Iterator<RespCategory> iterator = respCategories.iterator();
                                while (iterator.hasNext()) {
                                    // Boxed equals also compares the class, so the literal is cast
                                    // to short to box as a Short.
                                    if (iterator.next().getTypeMid().equals((short) 2)) {
                                        iterator.remove();
                                    }
                                }
                                String json = GsonHelper.getInstance().toJson(respCategories);
                                DefaultSPTools.getInstance().put(SPConst.categoryCacheKey, json);
                                // The tab event is posted only after the new JSON is stored, so
                                // listeners that call getCategories get the new list.
                                if (changed)
                                    EventBus.getDefault().post(new TabEvent(1));
                            }
                        });
    }

    private boolean hasCategoriesChanged(List<RespCategory> respCategories) {
        // The new JSON doubles as the default, so with no cached value the lists count as
        // unchanged and no event is posted; otherwise any textual difference counts, including a
        // change of order.
        String json = GsonHelper.getInstance().toJson(respCategories);
        String oldJson = DefaultSPTools.getInstance().get(SPConst.categoryCacheKey, json);
        return !json.equals(oldJson);
    }

    public List<RespCategory> getCategories() {
        // A null or empty cache falls back to the built-in list, so parsing always gets some JSON.
        String json = DefaultSPTools.getInstance().get(SPConst.categoryCacheKey, null);
        if (TextUtils.isEmpty(json)) json = getDefaultCategoriesJson();
        return GsonHelper.getInstance().fromJsonList(json, RespCategory.class);
    }

    /**
     * With selected 0 and filter true it returns every child category (typePid not 0); otherwise
     * it returns those whose typePid equals selected. For example, 1 gives the children of id 1,
     * and 0 without filter gives the top level.
     */
    public List<RespCategory> getCategoriesByType(int selected, boolean filter) {
        List<RespCategory> categories = getCategories();
        // Guards against a parse that yields null; callers then get an empty, modifiable list.
        if (categories == null) return new ArrayList<>();
        List<RespCategory> filtered = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            if (selected == 0 && filter) {
                if (categories.get(i).getTypePid() != 0) filtered.add(categories.get(i));
            } else if (categories.get(i).getTypePid() == selected) {
                filtered.add(categories.get(i));
            }
        }
        return filtered;
    }

    /**
     * Linear search by id; returns null only when parsing yields no list, and an empty string when
     * no id matches.
     */
    public String getCategoryName(int aid) {
        List<RespCategory> categories = getCategories();
        if (categories == null) return null;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == aid) return categories.get(i).getName();
        }
        return "";
    }

    /**
     * JSON array of category objects with id, name, typeMid, typeSort, typePid and typeTitle, used
     * until a fetch has filled the cache.
     */
    private String getDefaultCategoriesJson() {
        return "[{\"id\":33,\"name\":\"动画片\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":0,\"typePid\":1,\"typeTitle\":\"\"},{\"id\":32,\"name\":\"其他\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":0,\"typePid\":2,\"typeTitle\":\"\"},{\"id\":30,\"name\":\"惊悚片\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":0,\"typePid\":1,\"typeTitle\":\"\"},{\"id\":9,\"name\":\"科幻片\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":0,\"typePid\":1,\"typeTitle\":\"好看的科幻片-最新科幻片-经典科幻片-最新科幻片推荐\"},{\"id\":7,\"name\":\"喜剧片\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":0,\"typePid\":1,\"typeTitle\":\"好看的喜剧片-最新喜剧片-经典喜剧片-最新喜剧片推荐\"},{\"id\":6,\"name\":\"动作片\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":0,\"typePid\":1,\"typeTitle\":\"好看的动作片-最新动作片-经典动作片-最新动作片推荐\"},{\"id\":13,\"name\":\"国产剧\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":1,\"typePid\":2,\"typeTitle\":\"好看的国产剧-最新国产剧-经典国产剧-最新国产剧推荐\"},{\"id\":29,\"name\":\"悬疑片\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":2,\"typePid\":1,\"typeTitle\":\"\"},{\"id\":14,\"name\":\"港台剧\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":2,\"typePid\":2,\"typeTitle\":\"好看的港台剧-最新港台剧-经典港台剧-最新港台剧推荐\"},{\"id\":15,\"name\":\"泰国剧\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":3,\"typePid\":2,\"typeTitle\":\"好看的日韩剧-最新日韩剧-经典日韩剧-最新日韩剧推荐\"},{\"id\":8,\"name\":\"爱情片\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":3,\"typePid\":1,\"typeTitle\":\"好看的爱情片-最新爱情片-经典爱情片-最新爱情片推荐\"},{\"id\":16,\"name\":\"欧洲剧\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":4,\"typePid\":2,\"typeTitle\":\"好看的欧美剧-最新欧美剧-经典欧美剧-最新欧美剧推荐\"},{\"id\":10,\"name\":\"恐怖片\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":5,\"typePid\":1,\"typeTitle\":\"好看的恐怖片-最新恐怖片-经典恐怖片-最新恐怖片推荐\"},{\"id\":11,\"name\":\"剧情片\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":6,\"typePid\":1,\"typeTitle\":\"好看的剧情片-最新剧情片-经典剧情片-最新剧情片推荐\"},{\"id\":12,\"name\":\"战争片\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":7,\"typePid\":1,\"typeTitle\":\"好看的战争片-最新战争片-经典战争片-最新战争片推荐\"},{\"id\":28,\"name\":\"犯罪片\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":9,\"typePid\":1,\"typeTitle\":\"\"},{\"id\":27,\"name\":\"伦理片\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":10,\"typePid\":1,\"typeTitle\":\"\"},{\"id\":1,\"name\":\"电影\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":10,\"typePid\":0,\"typeTitle\":\"电影\"},{\"id\":21,\"name\":\"韩剧\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":11,\"typePid\":0,\"typeTitle\":\"\"},{\"id\":20,\"name\":\"美剧\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":12,\"typePid\":0,\"typeTitle\":\"\"},{\"id\":2,\"name\":\"连续剧\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":14,\"typePid\":0,\"typeTitle\":\"电视剧\"},{\"id\":22,\"name\":\"日剧\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":15,\"typePid\":0,\"typeTitle\":\"\"},{\"id\":4,\"name\":\"动漫\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":15,\"typePid\":0,\"typeTitle\":\"动画片\"},{\"id\":3,\"name\":\"综艺\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":16,\"typePid\":0,\"typeTitle\":\"综艺\"},{\"id\":26,\"name\":\"音乐MTV\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":17,\"typePid\":0,\"typeTitle\":\"\"},{\"id\":25,\"name\":\"微电影\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":18,\"typePid\":1,\"typeTitle\":\"\"},{\"id\":24,\"name\":\"纪录片\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":19,\"typePid\":0,\"typeTitle\":\"\"},{\"id\":35,\"name\":\"美女视频\",\"converUrl\":null,\"typeMid\":1,\"typeSort\":100,\"typePid\":0,\"typeTitle\":\"\"}]";
    }
}
