/*
 * Shows a list of study topics taken from a remote page. A worker thread downloads the page with
 * Jsoup and collects each link inside the SortList element. The handler then binds the titles to
 * the ListView on the main thread or reports the failure. Tapping a row opens StudyContentActivity
 * with that row's title and link.
 */
package org.vv.carExamA;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.vv.business.AlertInfo;

public class StudyCatelogActivity extends Activity {

	/**
	 * Page whose SortList links make up the catalogue.
	 */
	String url = "http://www.jkydt.com/daolulianxi/";
	
	/**
	 * Filled by fetchCatelog on the worker thread; the adapter and the item clicks read it only
	 * after message 4097 has been handled.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	
	ListView lvCatelog;
	
	ProgressDialog progressDialog;
	
	Button btnBack;
	
	Handler handler;
	
	private void fetchCatelog() {
		Document doc = null;
		try {
			// Fetches with a Mozilla user agent and a 5 second timeout; an IOException leaves doc
			// null, which the check below treats as a failure.
			doc = Jsoup.connect(url).userAgent("Mozilla").timeout(5000).get();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (doc == null || doc.getElementById("SortList") == null) {
			handler.sendEmptyMessage(4098);
			return;
		}
		// Each anchor in SortList becomes one row; its href is appended to the site root to form
		// the absolute link passed on to the content screen.
		Elements elements = doc.getElementById("SortList").getElementsByTag("a");
		int size = elements.size();
		for (int i = 0; i < size; i++) {
			Element element = elements.get(i);
			String nextUrl = "http://www.jkydt.com" + element.attr("href");
			String title = element.text();
			Map<String, String> map = new HashMap<String, String>();
			map.put("nextUrl", nextUrl);
			map.put("title", title);
			list.add(map);
		}
		// Sent only after the whole list is built, so the adapter is created from a complete list.
		handler.sendEmptyMessage(4097);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.study_catelog);

		lvCatelog = (ListView) findViewById(R.id.lv_catelog);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			}
		});
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示信息");
		progressDialog.setMessage("正在努力获取目录...");
		
		lvCatelog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes list directly, because the adapter was built from the same list
				// in the same order.
				Intent intent = new Intent(StudyCatelogActivity.this, StudyContentActivity.class);
				Bundle b = new Bundle();
				Map<String, String> map = list.get(position);
				b.putString("title", map.get("title"));
				b.putString("nextUrl", map.get("nextUrl"));
				intent.putExtras(b);
				startActivity(intent);
				overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
			}
		});
		
		// Must be assigned before the worker thread starts, because fetchCatelog posts to it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 4096 shows the spinner, 4097 binds the list and hides the spinner, and 4098
				// hides the spinner and shows the failure notice.
				switch (msg.what) {
				case 4096:
					if (progressDialog != null && !progressDialog.isShowing()) {
						progressDialog.show();
					}
					break;
				case 4097:
					SimpleAdapter simpleAdapter = new SimpleAdapter(StudyCatelogActivity.this, list, R.layout.study_list_item, new String[]{"title"}, new int[]{R.id.tv_title});
					lvCatelog.setAdapter(simpleAdapter);
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				case 4098:
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					AlertInfo alertInfo = new AlertInfo();
					alertInfo.show(StudyCatelogActivity.this, "提示信息", "暂时无法获取内容信息");
					break;
				default:
					break;
				}
			}
		};
		
		// Shows the spinner through the handler, then runs the download on a worker thread, since
		// Android does not allow network calls on the main thread.
		handler.sendEmptyMessage(4096);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				fetchCatelog();
			}
		}).start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves with the same right-slide transition as the back button and consumes
		// the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};
}
