package com.galvivo.adapter.core;

/**
 * One item of a card list: the card type that picks the view from the factory, the data it
 * shows, and the list flags cards and screens set on it.
 */
public class CardItemData {
    public int type;
    public Object data;
    /**
     * Position in the adapter, set when the item is bound.
     */
    public int position;
    /**
     * A second value a card needs besides its data.
     */
    public Object extra;
    /**
     * Cards tick an item with setChecked and list screens read it with isSelected: one flag.
     */
    private boolean checked;
    private boolean editMode;
    private boolean footer;

    public CardItemData() {
    }

    public CardItemData(Object data) {
        this.data = data;
    }

    public CardItemData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public CardItemData(int type, Object data, Object extra) {
        this.type = type;
        this.data = data;
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public int getPosition() {
        return position;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return checked;
    }

    public void setSelected(boolean selected) {
        this.checked = selected;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isFooter() {
        return footer;
    }

    public void setFooter(boolean footer) {
        this.footer = footer;
    }
}
