package cn.com.valsavel.module.main;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.main.bean.LessionBean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

/**
 * Keeps the lessons the signed-in user marked as favourite, as one JSON map from lesson id to
 * lesson in the preferences, one map per user.
 */
public class FavoriteHelper {
    private static final String PREFS_NAME = "favorite_lessons";

    private Context context;

    public FavoriteHelper(Context context) {
        this.context = context;
    }

    /**
     * Adds the lesson under its id. Adding it again replaces the stored copy, so each lesson is
     * kept once. A null lesson is ignored.
     */
    public void addFavorite(LessionBean lesson) {
        if (lesson == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String key = "" + UserSession.getInstance().getUserId();
        Gson gson = new Gson();
        LinkedHashMap<String, LessionBean> favorites = null;
        try {
            favorites = gson.fromJson(prefs.getString(key, ""),
                    new TypeToken<LinkedHashMap<String, LessionBean>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (favorites == null) {
            favorites = new LinkedHashMap<>();
        }
        favorites.put(lesson.getId(), lesson);
        prefs.edit().putString(key, gson.toJson(favorites)).apply();
    }
}
