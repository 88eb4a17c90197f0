/*
 * Inflates layouts through one swap point: when GCDefaultConst reports the horizontal style, seven
 * card layouts are replaced by their horizontal versions before inflation. All other layout ids
 * pass through unchanged.
 */
package com.galvivo.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvivo.bird.R;

public class LayoutStyleUtils {

    public static View inflate2(Context ctx, int id) {
        // With a null parent the view comes back unattached, and the root's layout params are not
        // applied.
        return inflateWithParent(ctx, id, null);
    }

    public static View inflateWithParent(Context ctx, int id, ViewGroup parent) {
        id = toHorizontalLayout(id);
        // A non-null parent makes the inflater attach the view and return the parent instead of
        // the new view.
        return LayoutInflater.from(ctx).inflate(id, parent);
    }


    /**
     * Each check compares against a distinct source id, so a replaced id never matches a later
     * check and no chained swap can occur.
     */
    public static int toHorizontalLayout(int id) {
        if (GCDefaultConst.isHorizontalLayout()) {
            if (id == R.layout.feed_grid_hits_card_item) {
                id = R.layout.feed_grid_hits_horiz_card_item;
            }

            if (id == R.layout.vips_movie_card_impl) {
                id = R.layout.vips_movie_card_horiz_impl;
            }

            if (id == R.layout.feed_grid_card_item) {
                id = R.layout.feed_grid_card_horiz_item;
            }

            if (id == R.layout.vips_horizontal_card_item) {
                id = R.layout.vips_horizontal_horiz_card_item;
            }

            if (id == R.layout.search_movie_card_impl) {
                id = R.layout.search_movie_horiz_card_impl;
            }

            if (id == R.layout.find_movie_item_card_impl) {
                id = R.layout.find_movie_item_card_horiz_impl;
            }

            if (id == R.layout.planet_movie_2_impl) {
                id = R.layout.planet_movie_2_horiz_impl;
            }
        }
        return id;
    }

}
