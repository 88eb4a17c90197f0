/*
 * Shows one drama as a tile with a cover thumbnail, a name and a formatted info line. bindData
 * keeps the drama and its id. A tap opens the detail player for that id, and a long press opens a
 * quick-info dialog for the drama object.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.LayoutStyleUtils;
import com.galvivo.views.DialogQuickShowMovieInfo;
import com.galvivo.views.MovieImageView;

public class MovieItemCardImpl extends AbsCardItemView implements View.OnClickListener, View.OnLongClickListener {


    /**
     * Stays -1 until the first successful bind, so a tap before that starts the player with -1.
     */
    private int dramaId = -1;

    private DramaBean drama;

    public ViewHolder holder;

    public MovieItemCardImpl(Context context) {
        super(context);
    }

    public MovieItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);

        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }


    @Override
    protected int getLayoutId() {
        // The inflated layout is whatever LayoutStyleUtils.toHorizontalLayout returns for the base
        // card layout.
        return LayoutStyleUtils.toHorizontalLayout(R.layout.vips_movie_card_impl);
    }

    static class ViewHolder {
        MovieImageView thumbView;
        TextView nameView;
        TextView infoView;

        ViewHolder(View view) {
            thumbView = (MovieImageView) view.findViewById(R.id.iv_thumb);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            infoView = (TextView) view.findViewById(R.id.tv_info);
        }
    }

    @Override
    public void onClick(View v) {
        // Uses the stored id rather than the drama, so this path never touches the drama object.
        ActivityDetailPlayer.start(getContext(), dramaId);
    }

    @Override
    public boolean onLongClick(View v) {
        // Passes the drama from the last bind, which is null if no bind has succeeded yet.
        DialogQuickShowMovieInfo.show(v.getContext(), drama);
        // Returning true consumes the long press, so the view's click handling does not run when
        // the touch is released.
        return true;
    }

    @Override
    public void bindData(CardItemData data) {
        // Null data or a null payload is ignored. The card then keeps its previous drama, id and
        // view contents.
        if (data == null || data.getData() == null) return;
        this.drama = (DramaBean) data.getData();

        // With no cover image the load is skipped, and the thumbnail keeps whatever it showed
        // before.
        if (drama.getCoverImage() != null)
            BirdImageLoader.load(holder.thumbView, drama.getCoverImage().getThumbnailPath());
        holder.infoView.setText(BirdFormatUtils.formatDramaInfo(drama));

        holder.nameView.setText(drama.getName());

        // The thumbnail view also receives the drama object itself, not just its image path.
        holder.thumbView.setDramaBean(drama);

        this.dramaId = drama.getId();
    }
}
