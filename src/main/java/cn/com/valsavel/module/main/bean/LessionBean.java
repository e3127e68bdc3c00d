/*
 * Carries one lesson record with its schedule, teacher, assistant, equipment, meeting room,
 * student and recording data, and classifies the lesson against the current clock. Apart from
 * getTimeStatus, every member is a plain field accessor. getTimeStatus parses begin_time and
 * end_time with TimeUtils.parseGmtTime and compares them with the device time at the moment of the
 * call. The class and both nested student types are Serializable, and video_list holds
 * PlaybackBean, which is Serializable as well, so a record can be written through Java
 * serialization as long as the list instances it holds allow it.
 */
package cn.com.valsavel.module.main.bean;

import cn.com.valsavel.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping members changes it, and instances written before such a change can no longer be read
 * back.
 */
public class LessionBean implements Serializable {

    private long assistant_id;
    private String assistant_name;
    private boolean auto_publish_recording;
    private boolean auto_recording;
    private String avatar;
    /**
     * begin_time and end_time are kept as text and converted on every getTimeStatus call, so their
     * format must be one that TimeUtils.parseGmtTime accepts.
     */
    private String begin_time;
    private String call_number;
    private boolean camera_status;
    private long course_id;
    private String cover;
    private String description;
    private String end_time;
    private long equipment_id;
    private String equipment_name;
    private String gmt_create;
    private String gmt_modify;
    private String hls;
    private String id;
    private boolean mike_status;
    private String name;
    private long organization_id;
    private String organization_name;
    private String push_platform;
    private String push_url;
    private String reserves_status;
    /**
     * status is stored exactly as set and is separate from getTimeStatus, which derives its value
     * only from begin_time, end_time and the clock.
     */
    private String status;
    private int work_finish_status;
    private long work_id;
    private String work_name;
    /**
     * Declared as the List interface, so whether it serializes depends on the list instance handed
     * to setStudent_list; its elements, StudentListBean, are Serializable.
     */
    private List<StudentListBean> student_list;
    /**
     * Declared as the concrete ArrayList, which is Serializable, and both the getter and the
     * setter use that type, so callers must supply an ArrayList rather than any List.
     */
    private ArrayList<Long> spectator_student_id_list;
    private long live_room_id;
    /**
     * Recordings of this lesson; PlaybackBean is Serializable, so these entries can travel with
     * the record.
     */
    private List<PlaybackBean> video_list;

    private boolean has_comment;

    /**
     * Elements use InteractiveStudentListBean, whose id is an int, whereas StudentListBean uses a
     * long.
     */
    private List<InteractiveStudentListBean> interactive_student_list;

    private String meeting_room_password;
    private long meeting_room_id;
    private String meeting_room_name;

    private String reserve_stop_time;
    private String meeting_room_number;
    private String teacher_call_number;
    private String liveroom_name;
    private long teacher_id;
    private String teacher_name;
    /**
     * A stored count only; nothing here keeps it in step with the size of student_list or
     * interactive_student_list.
     */
    private int student_num;
    private String refused_cause;

    /**
     * Exposed through isIs_interactive and setIs_interactive, which keep the full field name after
     * the is prefix.
     */
    private boolean is_interactive;

	/**
	 * The only field with an explicit initializer; 0 equals the int default, so an unset liveType
	 * reads as 0 either way.
	 */
	private int liveType = 0;

    public long getAssistant_id() {
        return assistant_id;
    }

    public String getAssistant_name() {
        return assistant_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getCall_number() {
        return call_number;
    }

    public long getCourse_id() {
        return course_id;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getEnd_time() {
        return end_time;
    }

    public long getEquipment_id() {
        return equipment_id;
    }

    public String getEquipment_name() {
        return equipment_name;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public String getGmt_modify() {
        return gmt_modify;
    }

    public String getHls() {
        return hls;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getOrganization_id() {
        return organization_id;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public String getPush_platform() {
        return push_platform;
    }

    public String getPush_url() {
        return push_url;
    }

    public String getReserves_status() {
        return reserves_status;
    }

    public String getStatus() {
        return status;
    }

    public int getWork_finish_status() {
        return work_finish_status;
    }

    public long getWork_id() {
        return work_id;
    }

    public String getWork_name() {
        return work_name;
    }

    public List<StudentListBean> getStudent_list() {
        return student_list;
    }

    public ArrayList<Long> getSpectator_student_id_list() {
        return spectator_student_id_list;
    }

    public void setSpectator_student_id_list(ArrayList<Long> spectator_student_id_list) {
        this.spectator_student_id_list = spectator_student_id_list;
    }

    public boolean isAuto_publish_recording() {
        return auto_publish_recording;
    }

    public boolean isAuto_recording() {
        return auto_recording;
    }

    public boolean isCamera_status() {
        return camera_status;
    }

    public boolean isMike_status() {
        return mike_status;
    }

    public void setAssistant_id(long assistant_id) {
        this.assistant_id = assistant_id;
    }

    public void setAssistant_name(String assistant_name) {
        this.assistant_name = assistant_name;
    }

    public void setAuto_publish_recording(boolean auto_publish_recording) {
        this.auto_publish_recording = auto_publish_recording;
    }

    public void setAuto_recording(boolean auto_recording) {
        this.auto_recording = auto_recording;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setCall_number(String call_number) {
        this.call_number = call_number;
    }

    public void setCamera_status(boolean camera_status) {
        this.camera_status = camera_status;
    }

    public void setCourse_id(long course_id) {
        this.course_id = course_id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setEquipment_id(long equipment_id) {
        this.equipment_id = equipment_id;
    }

    public void setEquipment_name(String equipment_name) {
        this.equipment_name = equipment_name;
    }

    public void setGmt_create(String gmt_create) {
        this.gmt_create = gmt_create;
    }

    public void setGmt_modify(String gmt_modify) {
        this.gmt_modify = gmt_modify;
    }

    public void setHls(String hls) {
        this.hls = hls;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMike_status(boolean mike_status) {
        this.mike_status = mike_status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganization_id(long organization_id) {
        this.organization_id = organization_id;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public void setPush_platform(String push_platform) {
        this.push_platform = push_platform;
    }

    public void setPush_url(String push_url) {
        this.push_url = push_url;
    }

    public void setReserves_status(String reserves_status) {
        this.reserves_status = reserves_status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWork_finish_status(int work_finish_status) {
        this.work_finish_status = work_finish_status;
    }

    public void setWork_id(long work_id) {
        this.work_id = work_id;
    }

    public void setWork_name(String work_name) {
        this.work_name = work_name;
    }

    public void setStudent_list(List<StudentListBean> student_list) {
        this.student_list = student_list;
    }

    public long getLive_room_id() {
        return live_room_id;
    }

    public void setLive_room_id(long live_room_id) {
        this.live_room_id = live_room_id;
    }

    public List<PlaybackBean> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(List<PlaybackBean> video_list) {
        this.video_list = video_list;
    }

    public boolean isHas_comment() {
        return has_comment;
    }

    public void setHas_comment(boolean has_comment) {
        this.has_comment = has_comment;
    }

    public List<InteractiveStudentListBean> getInteractive_student_list() {
        return interactive_student_list;
    }

    public void setInteractive_student_list(List<InteractiveStudentListBean> interactive_student_list) {
        this.interactive_student_list = interactive_student_list;
    }

    public boolean isIs_interactive() {
        return is_interactive;
    }

    public void setIs_interactive(boolean is_interactive) {
        this.is_interactive = is_interactive;
    }

    public String getMeeting_room_password() {
        return meeting_room_password;
    }

    public long getMeeting_room_id() {
        return meeting_room_id;
    }

    public String getReserve_stop_time() {
        return reserve_stop_time;
    }

    public String getMeeting_room_number() {
        return meeting_room_number;
    }

    public String getTeacher_call_number() {
        return teacher_call_number;
    }

    public String getLiveroom_name() {
        return liveroom_name;
    }

    public String getMeeting_room_name() {
        return meeting_room_name;
    }

    public void setMeeting_room_password(String meeting_room_password) {
        this.meeting_room_password = meeting_room_password;
    }

    public void setMeeting_room_id(long meeting_room_id) {
        this.meeting_room_id = meeting_room_id;
    }

    public void setMeeting_room_name(String meeting_room_name) {
        this.meeting_room_name = meeting_room_name;
    }

    public void setReserve_stop_time(String reserve_stop_time) {
        this.reserve_stop_time = reserve_stop_time;
    }

    public void setMeeting_room_number(String meeting_room_number) {
        this.meeting_room_number = meeting_room_number;
    }

    public void setTeacher_call_number(String teacher_call_number) {
        this.teacher_call_number = teacher_call_number;
    }

    public void setLiveroom_name(String liveroom_name) {
        this.liveroom_name = liveroom_name;
    }

    public int getStudent_num() {
        return student_num;
    }

    public void setStudent_num(int student_num) {
        this.student_num = student_num;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public long getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(long teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getRefused_cause() {
        return refused_cause;
    }

    public void setRefused_cause(String refused_cause) {
        this.refused_cause = refused_cause;
    }

    /**
     * Student entry in student_list. It is Serializable so that serializing a LessionBean can
     * include its students.
     */
    public static class StudentListBean implements Serializable{

        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNot_begin_lesson_num() {
            return not_begin_lesson_num;
        }

        public void setNot_begin_lesson_num(int not_begin_lesson_num) {
            this.not_begin_lesson_num = not_begin_lesson_num;
        }

        public int getLiveroom_num() {
            return liveroom_num;
        }

        public void setLiveroom_num(int liveroom_num) {
            this.liveroom_num = liveroom_num;
        }

        /**
         * These two counters are declared after their accessors and read as 0 until set.
         */
        private int not_begin_lesson_num;
        private int liveroom_num;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    /**
     * Holds the same four kinds of values as StudentListBean but is a separate type with an int
     * id, so entries cannot be moved between the two lists without copying field by field and
     * narrowing the id.
     */
    public static class InteractiveStudentListBean implements Serializable{

        private int id;
        private String name;
        private int liveroom_num;
        private int not_begin_lesson_num;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLiveroom_num() {
            return liveroom_num;
        }

        public void setLiveroom_num(int liveroom_num) {
            this.liveroom_num = liveroom_num;
        }

        public int getNot_begin_lesson_num() {
            return not_begin_lesson_num;
        }

        public void setNot_begin_lesson_num(int not_begin_lesson_num) {
            this.not_begin_lesson_num = not_begin_lesson_num;
        }
    }

    /**
     *
     * @return
     * 0 开课中
     * 1 将开课
     * 2 等待开课
     * 3 已结束
     */
    public int getTimeStatus() {

        // Starts at -1, but each branch below assigns one of 0 to 3, so -1 is never returned.
        int k = -1;

        // Both bounds are parsed on every call rather than cached, so a change made through
        // setBegin_time or setEnd_time shows on the next call.
        long beginTimeMills = TimeUtils.parseGmtTime(getBegin_time());
        long endTimeMills = TimeUtils.parseGmtTime(getEnd_time());
        // Current device time in epoch milliseconds. The result therefore shifts as the clock
        // advances, and a caller that needs one stable status must keep the value it got.
        long currentTimeMills = (new Date()).getTime();

        // Positive while the lesson has not yet begun; for example, a begin time 10 minutes ahead
        // gives 600000.
        long Now2BegintimeDiffMills = (beginTimeMills - currentTimeMills);

        // The begin time is inclusive and the end time exclusive: exactly at begin_time the result
        // is 0, and exactly at end_time control falls to the next test and yields 3.
        if (currentTimeMills >= beginTimeMills && currentTimeMills < endTimeMills) {
            k = 0; // 当前时间在开课时间内
        } else if (
                currentTimeMills >= endTimeMills
        ) {
            // This test comes before the 15-minute one, so any time at or after end_time returns
            // 3, even one that is earlier than begin_time.
            k = 3; // 大于最大结课时间
        } else if (
                Now2BegintimeDiffMills  <= 15 * 60 * 1000
        ) {
            // Reached only when the current time is before begin_time, so the difference is
            // positive. The bound 15 * 60 * 1000 = 900000 ms is computed in int without overflow.
            // A begin time 10 minutes ahead gives 600000 <= 900000, so 1; exactly 15 minutes ahead
            // also gives 1.
            k = 1; // 15min内将要开始
        } else {
            // A begin time 20 minutes ahead gives 1200000 > 900000, so 2.
            k = 2; // 距开课超过15min
        }
        return k;
    }

}
