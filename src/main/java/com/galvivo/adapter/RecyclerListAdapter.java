package com.galvivo.adapter;

import android.content.Context;

/**
 * A card adapter made for one screen.
 */
public class RecyclerListAdapter extends RecyclerAdapter {

    public RecyclerListAdapter(Context context) {
    }
}
