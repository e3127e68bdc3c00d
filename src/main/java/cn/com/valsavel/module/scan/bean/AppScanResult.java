package cn.com.valsavel.module.scan.bean;

/**
 * The JSON that an app QR code carries, {"data": url}; the url is the page to open.
 */
public class AppScanResult {
    private String data;

    public String getData() {
        return data;
    }
}
