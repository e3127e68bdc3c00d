/*
 * Opens the PictureSelector gallery, configured from a BasePhotoPicker.Builder, and converts the
 * picked LocalMedia items into ImageBean or VideoBean results for the caller's callback.
 * toBaseResBean stores each LocalMedia as the bean's media object, so beans from an earlier result
 * can be fed back through setBeans. start() then unwraps those objects to preselect them in the
 * gallery. The callback is captured when the gallery launches, so setListener must be called
 * before start().
 */
package cn.com.valsavel.picker;

import android.content.pm.ActivityInfo;
import android.util.Log;

import cn.com.valsavel.util.StringUtils;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.base.bean.UriType;
import cn.com.valsavel.ui.photoPicker.bean.ImageBean;
import cn.com.valsavel.ui.photoPicker.bean.VideoBean;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoPicker extends BasePhotoPicker {
    private Builder options;
    public PhotoPicker(BasePhotoPicker.Builder builder){
        this.options = builder;
    }

    /**
     * Adapts the library's result listener to PickerCallback. It holds its own reference to the
     * callback, so a later setListener call on the picker does not reach a gallery that is already
     * open.
     */
    private static class ResultCallback implements OnResultCallbackListener<LocalMedia>{
        private BasePhotoPicker.PickerCallback listener;
        public ResultCallback(BasePhotoPicker.PickerCallback listener){
            this.listener = listener;
        }
        @Override
        public void onResult(List<LocalMedia> result) {
            for (LocalMedia media : result) {
                Log.i("PhotoPicker", "是否压缩:" + media.isCompressed());
                Log.i("PhotoPicker", "压缩:" + media.getCompressPath());
                Log.i("PhotoPicker", "原图getPath:" + media.getPath());
                Log.i("PhotoPicker", "绝对路径getRealPath:" + media.getRealPath());
                Log.i("PhotoPicker", "是否裁剪:" + media.isCut());
                Log.i("PhotoPicker", "裁剪getCutPath:" + media.getCutPath());
                Log.i("PhotoPicker", "是否开启原图:" + media.isOriginal());
                Log.i("PhotoPicker", "原图路径getOriginalPath:" + media.getOriginalPath());
                Log.i("PhotoPicker", "Android Q 特有Path:" + media.getAndroidQToPath());
                Log.i("PhotoPicker", "宽高: " + media.getWidth() + "x" + media.getHeight());
                Log.i("PhotoPicker", "Size: " + media.getSize());
                Log.i("MMM", "onResult: " + media.toString());
            }
            // Converts items in the order the library returned them. toBaseResBean runs twice for
            // each item, and the bean from the second call is the one added.
            List<BaseResBean> mediaList = new ArrayList<>();
            for (LocalMedia media : result) {
                if(toBaseResBean(media) != null){
                    mediaList.add(toBaseResBean(media));
                }
            }
            if(listener != null){
                listener.onResult(mediaList);
            }
        }

        @Override
        public void onCancel() {
            // Cancelling only logs, and the PickerCallback is not called.
            Log.i("PhotoPicker", "PictureSelector Cancel");
        }

    }

    /**
     * Picks one file path for each item, taking the first non-empty of the Android Q sandbox copy,
     * the crop output, the real path and the raw path. For example, a cropped photo with no
     * sandbox copy yields the crop path. Items that the library classes as video become VideoBean,
     * and everything else, audio included, becomes ImageBean.
     */
    private static BaseResBean toBaseResBean(LocalMedia localMedia){
        int pictureType = PictureMimeType.getMimeType(localMedia.getMimeType());
        String path;
        if (!StringUtils.isEmpty(localMedia.getAndroidQToPath())) {
            path = localMedia.getAndroidQToPath();
        }else if(!StringUtils.isEmpty(localMedia.getCutPath())){
            path = localMedia.getCutPath();
        }else if(!StringUtils.isEmpty(localMedia.getRealPath())){
            path = localMedia.getRealPath();
        }else{
            path = localMedia.getPath();
        }
        if (pictureType == PictureConfig.TYPE_VIDEO) {
            VideoBean videoBean = new VideoBean(UriType.URI_FILE, path);
            // The video also keeps the raw path as its uri, which can differ from the file path
            // chosen above.
            videoBean.setUri(localMedia.getPath());
            videoBean.setResName(localMedia.getFileName());
            videoBean.setMediaObject(localMedia);
            return videoBean;
        }else{
            ImageBean imageBean = new ImageBean(UriType.URI_FILE, path);
            imageBean.setMediaObject(localMedia);
            imageBean.setResName(localMedia.getFileName());
            return imageBean;
        }
    }

    private void launchGallery() {
        int chooseMode = PictureMimeType.ofImage();
        if(options!=null&&options.mediaType == 0){
            chooseMode = PictureMimeType.ofAll();
        }
        // cropMode 0 disables cropping, 1 crops with a circular dimmed layer, and any other
        // nonzero value crops without it. In single mode one tap returns at once. isReturnEmpty
        // lets the user confirm with nothing chosen, which gives the callback an empty list.
        PictureSelector.create(options.activity) // 进入相册
                .openGallery(chooseMode) // 全部.PictureMimeType.ofAll()、图片.ofImage()
                .imageEngine(ImageEngine.getInstance()) // 图片加载引擎
                .setPictureUIStyle(PictureSelectorUIStyle.ofNewStyle())
                .isWeChatStyle(true)// 仿微信风格
                .isWithVideoImage(true)// 图片和视频是否可以同选,只在ofAll模式下有效
                .isMaxSelectEnabledMask(false)// 选择数到了最大阀值列表是否启用蒙层效果
                .maxSelectNum(options.maxSelectNum)// 最大图片选择数量 int
                .maxVideoSelectNum(options.maxSelectNum) // 视频最大选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .isReturnEmpty(true)// 未选择数据时点击按钮是否可以返回 boolean
                .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则对换宽高
                .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向
                .selectionMode(options.selectMode == 0?PictureConfig.MULTIPLE:PictureConfig.SINGLE)//int 选择模式 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .isSingleDirectReturn(true)//单选模式下是否直接返回,PictureConfig.SINGLE模式下有效
                .isPreviewImage(true)// 是否可预览图片 boolean
                .isPreviewVideo(true)// 是否可预览视频 boolean
                .isEnablePreviewAudio(true) // 是否可播放音频 boolean
                .isCamera(true)// 是否显示拍照按钮 boolean
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(options.cropMode!=0)// 是否裁剪 boolean
                .isCompress(false)// 是否压缩 boolean
                .synOrAsy(false)//同步true或异步false 压缩
                .isGif(true)// 是否显示gif图片 boolean
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 boolean
                .circleDimmedLayer(options.cropMode ==1)// 是否圆形裁剪 boolean
                .selectionData(collectLocalMedia())
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(new ResultCallback(listener));

    }

    private List<LocalMedia> collectLocalMedia(){
        // Returns null rather than an empty list when there are no beans. Beans that are neither
        // ImageBean nor VideoBean, or whose media object is not a LocalMedia, are skipped.
        if(options.beans == null){
            return null;
        }
        List<LocalMedia> mediaList = new ArrayList<>();
        for (BaseResBean bean:options.beans) {
            if(bean instanceof ImageBean){
                ImageBean imageBean = (ImageBean)bean;
                if(imageBean.getMediaObject() instanceof LocalMedia){
                    mediaList.add((LocalMedia)imageBean.getMediaObject());
                }
            }else if(bean instanceof VideoBean){
                VideoBean videoBean = (VideoBean)bean;
                if(videoBean.getMediaObject() instanceof LocalMedia){
                    mediaList.add((LocalMedia)videoBean.getMediaObject());
                }
            }
        }
        return mediaList;
    }

    /**
     * Does nothing without options, which are null only when the picker was constructed with a
     * null builder.
     */
    public void start() {
        if(options == null){
            return;
        }
        launchGallery();
    }

}
