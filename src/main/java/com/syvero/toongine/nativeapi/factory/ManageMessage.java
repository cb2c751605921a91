package com.syvero.toongine.nativeapi.factory;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.Message;
import com.syvero.toongine.nativeapi.modle.CardModule;
import com.syvero.toongine.nativeapi.modle.ChatModule;
import com.syvero.toongine.nativeapi.modle.ContactModule;
import com.syvero.toongine.nativeapi.modle.FileModule;
import com.syvero.toongine.nativeapi.modle.FrameModule;
import com.syvero.toongine.nativeapi.modle.GroupChatModule;
import com.syvero.toongine.nativeapi.modle.GroupModule;
import com.syvero.toongine.nativeapi.modle.LocationModule;
import com.syvero.toongine.nativeapi.modle.TrendsModule;
import com.syvero.toongine.nativeapi.modle.UserModule;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the page's calls on the native modules and hands the page's answers to the callbacks of
 * native calls. A call's handlerName is "module.method": the @JSMoudle name of a module class and
 * the @JSMethod alias of one of its methods. Each page keeps one instance of each module it uses.
 */
public class ManageMessage {
    private static final String TAG = ManageMessage.class.getSimpleName();
    /** The module classes, by hand: no registry is generated from the annotations. */
    private static final Class<?>[] MODULES = {CardModule.class, ChatModule.class, ContactModule.class,
            FileModule.class, FrameModule.class, GroupChatModule.class, GroupModule.class, LocationModule.class,
            TrendsModule.class, UserModule.class};
    private static final Map<String, Class<?>> MODULE_CLASSES = new HashMap<>();

    static {
        for (Class<?> moduleClass : MODULES) {
            MODULE_CLASSES.put(moduleClass.getAnnotation(JSMoudle.class).name(), moduleClass);
        }
    }

    private final Map<String, ICallBackFunction> dispatchCallbacks = new HashMap<>();
    private final Map<String, TNModule> registerHandlers = new HashMap<>();

    public Map<String, ICallBackFunction> getDispatchCallbacks() {
        return dispatchCallbacks;
    }

    public Map<String, TNModule> getRegisterHandlers() {
        return registerHandlers;
    }

    /**
     * The page answers a call that native code made.
     */
    public void deserializeMessage(Message message) {
        ICallBackFunction callBack = dispatchCallbacks.remove(message.getResponseId());
        if (callBack != null) {
            callBack.onCallBack(new CallbackObj(message.getCode(), message.getMsg(), message.getData()));
        }
    }

    /**
     * The page calls a module method; an unknown module or method answers the failure.
     */
    public void handler(Activity activity, BridgeWebView webView, Message message, ICallBackFunction callBack) {
        String handlerName = message.getHandlerName();
        int dot = handlerName == null ? -1 : handlerName.lastIndexOf('.');
        try {
            if (dot > 0) {
                String moduleName = handlerName.substring(0, dot);
                Class<?> moduleClass = MODULE_CLASSES.get(moduleName);
                Method method = moduleClass == null ? null : findMethod(moduleClass, handlerName.substring(dot + 1));
                if (method != null) {
                    TNModule module = registerHandlers.get(moduleName);
                    if (module == null) {
                        module = (TNModule) moduleClass.newInstance();
                        registerHandlers.put(moduleName, module);
                    }
                    method.invoke(module, activity, message.getData(), webView, callBack);
                    return;
                }
            }
            Log.e(TAG, "no module method for " + handlerName);
        } catch (Exception e) {
            Log.e(TAG, "call " + handlerName + " failed", e);
        }
        callBack.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
    }

    private static Method findMethod(Class<?> moduleClass, String alias) {
        for (Method method : moduleClass.getMethods()) {
            JSMethod jsMethod = method.getAnnotation(JSMethod.class);
            if (jsMethod != null && TextUtils.equals(jsMethod.alias(), alias)) {
                return method;
            }
        }
        return null;
    }
}
