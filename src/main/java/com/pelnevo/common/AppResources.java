/*
 * Gives fixed names to generated R resource ids, grouped by resource type, so screen code reads
 * AppResources instead of R. Two groupings sit side by side. The capitalised classes (Anims, Ids,
 * Layouts, Strings, StyleableAttrs, Styles) use camel-case names. The lower-case classes (bool,
 * color, drawable, id, layout, string) keep R's own names. Each field copies its R value when its
 * nested class is initialised, so two names in different groups that read the same R field hold
 * the same value.
 */
package com.pelnevo.common;

import com.retechcorp.aichinese.R;

/**
 * Resource ids of the app under the names these screens use. Each nested class is one resource
 * type and each field is the generated R value it stands for.
 */
public final class AppResources {

    /**
     * Animations.
     */
    public static final class Anims {
        public static final int loading = R.anim.loading;
    }

    /**
     * Ids.
     */
    public static final class Ids {
        public static final int cancel = R.id.cancel;
        public static final int confirm = R.id.confirm;
        /**
         * Same value as id.divider further down, since both read R.id.divider.
         */
        public static final int divider = R.id.divider;
        public static final int loadingImage = R.id.loadingImage;
        public static final int message = R.id.message;
        public static final int recyclerView = R.id.recyclerView;
        /**
         * Same value as id.title further down, since both read R.id.title.
         */
        public static final int title = R.id.title;
    }

    /**
     * Layouts.
     */
    public static final class Layouts {
        /**
         * Layout file names in snake case become camel case here; for example listDialog reads
         * R.layout.list_dialog.
         */
        public static final int listDialog = R.layout.list_dialog;
        public static final int loadingDialog = R.layout.loading_dialog;
        public static final int messageDialog = R.layout.message_dialog;
    }

    /**
     * Strings.
     */
    public static final class Strings {
        public static final int cancel = R.string.cancel;
        public static final int confirm = R.string.confirm;
        public static final int defaultTitle = R.string.defaultTitle;
    }

    /**
     * Styleables and their indexes.
     */
    public static final class StyleableAttrs {
        /**
         * Each int array is an attribute set to pass to obtainStyledAttributes, and each plain int
         * is an index into the TypedArray returned for its own set. attrs is the RoundedView set.
         * cornerRadiusAttr, fillColorAttr, strokeColorAttr and strokeWidthAttr index into it, even
         * though they are listed apart from it.
         */
        public static final int[] attrs = R.styleable.RoundedView;
        public static final int[] CommonTitleBar = R.styleable.CommonTitleBar;
        public static final int CommonTitleBar_title = R.styleable.CommonTitleBar_title;
        public static final int cornerRadiusAttr = R.styleable.RoundedView_cornerRadius;
        public static final int fillColorAttr = R.styleable.RoundedView_fillColor;
        public static final int[] MaxHeightRecycleView = R.styleable.MaxHeightRecycleView;
        /**
         * Valid only on a TypedArray obtained with the MaxHeightRecycleView set just above.
         */
        public static final int MaxHeightRecycleView_maxHeight = R.styleable.MaxHeightRecycleView_maxHeight;
        public static final int[] RatioImageView = R.styleable.RatioImageView;
        /**
         * This index and the three after it belong to the RatioImageView set, so read them from a
         * TypedArray obtained with that array.
         */
        public static final int RatioImageView_fixHeight = R.styleable.RatioImageView_fixHeight;
        public static final int RatioImageView_fixWidth = R.styleable.RatioImageView_fixWidth;
        public static final int RatioImageView_heightRatio = R.styleable.RatioImageView_heightRatio;
        public static final int RatioImageView_widthRatio = R.styleable.RatioImageView_widthRatio;
        /**
         * roundCornerRadiusX, roundCornerRadiusY and the two ratio indexes read from this
         * roundCorner set, not from attrs.
         */
        public static final int[] roundCorner = R.styleable.roundCorner;
        public static final int roundCornerRadiusX = R.styleable.roundCorner_radiusX;
        public static final int roundCornerRadiusY = R.styleable.roundCorner_radiusY;
        public static final int roundCornerRatioRadiusX = R.styleable.roundCorner_ratioRadiusX;
        public static final int roundCornerRatioRadiusY = R.styleable.roundCorner_ratioRadiusY;
        public static final int strokeColorAttr = R.styleable.RoundedView_strokeColor;
        public static final int strokeWidthAttr = R.styleable.RoundedView_strokeWidth;
    }

    /**
     * Styles.
     */
    public static final class Styles {
        public static final int dialogTheme = R.style.dialogTheme;
    }

    /**
     * Flags.
     */
    public static final class bool {
        public static final int is_tablet = R.bool.is_tablet;
    }

    /**
     * Colours.
     */
    public static final class color {
        public static final int refresh_accent = R.color.refresh_accent;
        public static final int refresh_primary = R.color.refresh_primary;
    }

    /**
     * Drawables.
     */
    public static final class drawable {
        public static final int refresh_header_icon = R.drawable.refresh_header_icon;
    }

    /**
     * Ids.
     */
    public static final class id {
        /**
         * Lower-case groups keep R's field names, so id.divider and id.title here match
         * Ids.divider and Ids.title above.
         */
        public static final int action_container = R.id.action_container;
        public static final int back_button = R.id.back_button;
        public static final int divider = R.id.divider;
        public static final int title = R.id.title;
        public static final int title_layout = R.id.title_layout;
        public static final int title_text = R.id.title_text;
    }

    /**
     * Layouts.
     */
    public static final class layout {
        public static final int common_title_bar = R.layout.common_title_bar;
        public static final int item_string_list = R.layout.item_string_list;
    }

    /**
     * Strings.
     */
    public static final class string {
        /**
         * Eight refresh-header strings follow, each named exactly as in R.string.
         */
        public static final int refresh_header_failed = R.string.refresh_header_failed;
        public static final int refresh_header_finish = R.string.refresh_header_finish;
        public static final int refresh_header_loading = R.string.refresh_header_loading;
        public static final int refresh_header_pulling = R.string.refresh_header_pulling;
        public static final int refresh_header_refreshing = R.string.refresh_header_refreshing;
        public static final int refresh_header_release = R.string.refresh_header_release;
        public static final int refresh_header_secondary = R.string.refresh_header_secondary;
        public static final int refresh_header_update = R.string.refresh_header_update;
    }
}
