package cn.com.valsavel.network;

/**
 * Request values of the home page.
 */
public class ApiConstants {

    /**
     * showType of the home page's course-series list
     */
    public static final Object SHOW_TYPE = ApiUrls.typeZero;

    /**
     * The app code sent with the version check
     */
    public static final String APP_CODE = ApiUrls.appCode;
}
