/*
 * Start screen that prepares shared state before any menu screen runs. It records the package name
 * in Commons, copies the bundled database out, then binds each menu button to the screen at the
 * same index of SCREENS. The order matters: the copy takes its target path from a DBHelper, whose
 * folder depends on the package name being set first.
 */
package org.vv.carExamA;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.vv.business.Commons;
import org.vv.data.DBHelper;

/**
 * Start screen. It puts the bundled exam database where DBHelper opens it, then offers a menu of
 * the six screens.
 */
public class MainActivity extends Activity {

	/**
	 * Menu buttons and the screens they open, in the same order.
	 */
	private static final int[] BUTTONS = { R.id.btn_practice, R.id.btn_safe_test, R.id.btn_my_favorite,
			R.id.btn_wrong, R.id.btn_knowledge, R.id.btn_study };
	/**
	 * Must stay the same length as BUTTONS, since the loop indexes both with one counter.
	 */
	private static final Class<?>[] SCREENS = { PracticeTestActivity.class, SafeTestActivity.class,
			FavoriteActivity.class, WrongActivity.class, KnowledgeActivity.class, StudyCatelogActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Commons.packageName = getPackageName();
		copyDatabase();
		for (int i = 0; i < BUTTONS.length; i++) {
			// Copied into a final local so each listener keeps its own screen class.
			final Class<?> screen = SCREENS[i];
			findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(MainActivity.this, screen));
					overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
				}
			});
		}
	}

	/**
	 * Copies org/vv/data/exam.db to the path DBHelper opens, unless a database is already there,
	 * so stored favourites and wrong marks survive a restart.
	 */
	private void copyDatabase() {
		// The DBHelper is used here only for its database path.
		File db = new File(new DBHelper(this).getDatabaseName());
		if (db.exists()) {
			return;
		}
		// On a fresh install the folder under external storage may not exist yet.
		db.getParentFile().mkdirs();
		InputStream is = getClass().getClassLoader().getResourceAsStream("org/vv/data/exam.db");
		OutputStream os = null;
		try {
			os = new FileOutputStream(db);
			byte[] buffer = new byte[8192];
			int length;
			// read returns -1 at end of stream, which ends the loop; with an 8192-byte buffer it
			// never returns 0.
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
