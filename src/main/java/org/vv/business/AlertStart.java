/*
 * Shows an intro dialog with a title, text and a button whose label the caller supplies. Pressing
 * that button is the only way to close it, and the press then runs the start listener.
 */
package org.vv.business;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.vv.carExamA.R;

public class AlertStart{
	public interface IStartListener {
		public void callback();
	}
	
	public void show(Context context, String title, String intro, String buttonText, final IStartListener startListener) {
		final AlertDialog alertDlg = new AlertDialog.Builder(context).create();
		alertDlg.show();
		// Together with the next line, this blocks both the back key and outside touches, so the
		// listener is reached only through the button.
		alertDlg.setCancelable(false);
		alertDlg.setCanceledOnTouchOutside(false);
		Window window = alertDlg.getWindow();
		window.setContentView(R.layout.alert_start);
		
		TextView tvTitle = (TextView)window.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		TextView tvIntro = (TextView)window.findViewById(R.id.tv_intro);
		tvIntro.setText(intro);
		Button btnStart = (Button)window.findViewById(R.id.btn_start);
		btnStart.setText(buttonText);
		btnStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed before the callback, so the listener runs with the
				// dialog already closing.
				alertDlg.dismiss();
				startListener.callback();
			}			
		});
	}
}
