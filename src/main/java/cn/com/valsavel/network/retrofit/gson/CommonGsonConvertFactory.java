/*
 * Supplies Retrofit with a converter that turns request-body parameters into HTTP bodies using one
 * Gson instance kept for the factory's lifetime. Response conversion is not overridden, so
 * Retrofit asks other registered factories for it.
 */
package cn.com.valsavel.network.retrofit.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class CommonGsonConvertFactory extends Converter.Factory {

    private final Gson gson;

    public CommonGsonConvertFactory(Gson gson) {
        // Failing at construction keeps a null Gson from surfacing later inside a request
        // conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    public static CommonGsonConvertFactory create() {
        return create(new Gson());
    }

    public static CommonGsonConvertFactory create(Gson gson) {
        return new CommonGsonConvertFactory(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // Gson looks up or builds the adapter for the declared parameter type; the cast lets the
        // converter write any value of that type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, (TypeAdapter<Object>) adapter);
    }
}
