/*
 * Shows a filter screen that hosts a FragmentFilter and sets its own title from a type code passed
 * in the Intent. start packs the type, a map of base query parameters and a title flag into
 * extras. doOnCreate reads them back, hands the map to the fragment, and sets the title and the
 * VIP tip's visibility. It also preselects category and sort order from the map. When the flag is
 * set, a non-empty searchActor entry replaces the type's title.
 */
package com.galvivo.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.base.SwipeFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.views.VipTipLayout;

import java.util.HashMap;

/**
 * 筛选界面
 */
public class ActivityFilter extends SwipeFragmentActivity implements View.OnClickListener {
   
    /**
     * Codes sent in the "type" extra; doOnCreate maps each one to a title, and only TYPE_VIPS
     * shows the VIP tip.
     */
    public final static int TYPE_ACTORS = 4;
    public final static int TYPE_CATEGORY = 1;
    public final static int TYPE_CLASSES = 3;
    public final static int TYPE_ORDER = 5;
    public final static int TYPE_VIPS = 2;
 

    private FragmentFilter mFragmentFilter;
    private ViewHolder mViewHolder;


    private int mType;

    private HashMap<String, String> mBaseParams;



    /**
     * Same as the four-argument start with isSetTitle false, so the title comes from the type
     * alone.
     */
    public static void start(Context context, int type, HashMap<String, String> baseParams) {

        ActivityFilter.start(context, type, baseParams, false);
    }

    public static void start(Context context, int type, HashMap<String, String> baseParams, boolean isSetTitle) {
        Intent intent = new Intent(context, ActivityFilter.class);
        // HashMap is Serializable, so it can travel as an extra and be read back with
        // getSerializableExtra.
        intent.putExtra("baseParams", baseParams);
        intent.putExtra("type", type);
        intent.putExtra("isSetTitle", isSetTitle);
        context.startActivity(intent);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter;
    }



    @Override
    protected void doOnCreate(Bundle bundle) {
        mViewHolder = new ViewHolder(this);

        mFragmentFilter = new FragmentFilter();
        // A missing type extra defaults to TYPE_CATEGORY; a code outside 1..5 leaves the layout's
        // own title and tip visibility unchanged.
        mType = getIntent().getIntExtra("type", TYPE_CATEGORY);
        mBaseParams = (HashMap<String, String>) getIntent().getSerializableExtra("baseParams");
        // The map is set on the fragment before the transaction commits, so it is in place when
        // the fragment attaches.
        mFragmentFilter.setBaseParams(mBaseParams);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.layout_filter, mFragmentFilter);
        transaction.commit();
        mViewHolder.backButton.setOnClickListener(this);

        if (mType == TYPE_CATEGORY) {
            mViewHolder.vipTipLayout.setVisibility(View.GONE);
            mViewHolder.titleView.setText("影片筛选");
        } else if (mType == TYPE_VIPS) {
            mViewHolder.vipTipLayout.setVisibility(View.VISIBLE);
            mViewHolder.titleView.setText("会员优选");
        } else if (mType == TYPE_CLASSES) {
            mViewHolder.vipTipLayout.setVisibility(View.GONE);
            mViewHolder.titleView.setText("频道电影");
        } else if (mType == TYPE_ACTORS) {
            mViewHolder.vipTipLayout.setVisibility(View.GONE);
            mViewHolder.titleView.setText("演员电影");
        } else if (mType == TYPE_ORDER) {
            mViewHolder.vipTipLayout.setVisibility(View.GONE);
            mViewHolder.titleView.setText("播放排行榜");
        }
       
        // Runs after the type branch so that a search actor name overrides the type's title.
        handleSearchActor();

        // mBaseParams must be non-null here; only non-empty typeId and orderBy values are
        // forwarded as preselections.
        String typeId = mBaseParams.get("typeId");
        String orderBy = mBaseParams.get("orderBy");
        if (!TextUtils.isEmpty(typeId))
            mFragmentFilter.setSelectedCategory(typeId);
        if (!TextUtils.isEmpty(orderBy)) {
            mFragmentFilter.setSelectedOrderBy(orderBy);
        }

    }

    private void handleSearchActor() {
        boolean isSetTitle = getIntent().getBooleanExtra("isSetTitle", false);
        if (!isSetTitle) {
            return;
        }

        if (null != mBaseParams) {
            String searchActor = mBaseParams.get("searchActor");
            if (!TextUtils.isEmpty(searchActor)) {
                mViewHolder.titleView.setText(searchActor);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
        }

    }

    static class ViewHolder {
        LinearLayout backButton;
        TextView titleView;
        VipTipLayout vipTipLayout;
        FrameLayout filterLayout;

        ViewHolder(BaseFragmentActivity activity) {
            backButton = activity.findViewById(R.id.layout_back);
            filterLayout = activity.findViewById(R.id.layout_filter);
            titleView = activity.findViewById(R.id.tv_title);
            vipTipLayout = activity.findViewById(R.id.layout_vips_btn);
        }
    }

}
