/*
 * Feeds the banner carousel with full-size rounded image pages that are built in code rather than
 * inflated. bindImage picks the image source from the bean's subtype: a resource id for local
 * beans and a URL string for remote ones. It passes that source to ImageLoader with a shared
 * placeholder.
 */
package cn.com.valsavel.module.main.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.module.main.bean.BannerBaseBean;
import cn.com.valsavel.module.main.bean.BannerLocalBean;
import cn.com.valsavel.module.main.bean.BannerRemoteBean;
import cn.com.valsavel.util.ImageLoader;
import com.pelnevo.common.ui.RoundedCornerImageView;
import com.pelnevo.common.utils.DimenUtils;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter {

    private Context context;

    public BannerImageAdapter(Context context, List<BannerBaseBean> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    public Object onCreateHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every page gets the same kind of holder.
        return createImageView(parent, viewType);
    }

    @Override
    public void onBindView(Object holder, Object data, int position, int size) {
        // The holder must come from createImageView and the data must be a BannerBaseBean,
        // otherwise a ClassCastException is thrown.
        BannerViewHolder bannerHolder = (BannerViewHolder) holder;
        BannerBaseBean item = (BannerBaseBean) data;
        bindImage(bannerHolder, item, position, size);
    }

    public BannerViewHolder createImageView(ViewGroup parent, int viewType) {
        RoundedCornerImageView mImageView = new RoundedCornerImageView(parent.getContext());
        // -1 is MATCH_PARENT for both width and height, so the image fills the page.
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 4dp of left and right padding leaves a gap between neighbouring pages. The corners are
        // rounded by 8dp.
        mImageView.setPadding(DimenUtils.dpToPx(4), 0,
                DimenUtils.dpToPx(4), 0);

        mImageView.setCornerRadius(DimenUtils.dpToPx(8),
                DimenUtils.dpToPx(8));
        return new BannerViewHolder(mImageView);
    }

    public void bindImage(BannerViewHolder holder, BannerBaseBean item, int position, int size) {
        // If the bean is neither subtype, res keeps the bean itself and that object is handed to
        // ImageLoader as the source.
        Object res = item;
        Context currentContext;
        // 本地图片使用资源ID，远程图片使用URL
        if (item instanceof BannerLocalBean) {
            currentContext = context;
            res = ((BannerLocalBean) item).getResId();
        } else if (item instanceof BannerRemoteBean) {
            currentContext = context;
            res = ((BannerRemoteBean) item).getImgUrl();
        } else {
            currentContext = context;
        }

        // The placeholder shows while the image loads.
        ImageLoader.loadWithPlaceholder(currentContext, res,
                AppResourceIds.DrawableRes.image_placeholder, holder.imageView);
    }

    /**
     * Keeps the one ImageView that forms the whole page.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

}
