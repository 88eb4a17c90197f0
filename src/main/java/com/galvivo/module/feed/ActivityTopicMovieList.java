/*
 * Lists the dramas of one topic in a paged grid whose columns and card type follow the topic's
 * style. A topic arrives either as a serialized TopicListBean or as a config key plus topic name,
 * and onCreateBefore resolves the name against the global config. The resolved bean's list string
 * is sent as the vodIds parameter to the drama list endpoint. parseData maps each returned drama
 * to a card whose type matches the style, while getLayoutManager picks two or three columns for
 * the same style.
 */
package com.galvivo.module.feed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.SwipeListActivity;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.OnClickFilteListener;
import com.galvivo.views.StatefulLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityTopicMovieList extends SwipeListActivity {

    private ViewHolder mHolder;

    private ConfigIndexTopics mConfigTopics;

    private String mIds;
    private String topicName = "";
    private ConfigIndexTopics.TopicListBean mTopicListBean;
    private String configKey;

    /**
     * Use this when only the topic name is known. onCreateBefore searches the topics stored under
     * configKey for a topic with exactly this name.
     */
    public static void start(Context context, String configKey,
                             String topicName) {
        Intent starter = new Intent(context, ActivityTopicMovieList.class);
        starter.putExtra("topicName", topicName);

        starter.putExtra("configKey", configKey);
        context.startActivity(starter);
    }

    /**
     * Passes the topic itself, so no config lookup is needed. onCreateBefore reads it back with
     * getSerializableExtra and takes its list string directly.
     */
    public static void start(Context context, ConfigIndexTopics.TopicListBean topicList, String topicName) {
        Intent starter = new Intent(context, ActivityTopicMovieList.class);
        starter.putExtra("topicName", topicName);
        starter.putExtra("topicList", topicList);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_movie_list;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Reads mTopicListBean as resolved by onCreateBefore; with no topic the default applies. Styles
        // 1, 2, 4 and 6 use two columns and 0, 3 and 5 use three. Other styles use three columns,
        // or two when the horizontal layout is on.
        int styleType = mTopicListBean != null ? mTopicListBean.getStyle() : -1;
        int spanCount = 3;
        switch (styleType) {
            case 1:
            case 2:
            case 4:
            case 6:
                spanCount = 2;
                break;
            case 0:
            case 3:
            case 5:
                spanCount = 3;
                break;
            default:
                if (GCDefaultConst.isHorizontalLayout()) spanCount = 2;
                break;
        }
        return new GridLayoutManager(getBaseContext(), com.galvivo.utils.DeviceCompatHelper.getInstance().adjustForTv(spanCount));
    }

    /**
     * Paging is on, and every page request carries the same vodIds parameter; pull-to-refresh is
     * off.
     */
    @Override
    public boolean isLoadMoreEnable() {
        return true;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public void doInitialize() {
        mHolder = new ViewHolder(this);
        mHolder.titleView.setText(topicName);

        mHolder.backLayout.setOnClickListener(new OnClickFilteListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public Map<String, String> getRequestParams() {
        // The parent's parameters are kept when present. vodIds is added on top of them and is
        // null when no topic was resolved.
        Map<String, String> map = super.getRequestParams();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("vodIds", mIds);
        return map;
    }

    @Override
    protected void onCreateBefore() {
        super.onCreateBefore();
        topicName = getIntent().getStringExtra("topicName");
        configKey = getIntent().getStringExtra("configKey");

        mTopicListBean = (ConfigIndexTopics.TopicListBean) getIntent().getSerializableExtra("topicList");
        //如果mTopicListBean 为空，则从configKey获取数据
        if (mTopicListBean == null) {
            mConfigTopics = GlobalConfig.getInstance().getConfig(configKey, ConfigIndexTopics.class, (Object) null);
            // The null check in the loop condition skips the search when the config is missing.
            // TextUtils.equals treats two nulls as equal, so a null topicName matches the first
            // topic whose name is also null.
            for (int i = 0; mConfigTopics != null && i < mConfigTopics.getTopicList().size(); i++) {

                if (TextUtils.equals(mConfigTopics.getTopicList().get(i).getName(),
                        topicName)) {
                    mIds = mConfigTopics.getTopicList().get(i).getList();
                    mTopicListBean = mConfigTopics.getTopicList().get(i);
                    // The first topic with a matching name wins, and later duplicates are ignored.
                    return;
                }
            }
        } else {
            mIds = mTopicListBean.getList();
        }
    }

    @Override
    public List<CardItemData> parseData(String response) {
        List<CardItemData> cardItemDatas = new ArrayList<>();
        RespDrama drama = com.galvivo.utils.utils.GsonHelper.getInstance().fromJson(response, RespDrama.class);
        // A response that can't be parsed or has no list, or a missing topic, yields an empty
        // page rather than an error.
        if (mTopicListBean == null || drama == null || drama.getData() == null || drama.getData().getList() == null) {
            return cardItemDatas;
        }
        for (int i = 0; i < drama.getData().getList().size(); i++) {
            // Style maps to card type as follows: 0, 3 and 5 give 39, 1 gives 40, and 2, 4 and 6
            // give 41, while any other style keeps 800. For example, style 4 gives card type 41
            // inside the two-column grid that getLayoutManager picks for it.
            int type = 800;
            if (mTopicListBean.getStyle() == 0) {
                type = 39;
            }
            if (mTopicListBean.getStyle() == 1) {
                type = 40;
            }

            if (mTopicListBean.getStyle() == 2) {
                type = 41;
            }
            if (mTopicListBean.getStyle() == 3) {
                type = 39;
            }
            if (mTopicListBean.getStyle() == 4) {
                type = 41;
            }
            if (mTopicListBean.getStyle() == 5) {
                type = 39;
            }
            if (mTopicListBean.getStyle() == 6) {
                type = 41;
            }
            cardItemDatas.add(new CardItemData(type, drama.getData().getList().get(i)));
        }
        return cardItemDatas;
    }

    @Override
    public String getRequestUrl() {
        // brief=true is part of the fixed path, and the topic's ids travel separately as vodIds.
        return "api/v3/drama/list?brief=true";
    }


    /**
     * Keeps only the back button and the title. It has to be built after the content view is set,
     * or findViewById returns null.
     */
    class ViewHolder {

        TextView titleView;
        LinearLayout backLayout;

        ViewHolder(SwipeListActivity activity) {
            backLayout = (LinearLayout) activity.findViewById(R.id.layout_back);
            titleView = (TextView) activity.findViewById(R.id.tv_title);

            RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recycler_view);
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.layout_refresh);
            StatefulLayout stateLayout = (StatefulLayout) activity.findViewById(R.id.layout_state);
        }
    }

}
