/*
 * Checks the knowledge catalogue. Its two-level list is filled in the background; groups hold
 * topics named as subgroup, dash, title. Tapping a topic must open KnowledgeContentActivity with
 * that topic's name and page.
 */
package org.vv.carExamA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class KnowledgeActivityTest extends AppTest {

	/**
	 * Adapter items are maps whose name key holds the shown text.
	 */
	static String name(Object item) {
		return ((Map<?, ?>) item).get("name").toString();
	}

	@Test
	public void listsGroupsAndEachTopicUnderItsOwnSubgroup() {
		KnowledgeActivity activity = open(R.id.btn_knowledge, KnowledgeActivity.class).get();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_category);
		waitFor(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		assertEquals("交通信号", name(adapter.getGroup(0)));
		assertEquals(3, adapter.getChildrenCount(0));
		assertEquals("交通标志 - 警告标志", name(adapter.getChild(0, 0)));
		assertEquals("交通标志 - 禁令标志", name(adapter.getChild(0, 1)));
		assertEquals("交通标线 - 指示标线", name(adapter.getChild(0, 2)));
		assertEquals("恶劣天气 - 雨天驾驶", name(adapter.getChild(1, 0)));
	}

	@Test
	public void tappingATopicShowsItsPage() {
		KnowledgeActivity activity = open(R.id.btn_knowledge, KnowledgeActivity.class).get();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_category);
		waitFor(() -> list.getExpandableListAdapter() != null);
		list.expandGroup(0);
		// Flat positions: group 0, then its children.
		list.performItemClick(null, 3, 0);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(KnowledgeContentActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records the started intent, so the page is built from it by hand.
		KnowledgeContentActivity page = Robolectric.buildActivity(KnowledgeContentActivity.class, intent).setup().get();
		assertEquals("交通标线 - 指示标线", text(page, R.id.tv_title1));
		assertTrue(text(page, R.id.tv_content).contains("指示标线是指示车行道、行车方向"));

		// Only the key handler is exercised: it must finish the page and set the right-slide
		// transition.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
		assertEquals(R.anim.view_move_right_show, shadowOf(page).getPendingTransitionEnterAnimationResourceId());
	}
}
