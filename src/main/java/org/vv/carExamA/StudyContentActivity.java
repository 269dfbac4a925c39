/*
 * Shows one study page. The title and link come from the launching Intent, and a worker thread
 * downloads the page with Jsoup, keeping the inner HTML of the Coontent element. The handler
 * renders that HTML as styled text in tvContent. The worker posts 4097 when the fetch ends,
 * whether or not it found content.
 */
package org.vv.carExamA;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class StudyContentActivity extends Activity {

	/**
	 * Written by the worker in fetchContent and rendered by the handler when 4097 arrives.
	 */
	String content;
	
	String nextUrl;
	
	ProgressDialog progressDialog;
	
	TextView tvTitle;
	
	TextView tvContent;
	
	Button btnBack;
	
	Handler handler;
	
	private void fetchContent() {
		Document doc = null;
		try {
			doc = Jsoup.connect(nextUrl).userAgent("Mozilla").timeout(5000).get();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// content stays null so the handler shows the empty-content text
		if (doc == null || doc.getElementById("Coontent") == null) {
			return;
		}
		content = doc.getElementById("Coontent").html();
		// Strips a fixed credit line from the HTML before display; replaceAll treats that text as
		// a regular expression.
		content = content.replaceAll("驾考一点通 www.jkydt.com", "");
	}
	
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
				overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			}
		});
		
		Bundle b = getIntent().getExtras();
		// A missing title shows as empty text; nextUrl is read from the same extras that
		// StudyCatelogActivity fills.
		tvTitle.setText(b.getString("title") == null ? "" : b.getString("title"));
		nextUrl = b.getString("nextUrl");
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示信息");
		progressDialog.setMessage("正在努力获取内容...");

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 4096:
					if (progressDialog != null && !progressDialog.isShowing()) {
						progressDialog.show();
					}
					break;
				// 4097 arrives once after the fetch, whether it succeeded or not; a placeholder
				// paragraph stands in for missing content so Html.fromHtml always gets text.
				case 4097:
					if (content == null) {
						content = "<p>无内容</p>";
					}
					tvContent.setText(Html.fromHtml(content));
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
		};
		
		handler.sendEmptyMessage(4096);
		// The fetch runs off the main thread; the handler is already assigned at this point, which
		// matters because the worker posts to it.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				fetchContent();
				handler.sendEmptyMessage(4097);
			}
		}).start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};
}
