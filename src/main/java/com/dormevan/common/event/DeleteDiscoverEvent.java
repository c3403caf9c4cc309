/*
 * Carries one final id string, which is set at construction and read through its getter. A null id
 * is not checked.
 */
package com.dormevan.common.event;

import java.io.Serializable;

public final class DeleteDiscoverEvent implements Serializable {

    private final String discoverId;

    public DeleteDiscoverEvent(String discoverId) {
        this.discoverId = discoverId;
    }

    public final String getDiscoverId() {
        return discoverId;
    }

}
