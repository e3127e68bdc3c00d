/*
 * Shows a full-screen, swipeable gallery of image strings passed in an Intent, starting at a given
 * index, with an "n / total" counter. start packs the list and index into the Intent. onCreate
 * unpacks them into imageList, which the adapter reads by reference. A tap anywhere on a page
 * closes the screen.
 */
package cn.com.valsavel.module.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.valsavel.base.BaseActivity;
import cn.com.app.res.R;

import java.util.ArrayList;

public class ShowPicListActivity extends BaseActivity {
    private TextView counterText;
    private ImageViewPager viewPager;
    private ImagePagerAdapter adapter;
    private ArrayList<String> imageList = new ArrayList<>();
    private int currentIndex;

    public static void start(Context context, ArrayList<String> urls, int index) {
        // Only an Activity context launches the screen. With any other context the call does
        // nothing, because the intent carries no new-task flag.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, ShowPicListActivity.class);
            intent.putExtra("image_list", urls);
            intent.putExtra("index", index);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic_list);
        setPageName("显示图片列表");

        Bundle bundle = getIntent().getExtras();
        if (null != bundle && null != bundle.get("image_list")) {
            imageList.addAll((ArrayList) bundle.get("image_list"));
            currentIndex = bundle.getInt("index");
            // An index past the end falls back to the first image. For example, index 5 with 3
            // images opens image 1.
            if (currentIndex >= imageList.size())
                currentIndex = 0;
        }

        counterText = (TextView) findViewById(R.id.counter_text);

        viewPager = (ImageViewPager) findViewById(R.id.view_pager);
        adapter = new ImagePagerAdapter(imageList, this);

        // Keeps up to three pages on each side of the current one alive, so nearby images stay
        // loaded while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

        adapter.setOnImageClickListener(new ImagePagerAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(View v, int position) {
                finish();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based and the counter is 1-based; page 2 of 4 shows "3 / 4".
                currentIndex = position;
                counterText.setText((currentIndex + 1) + " / " + imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The counter is set here directly. Selecting item 0, the pager's default, does not change
        // the page, so onPageSelected would not fire for it. With an empty list the counter is
        // left untouched.
        if (imageList.size() > 0) {
            viewPager.setCurrentItem(currentIndex);
            counterText.setText((currentIndex + 1) + " / " + imageList.size());
        }
    }
}
