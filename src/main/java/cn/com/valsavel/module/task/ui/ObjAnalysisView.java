/*
 * Shows the outcome of an objective question from an ObjAnalysisBean: an icon and a colored label
 * for correct or wrong, the right answer, and an analysis section that is hidden when there is no
 * analysis text. init inflates the layout and finds the views. setAnalysisBean stores the bean and
 * calls refresh, which writes every field from it.
 */
package cn.com.valsavel.module.task.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.module.task.bean.ObjAnalysisBean;
import cn.com.valsavel.util.StringUtils;

public class ObjAnalysisView extends LinearLayout {

    private ObjAnalysisBean       analysisBean;

    private ImageView correctIcon;
    private TextView correctText;
    private TextView correctAnswerText;
    private TextView analysisText;
    private LinearLayout analysisLayout;

    public ObjAnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void refresh(){
        // Returns while no bean is set or the views are not yet found; the call from init always
        // takes this path because the bean is still null then.
        if (analysisBean == null || null == correctIcon){
            return;
        }

        // The result flag alone picks the icon, the label text and the label color together.
        if (analysisBean.isCorrect()){
            correctIcon.setImageResource(R.drawable.c_widget_icon_answer_correct);
            correctText.setTextColor(getResources().getColor(R.color.a_primary));
            correctText.setText(R.string.c_widget_question_answer_result_correct);
        }else {
            correctIcon.setImageResource(R.drawable.c_widget_icon_answer_cross);
            correctText.setTextColor(getResources().getColor(R.color.c_ff4d6136));
            correctText.setText(R.string.c_widget_question_answer_result_wrong);
        }
        correctAnswerText.setText(analysisBean.getRightAnswer());
        analysisText.setText(analysisBean.getAnalysis());
        // The text is set before the visibility check, so visibility alone decides whether it
        // shows; the section hides when StringUtils.isEmpty reports the analysis empty.
        if (StringUtils.isEmpty(analysisBean.getAnalysis())){
            analysisLayout.setVisibility(View.GONE);
        }else {
            analysisLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call replaces the shown result; a null bean makes refresh return and leaves the old
     * display in place.
     */
    public void setAnalysisBean(ObjAnalysisBean analysisBean) {
        this.analysisBean = analysisBean;
        this.refresh();
    }

    private void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.c_widget_obj_anals_view, this);

        correctIcon = (ImageView) findViewById(R.id.mark_icon);
        correctText = findViewById(R.id.correct_text);
        correctAnswerText = (TextView) findViewById(R.id.correct_answer_text);
        analysisText = findViewById(R.id.analysis_text);
        analysisLayout = findViewById(R.id.analysis_layout);

        refresh();
    }
}
