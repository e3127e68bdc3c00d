/*
 * Non-scrolling grid of image paths whose column count shrinks for short lists. One or two images
 * get that many columns and a lower height ratio, and three or more use the configured column
 * count at ratio 1.0. setData copies the paths into the adapter's list and into a separate path
 * list, then refreshLayout rebuilds the layout manager and spacing decoration. Tapping an image
 * opens ShowPicListActivity at that index. Touches reaching the grid go to a gesture detector that
 * reports single taps and long presses to an optional listener.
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

public class PhotoViewDyncGridView extends RecyclerView {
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
     * Decides the span count and is handed to ShowPicListActivity when an item is tapped.
     */
    private ArrayList<String> mPaths;
    private int mSpanCount;
    private GestureDetector mGestureDetector;
    private GridSpaceDecoration mItemDecoration;
    private OnGridEventListener mListener;

    public PhotoViewDyncGridView(Context context, AttributeSet attrs) {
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
        // Must run after mPaths and mAdapter exist because it reads both; with no paths yet it
        // produces one column.
        refreshLayout();
        setFocusableInTouchMode(false);
        this.mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Hands over the live mPaths list and the tapped index.
                ShowPicListActivity.start(context,
                        PhotoViewDyncGridView.this.mPaths, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        this.mGestureDetector = new GestureDetector(this.mContext, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent event) {
                super.onLongPress(event);
                if (PhotoViewDyncGridView.this.mListener != null) {
                    PhotoViewDyncGridView.this.mListener.onLongPress();
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                if (PhotoViewDyncGridView.this.mListener != null) {
                    // Runs only once the double-tap timeout passes with no second tap; returning
                    // true when a listener exists marks the tap as handled.
                    PhotoViewDyncGridView.this.mListener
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
                PhotoViewDyncGridView.this.mGestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Worked cases with 3 columns: 2 paths give span 2 and ratio 0.6, and 5 paths give span 3 and
     * ratio 1.0. 0 paths give span 0 and leave the ratio unchanged, and span 0 is then raised to
     * 1.
     */
    public void refreshLayout() {
        if (this.mPaths.size() < this.mColumnCount) {
            this.mSpanCount = this.mPaths.size();
            if (this.mSpanCount == 1) {
                this.mAdapter.setHeightRatio(0.4f);
            } else if (this.mSpanCount == 2) {
                this.mAdapter.setHeightRatio(0.6f);
            }
        } else {
            this.mSpanCount = this.mColumnCount;
            this.mAdapter.setHeightRatio(1.0f);
        }
        // GridLayoutManager rejects a span count below 1, so an empty list still gets one column.
        if (this.mSpanCount == 0) {
            this.mSpanCount = 1;
        }
        // The 1 is the vertical orientation, and canScrollVertically returning false stops the
        // grid from scrolling its own content.
        setLayoutManager(new GridLayoutManager(this.mContext, this.mSpanCount, 1, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Removing the previous decoration first keeps repeated refreshes from stacking extra
        // spacing decorations.
        if (this.mItemDecoration != null) {
            removeItemDecoration(this.mItemDecoration);
        }
        this.mItemDecoration = new GridSpaceDecoration(this.mSpanCount, this.mSpacing, false);
        addItemDecoration(this.mItemDecoration);
        // Setting the adapter again rebinds every item, so the new height ratio reaches views
        // already shown.
        setAdapter(this.mAdapter);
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
        refreshLayout();
        // refreshLayout runs first so the span count and height ratio match the new size before
        // items rebind.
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
