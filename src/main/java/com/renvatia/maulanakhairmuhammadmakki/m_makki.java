/*
 * Builds the lecture screen: two tabs above a pager whose pages come from m_makki_tabs_adapter.
 * Listeners run both ways, so a swipe moves the tab indicator and a tab tap turns the page.
 */
package com.renvatia.maulanakhairmuhammadmakki;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Lecture tabs: the online list and the downloaded list, in a pager under a tab bar.
 */
public class m_makki extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_makki_lectures);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Online"));
        tabLayout.addTab(tabLayout.newTab().setText("Downloaded"));
        ViewPager viewPager = findViewById(R.id.pager);
        // The adapter count of 2 matches the two tabs, so tab position i selects page i.
        viewPager.setAdapter(new m_makki_tabs_adapter(getSupportFragmentManager(), 2));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
