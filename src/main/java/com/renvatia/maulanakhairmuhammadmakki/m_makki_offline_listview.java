/*
 * Lists the tracks that SongsManager reports as downloaded, so they can be played without a
 * connection. The list is rebuilt in setUserVisibleHint each time the tab becomes visible. That
 * fills the static lec_title and lec_url lists and sets a SimpleAdapter over the playlist maps. A
 * row tap opens the player with the row index and extras naming this list as the source.
 */
package com.renvatia.maulanakhairmuhammadmakki;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

public class m_makki_offline_listview extends Fragment {

    /**
     * Static and index-aligned with lec_url; both are rebuilt from the playlist on every visit.
     */
    public static   ArrayList<String> lec_title=new ArrayList<String>();
    public static  ArrayList<String> lec_url=new ArrayList<String>();
    AdRequest adRequest;
    InterstitialAd interstitial;
    ListView lv;
    Runnable runnable;
    int total_lec;
    /**
     * Replaced by the result of getPlayList on each visit; total_lec records its size.
     */
    public  ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    boolean addstatus=false;

    int addcount =1;
    Handler h = new Handler();
    int delay = 10*1000;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps the fragment instance across configuration changes; only the view is recreated.
        setRetainInstance(true);
        View rootView = inflater.inflate(R.layout.m_makki_offline_bayanat, container, false);

        lv = rootView.findViewById(R.id.listView);
        adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");
        // Shows the interstitial once loaded; loading is started only by a row tap.
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if(interstitial.isLoaded()){
                    interstitial.show();
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3)
            {
                interstitial.loadAd(adRequest);

                Bundle bundle = new Bundle();
                // Both extras carry this list's name instead of the online list's "tracklist" and
                // "online", so the player receives a different source tag for offline rows.
                bundle.putString("audiotype","m_makki_offline_listview");
                bundle.putString("status","m_makki_offline_listview");
                bundle.putInt("trackindex", position);

                Intent in = new Intent(getActivity(), m_makki_player.class);
                in.putExtras(bundle);
                startActivity(in);

            }

        });
        return rootView;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Rebuilt each time the tab becomes visible, so tracks downloaded since the last visit
        // show up; both lists are emptied first so row i stays lec_url[i].
        if (isVisibleToUser)
        {
                lec_title.clear();
                lec_url.clear();
                // Holds the same maps as songsList and is what the adapter displays, so row i is
                // playlist entry i.
                ArrayList<HashMap<String, String>> songsListData = new ArrayList<HashMap<String, String>>();
                SongsManager plm = new SongsManager();
                songsList = plm.getPlayList();
                total_lec = songsList.size();
                // An empty playlist still falls through and sets an empty adapter, leaving the
                // list blank under the toast.
                if (songsList.size() == 0) {
                    Toast.makeText(getActivity(), "Please Download Bayanat From Media Player Download Option So you can listen Bayanat without internet. Thank You", Toast.LENGTH_LONG).show();
                }

                for (int i = 0; i < songsList.size(); i++) {
                    HashMap<String, String> song = songsList.get(i);
                    songsListData.add(song);
                    // A map without "songTitle" or "songPath" adds null, so both lists still grow
                    // by one per entry and stay aligned.
                    lec_title.add(songsList.get(i).get("songTitle"));
                    lec_url.add(songsList.get(i).get("songPath"));
                }

                // Binds each map's "songTitle" value to R.id.textView in list_item; other keys in
                // the map are not shown.
                ListAdapter adapter = new SimpleAdapter(
                        getActivity(), songsListData,
                        R.layout.list_item,
                        new String[]{"songTitle"}, new int[]{
                        R.id.textView});
                lv.setAdapter(adapter);

        }

    }
}
