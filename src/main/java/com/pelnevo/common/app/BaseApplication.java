/*
 * Abstract Application base that stores itself in static fields during onCreate, so code without a
 * Context can still reach the application, and applies the BaseRefreshLayout defaults at startup.
 */
package com.pelnevo.common.app;

import android.app.Application;
import android.content.Context;

import com.pelnevo.common.AppResources;
import com.pelnevo.common.ui.pullToFresh.BaseRefreshLayout;

/**
 * Description: Application
 */

public abstract class BaseApplication extends Application {
	protected static BaseApplication instance;
	protected static Context appContext;

	/**
	 * Prefers the live instance's application context and falls back to the stored appContext;
	 * both fields stay null until onCreate has run.
	 */
	public static Context getAppContext() {
		if (instance != null && instance.getApplicationContext() != null) {
			return instance.getApplicationContext();
		}else{
			return appContext;
		}
	}

	/**
	 * Reads a boolean resource, so the result follows whichever resource qualifiers match the
	 * current device configuration.
	 */
	public boolean isTablet() {
		return getResources().getBoolean(AppResources.bool.is_tablet);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = this;

		/* BaseRefreshLayout 相关设置 */
		BaseRefreshLayout.initDefaults();
	}
}
