/*
 * Builds a vertical stack of topic cards from a configuration entry chosen by an XML attribute.
 * readAttributes captures the key, and initView looks up the topics stored under it and adds one
 * LiveRoomDynamicCardImpl for each open topic. The children's bindData sends no request, so their
 * rooms are fetched when refreshChildren calls onRefresh on them.
 */
package com.galvivo.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.utils.IRefreshInterface;

public class LiveRoomDynamicCardWrapImpl extends AbsCardItemView {

    private String configKey;
    private ConfigIndexTopics config;
    private LinearLayout contentLayout;
    public LiveRoomDynamicCardWrapImpl(Context context) {
        super(context);
    }

    public LiveRoomDynamicCardWrapImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomDynamicCardWrapImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void readAttributes(AttributeSet attrs) {
        super.readAttributes(attrs);
        // Without attributes the key stays null and is passed as null to the config lookup in
        // initView.
        if (attrs == null) {
            return ;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DynamicCard);
        configKey = typedArray.getString(R.styleable.DynamicCard_config_key);
        typedArray.recycle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_linear_layout;
    }

    @Override
    public void bindData(CardItemData data) {

    }

    @Override
    protected void initView(View rootView) {
        contentLayout = rootView.findViewById(R.id.layout_content);
        // The lookup uses the key captured in readAttributes; a missing entry or topic list leaves
        // the layout empty.
        config = (ConfigIndexTopics) GlobalConfig.getInstance().getConfig(configKey, ConfigIndexTopics.class, null);
        // Cleared first so each call rebuilds the list instead of adding to it.
        contentLayout.removeAllViews();
        if (config == null || config.getTopicList() == null) {
            return ;
        }

        for (int i = 0; i < config.getTopicList().size(); i++) {
            // Topics that are not open get no card at all.
            if (((ConfigIndexTopics.TopicListBean) config.getTopicList().get(i)).isOpen()) {
                LiveRoomDynamicCardImpl card = new LiveRoomDynamicCardImpl(getContext());
                card.setConfigKey(configKey);
                card.bindData(new CardItemData(config.getTopicList().get(i)));
                contentLayout.addView(card);
            }
        }
    }

    public void refreshChildren() {
        if (contentLayout != null) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                // Children that do not implement the refresh interface are skipped.
                if (contentLayout.getChildAt(i) instanceof IRefreshInterface) {
                    ((IRefreshInterface) contentLayout.getChildAt(i)).onRefresh();
                }
            }
        }
    }
}
