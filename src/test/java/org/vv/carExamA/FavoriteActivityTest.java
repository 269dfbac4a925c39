/*
 * Covers the favourites screen with stored data and with none. The first test marks two exams as
 * favourites directly through DBManager before opening the screen, then checks paging, the answer
 * dialog, the card jump and deletion. The second opens with no favourites and checks that every
 * control but back is off.
 */
package org.vv.carExamA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;

import java.util.List;

import org.junit.Test;
import org.vv.data.DBManager;
import org.vv.vo.Exam;

public class FavoriteActivityTest extends AppTest {

	static int checked(FavoriteActivity activity) {
		return ((RadioGroup) activity.findViewById(R.id.rdg_option)).getCheckedRadioButtonId();
	}

	@Test
	public void pagesJumpsAndRemovesFavourites() {
		DBManager db = DBManager.getInstance(main);
		List<Exam> exams = db.getAllExams();
		// Exams at indexes 1 and 3 of getAllExams become favourites 1/2 and 2/2.
		db.addFavorite(exams.get(1));
		db.addFavorite(exams.get(3));

		// Only created, not started, so the delete button is seen before the loaded results are
		// posted, while it is still disabled.
		FavoriteActivity activity = created(R.id.btn_my_favorite, FavoriteActivity.class).get();
		assertFalse(activity.findViewById(R.id.btn_delete).isEnabled());
		// Loading runs off the main thread; the position label changes only once the results are
		// posted.
		waitFor(() -> "1/2".equals(text(activity, R.id.btn_skip)));
		assertEquals("这个标志是何含义？", text(activity, R.id.tv_question));
		assertEquals(2, checked(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_logo).getVisibility());
		assertFalse(activity.findViewById(R.id.btn_previous).isEnabled());

		activity.findViewById(R.id.btn_next).performClick();
		assertEquals("2/2", text(activity, R.id.btn_skip));
		assertEquals(2, checked(activity));
		assertFalse(activity.findViewById(R.id.btn_next).isEnabled());
		activity.findViewById(R.id.btn_desc).performClick();
		assertEquals("夜间会车应在距对向来车150米以外改用近光灯。", text(latestDialog(), R.id.tv_content));
		activity.findViewById(R.id.btn_previous).performClick();
		assertEquals("1/2", text(activity, R.id.btn_skip));

		activity.findViewById(R.id.btn_skip).performClick();
		GridView card = (GridView) latestDialog().findViewById(R.id.gv_card);
		assertEquals(2, card.getAdapter().getCount());
		// Picking card cell 1 jumps to the second favourite.
		card.performItemClick(null, 1, 1);
		assertEquals("2/2", text(activity, R.id.btn_skip));

		// Deleting the current second favourite leaves one, and the screen falls back to the
		// remaining exam, whose id is 2.
		activity.findViewById(R.id.btn_delete).performClick();
		assertEquals("1/1", text(activity, R.id.btn_skip));
		assertEquals("这个标志是何含义？", text(activity, R.id.tv_question));
		assertEquals(1, db.getAllExamsByFavorite().size());
		assertEquals(2, db.getAllExamsByFavorite().get(0).getId());
	}

	@Test
	public void withNoFavouritesEveryControlIsOff() {
		FavoriteActivity activity = open(R.id.btn_my_favorite, FavoriteActivity.class).get();
		// Waits instead of checking at once, because the controls are switched off only after
		// loading finishes.
		waitFor(() -> !activity.findViewById(R.id.btn_next).isEnabled());
		for (int id : new int[] { R.id.btn_previous, R.id.btn_desc, R.id.btn_skip, R.id.btn_delete }) {
			assertFalse(activity.findViewById(id).isEnabled());
		}
		assertEquals("", text(activity, R.id.tv_question));
		assertTrue(activity.findViewById(R.id.btn_back).isEnabled());
	}
}
