// Part of the backend replacement for local runs and tests: one HTTP reply.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public final class Reply {
    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(int httpStatus, JsonElement body) {
        return new Reply(httpStatus, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(int httpStatus, String contentType, byte[] body) {
        return new Reply(httpStatus, contentType, body);
    }

    /** {"statusCode": status, "message": message} with the same HTTP status. */
    public static Reply message(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", status);
        o.addProperty("message", message);
        return json(status, o);
    }

    /**
     * The reply to an unknown or missing accessToken: HTTP 406, which every screen of the app
     * treats as "logged out" (some also accept 401).
     */
    public static Reply loggedOut() {
        return message(406, "Session expired. Please login again.");
    }

    /** {"statusCode": 200, "message": message, "data": data}. */
    public static Reply ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", 200);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return json(200, o);
    }
}
