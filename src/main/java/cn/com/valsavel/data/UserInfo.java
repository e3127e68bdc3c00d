package cn.com.valsavel.data;

import cn.com.valsavel.core2.UserSession;

/**
 * The signed-in student as the older screens ask for it; everything is read from core2.UserSession.
 */
public class UserInfo {
    private static UserInfo _instance;

    public static UserInfo getInstance() {
        if (_instance == null) {
            _instance = new UserInfo();
        }
        return _instance;
    }

    public Long getUserId() {
        return UserSession.getInstance().getUserId();
    }

    /**
     * The student is the signed-in user, so the student id is the user id.
     */
    public Long getStudentId() {
        return UserSession.getInstance().getUserId();
    }

    /**
     * The nickname, or the user name when there is none.
     */
    public static String getStudentName() {
        return UserSession.getDisplayName();
    }

    public static String getOrganizationId() {
        return UserSession.getOrganizationId();
    }

    /**
     * The enterprise of the level test is the current organization.
     */
    public static String getEnterpriseId() {
        return UserSession.getOrganizationId();
    }

    private UserInfo() {
    }
}
