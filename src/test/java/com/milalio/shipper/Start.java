package com.milalio.shipper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The start example: with the backend replacement running (see AppTestBase), launches the manifest's LAUNCHER
 * activity as the Android launcher would, follows the activities it starts for a few seconds and prints each
 * one reached with the texts on its screen. Run with: mvn -q test -Dtest=Start
 */
public class Start extends AppTestBase {
	private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app().getPackageName());
		ResolveInfo launcher = app().getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(app(), launcher.activityInfo.name);
		Activity current = show(launch);
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			// as the system does, a finished activity is destroyed
			for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
				if (c.get().isFinishing()) {
					c.pause().stop().destroy();
					running.remove(c);
				}
			}
			Intent next = shadowOf(app()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				current = show(next);
			}
		}
		System.out.println("still on " + current.getClass().getSimpleName() + "; the host waits for a user from here");
	}

	@SuppressWarnings("unchecked")
	private Activity show(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		running.add(controller);
		Activity activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + type.getSimpleName() + ": " + allText(activity.getWindow().getDecorView()).trim());
		return activity;
	}
}
