package com.galvivo.event;

/**
 * Asks the search host to switch to its web search page.
 */
public class SearchSwitchEvent {
}
