/*
 * Shows a read-only summary of one exam result that arrives in the launching intent under the key
 * "bean": its name, type, total score, question count and time limit. onCreate sets the layout and
 * status bar, reads the bean, and only when it is present looks up the views, attaches the close
 * handlers and fills the text.
 */
package cn.com.valsavel.module.exam;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.util.StatusBarHelper;
import cn.com.valsavel.module.exam.bean.ExamResultBean;

public class ExamResultDetailActivity extends BaseActivity{

	private ImageView backButton;
	
	private TextView nameText;
	private TextView typeText;
	private TextView scoreText;
	private TextView countText;
	private TextView timeText;
	
	private ViewGroup backContainer;
	
	private ExamResultBean resultBean;
	
	private void initViews(){
		backButton = (ImageView)findViewById(R.id.iv_back);
		nameText = (TextView)findViewById(R.id.tv_name);
		typeText = (TextView)findViewById(R.id.tv_type);
		scoreText = (TextView)findViewById(R.id.tv_score);
		countText = (TextView)findViewById(R.id.tv_question_count);
		timeText = (TextView)findViewById(R.id.tv_time);
		backContainer = (ViewGroup)findViewById(R.id.container);
		backContainer.setOnClickListener(v -> {
			onContainerClick(v);
		});
		backButton.setOnClickListener(v -> {
			onBackButtonClick(v);
		});
	}
	
	private void onBackButtonClick(View v){
		finish();
	}
	
	private void onContainerClick(View v){
		finish();
	}
	
	private void bindData(){
		// backButton is assigned only in initViews, so this returns until the views are looked up;
		// bindData must run after initViews.
		if(backButton==null||resultBean==null)return;
		nameText.setText(resultBean.getName());
		typeText.setText(resultBean.getType());
		// Each number is turned into a String by concatenation before formatting, so every format
		// resource receives text rather than a number.
		scoreText.setText(String.format(getResources().getString(R.string.f_exam_score), resultBean.getTotalScore()+""));
		// A missing question list counts as zero; a list of 10 questions shows 10.
		int count = resultBean.getQuestionList()==null?0:resultBean.getQuestionList().size();
		countText.setText(String.format(getResources().getString(R.string.f_question_count), count+""));
		timeText.setText(String.format(getResources().getString(R.string.f_exam_time), resultBean.getTimeLimit()+""));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_result_detail);
		StatusBarHelper.setLightMode(this, true);
		StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
		// The bean must be put into the intent as a Serializable under "bean"; any other key or
		// type leaves it null.
		resultBean = (ExamResultBean)getIntent().getSerializableExtra("bean");
		// Without a bean, no view is looked up and no listener is attached, so the layout stays
		// unfilled and taps on it do nothing.
		if(resultBean==null)return;
		initViews();
		bindData();
	}
	
}
