/*
 * Formats a double as text with a fixed number of decimal places, padding with zeros and rounding
 * half up.
 */
package cn.com.valsavel.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DecimalUtils {

    /**
     * 格式化小数，不足的补0
     * @param decimal   要格式化的小数
     * @param scale     要保留的小数位数
     * @return 格式化的小数
     */
    public static String formatDecimal(double decimal, int scale) {
        // Builds the pattern; scale 2 gives "###0.00", so 3.1 becomes "3.10". A scale of 0 or less
        // gives "###0" with no decimal point, so 0.5 becomes "1".
        StringBuilder sb = new StringBuilder();
        sb.append("###0");
        if (scale > 0) {
            sb.append(".");
            for (int i = 0; i < scale; i++) {
                sb.append("0");
            }
        }

        DecimalFormat decimalFormat = new DecimalFormat(sb.toString());
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(decimal);
    }
}
