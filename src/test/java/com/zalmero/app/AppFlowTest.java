/*
 * Checks the hand-offs between screens: splash to intro after two seconds, the intro's button to
 * MainActivity, and MainActivity's switch from PostFreeAd to AdStatus. Each start is read from the
 * application shadow's record of started intents.
 */
package com.zalmero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void splashTellsWhenOfflineAndStartsTheIntroAfterTwoSeconds() {
		// There is no active network, so the splash must show the offline toast yet still move on.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		assertEquals("Please check internet connection!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		// Nothing starts before the delay; moving the main looper on by two seconds releases the
		// delayed start.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(ViewPagerStyle1Activity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void introStartButtonStartsMainActivity() {
		ViewPagerStyle1Activity intro = Robolectric.setupActivity(ViewPagerStyle1Activity.class);
		shadowOf(Looper.getMainLooper()).idle();
		intro.findViewById(R.id.button1).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void mainShowsPostFreeAdThenAdStatus() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// btnGalleryPickMul belongs to PostFreeAd and editText_ReqNo belongs to AdStatus, so
		// finding one and not the other shows which fragment fills the container.
		assertNotNull(main.findViewById(R.id.btnGalleryPickMul));

		main.findViewById(R.id.button_AdStatus).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(main.findViewById(R.id.editText_ReqNo));
		assertNull(main.findViewById(R.id.btnGalleryPickMul));
	}
}
