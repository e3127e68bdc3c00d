package cn.com.valsavel.network.retrofit.typeAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Builds the Gson of the request converters.
 */
public class GsonFactory {

    /**
     * Fields and classes marked @Hidden are left out when an object is written.
     */
    public static Gson buildGson() {
        return new GsonBuilder()
                .addSerializationExclusionStrategy(new HiddenAnnotationExclusionStrategy())
                .create();
    }
}
