/*
 * Drives the practice screen over the four-exam database. Answers go through the radio group and a
 * verify dialog that stays up for a pause, so answer waits for it to close. Paging, the jump
 * dialog, favourites and the saved position are also checked, with the main looper idled where
 * clicks post work.
 */
package org.vv.carExamA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.vv.data.DBManager;

public class PracticeTestActivityTest extends AppTest {

	PracticeTestActivity openPractice() {
		return open(R.id.btn_practice, PracticeTestActivity.class).get();
	}

	static String position(PracticeTestActivity activity) {
		return text(activity, R.id.btn_skip);
	}

	/** Picks an option and waits for the verify dialog's pause to end. */
	static void answer(PracticeTestActivity activity, int option) {
		((RadioGroup) activity.findViewById(R.id.rdg_option)).check(option);
		// The dialog must be up at once; the wait then covers its timed close and whatever move
		// follows it.
		assertTrue(activity.verifyDialog.isShowing());
		waitFor(() -> !activity.verifyDialog.isShowing());
	}

	@Test
	public void rightAnswerMovesOnAndWrongAnswerStaysAndIsCounted() {
		PracticeTestActivity activity = openPractice();
		// Exam 1 offers two options, so the radio group holds two buttons.
		assertEquals("1/4", position(activity));
		assertEquals(2, ((RadioGroup) activity.findViewById(R.id.rdg_option)).getChildCount());
		assertFalse(activity.findViewById(R.id.btn_wrong_folder).isEnabled());

		// Option 1 is right for exam 1, so the screen moves on to 2/4.
		answer(activity, 1);
		assertEquals("2/4", position(activity));
		assertEquals("这个标志是何含义？", text(activity, R.id.tv_question));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_logo).getVisibility());

		// Option 1 is wrong for exam 2: the position stays and exam 2 is stored as the first wrong
		// exam.
		answer(activity, 1);
		assertEquals("2/4", position(activity));
		assertEquals(2, DBManager.getInstance(activity).getAllExamsByWrong().get(0).getId());
		activity.findViewById(R.id.btn_wrong_folder).performClick();
		assertEquals("一共答错 1 道题，可以在错误重现栏目中查看", text(latestDialog(), R.id.tv_content));
	}

	@Test
	public void pagingJumpAndAnswerText() {
		PracticeTestActivity activity = openPractice();
		View previous = activity.findViewById(R.id.btn_previous);
		View next = activity.findViewById(R.id.btn_next);
		assertFalse(previous.isEnabled());
		next.performClick();
		// Paging posts work to the main looper, so it is idled before the label is read.
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("2/4", position(activity));
		assertTrue(previous.isEnabled());
		previous.performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("1/4", position(activity));
		assertFalse(previous.isEnabled());
		// Exam 1 has no picture, so its image view is gone.
		assertEquals(View.GONE, activity.findViewById(R.id.iv_logo).getVisibility());

		activity.findViewById(R.id.btn_desc).performClick();
		assertEquals("上路行驶须随车携带驾驶证和行驶证。", text(latestDialog(), R.id.tv_content));

		activity.findViewById(R.id.btn_skip).performClick();
		Dialog progress = latestDialog();
		assertEquals("1", text(progress, R.id.tv_content));
		((SeekBar) progress.findViewById(R.id.seekBar1)).setProgress(2);
		assertEquals("3", text(progress, R.id.tv_content));
		progress.findViewById(R.id.btn_ok).performClick();
		// Confirming the slider at progress 2 lands on the third question.
		assertEquals("3/4", position(activity));
		// Question 3 has no answer text.
		assertFalse(activity.findViewById(R.id.btn_desc).isEnabled());
	}

	@Test
	public void favouriteOnAndOffIsStored() {
		PracticeTestActivity activity = openPractice();
		View favorite = activity.findViewById(R.id.btn_favorite);
		favorite.performClick();
		assertEquals(1, DBManager.getInstance(activity).getAllExamsByFavorite().size());
		favorite.performClick();
		assertEquals(0, DBManager.getInstance(activity).getAllExamsByFavorite().size());
	}

	@Test
	public void positionIsSavedOnPauseAndResumed() {
		ActivityController<PracticeTestActivity> controller = open(R.id.btn_practice, PracticeTestActivity.class);
		controller.get().findViewById(R.id.btn_next).performClick();
		controller.get().findViewById(R.id.btn_next).performClick();
		shadowOf(controller.get().getMainLooper()).idle();
		// Teardown runs onPause, which saves the position, so a fresh screen reopens at 3/4.
		controller.pause().stop().destroy();
		assertEquals("3/4", position(openPractice()));
	}

	@Test
	public void rightAnswerOnTheLastQuestionFinishesTheRound() {
		PracticeTestActivity activity = openPractice();
		// jump takes 0-based positions, so 3 is the fourth and last question.
		jump(activity, 3);
		assertEquals("4/4", position(activity));
		assertFalse(activity.findViewById(R.id.btn_next).isEnabled());
		jump(activity, 1);
		assertEquals("2/4", position(activity));
		jump(activity, 3);

		answer(activity, 2);
		// A right answer on the last question ends the round instead of moving past the end: the
		// screen returns to 1/4 and a dialog titled 完成 shows.
		waitFor(() -> "1/4".equals(position(activity)));
		assertEquals("完成", text(latestDialog(), R.id.tv_title));
	}
}
