// Stand-in for kongqw's network monitor (com.kongqw.network.monitor): @NetworkMonitor.
package com.kongqw.network.monitor.interfaces;

import com.kongqw.network.monitor.enums.NetworkState;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method taking one NetworkState that a registered object wants called on changes to the listed states. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NetworkMonitor {
    NetworkState[] monitorFilter() default {NetworkState.WIFI, NetworkState.CELLULAR, NetworkState.NONE};
}
