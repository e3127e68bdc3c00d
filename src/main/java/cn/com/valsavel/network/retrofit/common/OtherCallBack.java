package cn.com.valsavel.network.retrofit.common;

import cn.com.valsavel.network.retrofit.BaseCallBack;
import cn.com.valsavel.network.retrofit.ErrorCode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * retrofit网络请求回调的封装
 */
public abstract class OtherCallBack<T> extends BaseCallBack<T> {

    /**
     * Every transport or HTTP failure is mapped to an ErrorCode through parseHttpError.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(parseHttpError(t));
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Any non-null body counts as success and its fields are not checked, so callers must
        // inspect it, as the token refresh does with its message.
        T result = response.body();
        if(result != null){
            onSuccess(result);
        }else {
            onError(parseResponseError(response));
        }
    }

    protected abstract void onError(ErrorCode errorCode);
    protected abstract void onSuccess(T t);
}
