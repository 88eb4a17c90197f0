/*
 * Player controller for short videos that supplies its own layout and gives callers access to the
 * mask view inside that layout.
 */
package com.galvivo.module.shortvideo;

import android.content.Context;
import android.view.View;

import com.galvivo.bird.R;
import com.galvivo.player.views.PlayerControllerImpl;

import org.jetbrains.annotations.Nullable;

public final class ShortPlayerController extends PlayerControllerImpl {


    public ShortPlayerController(@Nullable Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return (R.layout.short_player_controller);
    }


    /**
     * Looks up view_mask in the layout from getLayoutId on every call instead of caching it.
     */
    public final View getViewMask() {
        return this.findViewById(R.id.view_mask);
    }

}
