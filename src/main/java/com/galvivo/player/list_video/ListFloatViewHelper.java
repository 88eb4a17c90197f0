package com.galvivo.player.list_video;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Finds, from a view inside a list row, the row's float item, the row itself and the list, and
 * tells whether a view still shows inside the list. Searches walk up the parents from the given
 * depth, at most MAX_DEPTH levels.
 */
public class ListFloatViewHelper {

    private static final int MAX_DEPTH = 12;
    private static final ListFloatViewHelper INSTANCE = new ListFloatViewHelper();

    public static ListFloatViewHelper getInstance() {
        return INSTANCE;
    }

    public IListFloatItemInterface findFloatItem(View view, int depth) {
        if (view == null || depth > MAX_DEPTH) {
            return null;
        }
        if (view instanceof IListFloatItemInterface) {
            return (IListFloatItemInterface) view;
        }
        ViewParent parent = view.getParent();
        return parent instanceof View ? findFloatItem((View) parent, depth + 1) : null;
    }

    /**
     * The direct child of the RecyclerView that holds the view.
     */
    public View findListItemView(View view, int depth) {
        if (view == null || depth > MAX_DEPTH) {
            return null;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof RecyclerView) {
            return view;
        }
        return parent instanceof View ? findListItemView((View) parent, depth + 1) : null;
    }

    public View findRecyclerView(View view, int depth) {
        if (view == null || depth > MAX_DEPTH) {
            return null;
        }
        if (view instanceof RecyclerView) {
            return view;
        }
        ViewParent parent = view.getParent();
        return parent instanceof View ? findRecyclerView((View) parent, depth + 1) : null;
    }

    /**
     * True while some of the view lies within the list's bounds on screen.
     */
    public boolean isVisibleInList(RecyclerView list, View view) {
        if (list == null || view == null || !view.isAttachedToWindow()) {
            return false;
        }
        int[] listLocation = new int[2];
        int[] viewLocation = new int[2];
        list.getLocationInWindow(listLocation);
        view.getLocationInWindow(viewLocation);
        int top = viewLocation[1];
        int bottom = top + view.getHeight();
        return bottom > listLocation[1] && top < listLocation[1] + list.getHeight();
    }
}
