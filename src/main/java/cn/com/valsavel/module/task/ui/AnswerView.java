/*
 * Shows one AnswerBean as a vertical card: the answer text, a grid of image attachments, and a
 * non-scrolling list of the other attachments, each of which opens through TaskResOpener when
 * tapped. The constructor inflates the layout and wires the list before any bean arrives.
 * setAnswerBean stores the bean and calls refreshContent, which splits the attachments by FileType
 * and pushes them to the grid and the adapter. The adapter and the tap handler share the resources
 * list, so refreshContent empties and refills that list in place instead of replacing it.
 */
package cn.com.valsavel.module.task.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;
import cn.com.valsavel.module.base.bean.FileType;
import cn.com.valsavel.module.task.TaskResOpener;
import cn.com.valsavel.module.task.adapter.ResAdapter;
import cn.com.valsavel.module.task.bean.AnswerBean;
import cn.com.valsavel.module.task.bean.TaskResBean;
import cn.com.valsavel.ui.SpacingDecoration;
import cn.com.valsavel.ui.photoView.PhotoViewGridView;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerView extends LinearLayout {

    protected Context                 context;
    private LinearLayout              container;
    private PhotoViewGridView         photoGrid;
    private TextView                  contentText;
    private View                      editView;

    private AnswerBean answerBean;

    private RecyclerView recyclerView;
    private ResAdapter adapter;
    private TaskResOpener resourceDialog;
    /**
     * Holds the non-image attachments that the adapter displays; list positions match adapter
     * positions.
     */
    private List<TaskResBean> resources = new ArrayList<>();

    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void initRecyclerView(){
        resources = new ArrayList<>();
        adapter = new ResAdapter(context, resources);
        adapter.setEditMode(false);
        recyclerView.setAdapter(adapter);
        // canScrollVertically returns false, so the list never scrolls on its own and lays out its
        // rows within the card.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.addItemDecoration(new SpacingDecoration(DimenUtils.dpToPx(12.0F), 0, 0));
        adapter.setOnItemClickListener(new ResAdapter.ResClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The opener is created on the first tap and then reused for later taps.
                if (resourceDialog == null){
                    resourceDialog = new TaskResOpener();
                }
                // pos indexes the same list the adapter shows, so the tapped row and the opened
                // resource match.
                resourceDialog.openRes(context, resources.get(pos));
            }
        });
    }



    private void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.c_widget_answer_view, this);
        setOrientation(VERTICAL);
        container = (LinearLayout) findViewById(R.id.container);
        photoGrid = (PhotoViewGridView) findViewById(R.id.photo_grid);
        contentText = (TextView) findViewById(R.id.content_text);
        editView = findViewById(R.id.edit_view);
        recyclerView = findViewById(R.id.recyclerView);

        // The grid stays hidden until refreshContent finds at least one image.
        photoGrid.setVisibility(View.GONE);

        initRecyclerView();

        // answerBean is still null during construction, so this call returns at once; real content
        // arrives through setAnswerBean.
        refreshContent();
    }

    private void refreshContent(){
        if (answerBean == null ||container == null) return;

        if (!StringUtils.isEmpty(answerBean.getContent())){
            contentText.setText(answerBean.getContent());
            contentText.setVisibility(View.VISIBLE);
        }else {
            contentText.setVisibility(View.GONE);
        }

        // Images go to the grid by path and everything else goes to the list. For example,
        // attachments [IMAGE, other, IMAGE] give the grid two paths and the list one entry.
        List<String> imgList = new ArrayList<>();
        // If the attachment list is null, resources and the adapter are emptied and the photo
        // grid is hidden.
        if(answerBean.getAttachFileList()!=null){
            List<TaskResBean> otherResource=new ArrayList<>();
            for(TaskResBean item :answerBean.getAttachFileList()){
                if(item.getFileType()== FileType.IMAGE){
                    imgList.add(item.getResPath());
                }else{
                    otherResource.add(item);
                }
            }
            // The list is cleared and refilled rather than reassigned because the adapter and the
            // tap handler hold this same list object.
            resources.clear();
            resources.addAll(otherResource);
            adapter.notifyDataSetChanged();
        }else{
            resources.clear();
            adapter.notifyDataSetChanged();
        }

        // With no images, setData is skipped and the grid is only hidden.
        if (imgList.size() == 0){
            photoGrid.setVisibility(View.GONE);
        }else {
            photoGrid.setData(imgList);
            photoGrid.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取编辑视图
     */
    public View getEditView() {
        // This class never changes the edit view; callers get it as the layout defines it.
        return this.editView;
    }

    /**
     * Each call rebuilds the card from the new bean. A null bean makes refreshContent return
     * early, so the previous content stays on screen.
     */
    public void setAnswerBean(AnswerBean answerBean) {
        this.answerBean = answerBean;
        refreshContent();
    }
}
