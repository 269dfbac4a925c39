/*
 * Base for the screen tests. Each test gets a running HttpServer from StudySite and a fully set-up
 * MainActivity, then drives the app through menu clicks and the helpers below. Worker threads run
 * for real, while Robolectric's main looper only runs posted messages when idled. waitFor
 * therefore alternates sleeping and idling until the screen reaches the expected state.
 */
package org.vv.carExamA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.vv.data.DBManager;
import org.vv.stubs.StudySite;

/**
 * Starts the app as a user does: the study website's stand-in, then MainActivity on a fresh
 * install. DBManager is one per process, so it is reconnected to this test's database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected HttpServer studySite;
	protected MainActivity main;

	@Before
	public void startApp() throws IOException {
		studySite = StudySite.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DBManager.getInstance(main).closeDB();
		DBManager.getInstance(main).connectDB(main);
	}

	@After
	public void stopStudySite() {
		// A delay of 0 stops the server without waiting for open exchanges.
		studySite.stop(0);
	}

	/** Clicks a menu button of the start screen and starts the screen it asks for. */
	<T extends Activity> ActivityController<T> open(int button, Class<T> screen) {
		// Takes the new screen through the rest of its lifecycle up to visible and top-resumed, as
		// a real launch would.
		return created(button, screen).start().postCreate(null).resume().visible().topActivityResumed(true);
	}

	/** As open, but stops after onCreate, before anything a worker thread posted has run. */
	<T extends Activity> ActivityController<T> created(int button, Class<T> screen) {
		main.findViewById(button).performClick();
		// The click only records the intent; the screen is built from it below, and the assert
		// catches a button wired to the wrong class.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).create();
	}

	/** Lets worker threads finish and runs what they posted, until done holds. */
	public static void waitFor(BooleanSupplier done) {
		// At most 250 rounds of 20 ms, about five seconds, before the final assert fails the test.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Moves the jump dialog's slider to a 0-based position and confirms. */
	public static void jump(Activity activity, int position) {
		activity.findViewById(R.id.btn_skip).performClick();
		Dialog progress = latestDialog();
		((SeekBar) progress.findViewById(R.id.seekBar1)).setProgress(position);
		progress.findViewById(R.id.btn_ok).performClick();
	}

	public static Dialog latestDialog() {
		// Robolectric tracks the most recently shown dialog, and the text helpers read from it.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
