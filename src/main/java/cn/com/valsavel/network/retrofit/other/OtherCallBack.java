/*
 * Routes Retrofit results for calls returning AiRsplModel to two abstract hooks. An HTTP 200
 * response with a non-null body goes to onResult, and every other outcome goes to onError.
 * Transport failures and error responses are both turned into an ErrorCode by parse methods that
 * come from BaseCallBack.
 */
package cn.com.valsavel.network.retrofit.other;

import cn.com.valsavel.network.retrofit.BaseCallBack;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.valsavel.AiRsplModel;

import retrofit2.Call;
import retrofit2.Response;

@SuppressWarnings("unused")
public abstract class OtherCallBack<T> extends BaseCallBack<AiRsplModel<T>> {
    private static final String TAG = "OtherCallBack";
    private AiRsplModel<T> mRspModel;
    private static final int HTTP_OK = 200;


    @Override
    public void onFailure(Call<AiRsplModel<T>> call,
                          Throwable throwable) {
        handlerHttpError(throwable);
    }

    protected abstract void onError(ErrorCode errorCode);

    @Override
    public void onResponse(Call<AiRsplModel<T>> call,
                           Response<AiRsplModel<T>> response) {
        mRspModel = null;
        AiRsplModel<T> model = response.body();
        // The status code comes from the base class, so a 200 with a null body still takes the
        // error branch.
        int code = getResponseCode(response);
        if (code == HTTP_OK && model != null) {
            onResult(model);
        } else {
            // Example: a 404, or a 200 whose body is null, reaches onError through
            // parseResponseError.
            handlerResponseError(response);
        }
    }

    protected abstract void onResult(AiRsplModel<T> result);


    private void handlerHttpError(Throwable throwable) {
        onError(parseHttpError(throwable));
    }

    private void handlerResponseError(Response response) {
        onError(parseResponseError(response));
    }

}
