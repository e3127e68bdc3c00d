/*
 * Groups app-wide values as public static fields that are not final: a debug switch, integer load
 * states numbered 0 to 5, string key names for login, token, user, notice and language entries,
 * language codes, a service phone number, an app id and several boolean flags. Because nothing
 * here is final or private, any code can reassign a value at runtime and every later reader sees
 * the change. The class has no methods and only holds values.
 */
package cn.com.valsavel.core;

/**
 * Some keys share a value. refreshTokenKey and refreshTokenKeyAlt are both "refresh_token", and
 * userNameKey and loginUserNameKey are both "userName", so reading or writing through either name
 * reaches the same entry in any keyed store.
 */
public class AppConstants {
    /**
     * 调试模式开关
     */
    public static boolean debugEnabled = false;

    /**
     * 首次进入标识key
     */
    public static String firstInKey = "FirstIn";

    /**
     * 状态：闲置
     */
    public static int stateIdle = 0x00;

    /**
     * 状态：加载中
     */
    public static int stateLoading = 0x01;

    /**
     * 状态：成功
     */
    public static int stateSuccess = 0x02;

    /**
     * 状态：失败
     */
    public static int stateFailed = 0x03;

    /**
     * 状态：已取消
     */
    public static int stateCancelled = 0x04;

    /**
     * 状态：超时
     */
    public static int stateTimeout = 0x05;

    /**
     * 令牌（token）的键名
     */
    public static String accessTokenKey = "access_token";

    /**
     * 用户名的键名
     */
    public static String userNameKey = "userName";

    /**
     * 昵称的键名
     */
    public static String nicknameKey = "nickname";

    /**
     * 账号的键名
     */
    public static String accountKey = "account";

    /**
     * 密码的键名
     */
    public static String pwdKey = "pwd";

    /**
     * 是否保存密码的键名
     */
    public static String savePwdKey = "savepwd";

    /**
     * 令牌类型前缀
     */
    public static String bearerPrefix = "bearer ";

    /**
     * MY_NUMBER前缀
     */
    public static String myNumberPrefix = "MY_NUMBER ";

    /**
     * 登录时间的键名
     */
    public static String loginTimeKey = "loginTime";

    /**
     * 消息通知设置的键名
     */
    public static String noticeSetKey = "NoticeSet";

    /**
     * XY邮箱的键名
     */
    public static String xyEmailKey = "XY_EMAIL";

    /**
     * XY密码的键名
     */
    public static String xyPwdKey = "XY_PWD";

    /**
     * 刷新令牌（refreshToken）的键名
     */
    public static String refreshTokenKey = "refresh_token";

    /**
     * 过期时间秒数的键名
     */
    public static String expiresInKey = "expires_in";

    /**
     * JWT ID (JSON Web Token ID) 的键名
     */
    public static String jtiKey = "jti";

    /**
     * 刷新令牌的另一种键名
     */
    public static String refreshTokenKeyAlt = "refresh_token";

    /**
     * 权限范围的键名
     */
    public static String scopeKey = "scope";

    /**
     * 令牌类型的键名
     */
    public static String tokenTypeKey = "token_type";

    /**
     * 登录用户名的键名
     */
    public static String loginUserNameKey = "userName";

    /**
     * 头像映射的键名
     */
    public static String avatarMapKey = "avatar_map";


    /**
     * 客服电话
     */
    public static String servicePhone = "400-555-0100";


    /**
     * 语言
     */
    public static String languageKey = "language";
    /**
     * These are two-letter ISO 639-1 language codes for English and Chinese.
     */
    public static String languageEnglish = "en";
    public static String languageChinese = "zh";

    /**
     * A的初始计数值，设置为0。
     */
    public static int initialCountA = 0;

    /**
     * B的初始计数值，设置为0。
     */
    public static int initialCountB = 0;

    /**
     * 启用标志A
     */
    public static boolean enabledFlagA = true;

    /**
     * 用户ID的键值。
     */
    public static String userIdKey = "userId";

    /**
     * 启用标志B
     */
    public static boolean enabledFlagB = true;

    /**
     * 禁用标志A
     */
    public static boolean disabledFlagA = false;

    /**
     * 应用ID。
     */
    public static String appId = "YOUR_APP_ID";


    /**
     * OpenXy的键名
     */
    public static String openXyKey = "OpenXy";
    /**
     * 禁用标志B
     */
    public static boolean disabledFlagB = false;

    /**
     * 禁用标志C
     */
    public static boolean disabledFlagC = false;

    /**
     * 互动直播页已关闭标识，直播页销毁时置为true
     */
    public static boolean liveActivityClosed = false;
}
