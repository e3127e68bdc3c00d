/*
 * Maps the names these screens use onto the app's generated R values, grouped by resource type, so
 * AppResourceIds.StringRes.cancel gives the same int as R.string.cancel. No field computes
 * anything: each is set once, when its nested class is initialised, and is never reassigned. Some
 * resources appear under two names in different groups, such as date_text in IdRes and id, or
 * default_avatar in DrawableRes and drawable. Equal right-hand sides always give equal ints. A
 * class that also uses cn.com.app.AppResourceIds must fully qualify one of them, since both share
 * the simple name.
 */
package cn.com.res;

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
         * Callers use the left-hand name, while the right side must match the resource file name,
         * which is snake case here: controlBarIn reads R.anim.control_bar_in. Renaming an
         * animation file therefore changes only the right-hand side.
         */
        public static final int controlBarIn = R.anim.control_bar_in;
        /**
         * controlBarIn and controlBarOut are separate animation resources. An id becomes a
         * runnable Animation only after AnimationUtils.loadAnimation with a Context.
         */
        public static final int controlBarOut = R.anim.control_bar_out;
        public static final int loading = R.anim.loading;
        public static final int lockButtonHint = R.anim.lock_button_hint;
    }

    /**
     * Flags.
     */
    public static final class BooleanResources {
        /**
         * These are boolean resource ids. Resources.getBoolean resolves them for the current
         * configuration, so the id stays fixed while the true or false it yields can differ
         * between resource qualifiers.
         */
        public static final int hide_japanese = R.bool.hide_japanese;
        public static final int show_charge_desc = R.bool.show_charge_desc;
    }

    /**
     * Colours.
     */
    public static final class ColorRes {
        /**
         * These are colour ids, not colour values. Resolve them with ContextCompat.getColor or
         * Resources.getColor before handing them to setTextColor or setBackgroundColor, which take
         * ARGB ints and would paint the id number itself.
         */
        public static final int about_us_status_bar = R.color.about_us_status_bar;
        public static final int accent = R.color.accent;
        public static final int circle_progress_background = R.color.circle_progress_background;
        public static final int circle_progress_foreground = R.color.circle_progress_foreground;
        public static final int divider = R.color.divider;
        public static final int highlight_text = R.color.highlight_text;
        public static final int learning_status_finished = R.color.learning_status_finished;
        public static final int learning_status_normal = R.color.learning_status_normal;
        /**
         * The lesson text colours cover finished, ongoing and upcoming, matching
         * bg_lesson_finished, bg_lesson_ongoing and bg_lesson_upcoming in DrawableRes. StringRes
         * has those three plus lesson_soon, which has no colour or background of its own in this
         * class.
         */
        public static final int lesson_finished_text = R.color.lesson_finished_text;
        public static final int lesson_ongoing_text = R.color.lesson_ongoing_text;
        public static final int lesson_upcoming_text = R.color.lesson_upcoming_text;
        public static final int line_focused = R.color.line_focused;
        public static final int line_normal = R.color.line_normal;
        /**
         * liveBackground, liveImContent, liveImUserName and liveMemberMsg keep the camel-case
         * names of their R entries. Colours are never renamed between left and right in this
         * group.
         */
        public static final int liveBackground = R.color.liveBackground;
        public static final int liveImContent = R.color.liveImContent;
        public static final int liveImUserName = R.color.liveImUserName;
        public static final int liveMemberMsg = R.color.liveMemberMsg;
        public static final int member_count_label = R.color.member_count_label;
        public static final int member_count_number = R.color.member_count_number;
        /**
         * The four reservation status colours match, suffix for suffix, the four bg_reserve_status
         * drawables and the four reserve_status strings. A new status needs an entry in all three
         * groups to have a colour, a background and a label.
         */
        public static final int reserve_status_other = R.color.reserve_status_other;
        public static final int reserve_status_passed = R.color.reserve_status_passed;
        public static final int reserve_status_refused = R.color.reserve_status_refused;
        public static final int reserve_status_unreviewed = R.color.reserve_status_unreviewed;
        /**
         * The schedule text colours cover five states: finished, ongoing, playback, soon and
         * upcoming. DrawableRes has backgrounds for the same five plus bg_schedule_work, and
         * StringRes has labels for four of them, without soon.
         */
        public static final int schedule_finished_text = R.color.schedule_finished_text;
        public static final int schedule_ongoing_text = R.color.schedule_ongoing_text;
        public static final int schedule_playback_text = R.color.schedule_playback_text;
        public static final int schedule_soon_text = R.color.schedule_soon_text;
        public static final int schedule_upcoming_text = R.color.schedule_upcoming_text;
        /**
         * send_disabled and send_enabled are separate colours. Changing a send button's colour
         * means resolving the other id, not changing the colour resource.
         */
        public static final int send_disabled = R.color.send_disabled;
        public static final int send_enabled = R.color.send_enabled;
        public static final int text_hint = R.color.text_hint;
        public static final int text_tab_normal = R.color.text_tab_normal;
        public static final int text_tab_selected = R.color.text_tab_selected;
    }

    /**
     * Dimensions.
     */
    public static final class DimenRes {
        /**
         * This is the only dimension id. Resources.getDimension returns it in pixels as a float
         * scaled for the screen density, and getDimensionPixelSize rounds that to a whole pixel
         * count.
         */
        public static final int liveCornerRadius = R.dimen.liveCornerRadius;
    }

    /**
     * Drawables.
     */
    public static final class DrawableRes {
        /**
         * Drawable ids go to setImageResource or setBackgroundResource, or to
         * ContextCompat.getDrawable when a Drawable object is needed. Each lookup goes through the
         * current configuration, so density-specific variants are picked by the resource system.
         */
        public static final int bg_lesson_finished = R.drawable.bg_lesson_finished;
        public static final int bg_lesson_ongoing = R.drawable.bg_lesson_ongoing;
        public static final int bg_lesson_upcoming = R.drawable.bg_lesson_upcoming;
        public static final int bg_reserve_status_other = R.drawable.bg_reserve_status_other;
        public static final int bg_reserve_status_passed = R.drawable.bg_reserve_status_passed;
        public static final int bg_reserve_status_refused = R.drawable.bg_reserve_status_refused;
        public static final int bg_reserve_status_unreviewed = R.drawable.bg_reserve_status_unreviewed;
        public static final int bg_schedule_finished = R.drawable.bg_schedule_finished;
        public static final int bg_schedule_ongoing = R.drawable.bg_schedule_ongoing;
        public static final int bg_schedule_playback = R.drawable.bg_schedule_playback;
        public static final int bg_schedule_soon = R.drawable.bg_schedule_soon;
        public static final int bg_schedule_upcoming = R.drawable.bg_schedule_upcoming;
        /**
         * bg_schedule_work has no matching schedule colour or string in this class, unlike the
         * other five schedule backgrounds.
         */
        public static final int bg_schedule_work = R.drawable.bg_schedule_work;
        /**
         * From here the group mixes two naming styles. countDownTimeout and the live, me, lock and
         * unlock fields are camel case on the left while their R names are snake case, e.g.
         * countDownTimeout is R.drawable.count_down_timeout.
         */
        public static final int countDownTimeout = R.drawable.count_down_timeout;
        public static final int cover_placeholder = R.drawable.cover_placeholder;
        /**
         * default_avatar is also listed in the nested drawable class and in
         * cn.com.app.AppResourceIds. All of them read R.drawable.default_avatar and so hold the
         * same int.
         */
        public static final int default_avatar = R.drawable.default_avatar;
        public static final int default_cover = R.drawable.default_cover;
        public static final int default_video_cover = R.drawable.default_video_cover;
        public static final int ic_action_ongoing = R.drawable.ic_action_ongoing;
        public static final int ic_add_audio = R.drawable.ic_add_audio;
        public static final int ic_add_image = R.drawable.ic_add_image;
        /**
         * ic_check_fail, ic_check_finished and ic_check_success are three separate icons. Nothing
         * here ties them to a state value, so the caller maps a result to an icon.
         */
        public static final int ic_check_fail = R.drawable.ic_check_fail;
        public static final int ic_check_finished = R.drawable.ic_check_finished;
        public static final int ic_check_success = R.drawable.ic_check_success;
        public static final int ic_checked = R.drawable.ic_checked;
        public static final int ic_live_notice = R.drawable.ic_live_notice;
        /**
         * ic_message_type_1 and ic_message_type_default are the only message type icons listed, so
         * a caller choosing by type has just these two ids to pick from.
         */
        public static final int ic_message_type_1 = R.drawable.ic_message_type_1;
        public static final int ic_message_type_default = R.drawable.ic_message_type_default;
        public static final int ic_ongoing_title = R.drawable.ic_ongoing_title;
        /**
         * ic_password_hidden and ic_password_visible are two drawables. A visibility toggle sets
         * one id or the other rather than altering a single drawable.
         */
        public static final int ic_password_hidden = R.drawable.ic_password_hidden;
        public static final int ic_password_visible = R.drawable.ic_password_visible;
        public static final int ic_share = R.drawable.ic_share;
        public static final int ic_unchecked = R.drawable.ic_unchecked;
        public static final int image_placeholder = R.drawable.image_placeholder;
        public static final int liveIndicatorDone = R.drawable.live_indicator_done;
        public static final int liveIndicatorIdle = R.drawable.live_indicator_idle;
        /**
         * The pending, result and type icons come in numbered sets of four, 0 to 3, under both the
         * live and me prefixes. They are separate R fields, and nothing here arranges their values
         * so that a number can be added to the first. Code that picks one by number needs its own
         * array or switch.
         */
        public static final int livePendingIcon0 = R.drawable.live_pending_icon0;
        public static final int livePendingIcon1 = R.drawable.live_pending_icon1;
        public static final int livePendingIcon2 = R.drawable.live_pending_icon2;
        public static final int livePendingIcon3 = R.drawable.live_pending_icon3;
        public static final int liveResultIcon0 = R.drawable.live_result_icon0;
        public static final int liveResultIcon1 = R.drawable.live_result_icon1;
        public static final int liveResultIcon2 = R.drawable.live_result_icon2;
        public static final int liveResultIcon3 = R.drawable.live_result_icon3;
        /**
         * liveStatusFail and liveStatusSuccess are the two outcome icons of the live set, and
         * meStatusFail and meStatusSuccess below mirror them.
         */
        public static final int liveStatusFail = R.drawable.live_status_fail;
        public static final int liveStatusSuccess = R.drawable.live_status_success;
        public static final int liveTypeIcon0 = R.drawable.live_type_icon0;
        public static final int liveTypeIcon1 = R.drawable.live_type_icon1;
        public static final int liveTypeIcon2 = R.drawable.live_type_icon2;
        public static final int liveTypeIcon3 = R.drawable.live_type_icon3;
        public static final int lockIcon = R.drawable.lock_icon;
        /**
         * The me icons repeat the live layout: four pending, four result, and a fail and success
         * pair. Each field is spelled in camel case over a snake-case file name.
         */
        public static final int mePendingIcon0 = R.drawable.me_pending_icon0;
        public static final int mePendingIcon1 = R.drawable.me_pending_icon1;
        public static final int mePendingIcon2 = R.drawable.me_pending_icon2;
        public static final int mePendingIcon3 = R.drawable.me_pending_icon3;
        public static final int meResultIcon0 = R.drawable.me_result_icon0;
        public static final int meResultIcon1 = R.drawable.me_result_icon1;
        public static final int meResultIcon2 = R.drawable.me_result_icon2;
        public static final int meResultIcon3 = R.drawable.me_result_icon3;
        public static final int meStatusFail = R.drawable.me_status_fail;
        public static final int meStatusSuccess = R.drawable.me_status_success;
        /**
         * photo_placeholder reads the same R entry as photoPlaceholder in
         * cn.com.app.res.DrawableRes, so both names give one int.
         */
        public static final int photo_placeholder = R.drawable.photo_placeholder;
        public static final int teacher_avatar_placeholder = R.drawable.teacher_avatar_placeholder;
        public static final int unlockIcon = R.drawable.unlock_icon;
    }

    /**
     * Ids.
     */
    public static final class IdRes {
        /**
         * These are view ids for findViewById. An id only finds a view inside a hierarchy inflated
         * from a layout that declares it, and elsewhere the lookup returns null. Listing an id in
         * this shared table does not make it present in every layout.
         */
        public static final int account_hint = R.id.account_hint;
        public static final int account_underline = R.id.account_underline;
        public static final int agreement_text = R.id.agreement_text;
        public static final int album_layout = R.id.album_layout;
        public static final int album_text = R.id.album_text;
        public static final int back_button = R.id.back_button;
        public static final int barcode_scanner = R.id.barcode_scanner;
        /**
         * Names mix styles, such as bottomBar and btn_login, because each left-hand name copies
         * its R.id entry exactly. Unlike the drawables, view ids are never renamed between left
         * and right in this group.
         */
        public static final int bottomBar = R.id.bottomBar;
        public static final int btn_clear_account = R.id.btn_clear_account;
        public static final int btn_confirm = R.id.btn_confirm;
        public static final int btn_login = R.id.btn_login;
        public static final int btn_password_toggle = R.id.btn_password_toggle;
        public static final int btn_phone_lookup = R.id.btn_phone_lookup;
        public static final int btn_register = R.id.btn_register;
        public static final int btn_submit = R.id.btn_submit;
        public static final int btn_to_task = R.id.btn_to_task;
        public static final int btn_upgrade = R.id.btn_upgrade;
        public static final int cameraButton = R.id.cameraButton;
        public static final int checkingLayout = R.id.checkingLayout;
        public static final int circle_progress = R.id.circle_progress;
        public static final int closeButton = R.id.closeButton;
        public static final int container = R.id.container;
        public static final int contentContainer = R.id.contentContainer;
        public static final int controlBar = R.id.controlBar;
        public static final int count_text = R.id.count_text;
        public static final int countDownText = R.id.countDownText;
        /**
         * cover_image, name_text, player_view and web_view also appear in
         * cn.com.app.AppResourceIds.IdRes, and date_text and time_text appear in the nested id
         * class below. All use the same R.id entries, so the ints are equal wherever they are
         * read.
         */
        public static final int cover_image = R.id.cover_image;
        public static final int date_text = R.id.date_text;
        public static final int delete_button = R.id.delete_button;
        public static final int divider = R.id.divider;
        public static final int edit_account = R.id.edit_account;
        public static final int edit_password = R.id.edit_password;
        public static final int edit_phone = R.id.edit_phone;
        /**
         * error_layout, errorText and errorView are unrelated ids despite the shared prefix. A
         * difference in case or underscores always gives a different R.id entry.
         */
        public static final int error_layout = R.id.error_layout;
        public static final int errorText = R.id.errorText;
        public static final int errorView = R.id.errorView;
        public static final int et_code = R.id.et_code;
        public static final int et_content = R.id.et_content;
        public static final int et_email = R.id.et_email;
        public static final int exitButton = R.id.exitButton;
        public static final int extra_view = R.id.extra_view;
        public static final int flash_layout = R.id.flash_layout;
        public static final int flash_text = R.id.flash_text;
        public static final int forgot_password = R.id.forgot_password;
        public static final int fullScreenButton = R.id.fullScreenButton;
        public static final int fullScreenHolder = R.id.fullScreenHolder;
        public static final int h5View = R.id.h5View;
        public static final int handButton = R.id.handButton;
        public static final int header_layout = R.id.header_layout;
        public static final int hint_text = R.id.hint_text;
        public static final int icon = R.id.icon;
        public static final int indicatorIcon = R.id.indicatorIcon;
        public static final int input_edit = R.id.input_edit;
        public static final int input_layout = R.id.input_layout;
        public static final int item_audio = R.id.item_audio;
        public static final int item_camera = R.id.item_camera;
        public static final int item_network = R.id.item_network;
        public static final int item_speaker = R.id.item_speaker;
        public static final int itemText = R.id.itemText;
        public static final int iv_action = R.id.iv_action;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_cover = R.id.iv_cover;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_label = R.id.iv_label;
        public static final int iv_start_record = R.id.iv_start_record;
        public static final int iv_status = R.id.iv_status;
        public static final int iv_stop_record = R.id.iv_stop_record;
        public static final int iv_teacher_avatar = R.id.iv_teacher_avatar;
        public static final int label = R.id.label;
        public static final int landCtrlView = R.id.landCtrlView;
        public static final int layout_action = R.id.layout_action;
        public static final int layout_answer = R.id.layout_answer;
        public static final int layout_bottom = R.id.layout_bottom;
        public static final int layout_comment = R.id.layout_comment;
        public static final int layout_email_form = R.id.layout_email_form;
        public static final int layout_next = R.id.layout_next;
        public static final int layout_no_comment = R.id.layout_no_comment;
        public static final int layout_phone_form = R.id.layout_phone_form;
        public static final int layout_prev = R.id.layout_prev;
        public static final int layout_remember_password = R.id.layout_remember_password;
        public static final int layout_review = R.id.layout_review;
        public static final int layout_summary = R.id.layout_summary;
        public static final int layout_work = R.id.layout_work;
        /**
         * liveLoadingIcon, livePendingIcon, liveRepairText, liveResultIcon and liveTypeIcon are
         * view ids, not images. The pictures shown in them are the numbered drawables such as
         * livePendingIcon0, which share the prefix but are a different R type with different
         * values.
         */
        public static final int liveLoadingIcon = R.id.liveLoadingIcon;
        public static final int livePendingIcon = R.id.livePendingIcon;
        public static final int liveRepairText = R.id.liveRepairText;
        public static final int liveResultIcon = R.id.liveResultIcon;
        public static final int liveTypeIcon = R.id.liveTypeIcon;
        public static final int load_fail_layout = R.id.load_fail_layout;
        public static final int loadingView = R.id.loadingView;
        public static final int lockButton = R.id.lockButton;
        public static final int mainVideoLayout = R.id.mainVideoLayout;
        public static final int mainVideoView = R.id.mainVideoView;
        /**
         * The me view ids mirror the live ones. Like them, meResultIcon here is an R.id and bears
         * no numeric relation to meResultIcon0 in DrawableRes.
         */
        public static final int meLoadingIcon = R.id.meLoadingIcon;
        public static final int mePendingIcon = R.id.mePendingIcon;
        public static final int meRepairText = R.id.meRepairText;
        public static final int meResultIcon = R.id.meResultIcon;
        public static final int message_content = R.id.message_content;
        public static final int message_time = R.id.message_time;
        public static final int message_title = R.id.message_title;
        public static final int message_type_icon = R.id.message_type_icon;
        public static final int message_unread_dot = R.id.message_unread_dot;
        public static final int micButton = R.id.micButton;
        public static final int msgContainer = R.id.msgContainer;
        public static final int msgView = R.id.msgView;
        public static final int name_text = R.id.name_text;
        public static final int new_message_tip = R.id.new_message_tip;
        public static final int normalIcon = R.id.normalIcon;
        public static final int not_found_layout = R.id.not_found_layout;
        public static final int orientationButton = R.id.orientationButton;
        public static final int password_hint = R.id.password_hint;
        public static final int password_underline = R.id.password_underline;
        public static final int pdf_view = R.id.pdf_view;
        public static final int phone_lookup_icon = R.id.phone_lookup_icon;
        public static final int phone_underline = R.id.phone_underline;
        public static final int photo_image = R.id.photo_image;
        public static final int playback_player_view = R.id.playback_player_view;
        public static final int player_view = R.id.player_view;
        public static final int playerContainer = R.id.playerContainer;
        public static final int popup_arrow = R.id.popup_arrow;
        public static final int popup_container = R.id.popup_container;
        public static final int portCtrlView = R.id.portCtrlView;
        public static final int primaryPanel = R.id.primaryPanel;
        public static final int privacy_icon = R.id.privacy_icon;
        /**
         * recycler_view and recyclerView are two different R.id entries with different values, so
         * a layout that declares one cannot be searched with the other. web_view and webView at
         * the end of this group follow the same rule.
         */
        public static final int recycler_view = R.id.recycler_view;
        public static final int recyclerView = R.id.recyclerView;
        public static final int refresh_layout = R.id.refresh_layout;
        public static final int remember_password_icon = R.id.remember_password_icon;
        public static final int reserve_time_text = R.id.reserve_time_text;
        public static final int rl_back = R.id.rl_back;
        public static final int rl_selected = R.id.rl_selected;
        public static final int rv_avatar = R.id.rv_avatar;
        public static final int rv_code = R.id.rv_code;
        public static final int secondaryPanel = R.id.secondaryPanel;
        public static final int send_button = R.id.send_button;
        public static final int stageVideoView = R.id.stageVideoView;
        public static final int star_view = R.id.star_view;
        public static final int status_text = R.id.status_text;
        public static final int statusIcon = R.id.statusIcon;
        /**
         * The email and phone tabs each have three ids (the tab, its text and its indicator), kept
         * apart from the layout_email_form and layout_phone_form containers above.
         */
        public static final int tab_email = R.id.tab_email;
        public static final int tab_email_indicator = R.id.tab_email_indicator;
        public static final int tab_email_text = R.id.tab_email_text;
        public static final int tab_layout = R.id.tab_layout;
        public static final int tab_phone = R.id.tab_phone;
        public static final int tab_phone_indicator = R.id.tab_phone_indicator;
        public static final int tab_phone_text = R.id.tab_phone_text;
        public static final int textureView = R.id.textureView;
        public static final int time_text = R.id.time_text;
        public static final int timeoutIcon = R.id.timeoutIcon;
        public static final int title_bar = R.id.title_bar;
        public static final int titleText = R.id.titleText;
        public static final int toast_layout = R.id.toast_layout;
        public static final int topBar = R.id.topBar;
        public static final int trophyView = R.id.trophyView;
        public static final int tv_average = R.id.tv_average;
        public static final int tv_bind_hint = R.id.tv_bind_hint;
        public static final int tv_bind_tip = R.id.tv_bind_tip;
        public static final int tv_charge = R.id.tv_charge;
        public static final int tv_comment = R.id.tv_comment;
        public static final int tv_correct = R.id.tv_correct;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_grade = R.id.tv_grade;
        public static final int tv_hotline = R.id.tv_hotline;
        public static final int tv_index = R.id.tv_index;
        public static final int tv_label = R.id.tv_label;
        public static final int tv_latest_version = R.id.tv_latest_version;
        public static final int tv_lesson_status = R.id.tv_lesson_status;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_next = R.id.tv_next;
        public static final int tv_privacy_policy = R.id.tv_privacy_policy;
        public static final int tv_record_duration = R.id.tv_record_duration;
        public static final int tv_schedule_status = R.id.tv_schedule_status;
        public static final int tv_score = R.id.tv_score;
        public static final int tv_status = R.id.tv_status;
        public static final int tv_teacher = R.id.tv_teacher;
        public static final int tv_teacher_name = R.id.tv_teacher_name;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_type = R.id.tv_type;
        public static final int tv_user_agreement = R.id.tv_user_agreement;
        public static final int tv_version = R.id.tv_version;
        public static final int tv_view_count = R.id.tv_view_count;
        public static final int tv_wrong = R.id.tv_wrong;
        /**
         * upgrade_close, upgrade_ignore and upgrade_update are separate ids, so each of these
         * views is looked up, and given a listener, on its own.
         */
        public static final int upgrade_close = R.id.upgrade_close;
        public static final int upgrade_description = R.id.upgrade_description;
        public static final int upgrade_ignore = R.id.upgrade_ignore;
        public static final int upgrade_update = R.id.upgrade_update;
        public static final int upgrade_version_name = R.id.upgrade_version_name;
        public static final int video_cover_image = R.id.video_cover_image;
        public static final int video_player = R.id.video_player;
        public static final int video_player_view = R.id.video_player_view;
        public static final int view_cross_day = R.id.view_cross_day;
        public static final int view_divider = R.id.view_divider;
        public static final int view_line = R.id.view_line;
        public static final int view_pager = R.id.view_pager;
        public static final int volumeBar = R.id.volumeBar;
        public static final int volumeButton = R.id.volumeButton;
        public static final int web_back = R.id.web_back;
        public static final int web_title = R.id.web_title;
        public static final int web_view = R.id.web_view;
        public static final int webView = R.id.webView;
    }

    /**
     * Drawables.
     */
    public static final class LabelRes {
        /**
         * Despite the class name these are R.drawable values, not a separate resource type, so
         * they go to setBackgroundResource or setImageResource like any other drawable id. Six
         * colour variants are listed, and nothing here maps a label kind to one of them.
         */
        public static final int label_dark_blue = R.drawable.label_dark_blue;
        public static final int label_gold = R.drawable.label_gold;
        public static final int label_green = R.drawable.label_green;
        public static final int label_light_blue = R.drawable.label_light_blue;
        public static final int label_red = R.drawable.label_red;
        public static final int label_yellow_green = R.drawable.label_yellow_green;
    }

    /**
     * Layouts.
     */
    public static final class LayoutRes {
        /**
         * These are layout ids for LayoutInflater.inflate or setContentView. Each inflate call
         * builds a new view tree from the layout, and the ids in IdRes then resolve inside that
         * tree.
         */
        public static final int activity_about_us = R.layout.activity_about_us;
        public static final int activity_banner_details = R.layout.activity_banner_details;
        public static final int activity_base_pdf = R.layout.activity_base_pdf;
        public static final int activity_base_video = R.layout.activity_base_video;
        public static final int activity_bind_email = R.layout.activity_bind_email;
        public static final int activity_change_avatar = R.layout.activity_change_avatar;
        public static final int activity_course_playback = R.layout.activity_course_playback;
        public static final int activity_live_device_check = R.layout.activity_live_device_check;
        public static final int activity_login = R.layout.activity_login;
        public static final int activity_noact_live_xy = R.layout.activity_noact_live_xy;
        public static final int activity_noact_live_zg = R.layout.activity_noact_live_zg;
        public static final int activity_qr_scan = R.layout.activity_qr_scan;
        public static final int activity_task_details = R.layout.activity_task_details;
        public static final int activity_task_list = R.layout.activity_task_list;
        public static final int activity_task_result = R.layout.activity_task_result;
        public static final int activity_web_view = R.layout.activity_web_view;
        /**
         * cmtAudioPlayerView and the other camel-case fields here map to snake-case layout files,
         * e.g. gridListItem is R.layout.grid_list_item. The remaining layout fields keep the file
         * name unchanged.
         */
        public static final int cmtAudioPlayerView = R.layout.cmt_audio_player_view;
        public static final int dialog_live_device_check = R.layout.dialog_live_device_check;
        /**
         * dialog_upgrade is the same R.layout entry as cn.com.app.res.LayoutRes.dialog_upgrade.
         */
        public static final int dialog_upgrade = R.layout.dialog_upgrade;
        public static final int fragment_live_im = R.layout.fragment_live_im;
        public static final int fragment_live_member = R.layout.fragment_live_member;
        public static final int gridListItem = R.layout.grid_list_item;
        public static final int gridListView = R.layout.grid_list_view;
        public static final int inhomoListView = R.layout.inhomo_list_view;
        /**
         * The field name on the left is free, but the right side must match the layout file name
         * letter for letter. Otherwise R has no such field and the build fails.
         */
        public static final int item_appoint_lession = R.layout.item_appoint_lession;
        public static final int item_avatar = R.layout.item_avatar;
        public static final int item_course_cover = R.layout.item_course_cover;
        public static final int item_course_res = R.layout.item_course_res;
        public static final int item_course_res_card = R.layout.item_course_res_card;
        public static final int item_course_series_cover = R.layout.item_course_series_cover;
        public static final int item_course_series_search = R.layout.item_course_series_search;
        public static final int item_language = R.layout.item_language;
        public static final int item_lesson = R.layout.item_lesson;
        public static final int item_message = R.layout.item_message;
        public static final int item_photo = R.layout.item_photo;
        public static final int item_photo_opt = R.layout.item_photo_opt;
        public static final int item_schedule = R.layout.item_schedule;
        public static final int itemLiveMsg = R.layout.item_live_msg;
        public static final int itemLiveUser = R.layout.item_live_user;
        public static final int liveControlBar = R.layout.live_control_bar;
        public static final int liveCountDownView = R.layout.live_count_down_view;
        public static final int liveDeviceCheckItem = R.layout.live_device_check_item;
        public static final int liveH5View = R.layout.live_h5_view;
        public static final int liveMainView = R.layout.live_main_view;
        public static final int liveThumbLocalView = R.layout.live_thumb_local_view;
        public static final int meDeviceCheckItem = R.layout.me_device_check_item;
        public static final int noact_live_xy_player_view = R.layout.noact_live_xy_player_view;
        public static final int playback_video_player_view = R.layout.playback_video_player_view;
        public static final int popup_arrow = R.layout.popup_arrow;
        public static final int single_video_player_view = R.layout.single_video_player_view;
        public static final int view_lng_edit_text = R.layout.view_lng_edit_text;
        public static final int view_simple_audio_record = R.layout.view_simple_audio_record;
        public static final int view_verify_code = R.layout.view_verify_code;
        public static final int viewLiveCtrlLand = R.layout.view_live_ctrl_land;
        public static final int viewLiveCtrlPort = R.layout.view_live_ctrl_port;
        public static final int viewLiveMsg = R.layout.view_live_msg;
        public static final int viewLivePlayerWrapper = R.layout.view_live_player_wrapper;
    }

    /**
     * Strings.
     */
    public static final class StringRes {
        /**
         * These are string ids. Context.getString resolves them against the current locale's
         * values, so one id can give different text per language. The int itself is not text, and
         * concatenating it into a string yields only digits.
         */
        public static final int about_us = R.string.about_us;
        public static final int account_already_bound = R.string.account_already_bound;
        public static final int account_empty = R.string.account_empty;
        public static final int account_not_found = R.string.account_not_found;
        public static final int add_audio = R.string.add_audio;
        public static final int add_image = R.string.add_image;
        public static final int agreement_not_checked = R.string.agreement_not_checked;
        /**
         * These base URL entries are ordinary string resources. They are read with getString and,
         * like any string, can differ per resource qualifier.
         */
        public static final int api_base_url = R.string.api_base_url;
        public static final int app_code = R.string.app_code;
        public static final int app_title = R.string.app_title;
        public static final int avatar_base_url = R.string.avatar_base_url;
        public static final int bind_confirm = R.string.bind_confirm;
        public static final int bind_email_change_hint = R.string.bind_email_change_hint;
        public static final int bind_email_current_prefix = R.string.bind_email_current_prefix;
        public static final int bind_email_unbound_hint = R.string.bind_email_unbound_hint;
        public static final int bind_email_unbound_tip = R.string.bind_email_unbound_tip;
        public static final int cancel = R.string.cancel;
        public static final int charge_free = R.string.charge_free;
        public static final int charge_other = R.string.charge_other;
        /**
         * checkTypeTitle0 to checkTypeTitle3 are four separate titles, numbered like the live and
         * me icon sets in DrawableRes. Choosing one by number needs an explicit mapping, since
         * nothing here lines the ids up for arithmetic.
         */
        public static final int checkTypeTitle0 = R.string.checkTypeTitle0;
        public static final int checkTypeTitle1 = R.string.checkTypeTitle1;
        public static final int checkTypeTitle2 = R.string.checkTypeTitle2;
        public static final int checkTypeTitle3 = R.string.checkTypeTitle3;
        public static final int confirm = R.string.confirm;
        public static final int default_image_name = R.string.default_image_name;
        public static final int default_teacher_name = R.string.default_teacher_name;
        public static final int dialog_confirm = R.string.dialog_confirm;
        public static final int dialog_title = R.string.dialog_title;
        public static final int download_failed = R.string.download_failed;
        public static final int downloading_title = R.string.downloading_title;
        public static final int exitConfirm = R.string.exitConfirm;
        public static final int hotline_tips = R.string.hotline_tips;
        public static final int kickout = R.string.kickout;
        public static final int learning_finished = R.string.learning_finished;
        public static final int learning_not_started = R.string.learning_not_started;
        /**
         * Format strings such as this one take their values through getString(id, args...), which
         * fills placeholders by String.format rules. Passing fewer arguments than the string's
         * placeholders need throws at run time.
         */
        public static final int learning_progress_format = R.string.learning_progress_format;
        public static final int lesson_date_format = R.string.lesson_date_format;
        public static final int lesson_finished = R.string.lesson_finished;
        public static final int lesson_ongoing = R.string.lesson_ongoing;
        public static final int lesson_soon = R.string.lesson_soon;
        public static final int lesson_upcoming = R.string.lesson_upcoming;
        /**
         * live_member_count_prefix and live_member_count_suffix are separate strings, so the
         * caller joins a count shown between them, unlike the single-string format entries.
         */
        public static final int live_member_count_prefix = R.string.live_member_count_prefix;
        public static final int live_member_count_suffix = R.string.live_member_count_suffix;
        public static final int live_member_joined = R.string.live_member_joined;
        public static final int live_message_empty = R.string.live_message_empty;
        public static final int live_message_send_failed = R.string.live_message_send_failed;
        public static final int live_message_too_long = R.string.live_message_too_long;
        public static final int live_new_message = R.string.live_new_message;
        public static final int live_notice_content = R.string.live_notice_content;
        public static final int live_notice_title = R.string.live_notice_title;
        public static final int live_sdk_init_failed = R.string.live_sdk_init_failed;
        public static final int live_tab_chat = R.string.live_tab_chat;
        public static final int live_tab_members = R.string.live_tab_members;
        public static final int liveLoginFailedTip = R.string.liveLoginFailedTip;
        public static final int liveRoomErrorTip = R.string.liveRoomErrorTip;
        public static final int login_label = R.string.login_label;
        public static final int logout_label = R.string.logout_label;
        public static final int no_network = R.string.no_network;
        public static final int no_permission = R.string.no_permission;
        public static final int open_market_failed = R.string.open_market_failed;
        public static final int other_base_url = R.string.other_base_url;
        public static final int password_empty = R.string.password_empty;
        public static final int phone_empty = R.string.phone_empty;
        public static final int phone_invalid = R.string.phone_invalid;
        public static final int phone_not_registered = R.string.phone_not_registered;
        public static final int privacy_label = R.string.privacy_label;
        public static final int privacy_policy = R.string.privacy_policy;
        public static final int register_label = R.string.register_label;
        /**
         * The four reserve_status labels line up with the reserve_status colours and
         * bg_reserve_status drawables of the same suffix.
         */
        public static final int reserve_status_other = R.string.reserve_status_other;
        public static final int reserve_status_passed = R.string.reserve_status_passed;
        public static final int reserve_status_refused = R.string.reserve_status_refused;
        public static final int reserve_status_unreviewed = R.string.reserve_status_unreviewed;
        public static final int reserve_stop_time_label = R.string.reserve_stop_time_label;
        public static final int scan_code_invalid = R.string.scan_code_invalid;
        public static final int scan_no_result = R.string.scan_no_result;
        /**
         * Schedule labels exist for finished, ongoing, playback and upcoming. The soon schedule
         * state has a colour and a background in this class but no schedule string.
         */
        public static final int schedule_finished = R.string.schedule_finished;
        public static final int schedule_ongoing = R.string.schedule_ongoing;
        public static final int schedule_playback = R.string.schedule_playback;
        public static final int schedule_upcoming = R.string.schedule_upcoming;
        public static final int series_type_label = R.string.series_type_label;
        /**
         * server_connect_error, server_other_error and server_response_parse_error are distinct
         * messages. Nothing here decides which failure gets which message.
         */
        public static final int server_connect_error = R.string.server_connect_error;
        public static final int server_other_error = R.string.server_other_error;
        public static final int server_response_parse_error = R.string.server_response_parse_error;
        public static final int share_file_failed = R.string.share_file_failed;
        public static final int storage_permission_denied = R.string.storage_permission_denied;
        public static final int task_dialog_title = R.string.task_dialog_title;
        public static final int task_finish = R.string.task_finish;
        /**
         * task_grade_1 to task_grade_5 are numbered from one, unlike the zero-based checkTypeTitle
         * set. A caller mapping a grade to a label therefore cannot reuse a zero-based index
         * unchanged.
         */
        public static final int task_grade_1 = R.string.task_grade_1;
        public static final int task_grade_2 = R.string.task_grade_2;
        public static final int task_grade_3 = R.string.task_grade_3;
        public static final int task_grade_4 = R.string.task_grade_4;
        public static final int task_grade_5 = R.string.task_grade_5;
        public static final int task_list_empty = R.string.task_list_empty;
        public static final int task_next_question = R.string.task_next_question;
        public static final int task_submit = R.string.task_submit;
        public static final int task_submit_confirm = R.string.task_submit_confirm;
        public static final int task_submit_success = R.string.task_submit_success;
        public static final int task_unanswered_count = R.string.task_unanswered_count;
        public static final int umeng_app_key = R.string.umeng_app_key;
        public static final int update_label = R.string.update_label;
        public static final int upgrade_version_format = R.string.upgrade_version_format;
        public static final int upload_failed = R.string.upload_failed;
        public static final int user_agreement = R.string.user_agreement;
        public static final int version_format = R.string.version_format;
        public static final int view_count_format = R.string.view_count_format;
    }

    /**
     * Styles.
     */
    public static final class StyleRes {
        /**
         * This is a style id. It is passed where a theme resource is accepted, such as a Dialog
         * constructor, and attributes it does not set come from its parent style.
         */
        public static final int DialogTheme = R.style.DialogTheme;
    }

    /**
     * Styleables and their indexes.
     */
    public static final class StyleableRes {
        /**
         * Each int[] lists the attribute ids of one styleable and is the same array object as the
         * R field, not a copy. obtainStyledAttributes(attrs, CircleProgressView) returns a
         * TypedArray in that order, and an index selects one slot, e.g.
         * getDimension(CircleProgressView_strokeWidth, 0f). The TypedArray is then recycled.
         */
        public static final int[] CircleProgressView = R.styleable.CircleProgressView;
        public static final int CircleProgressView_backgroundColor = R.styleable.CircleProgressView_backgroundColor;
        public static final int CircleProgressView_progressColor = R.styleable.CircleProgressView_progressColor;
        public static final int CircleProgressView_strokeWidth = R.styleable.CircleProgressView_strokeWidth;
        /**
         * An index is valid only against its own array. Using LngEditText_hint on a TypedArray
         * obtained for CircleProgressView reads whatever attribute sits at that slot, or falls out
         * of range.
         */
        public static final int[] LngEditText = R.styleable.LngEditText;
        public static final int LngEditText_hint = R.styleable.LngEditText_hint;
        public static final int LngEditText_icon = R.styleable.LngEditText_icon;
        public static final int LngEditText_iconSize = R.styleable.LngEditText_iconSize;
        public static final int LngEditText_label = R.styleable.LngEditText_label;
        /**
         * photo_grid_view is a different styleable from photoGridView in
         * cn.com.app.res.StyleableRes, with its own attributes: spacing and span_count here,
         * spacing and columnCount there. Their indexes do not mix.
         */
        public static final int[] photo_grid_view = R.styleable.photo_grid_view;
        public static final int photo_grid_view_spacing = R.styleable.photo_grid_view_spacing;
        public static final int photo_grid_view_span_count = R.styleable.photo_grid_view_span_count;
        public static final int[] radioLayout = R.styleable.radioLayout;
        /**
         * radioLayoutHeightToWidth drops the underscore of R.styleable.radioLayout_heightToWidth.
         * It is the position of heightToWidth within radioLayout and is meaningful only against
         * the radioLayout array.
         */
        public static final int radioLayoutHeightToWidth = R.styleable.radioLayout_heightToWidth;
        public static final int[] TriangleView = R.styleable.TriangleView;
        public static final int TriangleView_direction = R.styleable.TriangleView_direction;
    }

    /**
     * Colours.
     */
    public static final class color {
        /**
         * The lower-case nested classes add to resource types that already have a Res class. color
         * holds only the two preview button colours, and neither of them is in ColorRes.
         */
        public static final int preview_button_active = R.color.preview_button_active;
        public static final int preview_button_inactive = R.color.preview_button_inactive;
    }

    /**
     * Drawables.
     */
    public static final class drawable {
        /**
         * The active and inactive preview button states each have a colour, a background drawable
         * and a string, spread across color, drawable and string, and they line up by suffix.
         */
        public static final int bg_preview_button_active = R.drawable.bg_preview_button_active;
        public static final int bg_preview_button_inactive = R.drawable.bg_preview_button_inactive;
        /**
         * This is the same R.drawable.default_avatar as DrawableRes.default_avatar above, so the
         * two fields are equal.
         */
        public static final int default_avatar = R.drawable.default_avatar;
        /**
         * ic_file_audio through ic_file_word are nine file-type icons, ic_file_other among them.
         * Nothing here maps a file type to an icon.
         */
        public static final int ic_file_audio = R.drawable.ic_file_audio;
        public static final int ic_file_excel = R.drawable.ic_file_excel;
        public static final int ic_file_h5 = R.drawable.ic_file_h5;
        public static final int ic_file_image = R.drawable.ic_file_image;
        public static final int ic_file_other = R.drawable.ic_file_other;
        public static final int ic_file_pdf = R.drawable.ic_file_pdf;
        public static final int ic_file_ppt = R.drawable.ic_file_ppt;
        public static final int ic_file_video = R.drawable.ic_file_video;
        public static final int ic_file_word = R.drawable.ic_file_word;
    }

    /**
     * Ids.
     */
    public static final class id {
        /**
         * This is a second group of R.id values. date_text and time_text repeat IdRes fields on
         * the same R entries, while the rest appear only here.
         */
        public static final int action_button = R.id.action_button;
        public static final int badge = R.id.badge;
        public static final int date_header = R.id.date_header;
        public static final int date_text = R.id.date_text;
        public static final int lesson_name = R.id.lesson_name;
        public static final int preview_mark = R.id.preview_mark;
        public static final int res_icon = R.id.res_icon;
        public static final int res_name = R.id.res_name;
        public static final int teacher_avatar = R.id.teacher_avatar;
        public static final int teacher_name = R.id.teacher_name;
        public static final int time_text = R.id.time_text;
    }

    /**
     * Layouts.
     */
    public static final class layout {
        /**
         * item_preview and item_preview_res are listed only in this lower-case layout class, not
         * in LayoutRes.
         */
        public static final int item_preview = R.layout.item_preview;
        public static final int item_preview_res = R.layout.item_preview_res;
    }

    /**
     * Strings.
     */
    public static final class string {
        /**
         * default_teacher_name equals StringRes.default_teacher_name. preview_button_active and
         * preview_button_inactive share their names with the color entries, but they are strings,
         * so their ints differ.
         */
        public static final int default_teacher_name = R.string.default_teacher_name;
        public static final int preview_button_active = R.string.preview_button_active;
        public static final int preview_button_inactive = R.string.preview_button_inactive;
    }
}
