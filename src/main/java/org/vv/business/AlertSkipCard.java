/*
 * Shows a dialog with a grid of numbered cells, one per Exam, so the user can jump to a question.
 * The position of the tapped cell goes to the listener and the dialog closes. Unlike the
 * answer-sheet dialog, the adapter is attached at once and every cell uses the same box_no_sel
 * background, whatever the state of its exam.
 */
package org.vv.business;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import org.vv.carExamA.R;
import org.vv.vo.Exam;

public class AlertSkipCard {
	
	Context context;
	List<Exam> exams;
	
	GridView gvCard;
	
	/**
	 * Separate from AlertExamCard's interface of the same name, so listeners written for one do
	 * not fit the other.
	 */
	public interface IExamCardListener {
		public void callback(int questionNum);
	}
	
	public AlertSkipCard(Context context, List<Exam> exams) {
		this.context = context;
		this.exams = exams;
	}

	public void show(final IExamCardListener examCardListener) {
		final AlertDialog alertDlg = new AlertDialog.Builder(context).create();
		alertDlg.show();
		alertDlg.setCanceledOnTouchOutside(false);
		Window window = alertDlg.getWindow();
		window.setContentView(R.layout.alert_skip_card);

		gvCard = (GridView)window.findViewById(R.id.gv_card);
		gvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is zero-based, while the label the user tapped is one-based.
				examCardListener.callback(position);
				alertDlg.dismiss();
			}
		});
		
		MyAdapter myAdapter = new MyAdapter(context);
		gvCard.setAdapter(myAdapter);
	}

	class MyAdapter extends BaseAdapter{
		LayoutInflater inflater;
		public MyAdapter(Context context)
		{
			this.inflater=LayoutInflater.from(context);
		}
		public int getCount() {
			return exams.size();
		}
		public Object getItem(int position) {
			return exams.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh cell is inflated on every call and convertView is ignored.
			View view = inflater.inflate(R.layout.exam_card_gv_item, null, false); 
			TextView tvNum = (TextView)view.findViewById(R.id.tv_num);
			// Position 0 is labelled "1".
			tvNum.setText((position + 1) + "");
			tvNum.setBackgroundResource(R.drawable.box_no_sel);
			return view;
		}
	}
}
