/*
 * Robolectric tests that start MainActivity and drive its launch, rotation, back press and three
 * tabs: web page, image downloads and saved files. Ad calls are not seen directly; adsLogged
 * counts the log lines they write under the tag EarnMoneyActivity. Time moves only through idle,
 * which runs the paused main looper forward, so timed ads and posted work happen exactly where a
 * test calls it. Static fields of MainActivity and AppRate's singleton are shared across tests, so
 * setUp resets them before building a fresh activity.
 */
package com.pelravo.mzgsForInstagram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import hotchemi.android.rate.AppRate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Static state outlives a test in one run.
        MainActivity.images.clear();
        MainActivity.badgeCount = 0;
        MainActivity.clickCount = 0;
        // Clears AppRate's private static singleton by reflection, so the rating setup of an
        // earlier test's activity does not carry over into this one.
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // Launches with the app's own launcher intent, as the home screen would.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Write-settings granted but not storage: the storage permissions are still asked.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // setup() takes the activity through create, start and resume and makes it visible, so
        // each test begins with a running activity.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
    }

    /**
     * Runs every main-looper task due within the next millis milliseconds, delayed ones included;
     * idle(0) moves no time and runs only work already posted.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Counts the log lines under the ad tag whose message equals call exactly, so "interstitial"
     * counts interstitial calls and a banner must be matched together with its container id.
     */
    static int adsLogged(String call) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EarnMoneyActivity")) {
            if (item.msg.equals(call)) count++;
        }
        return count;
    }

    /**
     * Startup state, then the ad timer: one interstitial at start, a second after adsTime, none
     * while paused even over three periods, and one more adsTime after resuming, giving counts 1,
     * 2, 2, 3.
     */
    @Test
    public void start() {
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(2909, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(3, activity.bottomNavigation.getItemsCount());
        assertTrue(activity.homeFragment.isVisible());
        assertTrue(activity.downloadsFragment.isHidden());
        assertTrue(activity.filesFragment.isHidden());
        assertEquals(1, adsLogged("banner in " + R.id.banner));
        assertEquals(1, adsLogged("interstitial"));

        idle(activity.adsTime);
        assertEquals(2, adsLogged("interstitial"));
        controller.pause();
        idle(activity.adsTime * 3);
        assertEquals(2, adsLogged("interstitial"));
        controller.resume();
        idle(activity.adsTime);
        assertEquals(3, adsLogged("interstitial"));

        // A rotation restores the three fragments; none is added twice.
        activity = controller.recreate().get();
        // Three children under R.id.content means the restored fragments were reused, not added
        // again beside new ones.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.content)).getChildCount());
        assertTrue(activity.homeFragment.isVisible());
        assertTrue(activity.filesFragment.isHidden());
    }

    @Test
    public void homeTab() {
        WebView web = activity.homeFragment.web;
        assertTrue(web.getSettings().getJavaScriptEnabled());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.endsWith("/accounts/login/"));
        ProgressDialog loading = activity.homeFragment.mProgressDialog;
        assertTrue(loading.isShowing());

        // The page load is ended by calling the client's onPageFinished directly, which must
        // dismiss the loading dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(loading.isShowing());
        // The script that hides the page's first nav element runs later, not in onPageFinished
        // itself; one second of idling must be enough for it.
        idle(1000);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("getElementsByTagName('nav')[0].style.display='none'"));
    }

    @Test
    public void getImagesFillsWhenThePageAnswers() {
        List<String> images = activity.homeFragment.GetImages();
        assertTrue(images.isEmpty());
        shadowOf(activity.homeFragment.web).getLastEvaluatedJavascriptCallback()
                .onReceiveValue("\"https://h/a.jpg,https://h/b.jpg,\"");
        assertEquals(Arrays.asList("https://h/a.jpg", "https://h/b.jpg"), images);
    }

    /**
     * The first back press shows the rating dialog, not the page's loading dialog, and no on-back
     * ad. Its negative button finishes the activity; a second back press opens no new dialog and
     * calls the on-back ad once.
     */
    @Test
    public void backShowsTheRatingDialogOnceThenTheOnBackAd() {
        activity.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(activity.homeFragment.mProgressDialog, rate);
        assertTrue(rate.isShowing());
        assertEquals(0, adsLogged("on back"));

        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());

        activity.onBackPressed();
        assertSame(rate, ShadowDialog.getLatestDialog());
        assertEquals(1, adsLogged("on back"));
    }

    // The Files tab's badge as the bottom navigation shows it.
    String badge() {
        // Reaches into the navigation's own view tree: item 2 of its second child is the Files
        // tab, whose notification TextView holds the badge text, blank when there is no count.
        View files = ((ViewGroup) activity.bottomNavigation.getChildAt(1)).getChildAt(2);
        return "" + ((TextView) files.findViewById(com.aurelhubert.ahbottomnavigation.R.id.bottom_navigation_notification)).getText();
    }

    /**
     * Builds the row afresh through getView with no recycled view, so no layout pass is needed and
     * convert attaches the listeners to this view before the click; idle(0) then runs whatever the
     * click posted.
     */
    static void tapRow(ListView list, int row, int button) {
        list.getAdapter().getView(row, null, list).findViewById(button).performClick();
        idle(0);
    }

    // Selects the Download tab and answers its image script as the page would.
    void openDownloads(String answer) {
        // Selecting tab 1 makes the home page evaluate its image script; feeding the callback here
        // stands in for the page's reply, and idle(0) lets the resulting fragment swap run.
        activity.bottomNavigation.setCurrentItem(1);
        shadowOf(activity.homeFragment.web).getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
        idle(0);
    }

    @Test
    public void downloadTabListsThePageImages() {
        DownloadsFragment before = activity.downloadsFragment;
        openDownloads("\"https://h/a.jpg,https://h/b.jpg,\"");
        assertEquals(Arrays.asList("https://h/a.jpg", "https://h/b.jpg"), MainActivity.images);
        // Each answer builds a new DownloadsFragment, since its adapter copies MainActivity.images
        // when the view is created.
        assertNotSame(before, activity.downloadsFragment);
        assertTrue(activity.downloadsFragment.isVisible());
        assertTrue(activity.homeFragment.isHidden());
        assertEquals(2, activity.downloadsFragment.list.getAdapter().getCount());
    }

    @Test
    public void downloadSavesTheImageAndCountsItOnTheFilesBadge() throws Exception {
        // AsyncTasks run their background work inline on the calling thread; the result is then
        // delivered on the main looper by the idle(0) in tapRow.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File a = new File(activity.getCacheDir(), "a.jpg"), b = new File(activity.getCacheDir(), "b.jpg");
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        Files.write(b.toPath(), new byte[]{4, 5});
        // Rows 0 and 1 are file: URIs of three and two cache bytes, so the download reads local
        // files; the third URI names no file.
        openDownloads("\"" + Uri.fromFile(a) + "," + Uri.fromFile(b) + ",file:///missing/c.jpg,\"");
        File folder = new File(MainActivity.getDownloadFilePath(activity));
        ListView rows = activity.downloadsFragment.list;

        // For the missing file openStream fails before any file is created, onPostExecute gets
        // null and returns early, so the folder stays empty and the badge blank.
        tapRow(rows, 2, R.id.list_button);
        assertEquals(0, folder.list().length);
        assertEquals("", badge());

        // A good download copies the bytes into a new .jpg, raises the badge to 1 and refreshes
        // the Files list to one entry.
        tapRow(rows, 0, R.id.list_button);
        assertEquals("1", badge());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved[0].toPath()));
        assertEquals(1, activity.filesFragment.list.getAdapter().getCount());

        // createTempFile picks a new name each time, so the second download is kept beside the
        // first and both counts reach 2.
        tapRow(rows, 1, R.id.list_button);
        assertEquals("2", badge());
        assertEquals(2, folder.list().length);
        assertEquals(2, activity.filesFragment.list.getAdapter().getCount());
    }

    // Starts the app anew with two photos, the second newer, and a .png in the download folder.
    File[] startWithFiles() throws Exception {
        // Writes real JPEG data from a 2x2 bitmap to every file, including the .png-named one;
        // old.jpg gets the earlier time and the other two the later.
        File folder = new File(MainActivity.getDownloadFilePath(activity));
        File[] photos = {new File(folder, "new.jpg"), new File(folder, "old.jpg"), new File(folder, "other.png")};
        for (int i = 0; i < photos.length; i++) {
            OutputStream out = new FileOutputStream(photos[i]);
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            photos[i].setLastModified(i == 1 ? 1000000 : 2000000);
        }
        // A new activity is built so the Files tab lists the folder as it is now; controller still
        // refers to the first activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return photos;
    }

    @Test
    public void filesTabListsThePhotosNewestFirstAndClearsTheBadge() throws Exception {
        File[] photos = startWithFiles();
        // A badge of 2 is shown first so the test can see that opening the Files tab clears it.
        MainActivity.badgeCount = 2;
        activity.SetBadge();
        activity.bottomNavigation.setCurrentItem(2);
        idle(0);
        assertEquals("", badge());
        assertTrue(activity.filesFragment.isVisible());
        assertEquals("DOWNLOAD PATH : " + MainActivity.getDownloadFilePath(activity), activity.filesFragment.txtPath.getText().toString());
        ListAdapter rows = activity.filesFragment.list.getAdapter();
        // Only the two .jpg files are listed; other.png is left out even though it shares the
        // newest time. The row order, new.jpg at 2000000 before old.jpg at 1000000, shows newest
        // first.
        assertEquals(2, rows.getCount());
        assertEquals(Uri.fromFile(photos[0]).toString(), ((FilesFragment.Photo) rows.getItem(0)).url);
        assertEquals(Uri.fromFile(photos[1]).toString(), ((FilesFragment.Photo) rows.getItem(1)).url);
    }

    @Test
    public void setAsWallpaperEveryThirdTapShowsAnInterstitial() throws Exception {
        startWithFiles();
        // Taken after startup so the ads logged at launch are not counted; idle(0) moves no time,
        // so the timed interstitial cannot add to the count.
        int interstitials = adsLogged("interstitial");
        ListView rows = activity.filesFragment.list;
        // The first tap sets the row's image as the system wallpaper and reports success in a
        // toast.
        tapRow(rows, 0, R.id.list_button);
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Image set Successfully", ShadowToast.getTextOfLatestToast());
        tapRow(rows, 1, R.id.list_button);
        assertEquals(interstitials, adsLogged("interstitial"));
        // The third tap brings clickCount to 3, a multiple of three, so exactly one interstitial
        // is logged.
        tapRow(rows, 0, R.id.list_button);
        assertEquals(interstitials + 1, adsLogged("interstitial"));
    }

    @Test
    public void shareOffersThePhotoInAChooser() throws Exception {
        File newest = startWithFiles()[0];
        tapRow(activity.filesFragment.list, 0, R.id.list_button_share);
        // Sharing starts a chooser titled "Share image using" that wraps an ACTION_SEND of type
        // image/jpg whose stream is the file URI of row 0, the newest photo.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        assertEquals(Uri.fromFile(newest), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
