/*
 * A card for one episode in a download picker. It shows the episode title and a price label. In
 * edit mode a tap toggles the item's checked flag, restyles the card and posts card event 1. Two
 * prices are read once per card in initViews through BirdVipControl.getConsumeCost, with codes 2
 * and 4. bindData chooses between them by whether the drama is VIP.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdVipControl;

public class EpisodeSelectorCardImpl extends AbsCardItemView implements View.OnClickListener
{
    private ViewHolder viewHolder;
    private CardItemData cardItem;
    /**
     * Read once when the card is built, so later rebinds reuse these values.
     */
    private int normalPrice, vipPrice;
    
    private DramaBean drama;
    private DramaVideosBean videoBean;
    
    public EpisodeSelectorCardImpl(Context context)
    {
        super(context);
    }
    
    /**
     * Selected shows white text on the layout's selected state. Unselected shows black text.
     */
    private void setViewSelected(boolean selected)
    {
        viewHolder.contentLayout.setSelected(selected);
        viewHolder.nameText.setTextColor(getResources().getColor(selected ? R.color.white : R.color.color_black));
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.episode_selector_cardimpl;
    }
    
    @Override
    public void onClick(View v)
    {
        if (cardItem == null) return;
        // contentLayout is enabled only in edit mode, so taps outside edit mode do not reach this
        // point.
        cardItem.setChecked(!cardItem.isChecked());
        setViewSelected(cardItem.isChecked());
        // Posted after every toggle, whether the item was checked or unchecked.
        postEvent(1);
    }
    
    public EpisodeSelectorCardImpl(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    protected void initViews(View rootView)
    {
        viewHolder = new ViewHolder(rootView);
        viewHolder.contentLayout.setOnClickListener(this);
        normalPrice = BirdVipControl.getConsumeCost(2);
        // Code 4 gives the VIP price and code 2 the normal one, as used in bindData.
        vipPrice = BirdVipControl.getConsumeCost(4);
    }
    
    public EpisodeSelectorCardImpl(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public void bindData(CardItemData cardItem)
    {
        this.cardItem = cardItem;
        // Restored from the item on every bind, so the look follows the data rather than an
        // earlier binding.
        setViewSelected(cardItem.isChecked());
        // extra must be a DramaBean and the data must be a DramaVideosBean, or the casts throw.
        this.drama = (DramaBean) cardItem.extra;
        this.videoBean = (DramaVideosBean) cardItem.getData();
        viewHolder.nameText.setText(videoBean.getTitle());
        viewHolder.contentLayout.setEnabled(cardItem.isEditMode());
        // The download label shows only outside edit mode.
        viewHolder.downloadText.setVisibility(cardItem.isEditMode() ? GONE : VISIBLE);
        viewHolder.vipText.setVisibility(GONE);
        // For a VIP drama with a VIP price of 20, the label reads "20金币". A price of 0 or less
        // reads "免费".
        int price = drama.isVip() ? vipPrice : normalPrice;
        viewHolder.castText.setText(price > 0 ? price + "金币" : "免费");
    }
    
    /**
     * Holds the title, VIP, price and download labels, plus the tappable content layout.
     */
    static class ViewHolder
    {
        TextView nameText, vipText, castText, downloadText;
        RelativeLayout contentLayout;
        
        ViewHolder(View rootView)
        {
            nameText = rootView.findViewById(R.id.tv_name);
            vipText = rootView.findViewById(R.id.tv_vip);
            castText = rootView.findViewById(R.id.tv_cast);
            downloadText = rootView.findViewById(R.id.tv_download);
            contentLayout = rootView.findViewById(R.id.layout_content);
        }
    }
}
