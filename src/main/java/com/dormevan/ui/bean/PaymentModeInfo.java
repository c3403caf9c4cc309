/*
 * Bean for one payment choice: a display name, a nullable Integer id and an enabled flag. Because
 * enabled starts true, a newly constructed entry counts as enabled until setEnabled(false) is
 * called.
 */
package com.dormevan.ui.bean;

import java.io.Serializable;

/**
 * @description : 支付方式
 */
public final class PaymentModeInfo implements Serializable {

    //支付方式
    private String modeName;

    private Integer modeId;

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getModeId() {
        return modeId;
    }

    public void setModeId(Integer modeId) {
        this.modeId = modeId;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }
}
