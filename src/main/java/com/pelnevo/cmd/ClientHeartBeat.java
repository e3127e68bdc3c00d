/*
 * Heartbeat message whose constructor presets a nested bean with ping set to "ping".
 */
package com.pelnevo.cmd;

import com.pelnevo.easysocket.entity.basemsg.SuperSender;

/**
 * 心跳包消息协议
 * 
 */
public class ClientHeartBeat extends SuperSender
{

	/**
	 * Heartbeat : {"ping":"ping"}
	 */

	private HeartbeatBean Heartbeat;

	public ClientHeartBeat()
	{
		this.Heartbeat = new HeartbeatBean();
		Heartbeat.setPing( "ping" );
	}

	public HeartbeatBean getHeartbeat()
	{
		return Heartbeat;
	}

	public void setHeartbeat( HeartbeatBean Heartbeat )
	{
		this.Heartbeat = Heartbeat;
	}

	public static class HeartbeatBean
	{
		/**
		 * ping : ping
		 */

		private String ping;

		public String getPing()
		{
			return ping;
		}

		public void setPing( String ping )
		{
			this.ping = ping;
		}
	}

	@Override
	public String toString()
	{
		// Returns fixed text without reading the Heartbeat field, so a bean replaced through
		// setHeartbeat is not reflected here.
		return " {Heartbeat : {\"ping\":\"ping\"}}";
	}
}
