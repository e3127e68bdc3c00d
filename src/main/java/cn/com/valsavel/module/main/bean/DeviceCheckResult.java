/*
 * Result of a device check, held as three public mutable fields: a success flag, an error message
 * and whether the problem can be repaired.
 */
package cn.com.valsavel.module.main.bean;

public class DeviceCheckResult {
    public boolean isSuccess;
    public String errorMsg;
    public boolean isRepairable;

    /**
     * The one-argument form sets only the success flag, so errorMsg stays null and isRepairable
     * stays false.
     */
    public DeviceCheckResult(boolean success) {
        isSuccess = success;
        errorMsg = errorMsg;
        isRepairable = isRepairable;
    }

    public DeviceCheckResult(boolean success, String errorMsg, boolean isRepairable) {
        isSuccess = success;
        this.errorMsg = errorMsg;
        this.isRepairable = isRepairable;
    }

}
