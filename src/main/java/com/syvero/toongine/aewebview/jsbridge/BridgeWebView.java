/*
 * A WebView subclass that passes JSON messages between native code and page script in both
 * directions. Native-to-page messages go through dispatchMessage. It queues them in startupMsgs
 * until dispatchPreInsertedMessage flushes the queue and sets it to null. After that, each message
 * is escaped and run as a javascript: URL on the main thread. Page-to-native traffic arrives
 * through the toonJSBridge interface and is split into messages that ManageMessage either treats
 * as replies or handles as calls. Callbacks live in ManageMessage's dispatch callback map, keyed
 * by generated or parsed ids, and destroy clears that map.
 */
package com.syvero.toongine.aewebview.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.nativeapi.factory.ManageMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled") public class BridgeWebView extends WebView {

    protected Activity activity;
    /**
     * 在webview初始化(webcontext准备ok)之前的接受到的事件
     */
    private List<Message> startupMsgs = new ArrayList<>();

    /**
     * 每一个消息 给一个唯一的ID
     */
    private long uniqueId = 0;
    private ManageMessage manageMessage = new ManageMessage();

    /**
     * Receives the decoded data from setJsCall and splits it into messages. One with a non-empty
     * responseId answers an earlier native dispatch. Any other message is a page call, answered
     * through the callback built below.
     */
    private ICallBackFunction iCallBackFunction = callbackObj -> {
        List<Message> messages = Message.toArrayList(callbackObj.getData());

        for (int i = 0; i < messages.size(); i++){
            Message message = messages.get(i);

            String responseId = message.getResponseId();
            // 是否是response 回调
            if (!TextUtils.isEmpty(responseId))
            {
                manageMessage.deserializeMessage(message);
            } else
            {
                // 监听javascript 调用
                String callbackId = message.getCallbackId();
                String handlerName = message.getHandlerName();
                // The reply takes the page's callbackId as its responseId so the page can match
                // it, or carries the handlerName if there is none. It goes through
                // dispatchMessage, so it waits in the queue if that has not been flushed.
                ICallBackFunction callBack = responseObj -> {
                    Message responseMsg = new Message();
                    // 说明是：监听 javascript 调用 在本地执行的结果回调消息
                    if (!TextUtils.isEmpty(callbackId))
                    {
                        responseMsg.setResponseId(callbackId);
                    } else
                    {
                        // 说明是：调用javascript 在本地执行的结果回调消息
                        responseMsg.setHandlerName(handlerName);
                    }
                    // 本地处理调用的结果 data
                    responseMsg.setData(responseObj.getData());
                    responseMsg.setCode(responseObj.getCode());
                    responseMsg.setMsg(responseObj.getMsg());

                    dispatchMessage(responseMsg);
                };

                manageMessage.handler(activity, this, message, callBack);
            }
        }

    };

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be called before the page can reach native code: it registers the interface and stores
     * the activity that handlers receive.
     */
    public void setWebcontext(Activity activity) {
        this.activity = activity;
        init(activity);
    }

    protected void init(Activity activity) {
        addJavascriptInterface(new ToonJSBridge(), "toonJSBridge");
    }

    /**
     * Flushes only once; a second call finds startupMsgs null and does nothing.
     */
    public void dispatchPreInsertedMessage() {
        if (startupMsgs != null)
        {
            // The queue is closed before it is sent, so each message goes to the page.
            List<Message> msgs = startupMsgs;
            startupMsgs = null;
            for (Message m : msgs){
                dispatchMessage(m);
            }
        }

    }

    /**
     * app ===> render
     */
    public void dispatch(String handlerName, int code, String msg, String data, ICallBackFunction callBack) {
        Message m = new Message();
        // Msg, code and data are set only together, so dispatch("x", 1, "err", "", null) sends
        // just the handler name.
        if (!TextUtils.isEmpty(data))
        {
            m.setMsg(msg);
            m.setCode(code);
            m.setData(data);
        }
        if (callBack != null)
        {
            // uniqueId is pre-incremented, so with uniqueId 4 and a thread CPU time of 120 ms the
            // id is "JAVA_CB_5_120".
            String callbackStr = String.format("JAVA_CB_%s",
                    ++uniqueId + ("_" + SystemClock.currentThreadTimeMillis()));
            manageMessage.getDispatchCallbacks().put(callbackStr, callBack);
            m.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName))
        {
            m.setHandlerName(handlerName);
        }

        dispatchMessage(m);
    }

    /**
     * render ===> app
     */
    public void handleJsMessageData(String url) {
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        // A matching callback runs once with code 0 and is then removed; an unknown function name
        // is ignored.
        ICallBackFunction f = manageMessage.getDispatchCallbacks().get(functionName);
        String data = BridgeUtil.getDataFromReturnUrl(url);

        if (f != null)
        {
            f.onCallBack(new CallbackObj(0, "msg-default-success", data));
            manageMessage.getDispatchCallbacks().remove(functionName);
        }

    }

    private void dispatchMessage(Message m) {

        if (startupMsgs != null)
        {
            // 还未初始化完成javascript
            startupMsgs.add(m);

        } else
        {
            String messageJson = m.toJson();

            // 对应有特殊字符，需要转义
            messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
            // A quote preceded by a non-backslash character is escaped. Single quotes are escaped
            // next because the JSON sits inside a single-quoted JS string.
            messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
            messageJson = messageJson.replace("'", "\\'");

            String javascriptCommand = String.format("javascript:AEJSBridge._handleMessageFromNative('%s');", messageJson);

            // loadUrl must run on the UI thread. JavascriptInterface calls arrive on another
            // thread, so replies built there are posted to the main thread.
            if (Thread.currentThread() == Looper.getMainLooper().getThread())
            {
                this.loadUrl(javascriptCommand);
            } else
            {
                TaskDispatcher.postMain(() -> this.loadUrl(javascriptCommand));
            }

        }
    }

    @Override
    public void loadUrl(String url) {

        // 判断 web 加载速度
        Log.e("PreLoadX5Service", System.currentTimeMillis() + "loadUrl" + url);

        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map additionalHttpHeaders) {

        Log.e("PreLoadX5Service", System.currentTimeMillis() + "loadUrl" + url);
        super.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * render ===> app
     */
    public void loadUrl(String jsUrl, ICallBackFunction returnCallback) {
        // An empty URL is skipped, and its callback is never stored.
        if (!TextUtils.isEmpty(jsUrl))
        {
            this.loadUrl(jsUrl);
            manageMessage.getDispatchCallbacks().put(BridgeUtil.parseFunctionName(jsUrl), returnCallback);
        }

    }

    public ManageMessage getManageMessage() {
        return manageMessage;
    }

    @Override public void destroy() {
        super.destroy();
        // Runs after the WebView is destroyed, so pending callbacks never fire.
        getManageMessage().getDispatchCallbacks().clear();
        getManageMessage().getRegisterHandlers().clear();
    }

    private class ToonJSBridge {

        @JavascriptInterface public void setJsCall(String url) {
            // The prefix is checked before decoding, so only URLs that carry it unencoded are
            // handled. The data is passed on with code 0.
            if (url.startsWith("yy://return/"))
            {
                try
                {
                    String decodedUrl = URLDecoder.decode(url, "UTF-8");
                    String data = BridgeUtil.getDataFromReturnUrl(decodedUrl);
                    iCallBackFunction.onCallBack(new CallbackObj(0, "msg-default-success", data));

                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
