/*
 * Runs a one-question-at-a-time practice quiz over all exams loaded from DBManager, resuming at
 * the index saved under "current_pos" in the "config" preferences and saving it again in onPause.
 * onCreate wires the buttons and the answer RadioGroup, then initData loads the list and
 * fillControls draws the question at currentPos: button states, favorite icon, scaled image and
 * generated radio options. Answers and navigation post messages to the handler, which closes the
 * verify dialog and redraws. A right answer advances currentPos; a wrong one stays put and records
 * the exam through addWrong. A disabled btnNext marks that the last question is on screen, so the
 * next redraw shows the completion notice and restarts at 0.
 */
package org.vv.carExamA;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import org.vv.business.AlertProgress;
import org.vv.business.Commons;
import org.vv.data.DBManager;
import org.vv.vo.Exam;

public class PracticeTestActivity extends Activity {

	/**
	 * 正在做的题目位置
	 */
	int currentPos = 0 ;
	/**
	 * 上一题
	 */
	Button btnPrevious ;
	/**
	 * 下一题
	 */
	Button btnNext ;
	/**
	 * 跳题
	 */
	Button btnSkip ;
	/**
	 * 收藏
	 */
	Button btnFavorite ;
	Button btnBack ;
	/**
	 * 错误文件夹
	 */
	Button btnWrongFolder ;
	/**
	 * 题目描述文本
	 */
	TextView tvQuestion ;
	/**		
	 * 题目图片
	 */
	ImageView ivLogo ;
	/**
	 * 选项基团
	 */
	RadioGroup rdgOption ;
	
	/**
	 * Number of exams loaded by initData; fillControls treats count - 1 as the last index and
	 * shows progress as currentPos + 1 over count.
	 */
	int count = 0 ;
	/**
	 * 考卷
	 */
	List<Exam> exams = new ArrayList<Exam>() ;
	/**
	 * Display density read in onCreate; dip2px is its only reader here.
	 */
	float scale ;
	/**
	 * Screen width in pixels, used to size the question image.
	 */
	int screenWidth ;
	/**
	 * Rebuilt for every question; each button's id is its 1-based option number, which is what the
	 * answer check compares against.
	 */
	RadioButton rbs[] ;
	/**
	 * Converts dp to pixels, rounding to nearest: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
	 */
	public int dip2px(float dpValue) {  
        return (int) (dpValue * scale + 0.5f);  
	}
	Button btnAnswerDesc ;
	
	/**
	 * Created on the first answer and reused afterwards; the handler dismisses it before the next
	 * redraw or after a wrong answer.
	 */
	AlertDialog verifyDialog ;
	
	
	private void fillControls() {
		// A refresh while btnNext is disabled means the last question was already shown, so it
		// finishes the set instead of redrawing. A jump enables btnNext first, so it never ends here.
		if(!btnNext.isEnabled()) {
			handler.sendEmptyMessage(MSG_COMPLETE_SUBJECT) ;
		}else {
			// The last-index test runs before the first-index test, so with a single question
			// (count 1) btnNext is disabled and that question counts as the last.
			if(currentPos == count - 1) {
				btnNext.setEnabled(false) ;
				btnPrevious.setEnabled(true) ;
			}else if(currentPos == 0) {
				btnPrevious.setEnabled(false) ;
				btnNext.setEnabled(true) ;
			}else {
				btnPrevious.setEnabled(true) ;
				btnNext.setEnabled(true) ;
			}
			Exam e = exams.get(currentPos) ;
			System.out.println(e);
			
			btnSkip.setText(currentPos + 1 + "/" + count) ;
			
			if(e.getFavorite() == 1) {
				btnFavorite.setBackgroundResource(R.drawable.btn_favorite_on);
			}else {
				btnFavorite.setBackgroundResource(R.drawable.btn_favorite_off);
			}
			
			tvQuestion.setText(e.getQuestion()) ;
			
			// A null explanation disables the button, so its click handler only runs for exams
			// that have text.
			if(e.getAnswerDesc() == null) {
				btnAnswerDesc.setEnabled(false) ;
			}else {
				btnAnswerDesc.setEnabled(true) ;
			}
			
			if(e.getImgName() != null) { 
				
				// RGB_565 stores no alpha and uses half the memory of ARGB_8888; inSampleSize 1
				// decodes at full resolution, and the copy yields a mutable bitmap.
				BitmapFactory.Options options = new BitmapFactory.Options() ;
				options.inPreferredConfig = Bitmap.Config.RGB_565 ;
				options.inPurgeable = true ;
				options.inInputShareable = true  ;
				options.inSampleSize = 1;
				 
				// Images are read as class-loader resources under org/vv/imgs/, named by the
				// exam's image name.
				InputStream is = getClass().getClassLoader().getResourceAsStream("org/vv/imgs/" + e.getImgName()) ;
				Bitmap bm = BitmapFactory.decodeStream(is, null, options)
		    					.copy(Bitmap.Config.RGB_565, true);
				try {
					is.close() ;
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				
				// Target width is screen width minus 100 px, capped at twice the bitmap width, and
				// height keeps the aspect ratio: on a 1080 px screen a 300x200 image gives 980,
				// capped to 600, height (600/300)*200 = 400.
				int widthToSet = screenWidth - 100 ;
				
				//放大 ,图片太小可以适当放大，达到高清效果啊 
				if (widthToSet > bm.getWidth() * 2) {
					widthToSet = bm.getWidth() * 2;
				}
				
				bm = Bitmap.createScaledBitmap(bm, widthToSet
						, (int)(((float) widthToSet / bm.getWidth()) * bm.getHeight()), false);
						
				ivLogo.setImageBitmap(bm);
				ivLogo.setVisibility(View.VISIBLE) ;
			}else {
				ivLogo.setVisibility(View.GONE) ;
			}
			
			//删除选项，然后加入新选项
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) ;
			// Old options are removed and the selection cleared; the resulting checked id of -1 is
			// ignored by the answer listener, so redrawing never counts as an answer.
			rdgOption.removeAllViews();
			rdgOption.clearCheck();
			// Type 0 is a true/false question with fixed ids 1 (right) and 2 (wrong), which the
			// stored answer must match.
			if(e.getType() == 0) {
				rbs = new RadioButton[2] ;
				rbs[0] = new RadioButton(this) ;
				rbs[0].setText("正确") ;
				rbs[0].setTextColor(Color.BLACK);
				rbs[0].setTextSize(TypedValue.COMPLEX_UNIT_SP, 24) ;
				rbs[0].setLayoutParams(params);
				rbs[0].setId(1);
				rdgOption.addView(rbs[0]);
				
				rbs[1] = new RadioButton(this) ;
				rbs[1].setText("错误") ;
				rbs[1].setTextColor(Color.BLACK);
				rbs[1].setTextSize(TypedValue.COMPLEX_UNIT_SP, 24) ;
				rbs[1].setLayoutParams(params);
				rbs[1].setId(2);
				rdgOption.addView(rbs[1]);
			}else {//其他
				// Other types keep their options in one string separated by "@@"; option i gets id
				// i + 1, so an answer of "3" means the third option.
				String ops[] = e.getOptions().split("@@") ;
				rbs = new RadioButton[ops.length] ;
				for (int i = 0; i < ops.length; i++) {
					String text = ops[i];
					rbs[i] = new RadioButton(this) ;
					rbs[i].setId(i + 1); 
					rbs[i].setText(text) ;
					rbs[i].setTextColor(Color.BLACK);
					rbs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 24) ;
					rbs[i].setLayoutParams(params);
					
					rdgOption.addView(rbs[i]);
				}
				
			}
			
		}
		
	}
	
	private void initData() {
		// The saved position falls back to 0 when it is past the end of the loaded list, for
		// example after the list has shrunk.
		SharedPreferences settings=getSharedPreferences("config", Activity.MODE_PRIVATE);
		//当前位置
		currentPos = settings.getInt("current_pos", 0);
		
		exams = DBManager.getInstance(this).getAllExams() ;
		count = exams.size() ;
		if (currentPos >= count) {
			currentPos = 0 ;
		}
		
		if(currentPos > 0) {
			btnPrevious.setEnabled(true) ;
		}
		//获取错误数 
		int wrongCount = DBManager.getInstance(this).wrongCount() ;
		if(wrongCount > 0) {
			btnWrongFolder.setEnabled(true) ;
		}
		
	}
	
	private static final int MSG_NEXT_SUBJECT = 0x01000 ;
	private static final int MSG_THIS_SUBJECT = 0x01001 ; 
	private static final int MSG_COMPLETE_SUBJECT = 0x01002 ; 
	/**
	 * Created during construction on the UI thread, so the answer threads post here and every
	 * dialog and view change runs on the UI thread.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NEXT_SUBJECT:
				if(verifyDialog != null && verifyDialog.isShowing()) {
					verifyDialog.dismiss() ;
				}
				fillControls() ;
				break;
			case MSG_THIS_SUBJECT:
				if(verifyDialog != null && verifyDialog.isShowing()) {
					//错误过之后可以缩小到右上角继续做题
					verifyDialog.getWindow().getDecorView().startAnimation(AnimationUtils.loadAnimation(PracticeTestActivity.this, R.anim.scale_small_to_right_top));
					verifyDialog.dismiss() ;
				}
				break;
			case MSG_COMPLETE_SUBJECT:
				// Resetting currentPos and re-enabling btnNext before redrawing makes fillControls
				// show the first question instead of finishing again.
				new AlertInfo().show(PracticeTestActivity.this, "完成", "练习题已经全部做完，可以查看错误记录或再做一遍");
				
				//位置归0，上下页
				currentPos = 0 ;
				btnPrevious.setEnabled(false) ;
				btnNext.setEnabled(true) ;
				
				fillControls() ;
				break ;
				
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice_test);
		
		Commons.packageName = this.getPackageName() ;
		
		scale = getResources().getDisplayMetrics().density ;
		
		DisplayMetrics dm = new DisplayMetrics();    
        getWindowManager().getDefaultDisplay().getMetrics(dm);    
        screenWidth = dm.widthPixels; 
        
        btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			}
		});
		btnWrongFolder =  (Button) findViewById(R.id.btn_wrong_folder);
		// Stays disabled until initData finds stored wrong answers or the user answers wrongly.
		btnWrongFolder.setEnabled(false) ;
		ivLogo = (ImageView) findViewById(R.id.iv_logo);
		tvQuestion = (TextView) findViewById(R.id.tv_question);
		btnPrevious = (Button) findViewById(R.id.btn_previous);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnSkip = (Button) findViewById(R.id.btn_skip);
		btnAnswerDesc = (Button) findViewById(R.id.btn_desc);
		btnFavorite = (Button) findViewById(R.id.btn_favorite);
		rdgOption = (RadioGroup) findViewById(R.id.rdg_option);
		
		btnPrevious.setEnabled(false) ;
		
		//显示错误题数
		btnWrongFolder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertInfo alertInfo = new AlertInfo() ;
				int wrongCount = DBManager.getInstance(PracticeTestActivity.this).wrongCount() ;
				alertInfo.show(PracticeTestActivity.this, "错误题目", "一共答错 " + wrongCount + " 道题，可以在错误重现栏目中查看");
			}
		});
		
		//答案说明
		btnAnswerDesc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Exam e = exams.get(currentPos) ;
				new AlertInfo().show(PracticeTestActivity.this, "解答", e.getAnswerDesc());
			}
		});
		
		//收藏
		btnFavorite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Exam e = exams.get(currentPos) ;
				if(e.getFavorite() == 1) {//收藏，则要取消收藏
					DBManager.getInstance(PracticeTestActivity.this).removeFavorite(e);
					btnFavorite.setBackgroundResource(R.drawable.btn_favorite_off) ;
					Toast.makeText(PracticeTestActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show() ;
					e.setFavorite(0);
				}else{
					DBManager.getInstance(PracticeTestActivity.this).addFavorite(e);
					btnFavorite.setBackgroundResource(R.drawable.btn_favorite_on) ;
					Toast.makeText(PracticeTestActivity.this, "添加到收藏夹", Toast.LENGTH_SHORT).show() ;
					e.setFavorite(1);
				}
			}
		});
		
		//跳题
		btnSkip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertProgress().show(PracticeTestActivity.this, "题目进度调整", count, currentPos, new AlertProgress.IProgressListener() {
					public void callback(int position) {
						currentPos = position ;
						btnNext.setEnabled(true) ;
						fillControls() ;
					}
				}) ;
			}
		});
		
		//下一题 
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clamped to the last index: with 10 exams, position 9 stays at 9 and the redraw
				// disables btnNext.
				currentPos++ ;
				if(currentPos >= exams.size() - 1) {
					currentPos = exams.size() - 1 ;
					
				}
				btnPrevious.setEnabled(true) ;
				
				handler.sendEmptyMessage(MSG_NEXT_SUBJECT) ;
			}
		});
		//上一题
		btnPrevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clamped at 0; re-enabling btnNext keeps the redraw from being read as the end of
				// the set.
				currentPos-- ;
				if(currentPos < 1) {
					currentPos = 0 ;
				}
				btnNext.setEnabled(true) ;
				handler.sendEmptyMessage(MSG_NEXT_SUBJECT) ;
			}
		});
		
		/*
		验证题目
		 * */
		rdgOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// -1 comes from clearCheck during a redraw and must not open the verify dialog.
				if(checkedId == -1) {
					return ;
				}else {
					//弹出窗体显示对错信息
			        if (verifyDialog == null) {
			        	verifyDialog = new AlertDialog.Builder(
			        			PracticeTestActivity.this).create();
			        }
			        // show() runs before setContentView so the alert_verify layout is put into the
			        // dialog's created window; it cannot be cancelled, so only the handler closes
			        // it.
			        verifyDialog.show();
			        verifyDialog.setCancelable(false);
			        verifyDialog.setCanceledOnTouchOutside(false);
			        Window window = verifyDialog.getWindow();
			        window.setContentView(R.layout.alert_verify);
			        ImageView ivVerifyBg = (ImageView)window.findViewById(R.id.verifyGameBackground) ;
			        
					//答对答错验证
					Exam e = exams.get(currentPos) ;
					System.out.println(checkedId);
					// The stored answer is parsed as an integer and compared with the checked
					// button's id.
					if(checkedId == Integer.parseInt(e.getAnswer())) {
						// On the last question the clamp keeps currentPos at count - 1 while
						// btnNext is already disabled, so the delayed redraw triggers the
						// completion message.
						currentPos++ ;
						if(currentPos >= exams.size() - 1) {
							currentPos = exams.size() - 1 ;
						}
						ivVerifyBg.setImageResource(R.drawable.ic_right) ;
						// The 800 ms wait runs on a background thread so the tick stays visible
						// without blocking the UI before the handler moves on.
						new Thread(new Runnable() {
							
							public void run() {
								//等待800毫秒
								try {
									Thread.sleep(800) ;
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								handler.sendEmptyMessage(MSG_NEXT_SUBJECT) ; 
							}
						}).start() ;
					}else {
						ivVerifyBg.setImageResource(R.drawable.ic_wrong) ;
						new Thread(new Runnable() {
							public void run() {
								//等待800毫秒
								try {
									Thread.sleep(800) ;
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								handler.sendEmptyMessage(MSG_THIS_SUBJECT) ;
							}
						}).start() ;
						
						// The exam is flagged wrong and stored before the dialog closes, and the
						// wrong-folder button becomes usable at once.
						e.setWrong(1) ;
						DBManager.getInstance(PracticeTestActivity.this).addWrong(e) ;
						btnWrongFolder.setEnabled(true) ;
					}
				}
				
			}
		});
		
		initData() ;
		
		fillControls() ;
		
	}
	
	
	/**
	 * 监听退出按键 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean backed ;
		// The back key leaves with the same slide animation as btnBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			backed = true ;
		} else {
			backed = super.onKeyDown(keyCode, event);
		}
		return backed;
	}

	@Override
	protected void onPause() {
		//保存当前做到的题目
		SharedPreferences settings=getSharedPreferences("config", Activity.MODE_PRIVATE);
		SharedPreferences.Editor prefEdit = settings.edit();
		prefEdit.putInt("current_pos", currentPos);
		// commit() writes synchronously, so the position is stored before the activity may be
		// stopped and initData can resume from it next time.
		prefEdit.commit() ;
		
		super.onPause();
	}
	
	
}
