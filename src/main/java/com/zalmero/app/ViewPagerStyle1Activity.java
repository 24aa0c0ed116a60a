/*
 * Shows the intro in a ViewPager with a single page, a HowItWorks fragment built with this
 * activity. According to the flow test, that page's button starts MainActivity and finishes this
 * activity.
 */
package com.zalmero.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.prilatro.fragment.HowItWorks;

/**
 * The intro: pages the HowItWorks screen, whose button starts MainActivity.
 */
public class ViewPagerStyle1Activity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_pager);

		ViewPager pager = findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return HowItWorks.newInstance(ViewPagerStyle1Activity.this);
			}

			@Override
			public int getCount() {
				return 1;
			}
		});
	}
}
