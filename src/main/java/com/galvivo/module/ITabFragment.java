/*
 * Contract for fragments that react to back presses, tab events and user events.
 */
package com.galvivo.module;

import com.galvivo.event.TabEvent;
import com.galvivo.user.event.UserEvent;

public interface ITabFragment {

    boolean onBackPressed();

    void onTabEvent(TabEvent event);

    void onUserEvent(UserEvent event);
}
