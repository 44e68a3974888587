/*
 * Pager adapter that builds a new fragment for each tab: position 0 gives the online list and
 * position 1 the offline list. The tab count comes from the constructor.
 */
package com.renvatia.maulanakhairmuhammadmakki;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class m_makki_tabs_adapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    public m_makki_tabs_adapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new m_makki_listview();
            case 1:
                return new m_makki_offline_listview();
            default:
                // Positions past 1 return null, so NumOfTabs must not exceed 2.
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
