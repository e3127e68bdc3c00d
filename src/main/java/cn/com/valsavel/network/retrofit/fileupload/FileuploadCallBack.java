/*
 * Handles upload replies in the same envelope style as CommonCallBack, but with no token refresh
 * and no HTTP status check. A non-null body with code 200 passes its result to onSuccess. Any
 * other code becomes RESULT_ERROR_OTHER carrying the server message, and a missing body is mapped
 * through parseResponseError.
 */
package cn.com.valsavel.network.retrofit.fileupload;

import cn.com.valsavel.network.retrofit.BaseCallBack;
import cn.com.valsavel.network.retrofit.ErrorCode;

import retrofit2.Call;
import retrofit2.Response;

public abstract class FileuploadCallBack<T> extends BaseCallBack<FileuploadRsplModel<T>> {

    @Override
    public void onFailure(Call<FileuploadRsplModel<T>> call, Throwable t) {
        onError(parseHttpError(t));
    }

    @Override
    public void onResponse(Call<FileuploadRsplModel<T>> call, Response<FileuploadRsplModel<T>> response) {
        FileuploadRsplModel<T> result = response.body();
        if(result != null){
            if(result.getCode() == 200){
                onSuccess(result.getResult());
            }else {
                ErrorCode errorCode=ErrorCode.RESULT_ERROR_OTHER;
                // The server message is passed on as it is, with no substitution when it is empty.
                errorCode.setMessage(result.getMessage());
                onError(errorCode);
            }
        }else {
            onError(parseResponseError(response));
        }
    }

    protected abstract void onError(ErrorCode errorCode);
    protected abstract void onSuccess(T t);
}
