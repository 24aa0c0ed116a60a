package com.zalmero.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmero.commomutils.GlobalData;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test (Surefire's default names leave it out): the start example that start.sh runs. It does
 * the host's part: launches the manifest's launcher, lets its 2 s pass, starts the activity that the
 * app asked for, and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Activity screen = launch(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("ad server: " + GlobalData.adServerUrl());
		System.out.println("screen: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
