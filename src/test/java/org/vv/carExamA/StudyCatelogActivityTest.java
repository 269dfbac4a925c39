/*
 * Drives the study catalogue and chapter screens through Robolectric against locally served pages.
 * One test picks a chapter from the list and follows the started intent into StudyContentActivity.
 * Another opens a chapter whose page has no content. The last stops studySite first and checks the
 * failure notice.
 */
package org.vv.carExamA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StudyCatelogActivityTest extends AppTest {

	/**
	 * Runs the full Robolectric lifecycle for the chapter screen with the given intent, then waits
	 * until tv_content holds text, so callers read the loaded chapter and not an empty view.
	 */
	static StudyContentActivity chapter(Intent intent) {
		StudyContentActivity activity = Robolectric.buildActivity(StudyContentActivity.class, intent).setup().get();
		waitFor(() -> text(activity, R.id.tv_content).length() > 0);
		return activity;
	}

	@Test
	public void listsChaptersAndOpensOneWithoutTheBanner() {
		StudyCatelogActivity activity = open(R.id.btn_study, StudyCatelogActivity.class).get();
		ListView list = (ListView) activity.findViewById(R.id.lv_catelog);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		assertFalse(activity.progressDialog.isShowing());

		// Position 1 is the second of the three chapters, and its intent must carry the
		// lane-change title and that chapter's page URL as extras.
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(StudyContentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("变更车道", intent.getStringExtra("title"));
		assertEquals("http://www.jkydt.com/daolulianxi/biandao.html", intent.getStringExtra("nextUrl"));

		StudyContentActivity content = chapter(intent);
		assertEquals("变更车道", text(content, R.id.tv_title1));
		String body = text(content, R.id.tv_content);
		assertTrue(body.contains("变更车道前开启转向灯"));
		assertFalse(body.contains("www.jkydt.com"));
	}

	@Test
	public void chapterWithoutContentShowsNoContent() {
		StudyContentActivity content = chapter(new Intent(main, StudyContentActivity.class)
				.putExtra("title", "夜间行驶").putExtra("nextUrl", "http://www.jkydt.com/daolulianxi/yejian.html"));
		assertEquals("无内容", text(content, R.id.tv_content).trim());
	}

	@Test
	public void catalogueShowsANoticeWhenTheSiteCannotBeReached() {
		studySite.stop(0);
		StudyCatelogActivity activity = open(R.id.btn_study, StudyCatelogActivity.class).get();
		// A dialog other than the progress dialog appearing means the failed fetch has been
		// reported, and the list adapter then stays null.
		waitFor(() -> latestDialog() != activity.progressDialog);
		assertEquals("暂时无法获取内容信息", text(latestDialog(), R.id.tv_content));
		assertFalse(activity.progressDialog.isShowing());
		assertEquals(null, ((ListView) activity.findViewById(R.id.lv_catelog)).getAdapter());
	}
}
