package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galvivo.bird.R;

/**
 * Tip bar over the VIP picks list of the filter screen, telling that its films are for members.
 */
public class VipTipLayout extends LinearLayout {

    public VipTipLayout(Context context) {
        this(context, null);
    }

    public VipTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_vip_tip_layout, this, true);
    }
}
