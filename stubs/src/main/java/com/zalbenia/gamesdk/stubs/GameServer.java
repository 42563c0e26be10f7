package com.zalbenia.gamesdk.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zalbenia.gamesdk.config.ApiConfig;
import com.zalbenia.gamesdk.utils.Md5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game's server (the passport, pay and voucher hosts of ApiConfig): not the real
 * server, but a small HTTPS server on 127.0.0.1 that keeps its state in memory, seeded from
 * stubs/server_data.json, and answers every request from what it is sent and what it holds.
 * It serves the JVM's default key store (javax.net.ssl.keyStore), the certificate that the build
 * makes for ApiConfig's host names and gives the JVM as its trust store too.
 * SMS codes that it "sends" are printed and can be read through lastCode.
 */
public class GameServer {

    private static final List<String> PASSPORT = Arrays.asList("login", "password", "bind_phone_code",
            "bind_phone", "getpwd_mobile_code", "getpwd_mobile_check", "getpwd_mobile_reset");
    private static final List<String> PAY = Arrays.asList("game_info", ApiConfig.PAY_TYPE_ALIPAY,
            ApiConfig.PAY_TYPE_WXPAY, ApiConfig.PAY_TYPE_UPMP, ApiConfig.PAY_TYPE_TENPAY, ApiConfig.PAY_TYPE_JDPAY);
    private static final List<String> VOUCHER = Arrays.asList("vouchers_search");
    private static final int RESET_CODE_LIMIT = 3;

    private final HttpsServer server;
    private final Map<String, JSONObject> games = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
    private final Map<String, String> sentCodes = new HashMap<String, String>();
    private final Random random = new Random();
    private int orderCount = 0;

    private GameServer(File data, int port) throws IOException, NoSuchAlgorithmException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        for (Object game : seed.getJSONArray("games")) {
            games.put(((JSONObject) game).getString("appid"), (JSONObject) game);
        }
        for (Object user : seed.getJSONArray("users")) {
            users.put(((JSONObject) user).getString("uname"), (JSONObject) user);
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext(new URL(ApiConfig.HOST).getPath(), handler(PASSPORT));
        server.createContext(new URL(ApiConfig.PAY_HOST).getPath(), handler(PAY));
        server.createContext(new URL(ApiConfig.VOUCHER_HOST).getPath(), handler(VOUCHER));
    }

    /** Starts a server seeded from stubs/server_data.json under the working directory. */
    public static GameServer start(int port) throws IOException, NoSuchAlgorithmException {
        GameServer gameServer = new GameServer(new File("stubs/server_data.json"), port);
        gameServer.server.start();
        return gameServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code last sent to that phone, or null. */
    public synchronized String lastCode(String phone) {
        return sentCodes.get(phone);
    }

    private HttpHandler handler(final List<String> actions) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] answer = answer(actions, form(exchange.getRequestBody())).toJSONString()
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        };
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private synchronized JSONObject answer(List<String> actions, Map<String, String> p) {
        String appid = p.get("appid");
        String sign = Md5Utils.getMD5String(String.format(ApiConfig.KEY, appid) + p.get("time") + p.get("device_id"));
        if (appid == null || !sign.equals(p.get("sign"))) {
            return fail(-100, -1, "签名错误");
        }
        String action = p.get("do");
        if (!actions.contains(action)) {
            return fail(0, 0, "未知请求");
        }
        JSONObject user = users.get(p.containsKey("uname") ? p.get("uname") : p.get("username"));
        JSONObject game = games.get(appid);
        boolean inSession = user != null && p.get("phpsessid") != null
                && p.get("phpsessid").equals(user.getString("session"));
        if (action.equals("login")) {
            if (user == null || !user.getString("pwd").equals(p.get("pwd"))) {
                return fail(0, 0, "用户名或密码错误");
            }
            user.put("session", UUID.randomUUID().toString());
            return ok("登录成功").fluentPut("uid", user.getString("uid")).fluentPut("uname", user.getString("uname"))
                    .fluentPut("sessionid", user.getString("session")).fluentPut("phone", user.getString("phone"));
        } else if (action.equals("password")) {
            if (!inSession) {
                return fail(0, 0, "请重新登录");
            }
            if (!user.getString("pwd").equals(p.get("pwd"))) {
                return fail(0, 0, "原密码错误");
            }
            user.put("pwd", p.get("newpwd"));
            return ok("修改密码成功");
        } else if (action.equals("bind_phone_code")) {
            if (!inSession) {
                return fail(0, 0, "请重新登录");
            }
            user.put("bind_phone", p.get("phone"));
            user.put("bind_code", sendCode(p.get("phone")));
            return ok("验证码已发送");
        } else if (action.equals("bind_phone")) {
            if (!inSession || !sameCode(user.getString("bind_code"), p.get("code"))) {
                return fail(0, 0, "验证码错误");
            }
            user.put("phone", user.getString("bind_phone"));
            user.remove("bind_code");
            return ok("绑定成功");
        } else if (action.equals("getpwd_mobile_code")) {
            if (user == null) {
                return fail(0, 0, "帐号不存在");
            }
            if (user.getString("phone").isEmpty()) {
                return fail(0, 0, "该帐号未绑定手机");
            }
            if (!user.getString("phone").equals(p.get("phone"))) {
                return fail(0, 0, "手机号码与绑定的不一致");
            }
            if (user.getIntValue("reset_codes") >= RESET_CODE_LIMIT) {
                return fail(-100, -13, "获取验证码超过限制次数");
            }
            user.put("reset_codes", user.getIntValue("reset_codes") + 1);
            user.put("reset_code", sendCode(user.getString("phone")));
            user.put("reset_checked", false);
            user.put("session", UUID.randomUUID().toString());
            return ok("验证码已发送").fluentPut("sessionid", user.getString("session"));
        } else if (action.equals("getpwd_mobile_check")) {
            if (!inSession || !sameCode(user.getString("reset_code"), p.get("code"))) {
                return fail(0, 0, "验证码错误");
            }
            user.put("reset_checked", true);
            return ok("验证成功").fluentPut("sessionid", user.getString("session"));
        } else if (action.equals("getpwd_mobile_reset")) {
            if (!inSession || !user.getBooleanValue("reset_checked")) {
                return fail(0, 0, "请先验证手机");
            }
            user.put("pwd", p.get("newpwd"));
            user.put("reset_checked", false);
            return ok("密码已重置").fluentPut("sessionid", user.getString("session"));
        } else if (action.equals("game_info")) {
            if (game == null) {
                return fail(0, 0, "游戏不存在");
            }
            JSONObject info = (JSONObject) game.clone();
            info.remove("test_mode");
            return info.fluentPut("ret", 1).fluentPut("msg", "");
        } else if (action.equals("vouchers_search")) {
            for (Object item : user == null ? new JSONArray() : user.getJSONArray("vouchers")) {
                JSONObject voucher = (JSONObject) item;
                JSONObject voucherGame = games.get(voucher.getString("game_id"));
                if (voucher.getString("game_id").equals(p.get("game_id")) && voucherGame != null) {
                    JSONObject data = (JSONObject) voucher.clone();
                    return ok("success").fluentPut("data", data.fluentPut("game_name", voucherGame.getString("name")));
                }
            }
            return fail(0, 0, "暂无代金券");
        }
        // the five ways to pay
        if (user == null || game == null || parseInt(p.get("paymoney")) < 1) {
            return fail(-100, -3, "订单信息有误");
        }
        String orderid = (game.getBooleanValue("test_mode") ? "_TF_" : "") + action + System.currentTimeMillis()
                + (++orderCount);
        return ok("下单成功").fluentPut("orderid", orderid);
    }

    private String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": 您的验证码是 " + code);
        return code;
    }

    private static boolean sameCode(String sent, String given) {
        return sent != null && sent.equals(given);
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject ok(String msg) {
        return new JSONObject(true).fluentPut("ret", 1).fluentPut("msg", msg);
    }

    private static JSONObject fail(int ret, int error, String msg) {
        return new JSONObject(true).fluentPut("ret", ret).fluentPut("error", error).fluentPut("msg", msg);
    }
}
