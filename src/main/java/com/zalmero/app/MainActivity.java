/*
 * Keeps one fragment in the container at a time: a new PostFreeAd on create and on its button, and
 * a new AdStatus on the other button.
 */
package com.zalmero.app;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

/**
 * Hosts the two screens, PostFreeAd first, and a button for each to switch to it.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		show(new PostFreeAd());

		findViewById(R.id.button_PostFreeAd).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						show(new PostFreeAd());
					}
				});
		findViewById(R.id.button_AdStatus).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						show(new AdStatus());
					}
				});
	}

	/**
	 * replace drops whatever fragment the container held, so each click builds a fresh screen.
	 * Nothing is added to the back stack.
	 */
	private void show(Fragment screen) {
		getFragmentManager().beginTransaction().replace(R.id.container, screen)
				.commit();
	}
}
