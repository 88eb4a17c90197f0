/*
 * Plays one URL full screen. start puts the URL into the "playUrl" extra, and doOnCreate reads it
 * back, sets up the player controller with type 0 and hands the URL to setVideoPathDelayed.
 * onDestroy destroys the player after the base class has finished its own teardown.
 */
package com.galvivo.player;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.galvivo.base.BaseActivity;

public class HivePlayerActivity extends BaseActivity
{

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, HivePlayerActivity.class);
        intent.putExtra("playUrl", url);
        context.startActivity(intent);
    }

    private ViewHolder mViewHolder;
    private String mVideoUri;

    static class ViewHolder
    {
        HiveVideoPlayer player;

        ViewHolder(AppCompatActivity activity) {
            player = activity.findViewById(R.id.video_player);
        }

    }

    @Override
    protected void doOnCreate() {
        mViewHolder = new ViewHolder(this);
        mViewHolder.player.setupController(0);
        mVideoUri = getIntent().getStringExtra("playUrl");
        mViewHolder.player.setVideoPathDelayed(mVideoUri);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hive_player_activity;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the player is destroyed last.
        mViewHolder.player.destroy();
    }
}
