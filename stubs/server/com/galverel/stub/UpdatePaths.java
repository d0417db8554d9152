package com.galverel.stub;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** Backend paths of the update check and the update file it points at. */
public final class UpdatePaths {
    private UpdatePaths() {}

    public static void register() throws Exception {
        Backend.on("/cgibinexpert/checkupdate", UpdatePaths::check);
        Backend.on("/download/" + Backend.state().getJSONObject("update").getString("file"), UpdatePaths::file);
    }

    static Object check(Backend.Req r) throws Exception {
        JSONObject up = Backend.state().getJSONObject("update");
        boolean newer = compare(String.valueOf(r.param("version")), up.getString("version")) < 0;
        return new JSONObject().put("needupgrade", newer ? "1" : "0")
                .put("upgrademsg", newer ? up.getString("upgrademsg") : "")
                .put("upgradeurl", newer ? "http://api.service.example:58080/download/" + up.getString("file") : "");
    }

    static Object file(Backend.Req r) throws Exception {
        JSONObject up = Backend.state().getJSONObject("update");
        return ("expert app package, version " + up.optString("version") + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /** Compares dotted version numbers ("2.42" < "2.50"); non-numbers count as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(num(x, i), num(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String[] s, int i) {
        try { return i < s.length ? Integer.parseInt(s[i].trim()) : 0; } catch (NumberFormatException e) { return 0; }
    }
}
