package cn.com.valsavel.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片链接工具。接口把多个图片链接用英文逗号拼成一个字符串。
 */
public class ImageUrlUtils {

    /**
     * Splits a comma-joined string into its URLs. Blank pieces are skipped, and a null or empty
     * string gives an empty list.
     */
    public static List<String> splitImageUrls(String imageUrls) {
        List<String> urls = new ArrayList<>();
        if (StringUtils.isEmpty(imageUrls)) {
            return urls;
        }
        for (String url : imageUrls.split(",")) {
            String trimmed = url.trim();
            if (trimmed.length() > 0) {
                urls.add(trimmed);
            }
        }
        return urls;
    }
}
