/*
 * Stores and reads single values in the private SharedPreferences file "private_data", reached
 * through BaseApplication's static context. put chooses the typed editor method from the runtime
 * class of the value and writes through EditorCompat, which uses apply when reflection finds it
 * and commit otherwise. get chooses the typed getter from the runtime class of the default. Both
 * methods depend on BaseApplication.onCreate having run, because the context is null before that.
 */
package com.pelnevo.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnevo.common.app.BaseApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SharePreferencesUtils
 */

public class PreferenceUtil {
    private static final String Preference_File_Name = "private_data";

    private static Context getContext() {
        return BaseApplication.getAppContext();
    }

    public static void put(String key, Object object) {
        SharedPreferences sp = getContext().getSharedPreferences(Preference_File_Name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // A type tag is first derived from the runtime class and then dispatched on; any class
        // other than String, Integer, Boolean, Float or Long leaves the tag empty and falls to the
        // final branch.
        String type = "";
        if (object instanceof String) {
            type = "string";
        } else if (object instanceof Integer) {
            type = "int";
        } else if (object instanceof Boolean) {
            type = "boolean";
        } else if (object instanceof Float) {
            type = "float";
        } else if (object instanceof Long) {
            type = "long";
        }

        if ("string".equals(type)) {
            String content = ((String) object);
            editor.putString(key, content);
        } else if ("int".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        else {
            // Other values are saved as their toString text and null as an empty string; for
            // example, a Double 2.5 is stored as the string "2.5".
            editor.putString(key, object == null ? "" : object.toString());
        }

        EditorCompat.applyOrCommit(editor);
    }


    /**
     * The class of the default selects the getter, so it must match the stored type; reading a key
     * saved as an int with a String default makes SharedPreferences throw ClassCastException.
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = getContext().getSharedPreferences(Preference_File_Name, Context.MODE_PRIVATE);

        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else  {
            // A null default or an unsupported default type returns null without reading the file,
            // so values written by put's string fallback must be read back with a String default.
            return null;
        }
    }

    /**
     * Looks up Editor.apply once by reflection when the class is first loaded, and caches the
     * Method in a static field for every later write.
     */
    private static class EditorCompat {
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            // A null result here makes applyOrCommit fall straight to commit on every write.
            return null;
        }

        /**
         * apply writes to disk asynchronously; if invoking it fails through reflection, control
         * falls through to the synchronous commit below.
         */
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            if (applyMethod != null) {
                try {
                    applyMethod.invoke(editor);
                    return;
                } catch (IllegalArgumentException e) {

                } catch (IllegalAccessException e) {

                } catch (InvocationTargetException e) {

                }
            }
            // Reached when apply is unavailable or its invocation threw; commit blocks until the
            // write finishes, and its boolean result is ignored.
            editor.commit();
        }
    }
}
