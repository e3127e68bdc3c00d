/*
 * Routes signalling between SocketClient and app listeners. Incoming text goes from SocketClient
 * to onReceiveMsg, which reads the event name, turns the data field into a typed response bean
 * with Gson, updates the shared DeviceUserList for user events and then passes the bean to every
 * registered OnEventListener. Outgoing request beans go through sendMessage, which wraps each one
 * in an init or operation envelope keyed by CmdEvent. The room-login bean is kept and sent again
 * each time the socket reports a connection; destoryConnection clears this state and the
 * singleton, so the next getInstance starts fresh.
 */
package com.pelnevo.cmd;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnevo.cmd.bean.CmdEvent;
import com.pelnevo.cmd.bean.req.BaseCmdReqDataBean;
import com.pelnevo.cmd.bean.req.BaseCmdReqInitModelBean;
import com.pelnevo.cmd.bean.req.BaseCmdReqOptModelBean;
import com.pelnevo.cmd.bean.req.CancelHandUpCmdBean;
import com.pelnevo.cmd.bean.req.FeedBackCmdBean;
import com.pelnevo.cmd.bean.req.LeaveUserCmdBean;
import com.pelnevo.cmd.bean.req.LoginRoomCmdBean;
import com.pelnevo.cmd.bean.req.MicMuteCmdBean;
import com.pelnevo.cmd.bean.req.MicUnMuteCmdBean;
import com.pelnevo.cmd.bean.req.MyAnswerCmdBean;
import com.pelnevo.cmd.bean.req.MyHandUpCmdBean;
import com.pelnevo.cmd.bean.resp.BaseCmdRespDataBean;
import com.pelnevo.cmd.bean.resp.CountDownEndBean;
import com.pelnevo.cmd.bean.resp.CountDownStartBean;
import com.pelnevo.cmd.bean.resp.H5EndCmdBean;
import com.pelnevo.cmd.bean.resp.H5StartCmdBean;
import com.pelnevo.cmd.bean.resp.HandsUpEndBean;
import com.pelnevo.cmd.bean.resp.HandsUpStartBean;
import com.pelnevo.cmd.bean.resp.OnStageEndBean;
import com.pelnevo.cmd.bean.resp.OnStagePersonBean;
import com.pelnevo.cmd.bean.resp.QuestionEndCmdBean;
import com.pelnevo.cmd.bean.resp.QuestionStartCmdBean;
import com.pelnevo.cmd.bean.resp.TrophyCmdBean;
import com.pelnevo.cmd.bean.resp.UserAddCmdBean;
import com.pelnevo.cmd.bean.resp.UserCmdBean;
import com.pelnevo.cmd.bean.resp.UserDeleteCmdBean;
import com.pelnevo.cmd.bean.resp.UserListCmdBean;
import com.pelnevo.easysocket.log.SocketLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CmdManager
{
	/**
	 * Called from onReceiveMsg within the same call, after any user-list update for that message.
	 */
	public interface OnEventListener
	{
		void onCmdReceived( BaseCmdRespDataBean bean );
	}

	/**
	 * Public singleton slot; destoryConnection sets it back to null, and getInstance then builds a
	 * new manager.
	 */
	public static CmdManager mManager;

	public interface OnInitListener
	{
		void onSuccess( String wsUrl );

		void onFailed( String error );
	}

	private List<OnEventListener> mListenerList;

	private SocketClient mSocketClient;

	/**
	 * Last room-login request, sent again on each socket connect; stored by sendMessage for a
	 * LoginRoomCmdBean or by setInitRoomCmd.
	 */
	private BaseCmdReqDataBean mLoginRoomCmdBean;

	/**
	 * Shared user list, kept in step with USER_LIST, USER_ADD and USER_DELETE events and emptied
	 * on teardown.
	 */
	private DeviceUserList mUserList = DeviceUserList.getInstance();

	private CmdManager()
	{
		mListenerList = new ArrayList<>();
		mSocketClient = SocketClient.getInstance();
		mSocketClient.setOnEventListener( new SocketClient.OnEventListener()
		{
			@Override
			public void onSocketConnect()
			{
				// Until a login bean has been stored, a connect sends nothing.
				if( mLoginRoomCmdBean != null )
				{
					sendMessage( mLoginRoomCmdBean );
				}
			}

			@Override
			public void onReceiveMsg( String msg )
			{
				CmdManager.this.onReceiveMsg( msg );
			}
		} );
	}

	/**
	 * Created on first call; after destoryConnection the next call builds a new manager, which
	 * registers its own callbacks with SocketClient.
	 */
	public static CmdManager getInstance()
	{
		if( mManager == null )
		{
			mManager = new CmdManager();
		}
		return mManager;
	}

	private void onCmdReceived( BaseCmdRespDataBean bean )
	{
		for( OnEventListener listener : mListenerList )
		{
			listener.onCmdReceived( bean );
		}
	}

	public void addListener( OnEventListener listener )
	{
		// contains compares with equals, so registering the same listener twice still delivers
		// each command to it once.
		if( !mListenerList.contains( listener ) )
		{
			mListenerList.add( listener );
		}
	}

	public void connect()
	{
		mSocketClient.connect();
	}

	/**
	 * Tears down in order: detach this manager's socket callbacks, close the connection, empty the
	 * shared user list and the listeners, then drop the singleton so none of this state is reused.
	 */
	public void destoryConnection()
	{
		mSocketClient.setOnEventListener( null );
		mSocketClient.destoryConnection();
		mUserList.clear();
		mListenerList.clear();
		mManager = null;
	}

	/**
	 * Starts SocketClient initialisation, logs the outcome and forwards the URL or error to
	 * listener, which may be null.
	 */
	public void init( final OnInitListener listener )
	{
		mSocketClient.init( new SocketClient.OnInitListener()
		{
			@Override
			public void onSuccess( String wsUrl )
			{
				SocketLog.log( "socket===初始化成功 ip:" + wsUrl );
				if( listener != null )
				{
					listener.onSuccess( wsUrl );
				}
			}

			@Override
			public void onFailed( String error )
			{
				SocketLog.log( "socket===初始化失败" );
				if( listener != null )
				{
					listener.onFailed( error );
				}
			}
		} );
	}

	/**
	 * Expects a message with code, event and data keys; if any is missing or the text is not JSON,
	 * the getters throw and the catch at the end drops the message.
	 */
	public void onReceiveMsg( String msg )
	{
		try
		{
			JSONObject jsonObject = new JSONObject( msg );
			int code = jsonObject.getInt( "code" );
			String event = jsonObject.getString( "event" );
			BaseCmdRespDataBean msgBean = null;
			String data = jsonObject.getString( "data" );
			Gson gson = new Gson();
			//奖杯
			if( CmdEvent.CUP.getValue().equals( event ) )
			{
				msgBean = gson.fromJson( data, TrophyCmdBean.class );
				SocketLog.log( "接受信令===奖杯" );
			}
			//H5开始结束
			else if( CmdEvent.H5.getValue().equals( event ) )
			{
				H5StartCmdBean h5StartBean = gson.fromJson( data, H5StartCmdBean.class );
				msgBean = h5StartBean;
				// For H5, count-down, question and on-stage events, only the START instruct keeps
				// the parsed bean; any other value, not just END, becomes a new end bean holding
				// no fields from the message.
				if( h5StartBean.getInstruct() == CmdConstants.H5_START )
				{
					SocketLog.log( "接受信令===Html开始" );
				}
				else
				{
					SocketLog.log( "接受信令===Html结束" );
					msgBean = new H5EndCmdBean();
				}
			}
			//倒计时开始结束
			else if( CmdEvent.COUNT_DOWN.getValue().equals( event ) )
			{
				CountDownStartBean countDownStartBean = gson.fromJson( data, CountDownStartBean.class );
				msgBean = countDownStartBean;
				if( countDownStartBean.getInstruct() == CmdConstants.COUNT_DOWN_START )
				{
					SocketLog.log( "接受信令===开始倒计时" );
				}
				else
				{
					SocketLog.log( "接受信令===结束倒计时" );
					msgBean = new CountDownEndBean();
				}
			}
			//答题开始结束
			else if( CmdEvent.QUESTION.getValue().equals( event ) )
			{
				QuestionStartCmdBean questionStartBean = gson.fromJson( data, QuestionStartCmdBean.class );
				msgBean = questionStartBean;
				if( questionStartBean.getInstruct() == CmdConstants.QUESTION_START )
				{
					SocketLog.log( "接受信令===开始答题" );
				}
				else
				{
					SocketLog.log( "接受信令===结束答题" );
					msgBean = new QuestionEndCmdBean();
				}
			}
			//上台
			else if( CmdEvent.ON_STAGE.getValue().equals( event ) )
			{
				OnStagePersonBean onStagePersonBean = gson.fromJson( data, OnStagePersonBean.class );
				msgBean = onStagePersonBean;
				if( onStagePersonBean.getInstruct() == CmdConstants.ONSTAGE_START )
				{
					SocketLog.log( "接受信令===学生 上台===" );
				}
				else
				{
					SocketLog.log( "接受信令===学生 下台===" );
					msgBean = new OnStageEndBean();
				}
			}
			//举手
			else if( CmdEvent.HANDUP.getValue().equals( event ) )
			{
				HandsUpStartBean handsUpStartBean = gson.fromJson( data, HandsUpStartBean.class );
				// Only hand-up messages with playerid "-100" pass; instruct 10001 keeps the parsed
				// bean, 10002 builds an end bean carrying the room id, and any other value is
				// dropped without notifying listeners.
				if( "-100".equals( handsUpStartBean.getPlayerid() ) )
				{
					msgBean = handsUpStartBean;
					if( handsUpStartBean.getInstruct() == CmdConstants.HANDUP_START )
					{
						SocketLog.log( "接受信令===开始举手" );
					}
					else if( handsUpStartBean.getInstruct() == CmdConstants.HANDUP_END )
					{
						SocketLog.log( "接受信令===结束举手" );
						HandsUpEndBean handsUpEndBean = new HandsUpEndBean();
						handsUpEndBean.setRoomid( handsUpStartBean.getRoomid() );
						handsUpEndBean.setInstruct( CmdConstants.HANDUP_END );
						msgBean = handsUpEndBean;
					}
					else
					{
						//当作垃圾数据处理掉
						return;
					}
				}
				else
				{
					//当作垃圾数据处理掉
					return;
				}
			}
			//用户列表
			else if( CmdEvent.USER_LIST.getValue().equals( event ) )
			{
				SocketLog.log( "接受信令===用户列表" );
				// The data field holds a JSON array of users; the TypeToken keeps the element
				// type, so Gson produces UserCmdBean items.
				Type listType = new TypeToken<ArrayList<UserCmdBean>>()
				{
				}.getType();
				List<UserCmdBean> userList = gson.fromJson( data, listType );
				UserListCmdBean userListCmdBean = new UserListCmdBean();
				msgBean = userListCmdBean;
				userListCmdBean.getUserList().addAll( userList );
				// The shared user list is replaced before listeners run, so it already holds the
				// new users when they are notified.
				mUserList.setUserList( userListCmdBean );
			}
			else if( CmdEvent.USER_ADD.getValue().equals( event ) )
			{
				SocketLog.log( "接受信令===新增用户" );
				Type listType = new TypeToken<ArrayList<UserCmdBean>>()
				{
				}.getType();
				// User-add data is a single user object, not an array.
				UserCmdBean userBean = gson.fromJson( data, UserCmdBean.class );
				UserAddCmdBean userAddCmdBean = new UserAddCmdBean( userBean );
				msgBean = userAddCmdBean;
				mUserList.addUser( userAddCmdBean );
			}
			else if( CmdEvent.USER_DELETE.getValue().equals( event ) )
			{
				SocketLog.log( "接受信令===删除用户" );
				// User-delete passes the raw data string to UserDeleteCmdBean instead of parsing
				// it with Gson.
				UserDeleteCmdBean userDeleteBean = new UserDeleteCmdBean( data );
				msgBean = userDeleteBean;
				mUserList.deleteUser( userDeleteBean );
			}
			else
			{
				// Unknown events stop here and reach no listener.
				return;
			}

			onCmdReceived( msgBean );

		}
		catch( Exception e )
		{
			// Any parse failure is printed and swallowed, so no listener is called for that
			// message.
			e.printStackTrace();
		}
	}

	public void removeListener( OnEventListener listener )
	{
		mListenerList.remove( listener );
	}

	/**
	 * A LoginRoomCmdBean goes out in an INIT envelope and is stored for replay on connect; the
	 * operation chain below is checked on its own, and a bean that matches neither is not sent.
	 */
	public void sendMessage( BaseCmdReqDataBean bean )
	{
		BaseCmdReqInitModelBean initModelBean = null;
		BaseCmdReqOptModelBean optModelBean = null;

		if( bean instanceof LoginRoomCmdBean )
		{
			initModelBean = new BaseCmdReqInitModelBean( CmdEvent.INIT, bean );
			mLoginRoomCmdBean = bean;
			SocketLog.log( "发送信令===房间初始化" );
		}

		if( initModelBean != null )
		{
			mSocketClient.sendMessage( initModelBean );
		}

		// Hand-up and cancel share the HANDUP event, and mute and unmute share MIC_MUTE; only the
		// bean type inside the envelope differs.
		if( bean instanceof MyHandUpCmdBean )
		{
			optModelBean = new BaseCmdReqOptModelBean<>( CmdEvent.HANDUP, bean );
			SocketLog.log( "发送信令===我的举手" );
		}
		else if( bean instanceof MyAnswerCmdBean )
		{
			optModelBean = new BaseCmdReqOptModelBean<>( CmdEvent.ANSWER, bean );
			SocketLog.log( "发送信令===我的答题" );
		}
		else if( bean instanceof CancelHandUpCmdBean )
		{
			optModelBean = new BaseCmdReqOptModelBean<>( CmdEvent.HANDUP, bean );
			SocketLog.log( "发送信令===取消举手" );
		}
		else if( bean instanceof FeedBackCmdBean )
		{
			optModelBean = new BaseCmdReqOptModelBean<>( CmdEvent.FEEDBACK, bean );
			SocketLog.log( "发送信令===及时反馈" );
		}
		else if( bean instanceof LeaveUserCmdBean )
		{
			optModelBean = new BaseCmdReqOptModelBean<>( CmdEvent.LEAVE_ROOM, bean );
			SocketLog.log( "发送信令===我离开房间" );
		}
		else if( bean instanceof MicUnMuteCmdBean )
		{
			optModelBean = new BaseCmdReqOptModelBean<>( CmdEvent.MIC_MUTE, bean );
			SocketLog.log( "发送信令===麦克风 解除静音" );
		}
		else if( bean instanceof MicMuteCmdBean )
		{
			optModelBean = new BaseCmdReqOptModelBean<>( CmdEvent.MIC_MUTE, bean );
			SocketLog.log( "发送信令===麦克风 静音" );
		}

		if( optModelBean != null )
		{
			mSocketClient.sendMessage( optModelBean );
		}
	}

	/**
	 * Stores the login request without sending it; it goes out on the next socket connect.
	 */
	public void setInitRoomCmd( LoginRoomCmdBean bean )
	{
		mLoginRoomCmdBean = bean;
	}
}
