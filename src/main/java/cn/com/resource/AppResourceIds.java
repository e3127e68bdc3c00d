/*
 * Re-exports a small set of generated R values as public static final int fields, with one nested
 * class per resource type: a bool, a drawable, seventeen view ids, four layouts and five strings.
 * Nothing is computed and there are no methods. Each field equals the R value on its right, so
 * callers can name resources through this class instead of through R.
 */
package cn.com.resource;

import com.retechcorp.aichinese.R;

/**
 * Resource ids of the app under the names these screens use. Each nested class is one resource
 * type and each field is the generated R value it stands for.
 */
public final class AppResourceIds {

    /**
     * Flags.
     */
    public static final class BooleanResources {
        /**
         * This is the id of a bool resource, not the flag itself. The true or false value comes
         * from Resources.getBoolean at run time, and Android may take it from
         * configuration-specific resource folders.
         */
        public static final int show_charge_desc = R.bool.show_charge_desc;
    }

    /**
     * Drawables.
     */
    public static final class DrawableRes {
        /**
         * A drawable id to pass to setImageResource or ContextCompat.getDrawable; the field never
         * holds a loaded image.
         */
        public static final int default_teacher_icon = R.drawable.default_teacher_icon;
    }

    /**
     * Ids.
     */
    public static final class IdRes {
        /**
         * View ids for findViewById, which returns null when the searched hierarchy has no view
         * with that id.
         */
        public static final int course_res_player = R.id.course_res_player;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_cover = R.id.iv_cover;
        public static final int iv_teacher_icon = R.id.iv_teacher_icon;
        public static final int layout_teacher = R.id.layout_teacher;
        public static final int progress_learning = R.id.progress_learning;
        public static final int recycler_resource_list = R.id.recycler_resource_list;
        public static final int recycler_series_list = R.id.recycler_series_list;
        public static final int refresh_layout = R.id.refresh_layout;
        public static final int tab_layout = R.id.tab_layout;
        public static final int title_bar = R.id.title_bar;
        public static final int tv_charge_desc = R.id.tv_charge_desc;
        public static final int tv_resource_count = R.id.tv_resource_count;
        public static final int tv_series_name = R.id.tv_series_name;
        public static final int tv_teacher_name = R.id.tv_teacher_name;
        public static final int tv_view_count = R.id.tv_view_count;
        public static final int view_pager = R.id.view_pager;
    }

    /**
     * Layouts.
     */
    public static final class LayoutRes {
        /**
         * The complex and simple series detail entries are separate layouts, so a view id is found
         * only if the inflated one declares it.
         */
        public static final int activity_course_res_play = R.layout.activity_course_res_play;
        public static final int activity_course_series_dtl_complex = R.layout.activity_course_series_dtl_complex;
        public static final int activity_course_series_dtl_simple = R.layout.activity_course_series_dtl_simple;
        public static final int activity_course_series_list = R.layout.activity_course_series_list;
    }

    /**
     * Strings.
     */
    public static final class StringRes {
        /**
         * String ids are resolved with getString, which picks the text for the current locale.
         */
        public static final int course_resource_count = R.string.course_resource_count;
        public static final int course_series_brief = R.string.course_series_brief;
        public static final int course_series_catalog = R.string.course_series_catalog;
        public static final int course_series_not_found = R.string.course_series_not_found;
        public static final int course_view_count = R.string.course_view_count;
    }
}
