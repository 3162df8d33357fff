/*
 * Rescales each Activity's display metrics so the screen's pixel width maps onto a fixed design
 * width. init must run first. It keeps the app's DisplayMetrics and the design width in static
 * fields and hooks activity creation. On its first call it also records the starting density and
 * scaled density. For every Activity created after that, applyDensity writes a new density, scaled
 * density and densityDpi into that Activity's own resources.
 */
package com.web.ibook.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class DensityAdapter {

    private static DisplayMetrics displayMetrics;
    private static float designWidth;

    private static float initialDensity;
    private static float initialScaledDensity;


    public static void init(final Application app, float width){
        displayMetrics = app.getResources().getDisplayMetrics();
        designWidth = width;
        registerCallbacks(app);
        // Only the first init captures the initial densities and registers the font listener; the
        // check relies on the field's default of zero.
        if (initialDensity == 0) {
            initialDensity = displayMetrics.density;
            initialScaledDensity = displayMetrics.scaledDensity;

            app.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // Re-reads the scaled density after a font change, so the ratio used in
                        // applyDensity follows the new font scale.
                        initialScaledDensity = app.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }

    }

    private static void adaptActivity(Activity activity) {
        applyDensity(activity);
    }

    private static void applyDensity(Activity activity) {
        float targetDensity = 0;
        try {
            // Example: widthPixels 1080 and designWidth 360 give a density of 3.0, so 360 design
            // units span the full width.
            targetDensity = displayMetrics.widthPixels / designWidth;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Keeps the user's font scale: an initial density of 2.75 with a scaled density of 3.025
        // (ratio 1.1) turns a target of 3.0 into 3.3.
        float targetScaledDensity = targetDensity * (initialScaledDensity / initialDensity);
        // DENSITY_DEFAULT is 160, so a density of 3.0 becomes 480 dpi.
        int targetDensityDpi = (int)(DisplayMetrics.DENSITY_DEFAULT * targetDensity);


        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }


    private static void registerCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adaptActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

}
