/*
 * A RecyclerView grid that shows a list of photo entries followed by action tiles for adding
 * images and audio, and keeps both lists in step as the user picks, previews and deletes photos.
 * Tapping the image tile opens a multi-select album picker through the hosting activity, and the
 * result replaces every album-picked entry (type 1) while other entries (type 0) are kept. After
 * each change, updateAddOption hides or restores the add-image tile against maxCount and rebinds
 * the adapter, and the event listener is told the new count. The host must implement
 * ActivityResultHost for picking to work.
 */
package cn.com.valsavel.module.task.ui.photopicker;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.base.ActivityResultHost;
import cn.com.valsavel.module.image.ShowPicListActivity;
import cn.com.valsavel.module.task.ui.photopicker.bean.AddAudioOptInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.AddImageOptInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.ImageInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.OptInfo;
import cn.com.valsavel.res.R;
import cn.com.valsavel.ui.GridSpaceDecoration;
import cn.com.valsavel.ui.photoPicker.GlideImageLoader;
import cn.com.valsavel.util.StringUtils;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.pelnevo.common.app.BaseApplication;
import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.DimenUtils;
import com.pelnevo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * comment:图片音频选择View
 */

public class PhotoPickerGridViewA extends RecyclerView {

    public Context context;

    /* 间距相关*/
    private int spanCount = 3;//横向数量
    /**
     * Pixel spacing between cells; a spanSpace dimension attribute in XML replaces this default.
     */
    private int spanSpace = 21;//间距

    /* 图片相关*/
    private int maxCount = spanCount - 1;//最大数量
    /**
     * Type 1 entries come from the album picker; type 0 entries are the others, such as those
     * passed to setPhotos.
     */
    private ArrayList<ImageInfo> photoInfos;

    /**
     * Ordered action tiles shown by the adapter after the photos; updateAddOption and
     * setAddAudioEnabled add or remove the two fixed option instances below.
     */
    private ArrayList<OptInfo> optionList;//所有操作选项

    private AddImageOptInfo addImageOption;//添加图片操作按钮
    private AddAudioOptInfo addAudioOption;//添加音频操作按钮

    private PhotoAdapter adapter;

    private OnPhotoEventListener eventListener;//事件监听


    public PhotoPickerGridViewA(Context context) {
        super(context);
        init(context, null);
    }

    public PhotoPickerGridViewA(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PhotoPickerGridViewA(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            // Attributes are read before the layout manager and decoration are built, so both use
            // the final spanCount and spanSpace.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PhotoGridView, 0, 0);
            spanSpace = a.getDimensionPixelSize(R.styleable.PhotoGridView_spanSpace, spanSpace);
            spanCount = a.getInteger(R.styleable.PhotoGridView_spanCount, spanCount);
            a.recycle();
        }

        this.context = context;

        photoInfos = new ArrayList<>();

        optionList = new ArrayList<>();
        addImageOption = new AddImageOptInfo();
        addAudioOption = new AddAudioOptInfo();

        optionList.add(addImageOption);
        optionList.add(addAudioOption);

        // The adapter is given these same list objects; later changes to them become visible after
        // notifyDataSetChanged.
        adapter = new PhotoAdapter(this.context, photoInfos, optionList);

        setLayoutManager(new GridLayoutManager(this.context, spanCount, RecyclerView.VERTICAL, false));
        addItemDecoration(new GridSpaceDecoration(spanCount, spanSpace, false));
        setAdapter(adapter);

        adapter.setActionListener(new PhotoAdapter.OnPhotoActionListener() {
            @Override
            public void onAddImageClick() {
                if (photoInfos.size() < maxCount) {
                    //打开选择,本次最大选择的数量
                    int maxInputCount = maxCount - getUrlCount();
                    openPicker(maxInputCount);
                } else {
                    showToast(getContext().getString(R.string.photo_picker_outnumber_tips, maxCount));
                }
            }

            @Override
            public void onPhotoClick(View view, int position) {
                // The tapped position indexes the path list from getPhotos, which keeps photoInfos
                // order.
                ShowPicListActivity.start(context, getPhotos(), position);
            }

            @Override
            public void onAddAudioClick() {
                if (eventListener != null) {
                    eventListener.onAddClick();
                }
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // Removing a photo can bring the count back under maxCount, so the add tile state
                // is refreshed before the listener hears the new size.
                removePhoto(position);
                updateAddOption();

                if (eventListener != null) {
                    eventListener.onCountChanged(photoInfos.size());
                }
            }

        });
    }


    private void showToast(String text) {
        // Uses the application context rather than the view's context.
        Toast toast = Toast.makeText(BaseApplication.getAppContext(), "", Toast.LENGTH_SHORT);//构建一个Toast对象
        toast.setText(text);//设置要显示的信息
        toast.show();//显示Toast提示信息
    }


    /**
     * Rebuilds picker items for type 1 entries only, carrying path and addTime, so the picker can
     * mark them as already chosen.
     */
    private ArrayList<ImageItem> getPhotoItemList() {

        ArrayList<ImageItem> list = new ArrayList<>();
        for (ImageInfo item : photoInfos) {

            if (item.getImageType() == 1) {
                ImageItem image = new ImageItem();
                image.path = item.getImage();
                image.addTime = item.getAddTime();
                list.add(image);
            }
        }

        return list;
    }

    /**
     * Counts type 0 entries, the ones a new picker result will not replace.
     */
    private int getUrlCount() {

        int count = 0;

        for (ImageInfo item : photoInfos) {

            if (item.getImageType() == 0) {
                count++;
            }
        }

        return count;
    }

    private void addImageInfo(ImageInfo image) {
        photoInfos.add(image);
    }

    private void addAlbumItem(ImageItem item) {
        ImageInfo image = new ImageInfo(1, item.path);
        image.setAddTime(item.addTime);
        photoInfos.add(image);
    }


    /**
     * A position at or beyond the list size removes nothing.
     */
    private void removePhoto(int position) {

        String path = "";

        if (position < photoInfos.size()) {
            ImageInfo info = photoInfos.remove(position);
            path = info.getImage();
        }

        if (StringUtils.isEmpty(path)) {
        }
    }


    private void openPicker(final int maxInputCount) {

        ImagePicker imagePicker = ImagePicker.getInstance();

        imagePicker.setImageLoader(new GlideImageLoader());//必须设置
        imagePicker.setMultiMode(true);//是否多选
        imagePicker.setSelectLimit(maxInputCount);//选择的最大数量

        imagePicker.setStyle(CropImageView.Style.RECTANGLE);

        imagePicker.setCrop(false);//是否开启裁剪

        //计算图片选择框的大小
        int cropWidth = AppUtils.getScreenWidth(context) - DimenUtils.dpToPx(20.0F) * 2;
        int cropHeight = DimenUtils.dpToPx(100.0F);

        //裁剪框大小
        imagePicker.setFocusWidth(cropWidth);//裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(cropWidth);//裁剪框的高度。单位像素（圆形自动取宽高最小值）

        //图片宽高
        imagePicker.setOutPutX(cropHeight);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(cropHeight);//保存文件的高度。单位像素

        Intent intent = new Intent(this.context, ImageGridActivity.class);

        ArrayList<ImageItem> oldImages = getPhotoItemList(); //用户之前选择的图片信息
        intent.putExtra("IMAGES", oldImages);//传入已经选中的图片参数
        // The preselection is given both as an intent extra and on the shared picker singleton.
        ImagePicker.getInstance().setSelectedImages(oldImages);//将选择的图片信息传入

        // If the context is not an ActivityResultHost, nothing is launched and the tap has no
        // effect.
        if (this.context instanceof ActivityResultHost) {

            ActivityResultHost activity = (ActivityResultHost) this.context;

            activity.startActivityForResult(intent, 1);

            // The listener replaces any earlier one on the host, and every result is routed to
            // onAlbumResult, which filters by request code 1.
            activity.setActivityResultListener(new ActivityResultHost.OnActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    onAlbumResult(requestCode, resultCode, data);
                }
            });
        }
    }

    /**
     * 处理从图片选择界面回来返回的数据
     */
    private void onAlbumResult(int requestCode, int resultCode, Intent data) {
        // Only handles a result code of 1004 for request code 1 that carries data; any other
        // result leaves the list unchanged.
        if (resultCode == 1004 && data != null && requestCode == 1) {

            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            // An empty selection keeps the previous album entries instead of clearing them.
            if (images.size() > 0) {

                //清空之前的图片结果
                removeAlbumItems();

                for (int i = 0; i < images.size(); i++) {
                    ImageItem item = images.get(i);
                    LogUtils.debug("photoFromAlbum:", "path==" + item.path);
                    addAlbumItem(item);
                }

                updateAddOption();

                if (eventListener != null) {
                    eventListener.onCountChanged(photoInfos.size());
                }
            }
        }
    }

    /**
     * 清空之前的图片结果
     */
    private void removeAlbumItems() {

        // Goes through the iterator so entries can be removed while looping.
        Iterator<ImageInfo> it = photoInfos.iterator();

        while (it.hasNext()) {

            ImageInfo x = it.next();
            if (x.getImageType() == 1) {
                //移除集合里的数据
                it.remove();
            }
        }
    }


    /**
     * 根据现在图片的数量，重新刷新添加按钮状态
     */
    private void updateAddOption() {

        // Restoring the image tile appends it to the end of optionList, so it can end up after the
        // audio tile.
        if (photoInfos.size() >= maxCount) {

            if (optionList.contains(addImageOption)) {//如果里面有,移除
                optionList.remove(addImageOption);
            }

        } else {//如果图片数量不足

            if (!optionList.contains(addImageOption)) {//如果没有图片添加,加入
                optionList.add(addImageOption);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 设置是否显示添加音频按钮
     */
    public void setAddAudioEnabled(boolean enabled) {
        if (enabled) {
            if (!optionList.contains(addAudioOption)) {//如果没有,就添加
                optionList.add(addAudioOption);
            }
        } else {
            // Removing when absent has no effect; the call below then rebinds the adapter.
            optionList.remove(addAudioOption);//拒绝添加音频,移除图标
        }
        updateAddOption();
    }

    /**
     * Returns the live list, so changes made by the caller bypass updateAddOption and the adapter
     * refresh.
     */
    public ArrayList<ImageInfo> getPhotoInfos() {
        return photoInfos;
    }

    public ArrayList<String> getPhotos() {

        ArrayList<String> list = new ArrayList();

        for (ImageInfo info : photoInfos) {
            list.add(info.getImage());
        }
        return list;
    }

    /**
     * 核心是高度 = Integer.MAX_VALUE>>2, 以AT_MOST模式测量, 使列表完整展开
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec packs the mode into the top two bits, so the size is shifted right by 2 to
        // fit the remaining 30. AT_MOST with this size lets the grid measure every row, which
        // suits placing it inside a scrolling parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 设置最大数量
     */
    public void setMaxCount(int maxCount) {
        // Does not refresh the add tile; the new limit takes effect at the next add, delete or
        // result.
        this.maxCount = maxCount;
    }

    public void setOnEventListener(OnPhotoEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 设置图片路径
     *
     * @param images 图片路径
     */
    public void setPhotos(List<ImageInfo> images) {
        if (images == null) {
            return;
        }
        // Entries are appended in reverse order and existing ones are kept; for example, [a, b, c]
        // is appended as c, b, a. The listener's onCountChanged is not called here.
        for (int i = images.size() - 1; i >= 0; --i) {
            addImageInfo(images.get(i));
        }

        updateAddOption();
    }


    public boolean hasNoPhotos() {

        // getPhotos always returns a new list, so this is true exactly when photoInfos is empty.
        if (getPhotos() == null || getPhotos().size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public interface OnPhotoEventListener {
        /**
         * Fired when the add-audio tile is tapped; this view handles no audio itself.
         */
        void onAddClick();

        /**
         * Called with the full entry count after a delete or a non-empty picker result.
         */
        void onCountChanged(int count);
    }
}
