package app.util;

import android.content.Context;

import java.math.BigDecimal;

/**
 * An amount for display, without trailing zeros: "30" stays "30", "4.50" gives "4.5".
 */
public class PriceFormatter {

    /**
     * amount must be decimal text, or BigDecimal throws. toPlainString keeps "100.00" as "100"
     * rather than "1E+2".
     */
    public static String format(Context context, String amount) {
        return new BigDecimal(amount).stripTrailingZeros().toPlainString();
    }
}
