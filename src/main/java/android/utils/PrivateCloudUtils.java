package android.utils;

/**
 * 私有云部署设置。地址取自系统属性 ADDRESS_PROPERTY，设置了地址即为私有云模式。
 */
public class PrivateCloudUtils {

    private static final String ADDRESS_PROPERTY = "privatecloud.address";

    /**
     * Private-cloud mode is on whenever a non-empty address is set.
     */
    public static boolean isPrivateCloudMode() {
        String address = getPrivateCloudAddress();
        return address != null && address.length() > 0;
    }

    /**
     * The configured private-cloud host, or null when none is set.
     */
    public static String getPrivateCloudAddress() {
        return System.getProperty(ADDRESS_PROPERTY);
    }
}
