/*
 * Keeps recently sent socket messages with the time each was cached, drops the oldest once more
 * than MAX_COUNT are held, and lets callers check whether an entry is older than one minute.
 */
package com.pelnevo.cmd;

import com.pelnevo.cmd.bean.CachedReqMsgBean;
import com.pelnevo.easysocket.entity.basemsg.ISender;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 通过Socket发送的消息缓存
 * 
 */
public class CachedMsgList
{
	public static final int MAX_COUNT = 30;

	public static final long TIME_OUT_DURATION = 1000 * 60;

	private List<CachedReqMsgBean> mCachedList;

	public CachedMsgList()
	{
		mCachedList = new ArrayList<>();
	}

	public void add( ISender bean )
	{
		CachedReqMsgBean msgBean = new CachedReqMsgBean();
		msgBean.setCachedTime( new Date().getTime() );
		msgBean.setMsgBean( bean );
		mCachedList.add( msgBean );

		// Adding the 31st entry removes index 0, the oldest, so at most 30 remain.
		if( mCachedList.size() > MAX_COUNT )
		{
			mCachedList.remove( 0 );
		}
	}

	public List<CachedReqMsgBean> getCachedList()
	{
		// Hands out the internal list itself, so changes made by callers affect the cache.
		return mCachedList;
	}

	public boolean isTimeOut( CachedReqMsgBean bean )
	{
		if( bean == null )
		{
			return true;
		}

		long cachedTime = bean.getCachedTime();
		long nowTime = Calendar.getInstance().getTimeInMillis();

		// Strictly greater: an entry exactly 60,000 ms old is not yet timed out, while a null
		// entry always counts as timed out.
		return ( nowTime - cachedTime ) > TIME_OUT_DURATION;
	}
}
