/*
 * Base adapter for the photo grid. It exposes its own data list so callers can rebuild it in
 * place. It also holds one listener that receives item clicks and delete requests.
 */
package cn.com.valsavel.ui.photoPicker;

import android.content.Context;

import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.base.bean.BaseResBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片Adapter的基类
 */
public abstract class PhotoAdapter extends BaseRecyclerAdapter<BaseResBean> {
    protected PhotoActionListener actionListener;
    private Context context;

    public PhotoAdapter(Context context) {
        super(new ArrayList<>());
        this.context = context;
        // Replaced with a fresh empty list, which the view then fills through getDataList.
        mDataList = new ArrayList<>();
    }

    /**
     * 获取数据列表
     */
    public List<BaseResBean> getDataList() {
        // The live list is returned, so a caller's changes show after notifyDataSetChanged.
        return mDataList;
    }

    public void setActionListener(PhotoActionListener listener) {
        this.actionListener = listener;
    }

    public static abstract class PhotoActionListener {
        public abstract void onItemClick(BaseResBean resBean, int position);

        public abstract void onItemDelete(BaseResBean resBean, int position);
    }
}
