package com.galvivo.event;

/**
 * Posted to the search host. Type 0 fills the search box with the keyword and searches, type 1
 * only fills the box.
 */
public class SearchEvent {

    public int type;
    public String keyword;

    public SearchEvent(int type) {
        this.type = type;
    }
}
