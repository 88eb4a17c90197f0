package com.galvivo.views.scroll_text;

/**
 * One line of a ScrollTextView: its text (may hold HTML) and what a tap on it opens.
 */
public class ScrollItemFlowModel {
    public String text;
    public Object data;

    public ScrollItemFlowModel(String text) {
        this.text = text;
    }

    public ScrollItemFlowModel(String text, Object data) {
        this.text = text;
        this.data = data;
    }
}
