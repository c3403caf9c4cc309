// Stand-in for kongqw's permissions library (com.kongqw.permissionslibrary): XPermissionsManager.
package com.kongqw.permissionslibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kongqw.permissionslibrary.listener.OnRequestPermissionsListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Asks Android for runtime permissions from the activity in front: permissions already granted
 * are reported at once; the others are requested through a view-less fragment added to that
 * activity, and its result is reported to the listener.
 */
public final class XPermissionsManager {
    private static Application sApplication;
    private static WeakReference<Activity> sTopActivity = new WeakReference<>(null);

    private XPermissionsManager() {
    }

    /** Remembers the application and follows which activity is in front. */
    public static void init(@NonNull Application application) {
        sApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                sTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                sTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (sTopActivity.get() == activity) {
                    sTopActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public static void checkPermissions(int requestCode, @NonNull ArrayList<String> permissions,
                                        @NonNull OnRequestPermissionsListener listener) {
        Activity activity = sTopActivity.get();
        Context context = activity != null ? activity : sApplication;
        ArrayList<String> lacking = lacking(context, permissions);
        if (lacking.isEmpty()) {
            listener.onPermissionsAuthorized(requestCode, permissions);
        } else if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            RequestFragment fragment = new RequestFragment();
            fragment.request = new Request(requestCode, permissions, lacking, listener);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, RequestFragment.class.getName() + requestCode).commitNowAllowingStateLoss();
        } else {
            listener.onPermissionsNoAuthorization(requestCode, lacking);
        }
    }

    private static ArrayList<String> lacking(Context context, ArrayList<String> permissions) {
        ArrayList<String> lacking = new ArrayList<>();
        for (String permission : permissions) {
            if (context == null || ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                lacking.add(permission);
            }
        }
        return lacking;
    }

    private static final class Request {
        final int requestCode;
        final ArrayList<String> permissions;
        final ArrayList<String> lacking;
        final OnRequestPermissionsListener listener;

        Request(int requestCode, ArrayList<String> permissions, ArrayList<String> lacking, OnRequestPermissionsListener listener) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.lacking = lacking;
            this.listener = listener;
        }
    }

    /** Asks for the missing permissions once it is added, reports the answer and removes itself. */
    public static final class RequestFragment extends Fragment {
        private static final int CODE = 0x5E7;
        Request request;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // Re-created after the process was killed: nobody waits for the answer any more.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(request.lacking.toArray(new String[0]), CODE);
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (code != CODE || request == null) {
                return;
            }
            Request done = request;
            request = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            ArrayList<String> stillLacking = lacking(requireContext(), done.lacking);
            if (stillLacking.isEmpty()) {
                done.listener.onPermissionsAuthorized(done.requestCode, done.permissions);
            } else {
                done.listener.onPermissionsNoAuthorization(done.requestCode, stillLacking);
            }
        }
    }
}
