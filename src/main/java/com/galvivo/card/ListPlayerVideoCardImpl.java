/*
 * Renders a drama as a card in a list whose items can host a floating video player. Taps on the
 * cover and on the bottom bar are debounced and passed to sendEvent together with the bound drama.
 * The IListFloatItemInterface methods give the list the cover view to anchor the player on and the
 * URI to play. bindData stores the drama that both the click handler and getFloatPlayUri read.
 */
package com.galvivo.card;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.list_video.IListFloatItemInterface;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.widgets.RectRelativeLayout;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class ListPlayerVideoCardImpl extends AbsCardItemView implements View.OnClickListener,
        IListFloatItemInterface {

    /**
     * Time of the last accepted click, in milliseconds; only accepted clicks update it.
     */
    private long lastClickTime;

    private ViewHolder holder;

    private DramaBean drama;

    public ListPlayerVideoCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_player_video_card_impl;
    }

    @Override
    public void onClick(View v) {
        // Clicks less than 200 ms after the last accepted one are dropped. If a click was accepted
        // at 1000, one at 1150 is ignored and one at 1250 goes through.
        if (System.currentTimeMillis() - lastClickTime < 200) {
            // 快速点击
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // The cover sends event 1001 and the bottom bar sends 1002, each carrying the bound drama.
        // A click on the root passes the debounce and resets its time but matches neither id.
        if (v.getId() == R.id.iv_thumb) {
            sendEvent(1001, drama);
        }
        if (v.getId() == R.id.layout_bottom) {
            sendEvent(1002, drama);
        }
    }

    @Override
    public View getFloatAnchorView() {
        // The cover view is the view the floating player is anchored to.
        return holder.thumbView;
    }

    @Override
    public Uri getFloatPlayUri() {
        // Null or empty videos gives no URI. Only the first video is used.
        if (drama.getVideos() == null || drama.getVideos().isEmpty()) {
            return null;
        }
        // The path is parsed as given, and the first list entry must be a DramaVideosBean.
        return Uri.parse(((DramaVideosBean) drama.getVideos().get(0)).getPath());
    }

    public ListPlayerVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View root) {
        root.setOnClickListener(this);
        holder = new ViewHolder(this);
        holder.thumbView.setOnClickListener(this);
        holder.bottomLayout.setOnClickListener(this);
    }

    public ListPlayerVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(CardItemData data) {
        drama = (DramaBean) data.getData();
        holder.nameView.setText(data.getData() + "");
        if (drama.getCoverImage() != null) {
            BirdImageLoader.load(holder.thumbView, drama.getCoverImage().getThumbnailPath());
        }
        holder.nameView.setText(drama.getName());
        // Spaces are stripped from the brief before it is parsed as HTML, and the brief must not
        // be null.
        holder.desView.setText(Html.fromHtml(drama.getBrief().replace(" ","")));
        drama.getId();
        // Logs the position and name at error level on every bind.
        DebugLog.e("ListPlayerVideoCardImpl", " Position=" + data.getPosition() + " name"
                + drama.getName()+ " ");
    }

    static class ViewHolder {
        ImageView thumbView;

        TextView nameView;

        TextView desView;

        LinearLayout bottomLayout;

        ViewHolder(View root) {
            thumbView = (ImageView) root.findViewById(R.id.iv_thumb);
            RectRelativeLayout wrapperLayout = (RectRelativeLayout) root.findViewById(R.id.layout_wrapper);
            nameView = (TextView) root.findViewById(R.id.tv_name);
            desView = (TextView) root.findViewById(R.id.tv_des);
            bottomLayout = (LinearLayout) root.findViewById(R.id.layout_bottom);
        }
    }
}
