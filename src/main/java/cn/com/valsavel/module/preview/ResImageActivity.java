/*
 * Shows one image resource in a zoomable PhotoView, built on the picture list screen. onCreate
 * sets the layout, reads the "res_bean" extra and then binds the views. initViews loads the path
 * with a placeholder and sets the title. Both tap listeners do nothing, so taps have no effect.
 */
package cn.com.valsavel.module.preview;

import android.os.Bundle;
import android.widget.ImageView;

import cn.com.app.R;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.image.ShowPicListActivity;
import cn.com.valsavel.util.ImageLoader;

import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.pelnevo.common.ui.CommonTitleBar;

public class ResImageActivity extends ShowPicListActivity {

    private BaseResBean resBean;

    private PhotoView photoView;
    private CommonTitleBar titleBar;

    private void initViews() {
        photoView = findViewById(R.id.photo_view);
        titleBar = findViewById(R.id.title_bar);

        // The placeholder drawable stays in view until the image from the resource path loads.
        ImageLoader.loadWithPlaceholder(this, resBean.getResPath(), R.drawable.image_placeholder, photoView);

        // Starts at normal scale so no earlier zoom carries over.
        photoView.setScale(1.0f);
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
            }
        });

        photoView.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
            @Override
            public void onOutsidePhotoTap(ImageView imageView) {
            }
        });

        titleBar.setTitle(resBean.getResName());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because findViewById there resolves against it.
        setContentView(R.layout.activity_res_image);

        resBean = (BaseResBean) getIntent().getSerializableExtra("res_bean");
        // With no extra, the layout shows with no image and no title.
        if (resBean == null) return;
        initViews();
        setPageName("资源-查看图片");
    }
}
