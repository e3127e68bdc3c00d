/*
 * Connects one live lesson to the command server and to the REST backend. The constructor calls
 * init, which registers a user-list listener, forwards every received command to the single
 * CmdListener through dispatchCmd, sets a login-room command built from liveCallBean and the
 * session user, and starts CmdManager.init, connecting only from its onSuccess. The first user
 * list schedules a one-second-delayed room query, and handleInitInfo turns the returned state into
 * synthetic start commands so the UI catches up with an interaction already in progress. Public
 * methods send user actions over the command channel, some also posting to REST, and
 * leaveAndDisconnect tears the connection down 500 ms after leaving.
 */
package cn.com.valsavel.module.liveact;

import android.os.Handler;

import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.util.StringUtils;
import cn.com.valsavel.util.TimeUtils;
import cn.com.valsavel.module.liveact.bean.LiveCallBean;
import cn.com.valsavel.module.liveact.bean.LiveCmdInitBean;
import cn.com.valsavel.module.liveact.ui.answerTool.AnswerBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;

import com.pelnevo.cmd.CmdConstants;
import com.pelnevo.cmd.CmdManager;
import com.pelnevo.cmd.DeviceUserList;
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
import com.pelnevo.cmd.bean.resp.UserCmdBean;
import com.pelnevo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：直播信令
 */
public class LiveCommandController {
    private static final String LIVE_TAG = "LiveTag";

    private CmdManager cmdManager;
    /**
     * Holds one listener; setCmdListener replaces it, and commands that arrive while it is null
     * are dropped.
     */
    private CmdListener cmdListener;
    private LiveCallBean liveCallBean;
    /**
     * Used only to report a failed command-server init or a failed room query through handleError.
     */
    private BaseActivity errorListener;

    public LiveCommandController(BaseActivity errorListener, LiveCallBean liveCallBean) {
        this.liveCallBean = liveCallBean;
        this.errorListener = errorListener;
        // Listeners are registered here, before any caller can run setCmdListener, so commands
        // arriving in between reach no one.
        init();
    }

    /**
     * For question types 0, 1 and 2, joins with commas the ids of options whose correctStatus is
     * 1. For example, options 11 (correct), 12 and 13 (correct) give "11,13". Type 3 returns the
     * first option's description as the expected text, and any other type or an empty option list
     * returns "".
     */
    private String buildCorrectAnswer(LiveCmdInitBean.StartQuestionRecord.QuestionBean question) {
        List<LiveCmdInitBean.StartQuestionRecord.QuestionBean.OptionBean> options = question.getOptionList();
        if (options == null || options.size() == 0) {
            return "";
        }
        if (question.getType() == 0
                || question.getType() == 2
                || question.getType() == 1
        ) {
            StringBuilder correct_sb = new StringBuilder();
            //选项id，","分割
            for (LiveCmdInitBean.StartQuestionRecord.QuestionBean.OptionBean option : options) {
                if (option.getCorrectStatus() == 1) {//正确选项
                    correct_sb.append(option.getId());
                    correct_sb.append(",");
                }
            }
            String correctAnswer = correct_sb.toString();
            //去掉最后一个","
            if (correctAnswer.endsWith(",")) {
                correctAnswer = correctAnswer.substring(0, correctAnswer.length() - 1);
            }
            return correctAnswer;
        } else if (question.getType() == 3) {
            return options.get(0).getDescription();
        }
        return "";
    }

    private void dispatchCmd(BaseCmdRespDataBean respCmd) {
        if (cmdListener != null) {
            cmdListener.onCommand(respCmd);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the controller, so
     * construction must happen on a Looper thread such as the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Set on the first user list and never reset, so loadRoomInfo is scheduled at most once per
     * controller.
     */
    private boolean initScheduled = false;

    public void init() {
        LogUtils.error(LIVE_TAG, "信令 初始化======");

        DeviceUserList.getInstance().addListener(new DeviceUserList.OnEventListener() {
            @Override
            public void onUserList(List<UserCmdBean> users) {
                if (!initScheduled) {
                    initScheduled = true;
                    //延时1秒后查询房间信息
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadRoomInfo();
                        }
                    }, 1000);
                }
            }
        });

        cmdManager = CmdManager.getInstance();
        cmdManager.addListener(new CmdManager.OnEventListener() {
            @Override
            public void onCmdReceived(BaseCmdRespDataBean respCmd) {
                dispatchCmd(respCmd);
            }
        });
        // Set before init starts, so the login command is in place by the time connect runs from
        // onSuccess.
        cmdManager.setInitRoomCmd(buildLoginRoomBean());
        //初始化
        cmdManager.init(new CmdManager.OnInitListener() {
            @Override
            public void onFailed(String errorMsg) {
                // The command server cannot be reached: told on the screen like a failed request.
                if (errorListener != null) {
                    errorListener.handleError(ErrorCode.SERVER_CONNECT_ERROR);
                }
            }

            // connect is called only here, so no connection is attempted after a failed init.
            @Override
            public void onSuccess(String clientId) {
                //初始化成功后，开始链接
                cmdManager.connect();
            }
        });
    }

    /**
     * The room id is the lesson id; the numeric user id and player id become strings by
     * concatenation with "".
     */
    private LoginRoomCmdBean buildLoginRoomBean() {
        LoginRoomCmdBean loginRoomCmdBean = new LoginRoomCmdBean();
        loginRoomCmdBean.setRoomid(this.liveCallBean.lessionId);
        loginRoomCmdBean.setUserid(UserSession.getInstance().getUserId() + "");
        loginRoomCmdBean.setUsername(UserSession.getDisplayName());
        loginRoomCmdBean.setPlayerid(this.liveCallBean.playerId + "");
        return loginRoomCmdBean;
    }

    /**
     * 发送反馈消息
     *
     * @param type
     */
    public void sendFeedback(int type) {
        FeedBackCmdBean feedBackCmdBean = new FeedBackCmdBean();
        feedBackCmdBean.setFeedbacktype(type);
        feedBackCmdBean.setPlayerid(this.liveCallBean.playerId + "");
        feedBackCmdBean.setRoomid(this.liveCallBean.lessionId);

        //发送
        CmdManager.getInstance().sendMessage(feedBackCmdBean);
    }

    /**
     * 进入教室时，查询教室信息，初始化当前直播状态
     */
    private void loadRoomInfo() {
        LogUtils.error(LIVE_TAG, "信令 初始化房间=====");
        // Success passes the room state to handleInitInfo; failure goes to errorListener, and
        // nothing is retried.
        ServiceFactory.getValsaVelService().getLiveRoomInitInfo(this.liveCallBean.lessionId, UserSession.getInstance().getUserId() + "")
                .enqueue(new ValsaVelCallBack<LiveCmdInitBean>() {

                    @Override
                    protected void onSuccess(LiveCmdInitBean o) {
                        LiveCmdInitBean liveCmdRespBean = (LiveCmdInitBean) o;
                        handleInitInfo(liveCmdRespBean);
                    }

                    @Override
                    protected void onError(ErrorCode errorCode) {
                        if (errorListener != null) {
                            errorListener.handleError(errorCode);
                        }
                    }
                });
    }

    /**
     * Rebuilds the room state from the REST response. Hand state is dispatched first for every
     * non-null response: a start command when handStatus is 1, an end command otherwise. Status
     * then picks at most one more command: 1 question, 3 on stage, 4 countdown, 5 H5. Any other
     * status, a missing record, an expired timer or an already answered question dispatches
     * nothing more.
     */
    protected void handleInitInfo(LiveCmdInitBean liveCmdRespBean) {
        if (liveCmdRespBean == null) {
            return;
        }

        //举手初始化状态
        if (liveCmdRespBean.getHandStatus() == 1) {//开始
            HandsUpStartBean handsUpStartBean = new HandsUpStartBean();
            dispatchCmd(handsUpStartBean);
        } else {
            dispatchCmd(new HandsUpEndBean());
        }

        BaseCmdRespDataBean respCmd = null;
        int status = liveCmdRespBean.getStatus();
        if (status == 1) {//答题器
            QuestionStartCmdBean questionStartCmdBean = new QuestionStartCmdBean();
            respCmd = questionStartCmdBean;

            LiveCmdInitBean.StartQuestionRecord startQuestionRecord = liveCmdRespBean.getStartQuestionRecord();
            // Without a question or its options there is nothing to show, so nothing beyond the
            // hand state is dispatched.
            if (startQuestionRecord == null || startQuestionRecord.getQuestion() == null || startQuestionRecord.getQuestion().getOptionList() == null) {
                return;
            }
            if (startQuestionRecord.getQuestion().isHasAnswer()) {
                LogUtils.error(LIVE_TAG, "信令 初始化===答题器，该题目已回答过，不显示答题器");
                return;
            }

            LiveCmdInitBean.StartQuestionRecord.QuestionBean question = startQuestionRecord.getQuestion();

            //正确答案
            String correctAnswer = buildCorrectAnswer(question);
            questionStartCmdBean.setCorrectanswer(correctAnswer);
            //答案类型：题型 0、2 -> 30001，1 -> 30002，3 -> 30003
            if (question.getType() == 0
                    || question.getType() == 2) {
                questionStartCmdBean.setAnswertype(CmdConstants.QUESTION_TYPE_SINGLE);
            } else if (question.getType() == 1) {
                questionStartCmdBean.setAnswertype(CmdConstants.QUESTION_TYPE_MULTI);
            } else if (question.getType() == 3) {
                questionStartCmdBean.setAnswertype(CmdConstants.QUESTION_TYPE_NUMBER);
            }
            //选项id列表
            List<String> optionIds = new ArrayList<>();
            for (LiveCmdInitBean.StartQuestionRecord.QuestionBean.OptionBean option : startQuestionRecord.getQuestion().getOptionList()) {
                optionIds.add(option.getId() + "");
            }
            questionStartCmdBean.setOptionids(optionIds);
            //试题id
            questionStartCmdBean.setQuestionid(question.getId() + "");
            //选项个数
            questionStartCmdBean.setCount(startQuestionRecord.getQuestion().getOptionList().size());
            //课堂id
            questionStartCmdBean.setLessonid(liveCallBean.lessionId);
            questionStartCmdBean.setPaperid(startQuestionRecord.getPaperId() + "");
            //剩余时间
            int remainTime;

            // The limit arrives in seconds and is converted to milliseconds to match the parsed
            // timestamps.
            long limitTime = question.getLimitTime() * 1000;
            long startTime = TimeUtils.parseGmtTime(startQuestionRecord.getCreateTime());//这个时间是格式化过的时间
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (limitTime > 0) {//有时间限制
                // Remaining time is the creation time plus the limit, minus now. For example, a 60
                // s limit created 20 s ago leaves 40000 ms, so remainTime is 40; created 65 s ago
                // it gives -5000 ms, so remainTime is -5 and nothing is shown. Integer division
                // truncates, so 999 ms left also counts as expired.
                long offset = (startTime + limitTime - currentTime);
                remainTime = (int) (offset / 1000);
                if (remainTime <= 0) {//剩余时间不足说明倒计时已过，不展示
                    String limitTime_s = TimeUtils.formatLocal(limitTime, "yyyy-MM-dd HH:mm:ss");
                    String currentTime_s = TimeUtils.formatLocal(currentTime, "yyyy-MM-dd HH:mm:ss");

                    LogUtils.error(LIVE_TAG, "信令 初始化===答题器超时，不显示,offset:" + remainTime);
                    LogUtils.error(LIVE_TAG, "信令 初始化===答题器 startTime:" + limitTime_s + ", duration:" + limitTime + " , currentTime:" + currentTime_s);
                    return;
                }
            } else {
                // -1 tells the receiver that the question has no time limit.
                remainTime = -1;//无限制
            }
            questionStartCmdBean.setTime(remainTime);
        } else if (status == 3) {//上台
            LiveCmdInitBean.OnStageRecordDO onStageRecord = liveCmdRespBean.getOnStageRecordDO();
            if (onStageRecord == null) {
                return;
            }
            OnStagePersonBean onStagePersonBean = new OnStagePersonBean();
            respCmd = onStagePersonBean;

            String onStageUserId = "" + onStageRecord.getUserId();
            // The user list is already loaded by this point, because the room query only starts
            // after the first user list arrives.
            String stagePlayerId = DeviceUserList.getInstance().getPlayerIdByUserId(onStageUserId);
            onStagePersonBean.setPlayerid(stagePlayerId);
        } else if (status == 4) {//倒计时
            LiveCmdInitBean.TakeRestRecordDO takeRestRecordDO = liveCmdRespBean.getTakeRestRecordDO();
            if (takeRestRecordDO == null) {
                return;
            }
            CountDownStartBean countDownStartBean = new CountDownStartBean();
            respCmd = countDownStartBean;

            // The rest duration is in seconds. For example, 300 s of rest created 100 s ago leaves
            // 200000 ms, so the countdown starts at 200.
            long offset = TimeUtils.parseGmtTime(takeRestRecordDO.getCreateTime()) + takeRestRecordDO.getRestDuration() * 1000 - Calendar.getInstance().getTimeInMillis();
            if (offset <= 0) {//剩余时间不足说明倒计时已过，不展示
                LogUtils.error(LIVE_TAG, "信令 初始化===倒计时超时，不显示,offset:" + offset);
                return;
            }
            int time = (int) (offset / 1000);
            countDownStartBean.setTime(time);
        } else if (status == 5) {//H5
            LiveCmdInitBean.StartHtmlRecordDO startHtmlRecordDO = liveCmdRespBean.getStartHtmlRecordDO();
            if (startHtmlRecordDO == null) {
                return;
            }
            H5StartCmdBean h5StartCmdBean = new H5StartCmdBean();
            respCmd = h5StartCmdBean;

            h5StartCmdBean.setUrl(startHtmlRecordDO.getHtmlUrl());
        }

        // respCmd stays null for unknown statuses, so only the hand-state command goes out.
        if (respCmd != null) {
            dispatchCmd(respCmd);
        }
    }

    /**
     * 选择的选项id列表
     *
     * @param questionStartCmdBean
     * @param chooseBean
     * @return
     */
    private List<String> selectedOptionIds(QuestionStartCmdBean questionStartCmdBean, AnswerBean chooseBean) {
        // Maps chosen indexes to option ids and skips indexes past the end. For example, ids [11,
        // 12, 13] with indexes [0, 2, 5] give [11, 13].
        List<String> ids = new ArrayList<>();
        List<String> optionids = questionStartCmdBean.getOptionids();
        List<Integer> opts = chooseBean.getOptIndexList();
        if (optionids == null || opts == null) {
            return ids;
        }
        for (Integer opt : opts) {
            if (opt < optionids.size()) {
                ids.add(optionids.get(opt));
            }
        }
        return ids;
    }

    /**
     * Saves the answer through REST. Number-type questions send the typed text; other types send
     * the chosen option ids joined by commas, built the same way as in selectedOptionIds. The
     * response and any error are ignored.
     */
    private void insertAnswer(QuestionStartCmdBean questionStartCmdBean, AnswerBean chooseBean) {
        LogUtils.info(LIVE_TAG, "信令 插入答案=====");
        HashMap<String, Object> params = new HashMap<>();
        params.put("lessonId", questionStartCmdBean.getLessonid());
        params.put("paperId", questionStartCmdBean.getPaperid());
        params.put("questionId", questionStartCmdBean.getQuestionid());
        params.put("userId", UserSession.getInstance().getUserId());
        if (questionStartCmdBean.getAnswertype() == CmdConstants.QUESTION_TYPE_NUMBER) {//填空题
            params.put("optionText", chooseBean.getAnswer());
        } else {
            List<String> optionids = questionStartCmdBean.getOptionids();
            List<Integer> opts = chooseBean.getOptIndexList();
            // Returns without posting; submitAnswer still sends the answer command afterwards.
            if (optionids == null || opts == null) {
                return;
            }
            String optionIds = "";
            for (Integer opt : opts) {
                if (opt < optionids.size()) {
                    optionIds += optionids.get(opt) + ",";
                }
            }
            if (optionIds.endsWith(",")) {
                optionIds = optionIds.substring(0, optionIds.length() - 1);
            }
            params.put("optionIds", optionIds);
        }

        ServiceFactory.getValsaVelService().insertXyQnCmdAnswer(params).enqueue(new ValsaVelCallBack<Object>() {
            @Override
            protected void onSuccess(Object o) {

            }

            @Override
            protected void onError(ErrorCode errorCode) {

            }
        });
    }

    /**
     * 提交答案
     *
     * @param questionStartCmdBean
     * @param chooseBean
     */
    public void submitAnswer(QuestionStartCmdBean questionStartCmdBean, AnswerBean chooseBean) {
        //先调保存答案接口，再通过信令服务器提交答案
        insertAnswer(questionStartCmdBean, chooseBean);

        // Built right after the REST call is enqueued, without waiting for it, so the command can
        // reach the server before the save completes.
        MyAnswerCmdBean myAnswerCmdBean = new MyAnswerCmdBean();
        //用户选择的选项号
        myAnswerCmdBean.setAnswer(chooseBean.getAnswer());
        myAnswerCmdBean.setPlayerid(this.liveCallBean.playerId + "");
        myAnswerCmdBean.setQuestionid(questionStartCmdBean.getQuestionid());
        myAnswerCmdBean.setRoomid(this.liveCallBean.lessionId);
        cmdManager.sendMessage(myAnswerCmdBean);
    }

    /**
     * 分发所有结束事件，清空各互动布局数据
     */
    public void dispatchEndEvents() {
        // Sends an end command for each interaction type in turn, whether or not that interaction
        // is active.
        dispatchCmd(new CountDownEndBean());
        dispatchCmd(new QuestionEndCmdBean());
        dispatchCmd(new OnStageEndBean());
        dispatchCmd(new H5EndCmdBean());
    }

    /**
     * 是否答对了
     *
     * @param questionStartCmdBean
     * @param chooseBean
     * @return
     */
    public boolean isAnswerCorrect(QuestionStartCmdBean questionStartCmdBean, AnswerBean chooseBean) {
        // Number-type answers must equal the stored text exactly; an empty stored answer never
        // counts as correct.
        if (questionStartCmdBean.getAnswertype() == CmdConstants.QUESTION_TYPE_NUMBER) {//填空题
            if (StringUtils.isEmpty(questionStartCmdBean.getCorrectanswer())) {
                return false;
            }
            return questionStartCmdBean.getCorrectanswer().equals(chooseBean.getAnswer());
        }

        // For choice questions the user's ids must match the correct ids in count, and each one
        // must appear among them, in any order. For example, correct "11,13" with picks [13, 11]
        // returns true, while [11] returns false.
        List<String> userChooseIds = selectedOptionIds(questionStartCmdBean, chooseBean);
        //客户端选择的个数是否和后台数据一致
        List<String> correctAnswerList = new ArrayList<>();
        String[] correctAnswers = questionStartCmdBean.getCorrectanswer().split(",");
        if (correctAnswers != null) {
            correctAnswerList = Arrays.asList(correctAnswers);
        }

        if (userChooseIds.size() != correctAnswerList.size()) {
            return false;
        }
        //检查客户端id是否在后台答案中
        for (String userChooseId : userChooseIds) {
            if (!correctAnswerList.contains(userChooseId)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 举手
     */
    public void raiseHand() {
        // Sends the command to the room and then records the raised hand through REST.
        MyHandUpCmdBean myHandUpCmdBean = new MyHandUpCmdBean();
        myHandUpCmdBean.setRoomid(liveCallBean.lessionId);
        myHandUpCmdBean.setPlayerid(liveCallBean.playerId + "");

        //发送
        cmdManager.sendMessage(myHandUpCmdBean);
        sendHandUp(this.liveCallBean.lessionId);
    }

    /**
     * 放手
     */
    public void lowerHand() {
        // Mirrors raiseHand: cancels over the command channel, then records the lowered hand
        // through REST.
        CancelHandUpCmdBean myHandUpCmdBean = new CancelHandUpCmdBean();
        myHandUpCmdBean.setRoomid(liveCallBean.lessionId);
        myHandUpCmdBean.setPlayerid(liveCallBean.playerId + "");

        //发送
        cmdManager.sendMessage(myHandUpCmdBean);
        sendHandDown(this.liveCallBean.lessionId);
    }

    /**
     * Unlike sendHandDown, this also sends the user's display name; both ignore the REST result.
     */
    private void sendHandUp(String lessionId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lessonId", lessionId);
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("userName", UserSession.getDisplayName());
        ServiceFactory.getValsaVelService().livexyHandup(params).enqueue(new ValsaVelCallBack<Object>() {
            @Override
            protected void onSuccess(Object o) {

            }

            @Override
            protected void onError(ErrorCode errorCode) {

            }
        });
    }

    private void sendHandDown(String lessionId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lessonId", lessionId);
        params.put("userId", UserSession.getInstance().getUserId());

        ServiceFactory.getValsaVelService().livexyHandDown(params).enqueue(new ValsaVelCallBack<Object>() {
            @Override
            protected void onSuccess(Object o) {

            }

            @Override
            protected void onError(ErrorCode errorCode) {

            }
        });
    }

    /**
     * 静音
     */
    public void muteMic() {
        MicMuteCmdBean micMuteCmdBean = new MicMuteCmdBean();
        micMuteCmdBean.setPlayerid(this.liveCallBean.playerId + "");
        micMuteCmdBean.setRoomid(this.liveCallBean.lessionId + "");
        cmdManager.sendMessage(micMuteCmdBean);
    }

    /**
     * 解除静音
     */
    public void unmuteMic() {
        MicUnMuteCmdBean micUnMuteCmdBean = new MicUnMuteCmdBean();
        micUnMuteCmdBean.setPlayerid(this.liveCallBean.playerId + "");
        micUnMuteCmdBean.setRoomid(this.liveCallBean.lessionId + "");
        cmdManager.sendMessage(micUnMuteCmdBean);
    }

    /**
     * 退出房间
     */
    public void leaveRoom() {
        // The only sending method that checks cmdManager for null before sending.
        if (cmdManager != null) {
            LeaveUserCmdBean leaveUserCmdBean = new LeaveUserCmdBean();
            leaveUserCmdBean.setPlayerid(this.liveCallBean.playerId + "");
            leaveUserCmdBean.setRoomid(this.liveCallBean.lessionId);
            cmdManager.sendMessage(leaveUserCmdBean);
        }
    }

    /**
     * 断开连接
     */
    public void destroyConnection() {
        try {
            handler.removeMessages(0);
            // Teardown failures are printed and swallowed, so callers such as the delayed task in
            // leaveAndDisconnect do not throw.
            cmdManager.destoryConnection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 离开和断开链接
     */
    public void leaveAndDisconnect() {
        leaveRoom();
        //退出房间后，等待0.5秒再断开连接
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    destroyConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    public void setCmdListener(CmdListener cmdListener) {
        this.cmdListener = cmdListener;
    }

    /**
     * A class with an empty default so callers override only onCommand. It receives server
     * commands as well as the synthetic ones from handleInitInfo and dispatchEndEvents.
     */
    public static class CmdListener {
        public void onCommand(BaseCmdRespDataBean respCmd) {
        }
    }
}
