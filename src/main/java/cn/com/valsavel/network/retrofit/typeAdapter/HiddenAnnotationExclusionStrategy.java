/*
 * Lets Gson skip any field or class annotated with Hidden, leaving it out in whichever direction
 * the strategy is registered for.
 */
package cn.com.valsavel.network.retrofit.typeAdapter;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class HiddenAnnotationExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return clazz.getAnnotation(Hidden.class) != null;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(Hidden.class) != null;
    }
}
