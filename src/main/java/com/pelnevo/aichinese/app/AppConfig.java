/*
 * Supplies fixed session settings: name and code strings, guest mode and school edition both off,
 * one banner image, and notice and privacy page URLs built from a base URL string resource. The
 * app ID and organisation code are the only values that depend on runtime state, switching on the
 * application's test-environment flag.
 */
package com.pelnevo.aichinese.app;

import com.retechcorp.aichinese.R;

import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.core.UserSession;

import java.util.ArrayList;
import java.util.List;

public class AppConfig extends UserSession
{

	@Override
	public String getAppName()
	{
		return "AiChinese";
	}

	@Override
	public String getAppCode()
	{
		return "aichinese_app_android";
	}

	@Override
	public boolean isGuestModeEnabled()
	{
		return false;
	}

	/** The server of the agreement and privacy pages (the notice_base_url setting, ending with "/"). */
	private static String noticeServer()
	{
		return ValsavelApplication.getAppContext2().getString( R.string.notice_base_url );
	}

	@Override
	public String getPrivacyUrlEn()
	{
		// Each page URL appends a fixed relative path to the base resource, so changing that one
		// resource moves all six pages together.
		return noticeServer() + "static/private_notice/en.html";
	}

	@Override
	public String getPrivacyUrlCn()
	{
		return noticeServer() + "static/private_notice/cn.html";
	}

	@Override
	public String getPrivacyUrlJp()
	{
		return noticeServer() + "static/private_notice/jp.html";
	}

	@Override
	public String getNoticeUrlEn()
	{
		return noticeServer() + "static/notice/NoticeEN.html";
	}

	@Override
	public String getNoticeUrlCn()
	{
		return noticeServer() + "static/notice/NoticeCN.html";
	}

	@Override
	public String getNoticeUrlJp()
	{
		return noticeServer() + "static/notice/NoticeJP.html";
	}

	@Override
	public List<Integer> getBannerList()
	{
		// Each call builds and returns a new one-item list.
		List<Integer> list = new ArrayList<>();
		list.add( R.drawable.al_banner_one );
		return list;
	}

	@Override
	public String getExtraParams()
	{
		return "";
	}

	@Override
	public boolean isSchoolEdition()
	{
		return false;
	}

	@Override
	public String getAppId()
	{
		// The test flag is read on every call, so the ID follows the current environment rather
		// than a cached choice.
		if( ValsavelApplication.getInstance().isTestEnvironment() )
		{
			return "YOUR_TEST_APP_ID";
		}
		else
		{
			// The organization that the backend on this machine serves (seed.json: 1001, code RC18).
			return "1001";
		}
	}

	@Override
	public String getOrgCode()
	{
		// Branches on the same flag as getAppId, so the organisation code always matches the
		// chosen app ID's environment.
		if( ValsavelApplication.getInstance().isTestEnvironment() )
		{
			return "TDFF";
		}
		else
		{
			return "RC18";
		}
	}
}
