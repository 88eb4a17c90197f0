package com.galvivo.views.filter;

import android.widget.TextView;

/**
 * One option of a filter menu row: the request parameter (key) it sets, the value it sends (empty
 * for "all", which sends nothing), its shown name and the view that shows it.
 */
public class MenuSubViewHolder {
    public final String key;
    public final String value;
    public final String name;
    public final TextView textView;

    public MenuSubViewHolder(String key, String value, String name, TextView textView) {
        this.key = key;
        this.value = value;
        this.name = name;
        this.textView = textView;
    }
}
