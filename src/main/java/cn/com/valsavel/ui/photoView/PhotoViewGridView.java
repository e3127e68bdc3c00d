/*
 * Non-scrolling image grid with a column count fixed once in init from XML attributes, defaulting
 * to 3. setData copies the paths into the adapter's list and into a separate path list, and a tap
 * opens ShowPicListActivity at the tapped index. Touches that reach the grid go to a gesture
 * detector that reports single taps and long presses to an optional listener. The adapter's height
 * ratio is never changed here, so items keep its default.
 */
package cn.com.valsavel.ui.photoView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.image.ShowPicListActivity;
import cn.com.valsavel.ui.GridSpaceDecoration;
import cn.com.app.res.StyleableRes;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewGridView extends RecyclerView {
    private int mSpacing;
    private int mColumnCount = 3;
    private PhotoViewAdapter mAdapter;
    private Context mContext;
    /**
     * The same list object the adapter displays, so it is only cleared and refilled, never
     * reassigned.
     */
    private ArrayList<String> mData;
    /**
     * Handed to ShowPicListActivity when an item is tapped.
     */
    private ArrayList<String> mPaths;
    private GestureDetector mGestureDetector;
    private OnGridEventListener mListener;

    public PhotoViewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Matches the attribute fallback below, and stays in use when no XML attributes are given.
        this.mSpacing = 21;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // When an attribute is missing, spacing falls back to 21 and the column count to 3.
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, StyleableRes.photoGridView, 0,
                    0);
            this.mSpacing = array.getDimensionPixelSize(
                    StyleableRes.photoGridView_spacing, 21);
            this.mColumnCount = array.getInteger(
                    StyleableRes.photoGridView_columnCount, 3);
            // Recycling hands the TypedArray back, so it must not be read after this.
            array.recycle();
        }
        this.mContext = context;
        this.mPaths = new ArrayList<>();
        this.mData = new ArrayList<>();
        this.mAdapter = new PhotoViewAdapter(this.mContext, this.mData);
        // The 1 is the vertical orientation, scrolling is turned off, and the span count is never
        // changed after this.
        setLayoutManager(new GridLayoutManager(this.mContext, this.mColumnCount, 1, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Added only once, with the same column count as the layout manager, so column spacing
        // matches the grid.
        addItemDecoration(new GridSpaceDecoration(this.mColumnCount, this.mSpacing, false));
        setAdapter(this.mAdapter);
        setFocusableInTouchMode(false);
        this.mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ShowPicListActivity.start(context,
                        PhotoViewGridView.this.mPaths, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        this.mGestureDetector = new GestureDetector(this.mContext, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent event) {
                super.onLongPress(event);
                if (PhotoViewGridView.this.mListener != null) {
                    PhotoViewGridView.this.mListener.onLongPress();
                }
            }

            // Runs only once the double-tap timeout passes with no second tap; returning true when
            // a listener exists marks the tap as handled.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                if (PhotoViewGridView.this.mListener != null) {
                    PhotoViewGridView.this.mListener
                            .onSingleTap();
                    return true;
                }
                return super.onSingleTapConfirmed(event);
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Every touch that reaches this listener goes to the detector, and returning true
                // marks the event as handled.
                PhotoViewGridView.this.mGestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Both lists get their own copies of the entries, so later changes to the caller's list are
     * not seen; a null list throws in the loop.
     */
    public void setData(List<String> paths) {
        this.mPaths.clear();
        this.mData.clear();
        for (String path : paths) {
            this.mData.add(path);
            this.mPaths.add(path);
        }
        // The layout stays as built in init, so only the items are rebound.
        this.mAdapter.notifyDataSetChanged();
    }

    public void setEventListener(OnGridEventListener listener) {
        this.mListener = listener;
    }

    public interface OnGridEventListener {
        void onSingleTap();

        void onLongPress();
    }
}
