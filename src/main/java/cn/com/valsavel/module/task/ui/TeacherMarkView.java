/*
 * Shows a teacher's mark from a TeacherMarkBean: the rank as stars in a StarView with a text
 * label, plus an optional comment and an optional image grid. init inflates the layout and hides
 * the comment and the images. setMarkBean stores the bean and calls refresh to fill in every part
 * from it.
 */
package cn.com.valsavel.module.task.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.module.task.bean.TeacherMarkBean;
import cn.com.valsavel.ui.photoView.PhotoViewGridView;
import cn.com.valsavel.util.ImageUrlUtils;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.ui.RoundedView.RoundedTextView;

import java.util.List;

public class TeacherMarkView  extends LinearLayout {

    private StarView starView;
    private TextView rankText;
    private RoundedTextView contentText;
    private PhotoViewGridView imageGrid;

    private TeacherMarkBean markBean;



    public TeacherMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void refresh(){
        // Returns while no bean is set or the views are not yet found, which is always the case
        // for the call from init.
        if (markBean == null || rankText == null) return;

        // StarView ignores ranks below 0 or above its star count and repaints 300 ms later, so the
        // stars may update after the label does.
        starView.setSelectNum(markBean.getRank());
        // For example, rank 3 gives the rank_60 string and rank 7 gives rank_100.
        rankText.setText(getRankLabel(markBean.getRank()));
        if (StringUtils.isEmpty(markBean.getContent())){
            contentText.setVisibility(View.GONE);
        }else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(markBean.getContent());
        }

        // The image URLs arrive as one value split by ImageUrlUtils; an empty result hides the
        // grid and skips setData.
        List<String> imgUrls = ImageUrlUtils.splitImageUrls(markBean.getImageUrls());
        if (imgUrls.size() == 0){
            imageGrid.setVisibility(View.GONE);
        }else {
            imageGrid.setVisibility(View.VISIBLE);
            imageGrid.setData(imgUrls);
        }
    }

    private void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.c_widget_teach_mark_view, this);
        starView = (StarView)findViewById(R.id.star_view);
        rankText = (TextView)findViewById(R.id.rank_text);
        contentText = (RoundedTextView)findViewById(R.id.mark_content_text);
        imageGrid = (PhotoViewGridView) findViewById(R.id.mark_image_grid);

        // Both start hidden, so nothing extra shows before a bean is set.
        contentText.setVisibility(View.GONE);
        imageGrid.setVisibility(View.GONE);

        refresh();
    }

    public String getRankLabel(int rank){
        // Ranks of 0 or less map to the bd label, 1 to 4 map to the 20, 40, 60 and 80 labels, and
        // anything from 5 up maps to the 100 label.
        if (rank<=0) return getContext().getString(R.string.c_widget_task_mark_detail_rank_bd);
        if (rank == 1) return getContext().getString(R.string.c_widget_task_mark_detail_rank_20);
        if (rank == 2) return getContext().getString(R.string.c_widget_task_mark_detail_rank_40);
        if (rank == 3) return getContext().getString(R.string.c_widget_task_mark_detail_rank_60);
        if (rank == 4) return getContext().getString(R.string.c_widget_task_mark_detail_rank_80);
        return getContext().getString(R.string.c_widget_task_mark_detail_rank_100);
    }

    /**
     * Each call redraws from the new bean; a null bean makes refresh return and keeps the old
     * display.
     */
    public void setMarkBean(TeacherMarkBean markBean) {
        this.markBean = markBean;
        refresh();
    }
}
