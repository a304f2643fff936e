/* Stand-in for the AMap geocoding web service (restapi.amap.com), which the app's navigation asks for an address's coordinates. */
package com.aldafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * GET /v3/geocode/geo?key=..&amp;address=..: the AMap answer {status, info, count, geocodes [{formatted_address,
 * location "lng,lat"}]} for the addresses of seed/order.json "geocodes" (compared without spaces and '/'); an
 * unknown address gives count 0 and no geocodes, as AMap does.
 */
public final class Geocoder {
    public static final String PATH = "/v3/geocode/geo";

    private final State state;

    public Geocoder(State state) {
        this.state = state;
    }

    public void serve(HttpExchange ex) throws IOException {
        try {
            String address = "";
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                // Only address is read; key is ignored, so any key gets status "1", whereas AMap
                // answers status "0" with an error info for an invalid key.
                for (String pair : query.split("&")) {
                    if (pair.startsWith("address=")) {
                        address = decode(pair.substring("address=".length()));
                    }
                }
            }
            JsonArray geocodes = new JsonArray();
            String wanted = normalize(address);
            synchronized (state) {
                for (JsonElement e : state.seed.list("order", "geocodes")) {
                    JsonObject g = e.getAsJsonObject();
                    if (!wanted.isEmpty() && normalize(g.get("address").getAsString()).equals(wanted)) {
                        // AMap's geocodes also carry fields such as province, city, adcode and
                        // level; this stub gives only these two.
                        JsonObject code = new JsonObject();
                        code.addProperty("formatted_address", g.get("address").getAsString());
                        code.addProperty("location", g.get("location").getAsString());
                        geocodes.add(code);
                    }
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "1");
            reply.addProperty("info", "OK");
            reply.addProperty("count", String.valueOf(geocodes.size()));
            reply.add("geocodes", geocodes);
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            ex.close();
        }
    }

    private static String normalize(String address) {
        return address.replace("/", "").replaceAll("\\s+", "");
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
