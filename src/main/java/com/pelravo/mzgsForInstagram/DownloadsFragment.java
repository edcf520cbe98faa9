package com.pelravo.mzgsForInstagram;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pacific.adapter.Adapter;
import com.pacific.adapter.AdapterHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Lists the image URLs gathered from the web page, with a per-row button that saves the image as
 * a .jpg into the download folder.
 */
public class DownloadsFragment extends Fragment {

    /**
     * Package-visible, not private, because the generated binder assigns this field directly.
     */
    @Bind(R.id.listImages)
    ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_downloads, container, false);
        // Binding must come before Start(), which reads list; the other order hits a null list.
        ButterKnife.bind(this, rootView);
        Start();
        return rootView;
    }

    private void Start() {
        // A copy, since MainActivity clears and refills the static list for the next fragment.
        Adapter<String> adapter = new Adapter<String>(this.getActivity(), new ArrayList<String>(MainActivity.images), new int[]{
                R.layout.downloads_list_row}) {
            @Override
            protected void convert(AdapterHelper helper, final String url) {
                helper.setImageUrl(R.id.imagePhoto, url);

                helper.getView(R.id.list_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Counted like the wallpaper tap: every third tap shows an interstitial.
                        MainActivity.clickCount++;
                        ((MainActivity)getActivity()).ResetTimer();
                        // clickCount is shared with other taps and starts at 0, so taps 3, 6 and 9
                        // overall show the interstitial.
                        if(MainActivity.clickCount % 3 == 0) ((MainActivity)getActivity()).ShowInterstitial();

                        // The download folder is read at tap time. The copy runs off the main
                        // thread, and each tap starts its own task.
                        new DownloadTask().execute(url, MainActivity.getDownloadFilePath(getActivity()));
                    }
                });
            }
        };
        list.setAdapter(adapter);
    }

    /**
     * Saves the image at params[0] into the folder params[1] under a new name; a failed download
     * leaves no file behind.
     */
    class DownloadTask extends AsyncTask<String, Void, File> {
        @Override
        protected File doInBackground(String... params) {
            File file = null;
            try {
                // The URL is opened before the file is created, so an unreachable URL leaves no
                // empty file in the folder.
                InputStream in = new URL(params[0]).openStream();
                // createTempFile gives a new unique IMG_*.jpg name each time, so saving the same
                // URL twice keeps both copies.
                file = File.createTempFile("IMG_", ".jpg", new File(params[1]));
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                out.close();
                in.close();
                return file;
            } catch (IOException e) {
                e.printStackTrace();
                // A read or write failure after the file exists removes the partial file.
                if (file != null) file.delete();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // Null means the download failed. A detached fragment has no activity left to toast,
            // badge or refresh.
            if (file == null || getActivity() == null) return;
            Toast.makeText(getActivity(), "Image saved", Toast.LENGTH_SHORT).show();
            // One more unseen save on the Files badge. ListPhotos then rebuilds the Files list so
            // the new file shows.
            MainActivity.badgeCount++;
            ((MainActivity)getActivity()).SetBadge();
            ((MainActivity)getActivity()).ListPhotos();
        }
    }
}
