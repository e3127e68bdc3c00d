package cn.com.valsavel.module.login.bean;

import java.io.Serializable;

/**
 * The reply of the institutions query (ValsaVelService.getInstitutionList), which no screen calls.
 */
public class InstitutionList implements Serializable {
}
