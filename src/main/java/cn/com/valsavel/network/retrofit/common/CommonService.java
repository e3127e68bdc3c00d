/*
 * Declares the main API endpoints as Retrofit calls: login and token refresh, password change,
 * version check, playback lookup, meeting mute controls and meeting info. The two token calls
 * return TokenBean directly and are read with OtherCallBack. The rest return a CommonRsplModel
 * envelope meant for CommonCallBack. Relative paths resolve against the base URL from
 * CommonConfig.
 */
package cn.com.valsavel.network.retrofit.common;

import cn.com.valsavel.module.liveact.bean.ManagerDeviceBean;
import cn.com.valsavel.module.liveact.bean.MuteBean;
import cn.com.valsavel.module.main.bean.CoursePlayBackBean;
import cn.com.valsavel.module.main.bean.MeetingPwdBean;
import cn.com.valsavel.module.main.bean.TokenBean;
import cn.com.valsavel.module.main.bean.VersionBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CommonService {
    //登录并且获取Token
    @POST("oauth/oauth/token")
    Call<TokenBean> getLoginAndToken(@QueryMap Map<String,Object> params);

    /**
     * Same path as login; refreshTokenAndRetry makes it a refresh by sending grant_type
     * refresh_token in the map.
     */
    @POST("oauth/oauth/token")
    Call<TokenBean> updateToken(@QueryMap Map<String,Object> params);

    /**
     * The map goes into the query string, so this PUT has no body.
     */
    @PUT("user/user/updateCurrentPassword")
    Call<CommonRsplModel<Boolean>> changePwd(@QueryMap HashMap<String,Object> params);
    /**
     * Takes the full request address from the caller instead of a fixed path.
     */
    @GET
    Call<CommonRsplModel<VersionBean>> checkVersion(@Url String url, @QueryMap Map<String,Object> params);
    /**
     * Sends the map as a JSON body, declared by this header.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("teaching/reviewVideo/getReviewVideoByMeetingId")
    Call<CommonRsplModel<CoursePlayBackBean>> getReviewVideoByMeetingId(@Body HashMap<String,Object> param);
    @GET("teaching/conference/getMeetingStatus")
    Call<CommonRsplModel<ManagerDeviceBean>> getManagerClassList(@Query("meetingNumber") String meetingNumber);
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("teaching/conference/mute")
    Call<CommonRsplModel<Boolean>> mute(@Body MuteBean bean);
    /**
     * Unlike mute and muteAll, the unmute calls declare no Content-Type header.
     */
    @PUT("teaching/conference/unmute")
    Call<CommonRsplModel<Boolean>> unMute(@Body MuteBean bean);
    @PUT("teaching/conference/unmuteAll")
    Call<CommonRsplModel<Boolean>> cancelAllMute(@Body Map<String,Object> params);
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("teaching/conference/muteAll")
    Call<CommonRsplModel<Boolean>> allMute(@Body Map<String,Object> params);
    @GET("teaching/aiClass/getMeetingInfo")
    Call<CommonRsplModel<MeetingPwdBean>> getMeetingPwd(@Query("meetingNumber") String meetingNumber);
}
