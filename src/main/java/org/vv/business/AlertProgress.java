/*
 * Shows a dialog with a seek bar for picking one of total positions. The position is shown
 * one-based while the seek bar works zero-based. OK hands the zero-based progress to the listener
 * and dismisses the dialog.
 */
package org.vv.business;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import org.vv.carExamA.R;

public class AlertProgress{
	public interface IProgressListener {
		public void callback(int current);
	}
	
	/**
	 * Updated on every progress change, but the OK handler reads the seek bar directly, and the
	 * show() parameter of the same name shadows this field.
	 */
	int current = 0;
	
	public void show(Context context, String title, int total, int current, final IProgressListener listener) {
		final AlertDialog alertDlg = new AlertDialog.Builder(context).create();
		alertDlg.show();
		alertDlg.setCanceledOnTouchOutside(false);
		Window window = alertDlg.getWindow();
		window.setContentView(R.layout.alert_progress);
		
		TextView tvTitle = (TextView)window.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		final TextView tvContent = (TextView)window.findViewById(R.id.tv_content);
		// A starting current of 4 is displayed as "5".
		tvContent.setText("" + (current + 1));
		
		final SeekBar seekbar = (SeekBar)window.findViewById(R.id.seekBar1);
		// The range is 0 to total-1. For example, total 10 gives progress 0..9, displayed as
		// 1..10.
		seekbar.setMax(total - 1);
		seekbar.setProgress(current);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				AlertProgress.this.current = progress;
				tvContent.setText("" + (progress + 1));
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onStopTrackingTouch(SeekBar seekBar) {
			}			
		});
		
		Button btnOk = (Button)window.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.callback(seekbar.getProgress());
				alertDlg.dismiss();				
			}			
		});
	}
}
