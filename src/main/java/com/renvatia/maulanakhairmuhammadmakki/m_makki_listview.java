/*
 * Shows a list of lecture titles fetched as a JSON array from a server and opens the player for
 * the tapped row. Load_lectures parses title and url pairs into its own lists in the background.
 * It then appends them on the main thread to the static lec_title and lec_url lists that back the
 * adapter. Because both lists grow together, row i's url is entry i of lec_url. The isloading flag
 * stops a new view from clearing the lists or starting a second fetch while one is running. With
 * no connection, a panel is shown, and tapping it retries the fetch.
 */
package com.renvatia.maulanakhairmuhammadmakki;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class m_makki_listview extends Fragment {
    /**
     * Set true in onPreExecute and false in onPostExecute, so it covers a fetch from the dialog
     * appearing until the lists are filled.
     */
    Boolean isloading=false;
    ProgressDialog pDialog;
    ArrayAdapter<String> arrayAdapter;
    String urlJsonArry = "http://lectures.example/android_bayan/m_khair_makki.php?act=bayan_list";
    private ListView lv;
    /**
     * Static, so the entries outlive this fragment; it must stay the same length as lec_url so
     * that one index selects both title and url.
     */
    public static   ArrayList<String> lec_title=new ArrayList<String>();
    public static  ArrayList<String> lec_url=new ArrayList<String>();
    boolean _areLecturesLoaded = false;
    int total_record = 0;
    int current_record = 0;
    LinearLayout nointernet;
    InterstitialAd interstitial;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    Boolean loading=false;

    Handler h = new Handler();
    int delay = 120*1000;

    Runnable runnable;
    AdRequest adRequest;
    Boolean addstatus=false;
    int addcount =1;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps this instance, and so isloading and the running task, across configuration
        // changes; only the view is rebuilt through onCreateView.
        setRetainInstance(true);
        View rootView = inflater.inflate(R.layout.m_makki_listview, container, false);
        // Created here as well as in onPreExecute so that onDestroyView has a dialog to dismiss
        // even when no fetch ran.
        pDialog = new ProgressDialog(getActivity());

        lv = rootView.findViewById(R.id.listView);
        // The adapter wraps lec_title itself, so appending to that list and calling
        // notifyDataSetChanged is enough to show new rows.
        arrayAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(),R.layout.list_item,R.id.textView,lec_title);
        lv.setAdapter(arrayAdapter);

        // Emptied before any fetch starts, so a new view does not append to entries from an
        // earlier load; a running load is left to fill them.
        if(!isloading) {
            lec_title.clear();
            lec_url.clear();
        }

        nointernet=rootView.findViewById(R.id.nointernet);


        adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");
        // Shows the interstitial as soon as it finishes loading; loading is started only by a row
        // tap.
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if(interstitial.isLoaded()){
                    interstitial.show();
                }
            }
        });


        cd = new ConnectionDetector(getActivity());
        // Connectivity is checked once per view creation; later changes are picked up only through
        // the retry panel.
        isInternetPresent = cd.isConnectingToInternet();
        if(isInternetPresent)
        {
            // When a retained fetch is still running, none is started; its onPostExecute fills the
            // lists for this new view.
            if(!isloading)
            new Load_lectures().execute();
        }
        else
        {
            nointernet.setVisibility(View.VISIBLE);
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3)
            {

                // The ad request starts before the player opens, and the listener shows the ad
                // whenever it arrives.
                interstitial.loadAd(adRequest);

                Bundle bundle = new Bundle();
                bundle.putString("audiotype","tracklist");
                bundle.putString("status","online");
                // The row position equals the index into lec_url because both lists were appended
                // in the same order.
                bundle.putInt("trackindex", position);

                Intent in = new Intent(getActivity(), m_makki_player.class);
                in.putExtras(bundle);
                startActivity(in);

            }

        });

        // Retries only when a connection is now present; otherwise the panel stays visible and
        // nothing happens.
        nointernet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if(isInternetPresent)
                {

                    new Load_lectures().execute();
                    nointernet.setVisibility(View.GONE);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // pDialog is never null here because onCreateView always creates one.
        pDialog.dismiss();
    }

    private class Load_lectures extends AsyncTask<Void, Void, Void> {
        /**
         * Results go into task-local lists off the main thread; the shared lists are changed only
         * in onPostExecute, so the adapter never sees a half-filled list.
         */
        ArrayList<String> titles = new ArrayList<String>(), urls = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w("Start", "Start");
            pDialog = new ProgressDialog(getActivity());
            pDialog.setCancelable(false);
            pDialog.setMessage("Loading Bayan List....!");
            pDialog.show();
            isloading=true;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // A null response skips parsing, so onPostExecute appends nothing and only dismisses
            // the dialog.
            String jsonStr = sh.makeServiceCall(urlJsonArry);
            if (jsonStr != null) {
                try {
                    JSONArray lectures = new JSONArray(jsonStr);
                    current_record=current_record+lectures.length();
                    for (int i = 0; i < lectures.length(); i++) {
                        JSONObject c = lectures.getJSONObject(i);
                        // Both getString calls run before either add, so an element missing "url"
                        // throws before either list grows; e.g. a bad element 3 leaves entries 0
                        // to 2 in both lists, still the same length.
                        String title = c.getString("title");
                        String url = c.getString("url");
                        titles.add(title);
                        urls.add(url);
                    }
                } catch (final JSONException e) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Appended rather than replaced, which is why onCreateView clears the lists before a
            // new fetch.
            lec_title.addAll(titles);
            lec_url.addAll(urls);
            isloading=false;
            arrayAdapter.notifyDataSetChanged();
            // isShowing guards against a dialog that onDestroyView has already dismissed.
            if (pDialog.isShowing())
                pDialog.dismiss();
        }
    }

}
