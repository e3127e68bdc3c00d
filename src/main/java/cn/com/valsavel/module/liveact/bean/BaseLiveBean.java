/*
 * Abstract base for one live stream entry, holding a device id, a player id, generic video info of
 * type T, and local, trophy-count and on-stage state. Subclasses supply the name, the emptiness
 * test, clearing, and how to take video info from another bean. The static createLiveBean builds
 * an XyLiveBean, ZgLiveBean or UnKnownLiveBean from a LiveType, and getLiveType maps a bean back
 * to its LiveType.
 */
package cn.com.valsavel.module.liveact.bean;

import cn.com.valsavel.util.StringUtils;

/**
 * 不同直播会议的抽象类
 *
 */
@SuppressWarnings("rawtypes")
public abstract class BaseLiveBean<T> {
	
	/** 没有设置*/
	public final static int LIVE_TYPE_UNKNOWN = -1;
	
	/** 使用XY的会议类型*/
	public final static int LIVE_TYPE_XY = 0;
	
	/** 使用即构云的会议类型*/
	public final static int LIVE_TYPE_ZEGO = 1;
     
	/**设备id*/
	protected String id = "";
	
	/**播放id*/
	protected String playerId = "";
	
	/**视频信息，有可能为空*/
	protected T videoInfo;
	
	/**本地播放还是远程播放*/
	protected boolean isLocal;
	
	/** 奖杯数量 */
	protected int trophyCount;
	
	/** 是否上台 */
	protected boolean isOnStage;
	
	/**获取播放器ID*/
	public String getPlayerId() {
		// Any value StringUtils.isEmpty reports as empty is returned as "", so callers see one
		// form for an unset player id.
		if( StringUtils.isEmpty(playerId)){
			return "";
		}
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}


	/**获取设备id*/
	public String getId() {
		return id;
	}
	
	/**获得视频信息*/
	public T getVideoInfo() {
		return videoInfo;
	}


	/**设置设备id*/
	public void setId(String id) {
		this.id = id;
	}
	
	/**设置视频信息*/
	public void setVideoInfo(T videoInfo) {
		this.videoInfo = videoInfo;
	}
	
	
	
	/**是否是本地播放*/
	public boolean isLocal() {
		return isLocal;
	}

	/**是否设置为本地播放来源*/
	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}
	
	/**获取名称*/
	public abstract String getName();

	/**获取奖杯数量 */
	public int getTrophyCount() {
		return trophyCount;
	}

	public void setTrophyCount(int trophyCount) {
		this.trophyCount = trophyCount;
	}

	/**更新视频信息*/
	public abstract void updateVideoInfo(BaseLiveBean iLiveClient);
	
	/**是否是全空值*/
	public abstract boolean isEmpty();
	
	/**
	 * Because the checks use ==, a null liveType falls to the last branch and gets an
	 * UnKnownLiveBean.
	 */
	public static BaseLiveBean createLiveBean(LiveType liveType){
		if( liveType == LiveType.LIVE_TYPE_XY  ){
			return new XyLiveBean();
		}else if( liveType == LiveType.LIVE_TYPE_ZEGO ){
			return new ZgLiveBean();
		}else {
			return new UnKnownLiveBean();
		}
	}
	
	/**设空*/
	public abstract void setEmpty();

	public static LiveType getLiveType(BaseLiveBean liveBean){
		if( liveBean instanceof XyLiveBean ){
			return LiveType.LIVE_TYPE_XY;
		}else if(liveBean instanceof ZgLiveBean ){
			return LiveType.LIVE_TYPE_ZEGO;
		}else{
			// An UnKnownLiveBean or a null argument ends here, so a bean made for an unknown type
			// maps back to null rather than to a LiveType.
			return null;
		}

	}

	/** 是否上台 */
	public boolean isOnStage() {
		return isOnStage;
	}

	/** 设置是否上台 */
	public void setOnStage(boolean isOnStage) {
		this.isOnStage = isOnStage;
	}
}
