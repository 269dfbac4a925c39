/*
 * Checks two dialogs shown over the start screen: AlertStart's texts and callback, and
 * AlertExamCard's colour coding and item picks. The helper background inflates one grid cell
 * afresh and reads which drawable resource its number view's background was created from, so
 * colours are compared as resource ids.
 */
package org.vv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.vv.carExamA.AppTest;
import org.vv.carExamA.R;
import org.vv.vo.Answer;

public class AlertsTest extends AppTest {

	static int background(ListAdapter adapter, int position, GridView grid) {
		View cell = adapter.getView(position, null, grid).findViewById(R.id.tv_num);
		return shadowOf(cell.getBackground()).getCreatedFromResId();
	}

	@Test
	public void startDialogShowsItsTextsAndItsButtonClosesAndCallsBack() {
		List<String> calls = new ArrayList<String>();
		new AlertStart().show(main, "模拟考试", "共 3 题", "开始考试", () -> calls.add("start"));
		Dialog dialog = latestDialog();
		assertEquals("模拟考试", text(dialog, R.id.tv_title));
		assertEquals("共 3 题", text(dialog, R.id.tv_intro));
		assertEquals("开始考试", text(dialog, R.id.btn_start));
		dialog.findViewById(R.id.btn_start).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("start"), calls);
	}

	@Test
	public void examCardColoursResultsInState2AndCountsUnansweredOtherwise() {
		List<Answer> answers = Arrays.asList(new Answer(1, false), new Answer(2, true), new Answer(-1, false));
		// Third argument 2 puts the card in result mode; the listener does nothing because no cell
		// is clicked.
		new AlertExamCard(main, answers, 2).show(position -> {});
		Dialog dialog = latestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.gv_card);
		// The grid gets its adapter asynchronously, so the test waits for it before reading cells.
		waitFor(() -> grid.getAdapter() != null);
		assertEquals("红色表示做错的题目，绿色为正确题目", text(dialog, R.id.tv_info));
		assertEquals(R.drawable.box_right, background(grid.getAdapter(), 0, grid));
		assertEquals(R.drawable.box_wrong, background(grid.getAdapter(), 1, grid));

		List<Integer> picked = new ArrayList<Integer>();
		// In state 1 the card counts answers whose first value is -1 as unanswered, which is one
		// here, and marks answered cells box_sel and that one box_no_sel.
		new AlertExamCard(main, answers, 1).show(picked::add);
		Dialog card = latestDialog();
		GridView cells = (GridView) card.findViewById(R.id.gv_card);
		waitFor(() -> cells.getAdapter() != null);
		assertEquals("还有 1 道题没有完成", text(card, R.id.tv_info));
		assertEquals(R.drawable.box_sel, background(cells.getAdapter(), 1, cells));
		assertEquals(R.drawable.box_no_sel, background(cells.getAdapter(), 2, cells));
		// Clicking position 2 must pass 2 to the listener and close the card.
		cells.performItemClick(null, 2, 2);
		assertEquals(Arrays.asList(2), picked);
		assertFalse(card.isShowing());
	}
}
