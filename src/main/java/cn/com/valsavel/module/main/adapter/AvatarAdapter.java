/*
 * Shows avatar choices with at most one highlighted by an outlined frame and a per-bean label
 * icon. The highlighted index lives only in this adapter and changes only through setSelectedIndex
 * or clearSelection, and each call rebinds every row. A tap on an avatar only reports its position
 * to the listener and does not move the highlight, so the caller must call setSelectedIndex to
 * show the choice.
 */
package cn.com.valsavel.module.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.main.bean.AvatarBean;
import cn.com.valsavel.util.ImageLoader;
import com.pelnevo.common.utils.DimenUtils;

import java.util.List;

public class AvatarAdapter extends BaseRecyclerAdapter<AvatarBean> {

    private OnAvatarClickListener listener;
    private Context context;
    /**
     * -1 means nothing is highlighted, because no bound position equals it.
     */
    private int selectedIndex = -1; // 记录当前选中头像的索引

    public AvatarAdapter(Context context, List<AvatarBean> dataList) {
        super(dataList);
        this.context = context;
    }

    /**
     * Builds a 1dp outline with 6dp rounded corners in the bean's own select colour.
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse. A new drawable
     * is made on every bind.
     */
    private Drawable createBorderDrawable(AvatarBean bean) {
        float radius = DimenUtils.dpToPx(6f);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(DimenUtils.dpToPx(1), Color.parseColor(bean.getSelectColor())); // 线宽和颜色
        gradientDrawable.setCornerRadius(radius); // 设置圆角
        return gradientDrawable;
    }

    /**
     * Inflates with the adapter's context, not the parent's. attachToRoot is false because
     * RecyclerView attaches the row itself.
     */
    public AvatarAdapter.AvatarViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(AppResourceIds.LayoutRes.item_avatar, parent, false);
        return new AvatarViewHolder(itemView);
    }

    /**
     * 清除所有选中状态
     */
    public void clearSelection() {
        selectedIndex = -1;
        // Every row is rebound, so the frame on the previously highlighted row is hidden.
        notifyDataSetChanged();
    }

    /**
     * 通过索引直接设置选中状态
     * @param index 要选中的索引
     */
    public void setSelectedIndex(int index) {
        // There is no range check. An index outside 0..5 leaves no row highlighted. For example,
        // setSelectedIndex(2) shows the frame at position 2 and sets GONE on the other five.
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public interface OnAvatarClickListener {

        void onAvatarSelected(int position);
    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener) {
        this.listener = listener;
    }

    /**
     * The count is fixed, so the data list must hold at least six beans, since binding reads
     * mDataList.get(position) for positions 0 to 5. Beans after the sixth are never shown.
     */
    @Override
    public int getItemCount() {
        // 只显示6个
        return 6;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (holder instanceof AvatarViewHolder) {
            AvatarBean item = mDataList.get(position);
            AvatarAdapter.AvatarViewHolder viewHolder = (AvatarAdapter.AvatarViewHolder) holder;

            // 头像加载
            ImageLoader.loadWithPlaceholder(context, item.getUrl(),
                    AppResourceIds.DrawableRes.image_placeholder, viewHolder.avatarView);

            // 选中状态绘制
            viewHolder.selectedFrame.setBackgroundDrawable(createBorderDrawable(item));
            // 标签加载
            viewHolder.labelView.setImageResource(item.getSelectLabel());

            // 选中状态显示控制
            if (selectedIndex == position) {
                // Visibility is set in both branches because holders are recycled and may still
                // show a frame from an earlier row.
                viewHolder.selectedFrame.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedFrame.setVisibility(View.GONE);
            }

            // 点击事件只通知监听器
            viewHolder.avatarView.setOnClickListener(v -> {
                // The listener is read when the tap happens, so one set after binding still gets
                // taps. The position is the one captured at bind time.
                if (listener != null) {
                    listener.onAvatarSelected(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Looks up the avatar image, highlight frame and label once per inflated row, so binding
     * avoids findViewById.
     */
    class AvatarViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private RelativeLayout selectedFrame;
        private ImageView labelView;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(AppResourceIds.IdRes.iv_avatar);
            selectedFrame = itemView.findViewById(AppResourceIds.IdRes.rl_selected);
            labelView = itemView.findViewById(AppResourceIds.IdRes.iv_label);
        }
    }
}
