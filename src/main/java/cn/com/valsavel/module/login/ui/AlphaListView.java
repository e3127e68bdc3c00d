/*
 * Shows the 26 letters from the static letters array as a vertical list that cannot be scrolled,
 * and reports a tapped row to the registered listener as its position and letter. The rows are
 * copied into items once at construction, so the adapter and the click callback both read that
 * same list.
 */
package cn.com.valsavel.module.login.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.module.login.adapter.StringListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Non-scrolling vertical list of the letters A to Z.
 */
public class AlphaListView extends RecyclerView {
    private OnLetterSelectedListener listener;
    private List<String>             items;
    private StringListAdapter        adapter;
    public static String[] letters = new String[]{
                "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
    };

    public AlphaListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        items = new ArrayList<>();
        final int size = letters.length;
        for (int i = 0; i < size; i++) {
            items.add(letters[i]);
        }

        adapter = new StringListAdapter(context, items);
        // Returning false from canScrollVertically keeps the list fixed, so rows beyond the view's
        // height cannot be scrolled into sight.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        setAdapter(adapter);

        adapter.setOnItemClickListener(new StringListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The listener is optional; taps made before setOnEventListener are dropped. The
                // position indexes items, so position 0 reports "A".
                if (listener != null) {
                    listener.onLetterSelected(position, items.get(position));
                }
            }
        });
    }

    public void setOnEventListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnLetterSelectedListener {
        void onLetterSelected(int position, String data);
    }
}
