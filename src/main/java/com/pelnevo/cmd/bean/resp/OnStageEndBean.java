/*
 * Adds no fields; this payload carries only the inherited room id.
 */
package com.pelnevo.cmd.bean.resp;

public class OnStageEndBean extends BaseCmdRespDataBean {

}
