/*
 * Builds the feed's topic sections from a global config entry whose key comes from the config_key
 * layout attribute. bindData ignores item data; the content comes only from loadData, which clears
 * the sections and adds one FeedIndexDynamicCardImpl for each open topic. Each section loads its
 * own page. Its callback sets hasData and passes the dramas to this card's own listener.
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
import com.galvivo.net.data.RespDrama;

/**
 * One FeedIndexDynamicCardImpl for each open topic of the config named by the config_key
 * attribute. The listener hears each section's dramas.
 */
public class FeedIndexDynamicCardWrapImpl extends AbsCardItemView {

    public interface OnDynamicDataLoadListener {
        void onDataLoaded(RespDrama drama);
    }

    /**
     * Null when the view is made without attributes.
     */
    private String configKey;
    private LinearLayout contentLayout;
    private OnDynamicDataLoadListener listener;
    /**
     * Set when any section's request returns a non-null list, even an empty one; cleared at the
     * start of each loadData.
     */
    private boolean hasData = false;

    public FeedIndexDynamicCardWrapImpl(Context context) {
        super(context);
    }

    public FeedIndexDynamicCardWrapImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexDynamicCardWrapImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void readAttributes(AttributeSet attrs) {
        super.readAttributes(attrs);
        if (attrs == null) {
            return;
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
    protected void initView(View rootView) {
        contentLayout = rootView.findViewById(R.id.layout_content);
    }

    @Override
    public void bindData(CardItemData data) {
    }

    public void setOnDynamicDataLoadListener(OnDynamicDataLoadListener listener) {
        this.listener = listener;
    }

    /**
     * True once a section has shown dramas since the last loadData.
     */
    public boolean hasData() {
        return hasData;
    }

    /**
     * Rebuilds the sections from the config; each loads its first page.
     */
    public void loadData() {
        // Cleared before the rebuild, so hasData reports only sections loaded from this call on.
        hasData = false;
        contentLayout.removeAllViews();
        // null is the default, so a missing or unreadable entry leaves no sections at all.
        ConfigIndexTopics config = (ConfigIndexTopics) GlobalConfig.getInstance().getConfig(configKey, ConfigIndexTopics.class, null);
        if (config == null || config.getTopicList() == null) {
            return;
        }
        for (int i = 0; i < config.getTopicList().size(); i++) {
            ConfigIndexTopics.TopicListBean topic = (ConfigIndexTopics.TopicListBean) config.getTopicList().get(i);
            // Closed topics get no section.
            if (!topic.isOpen()) continue;
            FeedIndexDynamicCardImpl card = new FeedIndexDynamicCardImpl(getContext());
            card.setOnDynamicDataLoadListener(drama -> {
                hasData = true;
                if (listener != null) listener.onDataLoaded(drama);
            });
            contentLayout.addView(card);
            // The section is attached before bindData, which starts its request straight away.
            card.bindData(new CardItemData(topic));
        }
    }
}
