/*
 * Carries a target id and a kissed flag. Both are set only by the constructor and read through the
 * getters, and null ids are not checked.
 */
package com.dormevan.common.event;

import java.io.Serializable;

public final class KissEvent implements Serializable {

    private String targetId;
    private boolean kissed;

    public KissEvent(String targetId, boolean kissed) {
        this.targetId = targetId;
        this.kissed = kissed;
    }

    public final String getTargetId() {
        return targetId;
    }

    public final boolean isKissed() {
        return kissed;
    }

}
