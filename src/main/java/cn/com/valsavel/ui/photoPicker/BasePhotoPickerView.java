/*
 * Abstract grid for choosing and showing photos or videos. resList holds the chosen resources and
 * optList holds option entries. refreshData merges both into the adapter's own data list, which is
 * what the grid renders. Subclasses supply the adapter and the media type. A click on an image
 * opens a full-screen list, a click on the add entry opens the picker limited by maxCount, and a
 * delete removes the resource and reports the new count.
 */
package cn.com.valsavel.ui.photoPicker;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.picker.PhotoPicker;
import cn.com.valsavel.picker.BasePhotoPicker;
import cn.com.valsavel.picker.BasePhotoPicker.PickerCallback;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.base.bean.UriType;
import cn.com.valsavel.module.image.ShowPicListActivity;
import cn.com.valsavel.ui.GridSpaceDecoration;
import cn.com.valsavel.ui.photoPicker.bean.AddImageOptBean;
import cn.com.valsavel.ui.photoPicker.bean.ImageBean;
import cn.com.valsavel.ui.photoPicker.bean.OptBean;
import cn.com.valsavel.ui.photoPicker.bean.VideoBean;
import cn.com.res.R;
import com.pelnevo.common.app.BaseApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 图片选择器基类
 */
public abstract class BasePhotoPickerView extends RecyclerView {
    protected Context context;
    protected PhotoAdapter adapter;
    /**
     * 展示在列表中的Bean
     */
    protected ArrayList<BaseResBean> resList;
    protected ArrayList<OptBean> optList;
    protected OnCountChangeListener countListener;
    protected int spanCount = 3;
    protected int spacing = 21;
    /**
     * Evaluated once at construction, before the styled attributes are read. It therefore stays 2
     * even when the XML sets another span count; setMaxCount is the way to change it.
     */
    protected int maxCount = spanCount - 1;

    public BasePhotoPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public interface OnCountChangeListener {
        void onCountChanged(int count);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // When these attributes are missing, spacing falls back to 21 px and the grid to 3
            // columns.
            TypedArray attr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SService, 0, 0);
            spacing = attr.getDimensionPixelSize(R.styleable.SService_spacing, 21);
            spanCount = attr.getInteger(R.styleable.SService_spanCount, 3);
            attr.recycle();
        }

        this.context = context;
        resList = new ArrayList<>();
        optList = new ArrayList<>();
        // Called from the constructor, so a subclass's own field initializers have not run yet
        // when it builds the adapter. Only the fields of this class are ready at this point.
        adapter = getPhotoAdapter();
        setLayoutManager(new GridLayoutManager(this.context, spanCount, GridLayoutManager.VERTICAL, false));
        addItemDecoration(new GridSpaceDecoration(spanCount, spacing, false));

        setAdapter(adapter);
        // A subclass override of refreshData invoked here runs under the same limitation.
        refreshData();
        adapter.setActionListener(new PhotoAdapter.PhotoActionListener() {
            @Override
            public void onItemClick(BaseResBean resBean, int position) {
                if (interceptItemClick(resBean)) return;
                if (resBean instanceof VideoBean) {
                    // 视频不做处理
                } else if (resBean instanceof ImageBean) {//图片
                    // The image is found by its path among the image paths, so with duplicate
                    // paths the first match is shown.
                    int index = getPhotoUrlList().indexOf(resBean.getResPath());
                    if (index >= 0) {
                        ShowPicListActivity.start(context, getPhotoUrlList(), index);
                    }
                } else if (resBean instanceof AddImageOptBean) {//添加图片
                    if (resList.size() < maxCount) {
                        // Picked files replace all file entries on return, so only URL entries
                        // count against the limit. Example: maxCount 9 with 2 URL entries and 3
                        // file entries opens the picker for 7.
                        int count = maxCount - getUrlCount();
                        openPicker(count);
                    } else {
                        showToast(getContext().getString(R.string.max_pick_count_hint, maxCount));
                    }
                }
            }

            @Override
            public void onItemDelete(BaseResBean resBean, int position) {
                if (resBean instanceof VideoBean || resBean instanceof ImageBean) {
                    // Removal is by object, not by the adapter position passed in.
                    resList.remove(resBean);
                    refreshData();
                    if (countListener != null) {
                        countListener.onCountChanged(resList.size());
                    }
                }
            }
        });
    }
    /**
     * 判断是否要拦截
     */
    protected boolean interceptItemClick(BaseResBean resBean) {
        return false;
    }

    protected abstract PhotoAdapter getPhotoAdapter();

    /**
     * Rebuilds the adapter's list in place. It first adds at most the first AddImageOptBean from
     * optList, before the resources, then every resource.
     */
    protected void refreshData() {
        List<BaseResBean> dataList = adapter.getDataList();
        dataList.clear();
        for (OptBean option : optList) {
            if (option instanceof AddImageOptBean) {
                dataList.add(option);
                break;
            }
        }
        dataList.addAll(resList);
        adapter.notifyDataSetChanged();
    }

    protected int getPhotoMimeType() {
        return 0;
    }

    private void showToast(String msg) {
        // Built with the application context and empty text, then given the message.
        Toast toast = Toast.makeText(BaseApplication.getAppContext(), "", Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();
    }
    /**
     * 移除之前图片文件
     */
    private void removeFileResources() {
        // Only file entries are removed; URL entries stay in their order.
        Iterator<BaseResBean> iterable = resList.iterator();
        while (iterable.hasNext() == true) {
            BaseResBean resBean = iterable.next();
            if (resBean.getUriType() == UriType.URI_FILE) {
                iterable.remove();
            }
        }
    }

    /**
     * 获取本地文件列表
     */
    private List<BaseResBean> getSelectFileList() {
        // Passed to the picker as its starting beans.
        List<BaseResBean> list = new ArrayList<>();
        for (BaseResBean resBean : resList) {
            if (resBean.getUriType() == UriType.URI_FILE) {
                list.add(resBean);
            }
        }
        return list;
    }
    /**
     * 获取URL列表长度
     */
    private int getUrlCount() {
        int count = 0;
        for (BaseResBean resBean : resList) {
            if (resBean.getUriType() == UriType.URI_URL) {
                count++;
            }
        }
        return count;
    }
    public ArrayList<BaseResBean> getPhotoResList() {
        return resList;
    }

    /**
     * Only ImageBean entries contribute, in list order; videos are skipped.
     */
    public ArrayList<String> getPhotoUrlList() {
        ArrayList<String> result = new ArrayList<>();
        for (BaseResBean resBean : resList) {
            if (resBean instanceof ImageBean) {
                result.add(resBean.getResPath());
            }
        }
        return result;
    }

    private void openPicker(int count) {
        // The cast requires this view to have been created with an Activity context.
        PhotoPicker picker = new BasePhotoPicker.Builder((Activity) context).setMaxSelectNum(count)
                .setMediaType(getPhotoMimeType())
                .setSelectMode(0)
                .setCropMode(0)
                .setBeans(getSelectFileList()).build();
        picker.setListener(new PickerCallback() {
            @Override
            public void onResult(List<BaseResBean> list) {
                // A null or empty result leaves the current selection untouched.
                if (list == null || list.size() == 0) return;
                // On a non-empty result, the earlier file entries are dropped and the new ones are
                // appended after the remaining URL entries.
                removeFileResources();
                resList.addAll(list);
                refreshData();
            }

        });
        picker.start();
    }

    // 高度按AT_MOST测量，使列表随内容完整展开
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The size is shifted right by two so that it fits in the size bits of a MeasureSpec.
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * 切换自定义Adapter
     */
    public void setCustomAdpater(PhotoAdapter adapter) {
        // The new adapter's data list is filled by the refreshData call below.
        this.adapter = adapter;
        this.setAdapter(adapter);
        refreshData();
    }

    /**
     * 设置最多可添加的数量
     */
    public void setMaxCount(int count) {
        this.maxCount = count;
    }

    public void setOnEventListener(OnCountChangeListener event) {
        this.countListener = event;
    }

    /**
     * A null list empties resList, and the grid is refreshed in either case.
     */
    public void setPhotoResList(List<BaseResBean> resList) {
        // Entries are copied one by one, so later changes to the caller's list do not reach this
        // view.
        this.resList.clear();
        if (resList != null) {
            for (int i = 0; i < resList.size(); i++) {
                this.resList.add(resList.get(i));
            }
        }
        refreshData();
    }


}
