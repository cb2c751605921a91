/*
 * Carries bridge messages between native code and the page as JSON: toJson writes one Message as
 * an object, and toArrayList reads a JSON array of such objects back into Messages. Both
 * directions use the same key constants, so renaming one changes what is written and what is read.
 */
package com.syvero.toongine.aewebview.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One bridge message, as JSON: a call (handlerName "module.method", callbackId, data) or the
 * answer to one (responseId, code, msg, data).
 */
public class Message {
    private static final String RESPONSE_ID = "responseId";
    private static final String CALLBACK_ID = "callbackId";
    private static final String HANDLER_NAME = "handlerName";
    private static final String DATA = "data";
    private static final String CODE = "code";
    private static final String MSG = "msg";

    private String responseId;
    private String callbackId;
    private String handlerName;
    private String data;
    private int code;
    private String msg;

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * JSONObject.put with a null value removes the key, so unset string fields are left out of the
     * JSON; code is always written, as 0 when never set.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(RESPONSE_ID, responseId);
            json.put(CALLBACK_ID, callbackId);
            json.put(HANDLER_NAME, handlerName);
            json.put(DATA, data);
            json.put(CODE, code);
            json.put(MSG, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Never throws: input that is not a JSON array gives an empty list, and an element that is not
     * an object stops parsing, keeping the messages read before it.
     */
    public static List<Message> toArrayList(String jsonStr) {
        List<Message> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Message m = new Message();
                // A null fallback keeps missing keys null rather than turning them into empty
                // strings.
                m.setResponseId(json.optString(RESPONSE_ID, null));
                m.setCallbackId(json.optString(CALLBACK_ID, null));
                m.setHandlerName(json.optString(HANDLER_NAME, null));
                // data may be a string, object or array in the JSON; each is kept as its text, so
                // an object arrives as its JSON string.
                Object data = json.opt(DATA);
                m.setData(data == null ? null : data.toString());
                // A missing or unparsable code becomes 0.
                m.setCode(json.optInt(CODE));
                m.setMsg(json.optString(MSG, null));
                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
