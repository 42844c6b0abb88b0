/*
 * Checks the splash, the main screen and the lists loaded from the database, all against one fixed
 * database written in setUp: two promoted apps, three Turkish entries, an array under Handa and
 * two wallpapers under Neslihan. Robolectric only records started intents, so each test builds the
 * next activity itself and waits, through the helpers, for the lists to fill on the main looper.
 * main builds the main screen and waits for both apps, list waits for an exact child count, and
 * open checks which fragment took R.id.cont. Besides what the screens show, the tests check that
 * the static lists in Shared hold no duplicates and are not refilled by a screen that has closed.
 */
package com.jallerio.thebestwomensturky;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallerio.thebestwomensturky.Fragments.Fragment_All;
import com.jallerio.thebestwomensturky.Fragments.Fragment_Others;
import com.jallerio.thebestwomensturky.Fragments.Home;
import com.jallerio.thebestwomensturky.Shared.Shared;
import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash, the main screen and the screens that list from the database. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private String red, green, blue;

    @Before
    public void setUp() throws Exception {
        // Providers are created before any activity is built, because the app expects them at
        // start.
        Phone.start();
        red = Phone.png("red", Color.RED);
        green = Phone.png("green", Color.GREEN);
        blue = Phone.png("blue", Color.BLUE);
        // Keys out of order: the database lists children in key order.
        Phone.database("{\"Apps\": {\"b\": {\"linkapp\": \"market://b\", \"linkimg\": \"" + green + "\"},"
                + " \"a\": {\"linkapp\": \"market://a\", \"linkimg\": \"" + red + "\"}},"
                + " \"Turkish\": {\"10\": {\"imgurl\": \"" + blue + "\", \"name\": \"Third\", \"age\": \"33\"},"
                + " \"2\": {\"imgurl\": \"" + green + "\", \"name\": \"Second\", \"age\": \"32\", \"descrip\": \"Two\"},"
                + " \"1\": {\"imgurl\": \"" + red + "\", \"name\": \"First\", \"age\": \"31\", \"descrip\": \"One\"}},"
                + " \"Handa\": [{\"link\": \"" + red + "\"}, {\"link\": \"" + green + "\"}],"
                + " \"Neslihan\": {\"x\": {\"link\": \"" + blue + "\"}, \"y\": {\"link\": \"" + red + "\"}}}");
    }

    private Activity main() throws Exception {
        Activity main = Robolectric.buildActivity(MainWomens.class).setup().get();
        // Waiting for exactly two also holds on a second build within one test, so each load
        // replaces the list instead of adding to it.
        Phone.waitFor(() -> Shared.apps.size() == 2);
        shadowOf(main).getNextStartedActivity(); // the storage permission request
        return main;
    }

    private static RecyclerView list(Activity activity, int id, int count) throws Exception {
        final RecyclerView list = activity.findViewById(id);
        // Both conditions are needed: rows can't appear before the adapter is set, and the exact
        // count keeps the wait going until the data has arrived, or until a removed row is gone.
        Phone.waitFor(() -> list.getAdapter() != null && list.getChildCount() == count);
        return list;
    }

    /** Taps a link of Home and checks that the screen it names has taken Home's place. */
    private static void open(MainWomens main, int link, Class<?> screen) {
        main.findViewById(link).performClick();
        // The fragment replacement is only committed, so the looper must run before the container
        // holds the new screen.
        Phone.idle();
        assertTrue(screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.cont)));
    }

    @Test
    public void splashOpensTheMainScreenAndCloses() throws Exception {
        final Activity landing = Robolectric.buildActivity(LandingPage.class).setup().get();
        // The splash finishes only as the looper runs, so waitFor advances it until then.
        Phone.waitFor(() -> landing.isFinishing());
        assertEquals(MainWomens.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeListsTheAppsAndAsksForStorage() throws Exception {
        MainWomens main = (MainWomens) main();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.cont) instanceof Home);
        list(main, R.id.recy_ads_home, 2);
        // a comes first although b is written first, by the key order the database keeps.
        assertEquals("market://a", Shared.apps.get(0).linkapp);

        answerStorage(main, PackageManager.PERMISSION_GRANTED);
        assertEquals("Permission Garnted", ShadowToast.getTextOfLatestToast());
        // A second main screen makes a fresh permission request, which is answered with a denial.
        answerStorage((MainWomens) main(), PackageManager.PERMISSION_DENIED);
        assertEquals("You need to accepte this Permission to Download Images", ShadowToast.getTextOfLatestToast());
    }

    private static void answerStorage(MainWomens main, int answer) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer});
    }

    @Test
    public void aPromotedAppOpensItsLinkOnYesOnly() throws Exception {
        Activity main = main();
        RecyclerView apps = list(main, R.id.recy_ads_home, 2);
        apps.getChildAt(1).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle();
        // No starts nothing, and main has already emptied the queue of started intents, so it
        // stays empty.
        assertNull(shadowOf(main).getNextStartedActivity());

        apps.getChildAt(1).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://b", intent.getDataString());
    }

    @Test
    public void seeListsTheAppsAndDatabaseErrorsAreToasted() throws Exception {
        MainWomens main = (MainWomens) main();
        open(main, R.id.see, Fragment_Others.class);
        list(main, R.id.apps_recycler, 2);

        // The next load reads a file that doesn't exist, so it fails and the app shows the error,
        // whose text includes the path.
        System.setProperty("database.file", "target/test-data/missing.json");
        main = Robolectric.buildActivity(MainWomens.class).setup().get();
        Phone.idle();
        // The fresh main screen reports the failure as soon as it starts.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("missing.json"));
        // Reset so the next check sees only a toast raised by the See screen's own load.
        ShadowToast.reset();
        main.findViewById(R.id.see).performClick();
        Phone.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("missing.json"));
    }

    @Test
    public void allWallpapersShowTheGridTheInfoAndOpenThePager() throws Exception {
        MainWomens main = (MainWomens) main();
        open(main, R.id.all_wallpaper, Fragment_All.class);
        // Three rows, one for each of the keys 1, 2 and 10.
        RecyclerView grid = list(main, R.id.recycler_frag, 3);
        // The progress bar is hidden once the list has loaded.
        assertEquals(View.GONE, main.findViewById(R.id.pb_load).getVisibility());
        // Keys are ordered by value, 1, 2, 10, so index 1 is key 2, Second; plain text order 1,
        // 10, 2 would put Third there.
        assertEquals("Second", ((TextView) grid.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());

        grid.getChildAt(1).findViewById(R.id.bt_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Second", ((TextView) info.findViewById(R.id.info_name)).getText().toString());
        assertEquals("32", ((TextView) info.findViewById(R.id.info_age)).getText().toString());
        assertEquals("Two", ((TextView) info.findViewById(R.id.info_desc)).getText().toString());
        info.findViewById(R.id.btn_Dialg_close).performClick();
        assertFalse(info.isShowing());

        // Index 2 is key 10, the blue entry; the tap records the list and the position in Shared
        // before the pager starts.
        grid.getChildAt(2).findViewById(R.id.grid_all).performClick();
        assertEquals(Wallpapers_Womens.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // This screen sets Shared.which to 1, while a shortcut screen sets it to 2.
        assertEquals(1, Shared.which);
        assertEquals(2, Shared.sharedPosition);
        assertEquals(blue, Shared.SharedImages.get(2).imgurl);

        // Opened again, the grid lists each entry once, and again after an entry is removed.
        main = (MainWomens) main();
        open(main, R.id.all_wallpaper, Fragment_All.class);
        list(main, R.id.recycler_frag, 3);
        // Still three after a second screen has loaded the same node, so no entry is added twice.
        assertEquals(3, Shared.SharedImages.size());
        // Writing null removes the node, and the open grid must follow the change.
        FirebaseDatabase.getInstance().getReference("Turkish/10").setValue(null);
        list(main, R.id.recycler_frag, 2);
        assertEquals(2, Shared.SharedImages.size());
    }

    @Test
    public void aShortcutListsItsWallpapersAndOpensThePager() throws Exception {
        Activity main = main();
        main.findViewById(R.id.nesil_wall).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The shortcut stores its node name in Shared before the screen opens.
        assertEquals("Neslihan", Shared.simplename);
        ActivityController<SimpleWallpaper> neslihan = Robolectric.buildActivity(SimpleWallpaper.class, intent).setup();
        RecyclerView grid = list(neslihan.get(), R.id.recycler_simple, 2);
        // Keys x then y, so index 1 is the red image.
        assertEquals(red, Shared.simple.get(1).link);

        grid.getChildAt(1).performClick();
        assertEquals(Wallpapers_Womens.class.getName(), shadowOf(neslihan.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, Shared.which);
        assertEquals(1, Shared.sharedPosition);

        // Once the screen is left, a change to its node no longer reaches the list of the next one.
        neslihan.pause().stop().destroy();
        main.findViewById(R.id.handa_wall).performClick();
        Activity handa = Robolectric.buildActivity(SimpleWallpaper.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Handa is stored as an array, so its two entries come in index order: red, then green.
        list(handa, R.id.recycler_simple, 2);
        // A third Neslihan entry; a listener still attached to that node would refill the list
        // with three entries, starting with blue.
        FirebaseDatabase.getInstance().getReference("Neslihan/z").setValue(new JSONObject().put("link", green));
        Phone.idle();
        assertEquals(2, Shared.simple.size());
        // Red first shows that the list is still Handa's and not Neslihan's, whose first entry is
        // blue.
        assertEquals(red, Shared.simple.get(0).link);
    }
}
