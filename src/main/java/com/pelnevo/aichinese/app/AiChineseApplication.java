/*
 * Application subclass whose session is a single AppConfig, created on the first getSession call
 * and returned on every later call.
 */
package com.pelnevo.aichinese.app;

import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.core.UserSession;

public class AiChineseApplication extends ValsavelApplication
{
	@Override
	public UserSession getSession()
	{
		if( appConfig == null )
			appConfig = new AppConfig();
		return appConfig;
	}

	/**
	 * Stays null until getSession first runs.
	 */
	AppConfig appConfig;
}
