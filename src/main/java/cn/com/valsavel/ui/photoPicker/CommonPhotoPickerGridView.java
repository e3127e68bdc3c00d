/*
 * Concrete photo grid with a configurable add button. BuildOptions decide whether the add entry
 * appears in optList, and they are passed to PhotoPickerAdapter for layouts and delete icons.
 * refreshData puts the resources first and the add entry last, and hides that entry once the
 * resource count reaches maxCount. The media type passed to the picker is 1.
 */
package cn.com.valsavel.ui.photoPicker;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.ui.photoPicker.bean.AddImageOptBean;
import cn.com.valsavel.ui.photoPicker.bean.OptBean;

import java.util.List;

public class CommonPhotoPickerGridView extends BasePhotoPickerView {
    private AddImageOptBean addImageOpt;
    private BuildOptions buildOptions = new BuildOptions();

    public CommonPhotoPickerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }
    private void initView(Context context, AttributeSet attrs) {
        addImageOpt = new AddImageOptBean();
    }

    /**
     * 根据配置显示或隐藏添加按钮，并将配置传给Adapter
     */
    private void applyBuildOptions() {
        // Needed because the base constructor calls refreshData before this class's field
        // initializers run, so buildOptions is still null on that first call.
        if (buildOptions == null) {
            buildOptions = new BuildOptions();
        }

        if (buildOptions.showAddButton) {
            // The contains check keeps the add entry from being added twice across refreshes.
            if (!optList.contains(addImageOpt)) {
                optList.add(addImageOpt);
            }
        } else {
            optList.remove(addImageOpt);
        }

        if (adapter != null) {
            ((PhotoPickerAdapter) adapter).setOptions(buildOptions);
        }
    }

    @Override
    protected void refreshData() {
        applyBuildOptions();
        // Example: with maxCount 3 and three resources, the add entry is removed here. Once a
        // delete brings the count below 3, applyBuildOptions restores it on the next refresh.
        if (resList.size() >= maxCount) {
            optList.remove(addImageOpt);
        }
        List<BaseResBean> dataList = adapter.getDataList();
        dataList.clear();
        dataList.addAll(resList);
        for (OptBean option : optList) {
            if (option instanceof AddImageOptBean) {
                dataList.add(option);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    protected PhotoAdapter getPhotoAdapter() {
        // resList and optList are the base lists, which already exist when the base constructor
        // calls this method.
        return new PhotoPickerAdapter(context, resList,optList);
    }

    @Override
    protected int getPhotoMimeType() {
        return 1;
    }

    /**
     * A null build is ignored. A limit that was set is copied before refreshing so that the check
     * in refreshData sees it; an unset limit keeps the current one.
     */
    public void setBuild(BuildOptions build) {
        if (build == null) return;
        // The object itself is kept, so later changes made through its setters take effect on the
        // next refresh.
        this.buildOptions = build;
        if (build.maxCount > 0) {
            setMaxCount(build.maxCount);
        }
        refreshData();
    }
 public static class BuildOptions {
        /**
         * A value of 0 leaves the view's limit unchanged; layout values of 0 select the default
         * layouts.
         */
        int maxCount;
        int itemLayout;
        int addItemLayout;
        boolean showAddButton = true;
        boolean showUrlDelete = true;
        boolean showFileDelete = true;

        public BuildOptions setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public BuildOptions setItemLayout(int layoutRes) {
            this.itemLayout = layoutRes;
            return this;
        }

        public BuildOptions setAddItemLayout(int layoutRes) {
            this.addItemLayout = layoutRes;
            return this;
        }

        public BuildOptions setShowAddButton(boolean show) {
            this.showAddButton = show;
            return this;
        }

        public BuildOptions setShowFileDelete(boolean show) {
            this.showFileDelete = show;
            return this;
        }

        public BuildOptions setShowUrlDelete(boolean show) {
            this.showUrlDelete = show;
            return this;
        }

    }

}
