/*
 * Re-exports a larger set of generated R values as public fields grouped by resource type:
 * animations, bools, colours, dimensions, drawables, ids, integers, layouts, strings and
 * styleables. Colours, ids, layouts and strings are each split across two nested classes (Color
 * and ColorRes, Id and IdRes, Layout and LayoutRes, StringRes and Text), so a caller must name the
 * class that declares the field it wants. There are no methods. Every int field equals its R
 * value, and the int[] styleable fields refer to the same arrays R holds. A class with the same
 * simple name in package cn.com.resource has different members, so the import decides which fields
 * resolve.
 */
package cn.com.resources;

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
         * Animation ids for AnimationUtils.loadAnimation or any API that takes an R.anim id; each
         * of the three names a separate R.anim entry.
         */
        public static final int answer_result_anim = R.anim.answer_result_anim;
        public static final int result_right = R.anim.result_right;
        public static final int result_wrong = R.anim.result_wrong;
    }

    /**
     * Flags.
     */
    public static final class BooleanResources {
        /**
         * These are ids of bool resources, read with Resources.getBoolean. Bool values can be
         * overridden per configuration qualifier, so the value behind largeScreen or tablet may
         * differ between devices while the id stays the same.
         */
        public static final int app_flag = R.bool.app_flag;
        public static final int largeScreen = R.bool.largeScreen;
        public static final int tablet = R.bool.tablet;
    }

    /**
     * Colours.
     */
    public static final class Color {
        /**
         * Color holds only the two divider colours. Every other colour id lives in ColorRes, so a
         * name resolves only through the class that declares it.
         */
        public static final int divider_default = R.color.divider_default;
        public static final int divider_section = R.color.divider_section;
    }

    /**
     * Colours.
     */
    public static final class ColorRes {
        /**
         * A colour id must be resolved, for example with ContextCompat.getColor, before it is used
         * as an ARGB value. Passing the id straight to setTextColor would paint with the id number
         * rather than the colour.
         */
        public static final int line_focused = R.color.line_focused;
        public static final int line_normal = R.color.line_normal;
        public static final int option_text_normal = R.color.option_text_normal;
        public static final int option_text_selected = R.color.option_text_selected;
        public static final int status_bar = R.color.status_bar;
        public static final int status_bar_bg = R.color.status_bar_bg;
        /**
         * The three task status colours, finished, unfinished and other, share their suffixes with
         * the three bg_status drawables and the three task_status strings. Editing one set leaves
         * the matching entries in the other two untouched.
         */
        public static final int task_status_finished = R.color.task_status_finished;
        public static final int task_status_other = R.color.task_status_other;
        public static final int task_status_unfinished = R.color.task_status_unfinished;
        /**
         * text_right and text_wrong are plain colour ids like the ones above and need the same
         * resolution step before use.
         */
        public static final int text_right = R.color.text_right;
        public static final int text_wrong = R.color.text_wrong;
    }

    /**
     * Dimensions.
     */
    public static final class DimenRes {
        /**
         * Dimension ids: Resources.getDimension or getDimensionPixelSize turn them into
         * density-scaled sizes. Using the id itself as a size would give a meaningless number.
         */
        public static final int card_corner_radius = R.dimen.card_corner_radius;
        public static final int option_spacing = R.dimen.option_spacing;
    }

    /**
     * Drawables.
     */
    public static final class DrawableRes {
        /**
         * Option backgrounds come in normal, selected and wrong variants for both image and text
         * options, six drawables in all.
         */
        public static final int bg_option_image_normal = R.drawable.bg_option_image_normal;
        public static final int bg_option_image_selected = R.drawable.bg_option_image_selected;
        public static final int bg_option_image_wrong = R.drawable.bg_option_image_wrong;
        public static final int bg_option_text_normal = R.drawable.bg_option_text_normal;
        public static final int bg_option_text_selected = R.drawable.bg_option_text_selected;
        public static final int bg_option_text_wrong = R.drawable.bg_option_text_wrong;
        public static final int bg_status_finished = R.drawable.bg_status_finished;
        public static final int bg_status_other = R.drawable.bg_status_other;
        public static final int bg_status_unfinished = R.drawable.bg_status_unfinished;
        /**
         * The Java name is camelCase while the resource is email_tab_normal, so a search in the
         * resource files must use the R name on the right. It is also a separate resource from
         * ic_email_tab_normal below, so swapping the two changes the image shown.
         */
        public static final int emailTabNormal = R.drawable.email_tab_normal;
        public static final int emailTabSelected = R.drawable.email_tab_selected;
        public static final int ic_answer_right = R.drawable.ic_answer_right;
        public static final int ic_answer_wrong = R.drawable.ic_answer_wrong;
        public static final int ic_default_avatar = R.drawable.ic_default_avatar;
        public static final int ic_email_tab_normal = R.drawable.ic_email_tab_normal;
        public static final int ic_email_tab_selected = R.drawable.ic_email_tab_selected;
        /**
         * The eye pair is separate from passwordHidden and passwordShown further down, which map
         * to their own password_hidden and password_shown drawables.
         */
        public static final int ic_eye_close = R.drawable.ic_eye_close;
        public static final int ic_eye_open = R.drawable.ic_eye_open;
        /**
         * Each of audio, excel, image, other, pdf, ppt, video and word has one file icon.
         * ic_file_pdf_alt is a second, separate PDF drawable, not an alias of ic_file_pdf.
         */
        public static final int ic_file_audio = R.drawable.ic_file_audio;
        public static final int ic_file_excel = R.drawable.ic_file_excel;
        public static final int ic_file_image = R.drawable.ic_file_image;
        public static final int ic_file_other = R.drawable.ic_file_other;
        public static final int ic_file_pdf = R.drawable.ic_file_pdf;
        public static final int ic_file_pdf_alt = R.drawable.ic_file_pdf_alt;
        public static final int ic_file_ppt = R.drawable.ic_file_ppt;
        public static final int ic_file_video = R.drawable.ic_file_video;
        public static final int ic_file_word = R.drawable.ic_file_word;
        public static final int ic_option_right = R.drawable.ic_option_right;
        public static final int ic_option_wrong = R.drawable.ic_option_wrong;
        /**
         * The phone tab icons exist twice, as ic_phone_tab_* here and as phoneTabNormal and
         * phoneTabSelected below. These are four distinct drawables, and the same holds for the
         * email tab icons.
         */
        public static final int ic_phone_tab_normal = R.drawable.ic_phone_tab_normal;
        public static final int ic_phone_tab_selected = R.drawable.ic_phone_tab_selected;
        public static final int ic_result_right = R.drawable.ic_result_right;
        public static final int ic_result_wrong = R.drawable.ic_result_wrong;
        public static final int img_placeholder = R.drawable.img_placeholder;
        public static final int passwordHidden = R.drawable.password_hidden;
        public static final int passwordShown = R.drawable.password_shown;
        public static final int phoneTabNormal = R.drawable.phone_tab_normal;
        public static final int phoneTabSelected = R.drawable.phone_tab_selected;
        /**
         * smallIcon maps to small_icon; like the other camelCase fields here, its name differs
         * from the resource name.
         */
        public static final int smallIcon = R.drawable.small_icon;
    }

    /**
     * Ids.
     */
    public static final class Id {
        /**
         * Id holds thirteen view ids and IdRes below holds the rest. Both carry plain R.id values,
         * so findViewById treats them the same; only the class a caller must import or qualify
         * differs.
         */
        public static final int ll_region_view_container = R.id.ll_region_view_container;
        public static final int tv_account = R.id.tv_account;
        public static final int tv_countdown = R.id.tv_countdown;
        public static final int tv_error = R.id.tv_error;
        public static final int tv_group_letter = R.id.tv_group_letter;
        /**
         * tv_region_area_code is a different R.id from tv_region_code in IdRes. The two are not
         * interchangeable, and findViewById returns null when the id is absent from the searched
         * hierarchy.
         */
        public static final int tv_region_area_code = R.id.tv_region_area_code;
        public static final int tv_region_name = R.id.tv_region_name;
        public static final int tv_resend = R.id.tv_resend;
        public static final int tv_string_label = R.id.tv_string_label;
        public static final int tv_verify_code_hint = R.id.tv_verify_code_hint;
        public static final int v_divider = R.id.v_divider;
        public static final int vcv_verify_code = R.id.vcv_verify_code;
        public static final int vg_group_letter = R.id.vg_group_letter;
    }

    /**
     * Ids.
     */
    public static final class IdRes {
        /**
         * View ids for findViewById. An id finds a view only inside a hierarchy whose layout
         * declares it, so the id alone does not tie it to one screen.
         */
        public static final int alpha_list = R.id.alpha_list;
        public static final int answer_input = R.id.answer_input;
        /**
         * back and backButton are distinct R.id values, as are refresh_layout and refreshLayout,
         * submit_button and submitButton, and title_bar and titleBar. Each matches only views
         * declared with that exact name.
         */
        public static final int back = R.id.back;
        public static final int backButton = R.id.backButton;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_confirm = R.id.btn_confirm;
        public static final int btn_next = R.id.btn_next;
        public static final int btn_save = R.id.btn_save;
        public static final int btn_start_test = R.id.btn_start_test;
        public static final int card_container = R.id.card_container;
        public static final int clear_history = R.id.clear_history;
        public static final int clear_input = R.id.clear_input;
        public static final int closeTipButton = R.id.closeTipButton;
        /**
         * The camelCase ids here match their R names exactly, unlike the camelCase drawables and
         * layouts, whose resource names are snake_case.
         */
        public static final int confirmPasswordInput = R.id.confirmPasswordInput;
        public static final int date_picker = R.id.date_picker;
        public static final int emailForm = R.id.emailForm;
        public static final int emailInput = R.id.emailInput;
        public static final int emailTab = R.id.emailTab;
        public static final int emailTabIcon = R.id.emailTabIcon;
        public static final int empty_container = R.id.empty_container;
        public static final int empty_icon = R.id.empty_icon;
        public static final int et_answer = R.id.et_answer;
        public static final int et_confirm_pwd = R.id.et_confirm_pwd;
        public static final int et_email = R.id.et_email;
        public static final int et_new_pwd = R.id.et_new_pwd;
        public static final int et_nickname = R.id.et_nickname;
        public static final int et_old_pwd = R.id.et_old_pwd;
        public static final int et_phone = R.id.et_phone;
        public static final int et_real_name = R.id.et_real_name;
        public static final int et_search = R.id.et_search;
        public static final int history_content = R.id.history_content;
        public static final int history_extra = R.id.history_extra;
        public static final int history_layout = R.id.history_layout;
        public static final int history_list = R.id.history_list;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_check = R.id.iv_check;
        public static final int iv_desc = R.id.iv_desc;
        public static final int iv_email_tab = R.id.iv_email_tab;
        public static final int iv_file_icon = R.id.iv_file_icon;
        public static final int iv_option = R.id.iv_option;
        public static final int iv_phone_tab = R.id.iv_phone_tab;
        public static final int iv_pwd_eye = R.id.iv_pwd_eye;
        public static final int iv_status = R.id.iv_status;
        /**
         * joinedOrganizationList and otherOrganizationList are two separate ids, so each list view
         * is looked up on its own.
         */
        public static final int joinedOrganizationList = R.id.joinedOrganizationList;
        public static final int layout_analysis = R.id.layout_analysis;
        public static final int layout_change_pwd = R.id.layout_change_pwd;
        public static final int layout_date_header = R.id.layout_date_header;
        public static final int layout_nickname_invalid = R.id.layout_nickname_invalid;
        public static final int layout_old_pwd_error = R.id.layout_old_pwd_error;
        public static final int layout_option = R.id.layout_option;
        public static final int layout_option_radio = R.id.layout_option_radio;
        public static final int layout_region = R.id.layout_region;
        public static final int layout_result = R.id.layout_result;
        public static final int layout_submit = R.id.layout_submit;
        public static final int level_action_text = R.id.level_action_text;
        public static final int level_bottom_layout = R.id.level_bottom_layout;
        public static final int level_next_layout = R.id.level_next_layout;
        public static final int level_prev_layout = R.id.level_prev_layout;
        public static final int level_result_layout = R.id.level_result_layout;
        public static final int level_view_pager = R.id.level_view_pager;
        /**
         * The ll_email and ll_phone ids are distinct from emailForm, phoneForm, emailTab and
         * phoneTab. Each pair names different views even where the names suggest the same part of
         * a form.
         */
        public static final int ll_email_input = R.id.ll_email_input;
        public static final int ll_email_tab = R.id.ll_email_tab;
        public static final int ll_phone_input = R.id.ll_phone_input;
        public static final int ll_phone_tab = R.id.ll_phone_tab;
        public static final int ll_region = R.id.ll_region;
        public static final int loading_container = R.id.loading_container;
        public static final int messageRecyclerView = R.id.messageRecyclerView;
        public static final int obj_option_view = R.id.obj_option_view;
        public static final int option_label = R.id.option_label;
        public static final int option_list = R.id.option_list;
        public static final int organizationCountText = R.id.organizationCountText;
        public static final int otherOrganizationList = R.id.otherOrganizationList;
        public static final int passwordInput = R.id.passwordInput;
        public static final int phone_underline = R.id.phone_underline;
        public static final int phoneForm = R.id.phoneForm;
        public static final int phoneInput = R.id.phoneInput;
        public static final int phoneTab = R.id.phoneTab;
        public static final int phoneTabIcon = R.id.phoneTabIcon;
        /**
         * progress_bar, loading_container and empty_container are separate ids, so code that
         * toggles any of them must look each one up.
         */
        public static final int progress_bar = R.id.progress_bar;
        public static final int radio_layout = R.id.radio_layout;
        public static final int readAllLayout = R.id.readAllLayout;
        public static final int refresh_layout = R.id.refresh_layout;
        public static final int refreshLayout = R.id.refreshLayout;
        public static final int result_container = R.id.result_container;
        public static final int result_icon = R.id.result_icon;
        public static final int result_list = R.id.result_list;
        public static final int result_text = R.id.result_text;
        /**
         * rv_options and option_list are different ids for option lists; a lookup with one never
         * returns the view declared with the other.
         */
        public static final int rv_options = R.id.rv_options;
        public static final int rv_region = R.id.rv_region;
        public static final int search_edit = R.id.search_edit;
        public static final int sendButton = R.id.sendButton;
        public static final int submit_button = R.id.submit_button;
        public static final int submitButton = R.id.submitButton;
        public static final int tipLayout = R.id.tipLayout;
        public static final int tipText = R.id.tipText;
        public static final int title_bar = R.id.title_bar;
        public static final int title_text = R.id.title_text;
        public static final int titleBar = R.id.titleBar;
        public static final int tropy_text = R.id.tropy_text;
        public static final int tv_analysis = R.id.tv_analysis;
        public static final int tv_area_code = R.id.tv_area_code;
        public static final int tv_bind_tip = R.id.tv_bind_tip;
        public static final int tv_current_phone = R.id.tv_current_phone;
        public static final int tv_date = R.id.tv_date;
        public static final int tv_deadline = R.id.tv_deadline;
        public static final int tv_login = R.id.tv_login;
        public static final int tv_next = R.id.tv_next;
        public static final int tv_option = R.id.tv_option;
        public static final int tv_percent = R.id.tv_percent;
        /**
         * Renaming a resource in its layout without changing the matching line here stops this
         * class from compiling, because the right-hand R field no longer exists.
         */
        public static final int tv_region_code = R.id.tv_region_code;
        public static final int tv_res_name = R.id.tv_res_name;
        public static final int tv_result = R.id.tv_result;
        public static final int tv_size = R.id.tv_size;
        public static final int tv_status = R.id.tv_status;
        public static final int tv_tag = R.id.tv_tag;
        public static final int tv_teacher = R.id.tv_teacher;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_title = R.id.tv_title;
        /**
         * video_view is an ordinary view id; the type of view it names comes from the layout that
         * declares it.
         */
        public static final int video_view = R.id.video_view;
        public static final int view_phone_line = R.id.view_phone_line;
    }

    /**
     * Integers.
     */
    public static final class IntegerRes {
        /**
         * The id of an integer resource, read with Resources.getInteger. The field is the id, not
         * the integer, and the value can vary per configuration like other value resources.
         */
        public static final int pushChannel = R.integer.pushChannel;
    }

    /**
     * Layouts.
     */
    public static final class Layout {
        /**
         * Layout holds four layouts and LayoutRes below holds the rest. Fields of either class go
         * to setContentView or LayoutInflater.inflate in the same way.
         */
        public static final int activity_verify_code = R.layout.activity_verify_code;
        public static final int item_region = R.layout.item_region;
        public static final int item_section = R.layout.item_section;
        public static final int item_string = R.layout.item_string;
    }

    /**
     * Layouts.
     */
    public static final class LayoutRes {
        /**
         * Layout ids for screens, dialogs and list items. Inflating one makes only the ids it
         * declares findable, so an id from IdRes works only with a layout that contains it.
         */
        public static final int activity_bind_phone = R.layout.activity_bind_phone;
        public static final int activity_change_nickname = R.layout.activity_change_nickname;
        public static final int activity_change_pwd = R.layout.activity_change_pwd;
        public static final int activity_change_real_name = R.layout.activity_change_real_name;
        public static final int activity_level_test = R.layout.activity_level_test;
        public static final int activity_region = R.layout.activity_region;
        public static final int activity_register_code_send = R.layout.activity_register_code_send;
        public static final int activity_search = R.layout.activity_search;
        /**
         * From here the Java names switch to camelCase, such as activityMessageList for
         * activity_message_list, up to activitySetPassword. The layout file therefore follows the
         * R name, not the field name.
         */
        public static final int activityMessageList = R.layout.activity_message_list;
        public static final int activityOrganizationList = R.layout.activity_organization_list;
        public static final int activityResetCodeSend = R.layout.activity_reset_code_send;
        public static final int activitySetPassword = R.layout.activity_set_password;
        /**
         * The dialog_ layouts are plain layout ids; a dialog must inflate or set them itself, as
         * this class only supplies the number.
         */
        public static final int dialog_date_picker = R.layout.dialog_date_picker;
        public static final int dialog_download_progress = R.layout.dialog_download_progress;
        public static final int dialog_level_start = R.layout.dialog_level_start;
        public static final int item_answer_option = R.layout.item_answer_option;
        public static final int item_obj_option = R.layout.item_obj_option;
        public static final int item_search_history = R.layout.item_search_history;
        public static final int item_task = R.layout.item_task;
        public static final int item_task_res = R.layout.item_task_res;
        /**
         * lv_view_option_image and lv_view_option_text are separate layouts, so image and text
         * options inflate different view trees.
         */
        public static final int lv_view_option_image = R.layout.lv_view_option_image;
        public static final int lv_view_option_text = R.layout.lv_view_option_text;
        public static final int lv_view_question = R.layout.lv_view_question;
        public static final int view_live_answer_result = R.layout.view_live_answer_result;
        public static final int view_live_answer_tools = R.layout.view_live_answer_tools;
    }

    /**
     * Strings.
     */
    public static final class StringRes {
        /**
         * String ids resolve with Context.getString or Resources.getString, which return the text
         * for the current locale.
         */
        public static final int account_already_registered = R.string.account_already_registered;
        public static final int account_not_registered = R.string.account_not_registered;
        public static final int accountEmpty = R.string.accountEmpty;
        public static final int accountNotFound = R.string.accountNotFound;
        public static final int alertTitle = R.string.alertTitle;
        public static final int allMessagesReadTips = R.string.allMessagesReadTips;
        public static final int answer_empty_hint = R.string.answer_empty_hint;
        public static final int answer_empty_tip = R.string.answer_empty_tip;
        public static final int answer_right = R.string.answer_right;
        public static final int answer_wrong = R.string.answer_wrong;
        public static final int audio_play_failed = R.string.audio_play_failed;
        public static final int audio_record_failed = R.string.audio_record_failed;
        public static final int bind_phone_tip = R.string.bind_phone_tip;
        public static final int change_phone_tip = R.string.change_phone_tip;
        public static final int checkCodeSubmit = R.string.checkCodeSubmit;
        public static final int clear_answer = R.string.clear_answer;
        public static final int clear_history_confirm = R.string.clear_history_confirm;
        /**
         * confirm_pwd_empty and confirmPasswordEmpty are separate entries, as are
         * email_format_error and emailInvalid, phone_format_error and phoneInvalid, and
         * pwd_not_match and passwordMismatch. Changing one string's text leaves its similarly
         * named partner unchanged.
         */
        public static final int confirm_pwd_empty = R.string.confirm_pwd_empty;
        public static final int confirmPasswordEmpty = R.string.confirmPasswordEmpty;
        public static final int current_phone_prefix = R.string.current_phone_prefix;
        /**
         * There are three definition strings, for 360p, 480p and 720p. Each is its own entry with
         * no link between them.
         */
        public static final int definition360p = R.string.definition360p;
        public static final int definition480p = R.string.definition480p;
        public static final int definition720p = R.string.definition720p;
        public static final int email_format_error = R.string.email_format_error;
        public static final int emailInvalid = R.string.emailInvalid;
        public static final int empty_keyword_button = R.string.empty_keyword_button;
        public static final int empty_keyword_message = R.string.empty_keyword_message;
        public static final int empty_keyword_title = R.string.empty_keyword_title;
        /**
         * All seven weekday names have a field here. They are sorted alphabetically among the
         * other strings, not in week order, so their position says nothing about day order.
         */
        public static final int friday = R.string.friday;
        public static final int input_account = R.string.input_account;
        public static final int lessonNotOpenTip = R.string.lessonNotOpenTip;
        public static final int level_exit_message = R.string.level_exit_message;
        public static final int level_exit_title = R.string.level_exit_title;
        public static final int level_finish = R.string.level_finish;
        public static final int level_next = R.string.level_next;
        public static final int level_no_question = R.string.level_no_question;
        public static final int liveNoticeContent = R.string.liveNoticeContent;
        public static final int liveNoticeTitle = R.string.liveNoticeTitle;
        public static final int login = R.string.login;
        public static final int loginFailedTip = R.string.loginFailedTip;
        public static final int monday = R.string.monday;
        public static final int new_pwd_empty = R.string.new_pwd_empty;
        public static final int next_step = R.string.next_step;
        public static final int nickname_changed = R.string.nickname_changed;
        public static final int nickname_empty = R.string.nickname_empty;
        public static final int nickname_length_invalid = R.string.nickname_length_invalid;
        public static final int noDataTips = R.string.noDataTips;
        public static final int noOrganizationTips = R.string.noOrganizationTips;
        public static final int noPlaybackTip = R.string.noPlaybackTip;
        public static final int old_pwd_empty = R.string.old_pwd_empty;
        public static final int organizationCountFormat = R.string.organizationCountFormat;
        public static final int passwordEmpty = R.string.passwordEmpty;
        public static final int passwordInvalid = R.string.passwordInvalid;
        public static final int passwordMismatch = R.string.passwordMismatch;
        public static final int phone_already_registered = R.string.phone_already_registered;
        public static final int phone_format_error = R.string.phone_format_error;
        public static final int phone_not_bound = R.string.phone_not_bound;
        public static final int phoneInvalid = R.string.phoneInvalid;
        public static final int playError = R.string.playError;
        public static final int pwd_changed = R.string.pwd_changed;
        public static final int pwd_format_invalid = R.string.pwd_format_invalid;
        public static final int pwd_not_match = R.string.pwd_not_match;
        public static final int real_name_empty = R.string.real_name_empty;
        public static final int real_name_too_long = R.string.real_name_too_long;
        public static final int regionEmpty = R.string.regionEmpty;
        public static final int registerPasswordTip = R.string.registerPasswordTip;
        public static final int removeOrganizationConfirm = R.string.removeOrganizationConfirm;
        public static final int resetPasswordSuccess = R.string.resetPasswordSuccess;
        public static final int resetPasswordTip = R.string.resetPasswordTip;
        public static final int saturday = R.string.saturday;
        public static final int share_chooser_title = R.string.share_chooser_title;
        public static final int sunday = R.string.sunday;
        /**
         * The three task status strings share suffixes with the three task status colours and the
         * three bg_status drawables, but each is a separate resource.
         */
        public static final int task_deadline_suffix = R.string.task_deadline_suffix;
        public static final int task_status_finished = R.string.task_status_finished;
        public static final int task_status_other = R.string.task_status_other;
        public static final int task_status_unfinished = R.string.task_status_unfinished;
        public static final int text_contains_emoji = R.string.text_contains_emoji;
        public static final int thursday = R.string.thursday;
        public static final int tipLinkText = R.string.tipLinkText;
        public static final int tuesday = R.string.tuesday;
        public static final int wednesday = R.string.wednesday;
        /**
         * This is resolved like any other string id; changing its text in the resources needs no
         * change on this line.
         */
        public static final int zego_hls_base_url = R.string.zego_hls_base_url;
    }

    /**
     * Styleables and their indexes.
     */
    public static final class StyleableRes {
        /**
         * Styleable arrays go to obtainStyledAttributes, and each index constant, such as
         * RoundImageView_cornerRadiusX, is a position in the returned TypedArray. An index is
         * meaningful only with the array of the same prefix. The int[] field holds the same array
         * object as R, because Java copies the reference, not the elements.
         */
        public static final int[] RoundImageView = R.styleable.RoundImageView;
        public static final int RoundImageView_cornerRadiusX = R.styleable.RoundImageView_cornerRadiusX;
        public static final int RoundImageView_cornerRadiusY = R.styleable.RoundImageView_cornerRadiusY;
        /**
         * ShadowContainer has seven index constants. Using, for example, ShadowContainer_shadowDx
         * on a TypedArray obtained with the RoundImageView array would not address a
         * ShadowContainer attribute.
         */
        public static final int[] ShadowContainer = R.styleable.ShadowContainer;
        public static final int ShadowContainer_cornerRadius = R.styleable.ShadowContainer_cornerRadius;
        public static final int ShadowContainer_drawShadow = R.styleable.ShadowContainer_drawShadow;
        public static final int ShadowContainer_shadowColor = R.styleable.ShadowContainer_shadowColor;
        public static final int ShadowContainer_shadowDx = R.styleable.ShadowContainer_shadowDx;
        public static final int ShadowContainer_shadowDy = R.styleable.ShadowContainer_shadowDy;
        public static final int ShadowContainer_shadowExtent = R.styleable.ShadowContainer_shadowExtent;
        public static final int ShadowContainer_shadowRadius = R.styleable.ShadowContainer_shadowRadius;
        /**
         * StrokeTextView has two indexes, strokeColor and strokeWidth, which are read from the
         * TypedArray built with this array. The platform expects that TypedArray to be recycled
         * after reading.
         */
        public static final int[] StrokeTextView = R.styleable.StrokeTextView;
        public static final int StrokeTextView_strokeColor = R.styleable.StrokeTextView_strokeColor;
        public static final int StrokeTextView_strokeWidth = R.styleable.StrokeTextView_strokeWidth;
    }

    /**
     * Strings.
     */
    public static final class Text {
        /**
         * Text holds four R.string ids kept apart from StringRes; getString resolves them exactly
         * as it does StringRes entries.
         */
        public static final int verify_code_account_hint = R.string.verify_code_account_hint;
        public static final int verify_code_countdown = R.string.verify_code_countdown;
        public static final int verify_code_incomplete = R.string.verify_code_incomplete;
        public static final int verify_code_phone_hint = R.string.verify_code_phone_hint;
    }
}
