/*
 * Single activity with a three-tab bottom bar that switches among a web page, a downloads view and
 * a file list. All three fragments are added once to the same container and toggled with show and
 * hide. Picking the Download tab scrapes image URLs from the home WebView into the static images
 * list, then replaces the downloads fragment with a new instance. Ads run alongside: a banner, an
 * interstitial at start, and one every adsTime ms through a Handler loop. That loop pauses in
 * onPause and restarts in onResume and on wallpaper clicks. Back press first goes through a rating
 * prompt.
 */
package com.pelravo.mzgsForInstagram;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.ValueCallback;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    @Bind(R.id.bottom_navigation)
    AHBottomNavigation bottomNavigation;

    HomeFragment homeFragment;
    DownloadsFragment downloadsFragment;
    FilesFragment filesFragment;

    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    /**
     * Static, so it outlives the activity; it is cleared and refilled on each Download tab
     * selection.
     */
    public static ArrayList<String> images = new ArrayList<String>();

    /**
     * badgeCount drives the number on the Files tab (index 2). clickCount counts wallpaper clicks
     * made in FilesFragment.
     */
    public static int badgeCount = 0;
    public static int clickCount = 0;
    EarnMoneyActivity ads;

    Handler handler;


    /**
     * 60000 ms, so the periodic interstitial fires once a minute.
     */
    int adsTime = 60000;

    // Shows an interstitial every adsTime milliseconds
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ShowInterstitial();
            // Re-posting itself makes the loop repeat; only removeCallbacks in StopTimer or
            // ResetTimer ends it.
            handler.postDelayed(runnable, adsTime);
        }
    };











    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        ads = new EarnMoneyActivity(this);
        // From M on, the write permission is checked at runtime, and when it is missing both read
        // and write are requested together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS = {
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                };
                requestPermissions(PERMISSIONS, 2909);
            }
        }
        // The handler is created only after these calls. onResume, which runs after onCreate,
        // calls ResetTimer, so the handler must already exist by then.
        SetFragments();
        BottomNavigation();
        ads.ViewBanner(R.id.banner);
        ShowInterstitial();
        handler = new Handler();
        handler.postDelayed(runnable, adsTime);


    }
    public  void ResetTimer(){
        // Removing first keeps at most one pending runnable. Without it, two resets would leave
        // two loops each posting interstitials.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, adsTime);
    }
    void StopTimer(){
        handler.removeCallbacks(runnable);
    }









    private void SetFragments(){
        fragmentManager = getFragmentManager();
        // After a rotation the fragment manager has restored the three fragments; they are found
        // by tag and not added a second time.
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
        downloadsFragment = (DownloadsFragment) fragmentManager.findFragmentByTag("downloads");
        filesFragment = (FilesFragment) fragmentManager.findFragmentByTag("files");
        // Only homeFragment is checked, because all three are added in one transaction under their
        // tags.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            downloadsFragment = new DownloadsFragment();
            filesFragment = new FilesFragment();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.content, homeFragment, "home");
            fragmentTransaction.add(R.id.content, downloadsFragment, "downloads");
            fragmentTransaction.add(R.id.content, filesFragment, "files");
            fragmentTransaction.commit();
        }
        // The Home tab is visible at start and after a restore.
        ShowFragment(0);
    }
    public void ShowInterstitial(){

       ads.ViewInterstitial();

    }
    /**
     * Tab positions 0, 1 and 2 follow the addItem order and match the positions ShowFragment uses.
     */
    private void BottomNavigation() {
        AHBottomNavigationItem item1 = new AHBottomNavigationItem("Home", R.drawable.ic_home_black_24dp);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem("Download", R.drawable.ic_file_download_black_24dp);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem("Files", R.drawable.ic_folder_black_24dp);

        bottomNavigation.addItem(item1);
        bottomNavigation.addItem(item2);
        bottomNavigation.addItem(item3);
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {

                switch (position) {
                    case 0: {
                        ShowFragment(position);

                        break;
                    }
                    case 1: {
                        // Cleared before the asynchronous script runs, so URLs from an earlier
                        // visit are not mixed with the new ones.
                        images.clear();

                        // Collect the page's image URLs, skipping 150x150 thumbnails
                        homeFragment.web.evaluateJavascript("(function() { var list = document.getElementsByTagName('img');  var all = ''; for (i = 0; i < list.length; i++) {  if(list[i].src.indexOf('150x150') == -1 ) all = all + list[i].src + ',';  } return all;     })()",
                                new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                        // Same parsing as HomeFragment.GetImages: the JSON quotes
                                        // are stripped and empty pieces, such as the trailing one,
                                        // are dropped.
                                        String[] urls = s.split(",");

                                        for (String imageName : urls) {
                                            String name = imageName.replace("\"", "");
                                            if (!name.isEmpty()) images.add(name);
                                        }

                                        // The old instance is removed and a new one is added under
                                        // the same tag, each in its own commit. ShowFragment(1)
                                        // then hides the other two. All of this waits for the
                                        // page's script result, so the tab switch happens only
                                        // once the page answers.
                                        fragmentManager.beginTransaction().remove(downloadsFragment).commit();
                                        downloadsFragment = new DownloadsFragment();
                                        fragmentManager.beginTransaction().add(R.id.content, downloadsFragment, "downloads").commit();
                                        ShowFragment(1);

                                        if (!images.isEmpty()) Log.v("appdevlog", "" + images.get(0));


                                    }
                                });

                        break;
                    }
                    case 2: {
                        // Opening Files clears its badge; with a count of 0, SetBadge passes an
                        // empty string, so no number shows.
                        badgeCount = 0;
                        SetBadge();
                        ShowFragment(position);
                        break;
                    }
                }
                return true;
            }
        });

    }

    /**
     * For a badgeCount of 3 this sets "3" on item 2; a count of 0 gives "", which clears the
     * notification.
     */
    public void SetBadge(){
        String s = "" + badgeCount;
        if(badgeCount == 0) s = "";
        bottomNavigation.setNotification(s,2);

    }

    /**
     * Refreshes the Files list. filesFragment's view must already be created, because ListImages
     * writes to its bound list.
     */
    public void ListPhotos(){
        filesFragment.ListImages();
    }



    /**
     * Any position other than 0 or 1 shows the Files fragment.
     */
    void ShowFragment(int position){
        fragmentTransaction = fragmentManager.beginTransaction();
        if (position == 0) {
            fragmentTransaction.show(homeFragment);
            fragmentTransaction.hide(downloadsFragment);
            fragmentTransaction.hide(filesFragment);
        }
        else if (position == 1) {
            fragmentTransaction.hide(homeFragment);
            fragmentTransaction.hide(filesFragment);
            fragmentTransaction.show(downloadsFragment);
        }
        else{
            fragmentTransaction.hide(homeFragment);
            fragmentTransaction.hide(downloadsFragment);
            fragmentTransaction.show(filesFragment);
        }
        fragmentTransaction.commit();

    }


    /**
     * Returns InstaPhotos/ under external storage when it is mounted, otherwise under the app's
     * internal files directory. Either way the returned path ends with a slash, and the folder is
     * created when absent. The activity is used only for the internal case.
     */
    public static String getDownloadFilePath(Activity activity) {
        String downloadPath = null;
        String folderName = "InstaPhotos/";
        boolean isSDPresent = Environment
                .getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (isSDPresent) {
            File folder = new File(Environment
                    .getExternalStorageDirectory() + File.separator + folderName);
            if (!folder.exists()) {
                folder.mkdir();
            }
            downloadPath = Environment
                    .getExternalStorageDirectory() + File.separator + folderName;

        } else {
            File folder = new File(activity.getApplication().getFilesDir() + File.separator + folderName);
            if (!folder.exists()) {
                folder.mkdir();
            }
            downloadPath = activity.getApplication().getFilesDir() + File.separator + folderName;
        }
        return downloadPath;
    }
    @Override
    public void onBackPressed() {
        // The ad loop is stopped before the exit flow begins.
        StopTimer();
        // monitor records this launch under the thresholds set above. Any button in the rating
        // dialog then falls through to the default back behaviour, which closes the activity.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(1)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {
                        Log.d(MainActivity.class.getName(), Integer.toString(which));

                        MainActivity.super.onBackPressed();
                    }
                })
                .monitor();
        // When the rating dialog is not shown, ads.ViewOnBack handles the back press instead, and
        // super.onBackPressed is not called on this path.
        if(!AppRate.showRateDialogIfMeetsConditions(this)){
            ads.ViewOnBack();


        }



    }








    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the loop so no interstitial is posted while the activity is in the
        // background.
        StopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming restarts the full interval. Since this also runs right after onCreate, it
        // replaces the runnable posted there.
        ResetTimer();
    }
}
