/*
 * Drives the safety test through its question types. Single choice goes through the radio group,
 * one question shows its picture in a WebView, and a multiple-choice question has checkboxes with
 * a submit button last in the panel. The screen's saved position is checked to be kept apart from
 * the practice screen's.
 */
package org.vv.carExamA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class SafeTestActivityTest extends AppTest {

	static String position(SafeTestActivity activity) {
		return text(activity, R.id.btn_skip);
	}

	/**
	 * Unlike the practice helper, it does not check that the verify dialog appeared before waiting
	 * for it to close.
	 */
	static void choose(SafeTestActivity activity, int option) {
		((RadioGroup) activity.findViewById(R.id.rdg_option)).check(option);
		waitFor(() -> !activity.verifyDialog.isShowing());
	}

	/** Checks exactly the given 1-based boxes of a multiple-choice question and submits. */
	static void submit(SafeTestActivity activity, int... options) {
		LinearLayout panel = (LinearLayout) activity.findViewById(R.id.ll_option);
		// Stops before the last child, the submit button, and clears every box so earlier checks
		// do not carry over.
		for (int i = 0; i < panel.getChildCount() - 1; i++) {
			((CheckBox) panel.getChildAt(i)).setChecked(false);
		}
		for (int option : options) {
			((CheckBox) panel.getChildAt(option - 1)).setChecked(true);
		}
		// The submit button is always the panel's last child.
		panel.getChildAt(panel.getChildCount() - 1).performClick();
	}

	@Test
	public void answersEachQuestionTypeToTheEndOfTheRound() {
		SafeTestActivity activity = open(R.id.btn_safe_test, SafeTestActivity.class).get();
		// The .swf question is left out.
		assertEquals("1/3", position(activity));
		WebView web = (WebView) activity.findViewById(R.id.web);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("http://kspic.jxedt.com/2012_wmjsb2/safe_1.jpg", shadowOf(web).getLastLoadedUrl());

		choose(activity, 1);
		assertEquals("2/3", position(activity));
		// Question 2 has no picture, so the WebView is hidden.
		assertEquals(View.GONE, web.getVisibility());
		choose(activity, 1);
		// A wrong answer keeps the position.
		assertEquals("2/3", position(activity));
		choose(activity, 2);
		assertEquals("3/3", position(activity));

		LinearLayout panel = (LinearLayout) activity.findViewById(R.id.ll_option);
		// Four option boxes plus the submit button.
		assertEquals(5, panel.getChildCount());
		assertEquals("提交", ((Button) panel.getChildAt(4)).getText().toString());
		// A wrong pick shows the right answer as letters and stays on the question.
		submit(activity, 1, 3);
		assertEquals("正确答案", text(latestDialog(), R.id.tv_title));
		assertEquals("ABD", text(latestDialog(), R.id.tv_content));
		assertEquals("3/3", position(activity));
		// Submitting with no box checked also counts as wrong.
		submit(activity);
		assertEquals("ABD", text(latestDialog(), R.id.tv_content));

		// Boxes 1, 2 and 4 spell ABD, the right answer: the verify dialog shows, then the round
		// ends back at 1/3.
		submit(activity, 1, 2, 4);
		assertTrue(activity.verifyDialog.isShowing());
		waitFor(() -> "1/3".equals(position(activity)));
		assertEquals("完成", text(latestDialog(), R.id.tv_title));
	}

	@Test
	public void jumpsAndResumesAtItsOwnSavedPosition() {
		ActivityController<SafeTestActivity> controller = open(R.id.btn_safe_test, SafeTestActivity.class);
		jump(controller.get(), 2);
		assertEquals("3/3", position(controller.get()));
		jump(controller.get(), 1);
		assertEquals("2/3", position(controller.get()));
		jump(controller.get(), 2);
		controller.pause().stop().destroy();

		assertEquals("3/3", position(open(R.id.btn_safe_test, SafeTestActivity.class).get()));
		// The practice screen still opens at 1/4, so the two screens save their positions
		// separately.
		assertEquals("1/4", text(open(R.id.btn_practice, PracticeTestActivity.class).get(), R.id.btn_skip));
	}
}
