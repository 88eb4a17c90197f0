/*
 * Shows a grid of either actor or tag cards built from JSON kept in the global config, without
 * building a request of its own. The launch extra "type" picks the source. 0 selects the actors
 * config and card type 37, and any other value selects the tags config and card type 38.
 * doInitialize reads the extra and both config strings, then gives the chosen string to the list
 * helper as a successful response. parseData turns JSON of that shape into cards.
 */
package com.galvivo.module.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.SwipeListFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.utils.OnClickFilteListener;
import com.galvivo.views.StatefulLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityTagsAndActors extends SwipeListFragmentActivity {
    private ViewHolder mHolder;
    private int mType = 0; // 请求标签 0 、1 类型
    private String mConfigActors;
    private String mConfigTags;

    /**
     * Launch with type 0 for the actors list. doInitialize reads the extra back with 0 as its
     * default, so a missing extra also gives actors.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, ActivityTagsAndActors.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tags_and_actors;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The column count comes from the device helper, not from the type.
        return new GridLayoutManager(getBaseContext(), com.galvivo.utils.DeviceCompatHelper.getInstance().getStandardTier());
    }

    /**
     * Paging, pull-to-refresh and the automatic first request are all off, because the whole list
     * is the one config string given in doInitialize.
     */
    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public boolean isStartRequest() {
        return false;
    }

    @Override
    public void doInitialize() {
        mHolder = new ViewHolder(this);
        // This has to be read before the title and the list are set, since both branch on mType.
        mType = getIntent().getIntExtra("type", 0);
        mHolder.titleView.setText(mType == 0 ? "热门演员列表" : "热门频道列表");
        mConfigActors = com.galvivo.global.GlobalConfig.getInstance().getString("config.index.actors", null);
        mConfigTags = com.galvivo.global.GlobalConfig.getInstance().getString("config.index.tags", null);

        mHolder.backLayout.setOnClickListener(new OnClickFilteListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The chosen config string is passed to the list helper as if it were a server response. A
        // config key that is absent passes null.
        mListHelper.onRequestSuccess(mType == 0 ? mConfigActors : mConfigTags
                , true);
    }

    @Override
    public List<CardItemData> parseData(String response) {
        List<CardItemData> cardItemDatas = new ArrayList<>();
        // Both configs are read with the same ConfigIndexModels shape, and its tag list supplies
        // the items for either type.
        ConfigIndexModels models = com.galvivo.utils.utils.GsonHelper.getInstance().fromJson(response, ConfigIndexModels.class);
        if (models == null) return cardItemDatas;
        for (int i = 0; i < models.getTagList().size(); i++) {
            cardItemDatas.add(new CardItemData(mType == 0 ? 37 : 38, models.getTagList().get(i)));
        }
        return cardItemDatas;
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    class ViewHolder {

        TextView titleView;
        LinearLayout backLayout;

        ViewHolder(Activity activity) {
            backLayout = (LinearLayout) activity.findViewById(R.id.layout_back);
            titleView = (TextView) activity.findViewById(R.id.tv_title);

            RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recycler_view);
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.layout_refresh);
            StatefulLayout stateLayout = (StatefulLayout) activity.findViewById(R.id.layout_state);
        }
    }
}
