/*
 * Subclass of JCommonService that adds no behaviour of its own.
 */
package cn.com.valsavel.third.jpush;

import cn.jpush.android.service.JCommonService;

public class MyJpushService extends JCommonService {
}
