/*
 * Shows a dialog built from the alert_info layout with the given title and content. Only the OK
 * button dismisses it, because touches outside the dialog do not cancel it.
 */
package org.vv.business;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.vv.carExamA.R;

public class AlertInfo{
	public void show(Context context, String title, String content) {
		final AlertDialog alertDlg = new AlertDialog.Builder(context).create();
		alertDlg.show();
		alertDlg.setCanceledOnTouchOutside(false);
		Window window = alertDlg.getWindow();
		// The custom layout is set after show() and replaces the window's content, so the views
		// below are looked up in that window.
		window.setContentView(R.layout.alert_info);
		
		TextView tvTitle = (TextView)window.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		TextView tvContent = (TextView)window.findViewById(R.id.tv_content);
		tvContent.setText(content);
		
		Button btnOk = (Button)window.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertDlg.dismiss();				
			}			
		});
	}
}
