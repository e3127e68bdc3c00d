/*
 * Draws one option of an objective question from an ObjOptionBean and its ObjOptStateBean. refresh
 * first picks, by question type, either the letter-and-description row or a single input text. It
 * then styles the background, the letter badge and the mark icon from three flags: editable,
 * correct and selected. When the option is not editable, the outcome is shown; when it is
 * editable, only the current selection is highlighted. Nothing is drawn until setOptionBean is
 * called, and refresh runs again on every call.
 */
package cn.com.valsavel.module.task.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.module.task.bean.ObjOptStateBean;
import cn.com.valsavel.module.task.bean.ObjOptionBean;

public class ObjOptionView extends LinearLayout {

    private Context context;
    private TextView letterText;
    private TextView descriptionText;
    private TextView inputText;
    private ImageView markIcon;
    private ViewGroup container;
    private ObjOptionBean optionBean;
    private ObjOptStateBean optState;

    public ObjOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // context must be set before init, because init inflates the layout through this field.
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.c_widget_obj_option_view, this);
        letterText = (TextView) findViewById(R.id.letter_text);
        descriptionText = (TextView) findViewById(R.id.content_text);
        markIcon = (ImageView) findViewById(R.id.mark_icon);
        container = (ViewGroup)findViewById(R.id.option_container);
        inputText = (TextView)findViewById(R.id.input_txt);

        refresh();
    }

    private void refresh(){
        // optState is assigned together with optionBean in setOptionBean, so a non-null optionBean
        // here means optState has been read from it.
        if (optionBean == null || container == null) return;

        // Question type 2 shows only the input text; every other type shows the letter and the
        // description.
        if(optionBean.getQuestionType()==2){
            inputText.setVisibility(VISIBLE);
            descriptionText.setVisibility(GONE);
            letterText.setVisibility(GONE);
        }else {
            inputText.setVisibility(GONE);
            descriptionText.setVisibility(VISIBLE);
            letterText.setVisibility(VISIBLE);
        }
        // When not editable, the correct option gets the correct styling and a tick whether or not
        // it was selected, a selected wrong option gets the wrong styling and a cross, and an
        // unselected wrong option is plain with no icon.
        if (!optState.isEditable()){
            //不可编辑
            if (optState.isCorrect()){
                //正确答案
                container.setBackgroundResource(R.drawable.c_widget_option_correct_bg);
                letterText.setBackgroundResource(R.drawable.c_widget_ic_answer_correct_option_bg);
                letterText.setTextColor(getResources().getColor(R.color.c_ffffffff));
                markIcon.setImageResource(R.drawable.c_widget_icon_option_correct);
                markIcon.setVisibility(View.VISIBLE);
            }else {
                //非正确答案
                if (optState.isSelected()){
                    //选择了
                    container.setBackgroundResource(R.drawable.c_widget_option_wrong_bg);
                    letterText.setBackgroundResource(R.drawable.c_widget_ic_answer_wrong_option_bg);
                    letterText.setTextColor(getResources().getColor(R.color.c_ffffffff));
                    markIcon.setImageResource(R.drawable.c_widget_icon_option_cross);
                    markIcon.setVisibility(View.VISIBLE);
                }else {
                    //未选择
                    container.setBackgroundResource(R.drawable.c_widget_option_default_bg);
                    // Removing the badge drawable matters because refresh can run again on the
                    // same view after an earlier call set one.
                    letterText.setBackground(null);
                    letterText.setTextColor(getResources().getColor(R.color.c_b3cecc));
                    markIcon.setVisibility(GONE);
                }

            }
        }else {
            //可编辑状态
            if (optState.isSelected()){
                //选择了
                container.setBackgroundResource(R.drawable.c_widget_option_correct_bg);
                letterText.setBackgroundResource(R.drawable.c_widget_ic_answer_correct_option_bg);
                letterText.setTextColor(getResources().getColor(R.color.c_ffffffff));
                // The tick image is set here, but the icon is hidden just below in both editable
                // branches, so selection shows only through the background and the letter colors.
                markIcon.setImageResource(R.drawable.c_widget_icon_option_correct);
            }else {
                //未选择
                container.setBackgroundResource(R.drawable.c_widget_option_default_bg);
                letterText.setBackground(null);
                letterText.setTextColor(getResources().getColor(R.color.c_b3cecc));
            }
            // In editable mode the icon is always hidden, whatever the selection.
            markIcon.setVisibility(GONE);
        }


        // Concatenating with an empty string turns the letter into text whatever its type.
        letterText.setText(""+optionBean.getLetter());
        descriptionText.setText(optionBean.getDescription());
        // The description goes to both texts; the type check above decides which one is visible.
        inputText.setText(optionBean.getDescription());
    }

    /**
     * optionBean must not be null, because getOptState is called on it before refresh.
     */
    public void setOptionBean(ObjOptionBean optionBean) {
        this.optionBean = optionBean;
        this.optState = optionBean.getOptState();
        refresh();
    }

}
