/*
 * Fixed integer resource IDs for two view IDs and one style, held as compile-time constants.
 */
package com.pelnevo.res;

/**
 * 资源 id 声明
 */
public final class ResourceIds
{
	public static final class IdRes
	{
		public final static int firstResId = 2131821226;

		public final static int secondResId = 2131821227;
	}

	public static final class StyleRes
	{
		public final static int resId = 2131034122;
	}
}
