package com.galvivo.event;

/**
 * Posted when the colour behind the tabs changes between light and dark.
 */
public class TabColorChangeEvent {

    public boolean isLight;

    public TabColorChangeEvent(boolean isLight) {
        this.isLight = isLight;
    }
}
