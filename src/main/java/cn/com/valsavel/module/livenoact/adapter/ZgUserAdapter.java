/*
 * Shows a list of users in a RecyclerView, one row per user, and the row holds only the user name.
 * onCreateViewHolder inflates the user row layout and caches its TextView in a UserViewHolder.
 * onBindViewHolder copies the name of the entry at that position into the cached TextView. The
 * list given to the constructor is used as is, so the caller must notify the adapter after
 * changing it.
 */
package cn.com.valsavel.module.livenoact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.third.zego.bean.ZgUserInfo;

import java.util.ArrayList;
import java.util.List;

public class ZgUserAdapter  extends RecyclerView.Adapter{
    private Context context;
    /**
     * The constructor replaces this default list; the list passed in must not be null, because
     * getItemCount reads its size.
     */
    private List<ZgUserInfo> users = new ArrayList<>();

    public ZgUserAdapter(Context context, List<ZgUserInfo> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {
            ZgUserInfo userInfo = users.get(position);
            ((UserViewHolder) holder).nameView.setText(userInfo.getUserName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResourceIds.LayoutRes.itemLiveUser, parent, false);
        return new UserViewHolder(view);
    }

    /**
     * Holds the row's name TextView, looked up once when the row is created.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public UserViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(AppResourceIds.IdRes.itemText);
        }
    }
}
