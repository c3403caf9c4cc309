// Stand-in for kongqw's network monitor (com.kongqw.network.monitor): NetworkState.
package com.kongqw.network.monitor.enums;

/** The kind of network the device uses now. */
public enum NetworkState {
    NONE, WIFI, CELLULAR
}
