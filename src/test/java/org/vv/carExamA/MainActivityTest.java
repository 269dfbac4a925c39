/*
 * Checks start-up and the menu. The copied database must sit in the package-named folder under
 * external storage and hold four exams. Each menu button must open its screen with the left-slide
 * animation. A second start must find the file already present and keep a stored favourite.
 */
package org.vv.carExamA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.vv.data.DBManager;

public class MainActivityTest extends AppTest {

	@Test
	public void startCopiesTheDatabaseAndEachMenuButtonOpensItsScreen() {
		File db = new File(Environment.getExternalStorageDirectory(), "org.vv.carExamA/exam.db");
		assertTrue(db.exists());
		assertEquals(4, DBManager.getInstance(main).getAllExams().size());

		int[] buttons = { R.id.btn_practice, R.id.btn_safe_test, R.id.btn_my_favorite, R.id.btn_wrong,
				R.id.btn_knowledge, R.id.btn_study };
		Class<?>[] screens = { PracticeTestActivity.class, SafeTestActivity.class, FavoriteActivity.class,
				WrongActivity.class, KnowledgeActivity.class, StudyCatelogActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			Activity screen = open(buttons[i], screens[i].asSubclass(Activity.class)).get();
			assertEquals(screens[i], screen.getClass());
			assertEquals(R.anim.view_move_left_show, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
		}
	}

	@Test
	public void restartKeepsTheStoredDatabase() {
		DBManager db = DBManager.getInstance(main);
		db.addFavorite(db.getAllExams().get(0));
		// Closed and then reconnected around the second start, so the favourite is read back from
		// the file that start left in place.
		db.closeDB();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		db.connectDB(again);
		assertEquals(1, db.getAllExamsByFavorite().size());
	}
}
