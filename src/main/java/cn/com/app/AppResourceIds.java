/*
 * Gives the screens named handles on the app's generated R values, one nested class per resource
 * type, each field holding the same int as its R entry. Nothing is computed, and each value is set
 * once when its nested class is initialised. A renamed or removed resource therefore breaks the
 * build here rather than at the call sites. IdRes and id both draw on R.id, and LayoutRes and
 * layout both draw on R.layout, with no name in both. cn.com.res.AppResourceIds has the same
 * simple name, so code that imports both must qualify one.
 */
package cn.com.app;

import com.retechcorp.aichinese.R;

/**
 * Resource ids of the app under the names these screens use. Each nested class is one resource
 * type and each field is the generated R value it stands for.
 */
public final class AppResourceIds {

    /**
     * Animations.
     */
    public static final class AnimRes {
        /**
         * These are animation ids, not Animation objects. They must be turned into an Animation,
         * for example with AnimationUtils.loadAnimation and a Context, before they can be started.
         */
        public static final int cell = R.anim.cell;
        public static final int trophy = R.anim.trophy;
    }

    /**
     * Colours.
     */
    public static final class ColorRes {
        /**
         * These are colour resource ids, not ARGB values. Resolve them through Resources or
         * ContextCompat.getColor before passing them to setTextColor, which would otherwise paint
         * the id number itself as a colour.
         */
        public static final int bar_desc_text_selected = R.color.bar_desc_text_selected;
        public static final int bar_text_selected = R.color.bar_text_selected;
        public static final int calendar_day_text = R.color.calendar_day_text;
        public static final int calendar_other_month_text = R.color.calendar_other_month_text;
        public static final int calendar_selected_text = R.color.calendar_selected_text;
        public static final int matrixBackground = R.color.matrixBackground;
        public static final int matrixDivider = R.color.matrixDivider;
        public static final int text_unselected = R.color.text_unselected;
    }

    /**
     * Dimensions.
     */
    public static final class DimenRes {
        /**
         * Resources.getDimension returns these in pixels as a float scaled for the screen density,
         * and getDimensionPixelSize rounds that to a whole pixel count.
         */
        public static final int matrixTextSize = R.dimen.matrixTextSize;
        public static final int thumb_corner_radius = R.dimen.thumb_corner_radius;
    }

    /**
     * Drawables.
     */
    public static final class DrawableRes {
        /**
         * Selected and unselected are separate drawables with separate ids, so a state change
         * means setting the other field's id rather than altering one drawable.
         */
        public static final int bar_desc_selected = R.drawable.bar_desc_selected;
        public static final int bar_desc_unselected = R.drawable.bar_desc_unselected;
        /**
         * default_avatar reads the same R.drawable entry as the default_avatar fields in
         * cn.com.res.AppResourceIds, so they all hold one int.
         */
        public static final int default_avatar = R.drawable.default_avatar;
        public static final int fullscreen_icon_landscape = R.drawable.fullscreen_icon_landscape;
        public static final int fullscreen_icon_portrait = R.drawable.fullscreen_icon_portrait;
        public static final int ic_back = R.drawable.ic_back;
        public static final int switch_icon_landscape = R.drawable.switch_icon_landscape;
        public static final int switch_icon_portrait = R.drawable.switch_icon_portrait;
    }

    /**
     * Ids.
     */
    public static final class IdRes {
        /**
         * These are view ids for findViewById. A lookup returns null when the inflated hierarchy
         * has no view with that id, so an id here is only useful inside a layout that declares it.
         */
        public static final int audio_mute_icon = R.id.audio_mute_icon;
        public static final int avatar_image = R.id.avatar_image;
        public static final int badge_image = R.id.badge_image;
        public static final int bar_container = R.id.bar_container;
        public static final int bar_desc_icon = R.id.bar_desc_icon;
        public static final int bar_desc_text = R.id.bar_desc_text;
        public static final int bar_title = R.id.bar_title;
        public static final int cover_image = R.id.cover_image;
        public static final int day_text = R.id.day_text;
        public static final int fullscreen_icon = R.id.fullscreen_icon;
        /**
         * fullscreen_icon and iv_fullscreen are two separate R.id entries with different values,
         * so a view declared under one is not found through the other.
         */
        public static final int iv_fullscreen = R.id.iv_fullscreen;
        public static final int landscape_container = R.id.landscape_container;
        public static final int loading_view = R.id.loading_view;
        public static final int media_container = R.id.media_container;
        public static final int message_text = R.id.message_text;
        public static final int name_text = R.id.name_text;
        public static final int option_image = R.id.option_image;
        public static final int option_text = R.id.option_text;
        public static final int overlay_layout = R.id.overlay_layout;
        /**
         * player_view, cover_image, name_text and web_view also appear in
         * cn.com.res.AppResourceIds.IdRes on the same R.id entries, so both tables give equal ints
         * for them.
         */
        public static final int player_view = R.id.player_view;
        public static final int portrait_container = R.id.portrait_container;
        public static final int preview_cover = R.id.preview_cover;
        public static final int record_icon = R.id.record_icon;
        public static final int replay_button = R.id.replay_button;
        public static final int selected_mark = R.id.selected_mark;
        public static final int star_image = R.id.star_image;
        public static final int switch_icon = R.id.switch_icon;
        public static final int texture_view = R.id.texture_view;
        public static final int thumb_container = R.id.thumb_container;
        public static final int thumb_list = R.id.thumb_list;
        public static final int thumb_list_container = R.id.thumb_list_container;
        public static final int thumb_local_view = R.id.thumb_local_view;
        public static final int thumb_main_container = R.id.thumb_main_container;
        public static final int thumb_outer_container = R.id.thumb_outer_container;
        public static final int thumb_teacher_view = R.id.thumb_teacher_view;
        public static final int today_mark = R.id.today_mark;
        public static final int trophy_image = R.id.trophy_image;
        public static final int video_cell = R.id.video_cell;
        public static final int video_mute_icon = R.id.video_mute_icon;
        public static final int view = R.id.view;
        public static final int volume_progress_bar = R.id.volume_progress_bar;
        public static final int volume_seek_bar = R.id.volume_seek_bar;
        public static final int web_view = R.id.web_view;
    }

    /**
     * Layouts.
     */
    public static final class LayoutRes {
        public static final int calendar_day_view = R.layout.calendar_day_view;
        public static final int course_video_player = R.layout.course_video_player;
        public static final int h5_web_view = R.layout.h5_web_view;
        public static final int item_level_bar = R.layout.item_level_bar;
        public static final int item_level_bar_desc = R.layout.item_level_bar_desc;
        public static final int item_level_option = R.layout.item_level_option;
        public static final int live_thumb_student = R.layout.live_thumb_student;
        public static final int live_thumb_teacher = R.layout.live_thumb_teacher;
        public static final int live_trophy = R.layout.live_trophy;
        public static final int live_video_cell = R.layout.live_video_cell;
        public static final int live_volume_bar_h = R.layout.live_volume_bar_h;
        public static final int live_volume_bar_v = R.layout.live_volume_bar_v;
        public static final int view_fullscreen = R.layout.view_fullscreen;
        public static final int view_thumb_grid = R.layout.view_thumb_grid;
        public static final int view_thumb_list = R.layout.view_thumb_list;
        public static final int view_video_anim = R.layout.view_video_anim;
    }

    /**
     * Strings.
     */
    public static final class StringRes {
        public static final int call_busy = R.string.call_busy;
        public static final int call_canceled = R.string.call_canceled;
        public static final int call_sig_error = R.string.call_sig_error;
        public static final int kicked_out = R.string.kicked_out;
    }

    /**
     * Styleables and their indexes.
     */
    public static final class StyleableRes {
        /**
         * The int[] lists the attribute ids of the muteImageView styleable and is the same array
         * object as the R field, not a copy. obtainStyledAttributes(attrs, muteImageView) returns
         * a TypedArray in that order, and each index below selects one slot, e.g.
         * getBoolean(muteImageViewMuted, false).
         */
        public static final int[] muteImageView = R.styleable.muteImageView;
        /**
         * The index names drop the underscore that R uses, so muteImageView_muted becomes
         * muteImageViewMuted. Each index is valid only against the muteImageView array.
         */
        public static final int muteImageViewMuted = R.styleable.muteImageView_muted;
        public static final int muteImageViewMutedDrawable = R.styleable.muteImageView_mutedDrawable;
        public static final int muteImageViewUnmutedDrawable = R.styleable.muteImageView_unmutedDrawable;
    }

    /**
     * Ids.
     */
    public static final class id {
        /**
         * calendarView and calendar_view, like recyclerView and recycler_view, are distinct R.id
         * entries despite the similar names. Each must match the spelling used in the layout XML.
         */
        public static final int calendarView = R.id.calendarView;
        public static final int calendar_view = R.id.calendar_view;
        public static final int list_container = R.id.list_container;
        public static final int month_pager = R.id.month_pager;
        public static final int recyclerView = R.id.recyclerView;
        public static final int recycler_view = R.id.recycler_view;
        public static final int week_pager = R.id.week_pager;
    }

    /**
     * Layouts.
     */
    public static final class layout {
        /**
         * R.layout.calendar_view and R.id.calendar_view share a name but belong to different R
         * classes and have different values. Passing one where the other is expected does not
         * reach the intended resource.
         */
        public static final int calendar_view = R.layout.calendar_view;
    }
}
