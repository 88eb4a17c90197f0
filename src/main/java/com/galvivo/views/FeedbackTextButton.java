/*
 * A clickable text-and-drawable view that opens the feedback screen for one movie: setMovie stores
 * the id and name, and each click passes them to FragmentFeedbackHost.start together with a fixed
 * page label.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.module.personal.FragmentFeedbackHost;
import com.galvivo.views.widgets.TextDrawableView;

public class FeedbackTextButton extends TextDrawableView implements View.OnClickListener{

    /**
     * Stays -1, with a null name, until setMovie is called, and a click before then sends those
     * values.
     */
    private int mMovieId = -1;
    private String mMovieName;

    public FeedbackTextButton(Context context) {
        super(context);
        init();
    }

    public FeedbackTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedbackTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        FragmentFeedbackHost.start(getContext(), mMovieId, mMovieName, "电影观看页");
    }

    public void setMovie(int movieId, String movieName) {
        mMovieId = movieId;
        mMovieName = movieName;
    }
}
