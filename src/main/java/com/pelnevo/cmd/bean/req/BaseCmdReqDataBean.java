package com.pelnevo.cmd.bean.req;

/**
 * req节点所对应的数据实体
 */
public class BaseCmdReqDataBean {
}
