package backendtmp;

import android.content.Context;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import api.ApiClient;
import app.util.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class TmpBackendCheck {
    @Test
    public void run() throws Exception {
        com.ls2021.jiejing3d.TestSupport.startBackend();
        Context c = RuntimeEnvironment.getApplication();
        ApiClient api = new ApiClient(c);
        String r = api.sendSms("13500135000", 2);
        System.out.println("sendSms " + r);
        String lsh = new JSONObject(r).getString("data");
        System.out.println("register " + api.register("13500135000", "pw", "", backend.BackendStub.sentSmsCode("13500135000"), lsh, "1", "app", "1.0"));
        r = api.loginWithPassword("13500135000", "pw");
        System.out.println("login " + r);
        new PrefsStore(c).putString("tokenid", new JSONObject(r).getJSONObject("data").getString("token"));
        System.out.println("user " + api.getUserData());
        System.out.println("vr " + api.getScenic("101", "1", "10"));
        System.out.println("search " + api.searchJQ("故宫", 1, 30));
        System.out.println("suggest " + api.suggestPlace("塔"));
        System.out.println("pano " + api.getPanoramaInfoByLatLon(39.915, 116.404));
        r = api.startPay("1", "1", "充值会员", "http://www.paysite.example");
        System.out.println("pay " + r);
        String no = new JSONObject(r).getJSONObject("data").getString("out_trade_no");
        System.out.println("query " + api.queryOrder(no));
        backend.BackendStub.markOrderPaid(no);
        System.out.println("query " + api.queryOrder(no));
        System.out.println("user " + api.getUserData());
        System.out.println("care " + api.addCareUserApply("测试 备注", "13900139000"));
        System.out.println("care " + api.getCareUserApply("1", "0"));
        System.out.println("gn " + api.getGuoNeiJQ("110000", 1, 20));
        System.out.println("gw " + api.getGuoWaiJQ("101", 1, 10));
    }
}
