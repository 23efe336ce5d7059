/*
 * Turns JSON status strings into small event objects, with one nested class per kind of callback.
 * Each constructor parses its argument into a JSONObject. If parsing fails, it prints the stack
 * trace and keeps its defaults; otherwise it reads fields by keys from StringCrypt.decode. Classes
 * with a code field start it at -1000, so a reader sees -1000 both for text that is not JSON and
 * for a missing key. They read message only when code comes back as 0.
 */
package org.welbenix.android;

import util.StringCrypt;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerEvents {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
        StringCrypt.decode("");
    }

    public static class InitedEvent {
        /**
         * -1000 remains when the text fails to parse and also when the key is absent, because
         * optInt is given the same fallback.
         */
        public int code = -1000;

        public InitedEvent(String json) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A JSONException leaves jsonObj null; returning here keeps code at -1000 instead of
            // throwing to the caller.
            if (jsonObj == null) {
                return;
            }
            code = jsonObj.optInt(StringCrypt.decode(""), -1000);
        }
    }

    public static class PreparedEvent {
        public String message;
        public int code = -1000;

        public PreparedEvent(String json) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObj == null) return;
            code = jsonObj.optInt(StringCrypt.decode(""), -1000);
            // Only a code of exactly 0 goes on to read message; for any other code, including the
            // -1000 fallback, message stays null.
            if (code != 0) return;
            // When the key is missing, optString returns the second decoded value, so after a zero
            // code message holds that fallback rather than null.
            message = jsonObj.optString(StringCrypt.decode(""), StringCrypt.decode(""));
        }
    }

    public static class StartEvent {
        public String message;
        public int code = -1000;

        /**
         * Same rule as PreparedEvent: message is filled only when the parsed code is 0.
         */
        public StartEvent(String json) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObj == null) return;
            code = jsonObj.optInt(StringCrypt.decode(""), -1000);
            if (code != 0) return;
            message = jsonObj.optString(StringCrypt.decode(""), StringCrypt.decode(""));
        }
    }

    public static class InfoEvent {
        /**
         * value has no -1000 marker: it stays 0 when parsing fails, and optInt without a fallback
         * also gives 0 for a missing key.
         */
        public int value;

        public InfoEvent(String json) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObj == null) return;
            value = jsonObj.optInt(StringCrypt.decode(""));
            jsonObj.optInt(StringCrypt.decode(""));
            jsonObj.optInt(StringCrypt.decode(""));
            jsonObj.optInt(StringCrypt.decode(""));
        }
    }

    public static class StopEvent {
        public String message;
        public int code = -1000;

        /**
         * Same rule as PreparedEvent: code defaults to -1000, and message is read only for code 0.
         */
        public StopEvent(String json) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObj == null) return;
            code = jsonObj.optInt(StringCrypt.decode(""), -1000);
            if (code != 0) return;
            message = jsonObj.optString(StringCrypt.decode(""), StringCrypt.decode(""));
        }
    }
    public static class QuitEvent {
        public int code = -1000;

        /**
         * Reads only code, which stays -1000 when the text is not JSON or lacks the key.
         */
        public QuitEvent(String json) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObj == null) return;
            code = jsonObj.optInt(StringCrypt.decode(""), -1000);
        }
    }
}
