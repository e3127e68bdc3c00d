/*
 * Shows one lesson's resources, received through the intent, in a two-column grid and opens a
 * tapped resource according to its file type. PDF, H5, audio, video and image resources open in
 * in-app activities. PPT, Word and Excel files are taken from the file cache or downloaded by
 * ResDownloadHelper, then handed to IntentUtils to open. Other types only show a dialog. Each
 * opened resource is reported to the server. On success, matching items are marked previewed and
 * posted as ResBeanHolder events. A LongHolder with the lesson id is also posted once none remain
 * unpreviewed.
 */
package cn.com.valsavel.module.preview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.app.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.base.bean.FileType;
import cn.com.valsavel.module.preview.adapter.PreviewResAdapter;
import cn.com.valsavel.module.preview.bean.PreviewResBean;
import cn.com.valsavel.module.preview.holder.LongHolder;
import cn.com.valsavel.module.preview.holder.ResBeanHolder;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.util.FileCacheUtils;
import cn.com.valsavel.util.IntentUtils;

import com.pelnevo.common.ui.CommonTitleBar;
import com.pelnevo.common.ui.GridSpacingItemDecoration;
import com.pelnevo.common.utils.DimenUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PreviewResListActivity extends BaseActivity {
    private CommonTitleBar titleBar;
    private RecyclerView recyclerView;

    private PreviewResAdapter adapter;
    private ArrayList<PreviewResBean> resources = new ArrayList<>();
    private ResDownloadHelper fileDownloader;
    /**
     * Read from the "course_id" extra, defaulting to -1. It is sent as lessonId in reports and in
     * the LongHolder event.
     */
    private long lessonId;

    private void initViews() {
        titleBar = findViewById(R.id.titleBar);
        recyclerView = findViewById(R.id.recyclerView);

        adapter = new PreviewResAdapter(activity, resources);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false));
        // The span count of 2 matches the GridLayoutManager above, so the decoration spaces the
        // same columns the layout draws.
        GridSpacingItemDecoration.GridSpacingBuilder gridBuilder = new GridSpacingItemDecoration.GridSpacingBuilder()
                .setSpanCount(2)
                .setTopSpacing(DimenUtils.dpToPx(24.0F)) //第一行上间距
                .setLastRowBottomSpacing(DimenUtils.dpToPx(24.0F)) //最后一行下间距
                .setBottomSpacing(DimenUtils.dpToPx(32.0F)) //非最后一行的下间距
                .setIncludeEdge(false)//// 是否包含边缘间距
                .setSpacing(DimenUtils.dpToPx(32.0F)); //间距
        recyclerView.addItemDecoration(gridBuilder.build());

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos indexes resources, the same list handed to the adapter.
                PreviewResBean res = resources.get(pos);
                openResource(res);
            }

            @Override
            public void onItemLongClick(View view, int pos) {

            }
        });
    }


    private void openResource(PreviewResBean resourceBean) {
        // Stays null for the Office and unknown branches, so only in-app viewers are started at
        // the end.
        Intent resIntent = null;
        if (resourceBean.getFileType() == FileType.PDF) {
            resIntent = new Intent(activity, ResPdfActivity.class);
            resIntent.putExtra("res_bean", resourceBean);
            // The report goes out as soon as a viewer is chosen, before the user has seen any
            // content.
            reportPreview(resourceBean);
        } else if (resourceBean.getFileType() == FileType.H5) {
            resIntent = new Intent(activity, ResH5Activity.class);
            resIntent.putExtra("res_bean", resourceBean);
            reportPreview(resourceBean);
        } else if (resourceBean.getFileType() == FileType.AUDIO) {
            resIntent = new Intent(activity, ResAudioActivity.class);
            resIntent.putExtra("res_bean", resourceBean);
            reportPreview(resourceBean);
        } else if (resourceBean.getFileType() == FileType.VIDEO) {
            resIntent = new Intent(activity, ResVideoActivity.class);
            resIntent.putExtra("res_bean", resourceBean);
            reportPreview(resourceBean);
        } else if (resourceBean.getFileType() == FileType.IMAGE) {
            resIntent = new Intent(activity, ResImageActivity.class);
            resIntent.putExtra("res_bean", resourceBean);
            reportPreview(resourceBean);
        } else if (resourceBean.getFileType() == FileType.PPT
                || resourceBean.getFileType() == FileType.WORD
                || resourceBean.getFileType() == FileType.EXCEL) {
            // A null path means the file is not cached yet, so it is downloaded and opened from
            // the callback instead.
            String cachedFile = FileCacheUtils.getCachedFilePath(resourceBean.getResPath());
            if (cachedFile != null) {
                openLocalFile(resourceBean, cachedFile);
            } else {
                fileDownloader.download(resourceBean, true, new ResDownloadHelper.ResDownloadCallback() {
                    @Override
                    public void onDownloaded(BaseResBean bean, String path) {
                        openLocalFile((PreviewResBean) bean, path);
                    }
                });
            }
        } else {
            // Unknown types show a dialog only; no report is sent.
            showDialog(getString(R.string.confirm), getString(R.string.unknown_file_type), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        if (resIntent != null) {
            startActivity(resIntent);
        }
    }

    private void openLocalFile(PreviewResBean resourceBean, String filePath) {
        // Reporting comes before the open attempt, so a report is sent even when no app can open
        // the file.
        reportPreview(resourceBean);
        if (!IntentUtils.openFile(activity, filePath)) {
            showDialog(getString(R.string.confirm), getString(R.string.unsupported_file));
        }
    }

    private void reportPreview(PreviewResBean previewResourceBean) {
        // A null resource returns early, so nothing is sent.
        if (previewResourceBean == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("studentName", UserSession.getDisplayName());
        params.put("studentId", UserSession.getInstance().getUserId());
        // Is 0 if reading the extras threw in onCreate, or -1 if the key was absent.
        params.put("lessonId", lessonId);
        params.put("lessonResourceId", previewResourceBean.getLessonResourceId());
        ServiceFactory.getValsaVelService().saveStudentPreview(params).enqueue(new ValsaVelCallBack<Object>() {
            @Override
            protected void onSuccess(Object data) {
                // There is no break, so every entry sharing the resource id is marked, each with
                // its own event.
                for (PreviewResBean previewRes : resources) {
                    if (previewRes.getLessonResourceId() == previewResourceBean.getLessonResourceId()) {
                        previewRes.setPreviewed(1);
                        EventBus.getDefault().post(new ResBeanHolder(previewRes));
                    }
                }
                adapter.notifyDataSetChanged();
                // For example, with previewed flags 1, 1 and 0, the check fails and no LongHolder
                // is sent. Once the last item is reported, it passes. An empty list also counts as
                // all previewed.
                boolean allPreviewed = true;
                for (PreviewResBean res : resources) {
                    // Only the value 0 counts as not previewed; any other value counts as
                    // previewed.
                    if (res.getPreviewed() == 0) {
                        allPreviewed = false;
                        break;
                    }
                }
                if (allPreviewed) {
                    EventBus.getDefault().post(new LongHolder(lessonId));
                }
            }

            @Override
            protected void onError(ErrorCode error) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_res_list);
        setPageName("我的预习-文件列表");
        // If the extras are missing, the exception is printed and resources keeps its initial
        // empty list. A missing "list" key instead yields null.
        try {
            resources = (ArrayList<PreviewResBean>) getIntent().getExtras().getSerializable("list");
            lessonId = getIntent().getLongExtra("course_id", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With null resources, neither the grid nor fileDownloader is set up, which is why
        // onDestroy checks fileDownloader for null.
        if (resources == null) {
            return;
        }
        initViews();
        fileDownloader = new ResDownloadHelper(activity);
    }

    @Override
    protected void onDestroy() {
        if (fileDownloader != null) {
            fileDownloader.release();
        }
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(Object object) {

    }
}
