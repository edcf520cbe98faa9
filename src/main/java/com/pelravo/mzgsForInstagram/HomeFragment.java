/*
 * Hosts a WebView that opens a fixed login page with JavaScript enabled and shows a cancelable
 * spinner until a page finishes loading. After that, it hides page elements through injected
 * script. GetImages runs a script that collects the src of every img not containing 150x150, then
 * splits the comma-joined result into a list. MainActivity reads the public web field directly to
 * run the same script when the download tab is picked.
 */
package com.pelravo.mzgsForInstagram;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    ProgressDialog mProgressDialog;
    @Bind(R.id.web)
    public WebView web;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, rootView);
        Start();
        return rootView;
    }
    /**
     * Start runs from onCreateView after binding, so web is set. The dialog is created before the
     * load so the client's onPageFinished can dismiss it.
     */
    private void Start() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();


        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        web.loadUrl(  "https://www.instagram.com/accounts/login/");

        web.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                // This runs on every finished page load, not only the first.
                mProgressDialog.dismiss();


                // Hide the page's navigation bars once it has rendered
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The script hides the first nav element and the first span inside the
                        // second nav. The empty callback discards the result.
                        web.evaluateJavascript("(function() { document.getElementsByTagName('nav')[0].style.display='none'; document.getElementsByTagName('nav')[1].getElementsByTagName('span')[0].style.display='none';  })()",
                                new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {

                                    }
                                });

                    }
                }, 1000);



            }
        });
    }

    public  List<String> GetImages(){
        final  List<String> imagesClean = new ArrayList<>();

        // evaluateJavascript hands back the result JSON-encoded, so a result like "a.jpg,b.jpg,"
        // arrives wrapped in quotes. Splitting then gives three pieces: a first piece starting
        // with a quote, then b.jpg, then a lone quote.
        web.evaluateJavascript("(function() { var list = document.getElementsByTagName('img');  var all = ''; for (i = 0; i < list.length; i++) {  if(list[i].src.indexOf('150x150') == -1 ) all = all + list[i].src + ',';  } return all;     })()",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        String[] images = s.split(",");

                        for(String imageName : images){
                            // Stripping quotes turns the lone last piece into an empty string,
                            // which the isEmpty check drops. That leaves exactly a.jpg and b.jpg.
                            String name = imageName.replace("\"","");
                            if (!name.isEmpty()) imagesClean.add(name);

                        }



                        // The logged count includes the quote-only last piece, so it is one more
                        // than the URLs kept.
                        Log.v("appdevlog", "" + images.length);


                    }
                });

        return  imagesClean;
    }





}
