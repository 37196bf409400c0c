/*
 * Shows membership payment plans in a list, lets the user pick a plan and a payment way, opens the
 * payment in PayWebActivity and then checks the order's payment state. The flow runs through
 * numbered request codes that fetchData and onSuccess both dispatch on. onCreate posts code 8
 * after a short delay, a successful 8 fills the plan list and sends 25, and 25 reveals the
 * available payment-way layouts. Tapping one of those layouts sends 16, and closing the payment
 * page sends 17. The fields selectedSpec, selectedPayWay and orderNo carry state between these
 * steps, so 16 needs a plan and a way chosen and 17 needs the order number saved by 16. A looping
 * background video plays while the screen is open.
 */
package com.ls2021.jiejing3d.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guide.ConfirmDialog;
import app.guide.LoadingDialog;
import app.guide.SpaceItemDecoration;

import app.util.AppUtils;
import app.util.PrefsStore;
import app.util.StatusBarHelper;
import app.util.StatusBarUtil;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.util.network.http.HttpException;
import com.ls2021.jiejing3d.widgets.RecyclerViewNoBugGridLayoutManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import me.drakeet.multitype.MultiTypeAdapter;
import recycler.ScrollListener;

import app.adapter.EmptyModel;
import app.adapter.EmptyModel2;
import app.adapter.FooterAdapter;
import app.adapter.GuideAdapter;
import app.adapter.HeaderAdapter;
import app.adapter.LoadingAdapter;
import app.adapter.LoadingEndAdapter;
import app.adapter.LoadingEndModel;
import app.adapter.LoadingModel;
import app.adapter.PayItemAdapter;
import app.adapter.PaymentPlan;
import app.adapter.PlaceholderModel;
import app.adapter.PriceItem;

/**
 * One onClick handles the back button and both payment-way layouts, telling them apart by view id.
 */
public class VipPayActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImageView;
    public RecyclerView recyclerView;
    public boolean isVideoPrepared = false;
    /**
     * Set to true once the delayed plan request has been sent; onCreate only posts that request
     * while this is false.
     */
    public boolean hasLoadedSpecs = false;

    /**
     * Backing list for payAdapter, in order: one EmptyModel2, the PaymentPlan entries, then one
     * EmptyModel. The span lookup indexes into it by adapter position, and the selection listener
     * walks it, so it must match what the adapter shows.
     */
    @Keep
    public List<Object> payItems = new ArrayList<>();

    private static final int FIRST_PAGE = 1;

    private int pageIndex = FIRST_PAGE;
    private int pageSize = 1000;

    public MultiTypeAdapter payAdapter;
    /**
     * Plan sent with request 16; set to the first plan when the list loads and replaced whenever
     * the user selects another.
     */
    private PaymentPlan selectedSpec;
    /**
     * PriceItem fields are reused for payment ways: price holds the configId, days holds payType
     * (1 or 2), value holds payScene and title holds configName, as filled in by request 25.
     */
    private PriceItem selectedPayWay;
    private PriceItem wechatWay;
    private PriceItem alipayWay;
    private View payLayout;
    private View wechatLayout;
    private View alipayLayout;
    /**
     * Order number taken from the request 16 response and queried by request 17; it stays null
     * until an order has been started.
     */
    private String orderNo;
    private PrefsStore orderHelper;
    private VideoView videoView;
    private String siteUrl = "http://www.paysite.example";

    @Override
    public Object fetchData(int requestType, String arg) {
        if (requestType == 8) {
            try {
                return UserApi.getPaySpecs();
            } catch (HttpException e) {
                e.printStackTrace();
            }
        }
        if (requestType == 25) {
            try {
                return UserApi.getPayTypeList();
            } catch (HttpException e) {
                e.printStackTrace();
            }
        }
        if (requestType == 16) {
            // Sends the plan's server id (kept in sortOrder) and the chosen way's configId (kept
            // in price) as strings. For a plan with id 3 and a way with configId 5, the first two
            // arguments are "3" and "5", so both selectedSpec and selectedPayWay must be set
            // before this runs.
            return UserApi.startPay(selectedSpec.getSortOrder() + "", selectedPayWay.getPrice() + "", "充值会员", siteUrl);
        }
        if (requestType == 17) {
            // Uses the orderNo saved from the request 16 response.
            return UserApi.queryOrder(orderNo);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestType, Object resultObject) {
        // A null result, such as the one fetchData returns after an HttpException, ends the
        // request by closing the progress dialog.
        if (resultObject == null) {
            LoadingDialog.dismissProgress();
            return;
        }
        if (requestType == 8) {
            try {
                JSONObject jsonObject = new JSONObject((String) resultObject);
                if ("200".equals(jsonObject.optString("code"))) {

                    // The header model goes first, so plan i sits at adapter position i + 1.
                    EmptyModel2 emptyModel2 = new EmptyModel2();
                    payItems.add(emptyModel2);

                    // If an entry lacks a field or has the wrong type, the loop stops there. Plans
                    // added before it stay, and the footer is still appended below them.
                    try {
                        JSONArray itemArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < itemArray.length(); i++) {
                            JSONObject itemObject = itemArray.getJSONObject(i);

                            // The server id becomes sortOrder, which later identifies the plan
                            // both for selection and for request 16. createTime is shown as the
                            // subtitle and apkNo as the description.
                            int goodId = itemObject.getInt("id");
                            String goodName = itemObject.getString("specsName");
                            int amount = itemObject.getInt("specsMoney");

                            String createTime = itemObject.getString("createTime");
                            int isHot = itemObject.getInt("isEnable");
                            String goodDetail = itemObject.getString("apkNo");
                            int days = itemObject.getInt("specsDay");

                            PaymentPlan item = new PaymentPlan();
                            item.setSortOrder(goodId);
                            item.setTitle(goodName);
                            item.setPrice(amount);
                            item.setSubtitle(createTime);

                            // isEnable equal to 1 marks the plan as recommended; any other value
                            // clears the mark.
                            if (1 == isHot) {
                                item.setRecommended(true);
                            } else {
                                item.setRecommended(false);
                            }

                            item.setDescription(goodDetail);
                            item.setDays(days);

                            // The first plan starts selected, so a plan is chosen as soon as any
                            // has loaded. With three plans, payItems becomes header, plan 0
                            // (selected), plan 1, plan 2, footer.
                            if (i == 0) {
                                item.setSelected(true);
                                selectedSpec = item;
                            } else {
                                item.setSelected(false);
                            }
                            payItems.add(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EmptyModel paymentFooterDataModel = new EmptyModel();
                    payItems.add(paymentFooterDataModel);
                    // Items are appended to payItems without clearing it first, then the whole
                    // list is rebound.
                    payAdapter.setItems(payItems);
                    payAdapter.notifyDataSetChanged();
                    // Payment ways are requested only after a "200" plan response. A failed plan
                    // response leaves the way layouts as the layout file declares them.
                    sendRequest(25);
                } else {
                    Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestType == 25) {
            // Closes any progress dialog before the payment-way response is parsed.
            LoadingDialog.dismissProgress();
            try {
                JSONObject responseObject = new JSONObject((String) resultObject);
                if (responseObject.getString("code").equals("200")) {

                    JSONArray dataArray = responseObject.getJSONArray("data");

                    // An empty list hides the whole payment-way area.
                    if (dataArray.length() == 0) {
                        payLayout.setVisibility(View.GONE);
                    } else {
                        payLayout.setVisibility(View.VISIBLE);
                        for (int index = 0; index < dataArray.length(); index++) {
                            JSONObject configData = dataArray.getJSONObject(index);
                            int configID = configData.getInt("configId");
                            String configTitle = configData.getString("configName");
                            int configType = configData.getInt("payType");
                            int configValue = configData.getInt("payScene");

                            // payType 2 fills alipayWay and payType 1 fills wechatWay, each also
                            // revealing its layout. Any other payType is ignored, and a later
                            // entry of the same type replaces an earlier one.
                            if (configType == 2) {
                                alipayLayout.setVisibility(View.VISIBLE);
                                alipayWay = new PriceItem();
                                alipayWay.setPrice(configID);
                                alipayWay.setTitle(configTitle);
                                alipayWay.setDays(configType);
                                alipayWay.setValue(configValue);
                            }

                            if (configType == 1) {
                                wechatLayout.setVisibility(View.VISIBLE);
                                wechatWay = new PriceItem();
                                wechatWay.setPrice(configID);
                                wechatWay.setTitle(configTitle);
                                wechatWay.setDays(configType);
                                wechatWay.setValue(configValue);
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, responseObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestType == 16) {
            LoadingDialog.dismissProgress();
            try {
                JSONObject resultObjectJson = new JSONObject((String) resultObject);

                if (resultObjectJson.getString("code").equals("200")) {
                    // configValue here is the way's configId (stored in price), not its payScene,
                    // and it decides how the response becomes a page. Ids 1, 2 and 5 to 8 read
                    // "ordersign", id 3 reads "url", and any other id opens nothing.
                    int configValue = selectedPayWay.getPrice();
                    String configLog = "configId==>" + configValue;

                    if (configValue == 1 || configValue == 2) {
                        JSONObject dataField = resultObjectJson.getJSONObject("data");
                        // When both keys are present, orderLsh wins because it is read second.
                        if (dataField.has("out_trade_no")) {
                            orderNo = dataField.getString("out_trade_no");
                        }
                        if (dataField.has("orderLsh")) {
                            orderNo = dataField.getString("orderLsh");
                        }
                        String orderSign = dataField.getString("ordersign");
                        // payType 2 opens the page with type "AliPay" and anything else with
                        // "WeiXin"; these configIds pass "wap" as the title.
                        if (selectedPayWay.getDays() == 2) {

                            String payTypeLog = "selectedVipPayWayEntity.getPayType()==>" + selectedPayWay.getDays();

                            Intent orderIntent = new Intent(this, PayWebActivity.class);
                            orderIntent.putExtra("url", orderSign);
                            orderIntent.putExtra("title", "wap");
                            orderIntent.putExtra("type", "AliPay");
                            startActivity(orderIntent);
                            // The close callback is registered through a static setter on
                            // PayWebActivity after the page starts. When it fires, the order is
                            // queried with request 17 under a progress dialog.
                            PayWebActivity.setCloseCallback(new PayWebActivity.CloseCallback() {
                                @Override
                                public void onClose() {
                                    LoadingDialog.showProgress(VipPayActivity.this, getString(R.string.text_load));
                                    sendRequest(17);
                                }
                            });

                        } else {

                            String payTypeLog = "selectedVipPayWayEntity.getPayType()2==>" + selectedPayWay.getDays();

                            Intent orderIntent = new Intent(this, PayWebActivity.class);
                            orderIntent.putExtra("url", orderSign);
                            orderIntent.putExtra("title", "wap");
                            orderIntent.putExtra("type", "WeiXin");
                            startActivity(orderIntent);
                            PayWebActivity.setCloseCallback(new PayWebActivity.CloseCallback() {
                                @Override
                                public void onClose() {
                                    LoadingDialog.showProgress(VipPayActivity.this, getString(R.string.text_load));
                                    sendRequest(17);
                                }
                            });
                        }

                    } else if (configValue == 3) {
                        // configId 3 opens the response's "url" field, always with type "AliPay"
                        // and title "test", whatever the way's payType.
                        JSONObject dataField = resultObjectJson.getJSONObject("data");
                        if (dataField.has("out_trade_no")) {
                            orderNo = dataField.getString("out_trade_no");
                        }
                        if (dataField.has("orderLsh")) {
                            orderNo = dataField.getString("orderLsh");
                        }
                        String payUrl = dataField.getString("url");

                        Intent orderIntent = new Intent(this, PayWebActivity.class);
                        orderIntent.putExtra("url", payUrl);
                        orderIntent.putExtra("title", "test");
                        orderIntent.putExtra("type", "AliPay");
                        startActivity(orderIntent);
                        PayWebActivity.setCloseCallback(new PayWebActivity.CloseCallback() {
                            @Override
                            public void onClose() {
                                LoadingDialog.showProgress(VipPayActivity.this, getString(R.string.text_load));
                                sendRequest(17);
                            }
                        });

                    } else if (configValue == 5 || configValue == 6 || configValue == 7 || configValue == 8) {
                        // configIds 5 to 8 follow the same ordersign path as 1 and 2, but pass
                        // "app" as the title.
                        JSONObject dataField = resultObjectJson.getJSONObject("data");
                        if (dataField.has("out_trade_no")) {
                            orderNo = dataField.getString("out_trade_no");
                        }
                        if (dataField.has("orderLsh")) {
                            orderNo = dataField.getString("orderLsh");
                        }
                        String orderSign = dataField.getString("ordersign");
                        if (selectedPayWay.getDays() == 2) {

                            Intent orderIntent = new Intent(VipPayActivity.this, PayWebActivity.class);
                            orderIntent.putExtra("url", orderSign);
                            orderIntent.putExtra("title", "app");
                            orderIntent.putExtra("type", "AliPay");
                            startActivity(orderIntent);
                            PayWebActivity.setCloseCallback(new PayWebActivity.CloseCallback() {
                                @Override
                                public void onClose() {
                                    LoadingDialog.showProgress(VipPayActivity.this, getString(R.string.text_load));
                                    sendRequest(17);
                                }
                            });

                        } else {

                            Intent orderIntent = new Intent(VipPayActivity.this, PayWebActivity.class);
                            orderIntent.putExtra("url", orderSign);
                            orderIntent.putExtra("title", "app");
                            orderIntent.putExtra("type", "WeiXin");
                            startActivity(orderIntent);
                            PayWebActivity.setCloseCallback(new PayWebActivity.CloseCallback() {
                                @Override
                                public void onClose() {
                                    LoadingDialog.showProgress(VipPayActivity.this, getString(R.string.text_load));
                                    sendRequest(17);
                                }
                            });

                        }

                    }

                } else {
                    Toast.makeText(VipPayActivity.this, resultObjectJson.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestType == 17) {
            LoadingDialog.dismissProgress();
            try {
                JSONObject responseJson = new JSONObject((String) resultObject);
                // payState "2" shows the paid message; any other value shows the unpaid one.
                if (responseJson.getString("code").equals("200")) {
                    JSONObject data = responseJson.getJSONObject("data");
                    String payState = data.getString("payState");
                    AppUtils appUtils = new AppUtils();
                    if ("2".equals(payState)) {
                        appUtils.showToast("订单支付完成！", VipPayActivity.this);
                    } else {
                        appUtils.showToast("订单未支付！", VipPayActivity.this);
                    }

                } else {
                    Toast.makeText(VipPayActivity.this, responseJson.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int requestType, int code, Object resultObject) {
        LoadingDialog.dismissProgress();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, VipPayActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already in the task, clearing activities
        // above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public void showExitDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onAction(String result) {
                // The activity finishes only when the dialog reports "close"; "submit" or any
                // other result keeps it open.
                if (!"submit".equals(result) && "close".equals(result)) {
                    finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            showExitDialog();
            return;
        }
        // Tapping a way layout starts the order at once with request 16. Request 25 is what fills
        // that way's PriceItem and makes its layout visible.
        if (i == R.id.ll_alipay) {
            selectedPayWay = alipayWay;
            LoadingDialog.showProgress(VipPayActivity.this, getString(R.string.text_load));
            sendRequest(16);
            return;
        }
        if (i == R.id.ll_wechat) {
            selectedPayWay = wechatWay;
            LoadingDialog.showProgress(VipPayActivity.this, getString(R.string.text_load));
            sendRequest(16);
            return;
        }
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_payment);

        backImageView = findViewById(R.id.iv_back);
        backImageView.setOnClickListener(this);

        ZZApplication.getInstance().addActivity(this);

        StatusBarUtil.setTransparent(this);
        StatusBarHelper.adjustForStatusBar(this, findViewById(R.id.iv_back));

        orderHelper = new PrefsStore(this);
        payLayout = findViewById(R.id.ll_pay);
        wechatLayout = findViewById(R.id.ll_wechat);
        alipayLayout=findViewById(R.id.ll_alipay);

        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerview_payment);
        recyclerView.setHasFixedSize(true);

        // Each model class gets its own item binder. EmptyModel2 and EmptyModel are the entries
        // added at the start and end of the list, and PaymentPlan is the selectable row. The
        // placeholder and loading types are registered but never added to payItems in this class.
        payAdapter = new MultiTypeAdapter();
        PayItemAdapter payItemAdapter = new PayItemAdapter();
        payAdapter.register(EmptyModel2.class, new HeaderAdapter());
        payAdapter.register(EmptyModel.class, new FooterAdapter());
        payAdapter.register(PaymentPlan.class, payItemAdapter);
        payAdapter.register(PlaceholderModel.class, new GuideAdapter());
        payAdapter.register(LoadingModel.class, new LoadingAdapter());
        payAdapter.register(LoadingEndModel.class, new LoadingEndAdapter());
        payItemAdapter.setListener(new PayItemAdapter.PaySelectListener() {
            @Override
            public void onSelect(PaymentPlan paymentPlan) {
                selectedSpec = paymentPlan;
                for (Object entity : payItems) {
                    if (entity instanceof PaymentPlan) {
                        PaymentPlan spec = (PaymentPlan) entity;
                        if (spec.getSortOrder() == paymentPlan.getSortOrder()) {
                            spec.setSelected(true);
                        } else {
                            spec.setSelected(false);
                        }
                    }
                }
                payAdapter.setItems(payItems);
                payAdapter.notifyDataSetChanged();
            }
        });
        // A one-column grid; the span lookup returns 1 for every item, so each item takes the full
        // row.
        GridLayoutManager gridLayoutManager = new RecyclerViewNoBugGridLayoutManager(this, 1);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int index) {
                Object object = payItems.get(index);
                if (object instanceof LoadingModel) {
                    return 1;
                } else if (object instanceof LoadingEndModel) {
                    return 1;
                }
                return 1;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(this));
        recyclerView.setAdapter(payAdapter);
        recyclerView.addOnScrollListener(new ScrollListener() {
            @Override
            public void onScrolled() {
            }
        });

        if (!hasLoadedSpecs) {
            // Plans are requested after a 600 ms delay through a Handler on the thread running
            // onCreate. pageIndex is reset first, and the flag is set only once the request has
            // been sent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageIndex = FIRST_PAGE;
                    sendRequest(8);
                    hasLoadedSpecs = true;
                }
            }, 600);
        }

        // initVideo reads videoView, so it must be assigned before the call.
        videoView = findViewById(R.id.video_view);
        initVideo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to the same exit dialog as the back button, so the
        // activity closes only through that dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Plays the bundled raw video in a loop with the controls hidden
    public void initVideo() {
        MediaController mediaCtrl = new MediaController(this);
        mediaCtrl.setVisibility(View.GONE);
        // The URI points at the raw resource by its id inside this app's own package.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.frame_video_vip));
        mediaCtrl.setMediaPlayer(videoView);
        videoView.setMediaController(mediaCtrl);
        // start is called before preparation. The prepared listener starts playback again and
        // turns on looping, which VideoView itself cannot set and which needs the MediaPlayer
        // handed to onPrepared.
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
    }

    public void releaseVideo() {
        try {
            // Stops playback on the VideoView; any exception is printed rather than thrown.
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
