/*
 * Runs an overlay menu for the video player with three groups of selectable rows: display size,
 * playback speed and player choice. initView builds the rows into linear layouts taken from the
 * inflated root, hides the player group's wrapper, and marks the speed and player rows that match
 * the shared IjkSettings. A tapped row unchecks its siblings, checks itself, and forwards its
 * group code and value to the OnMenuListener. Each time setMenuVisibility shows the menu it reads
 * the settings again, so the checks follow changes made elsewhere.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvivo.anim.AnimUtils;
import com.galvivo.base.BaseLayout;
import com.galvivo.player.IPlayerMenu;
import com.galvivo.player.OnMenuListener;
import com.galvivo.player.PlayerAnimHelper;
import com.galvivo.player.R;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.views.IjkSettings;

public class PlayerMenuImpl extends BaseLayout implements IPlayerMenu {

    /**
     * Holds the views found in the root layout. It is null until initView runs, and every init
     * method dereferences it.
     */
    public ViewHolder viewHolder;

    private OnMenuListener menuListener;
    /**
     * One list of row holders per group, used to clear the sibling rows on a tap. onItemSelected
     * reads these lists without null checks, which works only because rows exist only after their
     * list has been filled.
     */
    private List<ItemViewHolder> speedItems, sizeItems, playerItems;

    public PlayerMenuImpl(Context context) {
        super(context);
    }

    public PlayerMenuImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerMenuImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A tap on the menu's own background hides it at once with GONE and no animation. The close
     * icon instead goes through setMenuVisibility(false), which animates.
     */
    private void setListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(GONE);
            }
        });

        viewHolder.closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimUtils.playClickAnim(view);
                setMenuVisibility(false);
            }
        });
    }


    /**
     * The display order does not follow value order: the rows carry 0, 2 and 1. refreshSelection
     * casts each value to int and compares it with IjkSettings.mPlayer, so a stored 2 checks the
     * second row.
     */
    private void initPlayerItems() {
        playerItems = new ArrayList<>();
        viewHolder.playerLayout.removeAllViews();

        ItemViewHolder item0 = new ItemViewHolder(1);
        item0.bind(new ItemData(getString(R.string.player_controller_menu_player_0), 0));
        viewHolder.playerLayout.addView(item0.itemView);
        playerItems.add(item0);

        ItemViewHolder item1 = new ItemViewHolder(1);
        item1.bind(new ItemData(getString(R.string.player_controller_menu_player_1), 2));
        viewHolder.playerLayout.addView(item1.itemView);
        playerItems.add(item1);

        ItemViewHolder item2 = new ItemViewHolder(1);
        item2.bind(new ItemData(getString(R.string.player_controller_menu_player_2), 1));
        viewHolder.playerLayout.addView(item2.itemView);
        playerItems.add(item2);
    }

    /**
     * The size values are 0, 1, 3, 4 and 5, and "default" starts checked. refreshSelection never
     * touches size rows, so the size check changes only on a tap and is not restored from
     * settings.
     */
    private void initSizeItems() {
        sizeItems = new ArrayList<>();
        viewHolder.sizeLayout.removeAllViews();

        ItemViewHolder item0 = new ItemViewHolder(0);
        item0.bind(new ItemData(getString(R.string.player_controller_menu_size_default), 0));
        viewHolder.sizeLayout.addView(item0.itemView);
        sizeItems.add(item0);
        item0.setChecked(true);

        ItemViewHolder item1 = new ItemViewHolder(0);
        item1.bind(new ItemData(getString(R.string.player_controller_menu_size_wrap), 1));
        viewHolder.sizeLayout.addView(item1.itemView);
        sizeItems.add(item1);

        ItemViewHolder item2 = new ItemViewHolder(0);
        item2.bind(new ItemData(getString(R.string.player_controller_menu_size_full), 3));
        viewHolder.sizeLayout.addView(item2.itemView);
        sizeItems.add(item2);

        ItemViewHolder item3 = new ItemViewHolder(0);
        item3.bind(new ItemData(getString(R.string.player_controller_menu_size_16_9), 4));
        viewHolder.sizeLayout.addView(item3.itemView);
        sizeItems.add(item3);

        ItemViewHolder item4 = new ItemViewHolder(0);
        item4.bind(new ItemData(getString(R.string.player_controller_menu_size_4_3), 5));
        viewHolder.sizeLayout.addView(item4.itemView);
        sizeItems.add(item4);
    }

    private void initSpeedItems() {
        // Resets the shared speed to 1f before the rows are built, so the refreshSelection at the
        // end of initView checks the 1x row.
        IjkSettings.getInstance().setSpeed(1f);
        speedItems = new ArrayList<>();
        viewHolder.speedLayout.removeAllViews();

        ItemViewHolder item0 = new ItemViewHolder(3);
        item0.bind(new ItemData(getString(R.string.player_controller_menu_speed_0_5), 0.5f));
        viewHolder.speedLayout.addView(item0.itemView);
        speedItems.add(item0);

        ItemViewHolder item1 = new ItemViewHolder(3);
        item1.bind(new ItemData(getString(R.string.player_controller_menu_speed_0_75), 0.75f));
        viewHolder.speedLayout.addView(item1.itemView);
        speedItems.add(item1);

        ItemViewHolder item2 = new ItemViewHolder(3);
        item2.bind(new ItemData(getString(R.string.player_controller_menu_Speed_1), 1f));
        viewHolder.speedLayout.addView(item2.itemView);
        speedItems.add(item2);

        ItemViewHolder item3 = new ItemViewHolder(3);
        item3.bind(new ItemData(getString(R.string.player_controller_menu_Speed_1_25), 1.25f));
        viewHolder.speedLayout.addView(item3.itemView);
        speedItems.add(item3);

        ItemViewHolder item4 = new ItemViewHolder(3);
        item4.bind(new ItemData(getString(R.string.player_controller_menu_Speed_1_5), 1.5f));
        viewHolder.speedLayout.addView(item4.itemView);
        speedItems.add(item4);

        ItemViewHolder item5 = new ItemViewHolder(3);
        item5.bind(new ItemData(getString(R.string.player_controller_menu_Speed_2), 2f));
        viewHolder.speedLayout.addView(item5.itemView);
        speedItems.add(item5);

    }

    public void setOrientation(int orientation) {
    }

    /**
     * Checks a speed row only when its Float value equals the stored speed exactly. A speed
     * missing from the six listed values leaves every speed row unchecked.
     */
    private void refreshSelection() {
        if (speedItems != null) {
            for (int i = 0; i < speedItems.size(); i++) {
                speedItems.get(i).setChecked((float) speedItems.get(i).data.value == IjkSettings.getInstance().getSpeed());
            }
        }
        if (playerItems != null) {
            for (int i = 0; i < playerItems.size(); i++) {
                playerItems.get(i).setChecked((int) playerItems.get(i).data.value == IjkSettings.getInstance().mPlayer);
            }
        }
    }

    /**
     * With no listener set, a tap does nothing, not even a check change. The menu writes nothing
     * to IjkSettings itself, so the next refreshSelection reverts the speed or player check unless
     * the listener stores the new value. Example: tapping the 1.25 row unchecks all six speed
     * rows, checks that row, and calls onMenuSelected(itemView, 3, 1.25f).
     */
    public void onItemSelected(ItemViewHolder viewHolder) {
        if (menuListener == null) return;

        // item types: 0 = size, 1 = player, 3 = speed
        if (viewHolder.type == 0) {
            for (int i = 0; i < sizeItems.size(); i++) {
                sizeItems.get(i).setChecked(false);
            }
            viewHolder.setChecked(true);
            menuListener.onMenuSelected(viewHolder.itemView, 0, viewHolder.data.value);
        }

        if (viewHolder.type == 1) {
            for (int i = 0; i < playerItems.size(); i++) {
                playerItems.get(i).setChecked(false);
            }
            viewHolder.setChecked(true);
            menuListener.onMenuSelected(viewHolder.itemView, 1, viewHolder.data.value);
        }

        if (viewHolder.type == 3) {
            for (int i = 0; i < speedItems.size(); i++) {
                speedItems.get(i).setChecked(false);
            }
            viewHolder.setChecked(true);
            menuListener.onMenuSelected(viewHolder.itemView, 3, viewHolder.data.value);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_extra_menu;
    }

    @Override
    protected void initView(View rootView) {
        // The holder must exist before setListeners and the init methods, because they all read
        // its fields.
        viewHolder = new ViewHolder(rootView);
        setListeners();

        initSizeItems();
        initSpeedItems();

        // The player rows are still built and kept in step by refreshSelection while their wrapper
        // stays hidden.
        viewHolder.playerWrapper.setVisibility(View.GONE);
        initPlayerItems();

        // Must run after initSpeedItems so that the 1x reset it performs is reflected.
        refreshSelection();
    }

    @Override
    public void setMenuListener(OnMenuListener listener) {
        menuListener = listener;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        PlayerAnimHelper.animateVisibility(this, visible);
        // Refreshes only when showing; a hidden menu keeps its last checks.
        if (visible) {
            refreshSelection();
        }
    }

    /**
     * An inner class, so it can inflate through the menu's context and call onItemSelected.
     * Inflating with a null parent drops the row root's layout attributes, and addView then
     * applies the container's default params.
     */
    public class ItemViewHolder implements OnClickListener {

        public int type;

        public View itemView;
        public TextView nameText;
        public ItemData data;

        public ItemViewHolder(int type) {
            this.type = type;
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.player_menu_common_item_impl, null);
            nameText = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
            // A new row starts in the unchecked style until refreshSelection or a tap changes it.
            setChecked(false);
        }

        public void bind(ItemData data) {
            this.data = data;
            nameText.setText(data.text);
        }

        @Override
        public void onClick(View view) {
            onItemSelected(this);
        }

        /**
         * Changes only the look of the row: the highlight colour, a 1.2 scale and a bold weight
         * derived from the current typeface. No checked state is stored.
         */
        public void setChecked(boolean checked) {
            nameText.setTextColor(checked ? 0xFFEA5927 : 0xFFA3A3A3);
            nameText.setScaleX(checked ? 1.2f : 1f);
            nameText.setScaleY(checked ? 1.2f : 1f);
            nameText.setTypeface(Typeface.create(nameText.getTypeface(), checked ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    /**
     * Size and player rows box their value as Integer and speed rows as Float. The casts in
     * refreshSelection rely on that split.
     */
    public class ItemData {
        public String text;
        public Object value;

        public ItemData(String text, Object value) {
            this.text = text;
            this.value = value;
        }
    }

    /**
     * Static, and it looks up the menu's containers and close icon by id. Its fields are
     * package-private.
     */
    public static class ViewHolder {
        LinearLayout sizeLayout, speedLayout, playerWrapper, playerLayout;
        ImageView closeIcon;

        ViewHolder(View rootView) {
            sizeLayout = rootView.findViewById(R.id.layout_menu_size);
            speedLayout = rootView.findViewById(R.id.layout_menu_speed);
            playerWrapper = rootView.findViewById(R.id.layout_menu_player_wrapper);
            playerLayout = rootView.findViewById(R.id.layout_menu_player);
            ScrollView scrollMenu = rootView.findViewById(R.id.scroll_menu);
            closeIcon = rootView.findViewById(R.id.iv_close);
        }
    }
}
