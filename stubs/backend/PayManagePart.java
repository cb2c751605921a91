package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in of the riding service's pay management and account security (riding SDK),
 * served through RidingPart's session and per-user state: opening and closing the withholding
 * channels (a channel is signed only when its pay channel confirms, RidingPart's
 * /yctpay/withhold/notify), SMS codes, the bound phone, the pay password and the face-pay query.
 * No SMS is sent: each code goes to this machine's log and to OUTBOX, which tests read.
 * The pay password arrives RSA-encrypted with the real server's public key (AppConstant.pk); its
 * private key is not here, so this stand-in cannot read the password: it only checks that the
 * value is one 512-bit RSA block and keeps it as it came.
 */
public final class PayManagePart implements BackendServer.Part {

    /** Every SMS sent, oldest first: "phone type code". */
    public static final List<String> OUTBOX = Collections.synchronizedList(new ArrayList<>());

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int FAILED = RidingPart.FAILED;
    /** Pay password types (AppConstant.AboutPsw): set a first one, or reset it. */
    private static final int INIT_PSW = 0;
    private static final int RESET_PSW = 2;

    private RidingPart riding;
    /** The last code sent to "phone#type". */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Users whose bound phone passed the code check of a phone change. */
    private final Set<String> phoneChecked = ConcurrentHashMap.newKeySet();
    /** The gates that take face pay. */
    private final List<Map<String, Object>> faceTerms = new ArrayList<>();

    public PayManagePart() {
        Map<String, Object> gate = new LinkedHashMap<>();
        gate.put("term_id", "F0001");
        gate.put("term_name", "体育西路站");
        faceTerms.add(gate);
    }

    @Override
    public void register(BackendServer server) {
        riding = RidingPart.of(server);
        server.register("/yctpay/app", riding::base64Service);
        riding.services.put("withhold.channel.operation", this::operation);
        riding.services.put("yctb.sms.get", this::sendCode);
        riding.services.put("yctb.sms.check", this::checkCode);
        riding.services.put("yctb.user.phone.change", this::changePhone);
        riding.services.put("yctpay.acct.paypass", this::payPass);
        server.register("/yctpay/server/inner", this::facePay);
    }

    /** operation_type "2" starts signing a channel (its pay channel's data back in third_info); "3" closes it. */
    private Map<String, Object> operation(Map<String, Object> req, Users.User user, RidingPart.Rider rider) {
        String code = String.valueOf(req.get("pay_channel_code"));
        Map<String, Object> channel = rider.channels.get(code);
        if (channel == null) {
            return RidingPart.error(FAILED, "不支持的支付方式");
        }
        Map<String, Object> resp = new LinkedHashMap<>();
        if ("2".equals(req.get("operation_type"))) {
            if (RidingPart.isOpen(channel)) {
                return RidingPart.error(FAILED, "该支付方式已开通");
            }
            String signNo = digits(16);
            channel.put("signNo", signNo);
            if ("JPAY".equals(code)) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("signNo", signNo);
                info.put("userId", user.userId);
                resp.put("third_info", GSON.toJson(info));
            } else {
                resp.put("third_info", "https://" + code.toLowerCase() + ".pay.example/sign?sign_no=" + signNo);
            }
        } else if ("3".equals(req.get("operation_type"))) {
            if (!RidingPart.isOpen(channel)) {
                return RidingPart.error(FAILED, "该支付方式未开通");
            }
            channel.put("status", "0");
            channel.put("isDefault", "0");
        } else {
            return RidingPart.error(FAILED, "operation_type无效");
        }
        return resp;
    }

    private Map<String, Object> sendCode(Map<String, Object> req, Users.User user, RidingPart.Rider rider) {
        String phone = String.valueOf(req.get("phone"));
        if (!phone.matches("1\\d{10}")) {
            return RidingPart.error(FAILED, "手机号格式错误");
        }
        String type = type(req.get("type"));
        String code = digits(6);
        codes.put(phone + "#" + type, code);
        OUTBOX.add(phone + " " + type + " " + code);
        System.out.println("SMS to " + phone + " (type " + type + "): 验证码 " + code);
        return new LinkedHashMap<>();
    }

    /** Checks a code; a type-3 code of the bound phone allows the phone change. */
    private Map<String, Object> checkCode(Map<String, Object> req, Users.User user, RidingPart.Rider rider) {
        String phone = String.valueOf(req.get("phone"));
        String type = type(req.get("type"));
        if (!matches(phone, type, req.get("sms_code"))) {
            return RidingPart.error(FAILED, "验证码错误");
        }
        if ("3".equals(type) && phone.equals(rider.phone)) {
            phoneChecked.add(user.userId);
        }
        return new LinkedHashMap<>();
    }

    private Map<String, Object> changePhone(Map<String, Object> req, Users.User user, RidingPart.Rider rider) {
        String phone = String.valueOf(req.get("phone"));
        if (!phoneChecked.contains(user.userId)) {
            return RidingPart.error(FAILED, "请先验证原手机号");
        }
        if (!matches(phone, "3", req.get("verify_code"))) {
            return RidingPart.error(FAILED, "验证码错误");
        }
        codes.remove(phone + "#3");
        codes.remove(rider.phone + "#3");
        phoneChecked.remove(user.userId);
        rider.phone = phone;
        return new LinkedHashMap<>();
    }

    /** Sets (type 0, code of SMS type 2) or resets (type 2, code of SMS type 5) the pay password. */
    private Map<String, Object> payPass(Map<String, Object> req, Users.User user, RidingPart.Rider rider) {
        int type = Integer.parseInt(type(req.get("type")));
        if (type != INIT_PSW && type != RESET_PSW) {
            return RidingPart.error(FAILED, "type无效");
        }
        String smsType = type == INIT_PSW ? "2" : "5";
        if (!matches(rider.phone, smsType, req.get("verify_code"))) {
            return RidingPart.error(FAILED, "验证码错误");
        }
        if (type == INIT_PSW && rider.payPass != null) {
            return RidingPart.error(FAILED, "已设置支付密码");
        }
        if (type == RESET_PSW && rider.payPass == null) {
            return RidingPart.error(FAILED, "未设置支付密码");
        }
        String pass = (String) req.get("n_pay_pass");
        if (pass == null || Base64.getMimeDecoder().decode(pass).length != 64) {
            return RidingPart.error(FAILED, "支付密码无效");
        }
        codes.remove(rider.phone + "#" + smsType);
        rider.payPass = pass;
        return new LinkedHashMap<>();
    }

    /**
     * yct.face.pay.user.query (plain JSON): a user certified by real name may open face pay; the
     * answer lists the face-pay gates.
     */
    private String facePay(BackendServer.Request request) {
        Map<String, Object> req = GSON.fromJson(request.body, new TypeToken<Map<String, Object>>() {
        }.getType());
        Map<String, Object> resp;
        RidingPart.Session session = riding.session((String) req.get("session_id"));
        if (session == null) {
            resp = RidingPart.error(RidingPart.SESSION_INVALID, "会话已失效，请重新登录");
        } else if (!"yct.face.pay.user.query".equals(req.get("service"))) {
            resp = RidingPart.error(FAILED, "unknown service " + req.get("service"));
        } else {
            resp = RidingPart.error(0, "");
            resp.put("can_openup", session.user.certLevel > 0 ? "1" : "0");
            resp.put("terminfos", faceTerms);
        }
        return GSON.toJson(resp);
    }

    private boolean matches(String phone, String type, Object code) {
        String sent = codes.get(phone + "#" + type);
        return sent != null && sent.equals(code);
    }

    /** Gson reads numbers as doubles: 3.0 -> "3". */
    private static String type(Object type) {
        return type instanceof Number ? String.valueOf(((Number) type).intValue()) : String.valueOf(type);
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
