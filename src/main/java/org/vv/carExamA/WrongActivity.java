/*
 * Shows, one at a time, the questions flagged as wrong in the exam database, with the stored
 * answer already checked. A background thread loads the list and posts INIT_DATA to the handler,
 * so fillControls first draws against that list on the UI thread. Every button either moves
 * currentPos, changes a flag or shortens the list, and then calls fillControls. fillControls
 * redraws the whole screen from exams and currentPos. Deleting and favoriting write through
 * DBManager and change the in-memory list or Exam to match, so the redraw shows the new state
 * without reloading.
 */
package org.vv.carExamA;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.vv.business.AlertInfo;
import org.vv.business.AlertSkipCard;
import org.vv.business.AlertSkipCard.IExamCardListener;
import org.vv.business.Commons;
import org.vv.data.DBManager;
import org.vv.vo.Exam;

public class WrongActivity extends Activity {
	TextView tvQuestion;
	ImageView ivLogo;
	Button btnNext;
	Button btnPrevious;
	Button btnSkip;
	Button btnAnswerDesc;
	Button btnFavorite;
	Button btnBack;
	ImageButton ibDelete;
	
	RadioGroup rdgOption;
	RadioButton[] rbs;

	int screenWidth;
	/**
	 * Index into exams of the question on screen; fillControls reads exams.get(currentPos)
	 * whenever the list is non-empty.
	 */
	int currentPos = 0;
	/**
	 * Display density, multiplied in dip2px to turn dp values into pixels.
	 */
	float scale;
	
	/**
	 * Starts empty so the first fillControls call shows the empty state; the background load
	 * replaces it wholesale.
	 */
	List<Exam> exams = new ArrayList<Exam>();
	
	/**
	 * Message code the loader thread sends; the handler ignores any other what value.
	 */
	private static final int INIT_DATA = 4096;
	/**
	 * Created along with the activity, so handleMessage runs on the UI thread, where fillControls
	 * may touch views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case INIT_DATA:
				fillControls();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_wrong);
		// DBHelper builds its database path from Commons.packageName, so this must be set before
		// the first DBManager.getInstance call below.
		Commons.packageName = getPackageName();
		scale = getResources().getDisplayMetrics().density;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		ibDelete = (ImageButton) findViewById(R.id.btn_delete);
		ivLogo = (ImageView) findViewById(R.id.iv_logo);
		tvQuestion = (TextView) findViewById(R.id.tv_question); 
		btnPrevious = (Button)findViewById(R.id.btn_previous);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnSkip = (Button) findViewById(R.id.btn_skip);
		btnAnswerDesc = (Button) findViewById(R.id.btn_desc);
		btnFavorite = (Button) findViewById(R.id.btn_favorite);
		rdgOption = (RadioGroup) findViewById(R.id.rdg_option);
		// The view starts at position 0, so there is nothing before it.
		btnPrevious.setEnabled(false);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			}
		});
		ibDelete.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Clears the wrong flag in the database first, then drops the same entry from the
				// in-memory list.
				DBManager.getInstance(WrongActivity.this).removeWrong(exams.get(currentPos));
				exams.remove(currentPos);
				Toast.makeText(WrongActivity.this, "已清除错题记录", Toast.LENGTH_SHORT).show();
				// If the removed question was the last one, step back so the position points at
				// the new last entry: with 5 questions at index 4, removing leaves 4 entries and
				// index 3. When nothing is left, fillControls takes the empty branch.
				if(currentPos==exams.size())
					currentPos--;
				fillControls();
			}
		});
		btnSkip.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// The card is built from the same list; its callback hands back the chosen index,
				// which becomes the current position.
				AlertSkipCard card = new AlertSkipCard(WrongActivity.this, exams);
				card.show(new IExamCardListener(){
					public void callback(int pos) {
						currentPos = pos;
						fillControls();						
					}
				});
			}
		});
		btnAnswerDesc.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Exam exam = exams.get(currentPos);
				AlertInfo info = new AlertInfo();
				info.show(WrongActivity.this, "解答", exam.getAnswerDesc());
			}
		});
		btnNext.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {				
				// Clamped to the last index: with 10 questions at index 9, a press leaves it at 9.
				currentPos++;
				if(currentPos>=exams.size()-1)
					currentPos = exams.size()-1;
				btnPrevious.setEnabled(true);
				fillControls();
			}			
		});
		btnPrevious.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Clamped at 0 so repeated presses on the first question stay there.
				currentPos--;
				if(currentPos<1)
					currentPos=0;
				btnNext.setEnabled(true);
				fillControls();
			}
		});
		btnFavorite.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Toggles on the stored flag. Both the database row and the in-memory Exam change,
				// so a later fillControls draws the matching icon.
				Exam exam = exams.get(currentPos);
				if(exam.getFavorite()==1){
					DBManager.getInstance(WrongActivity.this).removeFavorite(exam);
					btnFavorite.setBackgroundResource(R.drawable.btn_favorite_off);
					Toast.makeText(WrongActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
					exam.setFavorite(0);
				}else{
					DBManager.getInstance(WrongActivity.this).addFavorite(exam);
					btnFavorite.setBackgroundResource(R.drawable.btn_favorite_on);
					Toast.makeText(WrongActivity.this, "添加到收藏夹", Toast.LENGTH_SHORT).show();
					exam.setFavorite(1);
				}
			}
		});
		// The query runs off the main thread, and the result is handed back through handler. Until
		// then the empty list keeps every control but back off.
		fillControls();
		// Loader thread: the only place exams is replaced after onCreate.
		new Thread(new Runnable(){
			public void run() {
				exams = DBManager.getInstance(WrongActivity.this).getAllExamsByWrong();
				handler.sendEmptyMessage(INIT_DATA);
			}
		}).start();
	}	
	
	/**
	 * Redraws everything from exams and currentPos: button states, the position label, the
	 * favorite icon, the question text, the optional image and the option buttons with the stored
	 * answer checked. An empty list disables every button but back and clears the question area.
	 */
	private void fillControls(){
		if(exams.size()==0){
			btnPrevious.setEnabled(false);
			btnNext.setEnabled(false);
			btnFavorite.setEnabled(false);
			btnAnswerDesc.setEnabled(false);
			btnSkip.setEnabled(false);
			ibDelete.setEnabled(false);
			rdgOption.removeAllViews();
			ivLogo.setVisibility(View.GONE);
			tvQuestion.setText("");
		}else{			
			btnFavorite.setEnabled(true);
			btnSkip.setEnabled(true);
			ibDelete.setEnabled(true);
			// A single question leaves nothing to move to, so navigation and the jump card are
			// off. Otherwise, being at either end of the list disables one direction.
			if(exams.size()==1){
				btnPrevious.setEnabled(false);
				btnNext.setEnabled(false);
				btnSkip.setEnabled(false);
			}
			else if(currentPos==exams.size()-1){
				btnNext.setEnabled(false);
				btnPrevious.setEnabled(true);
			}
			else if(currentPos==0){
				btnPrevious.setEnabled(false);
				btnNext.setEnabled(true);
			}
			else{
				btnPrevious.setEnabled(true);
				btnNext.setEnabled(true);
			}
			
			Exam exam = exams.get(currentPos);
			// The label is 1-based: index 2 of 10 shows 3/10.
			btnSkip.setText((currentPos+1)+"/"+exams.size());
			if(exam.getFavorite()==1){
				btnFavorite.setBackgroundResource(R.drawable.btn_favorite_on);
			}else{
				btnFavorite.setBackgroundResource(R.drawable.btn_favorite_off);
			}
			tvQuestion.setText(exam.getQuestion());			
			// With no explanation text, the explanation button has nothing to show.
			if(exam.getAnswerDesc()==null){
				btnAnswerDesc.setEnabled(false);
			}else{
				btnAnswerDesc.setEnabled(true);
			}
			if(exam.getImgName()==null){
				ivLogo.setVisibility(View.GONE);
			}else{
				BitmapFactory.Options options = new BitmapFactory.Options();
	            // RGB_565 stores two bytes per pixel, half of ARGB_8888.
	            options.inPreferredConfig = Config.RGB_565;
	            options.inPurgeable = true;
	            options.inInputShareable = true;
	            options.inSampleSize = 1;
	            Bitmap bm = null;
	            try {
	            	String imgName = exam.getImgName();
	            	// Images are looked up as classpath resources under org/vv/imgs/ by the stored
	            	// file name.
	            	InputStream is = getClass().getClassLoader().getResourceAsStream("org/vv/imgs/"+imgName);
	            	bm = BitmapFactory.decodeStream(is, null, options);
	            	bm = bm.copy(Config.RGB_565, true);
	            	is.close();
	                // Target width is the screen width less 100 px, but never more than twice the
	                // image width, and the height keeps the aspect ratio. On a 720 px screen a
	                // 200x150 image gives 620, capped to 400, and a height of 300.
	                int viewWidth = screenWidth-100;
	                if(viewWidth>bm.getWidth()*2)
	                	viewWidth = bm.getWidth()*2;
	                int viewHeight = (int)(((float)viewWidth/bm.getWidth())*bm.getHeight());
	                Bitmap dstBitmap = Bitmap.createScaledBitmap(bm, viewWidth, viewHeight, false); 
	    			ivLogo.setImageBitmap(dstBitmap);
	    			ivLogo.setVisibility(View.VISIBLE);
	            }catch (NullPointerException e) {
	            	ivLogo.setVisibility(View.GONE);
				}catch (IOException e) {
					e.printStackTrace();
				}				
			}
			
						
			// Every option button shares these layout params: full width, height fitted to its own
			// text.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
			// The old option buttons are dropped before the new question's are added.
			rdgOption.removeAllViews();
			// Type 0 gets two fixed options; other types take their labels from the options
			// string.
			if(exam.getType()==0){
				rbs = new RadioButton[2];
				rbs[0] = new RadioButton(this);
				rbs[0].setText("正确");
				rbs[0].setTextColor(Color.BLACK);
				rbs[0].setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				rbs[0].setLayoutParams(params);
				rbs[0].setPadding(dip2px(25), dip2px(10), dip2px(10), dip2px(12));
				// Ids start at 1 so they line up with the 1-based stored answer.
				rbs[0].setId(1);
				rbs[0].setButtonDrawable(R.drawable.radiobutton);
				rdgOption.addView(rbs[0]);
				
				rbs[1] = new RadioButton(this);
				rbs[1].setText("错误");
				rbs[1].setTextColor(Color.BLACK);
				rbs[1].setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				rbs[1].setLayoutParams(params);
				rbs[1].setPadding(dip2px(25), dip2px(10), dip2px(10), dip2px(12));
				rbs[1].setId(2);
				rbs[1].setButtonDrawable(R.drawable.radiobutton);
				rdgOption.addView(rbs[1]);
			}else{
				// Options are stored as one string joined by @@: A@@B@@C gives three buttons with
				// ids 1 to 3.
				String[] options = exam.getOptions().split("@@");
				rbs = new RadioButton[options.length];
				for(int i=0;i<options.length;i++){
					String option = options[i];
					rbs[i] = new RadioButton(this); 
					rbs[i].setId(i+1);
					rbs[i].setText(option);
					rbs[i].setTextColor(Color.BLACK);
					rbs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
					rbs[i].setLayoutParams(params);
					rbs[i].setPadding(dip2px(25), dip2px(10), dip2px(10), dip2px(12));
					rbs[i].setButtonDrawable(R.drawable.radiobutton);
					rdgOption.addView(rbs[i]);
				}
			}
			rdgOption.clearCheck();
			// The stored answer is a 1-based option number, so answer 2 checks rbs[1].
			rbs[Integer.parseInt(exam.getAnswer())-1].setChecked(true);
		}
	}
	
	/**
	 * Converts dp to pixels, rounded to nearest: at density 1.5, 25 dp gives 37.5 + 0.5, cast to
	 * 38.
	 */
	public int dip2px(float dp) {   
        return (int) (dp * scale + 0.5f);   
	} 
	
	
	/**
	 * Handles the back key like the back button, with the same slide-out animation, and consumes
	 * the event; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//监听返回键
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
