/*
 * Declares the app's backend endpoints as a Retrofit interface. Retrofit generates the
 * implementation, and each method returns a Call that sends one request when executed or enqueued.
 * Every reply is typed as AiRsplModel around its payload, the envelope that ValsaVelCallBack
 * unwraps, passing getData() to onSuccess only when the envelope code is 1. Paths carry no host;
 * it comes from the base URL of the NetConfig the service is built with. InterceptorUrl redirects
 * only requests that carry the urlTypeKey header, and no method here declares it.
 */
package cn.com.valsavel.network.retrofit.valsavel;

import cn.com.valsavel.module.courseSystem.bean.CourseSeriesBean;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesCategoryBean;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesSearchBean;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesTmplBean;
import cn.com.valsavel.module.courseLive.bean.CourseStaticsBean;
import cn.com.valsavel.module.courseLive.bean.LessonDetailsBean;
import cn.com.valsavel.module.exam.bean.ExamDetailBean;
import cn.com.valsavel.module.exam.bean.ExamResultBean;
import cn.com.valsavel.module.level.bean.LvAnswerBean;
import cn.com.valsavel.module.level.bean.LvTestDetailBean;
import cn.com.valsavel.module.liveact.bean.LiveCmdInitBean;
import cn.com.valsavel.module.liveact.bean.TrophyBean;
import cn.com.valsavel.module.login.bean.InstitutionList;
import cn.com.valsavel.module.login.bean.RegionBeanList;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.main.bean.BannerRemoteBean;
import cn.com.valsavel.module.main.bean.CourseCommentBean;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.module.main.bean.LessionListBean;
import cn.com.valsavel.module.me.bean.FeedBackBean;
import cn.com.valsavel.module.me.bean.MessageListBean;
import cn.com.valsavel.module.me.bean.OrganizationListBean;
import cn.com.valsavel.module.me.bean.OrganizeCourseBean;
import cn.com.valsavel.module.me.bean.UserRoleBean;
import cn.com.valsavel.module.preview.bean.PreviewListBean;
import cn.com.valsavel.module.task.bean.AnswerBean;
import cn.com.valsavel.module.task.bean.AnswerCommitBean;
import cn.com.valsavel.module.task.bean.AnswerListBean;
import cn.com.valsavel.module.task.bean.TaskItemBean;
import cn.com.valsavel.module.task.bean.TaskListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ValsaVelService {
    /**
     * The long id is inserted in its string form, so userId 42 requests user/42 relative to the
     * base URL. The path has no leading slash, so a path that the base URL already ends with is
     * kept in front of it. A leading slash would instead replace that path. Retrofit requires the
     * base URL to end in a slash for this resolution to work.
     */
    @GET("user/{user_id}")
    Call<AiRsplModel<UserBean>> getUserInfo(@Path("user_id") long userId);

    @PUT("user/{user_id}")
    Call<AiRsplModel<UserBean>> updateUserInfo(@Path("user_id") long userId, @Body HashMap<String, Object> params);

    /**
     * The account is sent as the query parameter account and URL-encoded by Retrofit. A null
     * account is left out of the URL entirely rather than sent as an empty value. The path is the
     * singular user, which is a different endpoint from users, where register posts.
     */
    @GET("user")
    Call<AiRsplModel<UserBean>> getUserByAccount(@Query("account") String account);

    //根据userid获取学生学习的课程系列
    @GET("lessons/app/student/{user_id}")
    Call<AiRsplModel<LessionListBean>> getLessionList(@Path("user_id") long userId, @QueryMap HashMap<String, Object> params);

    //用户登录
    @POST("sessions")
    Call<AiRsplModel<UserBean>> login(@Body HashMap<String, Object> mapTemp);

    //用户注册
    @POST("users")
    Call<AiRsplModel<UserBean>> register(@Body HashMap<String, Object> mapTemp);

    //查询机构列表
    @GET("institutions")
    Call<AiRsplModel<InstitutionList>> getInstitutionList(@QueryMap HashMap<String, Object> mapTemp);


    //通过账号获取验证码
    @POST("captchas")
    Call<AiRsplModel<String>> getVerifyCode(@Body HashMap<String, Object> mapTemp);

    //查询机构用户（学生）课程数量
    @GET("lessons/app/getAppStudentNotStartLessonNum/{student_id}")
    Call<AiRsplModel<ArrayList<OrganizeCourseBean>>> getOrganizationCourseCount(@Path("student_id") String userId, @Query("organization_ids") String organization_ids);


    //安全策略设置（设置登录角色和学员机构）
    @PUT("sessions")
    Call<AiRsplModel<Object>> setRoleAndOrg(@Body HashMap<String, Object> mapTemp);

    //查询组织列表
    @GET("organizations")
    Call<AiRsplModel<OrganizationListBean>> getOrganizationList();

    //查询学生可预约课程数量
    @GET("lessons/app/getCanreservesLessonNum/{student_id}")
    Call<AiRsplModel<Object>> getAppointLessionCount(@Path("student_id") String userId, @QueryMap HashMap<String, Object> mapTemp);

    //获取可预约课程列表
    @GET("lessons/app/reservesLessonList/{student_id}")
    Call<AiRsplModel<ArrayList<LessionBean>>> getAppointLessionList(@Path("student_id") String userId, @QueryMap HashMap<String, Object> mapTemp);

    //提交预约课程
    @POST("reserveLessonStudents/batchReserveLesson")
    Call<AiRsplModel<Object>> commitAppoint(@Body HashMap<String, Object> mapTemp);

    //查询地区列表
    @GET("regions")
    Call<AiRsplModel<ArrayList<RegionBeanList>>> getRegion(@QueryMap HashMap<String, Object> mapTemp);

    //校验验证码
    @GET("captchas")
    Call<AiRsplModel<Object>> checkVerifyCode(@QueryMap HashMap<String, Object> mapTemp);

    //添加学员到机构
    @POST("organization/{organization_id}/users")
    Call<AiRsplModel<String>> addToOrganization(@Path("organization_id") long organization_id, @Body ArrayList<UserRoleBean> ids);

    //将学员从机构中移除
    @DELETE("organization/{organization_id}/users/{user_id_list}")
    Call<AiRsplModel<String>> removeFromOrganization(@Path("organization_id") long organization_id, @Path("user_id_list") String user_id_list);

    //设置学员参与的机构
    @PUT("organization/{organization_id}/user/{user_id}")
    Call<AiRsplModel<String>> setMainOrganization(@Path("organization_id") long organization_id, @Path("user_id") long user_id);

    //获取轮播图列表
    @GET("back/topBanner/select/list")
    Call<AiRsplModel<ArrayList<BannerRemoteBean>>> getBannerList(@QueryMap HashMap<String, Object> params);

    //获取课程系列分类列表
    @GET("back/seriesCourseCategory/select/list")
    Call<AiRsplModel<ArrayList<CourseSeriesCategoryBean>>> getCourseSeriesCategoryList(@QueryMap HashMap<String, Object> params);

    //获取课程系列模块
    @GET("back/courseModule/select/clientList")
    Call<AiRsplModel<ArrayList<CourseSeriesTmplBean>>> getCourseSeriesTmplList(@QueryMap HashMap<String, Object> params);

    //获取课程系列列表
    @GET("back/courseModule/select/clientCourseList")
    Call<AiRsplModel<ArrayList<CourseSeriesBean>>> getCourseSeriesList(@Query("moduleId") long moduleId);

    //获取课程系列详情
    @GET("back/seriesCourse/detail")
    Call<AiRsplModel<CourseSeriesBean>> getCourseSeriesDetails(@Query("userId") long userId, @Query("id") long id);

    //更新课程资料浏览进度
    @POST("back/resourceLearningRecord/updateProcess")
    Call<AiRsplModel<Object>> updateCourseResProgress(@Body HashMap<String, Object> params);

    //更新课程资料浏览数量
    @POST("back/seriesCourseResource/updateViewCount")
    Call<AiRsplModel<Object>> updateCourseResViewCount(@QueryMap HashMap<String, Object> params);

    //查询预习课数量
    @GET("back/courseware/getPreviewLessonCountByUserIdV2")
    Call<AiRsplModel<String>> getPreviewLessonCount(@QueryMap HashMap<String, Object> params);

    //查询预习资料列表
    @POST("back/courseware/getPreviewResourcesByUserIdV2")
    Call<AiRsplModel<PreviewListBean>> getPreviewList(@Body HashMap<String, Object> params);

    //查询任务列表
    @POST("back/work/clientList2")
    Call<AiRsplModel<TaskListBean>> getTaskList(@Body Map<String,Object> params);

    //查询课程评论详情
    @GET("back/lessonComment/select/detail")
    Call<AiRsplModel<CourseCommentBean>> courseCommentDetail(@Query("lessonId") long lessonId, @Query("userId") long userId);

    //创建课程评论
    @POST("back/lessonComment/create")
    Call<AiRsplModel<Object>> courseCommentCreate(@Body CourseCommentBean commentBean);

    //查询任务详情
    @GET("back/work/clientDetail")
    Call<AiRsplModel<TaskItemBean>> getTaskDetails(@Query("userId") String userId, @Query("workId") long workId);

    //提交课堂答题
    @POST("back/uerQuestionAnswer/insert")
    Call<AiRsplModel<Object>> insertXyQnCmdAnswer(@Body HashMap<String, Object> params);

    //查询获奖记录
    @GET("back/getCupRecord/selectList")
    Call<AiRsplModel<ArrayList<TrophyBean>>> getTrophyList(@Query("lessonId") String lessonId);

    //查询学员作业详情
    @GET("back/userWork/detail")
    Call<AiRsplModel<AnswerListBean>> getTaskAnswerById(@Query("userId") String userId, @Query("workId") long workId);

    //提交学员作业
    @POST("back/userWork/insert")
    Call<AiRsplModel<AnswerListBean>> createTaskAnswer(@Body HashMap<String, Object> params);

    //更改学员作业状态(交作业，保存作业)
    @POST("back/userWork/updateStatus")
    Call<AiRsplModel<String>> updateTaskStatus(@Body HashMap<String, Object> params);

    //课程系列搜索列表
    @GET("back/seriesCourse/select/clientSearchList")
    Call<AiRsplModel<ArrayList<CourseSeriesSearchBean>>> courseSeriesSearch(@QueryMap HashMap<String, Object> params);

    //提交作业题目答案
    @POST("back/userAnswer/insert")
    Call<AiRsplModel<AnswerBean>> commitTaskQnAnswer(@Body AnswerCommitBean params);

    //更新作业题目答案
    @POST("back/userAnswer/update")
    Call<AiRsplModel<AnswerBean>> updateTaskQnAnswer(@Body AnswerCommitBean params);

    //获取水平测试详情
    @GET("back/preTest/detail")
    Call<AiRsplModel<LvTestDetailBean>> levelTestDetails(@Query("enterpriseId") String enterpriseId, @Query("userId") long userId);

    //提交水平测试答案
    @POST("back/preTest/answer")
    Call<AiRsplModel<LvAnswerBean>> levelCommitAnswer(@Body LvAnswerBean answerBean);

    //结束水平测试
    @POST("back/preTest/finishPaper")
    Call<AiRsplModel<Object>> levelFinshPaper(@Body HashMap<String, Object> params);

    //重做测试
    @POST("back/preTest/redoPaper")
    Call<AiRsplModel<Object>> levelRedoPaper(@Body HashMap<String, Object> params);

    //直播课提交学员专注数据
    @POST("back/lessonMonitor/saveLessonMonitor")
    Call<AiRsplModel<Object>> saveLessonMonitor(@Body HashMap<String, Object> params);

    //直播课进入退出信息记录
    @POST("back/studentStudy/saveStudentLesson")
    Call<AiRsplModel<Object>> saveStudentLesson(@Body HashMap<String, Object> params);

    //预览课进出教室接口
    @POST("back/studentStudy/saveStudentPreview")
    Call<AiRsplModel<Object>> saveStudentPreview(@Body HashMap<String, Object> params);

    //获取直播间初始化信息
    @GET("back/courseRoomInfo/select/{lessonId}")
    Call<AiRsplModel<LiveCmdInitBean>> getLiveRoomInitInfo(@Path("lessonId") String lessonId, @Query("userId") String userId);

    //举手接口
    @POST("back/raiseHandRecord/insert")
    Call<AiRsplModel<Object>> livexyHandup(@Body HashMap<String, Object> map);

    //放下举手接口
    @POST("back/raiseHandRecord/offline")
    Call<AiRsplModel<Object>> livexyHandDown(@QueryMap HashMap<String, Object> map);

    //查询消息数量
    @GET("back/userMessageRecord/totalCount")
    Call<AiRsplModel<Object>> getMessageCount(@QueryMap HashMap<String, Object> map);

    //查询消息列表
    @GET("back/userMessageRecord/list/page")
    Call<AiRsplModel<MessageListBean>> getMessageList(@QueryMap HashMap<String, Object> map);

    //全部消息设为已读
    @POST("back/userMessageRecord/update/allReadStatus")
    Call<AiRsplModel<Object>> messageReadAll(@QueryMap HashMap<String, Object> map);

    //阅读消息
    @POST("back/userMessageRecord/update/readStatus")
    Call<AiRsplModel<Object>> messageReadOne(@QueryMap HashMap<String, Object> map);

    //反馈接口
    @POST("back/feedback/saveFeedBack")
    Call<AiRsplModel<Object>> saveFeedBack(@Body FeedBackBean mapTemp);

    //查询试卷详情
    @GET("back/exam/detail")
    Call<AiRsplModel<ExamDetailBean>> getExamDetails(@Query("examId") long examId);

    //查询学员试卷结果
    @GET("back/exam/result")
    Call<AiRsplModel<ExamResultBean>> getExamResult(@Query("examId") long examId);

    //提交试卷
    @POST("back/exam/submit")
    Call<AiRsplModel<Object>> submitExam(@Body HashMap<String, Object> params);

    //查询学员课程详情
    @GET("back/studentStudy/lessonDetail")
    Call<AiRsplModel<LessonDetailsBean>> getStudentLessonDetail(@QueryMap HashMap<String, Object> params);

    //查询学员学习报告
    @GET("back/studentStudy/lessonReport")
    Call<AiRsplModel<CourseStaticsBean>> getStudentLessonReport(@QueryMap HashMap<String, Object> params);
}
