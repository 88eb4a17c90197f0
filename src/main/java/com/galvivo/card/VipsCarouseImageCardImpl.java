/*
 * Shows one VIP carousel entry (cover, title and description) and opens the detail player for its
 * product when tapped. bindData reads the numeric id from the start of the bean's comma-separated
 * id string into productId, which onClick later passes on. The click listener is attached only
 * after that parse and the binding succeed.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.ConfigVipCarousel;
import com.galvivo.utils.BirdImageLoader;

public class VipsCarouseImageCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder viewHolder;
    /**
     * Stays -1 until a bind parses an id; a bind that returns early or throws keeps the previous
     * value.
     */
    public int productId = -1;

    public VipsCarouseImageCardImpl(Context context) {
        super(context);
    }

    public VipsCarouseImageCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipsCarouseImageCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vips_carouse_image_view_impl;
    }

    @Override
    protected void initView(View  itemView){
        viewHolder = new ViewHolder(itemView);
    }

    @Override
    public void bindData(CardItemData itemData){
        if (itemData == null || itemData.getData() == null){
            return;
        }

        // Unchecked cast: the item's data must be a ConfigVipCarousel.ListBean.
        ConfigVipCarousel.ListBean bean = (ConfigVipCarousel.ListBean) itemData.getData();
        if (TextUtils.isEmpty(bean.getId())){
            return;
        }

        try {
            // Only the first comma-separated part counts, so an id of "42,7" gives 42. A
            // non-numeric part throws NumberFormatException, which is caught below and skips the
            // text binding and listener setup.
            productId = Integer.parseInt(bean.getId().split(",")[0]);

            // Without a cover the loader is not called, so the image view keeps whatever it showed
            // before.
            if (bean.getCover() != null){
                BirdImageLoader.load(viewHolder.thumbImage, bean.getCover());
            }
            viewHolder.nameText.setText(bean.getTitle());
            viewHolder.desText.setText(bean.getDes());

            // Reached only when the parse and binding above complete without throwing.
            setOnClickListener(this);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Uses whatever productId the last successful bind stored.
        ActivityDetailPlayer.start(getContext(), productId);
    }

    static class ViewHolder {
        ImageView thumbImage;
        TextView nameText;
        TextView desText;

        ViewHolder(View view){
            thumbImage = view.findViewById(R.id.iv_thumb);
            nameText = view.findViewById(R.id.tv_name);
            desText = view.findViewById(R.id.tv_des);

            LinearLayout layoutTitle = view.findViewById(R.id.layout_title);
        }
    }
}
