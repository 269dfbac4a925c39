/*
 * Checks the list adapter end to end. Two rows use a bundled image URL, but the second points at a
 * missing resource. The test waits for the first row's image to arrive through the loader's worker
 * thread and main-thread callback.
 */
package org.vv.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.vv.carExamA.AppTest;
import org.vv.carExamA.R;

public class ImageAndTextListAdapterTest extends AppTest {

	@Test
	public void rowsShowTheirCaptionAndTheirImageArrivesByUrl() {
		String url = getClass().getClassLoader().getResource("org/vv/imgs/sign_1.png").toString();
		ListView list = new ListView(main);
		main.setContentView(list);
		ImageAndTextListAdapter adapter = new ImageAndTextListAdapter(main,
				List.of(new ImageAndText(url, "交通标志"), new ImageAndText(url.replace("sign_1", "missing"), "无图")), list,
				R.layout.knowledge_actegory_parent);
		list.setAdapter(adapter);
		// Idling the main looper lets the list lay out its rows before they are read.
		shadowOf(Looper.getMainLooper()).idle();

		View row = list.getChildAt(0);
		assertEquals("交通标志", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		ImageView image = (ImageView) row.findViewById(R.id.iv_logo);
		waitFor(() -> image.getDrawable() != null);

		// A second getView for the same URL is served from the loader's cache, so its image is set
		// without waiting.
		View again = adapter.getView(0, null, list);
		assertNotNull(((ImageView) again.findViewById(R.id.iv_logo)).getDrawable());
		// The missing file fails to load, so no callback fires and the row never gets an image.
		assertNull(((ImageView) list.getChildAt(1).findViewById(R.id.iv_logo)).getDrawable());
	}
}
