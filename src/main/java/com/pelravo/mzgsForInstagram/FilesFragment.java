/*
 * Lists the .jpg files in the download folder, newest first, as ListView rows; each row shows the
 * image and has buttons to set it as wallpaper or to share it. onCreateView binds the views and
 * then calls Start, which shows the folder path and fills the list through ListImages. ListImages
 * is public, and MainActivity.ListPhotos calls it again to refresh the list. A wallpaper click
 * also raises MainActivity's static click counter, restarts its ad timer, and shows an
 * interstitial on every third click.
 */
package com.pelravo.mzgsForInstagram;

import android.app.Fragment;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pacific.adapter.Adapter;
import com.pacific.adapter.AdapterHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FilesFragment extends Fragment {

    @Bind(R.id.listFiles)
    ListView list;
    @Bind(R.id.txtPath)
    TextView txtPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_files, container, false);
        // Binding must come before Start, because Start writes to txtPath and list, which stay
        // null until bind runs.
        ButterKnife.bind(this, rootView);
        Start();
        return rootView;
    }

    private void Start() {
        String path = MainActivity.getDownloadFilePath(getActivity());
        txtPath.setText("DOWNLOAD PATH : "+path);
        ListImages();
    }
    public void ListImages(){

        final String path = MainActivity.getDownloadFilePath(getActivity());

        final List<Photo> data = new ArrayList<Photo>();
        File folder = new File(path);


        // The match is a case-sensitive suffix test, so "a.JPG" and "a.jpeg" are left out.
        File[] files = folder.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".jpg");
            }
        });
        // listFiles gives null when the path is not a readable directory, and then nothing
        // changes. With zero matches the adapter is also left alone, so a list set earlier stays
        // on screen.
        if(files==null) return;
        if( files.length!=0){

            // Newest files first
            Arrays.sort(files, new Comparator<File>(){
                public int compare(File f1, File f2)
                {
                    // Comparing f2 against f1 reverses the order: a file modified at 2000 ms sorts
                    // before one modified at 1000 ms. Long.compareTo avoids the overflow that
                    // subtracting two timestamps into an int could cause.
                    return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
                } });


            for (File file : files) {

                Uri uri = Uri.fromFile(file);

                Photo p = new Photo();
                p.url = ""+uri;
                data.add(p);


            }



            // Each row uses files_list_row. convert fills a row from one Photo and attaches
            // listeners that capture that same item.
            Adapter<Photo> adapter = new Adapter<Photo>(this.getActivity(), data, new int[]{
                    R.layout.files_list_row}) {
                @Override
                protected void convert(AdapterHelper helper, final Photo item) {
                    helper.setImageUrl(R.id.imagePhoto, item.url);



                    helper.getView(R.id.list_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The counter is static and shared app-wide, so clicks 3, 6 and 9 show
                            // an interstitial. ResetTimer pushes the periodic interstitial a full
                            // interval away from this click.
                            MainActivity.clickCount++;
                            ((MainActivity)getActivity()).ResetTimer();
                            if(MainActivity.clickCount % 3 == 0) ((MainActivity)getActivity()).ShowInterstitial();

                            WallpaperManager wpm = WallpaperManager.getInstance(context);
                            try
                            {
                                // The file is read on the click (main) thread.
                                InputStream ins = new URL(item.url).openStream();
                                try {
                                    // openStream on a file: URL reads the local file, and
                                    // setStream applies it as the wallpaper. The finally block
                                    // closes the stream whether setStream succeeds or throws.
                                    wpm.setStream(ins);
                                } finally {
                                    ins.close();
                                }
                                Toast.makeText(getActivity(), "Image set Successfully", Toast.LENGTH_SHORT).show();
                            }
                            catch (IOException e)
                            {
                                // The IOException can come from opening the file or from setting
                                // the wallpaper. Either way the user sees the failure toast
                                // instead of a crash.
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Image could not be set", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    helper.getView(R.id.list_button_share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            Uri imageUri = Uri.parse(item.url);

                            sharingIntent.setType("image/jpg");
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            startActivity(Intent.createChooser(sharingIntent, "Share image using"));




                        }
                    });

                    helper.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the row itself only writes a log line; the two buttons carry
                            // the actions.
                            Log.v("appdev", "row");

                        }
                    });
                }
            };
            list.setAdapter(adapter);
        }

    }
    /**
     * Holds one file's URI string; it starts empty until ListImages fills it.
     */
    class Photo{
        String url = "";
    }


}
