/*
 * Checks the pay path from ThirdPlatform.doSdkPay, through order creation on the server and the
 * billing flow in TestStore, to what follows a purchase. The pay helper sets the role fields on
 * PlatformInterface that the order takes, then calls doSdkPay. loginAndPay puts a guest login
 * first and waits for the billing flow, whose account id carries the server's trade number.
 * Results are read from the server's orders, TestStore's owned purchases, AppsFlyerLib's recorded
 * events and the xhgoogle log lines, because the platform's pay callbacks only log.
 */
package com.google.thirdPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.TestStore;
import com.appsflyer.AppsFlyerLib;
import com.google.platform.PlatformInterface;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import xh.overseas.sdk.pay.XHGooglePay;
import xh.overseas.sdk.pay.XHPayConsole;
import xh.overseas.sdk.utils.XhThreadManager;

public class PayTest extends GameTestBase {

    private void pay() {
        PlatformInterface.roleId = "r-9";
        PlatformInterface.roleName = "Hero";
        PlatformInterface.level = "12";
        PlatformInterface.areaId = "3";
        PlatformInterface.areaName = "S3";
        // The server's order records amount "4.99" for the 499 passed here, so the price goes in
        // cents. The JSON's OrderID "G-1" becomes the order's game_trade_no.
        platform.doSdkPay("gem_100", "100 gems", "gems", 499, 499f, "{\"PlatformID\":\"gem_100\",\"OrderID\":\"G-1\"}");
    }

    /** Guest login and a pay up to the billing flow; returns the server's trade number. */
    private String loginAndPay() {
        guestLogin();
        pay();
        waitUntil(() -> TestStore.lastFlow() != null);
        // The billing flow's account id is the server's trade number, so callers can look the
        // order up with it.
        return TestStore.lastFlowAccountId();
    }

    /** What ThirdPlatform's callback logged: paySuccess and payFail only log. */
    private static boolean gameHeard(String line) {
        // Matches whole log messages only, so each caller passes the full line.
        return ShadowLog.getLogsForTag("xhgoogle").stream().anyMatch(log -> log.msg.equals(line));
    }

    @Test
    public void payCreatesTheOrderAndStartsTheBillingFlowOnlyAfterLogin() throws Exception {
        initGame();
        // A pay before login starts nothing: after the guest login the server still counts no
        // /api/pay/create.
        pay();
        guestLogin();
        assertEquals(0, server.count("/api/pay/create"));

        pay();
        waitUntil(() -> TestStore.lastFlow() != null);
        String tradeNo = TestStore.lastFlowAccountId();
        assertEquals(List.of("gem_100"), TestStore.lastFlowProductIds());
        JSONObject order = server.order(tradeNo);
        assertEquals(PlatformInterface.loginJson.getString("user_id"), order.getString("user_id"));
        assertEquals("G-1", order.getString("game_trade_no"));
        assertEquals("gem_100", order.getString("goods_id"));
        assertEquals("4.99", order.getString("amount"));
        assertEquals("r-9", order.getString("role_id"));
        assertEquals("Hero", order.getString("role_name"));
        // server_id comes from PlatformInterface.areaId "3", and role_id and role_name come from
        // the role fields.
        assertEquals("3", order.getString("server_id"));

        // Nothing arranged a payment in TestStore, so the flow ends cancelled and the order stays
        // "created".
        waitUntil(() -> "Payment cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("created", server.order(tradeNo).getString("status"));
    }

    @Test
    public void arrangedPaymentIsCheckedConsumedClearedAndReportedAsPurchase() throws Exception {
        // arrangePayment lets the next billing flow pay. The purchase is then checked by the
        // server, consumed, and its stored order cleared to "".
        TestStore.arrangePayment();
        String tradeNo = loginAndPay();
        waitUntil(() -> gameHeard("paySuccess: "));
        assertEquals("paid", server.order(tradeNo).getString("status"));
        assertEquals(List.of(), TestStore.owned());
        assertEquals("", XHPayConsole.getInstance().getOrder("gem_100"));

        // circleCheckPay asks orders_call_client 5 s after the pay (a real executor)
        waitUntil(() -> AppsFlyerLib.getInstance().events.containsKey("purchase"));
        // The purchase event repeats the order's game trade number, goods id and amount, plus the
        // server's trade number.
        Map<String, Object> purchase = AppsFlyerLib.getInstance().events.get("purchase");
        assertEquals("G-1", purchase.get("game_trade_no"));
        assertEquals("gem_100", purchase.get("goods_id"));
        assertEquals("4.99", purchase.get("amount"));
        assertEquals(tradeNo, purchase.get("trade_no"));
    }

    @Test
    public void twoPurchasesOfOneOrderInOneUpdateAreSentOnce() {
        String tradeNo = loginAndPay();
        Purchase first = TestStore.purchase("gem_100", tradeNo);
        Purchase second = TestStore.purchase("gem_100", tradeNo);
        // Two purchases with one trade number arrive in one update. Only one callback_google
        // request goes out, and the second purchase stays owned, unconsumed.
        TestStore.deliver(List.of(first, second));
        waitUntil(() -> gameHeard("paySuccess: "));
        assertEquals(1, server.count("/api/pay/callback_google"));
        assertEquals(List.of(second), TestStore.owned());
    }

    @Test
    public void aPendingPurchaseIsNeitherToastedNorSentNorConsumed() throws Exception {
        String tradeNo = loginAndPay();
        waitUntil(() -> "Payment cancelled".equals(ShadowToast.getTextOfLatestToast()));
        Purchase pending = TestStore.pendingPurchase("gem_100", tradeNo);
        // A pending purchase, even once queryHistory runs, brings no new toast, no request and no
        // consume.
        TestStore.deliver(List.of(pending));
        XHGooglePay.getInstance().queryHistory();
        assertEquals("Payment cancelled", ShadowToast.getTextOfLatestToast());
        // With nothing to wait for, a fixed half second gives any request time to show in the
        // count.
        Thread.sleep(500);
        assertEquals(0, server.count("/api/pay/callback_google"));
        assertEquals(List.of(pending), TestStore.owned());
    }

    @Test
    public void orderChecksAfterAPayEndAfterTheirRounds() throws Exception {
        guestLogin();
        // The SDK's scheduler is reached by reflection and swapped for a faster one for this test
        // only.
        Field scheduled = XhThreadManager.class.getDeclaredField("mScheduled");
        scheduled.setAccessible(true);
        Object realScheduler = scheduled.get(XhThreadManager.getInstance());
        // Seconds pass as milliseconds, so the five rounds, 5 s to 95 s apart, end at once.
        ScheduledThreadPoolExecutor fast = new ScheduledThreadPoolExecutor(1) {
            @Override
            public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
                // The delay in milliseconds is passed as microseconds, so 5 s becomes 5000 µs,
                // that is 5 ms.
                return super.schedule(command, unit.toMillis(delay), TimeUnit.MICROSECONDS);
            }
        };
        scheduled.set(XhThreadManager.getInstance(), fast);
        // The test ends once the future held in mReportScheduledFuture is done without having been
        // cancelled.
        Field lastCheck = XHGooglePay.class.getDeclaredField("mReportScheduledFuture");
        lastCheck.setAccessible(true);
        try {
            XHGooglePay.getInstance().circleCheckPay(5);
            waitUntil(() -> {
                try {
                    Future<?> check = (Future<?>) lastCheck.get(XHGooglePay.getInstance());
                    return check != null && check.isDone() && !check.isCancelled();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        } finally {
            // Restored in finally because XhThreadManager's instance is shared. The fast executor
            // is shut down so its thread does not outlive the test.
            scheduled.set(XhThreadManager.getInstance(), realScheduler);
            fast.shutdownNow();
        }
    }

    @Test
    public void queryHistoryReplenishesAPurchaseLeftUnconsumed() throws Exception {
        String tradeNo = loginAndPay();
        // A purchase left owned and unconsumed. queryHistory finds it, the server marks the order
        // paid, the purchase is consumed and the stored order is cleared.
        TestStore.own(TestStore.purchase("gem_100", tradeNo));
        XHGooglePay.getInstance().queryHistory();
        waitUntil(() -> TestStore.owned().isEmpty());
        assertEquals("paid", server.order(tradeNo).getString("status"));
        assertEquals("", XHPayConsole.getInstance().getOrder("gem_100"));
    }

    @Test
    public void refusedOrderCreationGivesPayFail() {
        guestLogin();
        // A token the server does not accept makes order creation fail. The game's callback logs
        // payFail with the server's message, the toast adds the SDK's prefix, and no billing flow
        // starts.
        platform.token = "expired";
        pay();
        waitUntil(() -> gameHeard("payFail: Login expired, please log in again")
                && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单创建失败:Login expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertNull(TestStore.lastFlow());
    }
}
