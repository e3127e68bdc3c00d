package cn.com.valsavel.module.login.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One organization a user belongs to, as listed in UserBean.organization_list and in the
 * organizations page. Its institutions are the course providers under it.
 */
public class OrganizationBean implements Serializable {

    private long id;
    private String code;
    private String name;
    private String logo_small;
    /**
     * True for the user's main organization.
     */
    private boolean is_master;
    private List<InstitutionBean> institution_list;
    /**
     * Not sent by the server: the organizations page fills it in from a second request.
     */
    private int courseCount;

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getLogo_small() {
        return logo_small;
    }

    public boolean isMaster() {
        return is_master;
    }

    public List<InstitutionBean> getInstitution_list() {
        return institution_list;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }
}
