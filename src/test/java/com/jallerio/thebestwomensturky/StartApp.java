/*
 * Runs the app once from the splash to the home screen and saves a picture of each; nothing is
 * asserted, and the run fails only if a wait times out.
 */
package com.jallerio.thebestwomensturky;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, on the database that -Ddatabase.file names, and writes
 * pictures of the splash and the home screen to target/splash.png and target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Phone.start();
        final Activity landing = Robolectric.buildActivity(LandingPage.class).setup().get();
        Phone.picture(landing.getWindow().getDecorView(), "target/splash.png");
        Phone.waitFor(() -> landing.isFinishing());
        Intent next = shadowOf(landing).getNextStartedActivity();
        // The next screen is whatever activity the splash started, built from the class name in
        // its intent.
        Activity main = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        final RecyclerView apps = main.findViewById(R.id.recy_ads_home);
        // The picture is taken only after the first promoted app's image has a drawable, so
        // home.png shows a loaded image.
        Phone.waitFor(() -> apps.getChildCount() > 0 && ((ImageView) apps.getChildAt(0)).getDrawable() != null);
        Phone.picture(main.getWindow().getDecorView(), "target/home.png");
        System.out.println("Wrote target/splash.png and target/home.png");
    }
}
