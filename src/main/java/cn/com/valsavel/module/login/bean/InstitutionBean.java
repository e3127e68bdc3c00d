/*
 * Plain Serializable holder for an institution record: identifiers, its region and organization
 * ids, contact details and descriptive text. Each field has a getter and a setter named after the
 * snake_case field. Nothing is validated or converted, so every value is returned exactly as it
 * was set.
 */
package cn.com.valsavel.module.login.bean;

import java.io.Serializable;

public class InstitutionBean implements Serializable {

    private long id;
    /**
     * Creation and modification times are kept as raw strings; nothing here parses or orders them.
     */
    private String gmt_create;
    private String gmt_modify;
    private String code;
    /**
     * Numeric ids are primitive longs, so they read as 0 until set.
     */
    private long region_id;
    private String name;
    private String description;
    private String address;
    private String logo;
    /**
     * A primitive int, so an unset count reads as 0 rather than null.
     */
    private int person_num;
    private String contact_person;
    private String post;
    private String mobile;
    /**
     * The organization is stored both as an id and as a name. The two are set independently, with
     * no check that they match.
     */
    private long organization_id;
    private String organization_name;
    private String email;

    public long getId() {
        return id;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public String getGmt_modify() {
        return gmt_modify;
    }

    public String getCode() {
        return code;
    }

    public long getRegion_id() {
        return region_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getLogo() {
        return logo;
    }

    public int getPerson_num() {
        return person_num;
    }

    public String getContact_person() {
        return contact_person;
    }

    public String getPost() {
        return post;
    }

    public String getMobile() {
        return mobile;
    }

    public long getOrganization_id() {
        return organization_id;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Setters only assign. Renaming a field means renaming its getter and setter too, since their
     * names repeat it.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setGmt_create(String gmt_create) {
        this.gmt_create = gmt_create;
    }

    public void setGmt_modify(String gmt_modify) {
        this.gmt_modify = gmt_modify;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRegion_id(long region_id) {
        this.region_id = region_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPerson_num(int person_num) {
        this.person_num = person_num;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrganization_id(long organization_id) {
        this.organization_id = organization_id;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
