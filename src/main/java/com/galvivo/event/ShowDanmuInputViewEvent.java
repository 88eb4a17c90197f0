package com.galvivo.event;

/**
 * Asks the detail page to open the danmu input.
 */
public class ShowDanmuInputViewEvent {
}
