package com.syvero.toongine.adapter.toonprotocol;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.syvero.adapter.R;
import com.syvero.toongine.adapter.toonprotocol.bean.JumpHelper;
import com.syvero.toongine.adapter.toonprotocol.bean.Module;
import com.syvero.toongine.adapter.toonprotocol.bean.Module.Path;
import com.syvero.toongine.adapter.toonprotocol.bean.Module.Path.Params;
import com.syvero.toongine.adapter.toonprotocol.bean.UriParams;
import com.syvero.toongine.common.utils.RouterCachePool;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

import rx.subscriptions.CompositeSubscription;

public class RouterToongine {

    private static RouterToongine sEngine;
    private static CompositeSubscription mSubscription;

    /**
     * Maps a lowercased module name to its module. It is shared by every instance and filled only
     * by parseProtocolXml, and a later module with the same name replaces an earlier one.
     */
    private static Map<String, Module> moduleHashMap = new HashMap<>();

    /**
     * flagId of the last URI seen by open, also put into RouterCachePool when non-empty.
     */
    private String flagId;

    private static final String TAG = RouterToongine.class.getSimpleName();
    //个人卡卡号
    private static final int CARD_NUM = 1;
    //群组卡卡号
    private static final int GROUP_NUM = 2;
    //协议参数是否需要转换标记
    private boolean transformData;

    /**
     * path是否开放参数的属性名
     */
    private static final String ISOPEN_PARAMS_PATH_FLAG = "isOpenParamsFlag";

    //解析xml
    private static void parseProtocolXml(Context context) {
        // Walks the asset with a pull parser and keeps the module and path being built across
        // events. A module element starts a Module, each path element is added to the current
        // module, each params element is added to the current path, and the module enters
        // moduleHashMap only at its end tag.
        Module module = null;
        Module.Path path = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("toon_toongine_protocol.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "utf-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                String localName = parser.getName();
                switch (type) {
                    case XmlPullParser.START_TAG:

                        // The same name attribute serves both module and path elements.
                        String moduleName = parser.getAttributeValue(null, "name");
                        if ("module".equals(localName)&& !TextUtils.isEmpty(moduleName)) {
                            module = new Module(moduleName.toLowerCase(Locale.US));
                        }

                        String pathName = parser.getAttributeValue(null, "name");
                        String scheme = parser.getAttributeValue(null, "scheme");
                        String host = parser.getAttributeValue(null, "host");
                        String routerPath = parser.getAttributeValue(null, "routerPath");

                        if ("path".equals(localName)) {
                            // Scheme, host and router path are lowercased too, so a mixed-case
                            // router path in the asset reaches AndroidRouter in lower case. A path
                            // element missing any of these attributes throws, which ends the
                            // parse.
                            path = module.new Path(pathName.toLowerCase(Locale.US), scheme.toLowerCase(Locale.US),
                                    host.toLowerCase(Locale.US), routerPath.toLowerCase(Locale.US));
                            String isFinish = parser.getAttributeValue(null, "isFinish");
                            if(isFinish != null){
                                path.setCanFinish(Boolean.parseBoolean(isFinish));
                            }
                            String openParamsFlag = parser.getAttributeValue(null, ISOPEN_PARAMS_PATH_FLAG);
                            if(!TextUtils.isEmpty(openParamsFlag)){
                                path.setOpenParamsFlag(Boolean.parseBoolean(openParamsFlag));
                            }
                            module.addPath(path);
                        }

                        if ("params".equals(localName)) {
                            String paramsName = parser.getAttributeValue(null, "name");
                            // Stays -2 when no cardType is given; a cardType that is not an
                            // integer throws and ends the parse.
                            int cardNum = -2;
                            if (parser.getAttributeValue(null, "cardType") != null) {
                                cardNum = Integer.parseInt(parser.getAttributeValue(null, "cardType"));
                            }
                            String paramsValue = null;
                            if(parser.getAttributeValue(null, "value") != null){
                                paramsValue = parser.getAttributeValue(null, "value");
                            }
                            String realName = null;
                            if(parser.getAttributeValue(null, "realName") != null){
                                realName = parser.getAttributeValue(null, "realName");
                            }
                            boolean isRequare = false;
                            if(parser.getAttributeValue(null, "isRequare") != null){
                                isRequare = Boolean.parseBoolean(parser.getAttributeValue(null, "isRequare"));
                            }
                            // Params attach to the most recently read path element.
                            path.putParams(Objects.requireNonNull(path).new Params(paramsName,realName,cardNum,paramsValue, isRequare));
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if ("module".equals(localName)) {
                            moduleHashMap.put(module.getModuleName(), module);
                        }
                        break;
                    default:
                        break;
                }
                type = parser.next();
            }
        } catch (Exception e) {
            // Any exception stops the parse. Modules whose end tag was already reached stay in the
            // map; the one in progress is dropped.
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private int requestCount = 0;

    /**
     * Creates the engine without a subscription and without reading the asset, so
     * getInstance(Context) must run before any table lookup.
     */
    public static RouterToongine getInstance() {
        if (sEngine == null) {
            sEngine = new RouterToongine();
        }
        return sEngine;
    }

    /**
     * 提供上下文去解析XML
     * @param context
     */
    public static RouterToongine getInstance(Context context) {
        if (sEngine == null) {
            sEngine = new RouterToongine();
            mSubscription = new CompositeSubscription();
        }
        // The table is read here even when getInstance() made the engine first.
        if (moduleHashMap.isEmpty()) {
            // A missing asset, or a parse that stores nothing, leaves the map empty, so the next
            // call reads the asset again.
            parseProtocolXml(context);
        }
        return sEngine;
    }

    public int openUri(Activity act, String url, boolean isOpen) {
        int isPermissionValid = -1;
        if (TextUtils.isEmpty(url)) {
            Log.d(TAG, "url is empty!");
        } else {
            Uri uri = Uri.parse(url);
            Log.d(TAG, "url:" + url);
            // URLs that JumpHelper treats as specific are never looked up in the table. With
            // isOpen false they pass with 1; with isOpen true they are handed to jumpToongine and
            // the result stays -1.
            if (JumpHelper.isSpecificToon(url)) {
                if (isOpen) {
                    JumpHelper.jumpToongine(act, url);
                } else {
                    isPermissionValid = 1;
                }
            } else if (uri != null) {
                isPermissionValid = open(act, uri, isOpen);
            }
        }

        //1,验证通过,-1,验证失败
        return isPermissionValid;
    }

    /**
     *
     * @param act activity
     * @param uri  toon协议的url
     * @param isOpen  执行业务开关
     * @return 权限结果
     */
    public int open(Activity act, Uri uri, boolean isOpen) {
        // Starts at 1 and drops to -1 only on a failed check, so a successful open with isOpen
        // true also returns 1.
        int isPermissionValid = 1;
        // The scheme must be exactly toon, so TOON fails here even though host and path are
        // lowercased below.
        if ((uri.getScheme() == null) || (!uri.getScheme().equals("toon"))) {
            isPermissionValid = -1;
            Log.d(TAG, act.getResources().getString(R.string.toongine_error_scheme));
        } else {
            UriParams uriParams = new UriParams(uri);

            // The flagId is cached before the host and path checks, so it is stored even when the
            // URI is then rejected.
            flagId = uriParams.getString("flagId");
            if(!TextUtils.isEmpty(flagId)) {
                RouterCachePool.putFlagId(flagId);
            }

            String host = uri.getHost() == null ? null : uri.getHost().toLowerCase(Locale.US);
            String path;

            if(TextUtils.isEmpty(host)){
                isPermissionValid = -1;
                Log.d(TAG, act.getResources().getString(R.string.toongine_no_host_info));
            } else {
                path = uri.getPath().toLowerCase(Locale.US);
                path = TextUtils.equals(path, "/default") ? "" : path;

                if(moduleHashMap.get(host) == null){
                    isPermissionValid = -1;
                    Log.d(TAG, act.getResources().getString(R.string.toongine_no_find_module));
                } else{
                    Path realPath = findPath(moduleHashMap.get(host).getPathHashMap(), path, uriParams.params);
                    if(realPath == null){
                        isPermissionValid = -1;
                        Log.d(TAG, act.getResources().getString(R.string.toongine_no_find_path));
                    } else {
                        if (isOpen) {
                            callMethod(act, realPath, uriParams);
                        }
                    }
                }
            }
        }
        return isPermissionValid;
    }

    /**
     * 按模块名和路径直接打开
     * @param act
     * @param module
     * @param path
     * @param params
     */
    public void openWithParams(Activity act, String module, String path, HashMap<String, Object> params){
        UriParams uriParams = new UriParams(params);

        // Module and path are used as given, not lowercased, so they match only in the lower case
        // the table stores. Failures are only logged.
        if(moduleHashMap.get(module) == null){
            Log.d(TAG, act.getResources().getString(R.string.toongine_no_find_module));
        } else{
            Path realPath = findPath(moduleHashMap.get(module).getPathHashMap(), path, uriParams.params);

            if(realPath == null){
                Log.d(TAG, act.getResources().getString(R.string.toongine_no_find_path));
            } else {
                callMethod(act, realPath, uriParams);
            }
        }
    }

    /**
     * 寻找MWap真正用的xml对应的参数
     * @param act
     * @param realPath
     * @param uriParams
     */
    private void callMethod(Activity act, Path realPath, UriParams uriParams) {
        Set<Map.Entry<String, Params>> entryset = realPath.getParamsHashMap().entrySet();

        // While transformData is false, its default, the call goes on to callRouter; while it is
        // true, callMethod does nothing.
        if (!transformData) {
            callRouter(act, entryset, uriParams, realPath);
        }
    }

    /**
     * 执行调用转发
     * @param act activity
     * @param entryset xml参数
     * @param uriParams uri参数
     * @param realPath xml地址
     */
    private void callRouter(Activity act,
                            Set<Map.Entry<String,Params>> entryset,
                            UriParams uriParams, final Path realPath) {
        //前半段
        for (Map.Entry<String, Params> entry : entryset) {
            //兼容增加字段
            if (!TextUtils.isEmpty(String.valueOf(entry.getValue().getValue()))) {
                // A declared value fills in a URI param that is missing or holds the text null.
                // Because String.valueOf(null) is "null", a declared param without a value
                // attribute also passes the outer check and then stores null under its name.
                if (TextUtils.isEmpty(String.valueOf(uriParams.params.get(entry.getValue().getParamsName())))
                        || TextUtils.equals(String.valueOf(uriParams.params.get(entry.getValue().getParamsName())), "null")) {
                    uriParams.params.put(entry.getValue().getParamsName(), entry.getValue().getValue());
                }
            }

            //兼容参数命名
            if (!TextUtils.isEmpty(entry.getValue().getRealName())) {
                // A declared realName moves a present value to that key, and defaults are moved
                // too. With paramsName uid and realName userId, ?uid=5 becomes {userId=5}; a param
                // n with value 3 and realName count turns a missing n into count=3.
                if (!TextUtils.isEmpty(String.valueOf(uriParams.params.get(entry.getValue().getParamsName())))
                        && !String.valueOf(uriParams.params.get(entry.getValue().getParamsName())).equals("null")) {
                    uriParams.params.put(entry.getValue().getRealName(), uriParams.params.get(entry.getValue().getParamsName()));
                    uriParams.params.remove(entry.getValue().getParamsName());
                }
            }
        }
        //后半段
        final String scheme = realPath.getScheme();
        final String host = realPath.getHost();
        final String routerPath = realPath.getRouterPath();
        // The activity is added under both activity and context after the rewrite, so the target
        // router method can take either name.
        uriParams.params.put("activity",act);
        uriParams.params.put("context", act);

        // Failures from AndroidRouter are only logged with the path's scheme, host and router
        // path; the caller is not told.
        AndroidRouter.open(scheme, host, routerPath, uriParams.params)
                .call(new Reject() {
                    @Override
                    public void call(Exception e) {
                        Log.d("mwap", "error：scheme==" + scheme + "==host==" + host + "==path==" + routerPath);
                    }
                });
    }

    /**
     * 寻找最合适的跳转地址
     *
     * @param pathMap   xml
     * @param path      uri
     * @param urlParamMap uri参数
     */
    private Path findPath(List<Path> pathMap, String path, Map<String, Object> urlParamMap) {
        // Among entries with the URI path's name whose declared params cover every URI param name,
        // picks the one declaring the fewest; ties keep the earliest. If A declares {id,name} and
        // B declares {id}, ?id=1 picks B, while ?id=1&x=2 matches neither and falls back to the
        // open-params search.
        int size =  pathMap.size();
        int fewestParams = 0;
        Path realPath = null;
        for(int i = 0; i < size; i++){
            if (pathMap.get(i).getPathName().equals(path)&& isInclude(pathMap.get(i).getParamsHashMap(), urlParamMap)){
                if(realPath == null){
                    fewestParams = pathMap.get(i).getParamsHashMap().size();
                    realPath = pathMap.get(i);
                }else if(pathMap.get(i).getParamsHashMap().size() < fewestParams){
                    fewestParams =  pathMap.get(i).getParamsHashMap().size();
                    realPath = pathMap.get(i);
                }
            }
        }

        if(null == realPath){
            realPath = findPath(pathMap, path);
        }

        return realPath;
    }

    /**
     * 获取开放url
     */
    private Path findPath(List<Path> pathMap, String path) {
        // Returns the first entry with the given name whose open-params flag is set, ignoring the
        // URI's params, or null if there is none.
        int size =  pathMap.size();
        Path realPath = null;
        for(int i = 0; i < size; i++){
            realPath = pathMap.get(i);
            if (realPath.isOpenParamsFlag() && realPath.getPathName().equals(path)){
                break;
            } else {
                realPath = null;
            }
        }
        return realPath;
    }

    /**
     * 判断参数是否存在
     * @param xmlParamMap xml参数表
     * @param urlParamMap uri参数表
     * @return true => 对应参数找到，false => 不对应参数找到
     */
    private static boolean isInclude(HashMap<String, Path.Params> xmlParamMap, Map<String, Object> urlParamMap) {
        // True when every URI param name is declared. Declared params that the URI lacks do not
        // matter, and an empty URI map matches any path.
        boolean isInclude = true;
        Set<Map.Entry<String, Object>> urlMap = urlParamMap.entrySet();
        for (Map.Entry<String, Object> entry : urlMap) {
            if(!xmlParamMap.containsKey(entry.getKey())){
                isInclude = false;
                break;
            }
        }
        return isInclude;
    }

    /**
     * 非通用边界协议转换
     * @param url 传进来的加了toon的跳转url"toon://chat/"
     */
    public void openRouter(String url, Activity act) {
        Uri uri = Uri.parse(url);
        Log.d(TAG, "url:" + url);
        UriParams params = new UriParams(uri);
        String host = uri.getHost();
        String uriPath = uri.getPath();
        params.params.put("activity",act);
        params.params.put("context", act);

        // Router failures are only logged with the exception message.
        AndroidRouter.open("toon", host, uriPath, params.params).call(new Reject() {
            @Override
            public void call(Exception e) {
                Log.d(TAG, String.valueOf(e.getMessage()));

            }
        });
    }
}
