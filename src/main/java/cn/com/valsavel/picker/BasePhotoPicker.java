/*
 * Defines the result callback and a builder for photo pickers. The builder collects the activity,
 * media type, maximum count, selection mode, crop mode and previously chosen beans, and build()
 * hands itself to a PhotoPicker, which reads these package-private fields directly.
 */
package cn.com.valsavel.picker;

import android.app.Activity;

import cn.com.valsavel.module.base.bean.BaseResBean;

import java.util.List;

public abstract class BasePhotoPicker {
    protected PickerCallback listener;

    public void setListener(PickerCallback listener) {
        this.listener = listener;
    }

    public interface PickerCallback {
        void onResult(List<BaseResBean> baseResBeanList);
    }

    public static class Builder {
        Activity activity;
        /**
         * Every int option defaults to 0, including maxSelectNum when it is never set. PhotoPicker
         * treats mediaType 0 as all media and selectMode 0 as multiple selection, and any other
         * value as images only or as single selection.
         */
        int mediaType = 0;
        int maxSelectNum; //选择数
        int selectMode = 0;
        List<BaseResBean> beans;
        int cropMode = 0;//0/非裁剪；1/圆形；2/矩形裁剪

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setBeans(List<BaseResBean> beans){
            this.beans = beans;
            return this;
        }

        public PhotoPicker build() {
            return new PhotoPicker(this);
        }

        public Builder setMediaType(int type){
            this.mediaType = type;
            return this;
        }

        public Builder setMaxSelectNum(int num){
            this.maxSelectNum = num;
            return this;
        }

        public Builder setSelectMode(int mode){
            this.selectMode = mode;
            return this;
        }

        public Builder setCropMode(int mode){
            this.cropMode = mode;
            return this;
        }
    }
}
