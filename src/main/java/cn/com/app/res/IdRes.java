/*
 * Mirrors R.id entries under field names identical to the resource names, so screens can take view
 * ids from this class instead of R. Each field is set once at class initialisation, and photoImage
 * is the only mixed-case entry.
 */
package cn.com.app.res;

import com.retechcorp.aichinese.R;

/**
 * Resource ids of the app under the names these screens use; each field is the generated R value.
 */
public final class IdRes {

    public static final int appoint_count = R.id.appoint_count;
    public static final int appoint_layout = R.id.appoint_layout;
    public static final int banner = R.id.banner;
    public static final int course_list = R.id.course_list;
    public static final int greeting = R.id.greeting;
    public static final int institution_name = R.id.institution_name;
    public static final int lesson_header = R.id.lesson_header;
    public static final int lesson_list = R.id.lesson_list;
    public static final int lesson_more = R.id.lesson_more;
    public static final int main_container = R.id.main_container;
    public static final int photoImage = R.id.photoImage;
    public static final int preview_count = R.id.preview_count;
    public static final int preview_layout = R.id.preview_layout;
    public static final int refresh_layout = R.id.refresh_layout;
    public static final int scan = R.id.scan;
    /**
     * step_first, step_second and step_third are separate ids with no numeric order between them,
     * so code stepping through them needs its own list.
     */
    public static final int step_first = R.id.step_first;
    public static final int step_second = R.id.step_second;
    public static final int step_third = R.id.step_third;
    public static final int task_count = R.id.task_count;
    public static final int task_layout = R.id.task_layout;
    public static final int user_name = R.id.user_name;
}
