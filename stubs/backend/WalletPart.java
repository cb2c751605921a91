package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in of the riding service's wallet (羊城通宝, riding SDK), served through
 * RidingPart's sessions and riders (the balance is Rider.balance): balance, deposit orders, the
 * account's flows and refunds. A deposit is credited only when its pay channel confirms the
 * payment (/yctpay/acct/pay/notify, which only the pay channels, or tests playing them, call).
 * Deposits of the last year may go back the way they came; anything may go to an Alipay account
 * for a 0.6% fee (at least 0.10). The account opens with the pay password (PayManagePart); the
 * password arrives RSA-encrypted for the real server's key, so this stand-in can only check that
 * one was sent.
 */
public final class WalletPart implements BackendServer.Part {

    static final int FAILED = RidingPart.FAILED;
    /** The account is not open: no pay password yet. */
    static final int NO_PAY_PASS = 3015005;
    static final int MAX_DEPOSIT = 100000;
    private static final long YEAR = 365L * 24 * 3600 * 1000;
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A deposit order: paid once its pay channel confirms; what of it went back the original way. */
    static final class Order {
        final String id;
        final String userId;
        final String channel;
        final int fee;
        final long time = System.currentTimeMillis();
        boolean paid;
        int refunded;

        Order(String id, String userId, String channel, int fee) {
            this.id = id;
            this.userId = userId;
            this.channel = channel;
            this.fee = fee;
        }
    }

    private RidingPart riding;
    private BackendServer server;
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** Each user's flows, oldest first. */
    private final Map<String, List<Map<String, Object>>> flows = new ConcurrentHashMap<>();

    @Override
    public void register(BackendServer server) {
        this.server = server;
        riding = RidingPart.of(server);
        riding.services.put("yctpay.acct.balance.query", this::balance);
        riding.services.put("yctpay.acct.deposit.order.create", this::deposit);
        riding.services.put("yctpay.acct.trans.query", this::transactions);
        riding.services.put("yctpay.acct.refund", this::refund);
        server.register("/yctpay/acct/pay/notify", this::payNotice);
    }

    private Map<String, Object> balance(Map<String, Object> req, Users.User user, RidingPart.Rider rider) {
        if (rider.payPass == null) {
            return RidingPart.error(NO_PAY_PASS, "未设置支付密码");
        }
        Map<String, Object> acct = new LinkedHashMap<>();
        acct.put("status", 1);
        acct.put("balance", rider.balance);
        acct.put("may_refund_balance", mayRefund(user, rider));
        acct.put("froze_balance", 0);
        acct.put("updatetime", time(System.currentTimeMillis()));
        List<Object> accts = new ArrayList<>();
        accts.add(acct);
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("accts", accts);
        return resp;
    }

    /** What may go back the original way: the paid deposits of the last year not yet refunded. */
    private int mayRefund(Users.User user, RidingPart.Rider rider) {
        int sum = 0;
        for (Order o : recentDeposits(user)) {
            sum += o.fee - o.refunded;
        }
        return Math.min(sum, rider.balance);
    }

    private List<Order> recentDeposits(Users.User user) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.paid && o.userId.equals(user.userId) && System.currentTimeMillis() - o.time < YEAR) {
                list.add(o);
            }
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    /** Creates a deposit order and the data its pay channel's app pays it with. */
    private Map<String, Object> deposit(Map<String, Object> req, Users.User user, RidingPart.Rider rider) throws Exception {
        if (rider.payPass == null) {
            return RidingPart.error(NO_PAY_PASS, "未设置支付密码");
        }
        String channel = String.valueOf(req.get("pay_channel"));
        int fee = req.get("pay_fee") == null ? 0 : ((Number) req.get("pay_fee")).intValue();
        if (fee <= 0 || fee > MAX_DEPOSIT) {
            return RidingPart.error(FAILED, "充值金额须在0.01至1000.00元之间");
        }
        String id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + digits(6);
        String payInfo;
        if ("WXIN".equals(channel)) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("appid", "YOUR_WECHAT_APP_ID");
            info.put("partnerid", "1900000109");
            info.put("prepayid", "wx" + id);
            info.put("noncestr", digits(16));
            info.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            info.put("package", "Sign=WXPay");
            info.put("sign", Integer.toHexString(info.hashCode()).toUpperCase());
            payInfo = GSON.toJson(info);
        } else if ("APAY".equals(channel)) {
            String biz = "{\"out_trade_no\":\"" + id + "\",\"total_amount\":\"" + String.format("%d.%02d", fee / 100, fee % 100)
                    + "\",\"subject\":\"羊城通宝充值\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String order = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + URLEncoder.encode(time(System.currentTimeMillis()), "UTF-8") + "&version=1.0&sign=" + digits(16);
            payInfo = URLEncoder.encode(order, "UTF-8");
        } else {
            return RidingPart.error(FAILED, "不支持的支付方式");
        }
        orders.put(id, new Order(id, user.userId, channel, fee));
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("pay_info", payInfo);
        return resp;
    }

    /**
     * A pay channel confirms a payment (plain JSON): {out_trade_no, total_fee (fen), trade_status
     * "SUCCESS"}. The order's amount is credited once.
     */
    private String payNotice(BackendServer.Request request) {
        Map<String, Object> req = GSON.fromJson(request.body, new TypeToken<Map<String, Object>>() {
        }.getType());
        Order order = orders.get(String.valueOf(req.get("out_trade_no")));
        if (order == null || req.get("total_fee") == null || ((Number) req.get("total_fee")).intValue() != order.fee) {
            return GSON.toJson(RidingPart.error(FAILED, "订单不存在或金额不符"));
        }
        if ("SUCCESS".equals(req.get("trade_status"))) {
            RidingPart.Rider rider = riding.rider(server.users.byId(order.userId));
            synchronized (rider) {
                if (!order.paid) {
                    order.paid = true;
                    flow(order.userId, rider, 1, order.fee, 1, "充值", order.channel, order.id, null);
                }
            }
        }
        return GSON.toJson(RidingPart.error(0, ""));
    }

    private Map<String, Object> transactions(Map<String, Object> req, Users.User user, RidingPart.Rider rider) {
        int page = Math.max(1, ((Number) req.get("page")).intValue());
        int size = ((Number) req.get("pagesize")).intValue();
        List<Map<String, Object>> all = flows.getOrDefault(user.userId, new ArrayList<>());
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = all.size() - 1 - (page - 1) * size; i >= 0 && list.size() < size; i--) {
            list.add(all.get(i));
        }
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("flows", list);
        return resp;
    }

    /**
     * refund_type 1 sends back the original way what the last year's deposits allow; 2 sends to an
     * Alipay account, the fee taken from the balance too. What the balance cannot cover is not
     * refunded: refund_status 2 with has_refund_amount.
     */
    private Map<String, Object> refund(Map<String, Object> req, Users.User user, RidingPart.Rider rider) {
        if (rider.payPass == null) {
            return RidingPart.error(NO_PAY_PASS, "未设置支付密码");
        }
        Object pass = req.get("pay_pass");
        if (!(pass instanceof String) || Base64.getMimeDecoder().decode((String) pass).length != 64) {
            return RidingPart.error(FAILED, "支付密码错误");
        }
        int amount = req.get("refund_amount") == null ? 0 : ((Number) req.get("refund_amount")).intValue();
        if (amount <= 0 || amount > rider.balance) {
            return RidingPart.error(FAILED, "退款金额须大于0且不超过余额");
        }
        int type = ((Number) req.get("refund_type")).intValue();
        int refunded;
        String direction;
        int fee = 0;
        if (type == 1) {
            refunded = 0;
            for (Order o : recentDeposits(user)) {
                int part = Math.min(o.fee - o.refunded, amount - refunded);
                o.refunded += part;
                refunded += part;
            }
            direction = "原路退回至充值账户";
        } else if (type == 2) {
            if (isEmpty(req.get("zfb_account")) || isEmpty(req.get("account_name"))) {
                return RidingPart.error(FAILED, "请填写支付宝账户");
            }
            fee = Math.max(10, (amount * 6 + 999) / 1000);
            refunded = Math.min(amount, rider.balance - fee);
            direction = "支付宝账户 " + req.get("zfb_account");
        } else {
            return RidingPart.error(FAILED, "refund_type无效");
        }
        if (refunded <= 0) {
            return RidingPart.error(FAILED, type == 1 ? "没有可原路退回的金额" : "余额不足以支付服务费");
        }
        flow(user.userId, rider, 2, refunded + fee, 25, "退款", null, null, direction);
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("refund_status", refunded == amount ? 1 : 2);
        resp.put("has_refund_amount", refunded);
        return resp;
    }

    /** Books a flow and moves the balance: flag 1 in, 2 out. */
    private void flow(String userId, RidingPart.Rider rider, int flag, int fee, int type, String name, String channel,
                      String orderId, String direction) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("user_id", userId);
        f.put("order_id", orderId);
        f.put("flag", flag);
        f.put("tran_fee", fee);
        f.put("pay_fee", fee);
        f.put("tran_type", type);
        f.put("pay_channel_code", channel);
        f.put("order_status", "1");
        f.put("balance_before", rider.balance);
        rider.balance += flag == 1 ? fee : -fee;
        f.put("balance_after", rider.balance);
        f.put("tran_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        f.put("tran_type_name", name);
        f.put("refund_direction", direction);
        flows.computeIfAbsent(userId, id -> new ArrayList<>()).add(f);
    }

    private static boolean isEmpty(Object o) {
        return o == null || o.toString().trim().isEmpty();
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(ms));
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
