/*
 * Wraps one mutable string, read with getZ and replaced with setZ.
 */
package com.dormevan.network.bean;

public final class Z {
    private String z;

    public Z(String z) {
        this.z = z;
    }

    public final String getZ() {
        return this.z;
    }

    public final void setZ(String z) {
        this.z = z;
    }
}
