/*
 * Builds a vertical stack of sideways-scrolling option rows, one per request parameter, and tracks
 * which option each row shows as chosen. setCateId must run first: it clears all state and calls
 * addRow for each parameter, which creates the option views through addOption and records them in
 * mRows and mSelected. A tap does not change the highlight. Only setSelectedItems or select change
 * mSelected, after which updateSelected recolours every option.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.net.data.RespCategory;
import com.galvivo.utils.CategoryHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filter menu: rows of options for category (typeId), area, year and order (orderBy). A tap hands
 * the whole selection, one option per row, to the menu listener, which shows it back through
 * setSelectedItems.
 */
public class FilterMenuBarViewN extends LinearLayout {

    /**
     * Receives the proposed selection, with one holder per row keyed by parameter name. Nothing is
     * highlighted until the receiver passes a map back through setSelectedItems.
     */
    public interface OnMenuListener {
        void onMenuItemSelected(Map<String, MenuSubViewHolder> subViewHolder);
    }

    private OnMenuListener mListener;
    /**
     * Options per parameter name in the order shown; index 0 is always the "all" option that
     * addRow puts first.
     */
    private final Map<String, List<MenuSubViewHolder>> mRows = new HashMap<>();
    /**
     * Chosen option per parameter. updateSelected matches with ==, so this map must hold holders
     * taken from mRows, such as those in a map given to the listener.
     */
    private Map<String, MenuSubViewHolder> mSelected = new HashMap<>();

    public FilterMenuBarViewN(Context context) {
        this(context, null);
    }

    public FilterMenuBarViewN(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnMenuListener(OnMenuListener listener) {
        mListener = listener;
    }

    /**
     * Builds the rows. The category row lists the sub-categories of cateId, or every category for
     * 0; without sub-categories there is no category row.
     */
    public void setCateId(int cateId) {
        // Rebuilding from scratch drops the old holders, so a map of selections from a previous
        // call no longer matches any option.
        removeAllViews();
        mRows.clear();
        mSelected.clear();
        List<RespCategory> categories = cateId == 0 ? CategoryHelper.getInstance().getCategories()
                : CategoryHelper.getInstance().getCategoriesByType(cateId, false);
        // A null or empty list leaves out the typeId row, so selections then carry no typeId key.
        if (categories != null && !categories.isEmpty()) {
            List<String[]> options = new ArrayList<>();
            for (RespCategory category : categories) {
                options.add(new String[]{category.getId() + "", category.getName()});
            }
            addRow("typeId", options);
        }
        List<String[]> areas = new ArrayList<>();
        for (String area : getResources().getStringArray(R.array.home_filter_areas)) {
            areas.add(new String[]{area, area});
        }
        addRow("area", areas);
        List<String[]> years = new ArrayList<>();
        // Ten options count down from the current calendar year: for year Y they run Y, Y-1 down
        // to Y-9, each sent and shown as the same text.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 10; i++) {
            years.add(new String[]{(year - i) + "", (year - i) + ""});
        }
        addRow("year", years);
        List<String[]> orders = new ArrayList<>();
        String[] orderNames = getResources().getStringArray(R.array.home_filter_order_names);
        String[] orderValues = getResources().getStringArray(R.array.home_filter_order_values);
        // Names are paired with values by index, so home_filter_order_names needs at least as many
        // entries as home_filter_order_values.
        for (int i = 0; i < orderValues.length; i++) {
            orders.add(new String[]{orderValues[i], orderNames[i]});
        }
        addRow("orderBy", orders);
    }

    private void addRow(String key, List<String[]> options) {
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(getContext());
        scrollView.addView(row);
        addView(scrollView);
        List<MenuSubViewHolder> holders = new ArrayList<>();
        // the first option of every row is "all", which sends no value
        holders.add(addOption(row, key, "", getContext().getString(R.string.home_filter_all)));
        for (String[] option : options) {
            holders.add(addOption(row, key, option[0], option[1]));
        }
        mRows.put(key, holders);
        // Each new row starts on its "all" option, and updateSelected then recolours every row
        // built so far.
        mSelected.put(key, holders.get(0));
        updateSelected();
    }

    private MenuSubViewHolder addOption(LinearLayout row, String key, String value, String name) {
        TextView textView = new TextView(getContext());
        // 8 dp converted to pixels: at density 2 this gives 16 px left and right and 8 px top and
        // bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13);
        textView.setText(name);
        MenuSubViewHolder holder = new MenuSubViewHolder(key, value, name, textView);
        // The tap works on a copy, so mSelected and the highlight stay unchanged until the
        // listener answers; without a listener a tap has no effect.
        textView.setOnClickListener(v -> {
            Map<String, MenuSubViewHolder> selected = new HashMap<>(mSelected);
            selected.put(key, holder);
            if (mListener != null) mListener.onMenuItemSelected(selected);
        });
        row.addView(textView);
        return holder;
    }

    /**
     * Marks the option of row key whose value is given, without telling the listener. An unknown
     * value leaves the row as it is.
     */
    public void select(String key, String value) {
        List<MenuSubViewHolder> holders = mRows.get(key);
        if (holders == null) return;
        for (MenuSubViewHolder holder : holders) {
            // TextUtils.equals treats two nulls as equal, and an empty value finds the "all"
            // option.
            if (TextUtils.equals(holder.value, value)) {
                mSelected.put(key, holder);
                updateSelected();
                return;
            }
        }
    }

    public void setSelectedItems(Map<String, MenuSubViewHolder> subViewHolder) {
        // The map is copied, so later changes to the caller's map do not alter the highlight. A
        // row whose key is missing shows no option as chosen.
        mSelected = new HashMap<>(subViewHolder);
        updateSelected();
    }

    private void updateSelected() {
        for (List<MenuSubViewHolder> holders : mRows.values()) {
            for (MenuSubViewHolder holder : holders) {
                boolean selected = mSelected.get(holder.key) == holder;
                holder.textView.setSelected(selected);
                holder.textView.setTextColor(getResources().getColor(selected ? R.color.home_filter_selected : R.color.home_filter_normal));
            }
        }
    }
}
