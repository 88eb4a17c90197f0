/*
 * One sliding row that shows a detected link: its title, the URL, a type badge and an icon tinted
 * per URL. LEFT is the revealed state and RIGHT the collapsed one. scheduleHide reveals the row
 * and posts a single collapse through the handler, replacing any pending one. Tapping a collapsed
 * row reveals it and collapses its siblings through the owning PopLayout; tapping a revealed row
 * opens the download dialog.
 */
package com.galvivo.module.web.pop;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;
import com.galvivo.module.web.UrlModel;
import com.galvivo.module.web.WebUrlTools;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.views.download.DialogDownloadAdd;
import com.galvivo.views.widgets.drawer.DrawerAnimation;
import com.galvivo.views.widgets.drawer.DrawerListener;
import com.galvivo.views.widgets.drawer.DrawerView;

public class PopView extends DrawerView implements View.OnClickListener {
    private View itemView;

    private ViewHolder holder;

    private PopLayout popLayout;

    private IThunderProvider thunderProvider;

    private String url;

    /**
     * Bound to the looper of the thread that builds the view; runs the delayed collapse.
     */
    Handler handler = new Handler();

    /**
     * Kept as one instance so that removeCallbacks in scheduleHide can cancel the previous
     * collapse.
     */
    Runnable hideRunnable = () -> collapse();

    public PopView(@NonNull Context context, PopLayout layout) {
        super(context);
        this.popLayout = layout;
        initViews();
    }

    protected void initViews() {
        thunderProvider = ComponentManager.getInstance().getProvider(IThunderProvider.class);
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_pop_message, null);
        holder = new ViewHolder(itemView);
        addView(itemView);
    }

    /**
     * Must run before the row is added to PopLayout, since lookups there read url. url must not be
     * null.
     */
    public void bind(UrlModel model, String url) {
        String tvshowName = model.title;
        this.url = url;
        holder.name.setText(tvshowName);
        holder.ext.setText(url);

        // The type badge is set only when the model has a non-empty link.
        String clientId = model.link;
        if (clientId != null && clientId.length() > 0) {
            holder.iconText.setText(WebUrlTools.getFileType(url));
        }

        // The color key is the first half of the URL, e.g. the first 10 characters of a
        // 20-character URL, so URLs sharing that half share a color.
        String id = url.substring(0, url.length() / 2);
        holder.icon.setColorFilter(WebUrlTools.getColorFor(id));
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        STATE state = getState();
        // A collapsed row is revealed for five seconds instead of the usual two.
        if (state == STATE.RIGHT) {
            scheduleHide(5000);
            popLayout.hideOthers(this);
        } else {
            // For a revealed row, the dialog shows the path the provider gives for url, with its
            // buttons shown as BirdFormatUtils allows.
            DialogDownloadAdd dialogDownloadAdd = new DialogDownloadAdd(getContext());
            String downloadUrl = thunderProvider.getLocalPath(url);
            dialogDownloadAdd.setContent(downloadUrl);
            dialogDownloadAdd.setSubmitVisible(BirdFormatUtils.canSubmit(downloadUrl));
            dialogDownloadAdd.setCancelVisible(BirdFormatUtils.canCancel(downloadUrl));
            dialogDownloadAdd.show();

        }
    }

    public void scheduleHide(int delay) {
        if (getState() == STATE.RIGHT) {
            animateToLeft(null);
        }
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, delay);
    }

    @Override
    public void animateToLeft(DrawerListener listener) {
        // resetPosition runs first unless the row is already LEFT; the row then slides left by its
        // measured width from its current x.
        if (currentState != STATE.LEFT) {
            resetPosition();
        }
        getBaseView().setVisibility(VISIBLE);
        final DrawerAnimation animation = new DrawerAnimation(this, (int) getX(),
                (int) getX() - getMeasuredWidth(), false, STATE.LEFT);
        animation.setDuration(duration);
        animation.setDrawerListener(listener);
        animation.play();
        holder.name.requestFocus();

    }

    @Override
    public void animateToRight(DrawerListener listener) {
        if (currentState != STATE.RIGHT) {
            resetPosition();
        }
        getBaseView().setVisibility(VISIBLE);
        // Moves right by the row's width less 60 times dp, so the row is not shifted by a full
        // width.
        final DrawerAnimation animation = new DrawerAnimation(this, (int) getX(),
                (int) getX() + getMeasuredWidth() - (60 * dp), false, STATE.RIGHT);
        animation.setDuration(duration);
        animation.setDrawerListener(listener);
        animation.play();
        holder.name.clearFocus();
    }

    public String getUrl() {
        return url;
    }

    public void collapse() {
        STATE state = getState();
        // Only a revealed row collapses; on a collapsed row this does nothing, so hideOthers can
        // call it on every sibling.
        if (state != STATE.LEFT) {
            return;
        }

        animateToRight(null);
    }

    class ViewHolder {
        ImageView icon;
        TextView iconText;
        TextView name;
        TextView ext;

        ViewHolder(View v) {
            icon = (ImageView) v.findViewById(R.id.iv_icon);
            iconText = (TextView) v.findViewById(R.id.tv_icon);
            name = (TextView) v.findViewById(R.id.name);
            ext = (TextView) v.findViewById(R.id.tv_ext);
            LinearLayout info = (LinearLayout) v.findViewById(R.id.info);
            ImageView iconRight = (ImageView) v.findViewById(R.id.iv_right);
            FrameLayout layoutRight = (FrameLayout) v.findViewById(R.id.layout_right);
        }
    }
}
