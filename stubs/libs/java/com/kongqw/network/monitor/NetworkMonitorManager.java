// Stand-in for kongqw's network monitor (com.kongqw.network.monitor): NetworkMonitorManager.
package com.kongqw.network.monitor;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.kongqw.network.monitor.enums.NetworkState;
import com.kongqw.network.monitor.interfaces.NetworkMonitor;
import com.kongqw.network.monitor.util.NetworkStateUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to ConnectivityManager and, when the network state changes, calls on the main thread
 * the @NetworkMonitor methods of the registered objects whose filter holds the new state.
 */
public final class NetworkMonitorManager {
    private static NetworkMonitorManager instance;
    private final Map<Object, List<Method>> observers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;
    private NetworkState lastState;

    private NetworkMonitorManager() {
    }

    public static synchronized NetworkMonitorManager getInstance() {
        if (instance == null) {
            instance = new NetworkMonitorManager();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        lastState = NetworkStateUtils.getNetworkState(application);
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                mainHandler.post(NetworkMonitorManager.this::checkState);
            }

            @Override
            public void onLost(@NonNull Network network) {
                mainHandler.post(NetworkMonitorManager.this::checkState);
            }

            @Override
            public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities caps) {
                mainHandler.post(NetworkMonitorManager.this::checkState);
            }
        });
    }

    /** Finds the @NetworkMonitor methods (one NetworkState parameter) of the object and its own superclasses. */
    public void register(Object observer) {
        if (observer == null || observers.containsKey(observer)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        for (Class<?> type = observer.getClass(); type != null && !isFrameworkClass(type); type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (method.isAnnotationPresent(NetworkMonitor.class) && params.length == 1 && params[0] == NetworkState.class) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        observers.put(observer, methods);
    }

    public void unregister(Object observer) {
        observers.remove(observer);
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("java.") || name.startsWith("android.") || name.startsWith("androidx.")
                || name.startsWith("kotlin.");
    }

    private void checkState() {
        if (application == null) {
            return;
        }
        NetworkState state = NetworkStateUtils.getNetworkState(application);
        if (state == lastState) {
            return;
        }
        lastState = state;
        for (Map.Entry<Object, List<Method>> entry : new ArrayList<>(observers.entrySet())) {
            for (Method method : entry.getValue()) {
                NetworkMonitor monitor = method.getAnnotation(NetworkMonitor.class);
                if (Arrays.asList(monitor.monitorFilter()).contains(state)) {
                    try {
                        method.invoke(entry.getKey(), state);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("@NetworkMonitor method failed: " + method, e);
                    }
                }
            }
        }
    }
}
