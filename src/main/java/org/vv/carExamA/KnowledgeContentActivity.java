/*
 * Fills a fixed layout from the launching intent. The title text goes in as given, and the page is
 * read as a class-path resource through CacheService.readTxt and rendered by Html.fromHtml. The
 * back button and the hardware back key both finish the screen with the same right-sliding
 * transition.
 */
package org.vv.carExamA;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.vv.business.CacheService;

/**
 * Shows one knowledge topic: the "name" extra as title and the bundled HTML page that the "url"
 * extra names on the class path.
 */
public class KnowledgeContentActivity extends Activity {

	TextView tvTitle;

	TextView tvContent;

	Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.study_content);

		tvTitle = (TextView) findViewById(R.id.tv_title1);
		tvContent = (TextView) findViewById(R.id.tv_content);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// Called after finish so the animation applies to this exit; it mirrors the left
				// slide MainActivity uses when it opens screens.
				overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			}
		});

		tvTitle.setText(getIntent().getStringExtra("name"));
		// The url extra is a resource path on the class path, not a web address.
		String content = CacheService.readTxt(getClass().getClassLoader().getResourceAsStream(getIntent().getStringExtra("url")));
		tvContent.setText(Html.fromHtml(content));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			// Returning true consumes the key, so the default back handling, which would finish
			// without this animation, does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
