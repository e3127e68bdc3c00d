/*
 * Shows an add-image tile, an add-audio tile and the picked photos in a grid, and owns the photo
 * list the adapter displays. Taps come back through the adapter callback: add-image opens a picker
 * whose result replaces the local photos, add-audio and count changes go to the EventListener, a
 * photo opens the full-screen list, and delete removes it. Each change edits photoInfos first and
 * then calls refreshAdapter, because the adapter rebuilds its rows only in refreshItems. Photos
 * are typed 1 for local paths and 0 for remote URLs, which matters for the pick limit.
 */
package cn.com.valsavel.module.task.ui.photopicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.image.ShowPicListActivity;
import cn.com.valsavel.module.task.ui.photopicker.bean.AddAudioOptInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.AddImageOptInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.ImageInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.OptInfo;
import cn.com.valsavel.ui.GridSpaceDecoration;
import cn.com.valsavel.ui.photoPicker.bean.ImageBean;
import cn.com.valsavel.util.ImagePickerHelper;
import cn.com.valsavel.util.StringUtils;
import com.pelnevo.common.app.BaseApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskPhotoAudioGridView extends RecyclerView {


    public Context context;
    private PhotoGridAdapter adapter;
    /**
     * Shared by reference with the adapter; its order is the display order after the tiles.
     */
    private ArrayList<ImageInfo> photoInfos;
    /**
     * Only ever holds the two tiles, so its size of 2 is the offset between adapter positions and
     * photo indices.
     */
    private ArrayList<OptInfo> optInfos;
    private AddAudioOptInfo addAudioOptInfo;
    private int spanCount = 3;
    private int spacing = 21;
    /**
     * Computed from the default spanCount of 3, so it starts at 2; a span count read from
     * attributes does not change it, only setMaxCount does.
     */
    private int maxCount = spanCount - 1;
    private ImagePickerHelper photoFileLoader;
    private EventListener eventListener;
    private AddImageOptInfo addImageOptInfo;
    /**
     * Last list returned by the picker, used to preselect the current local photos when the picker
     * opens again.
     */
    private List<BaseResBean> baseResBeans;


    public TaskPhotoAudioGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context , attrs);
    }

    /**
     * An out-of-range position removes nothing.
     */
    private void removePhoto(int position){
        String imagePath = "";
        if(position>=0 && position<photoInfos.size()){
            ImageInfo imageInfo = photoInfos.remove(position);
            imagePath = imageInfo.getImagePath();
        }
        StringUtils.isEmpty(imagePath);
    }

    private void initView(Context context , AttributeSet attrs){

        if(null != attrs){
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs , AppResourceIds.StyleableRes.photo_grid_view , 0 , 0);
            // Spacing and span count fall back to 21 px and 3 when the layout does not set them.
            spacing = typedArray.getDimensionPixelSize(AppResourceIds.StyleableRes.photo_grid_view_spacing , 21);
            spanCount = typedArray.getInteger(AppResourceIds.StyleableRes.photo_grid_view_span_count , spanCount);
            typedArray.recycle();
        }

        this.context = context;
        photoFileLoader = new ImagePickerHelper(context);

        photoInfos = new ArrayList<>();
        optInfos = new ArrayList<>();

        addImageOptInfo = new AddImageOptInfo();
        addAudioOptInfo = new AddAudioOptInfo();

        optInfos.add(addImageOptInfo);
        optInfos.add(addAudioOptInfo);
        // The adapter receives these same list objects, so later edits here only need
        // refreshAdapter to show.
        adapter = new PhotoGridAdapter(this.context , photoInfos , optInfos);
        setLayoutManager(new GridLayoutManager(this.context , spanCount , LinearLayoutManager.VERTICAL , false));
        addItemDecoration(new GridSpaceDecoration(spanCount , spacing , false));
        setAdapter(adapter);

        adapter.setCallback(new PhotoGridAdapter.AdapterCallback() {
            @Override
            public void onAddImageClick() {
                // The limit counts every photo, local and remote.
                if(photoInfos.size()< maxCount){
                    // The picker allowance leaves out remote photos because its result replaces
                    // only the local ones. Example: maxCount 5 with 2 remote photos and 1 local
                    // photo gives cnt 3 with that local photo preselected, so at most 5 photos
                    // remain after the pick.
                    int cnt = maxCount - getUrlCount();
                    photoFileLoader.openPicker(cnt, getPhotoFileList(), new ImagePickerHelper.OnImagesSelected() {
                        @Override
                        public void onResult(List<BaseResBean> photoBeans) {
                            addBaseResPhotos(photoBeans);

                        }
                    });
                }else{
                    if(null != eventListener){
                        // Without a listener the tap at the limit does nothing visible.
                        showToast(eventListener.getPhotoLimitTips());
                    }
                }
            }

            @Override
            public void onItemClick(View view, int position) {

                // Removes the two tile positions, so adapter position 2 becomes photo index 0;
                // taps that would give a negative index are ignored.
                position = position - optInfos.size();
                if(position >= 0){
                    ShowPicListActivity.start(context , getPhotos() , position);
                }
            }

            @Override
            public void onAddAudioClick() {
                // Uses the same photo limit as add-image, so the add-audio tile is refused once
                // photos reach maxCount.
                if(photoInfos.size() < maxCount){
                    if(null != eventListener){
                        eventListener.onAddPhoto();
                    }
                }else{
                    if(null != eventListener){
                        showToast(eventListener.getPhotoLimitTips());
                    }
                }
            }

            @Override
            public void onItemDelete(View view, int position) {

                // Tile positions cannot be deleted.
                if(position < optInfos.size()){
                    return;
                }
                int realPosition = position - optInfos.size();
                removePhoto(realPosition);
                refreshAdapter();
                if(null != eventListener){
                    // The listener receives the new total after the row is gone.
                    eventListener.onPhotoCountChanged(photoInfos.size());
                }
            }
        });
    }

    private void addPhotoInfo(ImageInfo imageInfo){
        photoInfos.add(imageInfo);

    }

    private void addPhotoFromBean(ImageBean imageBean){
        // type 1: local image
        ImageInfo imageInfo = new ImageInfo(1 , imageBean.getResPath());
        photoInfos.add(imageInfo);
    }

    private void showToast(String strToast){
        Toast toast = Toast.makeText(BaseApplication.getAppContext(), "", Toast.LENGTH_SHORT);
        toast.setText(strToast);
        toast.show();
    }

    private void addBaseResPhotos(List<BaseResBean> beans){
        // Stored even when the result is null or empty, though in that case the photos are left as
        // they are.
        this.baseResBeans = beans;
        if(beans!=null && beans.size()>0){
            // Drops the previous local picks first so that reselected images are not doubled;
            // remote photos stay.
            removeLocalPhotos();
            for(int i = 0 ; i < beans.size() ; i++){
                BaseResBean bean = beans.get(i);
                // Each picked bean must be an ImageBean, or this cast throws ClassCastException.
                addPhotoFromBean((ImageBean) bean);
            }

            refreshAdapter();
            if(null != eventListener){
                eventListener.onPhotoCountChanged(photoInfos.size());
            }
        }
    }

    /**
     * 移除本地图片
     */
    private void removeLocalPhotos(){
        // Removal goes through the iterator so the loop does not hit a
        // ConcurrentModificationException.
        Iterator<ImageInfo> iter = photoInfos.iterator();

        while(iter.hasNext()){
            ImageInfo imageInfo = iter.next();
            if(imageInfo.getImageType()== 1){
                iter.remove();
            }
        }
    }

    private void refreshAdapter(){
        adapter.refreshItems();
    }


    /**
     * Maps each local photo back to its picked bean by path, taking the first match. baseResBeans
     * is read for each type 1 photo once the picker has supplied it.
     */
    private ArrayList<BaseResBean> getPhotoFileList(){
        ArrayList<BaseResBean> list = new ArrayList<>();
        for(ImageInfo imageInfo:photoInfos){
            // Remote photos never contribute, and beans with empty paths are skipped below.
            if(imageInfo.getImageType()==1 && baseResBeans != null){
                for (BaseResBean resBean:baseResBeans){
                    if(!StringUtils.isEmpty(resBean.getResPath())){
                        if(resBean.getResPath().equals(imageInfo.getImagePath())){
                            list.add(resBean);
                            break;
                        }
                    }
                }
            }
        }

        return list;
    }

    private int getUrlCount(){
        int count = 0;
        for(ImageInfo imageInfo : photoInfos){
            // type 0: remote url
            if(imageInfo.getImageType() == 0){
                count ++;
            }
        }

        return count;
    }


    /**
     * Counts photos only; the tiles never make the grid non-empty.
     */
    public boolean isEmpty(){
        return getPhotos() == null || getPhotos().size() == 0;
    }

    /**
     * Returns the live list, so edits made through it reach the grid only on a later
     * refreshAdapter.
     */
    public ArrayList<ImageInfo> getPhotoInfos() {
        return photoInfos;
    }

    /**
     * Paths in display order, which is the order ShowPicListActivity indexes into.
     */
    public ArrayList<String> getPhotos(){
        ArrayList<String> photos = new ArrayList<>();
        for(ImageInfo info : photoInfos){
            photos.add(info.getImagePath());
        }

        return photos;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST with a huge size lets the grid grow to its full content height instead of
        // capping it; the shift keeps the size inside the 30 bits MeasureSpec leaves beside the
        // mode bits.
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    public interface EventListener{
        /**
         * Called from the add-audio tile while the photo count is under maxCount.
         */
        void onAddPhoto();
        void onPhotoCountChanged(int count);
        String getPhotoLimitTips();
    }

    public void setMaxCount(int maxCount) {
        // Affects later taps only; photos already above a lower limit are kept.
        this.maxCount = maxCount;
    }

    public void setOnEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }


    /**
     * Appends without clearing and walks from the end, so [a, b, c] is added as c, b, a after any
     * existing photos; a null list is ignored, and no count event is sent.
     */
    public void setPhotos(List<ImageInfo> photos){
        if(photos == null) {
            return;
        }

        for(int i = photos.size() - 1 ; i >= 0 ; i--){
            ImageInfo imageInfo = photos.get(i);

            addPhotoInfo(imageInfo);
        }

        refreshAdapter();
    }
}
