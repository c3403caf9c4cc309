/*
 * App configuration from Gson: an audit string and a nested ConfigSwitchEntity.
 */
package com.dormevan.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ConfigEntity extends Content implements Serializable {

    @SerializedName("audit")
    private String audit;
    /**
     * The trailing underscore is needed because switch is a Java keyword; the annotation maps the
     * JSON switch key onto it.
     */
    @SerializedName("switch")
    private ConfigSwitchEntity switch_;

    public final String getAudit() {
        return audit;
    }

    public final ConfigSwitchEntity getSwitch() {
        return switch_;
    }

    public final void setAudit(String str) {
        this.audit = str;
    }

    public final void setSwitch(ConfigSwitchEntity configSwitchEntity) {
        this.switch_ = configSwitchEntity;
    }
}
