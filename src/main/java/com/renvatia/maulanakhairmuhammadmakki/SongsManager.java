/*
 * Builds the downloaded list by scanning one fixed folder on external storage for .mp3 files. The
 * player's download task saves into this same folder, so both sides agree on where lectures live.
 */
package com.renvatia.maulanakhairmuhammadmakki;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Lists the lectures downloaded by the player into folder.
 */
public class SongsManager {
    final File folder = new File(Environment.getExternalStorageDirectory(), "m_makki");

    /** One map per .mp3 file, "songTitle" its name without the extension, "songPath" its path. */
    public ArrayList<HashMap<String, String>> getPlayList() {
        ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
        // listFiles gives null when the folder is missing or unreadable, which yields an empty
        // list rather than an error.
        File[] files = folder.listFiles();
        if (files != null) {
            // Files sort by path, so rows come in name order, e.g. a.mp3 before b.mp3.
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                // The match is case-sensitive, so X.MP3 is skipped.
                if (name.endsWith(".mp3")) {
                    HashMap<String, String> song = new HashMap<String, String>();
                    // Cutting 4 characters drops ".mp3", so "b.mp3" becomes "b".
                    song.put("songTitle", name.substring(0, name.length() - 4));
                    song.put("songPath", file.getPath());
                    songsList.add(song);
                }
            }
        }
        return songsList;
    }
}
