/*
 * Runs Google Play in-app purchases for one-time (INAPP) products and hands each paid purchase to
 * the game server. init builds the shared BillingClient and stores the Activity, so it has to run
 * before pay, queryHistory or any toast. pay reconnects, then checkSku looks the product up and
 * buyIt launches the billing flow with the SDK order id attached. onPurchasesUpdated and
 * queryHistory pass paid purchases to callback, which posts them to the server, consumes them and
 * starts circleCheckPay. circleCheckPay repeatedly polls ordersCallClient and reports the
 * confirmed orders to analytics.
 */
package xh.overseas.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import xh.overseas.base.bean.XHLoginInfo;
import xh.overseas.base.bean.XHOrderCallbackInfo;
import xh.overseas.base.callback.XHHttpCallback;
import xh.overseas.base.constants.XHConstant;
import xh.overseas.base.http.XHHttpClient;
import xh.overseas.base.utils.XHDebugUtils;
import xh.overseas.report.AliReport;
import xh.overseas.report.ReportManager;
import xh.overseas.sdk.XHSDK;
import xh.overseas.sdk.user.XHUserConsole;
import xh.overseas.sdk.utils.XHLanguageHelper;
import xh.overseas.sdk.utils.XhThreadManager;

/**
 * Registered as the BillingClient's PurchasesUpdatedListener, so the result of every launched
 * purchase flow arrives in onPurchasesUpdated.
 */
public class XHGooglePay implements PurchasesUpdatedListener {
    private Activity activity;
    private BillingClient billingClient;
    private static XHGooglePay mInstance;

    /**
     * The single instance is created on the first call and shared by every later caller, so the
     * client, activity and polling state all live in that one object.
     */
    public static XHGooglePay getInstance() {
        if (mInstance == null) {
            mInstance = new XHGooglePay();
        }
        return mInstance;
    }

    /**
     * Replaces both the stored Activity and the BillingClient on each call. The connection result
     * here is only logged; pay opens a connection again before every purchase.
     */
    public void init(Activity activity) {
        this.activity = activity;

        //创建BillingClient
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int code = billingResult.getResponseCode();
                if (code != BillingClient.BillingResponseCode.OK) {
                    String msg = billingResult.getDebugMessage();
                    XHDebugUtils.e("连接到GooglePay失败    code = " + code + "    msg = " + msg);
                    return;
                }
                XHDebugUtils.i("连接到GooglePay成功");
            }

            @Override
            public void onBillingServiceDisconnected() {
                XHDebugUtils.e("连接到GooglePay失败，请重试");
            }
        });
    }

    /**
     * The Activity passed here is used to launch the flow, while toasts use the one saved by init.
     * The purchase only goes on when setup returns OK; otherwise the code and message are reported
     * under sdk_pay_google.
     */
    public void pay(Activity activity, String order, String skuId) {
        XHDebugUtils.i("google pay：" + skuId);

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int code = billingResult.getResponseCode();
                if (code != BillingClient.BillingResponseCode.OK) {
                    String msg = billingResult.getDebugMessage();
                    XHDebugUtils.e("连接到GooglePay失败    code = " + code + "    msg = " + msg);
                    AliReport.getInstance().eventReport("sdk_pay_google", new HashMap<String, String>() {
                        {
                            put("action", "startConnection");
                            put("code", "" + code);
                            put("msg", msg);
                        }
                    });

                    return;
                }
                XHDebugUtils.i("连接到GooglePay成功");
                checkSku(activity, skuId, order);
            }

            @Override
            public void onBillingServiceDisconnected() {
                XHDebugUtils.e("连接到GooglePay失败，请重试");
            }
        });
    }

    //查询商品
    private void checkSku(Activity activity, String id, String xhOrderId) {
        AliReport.getInstance().eventReport("sdk_pay_google", new HashMap<String, String>() {
            {
                put("action", "checkSku");
                put("id", id);
                put("xhOrderId", xhOrderId);
            }
        });

        XHDebugUtils.i("checkSku()" + ":" + id);
        // Exactly one product is queried, as a one-time INAPP item, so buyIt expects a list of at
        // most one entry.
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(id)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
        );
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                XHDebugUtils.i("支付回调:" + billingResult.getResponseCode());

                AliReport.getInstance().eventReport("sdk_pay_google", new HashMap<String, String>() {
                    {
                        put("action", "checkSkuSuccess");
                        put("pay_response_code", "" + billingResult.getResponseCode());
                        put("id", id);
                        put("xhOrderId", xhOrderId);
                    }
                });

                // A non-zero code only shows a toast. buyIt still runs with whatever list came
                // back, and its null and empty checks decide whether a purchase is launched.
                if (billingResult.getResponseCode() != 0) {
                    toast(XHLanguageHelper.getInstance().getString("pay_fail") + ":" + billingResult.getResponseCode());
                }

                buyIt(activity, productDetailsList, id, xhOrderId);
            }
        });
    }

    //  购买商品
    private void buyIt(Activity activity, List<ProductDetails> productDetailsList, String skuId, String orderId) {
        XHDebugUtils.i("buyIt()");

        // A null list toasts a failure. An empty list (unknown product id) is only logged and
        // shows no toast.
        if (productDetailsList == null) {
            XHDebugUtils.e("productDetailsList is null");
            toast(XHLanguageHelper.getInstance().getString("pay_fail"));
            return;
        }
        if (productDetailsList.size() == 0) {
            XHDebugUtils.e("查无此商品");
            return;
        }

        // Saves the SDK order under the product id before the flow starts, so callback can find it
        // later by goods id through getOrder.
        XHPayConsole.getInstance().save(skuId, orderId);
        ReportManager.getInstance().report(activity, "checkout", new HashMap<>());
        try {
            ProductDetails productDetails = productDetailsList.get(0);
            //设置产品参数
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()
                    );
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(orderId) // 添加订单号（透传参数）
                    .build();
            //请求支付
            BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
            int code = billingResult.getResponseCode();

            // An OK here only means the purchase screen opened. The payment result comes later
            // through onPurchasesUpdated.
            if (code != BillingClient.BillingResponseCode.OK) {
                String msg = billingResult.getDebugMessage();
                toast("购买商品失败    code = " + code + "    msg = " + msg);
                XHDebugUtils.e("购买商品失败    code = " + code + "    msg = " + msg);
                return;
            }
            XHDebugUtils.i("code:" + code);
            XHDebugUtils.i("购买商品" + productDetails.toString());
        } catch (Exception e) {
            XHDebugUtils.e("支付异常:" + e.toString());
        }
    }

    // 支付回调 支付取消给出提示
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // Google often passes a null list on cancel or error, and then only the code checks at the
        // end run. An empty non-null list returns straight away, so those checks are skipped.
        int code = billingResult.getResponseCode();
        String msg = billingResult.getDebugMessage();
        XHDebugUtils.i("onPurchasesUpdated：code = " + code + "    msg = " + msg);
        if (list != null) {
            if (list.size() <= 0) {
                return;
            }

            if (code == BillingClient.BillingResponseCode.OK && list != null) {
                XHDebugUtils.i("支付成功");
                // One success toast per batch, shown when at least one purchase is in the
                // PURCHASED state.
                if (list.stream().anyMatch(purchase -> purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)) {
                    toast(XHLanguageHelper.getInstance().getString("pay_success"));
                }
                String oldOrder = "";
                for (Purchase purchase : list) {
                    // A pending purchase is not paid yet; it comes again once it is.
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        continue;
                    }
                    // 事后上报
                    AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
                    // The order is the id attached in buyIt, or an empty string when Google
                    // returns none.
                    String order = "";
                    if (accountIdentifiers != null) {
                        if (!TextUtils.isEmpty(accountIdentifiers.getObfuscatedAccountId())) {
                            order = accountIdentifiers.getObfuscatedAccountId();
                        }
                    }

                    JSONObject postData = new JSONObject();
                    try {
                        postData.put("order", order);
                    } catch (JSONException e) {
                    }
                    AliReport.getInstance().eventReport("sdk_pay_success", postData);

                    // 判断是否重复上报
                    if (!TextUtils.isEmpty(oldOrder)) {
                        if (oldOrder.equals(order)) {
                            AliReport.getInstance().eventReport("sdk_pay_order_equals", postData);
                            return;
                        }
                    }

                    oldOrder = order;
                    // A retry budget of 3 lets callback post again after failures, up to four
                    // attempts in all.
                    callback(purchase, code, purchase.getOriginalJson(), purchase.getSignature(), 3);
                }
            }
        }

        // 支付取消
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            XHDebugUtils.i("支付取消");
            toast(XHLanguageHelper.getInstance().getString("pay_cancel"));
            ReportManager.getInstance().report(activity, "canceled_purchase", new HashMap<>());
            AliReport.getInstance().eventReport("canceled_purchase");
        }
        // An already-owned product means an earlier purchase was never consumed. queryHistory
        // finds it and posts it again so it can be consumed.
        if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            XHDebugUtils.i("商品已拥有，需消耗");
            queryHistory();
        }
    }

    // 商品消耗
    public void consume(Purchase purchase) {
        XHDebugUtils.i("Purchase consume");
        if (purchase != null && billingClient != null) {
            XHDebugUtils.i("要被消耗的商品:" + purchase.getProducts().get(0));
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // 处理商品消耗成功时的逻辑
                        XHDebugUtils.i("google支付:消耗成功");
                        // Clears the order saved in buyIt once Google confirms the consumption. A
                        // failed consume keeps it, and the purchase stays owned until queryHistory
                        // picks it up again.
                        XHPayConsole.getInstance().clear(purchase.getProducts().get(0));
                    } else {
                        // 处理商品消耗失败时的逻辑
                        XHDebugUtils.i("google支付:消耗失败");
                    }
                }
            };

            billingClient.consumeAsync(consumeParams, listener);
        } else {
            XHDebugUtils.e("purchase为空或billingClient为空");
        }
    }

    // 查询历史商品
    public void queryHistory() {
        XHDebugUtils.i("queryHistory()");
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        XHDebugUtils.i("purchase.size:" + list.size());
                        if (list.size() > 0) {
                            for (Purchase purchase : list) {
                                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                    continue;
                                }
                                // The try block is per purchase, so an exception on one purchase
                                // is logged and the rest of the list is still processed.
                                try {
                                    String sku = purchase.getProducts().get(0);
                                    XHDebugUtils.i("queryHistory 商品:" + sku + "自己的补单号:" + XHPayConsole.getInstance().getOrder(sku));
                                    AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
                                    if (accountIdentifiers != null) {
                                        XHDebugUtils.i("queryHistory 商品:" + sku + "透传的补单号:" + accountIdentifiers.getObfuscatedAccountId());
                                    }

                                    AliReport.getInstance().eventReport("sdk_budan");
                                    callback(purchase, billingResult.getResponseCode(), purchase.getOriginalJson(), purchase.getSignature(), 0);
                                } catch (Exception e) {
                                    XHDebugUtils.i("商品:" + e.toString());
                                }
                            }
                        } else {
                            XHDebugUtils.i("没有可消耗的商品");
                            // No owned purchases means nothing is waiting to be consumed, so every
                            // saved order is dropped.
                            XHPayConsole.getInstance().clearAll();
                        }
                    }
                }
        );
    }

    /**
     * Number of polls already scheduled by circleCheckPay. ordersCallClient also resets it when
     * polling stops early.
     */
    private int count = 0;
    private ScheduledFuture mConsumeScheduledFuture;

    //后台校验完通知google可消耗订单
    private void callback(Purchase purchase, int code, String data, String sign, int retryTimes) {
        String goodsId = purchase.getProducts().get(0);
        String order = XHPayConsole.getInstance().getOrder(goodsId);

        // The saved order is preferred. The order id attached in buyIt is used when none is saved,
        // and also on the attempt with retryTimes 2. From a start of 3, that means the first retry
        // always sends the id that came back from Google.
        if (TextUtils.isEmpty(order) || retryTimes == 2) {
            // 使用透传的订单
            AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
            if (accountIdentifiers != null) {
                if (!TextUtils.isEmpty(accountIdentifiers.getObfuscatedAccountId())) {
                    order = accountIdentifiers.getObfuscatedAccountId();
                    XHDebugUtils.d("callback 使用透传 : " + order);
                }
            }
        }

        HashMap<String, Object> postData = new HashMap<>();
        postData.put("trade_no", order);
        postData.put("goods_id", goodsId);
        postData.put("code", code);
        postData.put("purchase_data", data);
        postData.put("data_signature", sign);
        // The current login supplies user_id and token. getUserInfo is not null-checked here,
        // unlike in ordersCallClient.
        XHLoginInfo loginInfo = XHUserConsole.getInstance().getUserInfo();
        String user_id = loginInfo.getUser_id();
        String token = loginInfo.getToken();
        postData.put("user_id", user_id);
        postData.put("token", token);
        XHDebugUtils.i("后台校验postData:" + postData);

        XHHttpClient.post(XHConstant.URL_HOST + XHConstant.URL_CALLBACK_GOOGLE, postData, new XHHttpCallback() {
            @Override
            public void success(String body) {
                XHDebugUtils.i("后台校验订单成功:" + body);
                AliReport.getInstance().eventReport("sdk_pay", postData, body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // is_client decides whether to consume. It is consumed when the key is missing
                    // (optInt defaults to 1) or not zero, and also when the body is not valid
                    // JSON. Only an explicit 0 leaves the purchase unconsumed.
                    boolean clien = jsonObject.optInt("is_client", 1) != 0; //默认消耗
                    if (clien) {
                        consume(purchase);
                    }
                } catch (JSONException e) {
                    consume(purchase);
                }

                // The game is told about success as soon as the server accepts the purchase,
                // whether or not consume was started, and polling for the order report begins.
                XHSDK.getInstance().xhResultCallback.paySuccess();
                circleCheckPay(5);
            }

            @Override
            public void error(String message) {
                XHDebugUtils.e("后台校验订单失败:" + message);
                // The retry runs 30 seconds later on XhThreadManager. With retryTimes already 0,
                // the scheduled task does nothing, which ends the chain.
                XhThreadManager.getInstance().executeTask(() -> {
                    if (retryTimes > 0) {
                        XHDebugUtils.e("后台校验订单失败重试次数倒计:" + retryTimes);
                        callback(purchase, code, data, sign, retryTimes - 1);
                        // 添加测试报告
                        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
                        String order = "";
                        if (accountIdentifiers != null) {
                            if (!TextUtils.isEmpty(accountIdentifiers.getObfuscatedAccountId())) {
                                order = accountIdentifiers.getObfuscatedAccountId();
                            }
                        }

                        JSONObject postData = new JSONObject();
                        try {
                            postData.put("retryTimes", retryTimes);
                            postData.put("order", order);
                        } catch (JSONException e) {
                        }

                        AliReport.getInstance().eventReport("sdk_pay_check", postData);
                    }
                }, 30, TimeUnit.SECONDS);
            }
        });
    }

    private ScheduledFuture mReportScheduledFuture;

    /**
     * Polls ordersCallClient up to max times with a growing delay of 5 + count*30 seconds. Because
     * count is raised only after the next poll is scheduled, the delays for max 5 are 5, 5, 35,
     * 65, 95 and 125 seconds, giving five polls. The sixth run only resets count to 0. A new call
     * cancels a pending run and restarts from 0.
     */
    public void circleCheckPay(final int max) {

        if (mReportScheduledFuture != null) {
            // count is reset only when a pending run was actually cancelled here. After a success
            // in ordersCallClient, that method has already reset it.
            if (!mReportScheduledFuture.isCancelled()) {
                mReportScheduledFuture.cancel(true);
                count = 0;
            }
        }
        final int intervalCount = 30;
        mReportScheduledFuture = XhThreadManager.getInstance().executeTask(() -> {
            XHDebugUtils.d("circleCheckPay:" + count + "    max:" + max);
            if (count < max) {
                ordersCallClient();
                // This running check is no earlier circle to cancel: the count goes on.
                mReportScheduledFuture = null;
                circleCheckPay(max);
                count++;
            } else {
                count = 0;
            }
        }, 5 + count * intervalCount, TimeUnit.SECONDS);
    }

    //支付成功再次查询回调给客户端进行打点
    private void ordersCallClient() {
        // Asks the server for the orders it has confirmed for the current user and reports each
        // one as a purchase event. Nothing is sent when there is no login or the user id is empty.
        final String url = XHConstant.URL_HOST + XHConstant.URL_ORDERS_CLIENT_CALLBACK;
        final HashMap<String, Object> postData = new HashMap<>();

        if (XHUserConsole.getInstance().getUserInfo() == null) {
            XHDebugUtils.e("查询服务器返回订单:没有用户信息");
            return;
        }

        String userId = XHUserConsole.getInstance().getUserInfo().getUser_id();
        if (TextUtils.isEmpty(userId)) {
            XHDebugUtils.e("查询服务器返回订单:userId为空");
            return;
        }

        postData.put("user_id", userId);
        XHHttpClient.post(url, postData, new XHHttpCallback() {
            @Override
            public void success(String body) {
                if (TextUtils.isEmpty(body)) {
                    XHDebugUtils.i("查询服务器返回订单为空:");
                    return;
                }

                Type listType = new TypeToken<List<XHOrderCallbackInfo>>() {
                }.getType();
                // The body is expected to be a JSON array of XHOrderCallbackInfo. An empty body
                // returns before this, so polling goes on.
                List<XHOrderCallbackInfo> orderCallbackInfos = new Gson().fromJson(body, listType);
                if (orderCallbackInfos == null) {
                    XHDebugUtils.e("查询服务器返回订单:解析出错");
                    return;
                }

                for (XHOrderCallbackInfo orderCallbackInfo : orderCallbackInfos) {
                    HashMap<String, Object> orderInfo = new HashMap<>();
                    orderInfo.put("game_trade_no", orderCallbackInfo.getGame_trade_no());
                    orderInfo.put("goods_id", orderCallbackInfo.getGoods_id());
                    orderInfo.put("goods_name", orderCallbackInfo.getGoods_name());
                    // The currency is always sent as USD. The amount is taken as returned by the
                    // server.
                    orderInfo.put("af_currency", "USD");
                    orderInfo.put("amount", orderCallbackInfo.getAmount());
                    orderInfo.put("trade_no", orderCallbackInfo.getTrade_no());

                    ReportManager.getInstance().report(activity, "purchase", orderInfo);
                }

                XHDebugUtils.i("查询服务器返回订单:" + body);
                // Any successful parse ends the polling, even an empty array. It cancels the
                // pending run and resets count so the next circleCheckPay starts again at a
                // 5-second delay.
                if (mReportScheduledFuture != null) {
                    if (!mReportScheduledFuture.isCancelled()) {
                        mReportScheduledFuture.cancel(true);
                        XHDebugUtils.d("circleCheckPay:" + count + "  Success so stop  ");
                        count = 0;
                    }
                }
            }

            @Override
            public void error(String message) {
                XHDebugUtils.e("查询服务器返回订单失败:" + message);
            }
        });
    }


    /**
     * Posts to the UI thread so that billing, HTTP and scheduled callbacks can all show messages.
     * It uses the Activity saved by init, not the one passed to pay.
     */
    private void toast(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
