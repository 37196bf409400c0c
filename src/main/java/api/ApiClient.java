/*
 * Wraps each remote call the app makes in one synchronous method that builds a URL or a body,
 * sends it through HttpUtil, logs input and output with Logger, and returns the raw response text
 * for the caller to parse. Calls to the BASE_URL host send data in three forms: values written
 * into a query string, a JSON object posted as an application/json body, or a JSON object
 * encrypted with AesUtil, URL-encoded and sent as a single data query parameter. The remaining
 * calls read wallpaper, avatar, video, scenic-spot, place-suggestion and street-view data from
 * outside hosts, and several of them URL-decode the reply before returning it. Methods share only
 * the Context given to the constructor and change no fields, so they can be called in any order.
 * All of them declare HttpException except startPay and queryOrder, which catch it and return
 * null.
 */
package api;

import android.content.Context;

import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.util.network.http.HttpException;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import app.util.AesUtil;
import app.util.CommonUtils;
import app.util.CoordinateConverter;
import app.util.PrefsStore;

import logging.Logger;

import http.RequestParams;

/**
 * Each public method builds its request from local values only, so the one piece of instance state
 * a request reads is the Context handed to HttpUtil.
 */
public class ApiClient extends BaseApi {
    /*
     * 定义了一些接口服务所需的基础参数
     */
    private final String contentType = "application/json";

    private final String charset = "utf-8";
    private Context context;
    private PrefsStore prefsStore;

    /**
     * The Context goes to BaseApi and is also kept here, because the requestGet, requestPost and
     * requestWithParams calls below take it as their first argument; the PrefsStore is created
     * from the same Context.
     */
    public ApiClient(Context context) {
        super(context);
        this.context = context;
        prefsStore = new PrefsStore(this.context);
    }

    /**
     * Most methods that call this host build their URL from BASE_URL. updateAppVersion and
     * getAppAd use the same host on a different port as literal strings, and startPay writes its
     * two order URLs out in full, so changing BASE_URL does not move those calls.
     */
    public static final String BASE_URL = "http://backend.example:8092";
    /**
     * Each value equals the number in its name. The set runs 1 to 9, 16 to 25, 32 to 36, 38 to 41,
     * 48 to 51 and 65537, so 10 to 15, 26 to 31, 37 and 42 to 47 have no constant here.
     */
    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;
    public static final int OPTION_3 = 3;
    public static final int OPTION_4 = 4;
    public static final int OPTION_5 = 5;
    public static final int OPTION_6 = 6;
    public static final int OPTION_7 = 7;
    public static final int OPTION_8 = 8;
    public static final int OPTION_9 = 9;
    public static final int OPTION_16 = 16;
    public static final int OPTION_17 = 17;
    public static final int OPTION_18 = 18;
    public static final int OPTION_19 = 19;
    public static final int OPTION_20 = 20;
    public static final int OPTION_21 = 21;
    public static final int OPTION_22 = 22;
    public static final int OPTION_23 = 23;
    public static final int OPTION_24 = 24;
    public static final int OPTION_25 = 25;
    public static final int OPTION_32 = 32;
    public static final int OPTION_33 = 33;
    public static final int OPTION_34 = 34;
    public static final int OPTION_35 = 35;
    public static final int OPTION_36 = 36;
    public static final int OPTION_38 = 38;
    public static final int OPTION_39 = 39;
    public static final int OPTION_40 = 40;
    public static final int OPTION_41 = 41;
    public static final int OPTION_48 = 48;
    public static final int OPTION_49 = 49;
    public static final int OPTION_50 = 50;
    public static final int OPTION_51 = 51;
    public static final int OPTION_65537 = 65537;

    /**
     * This set repeats most OPTION values, so OPTION_2 and ALT_OPTION_2 are both 2 and cannot be
     * told apart at run time. It adds ALT_OPTION_37, which OPTION lacks, and has no counterpart
     * for OPTION_1 or OPTION_65537.
     */
    public static final int ALT_OPTION_2 = 2;
    public static final int ALT_OPTION_3 = 3;
    public static final int ALT_OPTION_4 = 4;
    public static final int ALT_OPTION_5 = 5;
    public static final int ALT_OPTION_6 = 6;
    public static final int ALT_OPTION_7 = 7;
    public static final int ALT_OPTION_8 = 8;
    public static final int ALT_OPTION_9 = 9;
    public static final int ALT_OPTION_16 = 16;
    public static final int ALT_OPTION_17 = 17;
    public static final int ALT_OPTION_18 = 18;
    public static final int ALT_OPTION_19 = 19;
    public static final int ALT_OPTION_20 = 20;
    public static final int ALT_OPTION_21 = 21;
    public static final int ALT_OPTION_22 = 22;
    public static final int ALT_OPTION_23 = 23;
    public static final int ALT_OPTION_24 = 24;
    public static final int ALT_OPTION_25 = 25;
    public static final int ALT_OPTION_32 = 32;
    public static final int ALT_OPTION_33 = 33;
    public static final int ALT_OPTION_34 = 34;
    public static final int ALT_OPTION_35 = 35;
    public static final int ALT_OPTION_36 = 36;
    public static final int ALT_OPTION_37 = 37;
    public static final int ALT_OPTION_38 = 38;
    public static final int ALT_OPTION_39 = 39;
    public static final int ALT_OPTION_40 = 40;
    public static final int ALT_OPTION_41 = 41;
    public static final int ALT_OPTION_48 = 48;
    public static final int ALT_OPTION_49 = 49;
    public static final int ALT_OPTION_50 = 50;
    public static final int ALT_OPTION_51 = 51;



    public static final String CLOSE_PASSWORD_ACTION = "com.ls2021.commonmoduleproject.BROADCAST_ACTION_CLOSE_CHANGE_PASSWORD_FIRSST";


    /**
     * The three arguments are joined into the query string as given, without URL-encoding, and
     * pageNumber is sent under the name limit. For example, mid "12", page "1" and pageNumber "20"
     * give ?mid=12&page=1&limit=20.
     */
    public String getScenic(String mid, String page, String pageNumber) throws HttpException {
        Logger.log("xxx", "getscenic mid:" + mid);
        Logger.log("xxx", "getscenic page:" + page);
        Logger.log("xxx", "getscenic pageNumber:" + pageNumber);
        /*
        请求地址
         */
        String requestUrl = "https://open.api1.yuhangkaiyi.cn/api/city/getscenic" + "?mid=" + mid + "&page=" + page + "&limit=" + pageNumber;
        // The third and fourth arguments are null, so the finished URL alone carries the request;
        // the parameter-object form of requestGet is used by the image and video methods further
        // down.
        String response = HttpUtil.requestGet(context, requestUrl, null, null);
        try {
            // Decoding turns %xx escapes into characters and '+' into a space, so "a%2Fb+c"
            // becomes "a/b c". If the charset is reported unsupported, the undecoded body is
            // returned. A malformed escape such as a lone '%' makes decode throw
            // IllegalArgumentException, which this catch does not cover.
            response = URLDecoder.decode(response, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.log("xxx", "getscenic output:" + response);
        return response;
    }
    /**
     * Uses the encrypted-query form. The JSON holding userPhone and msgNo is encrypted,
     * URL-encoded and appended as data=..., and the reply is returned without decoding. msgNo is
     * put as text, so 2 is sent as "2".
     */
    public String sendSms(String userPhone, int msgNo) throws HttpException {
        /*
        请求地址
         */
        String requestUrl = BASE_URL + "/user/sendSms";
        /*
        请求参数
         */
        JSONObject params = new JSONObject();

        try {
            // A null userPhone removes the key from the JSON object, because JSONObject.put with a
            // null value drops the mapping, so the server then receives only msgNo.
            params.put("userPhone", userPhone);
            params.put("msgNo", String.valueOf(msgNo));//msgNo
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("xxx", "sendSms input:" + params.toString());
        // The JSON text is encrypted with a fixed key. goldDoubling and getReceiveGold repeat the
        // same key and the same encrypt-then-encode steps, so a change to the scheme has to be
        // made in all three methods together.
        String data = AesUtil.encrypt(params.toString(), "YOUR_16_BYTE_KEY");

        try {
            // Encoding has to follow encryption so that any characters in the encrypted text that
            // carry meaning in a query string, such as '+', '/', '=' or '&', reach the server as
            // data and are not read as separators. If encoding throws, the unencoded text is
            // appended instead.
            data = URLEncoder.encode(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("xxx", "sendSms2 input:" + data);

        String url = requestUrl + "?data=" + data;

        // requestGetUrl takes only the finished URL, unlike requestGet, which also takes the
        // Context and a parameter object.
        String response = HttpUtil.requestGetUrl(url);
        Logger.log("xxx", "sendSms output:" + response);
        return response;
    }
    /**
     * type picks one of two fixed JSON file URLs: 0 for the first and 1 for the second. Any other
     * type leaves requestUrl as the empty string, which is still passed to requestGet.
     */
    public String getSizeOrColor(int type, int skip, int limit) throws HttpException {
        /*
        请求地址
         */
        String requestUrl = "";

        if (type == 0) {
            requestUrl = "https://zouluzhuanqian.oss-cn-beijing.aliyuncs.com/DUOLE/FILES/2021-07-29/3236a31e043a45d7ad8645b018a1addc_202107291420692018207653888.json";
        } else if (1 == type) {
            requestUrl = "https://zouluzhuanqian.oss-cn-beijing.aliyuncs.com/DUOLE/FILES/2021-07-17/3483d690bbd84ff7a8b3b70cad0ff410_202107171416401310273503232.json";
        }

        // The file contents come back through the same decode step as the other external reads, so
        // a '+' inside the JSON text would be returned as a space.
        String response = HttpUtil.requestGet(context, requestUrl, null, null);
        try {
            response = URLDecoder.decode(response, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.log("xxx", "getSizeOrColor output:" + response);
        return response;
    }

    /**
     * cid is placed in the URL path without encoding. skip, limit and adult=false go in a
     * RequestParams object and are not written into the URL, which already ends in '?'.
     */
    public String getImageCategoryImageList(String cid, int skip, int limit) throws HttpException {
    /*
    请求地址
     */
        String requestUrl = "http://service.picasso.adesk.com/v1/vertical/category/" + cid + "/vertical?";


    /*
    请求参数
     */
        RequestParams params = new RequestParams();
        params.addParam("skip", String.valueOf(skip));
        params.addParam("limit", String.valueOf(limit));
        // Boolean.FALSE + "" yields the text "false"; the same idiom is used for every adult value
        // passed through addParam.
        params.addParam("adult", Boolean.FALSE + "");

        Logger.log("xxx", "getImageCategoryImageList skip:" + skip);
        Logger.log("xxx", "getImageCategoryImageList limit:" + limit);
        String response = HttpUtil.requestGet(context, requestUrl, null, params);
        try {
            response = URLDecoder.decode(response, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.log("xxx", "getImageCategoryImageList output:" + response);
        return response;
    }

    /**
     * type chooses the listing: 0 sends order=hot and 1 sends order=new on the general vertical
     * URL, while 2, 3 and 4 each switch to a fixed category id in hot order. Any other type keeps
     * the general URL and sends an empty RequestParams, so no skip, limit or order reaches the
     * server.
     */
    public String getImageHome(int type, int skip, int limit) throws HttpException {
    /*
    请求地址
     */
        String requestUrl = "http://service.picasso.adesk.com/v1/vertical/vertical?";

    /*
    请求参数
     */
        RequestParams params = new RequestParams();

        if (type == 0) {
            params.addParam("skip", String.valueOf(skip));
            params.addParam("limit", String.valueOf(limit));
            params.addParam("adult", Boolean.FALSE + "");
            params.addParam("order", "hot");

        } else if (1 == type) {
            params.addParam("skip", String.valueOf(skip));
            params.addParam("limit", String.valueOf(limit));
            params.addParam("adult", Boolean.FALSE + "");
            params.addParam("order", "new");
        } else if (2 == type) {
            params.addParam("skip", String.valueOf(skip));
            params.addParam("limit", String.valueOf(limit));
            params.addParam("adult", Boolean.FALSE + "");
            params.addParam("order", "hot");

            // The category id is fixed for this type and becomes a path segment, replacing the
            // general URL set above.
            String cid = "5109e05248d5b9368bb559dc";
            requestUrl = "http://service.picasso.adesk.com/v1/vertical/category/" + cid + "/vertical?";
        } else if (3 == type) {
            params.addParam("skip", String.valueOf(skip));
            params.addParam("limit", String.valueOf(limit));
            // For types 3 and 4, adult is added with addParamValue and a Boolean instead of
            // addParam and the text "false" as in types 0 to 2; how the two forms are rendered is
            // decided inside RequestParams.
            params.addParamValue("adult", Boolean.FALSE);
            params.addParam("order", "hot");

            String cid = "4e4d610cdf714d2966000000";
            requestUrl = "http://service.picasso.adesk.com/v1/vertical/category/" + cid + "/vertical?";
        } else if (4 == type) {
            params.addParam("skip", String.valueOf(skip));
            params.addParam("limit", String.valueOf(limit));
            params.addParamValue("adult", Boolean.FALSE);
            params.addParam("order", "hot");

            String cid = "4e4d610cdf714d2966000006";
            requestUrl = "http://service.picasso.adesk.com/v1/vertical/category/" + cid + "/vertical?";
        }

        Logger.log("xxx", "getImageHome skip:" + skip);
        Logger.log("xxx", "getImageHome limit:" + limit);
        // All branches end in this single request, so a new type needs only its own parameter
        // block and, if required, its own URL.
        String response = HttpUtil.requestGet(context, requestUrl, null, params);
        try {
            response = URLDecoder.decode(response, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.log("xxx", "getImageHome output:" + response);
        return response;
    }

    /**
     * A plain GET with no query, returned as received without the URL-decoding the external image
     * calls apply.
     */
    public String getHomeTaskTypeList() throws HttpException {
        /*
         * 请求地址
         */
        String requestUrl = BASE_URL + "/task/getHomeTaskTypeList";

        String response = HttpUtil.requestGetUrl(requestUrl);
        Logger.log("xxx", "getHomeTaskTypeList output:" + response);
        return response;
    }

    /**
     * Only adult=false is sent with this request, and the category list that comes back is
     * URL-decoded before it is returned.
     */
    public String getHeadCategory(int skip, int limit) throws HttpException {
    /*
    请求地址
     */
        String requestUrl = "http://service.avatar.adesk.com/v1/avatar/category?";


    /*
    请求参数
     */
        RequestParams params = new RequestParams();
        params.addParam("adult", Boolean.FALSE + "");

        String response = HttpUtil.requestGet(context, requestUrl, null, params);
        try {
            response = URLDecoder.decode(response, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.log("xxx", "getHeadCategory output:" + response);
        return response;
    }

    /**
     * Unlike getImageCategoryImageList, the category id here goes in as the cid query parameter on
     * a fixed avatar URL instead of into the path.
     */
    public String getHeadCategoryHeadList(String cid, int skip, int limit) throws HttpException {
    /*
    请求地址
     */
        String requestUrl = "http://service.avatar.adesk.com/v1/avatar/avatar?";


    /*
    请求参数
     */
        RequestParams params = new RequestParams();
        params.addParam("skip", String.valueOf(skip));
        params.addParam("limit", String.valueOf(limit));
        params.addParam("adult", Boolean.FALSE + "");
        params.addParam("cid", cid);
        Logger.log("xxx", "getHeadCategoryHeadList skip:" + skip);
        Logger.log("xxx", "getHeadCategoryHeadList limit:" + limit);


        String response = HttpUtil.requestGet(context, requestUrl, null, params);
        try {
            response = URLDecoder.decode(response, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.log("xxx", "getHeadCategoryHeadList output:" + response);
        return response;
    }

    /**
     * type 0 switches to the recommend URL with skip, limit and adult; type 1 keeps the avatar URL
     * with order=new; type 2 keeps it with order=hot. For example, type 2 with skip 30 and limit
     * 30 asks the avatar URL for the second page of 30 in hot order.
     */
    public String getHeadHome(int type, int skip, int limit) throws HttpException {
    /*
    请求地址
     */
        String requestUrl = "http://service.avatar.adesk.com/v1/avatar/avatar?";

    /*
    请求参数
     */
        RequestParams params = new RequestParams();

        if (type == 0) {
            params.addParam("skip", String.valueOf(skip));
            params.addParam("limit", String.valueOf(limit));
            params.addParam("adult", Boolean.FALSE + "");
            requestUrl = "http://service.avatar.adesk.com/v1/avatar/recommend?";
        } else if (1 == type) {
            params.addParam("skip", String.valueOf(skip));
            params.addParam("limit", String.valueOf(limit));
            params.addParam("adult", Boolean.FALSE + "");
            params.addParam("order", "new");
        } else if (2 == type) {
            params.addParam("skip", String.valueOf(skip));
            params.addParam("limit", String.valueOf(limit));
            params.addParam("adult", Boolean.FALSE + "");
            params.addParam("order", "hot");
        } else {
            // For any type other than 0, 1 or 2, the recommend URL is used with an empty
            // RequestParams, so the server receives no paging values at all.
            requestUrl = "http://service.avatar.adesk.com/v1/avatar/recommend?";
        }

        // This reply is returned without the URL-decoding step used by the image and category
        // methods.
        String response = HttpUtil.requestGet(context, requestUrl, null, params);
        Logger.log("xxx", "getHeadHome output:" + response);
        return response;
    }

    /**
     * Every query value is fixed in the URL, so the call needs no parameter object and the request
     * is the same on each call.
     */
    public String getVideosCategory() throws HttpException {
        /*
        请求地址
         */
        String requestUrl = "https://service.videowp.adesk.com/v1/aibizhi/category?adult=false&first=1";

        String response = HttpUtil.requestGet(context, requestUrl, null, null);
        Logger.log("xxx", "getVideosCategory output:" + response);
        return response;
    }

    /**
     * The category id becomes the last path segment. first=1 is added with addParamValue as an
     * int, while skip, limit, adult and order=new are added as text.
     */
    public String getCategoryVideos(String id, int skip, int limit) throws HttpException {
    /*
    请求地址
     */
        String requestUrl = "https://service.videowp.adesk.com/v1/aibizhi/category/" + id + "?";


    /*
    请求参数
     */
        RequestParams params = new RequestParams();

        params.addParamValue("first", 1);
        params.addParam("skip", String.valueOf(skip));
        params.addParam("limit", String.valueOf(limit));
        params.addParam("adult", Boolean.FALSE + "");
        params.addParam("order", "new");

        Logger.log("xxx", "getCategoryVideos skip:" + skip);
        Logger.log("xxx", "getCategoryVideos limit:" + limit);
        String response = HttpUtil.requestGet(context, requestUrl, null, params);
        Logger.log("xxx", "getCategoryVideos output:" + response);
        return response;
    }

    /**
     * Pages through the vertical image categories with skip and limit sent as text parameters, and
     * URL-decodes the reply like the other image reads.
     */
    public String getVerticalCategory(int skip, int limit) throws HttpException {
    /*
    请求地址
     */
        String requestUrl = "http://service.picasso.adesk.com/v1/vertical/category?";

    /*
    请求参数
     */
        RequestParams params = new RequestParams();
        params.addParam("skip", String.valueOf(skip));
        params.addParam("limit", String.valueOf(limit));
        params.addParam("adult", Boolean.FALSE + "");

        String response = HttpUtil.requestGet(context, requestUrl, null, params);
        try {
            response = URLDecoder.decode(response, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.log("xxx", "category output:" + response);
        return response;
    }

    /**
     * Page number and size are written straight into the query string, so pageNum 2 and pageSize
     * 10 give ?pageNum=2&pageSize=10. getWithdrawalList, getMyTeam, getRecommendRewardList and
     * getRecommendTaskList use the same pattern.
     */
    public String getUserNewsList(int pageNum, int pageSize) throws HttpException {
        /*
         * 请求地址
         */
        String requestUrl = BASE_URL + "/own/getUserNewsList" + "?pageNum=" + pageNum + "&pageSize=" + pageSize;

        String response = HttpUtil.requestGetUrl(requestUrl);
        Logger.log("xxx", "getUserNewsList output:" + response);
        return response;
    }

    /**
     * code is sent as the type query parameter without encoding, so it must already be text that
     * is valid in a query string.
     */
    public String getVeryDayData(String code) throws HttpException {
        /*
         * 请求地址
         */
        String requestUrl = BASE_URL + "/task/getVeryDayData" + "?type=" + code;

        String response = HttpUtil.requestGetUrl(requestUrl);
        Logger.log("xxx", "getVeryDayData output:" + response);
        return response;
    }

    /**
     * The first argument is the latitude and the second the longitude, but convert is called as
     * (x, y) with the longitude first. It returns the converted pair under the keys "x" and "y".
     */
    public String getPanoramaInfoByLatLon(double y, double x) throws HttpException {
        Logger.log("xxx", "getPanoramaInfoByLatLon lat:" + y);
        Logger.log("xxx", "getPanoramaInfoByLatLon lng:" + x);
        Map<String, Double> map = CoordinateConverter.convert(x, y);
        // Unboxing the map value into a double throws NullPointerException if the converter's map
        // has no entry for the key.
        double lng = map.get("x");
        double lat = map.get("y");
        /*
        读取记录
         */
        BigDecimal bigDecimal = new BigDecimal(lng);
        // new BigDecimal(double).toPlainString writes the double's exact value without exponent
        // notation. For example, 12958000.0 becomes "12958000", where String.valueOf would give
        // "1.2958E7" and could break the query value. A fractional value can print with far more
        // digits than the usual text of the double.
        String x2 = bigDecimal.toPlainString();
        BigDecimal bigDecimal2 = new BigDecimal(lat);
        String y2 = bigDecimal2.toPlainString();
        // The query ends with a trailing '&' after action=1, and the parameter object passed to
        // requestGet is null, so nothing is appended to the URL.
        String requestUrl = "http://sv.map.baidu.com/?qt=qsdata&x=" + x2 + "&y=" + y2 + "&action=1" + "&";

        String response = HttpUtil.requestGet(context, requestUrl, null, null);
        Logger.log("xxx", "getPanoramaInfoByLatLon output:" + response);
        return response;
    }

    /**
     * A plain GET with no arguments; the reply is returned without decoding.
     */
    public String getWithdrawalSpecs() throws HttpException {
        /*
         * 请求地址
         */
        String requestUrl = BASE_URL + "/own/getWithdrawalSpecs";

        String response = HttpUtil.requestGetUrl(requestUrl);
        Logger.log("xxx", "getWithdrawalSpecs output:" + response);
        return response;
    }

    /**
     * Hot videos are requested with first=1 added as an int and order=hot; skip and limit are sent
     * as text.
     */
    public String getHotVideos(int skip, int limit) throws HttpException {
        /*
        请求地址
         */
        String requestUrl = "https://service.videowp.adesk.com/v1/aibizhi/videowp?";


        /*
        请求参数
         */
        RequestParams params = new RequestParams();
        params.addParam("skip", String.valueOf(skip));
        params.addParam("limit", String.valueOf(limit));
        params.addParam("adult", Boolean.FALSE + "");
        params.addParamValue("first", 1);
        params.addParam("order", "hot");

        Logger.log("xxx", "getHotVideos skip:" + skip);
        Logger.log("xxx", "getHotVideos limit:" + limit);

        String response = HttpUtil.requestGet(context, requestUrl, null, params);
        Logger.log("xxx", "getHotVideos output:" + response);
        return response;
    }

    /**
     * Featured videos take only skip, limit and adult, with no order or first value, and the reply
     * is returned without decoding.
     */
    public String getVideos(int skip, int limit) throws HttpException {
    /*
    请求地址
     */
        String requestUrl = "https://service.videowp.adesk.com/v1/videowp/featured?";


    /*
    请求参数
     */
        RequestParams params = new RequestParams();
        params.addParam("skip", String.valueOf(skip));
        params.addParam("limit", String.valueOf(limit));
        params.addParam("adult", Boolean.FALSE + "");

        Logger.log("xxx", "getVideos skip:" + skip);
        Logger.log("xxx", "getVideos limit:" + limit);

        String response = HttpUtil.requestGet(context, requestUrl, null, params);
        Logger.log("xxx", "getVideos output:" + response);
        return response;
    }

    /**
     * The JSON object stays empty, so the posted body is the text "{}".
     */
    public String getUrgentUserList() throws HttpException {
        /*
        请求地址
         */
        String requestUrl = BASE_URL + "/dw/getUrgentUserList";

        JSONObject params = new JSONObject();

        Logger.log("xxx", "getUrgentUserList input:" + params.toString());
        String body = params.toString();
        StringEntity entity = null;
        try {
            // The entity is built with UTF-8 so non-ASCII text in the JSON is sent as UTF-8 bytes.
            // If construction throws, entity stays null and requestPost receives null. Every
            // JSON-posting method below repeats this block.
            entity = new StringEntity(body, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON content type is set both on the entity and as the last argument to requestPost.
        String response = HttpUtil.requestPost(context, requestUrl, entity, "application/json");

        Logger.log("xxx", "getUrgentUserList output:" + response);
        return response;
    }

    /**
     * Only the new password is sent, under the key passWord; nothing in this body names the user.
     */
    public String updatePwd(String passWord) throws HttpException {
        /*
        请求地址
         */
        String baseUrl = BASE_URL + "/user/updatePwd";

        JSONObject params = new JSONObject();

        try {
            params.put("passWord", passWord);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String body = params.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(body, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body was built before this point, so a failed entity creation reaches the server as
        // a post with a null entity and is not stopped here.
        String response = HttpUtil.requestPost(context, baseUrl, entity, "application/json");

        Logger.log("xxx", "updatePwd output:" + response);
        return response;
    }

    /**
     * The imei argument is sent under opinionUrl and logStr under opinionContent. An onlyId taken
     * from CommonUtils.generateUniqueId at call time is added to the same body.
     */
    public String submitOpinionFeedback(String imei, String logStr) throws HttpException {
        /*
        请求地址
         */
        String baseUrl = BASE_URL + "/own/submitOpinionFeedback";

        JSONObject params = new JSONObject();

        try {
            params.put("opinionUrl", imei);
            params.put("opinionContent", logStr);
            params.put("onlyId", CommonUtils.generateUniqueId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The logged input holds the full feedback text and the value passed as imei.
        Logger.log("xxx", "submitOpinionFeedback input:" + params.toString());
        String body = params.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(body, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String response = HttpUtil.requestPost(context, baseUrl, entity, "application/json");

        Logger.log("xxx", "submitOpinionFeedback output:" + response);
        return response;
    }

    /**
     * A plain GET of the task list with no query string, returned undecoded.
     */
    public String getDownloadTaskList(int skip, int limit) throws HttpException {
        /*
         * 请求地址
         */
        String requestUrl = BASE_URL + "/task/getDownloadTaskList";

        String response = HttpUtil.requestGetUrl(requestUrl);
        Logger.log("xxx", "getDownloadTaskList output:" + response);
        return response;
    }

    /**
     * All four profile fields are sent as given. A null argument removes that key from the JSON,
     * so the body then lacks the field and does not carry a JSON null.
     */
    public String updateUserData(String userName, String gender, String birthDay, String userUrl) throws HttpException {
        /*
        请求地址
         */
        String baseUrl = BASE_URL + "/user/updateUserData";

        JSONObject params = new JSONObject();

        try {
            params.put("userName", userName);
            params.put("gender", gender);
            params.put("birthDay", birthDay);
            params.put("userUrl", userUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("xxx", "updateUserData input:" + params.toString());
        String body = params.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(body, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String response = HttpUtil.requestPost(context, baseUrl, entity, "application/json");

        Logger.log("xxx", "updateUserData output:" + response);
        return response;
    }

    /**
     * The app id and platform are fixed in the query string, and the request goes to the same host
     * as BASE_URL on a different port through requestGet, not requestGetUrl.
     */
    public String updateAppVersion() throws HttpException {
        /*
        请求地址
        */
        String baseUrl = "http://backend.example:8089/task/appUpdate?appId=20211003&appType=android";
        String response = HttpUtil.requestGet(context, baseUrl, null, null);
        Logger.log("xxx", "updateAppVersion output:" + response);
        return response;
    }

    /**
     * A plain GET with no arguments, returned undecoded.
     */
    public String getGoldSpecs() throws HttpException {
        /*
         * 请求地址
         */
        String requestUrl = BASE_URL + "/own/getGoldSpecs";

        String response = HttpUtil.requestGetUrl(requestUrl);
        Logger.log("xxx", "getGoldSpecs output:" + response);
        return response;
    }

    /**
     * The search key goes into RequestParams together with version=2 and is not encoded in this
     * method, unlike suggestPlace, which encodes its query itself.
     */
    public String getSearchVideos(String key, int skip, int limit) throws HttpException {
        /*
        请求地址
         */
        String requestUrl = "https://service.videowp.adesk.com/v1/search?";


        /*
        请求参数
         */
        RequestParams params = new RequestParams();
        params.addParam("skip", String.valueOf(skip));
        params.addParam("limit", String.valueOf(limit));
        params.addParam("adult", Boolean.FALSE + "");
        params.addParam("version", "2");
        params.addParam("key", key);

        Logger.log("xxx", "searchVideos skip:" + skip);
        Logger.log("xxx", "searchVideos limit:" + limit);
        String response = HttpUtil.requestGet(context, requestUrl, null, params);
        Logger.log("xxx", "searchVideos output:" + response);
        return response;
    }

    /**
     * Sends receiveId and an onlyId through the same encrypted data= form as sendSms; the reply is
     * returned undecoded.
     */
    public String goldDoubling(String receiveId) throws HttpException {
        /*
         * 请求地址
         */
        String requestUrl = BASE_URL + "/task/goldDoubling";

        JSONObject params = new JSONObject();

        try {
            params.put("receiveId", receiveId);
            // onlyId is taken from CommonUtils.generateUniqueId when the body is built, so it is
            // added after receiveId in the same try block.
            params.put("onlyId", CommonUtils.generateUniqueId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("xxx", "goldDoubling input:" + params.toString());
        String data = AesUtil.encrypt(params.toString(), "YOUR_16_BYTE_KEY");

        // If encoding throws, the raw encrypted text is appended as the data value.
        try {
            data = URLEncoder.encode(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = requestUrl + "?data=" + data;

        String response = HttpUtil.requestGetUrl(url);
        Logger.log("xxx", "goldDoubling output:" + response);
        return response;
    }

    /**
     * A plain GET with no arguments.
     */
    public String getTeamProfitList() throws HttpException {
        /*
         * 请求地址
         */
        String requestUrl = BASE_URL + "/task/getTeamProfitList";

        String response = HttpUtil.requestGetUrl(requestUrl);
        Logger.log("xxx", "getTeamProfitList output:" + response);
        return response;
    }

    /**
     * A plain GET with no arguments; startPay takes a specsId, which it sends together with a pay
     * type.
     */
    public String getPaySpecs() throws HttpException {
        /*
         * 请求地址
         */
        String requestUrl = BASE_URL + "/pay/getPaySpecs";

        String response = HttpUtil.requestGetUrl(requestUrl);
        Logger.log("xxx", "getPaySpecs output:" + response);
        return response;
    }

    /**
     * A plain GET with no arguments, answered by the server for the current session as HttpUtil
     * sends it.
     */
    public String getPayOrders() throws HttpException {
        /*
         * 请求地址
         */
        String requestUrl = BASE_URL + "/pay/getPayOrders";

        String response = HttpUtil.requestGetUrl(requestUrl);
        Logger.log("xxx", "getPayOrders output:" + response);
        return response;
    }

    /**
     * specsId is written into the query without encoding and sent by plain GET, so it must already
     * be query-safe text.
     */
    public String goldSpecsExchange(String specsId) throws HttpException {
        /*
        请求地址
        */
        String baseUrl = BASE_URL + "/own/goldSpecsExchange" + "?specsId=" + specsId;

        String response = HttpUtil.requestGetUrl(baseUrl);
        Logger.log("xxx", "goldSpecsExchange output:" + response);
        return response;
    }

    /**
     * A plain GET with no arguments; startPay uses a pay type to choose its order URL.
     */
    public String getPayTypeList() throws HttpException {
        /*
         * 请求地址
         */
        String requestUrl = BASE_URL + "/pay/getPayTypeList";

        String response = HttpUtil.requestGetUrl(requestUrl);
        Logger.log("xxx", "getPayTypeList output:" + response);
        return response;
    }

    /**
     * Pages through withdrawals using the same pageNum and pageSize query form as getUserNewsList.
     */
    public String getWithdrawalList(int pageNum,int pageSize) throws HttpException {
        /*
         * 请求地址
         */
        String requestUrl = BASE_URL + "/own/getWithdrawalList"+ "?pageNum=" + pageNum + "&pageSize=" + pageSize;

        String response = HttpUtil.requestGetUrl(requestUrl);
        Logger.log("xxx", "getWithdrawalList output:" + response);
        return response;
    }

    /**
     * Uses the same paging query form as getUserNewsList on the getMyTeam path.
     */
    public String getMyTeam( int pageNum,
                             int pageSize) throws HttpException {
        /*
         * 请求地址
         */
        String requestUrl = BASE_URL + "/own/getMyTeam" + "?pageNum=" + pageNum + "&pageSize=" + pageSize;

        String response = HttpUtil.requestGetUrl(requestUrl);
        Logger.log("xxx", "getWithdrawalList output:" + response);
        return response;

    }

    /**
     * Uses the same paging query form on the getRecommendRewardList path.
     */
    public String getRecommendRewardList(int pageNum,
                                         int pageSize) throws HttpException {
        /*
         * 请求地址
         */
        String requestUrl = BASE_URL + "/own/getRecommendRewardList" + "?pageNum=" + pageNum + "&pageSize=" + pageSize;

        String response = HttpUtil.requestGetUrl(requestUrl);
        Logger.log("xxx", "getRecommendRewardList output:" + response);
        return response;
    }

    /**
     * The phone and time range are posted as JSON strings exactly as given, so the time format is
     * whatever the caller passes.
     */
    public String getUserDingWeiList(String userPhone,
                                     String startTime,
                                     String endTime) throws HttpException {
        /*
        请求地址
         */
        String baseUrl = BASE_URL + "/dw/getUserDingWeiList";

        JSONObject params = new JSONObject();

        try {
            params.put("userPhone", userPhone);
            params.put("startTime", startTime);
            params.put("endTime", endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("xxx", "getUserDingWeiList input:" + params.toString());
        String body = params.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(body, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String response = HttpUtil.requestPost(context, baseUrl, entity, "application/json");

        Logger.log("xxx", "getUserDingWeiList output:" + response);
        return response;
    }

    /**
     * Uses the same paging query form on the getRecommendTaskList path.
     */
    public String getRecommendTaskList(int pageNum, int pageSize) throws HttpException {
        /*
         * 请求地址
         */
        String requestUrl = BASE_URL + "/own/getRecommendTaskList" + "?pageNum=" + pageNum + "&pageSize=" + pageSize;

        String response = HttpUtil.requestGetUrl(requestUrl);
        Logger.log("xxx", "getRecommendTaskList output:" + response);
        return response;
    }

    /**
     * skip selects one of four fixed page URLs: 0 to 3 map to page=1 to page=4, each with
     * pageSize=100. Any other skip leaves requestUrl empty, and that empty string is still passed
     * to requestGet.
     */
    public String getHorizontalImage(int skip, int limit) throws HttpException {
        String requestUrl = "";
        if (0 == skip) {
            requestUrl = "http://live.wallpaper.doupingit.com/live4wallpaper/categoryImage/detailNew.do?productId=YOUR_PRODUCT_ID&osType=android&channel=huawei&pageSize=100&vestId=YOUR_VEST_ID&page=1&udid=huawei&version=218&categoryId=55225490-da3c-4bea-9b63-458fb4fbe5f16&token=YOUR_TOKEN";
        } else if (1 == skip) {
            requestUrl = "http://live.wallpaper.doupingit.com/live4wallpaper/categoryImage/detailNew.do?productId=YOUR_PRODUCT_ID&osType=android&channel=huawei&pageSize=100&vestId=YOUR_VEST_ID&page=2&udid=huawei&version=218&categoryId=55225490-da3c-4bea-9b63-458fb4fbe5f16&token=YOUR_TOKEN";
        } else if (2 == skip) {
            requestUrl = "http://live.wallpaper.doupingit.com/live4wallpaper/categoryImage/detailNew.do?productId=YOUR_PRODUCT_ID&osType=android&channel=huawei&pageSize=100&vestId=YOUR_VEST_ID&page=3&udid=huawei&version=218&categoryId=55225490-da3c-4bea-9b63-458fb4fbe5f16&token=YOUR_TOKEN";
        } else if (3 == skip) {
            requestUrl = "http://live.wallpaper.doupingit.com/live4wallpaper/categoryImage/detailNew.do?productId=YOUR_PRODUCT_ID&osType=android&channel=huawei&pageSize=100&vestId=YOUR_VEST_ID&page=4&udid=huawei&version=218&categoryId=55225490-da3c-4bea-9b63-458fb4fbe5f16&token=YOUR_TOKEN";
        }

        Logger.log("xxx", "getHorizontalImage skip:" + skip);
        Logger.log("xxx", "getHorizontalImage limit:" + limit);

        // The chosen URL already carries every parameter, so requestGet receives null for both the
        // third and fourth arguments.
        String response = HttpUtil.requestGet(context, requestUrl, null, null);
        try {
            response = URLDecoder.decode(response, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.log("xxx", "getImageHome output:" + response);
        return response;
    }

    /**
     * The query text is URL-encoded before it is inserted, so "New York" becomes "New+York".
     * Unlike most methods, a failure of that encoding is declared and not caught, so
     * UnsupportedEncodingException reaches the caller.
     */
    public String suggestPlace(String query) throws HttpException, UnsupportedEncodingException {
        /*
        请求地址
         */
        String baseUrl = "http://api.map.baidu.com/place_abroad/v1/suggestion?query=" + URLEncoder.encode(query, "UTF-8") + "&region=全球&output=json&ak=YOUR_BAIDU_AK";
        // The whole request URL is logged, including the ak value and the encoded query.
        Logger.log("xxx", "suggestionGW input:" + baseUrl);

        String response = HttpUtil.requestGet(context, baseUrl, null, null);

        Logger.log("xxx", "suggestionGW output:" + response);
        return response;
    }

    /**
     * Every query value, including ts and sign, is fixed in the URL, so the same request is sent
     * on each call.
     */
    public String getGuoNeiCity() throws HttpException {
        /*
        请求地址
         */
        String baseUrl = "http://d1.chuxin66.com/api/scenic/province_scenic?ts=1632452569&device=1&device_no=db602f30b2249741&token=&sign=4d7e2a197e33d0f78b37e85007051646";

        String response = HttpUtil.requestGet(context, baseUrl, null, null);

        Logger.log("xxx", "getGuoNeiCity output:" + response);
        return response;
    }

    /**
     * Posts JSON to a URL that ends in '?'. regionId comes from id, page is put as a JSON number
     * and type is fixed to the text "2". For example, id "11" and page 3 give a body holding
     * regionId "11", page 3 and type "2".
     */
    public String getGuoNeiJQ(String id, int page, int limit) throws HttpException {
        /*
        请求地址
         */
        String baseUrl = "http://d1.chuxin66.com/api/scenic/region_search?";

        JSONObject params = new JSONObject();


        try {
            params.put("regionId", id);
            params.put("page", page);
            params.put("type", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("xxx", "getGuoNeiJQ input:" + params.toString());
        String body = params.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(body, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String response = HttpUtil.requestPost(context, baseUrl, entity, "application/json");

        Logger.log("xxx", "getGuoNeiJQ output:" + response);
        return response;
    }

    /**
     * Like getGuoNeiCity, the whole request, including ts and sign, is fixed text.
     */
    public String getGuoWai() throws HttpException {
        /*
        请求地址
         */
        String baseUrl = "http://d1.chuxin66.com/Api/Travel/getRegionList?ts=1632453724&device=1&device_no=db602f30b2249741&token=&sign=413cc694c405c2a9129d4a8c960e4ae4";

        String response = HttpUtil.requestGet(context, baseUrl, null, null);

        Logger.log("xxx", "getGuoWai output:" + response);
        return response;
    }

    /**
     * id is appended as the last path segment without encoding.
     */
    public String getGuoWaiCity(String id) throws HttpException {
        /*
        请求地址
         */
        String baseUrl = "http://d1.chuxin66.com/Api/Travel/getCity/" + id;


        String response = HttpUtil.requestGet(context, baseUrl, null, null);

        Logger.log("xxx", "getGuoWaiCity output:" + response);
        return response;

    }

    /**
     * Builds a nested body. The filter object carries the region id, type "1", a fixed coordinate
     * pair and one more fixed field, and the outer object carries current and the filter.
     */
    public String getGuoWaiJQ(String id, int current, int limit) throws HttpException {
        /*
        请求地址
         */
        String baseUrl = "http://d1.chuxin66.com/Api/Travel/getScenic?";


        JSONObject params = new JSONObject();
        try {
            JSONObject filter = new JSONObject();
            filter.put("f10075c", "78746669776");
            filter.put("latitude", 30.585884);
            filter.put("longitude", 104.05684);
            filter.put("regionId", id);
            filter.put("type", "1");

            // current carries the page index passed in; it is put as a JSON number.
            params.put("current", current);
            params.put("filter", filter);
            // page is a constant string here, so the page index travels only in current.
            params.put("page", "30");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("xxx", "getGuoWaiJQ input:" + params.toString());
        String body = params.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(body, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String response = HttpUtil.requestPost(context, baseUrl, entity, "application/json");

        Logger.log("xxx", "getGuoWaiJQ output:" + response);
        return response;
    }

    /**
     * page and schName are joined into the query without encoding, so the caller has to pass a
     * keyword that is already valid in a query string.
     */
    public String searchJQ(String schName, int page, int limit) throws HttpException {
        /*
        请求地址
         */

        String baseUrl = "http://d1.chuxin66.com/api/scenic/search?page=" + page + "&keyword=" + schName;

        String response = HttpUtil.requestGet(context, baseUrl, null, null);

        Logger.log("xxx", "searchJQ output:" + response);
        return response;
    }

    /**
     * The switch key is "jiejing_" followed by ZZApplication.channel, so a channel value "abc"
     * gives switchKey=jiejing_abc. params is null, so nothing beyond the URL's own query is sent.
     */
    public String getAppAd() throws HttpException {
        /*
        请求地址
         */
        String baseUrl = "http://backend.example:8089/task/appSwitch?switchKey=jiejing_" + ZZApplication.channel;

        RequestParams params = null;

        String response = HttpUtil.requestGet(context, baseUrl, null, params);

        Logger.log("xxx", "getAppAd output:" + response);
        return response;
    }

    /**
     * ZZApplication.appName is sent as apkNo without encoding.
     */
    public String getBannerList() throws HttpException {
        /*
         * 请求地址
         */
        String requestUrl = BASE_URL + "/config/getBannerList" + "?apkNo=" + ZZApplication.appName;

        String response = HttpUtil.requestGetUrl(requestUrl);
        Logger.log("xxx", "getBannerList output:" + response);
        return response;
    }

    /**
     * payType decides the endpoint: "3" or "4" post to xpPlaceOrder, and every other value,
     * including null, posts to unifiedOrder, since "3".equals(null) is false. For example, payType
     * "4" goes to xpPlaceOrder and "1" to unifiedOrder.
     */
    public String startPay(String specsId, String payType,String body, String returnUrl) {
        /*
            baseUrl
         */
        String baseUrl;
        // pay types 3 and 4 place the order through a separate endpoint
        if ("3".equals(payType)||"4".equals(payType)){
            baseUrl = "http://backend.example:8092/xp/xpPlaceOrder";
        } else {
            baseUrl = "http://backend.example:8092/pay/unifiedOrder";
        }

        JSONObject params = new JSONObject();

        try {
            params.put("specsId", specsId);//specsId
            // The pay type is sent under the key configId, not payType.
            params.put("configId", payType);
            params.put("body", body);
            params.put("returnUrl", returnUrl);
            // thirdNo carries ZZApplication.channel, the same value getAppAd uses to build its
            // switch key.
            params.put("thirdNo", ZZApplication.channel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("xxx", "startPay input:" + params.toString());
        String b = params.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(b, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String response = null;
        // HttpException is caught here, so on a failed request the method logs "null" and returns
        // null instead of throwing. Callers must check for null before parsing.
        try {
            response = HttpUtil.requestPost(context, baseUrl, entity, "application/json");
        } catch (HttpException e) {
            e.printStackTrace();
        }

        Logger.log("xxx", "startPay output:" + response);
        return response;
    }
    /**
     * Posts outTradeNo as JSON. Like startPay, it catches HttpException and returns null when the
     * request fails.
     */
    public String queryOrder(String outTradeNo) {
        /*
            baseUrl
         */
        String baseUrl = BASE_URL + "/pay/queryOrder";

        JSONObject params = new JSONObject();

        try {
            params.put("outTradeNo", outTradeNo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("xxx", "queryOrder input:" + params.toString());
        String b = params.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(b, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String response = null;
        try {
            response = HttpUtil.requestPost(context, baseUrl, entity, "application/json");
        } catch (HttpException e) {
            e.printStackTrace();
        }

        Logger.log("xxx", "queryOrder output:" + response);
        return response;
    }

    /**
     * The positional order is accountName, accountNumber, specsId, withdrawalType, so callers
     * passing four strings must keep that order; an onlyId from CommonUtils.generateUniqueId is
     * added to the body.
     */
    public String withdrawalApply(String accountName,
                                  String accountNumber,
                                  String specsId,
                                  String withdrawalType) throws HttpException {
        /*
            baseUrl
         */
        String baseUrl;
        baseUrl = BASE_URL + "/own/withdrawalApply";

        JSONObject params = new JSONObject();

        try {
            params.put("specsId", specsId);
            params.put("withdrawalType", withdrawalType);
            params.put("accountNumber", accountNumber);
            params.put("accountName", accountName);
            params.put("onlyId", CommonUtils.generateUniqueId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("xxx", "withdrawalApply input:" + params.toString());
        String b = params.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(b, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // HttpException is not caught here, unlike in startPay, so a failed withdrawal request
        // reaches the caller as an exception.
        String response = HttpUtil.requestPost(context, baseUrl, entity, "application/json");

        Logger.log("xxx", "withdrawalApply output:" + response);
        return response;
    }

    /**
     * address is put as a string, while latitude and longitude are put as JSON numbers.
     */
    public String uploadPoints(String address,
                               double latitude,
                               double longitude) throws HttpException {
        Logger.log("xxx", "uploadPoints address:" + address);
        Logger.log("xxx", "uploadPoints latitude:" + latitude);
        Logger.log("xxx", "uploadPoints longitude:" + longitude);

        /*
        请求地址
         */
        String baseUrl = BASE_URL + "/dw/uploadPoints";

        JSONObject params = new JSONObject();

        try {
            params.put("address", address);
            // JSONObject.put throws JSONException for a NaN or infinite double. The catch below
            // takes it, so a NaN latitude leaves a body holding only address.
            params.put("latitude", latitude);
            params.put("longitude", longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("xxx", "uploadPoints input:" + params.toString());
        String body = params.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(body, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String response = HttpUtil.requestPost(context, baseUrl, entity, "application/json");

        Logger.log("xxx", "uploadPoints output:" + response);
        return response;
    }

    /**
     * A plain GET with no arguments, returned undecoded.
     */
    public String getUserData() throws HttpException {
        /*
         * 请求地址
         */
        String requestUrl = BASE_URL + "/user/getUserData";

        String response = HttpUtil.requestGetUrl(requestUrl);
        Logger.log("xxx", "getUserData output:" + response);
        return response;
    }

    /**
     * Both values are URL-encoded before they go into the query, so remarks "my mom" becomes
     * "my+mom". If encoding throws, for instance on a null remarks, both values keep their raw
     * form and a null is written as the text "null".
     */
    public String addCareUser(String remarks, String userPhone) throws HttpException {
        /*
            baseUrl
         */
        String baseUrl;
        Logger.log("xxx", "addCareUser remarks:" + remarks);
        Logger.log("xxx", "addCareUser userPhone:" + userPhone);
        try {
            remarks = URLEncoder.encode(remarks, "UTF-8");
            userPhone = URLEncoder.encode(userPhone, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        baseUrl = BASE_URL + "/dw/addCareUser" + "?remarks=" + remarks + "&userPhone=" + userPhone;

        String response = HttpUtil.requestGetUrl(baseUrl);

        Logger.log("xxx", "addCareUser output:" + response);
        return response;
    }

    /**
     * id and status go into the query without encoding, unlike the two values in addCareUser.
     */
    public String addCareUserAgree(String id, String status) throws HttpException {
        /*
            baseUrl
         */
        String baseUrl;
        Logger.log("xxx", "addCareUserAgree id:" + id);
        Logger.log("xxx", "addCareUserAgree status:" + status);
        baseUrl = BASE_URL + "/dw/addCareUserAgree" + "?id=" + id + "&status=" + status;

        String response = HttpUtil.requestGetUrl(baseUrl);

        Logger.log("xxx", "addCareUserAgree output:" + response);
        return response;
    }

    /**
     * Uses the same encode-then-append steps as addCareUser against the addCareUserApply path.
     */
    public String addCareUserApply(String remarks, String userPhone) throws HttpException {
        /*
            baseUrl
         */
        String baseUrl;
        Logger.log("xxx", "addCareUserApply remarks:" + remarks);
        Logger.log("xxx", "addCareUserApply userPhone:" + userPhone);
        try {
            remarks = URLEncoder.encode(remarks, "UTF-8");
            userPhone = URLEncoder.encode(userPhone, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        baseUrl = BASE_URL + "/dw/addCareUserApply" + "?remarks=" + remarks + "&userPhone=" + userPhone;

        String response = HttpUtil.requestGetUrl(baseUrl);

        Logger.log("xxx", "addCareUserApply output:" + response);
        return response;
    }

    /**
     * A plain GET with no arguments, returned undecoded.
     */
    public String getCareUserAgreeList() throws HttpException {
        /*
         * 请求地址
         */
        String requestUrl = BASE_URL + "/dw/getCareUserAgreeList";


        String response = HttpUtil.requestGetUrl(requestUrl );

        Logger.log("xxx", "getCareUserAgreeList output:" + response);
        return response;
    }

    /**
     * Posts both phone numbers and the time range as JSON strings; a null argument drops its key
     * from the body.
     */
    public String getCareUserAgreeListWithFriend(String srcPhone,
                                                 String userPhone,
                                                 String startTime,
                                                 String endTime) throws HttpException {
        /*
        请求地址
         */
        String baseUrl = BASE_URL + "/dw/getCareUserAgreeListWithFriend";

        JSONObject params = new JSONObject();

        try {
            params.put("srcPhone", srcPhone);
            params.put("userPhone", userPhone);
            params.put("startTime", startTime);
            params.put("endTime", endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("xxx", "getCareUserAgreeListWithFriend input:" + params.toString());
        String body = params.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(body, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String response = HttpUtil.requestPost(context, baseUrl, entity, "application/json");

        Logger.log("xxx", "getCareUserAgreeListWithFriend output:" + response);
        return response;
    }

    /**
     * The JSON object stays empty, so, as in getUrgentUserList, the posted body is "{}".
     */
    public String getCareUserList() throws HttpException {
        /*
        请求地址
         */
        String baseUrl = BASE_URL + "/dw/getCareUserList";

        JSONObject params = new JSONObject();


        Logger.log("xxx", "getCareUserList input:" + params.toString());
        String body = params.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(body, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String response = HttpUtil.requestPost(context, baseUrl, entity, "application/json");

        Logger.log("xxx", "getCareUserList output:" + response);
        return response;
    }

    /**
     * type and dealState are written into the query without encoding.
     */
    public String getCareUserApply(String type,
                                   String dealState) throws HttpException {
        Logger.log("xxx", "getCareUserApply type:" + type);
        Logger.log("xxx", "getCareUserApply dealState:" + dealState);
        /*
            baseUrl
         */
        String baseUrl = BASE_URL + "/dw/getCareUserApply";
        baseUrl = baseUrl + "?type=" + type + "&dealState=" + dealState;

        String response = HttpUtil.requestGetUrl(baseUrl);

        Logger.log("xxx", "getCareUserApply output:" + response);
        return response;
    }

    /**
     * reserve1 to reserve3 are sent as empty strings alongside urgentPhone on every call.
     */
    public String addUrgentUser(String urgentPhone) throws HttpException {
        /*
            baseUrl
         */
        String baseUrl;
        Logger.log("xxx", "addUrgentUser urgentPhone:" + urgentPhone);
        baseUrl = BASE_URL + "/dw/addUrgentUser";

        JSONObject params = new JSONObject();
        try {
            params.put("urgentPhone", urgentPhone);
            params.put("reserve1", "");
            params.put("reserve2", "");
            params.put("reserve3", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("xxx", "addUrgentUser input:" + params.toString());
        String body = params.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(body, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String response = HttpUtil.requestPost(context, baseUrl, entity, "application/json");

        Logger.log("xxx", "addUrgentUser output:" + response);
        return response;
    }

    public String getGoldSpecsExchangeList() throws HttpException {
        /*
            baseUrl
         */
        String baseUrl;
        baseUrl = BASE_URL + "/own/getGoldSpecsExchangeList" ;
        String response = HttpUtil.requestGetUrl(baseUrl);
        Logger.log("xxx", "getGoldSpecsExchangeList output:" + response);
        return response;
    }

    /**
     * The body is built before the URL is chosen; neither step depends on the other, so their
     * order has no effect on the request.
     */
    public String deleteUrgentUser(String id) throws HttpException {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("xxx", "deleteUrgentUser input:" + params.toString());
        String body = params.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(body, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String baseUrl = BASE_URL + "/dw/deleteUrgentUser";
        String response = HttpUtil.requestPost(context, baseUrl, entity, "application/json");

        Logger.log("xxx", "deleteUrgentUser output:" + response);
        return response;
    }

    /**
     * Unlike the other login methods, this one sends its three values through requestWithParams
     * and a RequestParams object instead of a JSON body.
     */
    public String login(String code,
                        String userPhone,
                        String smsLsh) throws HttpException {
        /*
        请求地址
         */
        String baseUrl = BASE_URL + "/user/phoneLogin";

        RequestParams params = new RequestParams();
        params.addParam("userPhone", userPhone);
        params.addParam("code", code);
        params.addParam("smsLsh", smsLsh);
        String response = HttpUtil.requestWithParams(context, baseUrl, params);

        Logger.log("xxx", "login output:" + response);
        return response;
    }

    /**
     * apkNo, token, ymAppKey and versionId are posted as JSON. The token is the one argument not
     * written to the log before the request.
     */
    public String quickLogin(String apkNo,
                             String token,
                             String ymAppKey,
                             String versionId) throws HttpException {
        Logger.log("xxx", "quickLogin appNo:" + apkNo);
        Logger.log("xxx", "quickLogin ymAppKey:" + ymAppKey);
        Logger.log("xxx", "quickLogin versionId:" + versionId);

        /*
        请求地址
         */
        String baseUrl = BASE_URL + "/user/quickLogin";

        JSONObject params = new JSONObject();
        try {
            params.put("apkNo", apkNo);
            params.put("token", token);
            params.put("ymAppKey", ymAppKey);
            params.put("versionId", versionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String body = params.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(body, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String response = HttpUtil.requestPost(context, baseUrl, entity, "application/json");

        Logger.log("xxx", "quickLogin output:" + response);
        return response;
    }

    /**
     * appNo is filled from ZZApplication.appName, not from an argument, and the password goes
     * under the key passWord.
     */
    public String loginWithPassword(String userPhone, String passWord) throws HttpException {
        /*
        请求地址
         */
        String baseUrl = BASE_URL + "/user/userPhoneLogin";

        JSONObject params = new JSONObject();
        try {
            params.put("userPhone", userPhone);
            params.put("passWord", passWord);
            params.put("appNo", ZZApplication.appName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String body = params.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(body, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String response = HttpUtil.requestPost(context, baseUrl, entity, "application/json");

        Logger.log("xxx", "login2 output:" + response);
        return response;
    }

    /**
     * The password is sent under userPassword here, while loginWithPassword uses passWord and
     * resetPassword uses newPassword. birthDay is always sent empty and userPlat is fixed to "1".
     */
    public String register(String userPhone,
                           String passWord,
                           String userName,
                           String code,
                           String smsLsh,
                           String gender,
                           String apkNo,
                           String versionId) throws HttpException {
        /*
        请求地址
         */

        String baseUrl = BASE_URL + "/user/register";

        JSONObject params = new JSONObject();

        try {
            params.put("userName", userName);
            params.put("userPhone", userPhone);
            params.put("userPassword", passWord);
            params.put("smsLsh", smsLsh);
            params.put("code", code);
            params.put("versionId", versionId);
            params.put("apkNo", apkNo);
            params.put("gender", gender);
            params.put("birthDay", "");
            params.put("userPlat", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String body = params.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(body, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }


        String response = HttpUtil.requestPost(context, baseUrl, entity, "application/json");

        Logger.log("xxx", "register output:" + response);

        return response;
    }

    /**
     * The new password, SMS values and ZZApplication.appName as appNo are posted as JSON.
     */
    public String resetPassword(String userPhone,
                                String newPassword,
                                String code,
                                String smsLsh) throws HttpException {
        /*
        请求地址
         */
        String baseUrl = BASE_URL + "/user/resetPwd";

        JSONObject params = new JSONObject();
        try {
            params.put("userPhone", userPhone);
            params.put("newPassword", newPassword);
            params.put("smsLsh", smsLsh);
            params.put("code", code);
            params.put("appNo", ZZApplication.appName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String body = params.toString();
        StringEntity entity = null;
        try {
            entity = new StringEntity(body, "utf-8");
            entity.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String response = HttpUtil.requestPost(context, baseUrl, entity, "application/json");

        Logger.log("xxx", "forgotPasswordWithoutLogin output:" + response);
        return response;
    }

    /**
     * Sends the gold claim through the encrypted data= form used by sendSms and goldDoubling, with
     * receiveGold and receiveType converted to JSON numbers.
     */
    public String getReceiveGold(String appPackage,
                                 String receiveGold,
                                 String receiveType,
                                 String taskId) throws HttpException {
        /*
         * 请求地址
         */
        String requestUrl = BASE_URL + "/task/getReceiveGold";

        JSONObject params = new JSONObject();

        try {
            params.put("appPackage", appPackage);
            // Integer.parseInt throws NumberFormatException on text that is not a whole number.
            // The catch below takes it, so receiveGold "12a" leaves a body holding only
            // appPackage, without receiveType, taskId or onlyId.
            params.put("receiveGold", Integer.parseInt(receiveGold));
            params.put("receiveType", Integer.parseInt(receiveType));
            params.put("taskId", taskId);
            params.put("onlyId", CommonUtils.generateUniqueId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("xxx", "getReceiveGold input:" + params.toString());
        String data = AesUtil.encrypt(params.toString(), "YOUR_16_BYTE_KEY");
        try {
            data = URLEncoder.encode(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The second log line shows the encrypted, URL-encoded value exactly as it is appended to
        // the URL.
        Logger.log("xxx", "getReceiveGold2 input:" + data);
        String url = requestUrl + "?data=" + data;

        String response = HttpUtil.requestGetUrl(url);
        Logger.log("xxx", "getReceiveGold output:" + response);
        return response;
    }

}
