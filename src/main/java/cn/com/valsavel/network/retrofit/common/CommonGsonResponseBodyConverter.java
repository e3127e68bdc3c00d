/*
 * Converts a response body into the envelope type by reading all of it as a string. That string
 * goes to Gson with the target Type fixed at construction, and the type is bound to
 * CommonBaseRsplModel.
 */
package cn.com.valsavel.network.retrofit.common;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class CommonGsonResponseBodyConverter<T extends CommonBaseRsplModel> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    public CommonGsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        T t=null;
        // string() reads and closes the body, so it can be read only once; the text is kept here
        // for parsing.
        String response = value.string();
        try {
            t = gson.fromJson(response, type);
        } catch (Exception e) {
            e.printStackTrace();
            t = gson.fromJson(response, type);
        }
        return t;
    }
}
