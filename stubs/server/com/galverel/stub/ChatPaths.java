package com.galverel.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.Iterator;

/**
 * Backend paths of the chat screens: refund (user detail). Also the chat file store: the hosts
 * im-upload.example, im-download.example and imfile.example (plain http, port 80, mapped to
 * this machine in stubs/hosts) serve the files uploaded through the OSS stand-in (state "files",
 * key "bucket/object", written by AccountPaths' "/upload"), so what one side sends the other
 * side downloads. Image-service suffixes such as "@!size100" are ignored. A path the backend
 * serves (the rate page of www.rates.example) is handed on to it.
 */
public final class ChatPaths {
    public static final int FILE_PORT = 80;
    private static HttpServer files;

    private ChatPaths() {}

    public static void register() {
        Backend.on("/cgibinexpert/refund", ChatPaths::refund);
        startFileStore();
    }

    /** The expert (userid, md5pwd) gives money back to refunduserid: the expert's money goes down, the user's up. */
    static Object refund(Backend.Req r) throws Exception {
        JSONObject expert = r.user();
        if (!LoginPaths.passwordOk(expert, r)) return Backend.error("用户验证失败");
        JSONObject user = Backend.findUser("userid", r.param("refunduserid"));
        if (user == null) return Backend.error("用户不存在");
        BigDecimal money;
        try {
            money = new BigDecimal(r.param("money").trim());
        } catch (Exception e) {
            return Backend.error("退款金额不正确");
        }
        if (money.signum() <= 0) return Backend.error("退款金额不正确");
        BigDecimal left = new BigDecimal(expert.optString("money", "0")).subtract(money);
        if (left.signum() < 0) return Backend.error("余额不足，无法退款");
        expert.put("money", left.toPlainString());
        user.put("money", new BigDecimal(user.optString("money", "0")).add(money).toPlainString());
        JSONArray refunds = Backend.state().optJSONArray("refunds");
        if (refunds == null) Backend.state().put("refunds", refunds = new JSONArray());
        refunds.put(new JSONObject().put("expertid", expert.optString("userid")).put("userid", user.optString("userid"))
                .put("money", money.toPlainString()).put("time", String.valueOf(System.currentTimeMillis() / 1000)));
        return new JSONObject().put("result", "success").put("error", "");
    }

    /** GET /<name>[@!suffix] on port 80 (any host): the stored file of that name, bucket "geiliim" first. */
    static synchronized void startFileStore() {
        if (files != null) return;
        try {
            // the address the hosts file gives the file hosts (127.0.0.1 unless the build maps them elsewhere)
            InetAddress at;
            try {
                at = InetAddress.getByName("imfile.example");
            } catch (Exception e) {
                at = InetAddress.getLoopbackAddress();
            }
            HttpServer s = HttpServer.create(new InetSocketAddress(at, FILE_PORT), 0);
            s.createContext("/", ChatPaths::serveFile);
            s.setExecutor(null);
            s.start();
            files = s;
        } catch (Exception e) {
            System.out.println("Chat file store not started on port " + FILE_PORT + ": " + e);
        }
    }

    static byte[] file(String name) {
        JSONObject stored = Backend.state().optJSONObject("files");
        if (stored == null) return null;
        String data = stored.optString("geiliim/" + name, null);
        for (Iterator<String> it = stored.keys(); data == null && it.hasNext(); ) {
            String key = it.next();
            if (key.endsWith("/" + name)) data = stored.optString(key, null);
        }
        return data == null ? null : Base64.getDecoder().decode(data);
    }

    private static void serveFile(HttpExchange ex) {
        if (Backend.serves(ex.getRequestURI().getPath())) {
            Backend.serve(ex); // a backend page on a port-80 host, e.g. www.rates.example/getrate.php
            return;
        }
        try {
            String name = ex.getRequestURI().getPath().substring(1);
            int at = name.indexOf("@!");
            if (at >= 0) name = name.substring(0, at);
            byte[] body;
            synchronized (Backend.class) {
                body = file(name);
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", name.endsWith(".amr") ? "audio/amr" : "image/jpeg");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }
}
