/*
 * Declares one Retrofit call that asks a URL supplied per call whether registration is allowed,
 * returning AiRsplModel<Boolean>.
 */
package cn.com.valsavel.network.retrofit.other;

import cn.com.valsavel.network.retrofit.valsavel.AiRsplModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

@SuppressWarnings("unused")
public interface OtherService {


    /**
     * 是否允许注册
     */

    @GET()
    Call<AiRsplModel<Boolean>> isRegisterEnabled(
            @Url String url
    );


}
