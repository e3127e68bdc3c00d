package cn.com.valsavel.module.login.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user as the account service returns it (sign-in, register, look-up and profile calls). The
 * field names are the server's JSON names. core2.UserSession keeps a JSON copy of the signed-in one.
 */
public class UserBean implements Serializable {

    private long id;
    private String gmt_create;
    private String gmt_modify;
    /**
     * Empty until the first sign-in has finished, which is how a first login is recognised.
     */
    private String last_login_time;
    private String username;
    private String name;
    private String nickname;
    private String avatar;
    private String email;
    /**
     * Area code and number joined by "-", for example "86-13800138000".
     */
    private String mobile;
    /**
     * "MAN", "WOMAN" or "UNKNOWN".
     */
    private String sex;
    private String birthday;
    private RegionBean region;
    private List<OrganizationBean> organization_list;

    public long getId() {
        return id;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public String getGmt_modify() {
        return gmt_modify;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public RegionBean getRegion() {
        return region;
    }

    public List<OrganizationBean> getOrganization_list() {
        return organization_list;
    }

    public void setRegion(RegionBean region) {
        this.region = region;
    }
}
