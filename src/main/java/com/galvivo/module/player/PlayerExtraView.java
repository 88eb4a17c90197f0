package com.galvivo.module.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdImageLoader;

/**
 * Layer over the player: the cover with its play button (until play is clicked), the pause
 * overlay, the share prompt once the free time is used up, and the back button. The static
 * helpers accept a null view and then do nothing.
 */
public class PlayerExtraView extends BaseLayout {

    public interface OnAdvListener {
        void onFinished();
    }

    public Holder holder;

    public PlayerExtraView(Context context) {
        super(context);
    }

    public PlayerExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_extra_view;
    }

    @Override
    protected void initView(View view) {
        holder = new Holder(view);
        holder.backImage.setOnClickListener(v -> {
            if (getContext() instanceof android.app.Activity) {
                ((android.app.Activity) getContext()).onBackPressed();
            }
        });
    }

    public void setBackButtonVisibly(boolean visible) {
        holder.backImage.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows the drama cover; its play button hides the cover and calls the listener.
     */
    public static void bindPlayClick(PlayerExtraView view, DramaBean drama, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        Holder holder = view.holder;
        holder.coverLayout.setVisibility(VISIBLE);
        if (drama != null && drama.getCoverImage() != null) {
            BirdImageLoader.load(holder.coverImage, drama.getCoverImage().getThumbnailPath(), R.color.color_black);
        }
        holder.playImage.setOnClickListener(v -> {
            holder.coverLayout.setVisibility(GONE);
            listener.onClick(v);
        });
    }

    public static void setPauseViewVisible(PlayerExtraView view, boolean visible) {
        if (view == null) {
            return;
        }
        view.holder.pauseLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * State 1 asks the viewer to share the drama to watch on; state 2 (shared) hides the prompt.
     */
    public static void setShareState(PlayerExtraView view, int state, DramaBean drama) {
        if (view == null) {
            return;
        }
        view.holder.shareLayout.setVisibility(state == 1 ? VISIBLE : GONE);
        view.holder.shareButton.setOnClickListener(v -> {
            if (drama != null) {
                ActivityShare.startWithMovie(v.getContext(), drama.getName(), drama.getId());
            }
        });
    }

    public static void setExtraVisible(PlayerExtraView view, boolean visible) {
        if (view == null) {
            return;
        }
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * No start ad plays over the player here, so the listener hears at once that it finished.
     */
    public static void setAdvListener(PlayerExtraView view, OnAdvListener listener) {
        if (view == null || listener == null) {
            return;
        }
        view.post(listener::onFinished);
    }

    public static class Holder {
        public FrameLayout coverLayout;
        ImageView coverImage;
        View playImage;
        View backImage;
        View pauseLayout;
        View shareLayout;
        View shareButton;

        Holder(View view) {
            coverLayout = view.findViewById(R.id.layout_cover);
            coverImage = view.findViewById(R.id.iv_cover);
            playImage = view.findViewById(R.id.iv_play);
            backImage = view.findViewById(R.id.iv_back);
            pauseLayout = view.findViewById(R.id.layout_pause);
            shareLayout = view.findViewById(R.id.layout_share);
            shareButton = view.findViewById(R.id.tv_share);
        }
    }
}
