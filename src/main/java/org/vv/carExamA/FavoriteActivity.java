/*
 * Shows the user's favorited exam questions one at a time, with each stored answer already
 * checked. The activity starts with an empty list and first renders a disabled state. A worker
 * thread then loads the favorites from DBManager and posts INIT_DATA, and the handler calls
 * fillControls on the UI thread. The shared index currentPos is changed by the previous, next,
 * skip-card and delete handlers, and each of them then calls fillControls. fillControls rebuilds
 * the buttons, image and radio options from exams.get(currentPos).
 */
package org.vv.carExamA;

import android.app.Activity;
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
import android.view.ViewGroup;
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
import org.vv.business.Commons;
import org.vv.data.DBManager;
import org.vv.vo.Exam;

/**
 * 收藏
 */
public class FavoriteActivity extends Activity {
	/**
	 * Message code sent by the loading thread; it is the only message code the handler acts on.
	 */
	private static final int INIT_DATA = 4096;
	ImageButton ibDelete;
	ImageView ivLogo;
	TextView tvQuestion;
	Button btnPrevious;
	Button btnNext;
	Button btnSkip;
	Button btnAnswerDesc;
	Button btnBack;
	RadioGroup rdgOption;
	float scale;
	int screenWidth;
	/**
	 * Rebuilt on every fill, and rbs[i] always carries view id i + 1, so an answer value n maps to
	 * rbs[n - 1].
	 */
	RadioButton[] rbs;
	// 当前题号索引
	int currentPos = 0;
	// 所有题目
	List<Exam> exams = new ArrayList<Exam>();
	/**
	 * The no-argument Handler binds to the looper of the thread that creates it, which here is the
	 * UI thread building the activity, so fillControls runs where views may be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_DATA:
				// 填充控件
				fillControls();
				break;
			}
		}
	};

	/**
	 * 填充控件
	 */
	private void fillControls() {
		// 判断是否有收藏题目
		if (exams.size() == 0) {
			// 没有记录
			btnPrevious.setEnabled(false);
			btnNext.setEnabled(false);
			btnAnswerDesc.setEnabled(false);
			btnSkip.setEnabled(false);
			ibDelete.setEnabled(false);
			// 图片
			ivLogo.setVisibility(View.GONE);
			rdgOption.removeAllViews();
			tvQuestion.setText("");
		} else {
			btnSkip.setEnabled(true);
			ibDelete.setEnabled(true);
			// The single-record case is tested before the position cases because index 0 is then
			// both first and last; it also disables the skip card.
			if (exams.size() == 1) {
				// 只有一条记录，上，下控件不可用
				btnPrevious.setEnabled(false);
				btnNext.setEnabled(false);
				btnSkip.setEnabled(false);
			} else if (currentPos == exams.size() - 1) {
				// 最后一条，下一题不可用
				btnNext.setEnabled(false);
				btnPrevious.setEnabled(true);
			} else if (currentPos == 0) {
				// 第一题，上一题不可用
				btnPrevious.setEnabled(false);
				btnNext.setEnabled(true);
			} else {
				// 中间题号，上下题可用
				btnPrevious.setEnabled(true);
				btnNext.setEnabled(true);
			}
			// 获取当前题目
			Exam exam = exams.get(currentPos);
			// 设置跳题按钮
			btnSkip.setText((currentPos + 1) + "/" + exams.size());
			// 设置题目
			tvQuestion.setText(exam.getQuestion());
			// 填充解析
			if (exam.getAnswerDesc() == null) {
				btnAnswerDesc.setEnabled(false);
			} else {
				btnAnswerDesc.setEnabled(true);
			}
			// 填写图片
			if (exam.getImgName() != null) {
				// RGB_565 drops the alpha channel and uses two bytes per pixel; sample size 1
				// decodes the image at full resolution.
				BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
				bitmapOption.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmapOption.inPurgeable = true;
				bitmapOption.inInputShareable = true;
				bitmapOption.inSampleSize = 1;
				// Question images are read as classpath resources under org/vv/imgs/, named by the
				// exam's image name.
				InputStream is = this.getClass().getClassLoader().getResourceAsStream("org/vv/imgs/" + exam.getImgName());
				Bitmap bitmap = BitmapFactory.decodeStream(is, null, bitmapOption).copy(Bitmap.Config.RGB_565, true);
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// 缩放图片
				int width = screenWidth - 100;
				if (width > bitmap.getWidth() * 2) {
					width = bitmap.getWidth() * 2;
				}
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(
						bitmap,
						width,
						(int) ((float) width / bitmap.getWidth() * bitmap.getHeight()),
						false);
				ivLogo.setImageBitmap(scaledBitmap);
				ivLogo.setVisibility(View.VISIBLE);
			} else {
				// 隐藏图片
				ivLogo.setVisibility(View.GONE);
			}
			// One params object is shared by every option button, so each button fills the row
			// width.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// 移除所有单选框
			rdgOption.removeAllViews();
			// 判断题型
			if (exam.getType() == 0) {
				// 判断题，手工添加两个单选框
				rbs = new RadioButton[2];
				rbs[0] = new RadioButton(this);
				rbs[0].setText("正确");
				rbs[0].setTextColor(Color.BLACK);
				rbs[0].setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				rbs[0].setLayoutParams(param);
				rbs[0].setPadding(dip2px(25), dip2px(10), dip2px(10), dip2px(12));
				rbs[0].setId(1);
				rbs[0].setButtonDrawable(R.drawable.radiobutton);
				rdgOption.addView(rbs[0]);
				rbs[1] = new RadioButton(this);
				rbs[1].setText("错误");
				rbs[1].setTextColor(Color.BLACK);
				rbs[1].setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				rbs[1].setLayoutParams(param);
				rbs[1].setPadding(dip2px(25), dip2px(10), dip2px(10), dip2px(12));
				rbs[1].setId(2);
				rbs[1].setButtonDrawable(R.drawable.radiobutton);
				rdgOption.addView(rbs[1]);
			} else {
				// 读取选项
				String[] options = exam.getOptions().split("@@");
				rbs = new RadioButton[options.length];
				// 动态添加单选框到RadioGroup
				for (int i = 0; i < options.length; i++) {
					String option = options[i];
					rbs[i] = new RadioButton(this);
					rbs[i].setId(i + 1);
					rbs[i].setText(option);
					rbs[i].setTextColor(Color.BLACK);
					rbs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
					rbs[i].setLayoutParams(param);
					rbs[i].setPadding(dip2px(25), dip2px(10), dip2px(10), dip2px(12));
					rbs[i].setButtonDrawable(R.drawable.radiobutton);
					rdgOption.addView(rbs[i]);
				}
			}
			// Clearing first drops any old check state before the stored answer is marked. The
			// answer is a 1-based string, so "2" checks rbs[1].
			rdgOption.clearCheck();
			// 设置当前答案
			rbs[Integer.parseInt(exam.getAnswer()) - 1].setChecked(true);
		}
	}

	/**
	 * 像素转换
	 * @param dpValue
	 * @return
	 */
	public int dip2px(float dpValue) {
		// Converts dp to pixels and rounds to nearest by adding 0.5 before truncating; at density
		// 1.5, 25 dp gives 37.5 + 0.5, which truncates to 38.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		Commons.packageName = getPackageName();
		// 设置像素密度
		scale = this.getResources().getDisplayMetrics().density;
		// 设置屏幕显示
		DisplayMetrics dm = new DisplayMetrics();
		// The pixel width of the default display is kept for scaling question images in
		// fillControls.
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// 组件初始化
		ibDelete = (ImageButton) findViewById(R.id.btn_delete);
		ivLogo = (ImageView) findViewById(R.id.iv_logo);
		tvQuestion = (TextView) findViewById(R.id.tv_question);
		btnPrevious = (Button) findViewById(R.id.btn_previous);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnSkip = (Button) findViewById(R.id.btn_skip);
		btnAnswerDesc = (Button) findViewById(R.id.btn_desc);
		rdgOption = (RadioGroup) findViewById(R.id.rdg_option);
		// The index starts at 0, so there is no earlier question to go to.
		btnPrevious.setEnabled(false);
		btnBack = (Button) findViewById(R.id.btn_back);
		// 返回按钮事件
		btnBack.setOnClickListener(new View.OnClickListener() {
			// 跳转回主菜单
			@Override
			public void onClick(View v) {
				FavoriteActivity.this.finish();
				// 添加切换动画
				FavoriteActivity.this.overridePendingTransition(
						R.anim.view_move_right_show,
						R.anim.view_move_right_hide);
			}
		});
		// 取消收藏生成的图标的事件，删除收藏记录
		ibDelete.setOnClickListener(new View.OnClickListener() {
			// Removes the current question from the database and from the in-memory list, then
			// re-renders.
			@Override
			public void onClick(View v) {
				// 取消收藏记录
				DBManager.getInstance(FavoriteActivity.this).removeFavorite(
						exams.get(currentPos));
				// 删除列表中题目
				exams.remove(currentPos);
				Toast.makeText(FavoriteActivity.this, "已取消收藏记录", Toast.LENGTH_SHORT)
						.show();
				// 回到前一题
				if (currentPos == exams.size()) {
					// Deleting the last item steps back one place. With 3 items and index 2, the
					// list shrinks to 2 and the index becomes 1. Deleting the only item drops the
					// index to -1, and fillControls takes the empty branch, disabling delete and
					// navigation.
					currentPos--;
				}
				fillControls();
			}
		});
		// 跳题生成的图标的事件
		btnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开跳题卡
				AlertSkipCard alertSkipCard = new AlertSkipCard(
						FavoriteActivity.this, exams);
				// The skip card reports the chosen list index, which becomes the current position
				// before re-rendering.
				alertSkipCard.show(new AlertSkipCard.IExamCardListener() {
					@Override
					public void callback(int pos) {
						currentPos = pos;
						fillControls();
					}
				});
			}
		});
		// 解析生成的按钮事件
		btnAnswerDesc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取当前题目
				Exam currentExam = exams.get(FavoriteActivity.this.currentPos);
				// 显示解答提示
				AlertInfo alertInfo = new AlertInfo();
				// Opens a dialog titled with the explanation heading and showing the current
				// question's explanation text.
				alertInfo.show(FavoriteActivity.this, "解答", currentExam.getAnswerDesc());
			}
		});
		// 下一题按钮事件
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPos++;
				// Clamps the index so it never passes the last question.
				if (currentPos >= exams.size() - 1) {
					currentPos = exams.size() - 1;
				}
				btnPrevious.setEnabled(true);
				fillControls();
			}
		});
		// 上一题按钮事件
		btnPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPos--;
				// Clamps the index so it never goes below the first question.
				if (currentPos < 1) {
					currentPos = 0;
				}
				btnNext.setEnabled(true);
				fillControls();
			}
		});
		// 数据到达前，空列表使除返回外的按钮都不可用
		fillControls();
		// 启动新线程，数据库查询
		new Thread(new Runnable() {
			// Runs the database query off the UI thread, replaces the exams list reference, and
			// only then posts INIT_DATA so that fillControls sees the loaded list.
			@Override
			public void run() {
				// 获取所有的收藏题目
				exams = DBManager.getInstance(FavoriteActivity.this)
						.getAllExamsByFavorite();
				// 发送初始化完成的消息
				handler.sendEmptyMessage(INIT_DATA);
			}
		}).start();
	}
	/**
	 * 返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		// Back closes the screen with the same right-slide animation as the back button, and
		// returns true so the key is consumed.
		case KeyEvent.KEYCODE_BACK:
			// 返回主界面，并切换主界面
			finish();
			FavoriteActivity.this.overridePendingTransition(
					R.anim.view_move_right_show,
					R.anim.view_move_right_hide);
			ret = true;
			break;
		default:
			// 父类按键处理
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
}
