/*
 * Renders one answer option of an exam question by inflating its layout into this LinearLayout.
 * The caller hands over an option bean through setOptionBean, which also takes the bean's state
 * object and then redraws. updateView picks between a free-text display and a lettered display
 * from the question type, and picks a style from the state's editable, selected and correct flags.
 * It also runs at construction, but returns early there because no bean has been set yet.
 */
package cn.com.valsavel.module.exam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.module.exam.bean.EObjOptStateBean;
import cn.com.valsavel.module.exam.bean.EObjOptionBean;

public class EObjOptionView extends LinearLayout{

	private Context context;
	
	private TextView letterText;
	private TextView descriptionText;
	private TextView textAnswerText;
	private ImageView stateIcon;
	
	private ViewGroup optionContainer;
	
	private EObjOptionBean optionBean;
	private EObjOptStateBean optionState;
		
	public EObjOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		// Inflating with this as the root attaches the layout's children directly, so the
		// findViewById calls below search this view.
		LayoutInflater.from(context).inflate(R.layout.layout_eobj_opt, this);
		letterText = (TextView)findViewById(R.id.tv_letter);
		descriptionText = (TextView)findViewById(R.id.tv_des);
		stateIcon = (ImageView)findViewById(R.id.iv_icon);
		optionContainer = (ViewGroup)findViewById(R.id.container);
		textAnswerText = (TextView)findViewById(R.id.tv_text_answer);
		updateView();
	}
	
	//根据状态切换选项样式
	private void updateView(){
		// Until setOptionBean supplies a bean, nothing is drawn.
		if(optionBean==null||optionContainer==null)return;
		// Type 2 shows only the free-text answer; every other type shows the letter badge and the
		// description.
		if(optionBean.getQuestionType()==2){
			textAnswerText.setVisibility(VISIBLE);
			descriptionText.setVisibility(GONE);
			letterText.setVisibility(GONE);
		}else{
			textAnswerText.setVisibility(GONE);
			descriptionText.setVisibility(VISIBLE);
			letterText.setVisibility(VISIBLE);
		}
		// In editable mode only the selection is styled, and the icon is hidden in both branches;
		// the icon image set for a selected option shows only after a later redraw in non-editable
		// mode.
		if(optionState.isEditable()){//可编辑的情况
			if(optionState.isSelected()){
				optionContainer.setBackgroundResource(R.drawable.eobj_opt_selected_bg);
				letterText.setBackgroundResource(R.drawable.eobj_opt_letter_selected_bg);
				letterText.setTextColor(getResources().getColor(R.color.white));
				stateIcon.setImageResource(R.drawable.eobj_correct_selected_icon);
			}else{
				optionContainer.setBackgroundResource(R.drawable.eobj_opt_normal_bg);
				// Clearing the background removes the letter badge, so an unselected letter shows
				// as plain dark text.
				letterText.setBackground(null);
				letterText.setTextColor(getResources().getColor(R.color.black_121A3F));
			}
				stateIcon.setVisibility(GONE);
		}else{
		    // In review mode the correct option is highlighted whether or not it was chosen, a
		    // chosen wrong option gets the error style, and any other option is drawn plain.
		    if(optionState.isCorrect()){//正确选项
				optionContainer.setBackgroundResource(R.drawable.eobj_opt_selected_bg);
				letterText.setBackgroundResource(R.drawable.eobj_opt_letter_selected_bg);
				letterText.setTextColor(getResources().getColor(R.color.white));
				stateIcon.setImageResource(R.drawable.eobj_correct_selected_icon);
				stateIcon.setVisibility(VISIBLE);
			}else if(optionState.isSelected()&&!optionState.isCorrect()){//选择并不正确
				optionContainer.setBackgroundResource(R.drawable.eobj_opt_error_bg);
				letterText.setBackgroundResource(R.drawable.eobj_opt_letter_error_bg);
				letterText.setTextColor(getResources().getColor(R.color.white));
				stateIcon.setImageResource(R.drawable.eobj_correct_error_icon);
				stateIcon.setVisibility(VISIBLE);
			}else{//其他情况
			    optionContainer.setBackgroundResource(R.drawable.eobj_opt_normal_bg);
				letterText.setBackground(null);
				letterText.setTextColor(getResources().getColor(R.color.black_121A3F));
				stateIcon.setVisibility(GONE);
			}
		}
		letterText.setText(optionBean.getLetter()+"");
		descriptionText.setText(optionBean.getDescription());
		// The description goes into both text views; the visibility chosen above decides which one
		// is seen.
		textAnswerText.setText(optionBean.getDescription());
	}
	
	public void setOptionBean(EObjOptionBean bean){
		optionBean = bean;
		// bean.getOptState() is called on the argument, so the bean must not be null; the state is
		// cached here for updateView.
		optionState = bean.getOptState();
		updateView();
	}
}
