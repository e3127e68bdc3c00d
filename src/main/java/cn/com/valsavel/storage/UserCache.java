package cn.com.valsavel.storage;

import cn.com.valsavel.core2.UserSession;

/**
 * The signed-in user's id, name and avatar, read from core2.UserSession.
 */
public class UserCache {
    private static UserCache _instance;

    public static UserCache getInstance() {
        if (_instance == null) {
            _instance = new UserCache();
        }
        return _instance;
    }

    public Long getId() {
        return UserSession.getInstance().getUserId();
    }

    public String getAvatar() {
        return UserSession.getInstance().getAvatarUrl();
    }

    /**
     * The nickname, or the user name when there is none.
     */
    public static String getName() {
        return UserSession.getDisplayName();
    }

    private UserCache() {
    }
}
