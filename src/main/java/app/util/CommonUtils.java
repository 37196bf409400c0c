/*
 * Number formatting, BigDecimal-based arithmetic on doubles, a random id builder, phone masking,
 * and a block of string constants that includes two fixed JSON texts. Each arithmetic helper
 * passes its doubles through Double.toString before building BigDecimals, so a value such as 0.1
 * keeps its short decimal form instead of its full binary expansion; the result is converted back
 * to double at the end. divide delegates to divideWithScale with DEFAULT_SCALE, and roundToScale
 * reuses the same rounding division by dividing by one. No method keeps state between calls.
 */
package app.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.UUID;

/**
 * 格式化等 一些工具类
 */
public class CommonUtils {

    /**
     * 将浮点数据保留两位小数
     */
    public static String formatTwoDecimals(double value) {
        // Always prints two decimals and at least one integer digit: 3.14159 gives "3.14", 5 gives
        // "5.00" and 0.5 gives "0.50". DecimalFormat's default rounding mode is HALF_EVEN, and the
        // separators follow the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(value);
    }

    /**
     * 格式化千分位
     */
    public static String formatThousands(String value) {
        // Groups integer digits in threes and keeps two decimals, so "1234567.5" gives
        // "1,234,567.50". parseDouble throws NullPointerException on null and
        // NumberFormatException on non-numeric text.
        DecimalFormat decimalFormat = new DecimalFormat("#,###,###,##0.00");
        return decimalFormat.format(Double.parseDouble(value));
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static double add(double v1, double v2) {
        // Double.toString yields the shortest decimal text for the double, so add(0.1, 0.2) sums
        // 0.1 and 0.2 exactly and returns 0.3, where plain addition gives 0.30000000000000004. NaN
        // or infinite input makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * Digits kept after the decimal point by divide before HALF_UP rounding.
     */
    private static final int DEFAULT_SCALE = 10;//默认保留小数点后10位

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，保留
     * 小数点后10位，以后的数字四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static double divide(double v1, double v2) {
        // divide(1, 3) keeps ten digits and returns 0.3333333333.
        return divideWithScale(v1, v2, DEFAULT_SCALE);
    }


    /**
     * Divides with HALF_UP rounding to scale digits after the point: divideWithScale(2, 3, 2)
     * computes 2.0 / 3.0 = 0.666… and rounds it to 0.67.
     */
    public static double divideWithScale(double v1, double v2, int scale) {
        //如果精确的小数点以后小于0，抛出异常
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        //四舍五入
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // A zero divisor makes BigDecimal.divide throw ArithmeticException. The scale applies to
        // the BigDecimal quotient only; doubleValue drops trailing zeros, so 1 / 4 at scale 10 is
        // 0.2500000000 and returns 0.25.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 生成唯一的id
     */
    public static String generateUniqueId() {
        // Joins a random UUID string, the current time in milliseconds and 20 random decimal
        // digits, with no separator between the three parts.
        String s1 = UUID.randomUUID().toString();
        String s2 = String.valueOf(System.currentTimeMillis());
        String s3 = "";
        for (int i = 0; i < 20; i++) {
            // A new Random is built for each of the 20 digits; each nextInt(10) adds one digit
            // from 0 to 9.
            Random random = new Random();
            s3 += String.valueOf(random.nextInt(10));
        }
        return s1 + s2 + s3;
    }

    /**
     * 将手机号的特定4位字符替换成*
     */
    public static String maskMiddleChars(String mobile) {
        // Null or empty input returns an empty string instead of throwing.
        if (TextUtils.isEmpty(mobile)) {
            return "";
        }
        char[] phNumArr = mobile.toCharArray();
        // Positions 3 to 6 become '*', so "13812345678" gives "138****5678". Non-empty input
        // shorter than 7 characters throws ArrayIndexOutOfBoundsException. All other characters
        // and the length are kept.
        phNumArr[3] = '*';
        phNumArr[4] = '*';
        phNumArr[5] = '*';
        phNumArr[6] = '*';
        return new String(phNumArr);
    }


    /**
     * 提供精确乘法运算的mul方法
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个乘数的积
     */
    public static double multiply(double v1, double v2) {
        // multiply(1.1, 3) multiplies 1.1 by 3.0 exactly to 3.30 and returns 3.3, where plain
        // double multiplication gives 3.3000000000000003.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供（相对）精确的四舍五入方法round。
     *
     * @param v     需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */

    public static double roundToScale(double v, int scale) {
        // A negative scale is rejected before any conversion.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double
                .toString(v));
        BigDecimal b2 = new BigDecimal("1");//除以1，只为按scale四舍五入
        // Dividing by one with a scale and HALF_UP performs the rounding on the decimal text.
        // roundToScale(1.005, 2) rounds 1.005 up to 1.01, whereas Math.round(1.005 * 100) / 100.0
        // gives 1.0, because 1.005 * 100 is 100.49999999999999 in double.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();

    }


    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double subtract(double v1, double v2) {
        // subtract(1.0, 0.9) returns exactly 0.1, where plain subtraction gives
        // 0.09999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }


    /**
     * openId
     */
    public static final String OPEN_ID = "openId";

    /**
     * USER_PLAT .
     */
    public static final String USER_PLAT = "userPlat";
    /**
     * USER_NAME .
     */
    public static final String USER_NAME = "userName";
    /**
     * USER_PHONE .
     */
    public static final String USER_PHONE = "userPhone";

    /**
     * USER_CODE .
     */
    public static final String USER_CODE = "userCode";


    /**
     * Plain string constants whose values spell their names in camel case; the shown code gives
     * them no further meaning.
     */
    public static final String TOKEN = "token";

    public static final String P_ID = "pId";
    public static final String USER_GOLD = "userGold";
    public static final String USER_BALANCE = "userBalance";
    public static final String USER_PUSH_NO = "userPushNo";
    /**
     * A fixed JSON text: an object with code 200 and a message. Its data object holds an info
     * array of six entries, each with title, url and thumbnail, plus an alert field set to the
     * string "1". The indentation and line breaks are JSON whitespace and don't affect parsing.
     */
    public static final String SCENIC_SPOT_JSON = "{\n" +
            "        \"code\":200,\n" +
            "            \"message\":\"success\",\n" +
            "            \"data\":{\n" +
            "        \"info\":[\n" +
            "        {\n" +
            "            \"title\":\"毛泽东故居\",\n" +
            "                \"url\":\"https://www.quanjingke.com/jq/llqd/994/41\",\n" +
            "                \"thumbnail\":\"http://images.example/ssy/img/jingqu/tan/1.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\":\"天安门\",\n" +
            "                \"url\":\"https://www.quanjingke.com/jq/llqd/484/41\",\n" +
            "                \"thumbnail\":\"http://images.example/ssy/img/jingqu/tan/2.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\":\"故宫\",\n" +
            "                \"url\":\"https://www.quanjingke.com/jq/llqd/138/41\",\n" +
            "                \"thumbnail\":\"http://images.example/ssy/img/jingqu/tan/3.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\":\"兵马俑\",\n" +
            "                \"url\":\"https://www.quanjingke.com/jq/llqd/1249/41\",\n" +
            "                \"thumbnail\":\"http://images.example/ssy/img/jingqu/tan/兵马俑.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\":\"拙政园\",\n" +
            "                \"url\":\"https://www.quanjingke.com/jq/llqd/2036/41\",\n" +
            "                \"thumbnail\":\"http://images.example/ssy/img/jingqu/tan/拙政园.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\":\"东方明珠\",\n" +
            "                \"url\":\"https://www.quanjingke.com/jq/llqd/103/41\",\n" +
            "                \"thumbnail\":\"http://images.example/ssy/img/jingqu/tan/6.png\"\n" +
            "        }\n" +
            "        ],\n" +
            "        \"alert\":\"1\"\n" +
            "    }\n" +
            "    }";
    /**
     * A fixed JSON array of 22 objects with ids 1 to 22, each with title, lng, lat, address and
     * url. The coordinates are quoted, so a parser reads them as strings and they must be
     * converted before numeric use. The blank lines between some entries are ordinary whitespace.
     */
    public static final String LOCATION_LIST_JSON = "[\n" +
            "{\n" +
            "\"id\":1,\n" +
            "\"title\":\"用户1的老家\",\n" +
            "\"lng\":\"113.375525\",\n" +
            "\"lat\":\"34.535767\",\n" +
            "\"address\":\"示例省示例市示例路1号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/8ca52e77496941e69e7d90f553224269_202110221451518515897958400.png\"\n" +
            "},\n" +
            "{\n" +
            "\"id\":2,\n" +
            "\"title\":\"用户2的老家\",\n" +
            "\"lng\":\"103.494102\",\n" +
            "\"lat\":\"36.40823\",\n" +
            "\"address\":\"示例省示例市示例路2号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/a9f2df847d474640a43ee8afda4be70d_202110221451558104746426368.png\"\n" +
            "},\n" +
            "{\n" +
            "\"id\":3,\n" +
            "\"title\":\"用户3的老家\",\n" +
            "\"lng\":\"114.063313\",\n" +
            "\"lat\":\"35.389566\",\n" +
            "\"address\":\"示例省示例市示例路3号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/673ffda692664bfc84dc0ca99389fa4f_202110221451558167182835712.png\"\n" +
            "},\n" +
            "{\n" +
            "\"id\":4,\n" +
            "\"title\":\"用户4的老家\",\n" +
            "\"lng\":\"113.851541\",\n" +
            "\"lat\":\"34.023355\",\n" +
            "\"address\":\"示例省示例市示例路4号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/2cfffa02b97c4cc9bb62bb226277bf71_202110221451558248220983296.png\"\n" +
            "},\n" +
            "{\n" +
            "\"id\":5,\n" +
            "\"title\":\"用户5的老家\",\n" +
            "\"lng\":\"112.427203\",\n" +
            "\"lat\":\"34.660778\",\n" +
            "\"address\":\"示例省示例市示例路5号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/b1dc432ed211440a9b3edfb27dff8b0a_202110221451558303606767616.png\"\n" +
            "},\n" +
            "{\n" +
            "\"id\":6,\n" +
            "\"title\":\"用户6的老家\",\n" +
            "\"lng\":\"116.858154\",\n" +
            "\"lat\":\"39.947557\",\n" +
            "\"address\":\"示例省示例市示例路6号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/7cf739cfe2e246498a541a43d210f7f9_202110221451558379888574464.png\"\n" +
            "},\n" +
            "{\n" +
            "\"id\":7,\n" +
            "\"title\":\"用户7的老家\",\n" +
            "\"lng\":\"115.780016\",\n" +
            "\"lat\":\"32.955917\",\n" +
            "\"address\":\"示例省示例市示例路7号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/05ff7378289e4026935403d11f5cf628_202110221451558439560937472.png\"\n" +
            "},\n" +
            "\n" +
            "{\n" +
            "\"id\":8,\n" +
            "\"title\":\"用户8的老家\",\n" +
            "\"lng\":\"113.806658\",\n" +
            "\"lat\":\"35.455812\",\n" +
            "\"address\":\"示例省示例市示例路8号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/42d6f58b534446179984866da8106202_202110221451558468841373696.png\"\n" +
            "},\n" +
            "\n" +
            "\n" +
            "{\n" +
            "\"id\":9,\n" +
            "\"title\":\"用户9的老家\",\n" +
            "\"lng\":\"126.557916\",\n" +
            "\"lat\":\"43.909305\",\n" +
            "\"address\":\"示例省示例市示例路9号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/a9f1095fb96a4cf4b16b7364d3c0f4d7_202110221451558507928092672.png\"\n" +
            "},\n" +
            "{\n" +
            "\"id\":10,\n" +
            "\"title\":\"用户10的老家\",\n" +
            "\"lng\":\"114.544208\",\n" +
            "\"lat\":\"35.586323\",\n" +
            "\"address\":\"示例省示例市示例路10号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/1975b51d2ff64feaa500767f5d2908a1_202110221451558591084363776.png\"\n" +
            "},\n" +
            "{\n" +
            "\"id\":11,\n" +
            "\"title\":\"用户11的老家\",\n" +
            "\"lng\":\"123.926413\",\n" +
            "\"lat\":\"47.27797\",\n" +
            "\"address\":\"示例省示例市示例路11号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/df5825993320461cbdebbed988fb0145_202110221451558950817234944.png\"\n" +
            "},\n" +
            "\n" +
            "\n" +
            "{\n" +
            "\"id\":12,\n" +
            "\"title\":\"用户12的老家\",\n" +
            "\"lng\":\"115.490484\",\n" +
            "\"lat\":\"35.301991\",\n" +
            "\"address\":\"示例省示例市示例路12号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/5ea55bc211524082bd23789c90dfa59a_202110221451558995448823808.png\"\n" +
            "},\n" +
            "\n" +
            "\n" +
            "{\n" +
            "\"id\":13,\n" +
            "\"title\":\"用户13的老家\",\n" +
            "\"lng\":\"114.366887\",\n" +
            "\"lat\":\"35.939735\",\n" +
            "\"address\":\"示例省示例市示例路13号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/972a8de0138d4f229fa4084bccab3c67_202110221451559024595042304.png\"\n" +
            "},\n" +
            "\n" +
            "{\n" +
            "\"id\":14,\n" +
            "\"title\":\"用户14的老家\",\n" +
            "\"lng\":\"108.166879\",\n" +
            "\"lat\":\"22.610526\",\n" +
            "\"address\":\"示例省示例市示例路14号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/685467a7fd9646ee8fb17df73e84bd92_202110221451559074909913088.png\"\n" +
            "},\n" +
            "{\n" +
            "\"id\":15,\n" +
            "\"title\":\"用户15的老家\",\n" +
            "\"lng\":\"112.685878\",\n" +
            "\"lat\":\"38.067456\",\n" +
            "\"address\":\"示例省示例市示例路15号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/2ea1438085464263ad350bf67888ad71_202110221451559119117877248.png\"\n" +
            "},\n" +
            "{\n" +
            "\"id\":16,\n" +
            "\"title\":\"用户16的老家\",\n" +
            "\"lng\":\"126.980696\",\n" +
            "\"lat\":\"46.654928\",\n" +
            "\"address\":\"示例省示例市示例路16号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/65c134056a88446cbc2cf28345bb6e23_202110221451559159479664640.png\"\n" +
            "},\n" +
            "{\n" +
            "\"id\":17,\n" +
            "\"title\":\"用户17的老家\",\n" +
            "\"lng\":\"113.073418\",\n" +
            "\"lat\":\"35.167912\",\n" +
            "\"address\":\"示例省示例市示例路17号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/3f05324b0dd442b99ea143bae582dae1_202110221451559338492559360.png\"\n" +
            "},\n" +
            "{\n" +
            "\"id\":18,\n" +
            "\"title\":\"用户18的老家\",\n" +
            "\"lng\":\"114.541529\",\n" +
            "\"lat\":\"36.650712\",\n" +
            "\"address\":\"示例省示例市示例路18号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/274100cb0de54031a2af8cf5e0ad7d4c_202110221451559369635266560.png\"\n" +
            "},\n" +
            "{\n" +
            "\"id\":19,\n" +
            "\"title\":\"用户19的老家\",\n" +
            "\"lng\":\"102.498799\",\n" +
            "\"lat\":\"25.23531\",\n" +
            "\"address\":\"示例省示例市示例路19号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/55d7409bbf054355b6328a4523dc4abf_202110221451559447108255744.png\"\n" +
            "},\n" +
            "{\n" +
            "\"id\":20,\n" +
            "\"title\":\"用户20的老家\",\n" +
            "\"lng\":\"114.043824\",\n" +
            "\"lat\":\"33.559683\",\n" +
            "\"address\":\"示例省示例市示例路20号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/7833f80a43934cc6bf03c9a691158d78_202110221451559479408590848.png\"\n" +
            "},\n" +
            "{\n" +
            "\"id\":21,\n" +
            "\"title\":\"用户21的老家\",\n" +
            "\"lng\":\"103.301934\",\n" +
            "\"lat\":\"24.825194\",\n" +
            "\"address\":\"示例省示例市示例路21号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/3ec71dad4f284bc0964f78ac0bf63623_202110221451559513969655808.png\"\n" +
            "},\n" +
            "\n" +
            "\n" +
            "{\n" +
            "\"id\":22,\n" +
            "\"title\":\"用户22的老家\",\n" +
            "\"lng\":\"109.033596\",\n" +
            "\"lat\":\"32.701196\",\n" +
            "\"address\":\"示例省示例市示例路22号\",\n" +
            "\"url\":\"https://files.example/app/FILES/2021-10-22/8ac19f11e68c49a28ccc817856eb1c3e_202110221451559551143772160.png\"\n" +
            "}\n" +
            "]";
    /**
     * More string constants, each value equal to its name in camel case.
     */
    public static final String GOLD_VOICE = "goldVoice";
    public static final String EAT_TIPS = "eatTips";
    public static final String SLEEP_TIPS = "sleepTips";
    public static final String RUN_TIPS = "runTips";
    public static final String VIDEO_TIPS = "videoTips";
    public static final String IMAGE_TIPS = "imageTips";
    public static final String GAME_TIPS = "gameTips";
    /**
     * GAME_TIPS1 to GAME_TIPS10 differ from GAME_TIPS only by the numeric suffix, in both name and
     * value.
     */
    public static final String GAME_TIPS1 = "gameTips1";
    public static final String GAME_TIPS2 = "gameTips2";
    public static final String GAME_TIPS3 = "gameTips3";
    public static final String GAME_TIPS4 = "gameTips4";
    public static final String GAME_TIPS5 = "gameTips5";
    public static final String GAME_TIPS6 = "gameTips6";
    public static final String GAME_TIPS7 = "gameTips7";
    public static final String GAME_TIPS8 = "gameTips8";
    public static final String GAME_TIPS9 = "gameTips9";
    public static final String GAME_TIPS10 = "gameTips10";
}
