/*
 * Marks the first and third exams as wrong, opens WrongActivity and steps through them. It checks
 * the position label, the selected option, the favourite toggle as stored in the database, and
 * deletion down to an empty state where every control is disabled.
 */
package org.vv.carExamA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.RadioGroup;

import java.util.List;

import org.junit.Test;
import org.vv.data.DBManager;
import org.vv.vo.Exam;

public class WrongActivityTest extends AppTest {

	@Test
	public void pagesFavouritesAndClearsWrongAnswersToTheEmptyState() {
		DBManager db = DBManager.getInstance(main);
		List<Exam> exams = db.getAllExams();
		db.addWrong(exams.get(0));
		db.addWrong(exams.get(2));

		WrongActivity activity = created(R.id.btn_wrong, WrongActivity.class).get();
		// Every control starts disabled until the wrong answers have loaded and btn_skip shows the
		// position as current/total.
		for (int id : new int[] { R.id.btn_next, R.id.btn_desc, R.id.btn_skip, R.id.btn_favorite, R.id.btn_delete }) {
			assertFalse(activity.findViewById(id).isEnabled());
		}
		waitFor(() -> "1/2".equals(text(activity, R.id.btn_skip)));
		assertEquals(1, ((RadioGroup) activity.findViewById(R.id.rdg_option)).getCheckedRadioButtonId());
		activity.findViewById(R.id.btn_next).performClick();
		assertEquals("2/2", text(activity, R.id.btn_skip));
		assertEquals(3, ((RadioGroup) activity.findViewById(R.id.rdg_option)).getCheckedRadioButtonId());
		assertFalse(activity.findViewById(R.id.btn_desc).isEnabled());

		View favorite = activity.findViewById(R.id.btn_favorite);
		// btn_favorite toggles: the first click stores the shown exam, id 3, as a favourite, and
		// the second click removes it again.
		favorite.performClick();
		assertEquals(3, db.getAllExamsByFavorite().get(0).getId());
		favorite.performClick();
		assertEquals(0, db.getAllExamsByFavorite().size());

		// Each delete drops the shown exam from the wrong list, so 2/2 becomes 1/1 with one mark
		// left. The last delete leaves zero marks and disables btn_previous as well.
		activity.findViewById(R.id.btn_delete).performClick();
		assertEquals("1/1", text(activity, R.id.btn_skip));
		assertEquals(1, db.wrongCount());
		activity.findViewById(R.id.btn_delete).performClick();
		assertEquals(0, db.wrongCount());
		for (int id : new int[] { R.id.btn_previous, R.id.btn_next, R.id.btn_desc, R.id.btn_skip, R.id.btn_favorite,
				R.id.btn_delete }) {
			assertFalse(activity.findViewById(id).isEnabled());
		}
	}
}
