/*
 * A dialog previews a drama: its cover, name, cast, info line, rating and an intro that can be
 * collapsed. show vibrates on Android O and later, then only for an Activity context and a
 * non-null drama creates the dialog, binds the drama and shows it. Tapping the info area toggles
 * the intro between 2 and 10 lines and shows or hides the director. Any other wired tap closes the
 * dialog and opens the detail player for the bound id.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.widgets.RatingBar;
import com.galvivo.views.widgets.RectRelativeLayout;

public class DialogQuickShowMovieInfo extends Dialog implements View.OnClickListener {
    /**
     * -1 until bindMovieInfo runs; passed to ActivityDetailPlayer on tap.
     */
    protected int dramaId = -1;

    public DramaBean movie;
    private ViewHolder holder;
    private View contentView;

    public DialogQuickShowMovieInfo(Context context) {
        super(context);
        // A transparent window background lets only the layout's own shape show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_quick_show_movie_info, null);
        setContentView(contentView);
        // Clicks on the root view and the wrapper fall to the else branch in onClick, which opens
        // the player.
        contentView.setOnClickListener(this);
        holder = new ViewHolder(contentView);
        holder.infoLayout.setOnClickListener(this);
        holder.wrapper.setOnClickListener(this);
    }

    /**
     * Fills every field from the drama and resets the intro to collapsed (2 lines, unselected,
     * director hidden), so each bind starts collapsed. The cover loads only when present, with a
     * translucent black placeholder.
     */
    public void bindMovieInfo(DramaBean video) {
        movie = video;
        holder.name.setText(video.getName());
        if (movie.getCoverImage() != null) {
            BirdImageLoader.load(holder.thumb, movie.getCoverImage().getThumbnailPath(), R.color.color_black_translucence);
        }
        holder.name.setText(movie.getName());
        dramaId = movie.getId();
        holder.actor.setText("演员：" + movie.getActor());
        holder.director.setText("导演：" + movie.getDirector());
        holder.info.setText(BirdFormatUtils.formatDramaInfo(movie));
        holder.movieName.setText(movie.getName());
        // bindRating fills both the bar and the text from the star value.
        BirdFormatUtils.bindRating(holder.ratingBar, holder.rating, movie.getStars());
        holder.detail.setText(Html.fromHtml(movie.getIntro()));
        holder.detail.setMaxLines(2);
        holder.detail.setSelected(false);
        holder.director.setVisibility(View.GONE);
        // Clears the thumb's score badge and turns off its new tag.
        holder.thumbLayout.setScoreText("");
        holder.thumbLayout.setNewTagTextEnable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_info) {
            // The detail view's selected state is the expanded flag.
            if (holder.detail.isSelected()) {
                holder.detail.setMaxLines(2);
                holder.detail.setSelected(false);
                holder.director.setVisibility(View.GONE);
            } else {
                holder.detail.setMaxLines(10);
                holder.detail.setSelected(true);
                holder.director.setVisibility(View.VISIBLE);
            }
        } else {
            // Dismisses before starting the player, using the id saved at bind time.
            dismiss();
            ActivityDetailPlayer.start(getContext(), dramaId);
        }
    }

    static class ViewHolder {
        ImageView thumb;
        TextView name;
        TextView movieName;
        TextView info;
        TextView actor;
        TextView detail;
        RoundCoverLayout thumbLayout;
        RectRelativeLayout wrapper;
        RatingBar ratingBar;
        TextView rating;
        LinearLayout infoLayout;
        TextView director;

        ViewHolder(View view) {
            thumb = view.findViewById(R.id.iv_thumb);
            name = view.findViewById(R.id.tv_name);
            movieName = view.findViewById(R.id.tv_movie_name);
            info = view.findViewById(R.id.tv_info);
            actor = view.findViewById(R.id.tv_actor);
            detail = view.findViewById(R.id.tv_detail);
            thumbLayout = view.findViewById(R.id.layout_thumb);
            wrapper = view.findViewById(R.id.layout_wrapper);
            ratingBar = view.findViewById(R.id.rating_movie);
            rating = view.findViewById(R.id.tv_movie_rating);
            infoLayout = view.findViewById(R.id.layout_info);
            director = view.findViewById(R.id.tv_director);
        }
    }

    /**
     * The waveform alternates off and on times in milliseconds (0 off, 100 on, 0 off, 100 on),
     * giving two 100 ms pulses; -1 means no repeat. It runs before the context and null checks, so
     * it vibrates even when no dialog is shown.
     */
    public static void show(Context context, DramaBean movie) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(android.os.VibrationEffect.createWaveform(new long[]{0, 100, 0, 100}, -1));
        }
        if (context instanceof Activity) {
            if (movie == null) {
                return;
            }
            DialogQuickShowMovieInfo dialog = new DialogQuickShowMovieInfo(context);
            dialog.bindMovieInfo(movie);
            dialog.show();
        }
    }
}
