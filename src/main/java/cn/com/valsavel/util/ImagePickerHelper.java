/*
 * Opens a photo picker from an Activity and forwards the chosen items to the caller. openPicker
 * stores the callback in a field that the picker's listener reads when results arrive. A later
 * call therefore replaces the callback for any picker that is still open.
 */
package cn.com.valsavel.util;

import android.app.Activity;
import android.content.Context;

import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.picker.BasePhotoPicker;
import cn.com.valsavel.picker.PhotoPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器。
 */
public class ImagePickerHelper {

    private Context context;
    private OnImagesSelected callback;

    public abstract static class OnImagesSelected {
        public abstract void onResult(List<BaseResBean> list);
    }

    public ImagePickerHelper(Context context) {
        this.context = context;
    }

    /**
     * Does nothing, and stores no callback, when the context is null. Otherwise the context must
     * be an Activity, or the cast throws. count is passed to the picker as the maximum number of
     * selections.
     */
    public void openPicker(int count, ArrayList<BaseResBean> selectedList, OnImagesSelected callback) {
        if (context == null) {
            return;
        }
        this.callback = callback;
        PhotoPicker picker = new BasePhotoPicker.Builder((Activity) context)
                .setMaxSelectNum(count)
                .setBeans(selectedList)
                .setMediaType(1)
                .setSelectMode(0)
                .build();
        picker.setListener(new BasePhotoPicker.PickerCallback() {
            @Override
            public void onResult(List<BaseResBean> list) {
                if (ImagePickerHelper.this.callback != null) {
                    ImagePickerHelper.this.callback.onResult(list);
                }
            }
        });
        picker.start();
    }
}
