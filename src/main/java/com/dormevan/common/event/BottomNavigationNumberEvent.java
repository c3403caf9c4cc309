/*
 * Immutable value posted on the event bus. The discover square posts it for tab 1 with the raw
 * unread count, which can be 0 or above 99.
 */
package com.dormevan.common.event;

import java.io.Serializable;

/**
 * Event carrying the badge number of one bottom navigation tab (0 VIP, 1 discover, 2 follow, 3 mine).
 */
public final class BottomNavigationNumberEvent implements Serializable {

    private final int tabIndex;
    private final int number;

    public BottomNavigationNumberEvent(int tabIndex, int number) {
        this.tabIndex = tabIndex;
        this.number = number;
    }

    public final int tabIndex() {
        return tabIndex;
    }

    public final int number() {
        return number;
    }

}
