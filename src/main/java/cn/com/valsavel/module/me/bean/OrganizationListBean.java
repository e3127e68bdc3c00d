package cn.com.valsavel.module.me.bean;

import cn.com.valsavel.module.login.bean.OrganizationBean;

import java.util.List;

/**
 * One page of organizations, as the account service lists them. Only the records are read.
 */
public class OrganizationListBean {

    private List<OrganizationBean> records;

    public List<OrganizationBean> getRecords() {
        return records;
    }
}
