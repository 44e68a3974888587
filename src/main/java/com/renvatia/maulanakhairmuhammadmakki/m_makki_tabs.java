/*
 * Start screen with five buttons and a banner ad. onCreate wires each button to one listener
 * field. Start opens the m_makki activity. Rate and more apps open store pages through
 * ACTION_VIEW. Email opens a mail chooser with the app name as subject, and share sends a
 * plain-text message through a chooser. The banner loads a request that marks the emulator as a
 * test device.
 */
package com.renvatia.maulanakhairmuhammadmakki;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class m_makki_tabs extends AppCompatActivity  {
    /**
     * The listeners are fields, so they exist before onCreate attaches them to the buttons.
     */
    View.OnClickListener start_app_handler = new View.OnClickListener() {
        public void onClick(final View v) {
            Intent list_activity=new Intent(m_makki_tabs.this,m_makki.class);
            startActivity(list_activity);
        }
    };
    View.OnClickListener rate_app_handler = new View.OnClickListener() {
        public void onClick(final View v) {
            String rateUrl = "https://play.google.com/store/apps/details?id=com.renvatia.maulanakhairmuhammadmakki";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl)));
        }
    };
    View.OnClickListener email_developer_handler = new View.OnClickListener() {
        public void onClick(final View v) {
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
            // addresses.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto","developer@mail.example", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // createChooser asks the user to pick an app every time instead of using a saved
            // default.
            startActivity(Intent.createChooser(emailIntent, "Send Email"));
        }
    };
    View.OnClickListener more_app_handler = new View.OnClickListener() {
        public void onClick(final View v) {
            String moreAppsUrl = "https://play.google.com/store/apps/developer?id=Renvatia";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsUrl)));
        }
    };
    View.OnClickListener share_app_handler = new View.OnClickListener() {
        public void onClick(final View v) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            // The text/plain type lets any app that accepts plain text appear in the share
            // chooser.
            sharingIntent.setType("text/plain");
            String shareBody = "Awesum App Please Install This \n\n https://play.google.com/store/apps/details?id=com.renvatia.maulanakhairmuhammadmakki";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Maulana Khair Muhammad Makki");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_makki);
        Button start_app = findViewById(R.id.start_app_btn);
        Button rate_this_app = findViewById(R.id.rate_app_btn);
        Button email_developer = findViewById(R.id.email_developer_btn);
        Button more_apps_btn = findViewById(R.id.more_app_btn);
        Button share_this = findViewById(R.id.share_app_btn);
        start_app.setOnClickListener(start_app_handler);
        rate_this_app.setOnClickListener(rate_app_handler);
        email_developer.setOnClickListener(email_developer_handler);
        more_apps_btn.setOnClickListener(more_app_handler);
        share_this.setOnClickListener(share_app_handler);

        AdView adView = findViewById(R.id.adView);
        // The emulator is registered as a test device, so ads requested there are served as test
        // ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);
    }
}
