/*
 * Title bar view that inflates a fixed layout into itself. It shows a title taken from the title
 * attribute or the setters, sends back-button clicks to the hosting Activity, and appends action
 * items into a container. Each TitleBarItem becomes a centred TextView when it has text, or an
 * ImageView of its icon otherwise, and the view forwards its clicks to the item. Inflation runs
 * inside the constructor, so the view fields used by the setters are already filled.
 */
package com.pelnevo.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevo.common.AppResources;
import com.pelnevo.common.utils.DimenUtils;

public class CommonTitleBar extends RelativeLayout {
	private ImageView backButton;
	/**
	 * Left padding in pixels applied to every action item view; it is computed from 10dp.
	 */
	private int buttonPadding;
	private RelativeLayout titleLayout;
	private TextView titleView;
	/**
	 * Kept to resolve title string resources and to reach the Activity for the back action.
	 */
	private Context context;
	private ViewGroup actionContainer;
	/**
	 * Stays empty when no attribute set is given; a null attribute value is treated the same way,
	 * as having no title.
	 */
	private String titleText = "";

	public CommonTitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
	}

	/**
	 * Reads the title attribute only when attrs is present, then always inflates the layout and
	 * sets up the title and back button.
	 */
	private void readAttributes(Context context, AttributeSet attributeSet) {
		if (attributeSet != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attributeSet, AppResources.StyleableAttrs.CommonTitleBar, 0, 0);
			titleText = typedArray.getString(AppResources.StyleableAttrs.CommonTitleBar_title);
			// Returns the TypedArray to its pool once the title has been copied out; the array
			// must not be used after this.
			typedArray.recycle();
		}
		this.context = context;
		buttonPadding = DimenUtils.dpToPx(10.0F);
		inflateViews(context);
		initTitleAndBack();
	}

	private void inflateViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Using this view as the root attaches the layout's children directly to this
		// RelativeLayout, so the id lookups below search its descendants.
		inflater.inflate(AppResources.layout.common_title_bar, this);

		titleLayout = (RelativeLayout) this.findViewById(AppResources.id.title_layout);
		titleView = (TextView) this.findViewById(AppResources.id.title_text);
		backButton = (ImageView) this.findViewById(AppResources.id.back_button);
		actionContainer = (ViewGroup) this.findViewById(AppResources.id.action_container);
	}

	private void initTitleAndBack() {
		if ( !TextUtils.isEmpty(titleText) ) {
			titleView.setText(titleText);
		}

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back does nothing when the view was created with a non-Activity context, such as
				// the application context.
				if (context instanceof Activity) {
					((Activity) context).onBackPressed();
				}
			}
		});
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setBackVisible(int visible) {
		backButton.setVisibility(visible);
	}

	/**
	 * Appends after the existing items by inserting at the current child count.
	 */
	public View addItem(TitleBarItem item) {
		return addItemAt(item, actionContainer.getChildCount());
	}

	/**
	 * Items get wrap-content width and the container's full height; an index larger than the child
	 * count makes addView throw. Returns the created view so the caller can adjust it.
	 */
	public View addItemAt(TitleBarItem item, int index) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		View view = createItemView(item);
		actionContainer.addView(view, index, params);
		return view;
	}

	private View createItemView(final TitleBarItem item) {
		View view;
		// Null or empty text selects the icon branch; DefaultTitleBarItem returns null text, so it
		// always becomes an ImageView.
		if (TextUtils.isEmpty(item.getText())) {
			ImageView imageView = new ImageView(getContext());
			imageView.setImageResource(item.getIconRes());
			view = imageView;
		} else {
			TextView textView = new TextView(getContext());
			textView.setGravity(Gravity.CENTER);
			textView.setText(item.getText());
			textView.setTextSize(15);
			view = textView;
		}
		view.setPadding(buttonPadding, 0, 0, 0);
		// Stores the item as the view's tag so it can be recovered from the view later.
		view.setTag(item);
		// onViewCreated runs after the padding and tag are set but before the click listener is
		// attached, so any click listener set there is replaced below.
		item.onViewCreated(view);

		// 点击事件传送到 Item 的回调中
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				item.onItemClick(v);
			}
		});
		return view;
	}

	public void setBackResId(int back) {
		backButton.setImageResource(back);
	}

	/**
	 * Resolves the string through the context stored at construction.
	 */
	public void setTitle(int id) {
		titleView.setText(context.getResources().getString(id));
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

	/**
	 * Icon-only base item: null text makes createItemView build an ImageView, onViewCreated does
	 * nothing, and subclasses supply only onItemClick.
	 */
	public static abstract class DefaultTitleBarItem implements TitleBarItem {
		private int iconRes;

		public DefaultTitleBarItem(int iconRes) {
			this.iconRes = iconRes;
		}

		@Override
		public String getText() {
			return null;
		}

		@Override
		public int getIconRes() {
			return iconRes;
		}

		@Override
		public void onViewCreated(View view) {
		}
	}

	/**
	 * Contract used by createItemView: getText decides text or icon, getIconRes is read only when
	 * the text is empty, onViewCreated runs once per created view, and onItemClick runs on every
	 * click.
	 */
	public interface TitleBarItem {
		String getText();

		int getIconRes();

		void onViewCreated(View view);

		void onItemClick(View view);
	}
}
