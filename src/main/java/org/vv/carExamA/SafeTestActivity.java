/*
 * Runs a quiz that resumes where the user left off. initData loads the question list from
 * DBManager and the index saved in preferences. fillControls then draws the question at
 * currentPos: radio buttons for types 0 and 1, or checkboxes plus a submit button for any other
 * type. An answer shows a right or wrong image in a reused dialog, and a worker thread waits 800
 * ms before posting to the handler, which advances, stays or wraps to the first question. A
 * disabled btnNext doubles as the end-of-set flag, and onPause saves currentPos.
 */
package org.vv.carExamA;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.vv.business.AlertInfo;
import org.vv.business.AlertProgress;
import org.vv.business.Commons;
import org.vv.data.DBManager;
import org.vv.vo.Exam;

public class SafeTestActivity extends Activity {

	/**
	 * Message codes for the handler: NEXT redraws the question at currentPos, THIS keeps the
	 * current question after a wrong pick, and COMPLETE wraps back to the first question.
	 */
	private static final int MSG_NEXT_SUBJECT = 0x1000;
	
	private static final int MSG_THIS_SUBJECT = 0x1001;
	
	private static final int MSG_COMPLETE_SUBJECT = 0x1002;
	
	/**
	 *<p> 单选按钮
	 */
	RadioButton[] rbs;
	/**
	 *<p>:多选按钮
	 */
	CheckBox[] cbs;
	/**
	 *<p> WEB视图
	 */
	WebView webView;
	/**
	 *<p> 面板控件
	 */
	LinearLayout llOption;
	/**
	 *<p> 题目文本
	 */
	TextView tvQuestion;
	/**
	 *<p> 单选选项组
	 */
	RadioGroup rdgOption;
	/**
	 *<p> 上一项按钮
	 */
	Button btnPrevious;
	
	/**
	 *<p> 返回按钮
	 */
	Button btnBack;
	
	/**
	 *<p> 下一项按钮
	 */
	Button btnNext;
	/**
	 *<p> 跳转按钮
	 */
	Button btnSkip;
	/**
	 *<p> 当前题目序号
	 */
	int currentPos = 0;
	/**
	 *<p> 一共有多少了题
	 */
	int count = 0;
	int screenWidth;
	/**
	 * Replaced by initData with the database list; count mirrors its size and currentPos indexes
	 * into it.
	 */
	List<Exam> exams = new ArrayList<Exam>();
	/**
	 * Created on the first answer and reused for every later right or wrong image; the handler
	 * dismisses it.
	 */
	AlertDialog verifyDialog;
	
	 /**
     * 将dip转换成px
     */
    float scale;
    
    /**
     * Converts dip to pixels with the density read in onCreate, adding 0.5 to round: at density
     * 1.5, 120 dip gives 180.5, cast to 180, so this only works after onCreate has set scale.
     */
    public int dip2px(float dipValue) {
        return (int) (dipValue * scale + 0.5f);
    }
    
	/**
	 * Created on the main thread, so messages posted from the 800 ms worker threads do their UI
	 * work there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//直接显示下一道题目
			case MSG_NEXT_SUBJECT:
				// Removes the right-answer image before redrawing; fillControls itself may turn
				// this redraw into a completion message.
				if (verifyDialog != null) {
					if (verifyDialog.isShowing()) {
						verifyDialog.dismiss();
					}
				}
				fillControls();
				break;
			
			//显示错误的动画，停留在本题
			case MSG_THIS_SUBJECT:
				if (verifyDialog != null) {
					if (verifyDialog.isShowing()) {
						// Plays the shrink animation on the dialog's window, then dismisses it;
						// currentPos was not changed, so the same question stays on screen.
						verifyDialog.getWindow().getDecorView().startAnimation(AnimationUtils.loadAnimation(SafeTestActivity.this, R.anim.scale_small_to_right_top));
						verifyDialog.dismiss();
					}
				}
				break;
			//完成所有题目
			case MSG_COMPLETE_SUBJECT:
				// Reached from fillControls when btnNext is disabled, that is, after moving on
				// from the last question; it resets to the first question and enables Next so the
				// following fillControls draws it instead of landing here again.
				AlertInfo alertInfo = new AlertInfo();
				alertInfo.show(SafeTestActivity.this, "完成", "练习题已经全部做完，可以查看错误记录或再做一遍");
				currentPos = 0;
				btnPrevious.setEnabled(false);
				btnNext.setEnabled(true);
				fillControls();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 *<p> 答案替换方法，答案统一存储为数字形式，如果正确答案为BCD，实际存储为234
	 */
	private String convertAnswer(String answer) {
		// Maps each digit 1 to 7 to a letter A to G, for example "147" becomes "ADG"; other digits
		// are dropped, and a non-digit character makes Integer.parseInt throw
		// NumberFormatException.
		StringBuffer as = new StringBuffer();
		for (int i = 0; i < answer.length(); i++) {
			int digit = Integer.parseInt(String.valueOf(answer.charAt(i)));
			switch (digit) {
			case 1:
				as.append("A");
				break;
			case 2:
				as.append("B");
				break;
			case 3:
				as.append("C");
				break;
			case 4:
				as.append("D");
				break;
			case 5:
				as.append("E");
				break;
			case 6:
				as.append("F");
				break;
			case 7:
				as.append("G");
				break;
			default:
				break;
			}
		}
		
		return as.toString();
	};
	
	/**
	 * 当下一项，上一项或者跳转将执行此方法，它负责从已初始化的练习题中读取题目，
	 * 并填充内容。所有的准备工作都在方法initData()中
	 */
	private void fillControls() {
		// A disabled Next button at draw time means the last question was already shown, so the
		// set is finished; the skip, previous and completion paths enable btnNext before calling
		// in to avoid this branch, while a correct answer on the last question does not, which
		// ends the set.
		if (!btnNext.isEnabled()) {
			handler.sendEmptyMessage(MSG_COMPLETE_SUBJECT);
			return;
		}
		// Button states follow the position: with 5 questions, index 4 disables Next and index 0
		// disables Previous.
		if (currentPos == count - 1) {
			btnNext.setEnabled(false);
			btnPrevious.setEnabled(true);
		} else if (currentPos == 0) {
			btnPrevious.setEnabled(false);
			btnNext.setEnabled(true);
		} else {
			btnPrevious.setEnabled(true);
			btnNext.setEnabled(true);
		}
		final Exam exam = exams.get(currentPos);
		System.out.println(exam);
		
		// Shows the 1-based position, for example index 2 of 50 reads "3/50"; tapping this button
		// opens the jump dialog.
		btnSkip.setText((currentPos + 1) + "/" + count);
		tvQuestion.setText(exam.getQuestion());
		// Questions with an image name load that picture from a fixed remote host into the
		// WebView; others hide it so it takes no space.
		if (exam.getImgName() != null) {
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl("http://kspic.jxedt.com/2012_wmjsb2/" + exam.getImgName());
		} else {
			webView.setVisibility(View.GONE);
		}
		
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// Both option containers are emptied because only one is filled per question; clearCheck
		// fires the group's listener with -1, which that listener ignores.
		rdgOption.removeAllViews();
		rdgOption.clearCheck();
		llOption.removeAllViews();
		/**
		 *<p> 动态创建不同的选项
		 */
		if (exam.getType() == 0) {
			rbs = new RadioButton[2];
			rbs[0] = new RadioButton(this);
			rbs[0].setText("正确");
			rbs[0].setTextColor(Color.BLACK);
			rbs[0].setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			rbs[0].setLayoutParams(layoutParam);
			rbs[0].setId(1);
			rdgOption.addView(rbs[0]);
			rbs[1] = new RadioButton(this);
			rbs[1].setText("错误");
			rbs[1].setTextColor(Color.BLACK);
			rbs[1].setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			rbs[1].setLayoutParams(layoutParam);
			rbs[1].setId(2);
			rdgOption.addView(rbs[1]);
		} else if (exam.getType() == 1) {
			// Type 1 splits the options on "@@": "a@@b@@c" gives three buttons with ids 1 to 3, so
			// the stored answer is the 1-based number of the right option.
			String[] options = exam.getOptions().split("@@");
			rbs = new RadioButton[options.length];
			for (int i = 0; i < options.length; i++) {
				String text = options[i];
				rbs[i] = new RadioButton(this);
				rbs[i].setId(i + 1);
				rbs[i].setText(text);
				rbs[i].setTextColor(Color.BLACK);
				rbs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				rbs[i].setLayoutParams(layoutParam);
				rdgOption.addView(rbs[i]);
			}
		} else {
			// Any other type is multiple choice; the checkboxes go into llOption, outside the
			// RadioGroup, so picks are judged only when the submit button is pressed.
			final String[] options = exam.getOptions().split("@@");
			cbs = new CheckBox[options.length];
			
			for (int i = 0; i < options.length; i++) {
				String text = options[i];
				cbs[i] = new CheckBox(this);
				cbs[i].setId(i + 1);
				cbs[i].setText(text);
				cbs[i].setTextColor(Color.BLACK);
				cbs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				cbs[i].setLayoutParams(layoutParam);
				llOption.addView(cbs[i]);
			}
			
			Button btnVerify = new Button(this);
			btnVerify.setText("提交");
			btnVerify.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnVerify.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams verifyParams = new LinearLayout.LayoutParams(
					dip2px(120), LinearLayout.LayoutParams.WRAP_CONTENT);
			verifyParams.setMargins(dip2px(8), dip2px(8), dip2px(8), dip2px(8));
			btnVerify.setLayoutParams(verifyParams);
			llOption.addView(btnVerify);
			btnVerify.setBackgroundResource(R.drawable.btn_button);
			
			btnVerify.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Collects the checked numbers in ascending order, for example boxes 2 and 4
					// give "24", which must equal the stored answer exactly.
					StringBuffer as = new StringBuffer();
					for (int i = 0; i < options.length; i++) {
						if (cbs[i].isChecked()) {
							as.append(String.valueOf(i + 1));
						}
					}
					if (as.toString() != null && as.toString().equals(exam.getAnswer())) {
						// On a match the index moves on but is capped at the last question; if
						// this was already the last one, the next fillControls finds Next disabled
						// and signals completion.
						currentPos++;
						if (currentPos >= exams.size() - 1) {
							currentPos = exams.size() - 1;
						}
						if (verifyDialog == null) {
							verifyDialog = new AlertDialog.Builder(SafeTestActivity.this).create();
						}
						verifyDialog.show();
						verifyDialog.setCancelable(false);
						verifyDialog.setCanceledOnTouchOutside(false);
						Window window = verifyDialog.getWindow();
						window.setContentView(R.layout.alert_verify);
						ImageView iv = (ImageView) window.findViewById(R.id.verifyGameBackground);
						iv.setImageResource(R.drawable.ic_right);
						// The worker only waits 800 ms so the right image stays visible, then
						// posts to the handler, which redraws on the main thread.
						new Thread(new Runnable() {
							public void run() {
								try {
									Thread.sleep(800);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								handler.sendEmptyMessage(MSG_NEXT_SUBJECT);
							}
						}).start();
					} else {
						// A wrong submission shows the correct letters and leaves currentPos
						// unchanged, so the question can be tried again.
						AlertInfo alertInfo = new AlertInfo();
						alertInfo.show(SafeTestActivity.this, "正确答案", convertAnswer(exam.getAnswer()));
					}
					
				}
			});
			
		}
		
	}
	
	/**
	 *<p> 从初始化的数据库中读取练习题
	 */
	private void initData() {
		
		// Restores the index saved by onPause; an index at or past count falls back to 0.
		SharedPreferences sp = getSharedPreferences("config", Activity.MODE_PRIVATE);
		currentPos = sp.getInt("safe_current_pos", 0);
		exams = DBManager.getInstance(this).getAllSafeTest();
		count = exams.size();
		if (currentPos >= count) {
			currentPos = 0;
		}
		if (currentPos > 0) {
			btnPrevious.setEnabled(true);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_test);
		
		Commons.packageName = getPackageName();
		// Density has to be read before the first fillControls call, because dip2px uses it to
		// size the submit button.
		scale = this.getResources().getDisplayMetrics().density;
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		
		/**
		 *<p> 绑定界面控件并且添加监听器
		 */
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			}
		});
		
		webView = (WebView) findViewById(R.id.web);
		tvQuestion = (TextView) findViewById(R.id.tv_question);
		btnPrevious = (Button) findViewById(R.id.btn_previous);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnSkip = (Button) findViewById(R.id.btn_skip);
		rdgOption = (RadioGroup) findViewById(R.id.rdg_option);
		llOption = (LinearLayout) findViewById(R.id.ll_option);
		btnPrevious.setEnabled(false);
		
		// Plugins on, JavaScript and file access off; the transparent background lets the layout
		// show behind the picture.
		WebSettings webSettings = webView.getSettings();
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(false);
		webView.setBackgroundColor(Color.TRANSPARENT);
		
		btnSkip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertProgress alertProgress = new AlertProgress();
				// The jump dialog gets count and the current index; its callback enables Next
				// before redrawing so fillControls does not take the jump as completion.
				alertProgress.show(SafeTestActivity.this, "题目进度调整", count, currentPos, new AlertProgress.IProgressListener() {
					public void callback(int position) {
						currentPos = position;
						btnNext.setEnabled(true);
						fillControls();
					}
				});
				
			}
		});
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Clicks arrive only while Next is enabled, so the capped index stays within the
				// list, and the redraw goes through the handler like the other moves.
				currentPos++;
				if (currentPos >= exams.size() - 1) {
					currentPos = exams.size() - 1;
				}
				btnPrevious.setEnabled(true);
				handler.sendEmptyMessage(MSG_NEXT_SUBJECT);
			}
		});
		
		btnPrevious.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				currentPos--;
				// Going back from index 0 or 1 lands on 0; Next is enabled again so the redraw is
				// not taken as completion.
				if (currentPos < 1) {
					currentPos = 0;
				}
				btnNext.setEnabled(true);
				handler.sendEmptyMessage(MSG_NEXT_SUBJECT);
			}
		});
		
		rdgOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			public void onCheckedChanged(final RadioGroup group, final int checkedId) {
				// -1 comes from clearCheck in fillControls when the options are rebuilt, and must
				// not be judged as an answer.
				if (checkedId != -1) {
					if (verifyDialog == null) {
						verifyDialog = new AlertDialog.Builder(SafeTestActivity.this).create();
					}
					verifyDialog.show();
					verifyDialog.setCancelable(false);
					verifyDialog.setCanceledOnTouchOutside(false);
					Window window = verifyDialog.getWindow();
					window.setContentView(R.layout.alert_verify);
					ImageView iv = (ImageView) window.findViewById(R.id.verifyGameBackground);
					Exam exam = exams.get(currentPos);
					System.out.println(checkedId);
					// The checked button's id equals its 1-based option number, so a stored answer
					// of "3" matches the third button.
					if (checkedId == Integer.parseInt(exam.getAnswer())) {
						currentPos++;
						if (currentPos >= exams.size() - 1) {
							currentPos = exams.size() - 1;
						}
						iv.setImageResource(R.drawable.ic_right);
						new Thread(new Runnable() {
							public void run() {
								try {
									Thread.sleep(800);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								handler.sendEmptyMessage(MSG_NEXT_SUBJECT);
							}
						}).start();
					} else {
						// A wrong pick shows the wrong image and posts THIS after 800 ms, which
						// animates the dialog away without moving on.
						iv.setImageResource(R.drawable.ic_wrong);
						new Thread(new Runnable() {
							public void run() {
								try {
									Thread.sleep(800);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								handler.sendEmptyMessage(MSG_THIS_SUBJECT);
							}
						}).start();
					}
				}
			}
		});
		
		/**
		 *<p> 从数据表中读练习题选项，包括答案，选项，题目等
		 */
		initData();
		/**
		 *<p> 填充控件内容
		 */
		fillControls();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves the same way as the back button, with the right-slide transition;
		// returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};
	
	protected void onPause() {
		// Saves the current index every time the screen pauses so initData can resume from it;
		// commit writes synchronously.
		SharedPreferences sp = getSharedPreferences("config", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("safe_current_pos", currentPos);
		editor.commit();
		super.onPause();
	}
}
