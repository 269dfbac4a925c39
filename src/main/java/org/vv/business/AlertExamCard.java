/*
 * Shows an answer-sheet dialog: a grid with one numbered cell per Answer, where tapping a cell
 * passes its zero-based position to the listener and closes the dialog. The grid stays empty at
 * first while a background thread counts unanswered answers (selId -1) into remainCount. That
 * thread then sends INIT_COMPLETE to the handler, which runs on the thread that built this object
 * and attaches the adapter and the info text. State 2 colours cells right or wrong; any other
 * state colours them answered or unanswered.
 */
package org.vv.business;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import org.vv.vo.Answer;

public class AlertExamCard {
	/**
	 * Only message code the handler acts on; it signals that remainCount is ready.
	 */
	private static final int INIT_COMPLETE = 4096;
	
	Context context;
	List<Answer> answers;
	/**
	 * 2 selects the right/wrong review display; every other value selects the answered/unanswered
	 * display.
	 */
	int state;
	
	GridView gvCard;
	TextView tvInfo;
	
	public interface IExamCardListener {
		public void callback(int questionNum);
	}
	
	public AlertExamCard(Context context, List<Answer> answers, int state) {
		this.context = context;
		this.answers = answers;
		this.state = state;
	}

	public void show(final IExamCardListener examCardListener) {
		final AlertDialog alertDlg = new AlertDialog.Builder(context).create();
		alertDlg.show();
		alertDlg.setCanceledOnTouchOutside(false);
		Window window = alertDlg.getWindow();
		window.setContentView(R.layout.alert_exam_card);

		tvInfo = (TextView)window.findViewById(R.id.tv_info);
		gvCard = (GridView)window.findViewById(R.id.gv_card);
		gvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				examCardListener.callback(position);
				alertDlg.dismiss();
			}
		});
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < answers.size(); i++) {
					if(answers.get(i).getSelId() == -1){ // 统计未答题目数量
						remainCount ++;
					}
				}
				handler.sendEmptyMessage(INIT_COMPLETE);
			}
		}).start();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread running the constructor, so the
	 * object must be created on a thread with a Looper, normally the UI thread, or construction
	 * throws.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_COMPLETE:
				MyAdapter myAdapter = new MyAdapter(context);
				gvCard.setAdapter(myAdapter);
				if(state == 2){
					tvInfo.setText(Html.fromHtml("<font color='#FFAABF'>红色</font>表示做错的题目，<font color='#E1FED3'>绿色</font>为正确题目"));
				}else{
					// For example, with selIds [3, -1, -1], remainCount is 2 and the text reports
					// two unfinished questions.
					tvInfo.setText(Html.fromHtml("还有 <font color='#D90011'>" + remainCount + "</font> 道题没有完成"));
				}
				break;
			}
		};
	};
	
	int remainCount = 0;
	class MyAdapter extends BaseAdapter{
		LayoutInflater inflater;
		public MyAdapter(Context context)
		{
			this.inflater=LayoutInflater.from(context);
		}
		public int getCount() {
			return answers.size();
		}
		public Object getItem(int position) {
			return answers.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call and convertView is ignored, so no cell is
			// reused.
			View view = inflater.inflate(R.layout.exam_card_gv_item, null, false); 
			TextView tvNum = (TextView)view.findViewById(R.id.tv_num);
			Answer answer = answers.get(position);
			// Labels are one-based (position 0 shows "1"), while the click callback receives the
			// zero-based position.
			tvNum.setText((position + 1) + "");
			if(state == 2){
				if(answer.isWrong()){
					tvNum.setBackgroundResource(R.drawable.box_wrong);
				}else{
					tvNum.setBackgroundResource(R.drawable.box_right);
				}
			}else{
				if(answer.getSelId() != -1){
					tvNum.setBackgroundResource(R.drawable.box_sel);
				}else{
					tvNum.setBackgroundResource(R.drawable.box_no_sel);
				}
			}
			return view;
		}
	}
}
