/*
 * Turns activity results into GlobalEventBus posts that JS-bridge modules are waiting on, so that
 * their web callbacks receive answers. onActivityResult first splits on RESULT_CANCELED and posts
 * cancel or failure events for a few request codes. It then maps every other result, by request
 * code, to an event id, with String, JSONObject or JSONArray payloads. Image results are
 * compressed (NativeUtil for lists, LuBan for a single path) and base64-encoded on a background
 * task before event 103 is posted. Video results are read in the background and posted as event
 * 901 on the main thread. Request codes that are not listed are ignored.
 */
package com.syvero.toongine.nativeapi.router.resultmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvero.adapter.R;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tlog.TLog;
import com.syvero.tmstore.bean.PluginMapLocationBean;
import com.syvero.tmstore.logger.log.ToonLog;
import com.syvero.toon.common.utils.NativeUtil;
import com.syvero.toongine.common.utils.BitmapUtils;
import com.syvero.toongine.common.utils.camera.ImageUrlListBean;
import com.syvero.toongine.nativeapi.common.contract.ContactUtil;
import com.syvero.toongine.nativeapi.router.bean.CreateGroupOutput;
import com.syvero.toongine.nativeapi.router.business.MessageModuleRouter;
import com.syvero.toongine.utils.DateHelper;
import com.syvero.toongine.utils.FileHelper;
import com.syvero.toongine.utils.ToastUtils;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.toongine.utils.event.bean.Value;
import com.syvero.toongine.utils.luban.LuBan;
import com.syvero.tutils.TAppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToonResultManager {
    /**
     * Output directory name given to LuBan for single-image compression.
     */
    private static final String CACHE_DIR = "MwapLuBanCache";
    private static final String TAG = ToonResultManager.class.getSimpleName();

    /**
     * Any result code other than RESULT_CANCELED, including custom codes, goes to the switch, so
     * only cancellation is treated specially.
     */
    public static void onActivityResult(final Activity context, int requestCode, int resultCode, Intent data) {
        // Only request codes 2000, 10021, 2005, 2006, 2007 and 10005 answer a cancel. For other
        // codes no event is posted, so a waiting callback gets no answer.
        if (resultCode == Activity.RESULT_CANCELED) {//用户取消当前操作
            if (requestCode == 2000) {
                GlobalEventBus.post(new GlobalBean(102, new Value(-1, "msg-failure", "data-failure")));
            }
            if (requestCode == 10021) {
                // A cancelled location pick reports code 0 with "data-failure" on event 105, while
                // a cancelled scan (2000) reports -1.
                GlobalEventBus.post(new GlobalBean(105, new Value(0, "msg-success", "data-failure")));
            }
            if (requestCode == 2006 || requestCode == 2005 || requestCode == 2007 || requestCode == 10005) {
                // All four image request codes share event 103 and answer with {"result":"cancel"}
                // and code -1.
                JSONObject json = new JSONObject();
                try {
                    json.put("result", "cancel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                GlobalEventBus.post(new GlobalBean(103, new Value(-1, "", json.toString())));
            }
        } else {
            switch (requestCode) {
                //扫描二维码结果的回调
                case 1001: {
                    // The scan result is read without a null check on data and posted on event
                    // 102, the id shared with request codes 2000 and 10030.
                    String result = data.getStringExtra("TOONGINE_SCANCODE_RESULT");
                    GlobalEventBus.post(new GlobalBean(102, new Value(0,
                            "msg-success", result)));
                    break;
                }
                case 2000:
                    // Posts only when the "scanResult" extra exists; String.valueOf turns a
                    // non-String extra into text.
                    if (data != null && data.getExtras() != null && data.getExtras().get("scanResult") != null) {
                        String resStr = String.valueOf(data.getExtras().get("scanResult"));
                        GlobalEventBus.post(new GlobalBean(102, new Value(0,
                                "msg-success", resStr)));
                    }
                    break;
                case 2006:
                    //系统相机拍照后图片裁剪
                    handlePictureCrop(context, data);
                    break;
                case 10005://单图模式拍照
                    handleSelectSinglePictureCamera(data);
                    break;
                case 2005:
                case 2007:
                    // Both multi-select codes go through handleAlbumMultiSelected, which falls
                    // back to the single-camera bean when no "PHOTOS" list is present.
                    handleAlbumMultiSelected(data);
                    break;
                case 10019:
                    // CardModule reads a String: the chosen card's extras as JSON
                    GlobalEventBus.post(new GlobalBean(100, new Value(0,
                            "msg-success", extrasJson(data))));
                    break;
                // the chosen friend, the trends detail page and the reader answer their own
                // listeners (ContactModule.openFriends, TrendsModule.openDetail on 102, FrameModule)
                case 10020:
                case 10030:
                case 21000:
                    // Request code 10030 is remapped to event 102, matching
                    // TrendsModule.openDetail, while 10020 and 21000 use the request code itself
                    // as the event id. For example, requestCode 10020 posts event 10020 with the
                    // extras as JSON text.
                    GlobalEventBus.post(new GlobalBean(requestCode == 10030 ? 102 : requestCode,
                            new Value(0, "msg-success", extrasJson(data))));
                    break;
                case 10021:
                    // The location fields go into a JSONObject posted as the data of event 105 (an
                    // object, not a String); if the extra is missing, nothing is posted.
                    if (data.getExtras().get("mapLocationBean") != null) {
                        PluginMapLocationBean bean = (PluginMapLocationBean) data.getExtras().get("mapLocationBean");
                        JSONObject o = new JSONObject();
                        if (null != bean) {
                            try {
                                o.put("latitude", bean.getLatitude());
                                o.put("longitude", bean.getLongitude());
                                o.put("city", bean.getCity());
                                o.put("address", bean.getLocation());
                                o.put("name", bean.getContent());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        GlobalEventBus.post(new GlobalBean(105,
                                new Value(0, "msg-success", o)));
                    }
                    break;
                case 10024:
                    // The "feedId" string extra only gates the branch; the posted values come from
                    // the serializable CreateGroupOutput under "create_group_result_for_h5", and
                    // event 800 carries its feedId and statusCode.
                    if (data != null && data.getStringExtra("feedId") != null) {
                        CreateGroupOutput bean = (CreateGroupOutput) data.getExtras().getSerializable("create_group_result_for_h5");
                        if (bean != null) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("feedId", bean.getFeedId());
                                object.put("statusCode", bean.getStatusCode());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            GlobalEventBus.post(new GlobalBean(800,
                                    new Value(0, "msg-success", object)));
                        }
                    }
                    break;
                case 10026:
                    // Same gate and bean as 10024, but only the status code is posted, as
                    // "result", on event 801.
                    if (data != null && data.getStringExtra("feedId") != null) {
                        CreateGroupOutput bean = (CreateGroupOutput) data.getExtras().getSerializable("create_group_result_for_h5");
                        if (bean != null) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("result", bean.getStatusCode());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            GlobalEventBus.post(new GlobalBean(801,
                                    new Value(0, "msg-success", object)));
                        }
                    }
                    break;
                case 10028:
                    if (data != null) {
                        // Both "talker" and "myFeedId" must be non-empty; otherwise the pair is
                        // logged and nothing is posted.
                        String groupId = data.getExtras().getString("talker");
                        String feedId = data.getExtras().getString("myFeedId");
                        //点击单个联系人跳转到私聊界面
                        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(feedId)) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("result", groupId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A JSON failure leaves the switch, skipping both the event post
                                // and the chat launch.
                                break;
                            }
                            GlobalEventBus.post(new GlobalBean(106,
                                    new Value(0, "msg-success", object)));
                            MessageModuleRouter messageModuleRouter = new MessageModuleRouter();
                            // The chat screen opens only after event 106 has been posted with the
                            // group id.
                            messageModuleRouter.openChatActivity(context, groupId, feedId, 53);
                        } else {
                            TLog.logE(TAG, "groupId:%s feedId:%s", groupId, feedId);
                        }
                    }
                    break;
                case 10031:
                    if (data != null) {
                        // An empty or missing "result" is logged and nothing is posted, so the
                        // editor callback stays unanswered.
                        String result = data.getExtras().getString("result");
                        if (TextUtils.isEmpty(result)) {
                            TLog.logE(TAG, "result  is null");
                            break;
                        }
                        JSONObject object = new JSONObject();
                        try {
                            object.put("result", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The raw result String is posted rather than the JSONObject built above,
                        // which matches the String cast in TrendsModule.openEditor.
                        GlobalEventBus.post(new GlobalBean(500,
                                new Value(0, "msg-success", result)));
                    }
                    break;
                case 10032://选人获取平台用户手机号
                    if (data != null) {
                        ContactUtil contactUtil = new ContactUtil(context);
                        // Reads the _ID of the first row of the picked contact; ContactUtil then
                        // builds the contact info from that id.
                        Cursor cursor = TAppManager.getContext().getContentResolver().query(data.getData(), null, null, null, null);
                        cursor.moveToFirst();
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        String contactResult = null;
                        try {
                            // If getContactInfo throws JSONException, contactResult stays null and
                            // event 1300 is still posted, with null data.
                            contactResult = contactUtil.getContactInfo(contactId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The cursor is closed in finally, so it is released whether or not
                            // the lookup threw.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        GlobalEventBus.post(new GlobalBean(1300,
                                new Value(0, "msg-success", contactResult)));
                    }
                    break;
                case 10040:
                    if (data != null) {
                        Uri uri = data.getData();
                        // Video handling runs off the main thread in returnVideoData; a null Uri
                        // is checked there.
                        returnVideoData(uri, context);
                    }
                    break;
                case 25000:
                    // Event 20001 carries the "muwallet_pay_result" string, posted only when
                    // extras exist.
                    if (data != null && data.getExtras() != null) {
                        GlobalEventBus.post(new GlobalBean(20001,
                                new Value(0, "msg-success",
                                        data.getStringExtra("muwallet_pay_result"))));
                    }
                    break;
                case 25003:
                    // Without data or extras, the host activity is finished instead of posting
                    // event 20000.
                    if (data != null && data.getExtras() != null) {
                        GlobalEventBus.post(new GlobalBean(20000,
                                new Value(0, "msg-success", data.getStringExtra("result"))));
                    } else {
                        context.finish();
                    }
                    break;
                case 26000:
                    // The chosen file result string is posted as event 30000; data is read without
                    // a null check.
                    String results = data.getStringExtra("CHOOSE_FILE_RESULT");
                    GlobalEventBus.post(new GlobalBean(30000,
                            new Value(0, "msg-success", results)));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads a picked video on a TaskDispatcher background task and builds JSON with a base64 JPEG
     * thumbnail (quality 50), a formatted duration and the file path. It posts event 901 on the
     * main thread. A null Uri or unresolved path returns without any event.
     */
    private static void returnVideoData(final Uri uri, final Activity context) {
        TaskDispatcher.exec(new Runnable() {
            @Override
            public void run() {
                if (uri == null) {
                    TLog.logE(TAG, "uri is null");
                    return;
                }
                String path = FileHelper.getFileAbsolutePath(context, uri);
                if (TextUtils.isEmpty(path))
                    return;
                //获取视频缩略图
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(path);
                    // getFrameAtTime with no arguments returns a representative frame, which
                    // becomes the thumbnail.
                    Bitmap bitmap = mmr.getFrameAtTime();
                    String base64 = FileHelper.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 50);
                    String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    JSONObject json = new JSONObject();
                    json.put("base64", base64);
                    // The duration metadata is a millisecond string; if it is missing, parseInt
                    // throws, and the catch below shows the damaged-file toast.
                    json.put("videoDuration", DateHelper.showTime(Integer.parseInt(duration)));
                    json.put("videoPath", path);
                    String result = json.toString();
                    TaskDispatcher.postMain(() -> GlobalEventBus.post(new GlobalBean(901,
                            new Value(0, "msg-success", result))));
                } catch (final Exception e) {
                    // Any failure reading the video shows a toast on the main thread instead of
                    // posting an event.
                    TaskDispatcher.postMain(() -> ToastUtils.makeText(context, context.getString(R.string.toongine_file_damaged), Toast.LENGTH_LONG).show());
                } finally {
                    try {
                        // release can itself throw, so it gets its own try, and that error is only
                        // logged.
                        mmr.release();
                    } catch (Exception e) {
                        TLog.logE(TAG, "release: %s", e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Copies every extra into a JSON object, converting each value with JSONObject.wrap. For
     * example, extras {name:"a", count:2} give {"name":"a","count":2}. A key whose value wrap
     * turns into null is dropped, because put with null removes the mapping. Null data or no
     * extras gives "{}".
     */
    private static String extrasJson(Intent data) {
        JSONObject json = new JSONObject();
        if (data != null && data.getExtras() != null) {
            for (String key : data.getExtras().keySet()) {
                try {
                    json.put(key, JSONObject.wrap(data.getExtras().get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json.toString();
    }

    //保存系统相机拍照后图片
    private static void handlePictureCrop(Context context, Intent data) {
        if (data != null) {//尝试从data 中取content://数据
            Uri uri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            String res = null;
            if (uri != null) {
                // Resolves the content Uri to a file path through the DATA column. If there is no
                // row, res stays null and asyncSendImgData is still called with null.
                Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        res = cursor.getString(column_index);
                    }
                    cursor.close();
                    try {
                        // The same path is passed as both the compressed and the original path,
                        // because this branch does not compress. A null Uri or cursor posts
                        // nothing.
                        asyncSendImgData(res, res);
                    } catch (Exception e) {
                        TLog.logE(TAG, e.getMessage());
                    }
                }
            }
        }
    }

    //拍照和相册选择图片回调集合
    private static void handleAlbumMultiSelected(Intent data) {
        if (data != null) {
            // A "PHOTOS" list goes to batch compression; an empty list passes compressFile's size
            // check, so no event is posted.
            ArrayList<String> urlList = data.getStringArrayListExtra("PHOTOS");
            if (urlList != null) {
                compressFile(urlList, null);
                return;
            } else {
                // Without a list, the single-image bean is tried, and event 103 failure is posted
                // only when that path does not start compression.
                if (handleSelectSinglePictureCamera(data)) return;
                GlobalEventBus.post(new GlobalBean(103, new Value(-1, "msg-failure", "data-failure")));
            }
        } else {
            try {
                // Null data also answers event 103 with failure, so the image callback is not left
                // waiting.
                GlobalEventBus.post(new GlobalBean(103, new Value(-1, "msg-failure", "data-failure")));
            } catch (Exception e) {
                TLog.logE(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Builds a one-element JSON array from the base64 result on a background task and posts event
     * 103 from that thread, unlike returnVideoData, which posts on the main thread.
     */
    private static void asyncSendImgData(final String path, final String originalPath) {
        TaskDispatcher.exec(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = BitmapUtils.getBase64FromPath(path, originalPath);
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(jsonObject);
                GlobalEventBus.post(new GlobalBean(103, new Value(0,
                        "msg-success", jsonArray)));
            }
        });
    }

    /**
     * Returns true only when compression of the camera image has started; callers treat false as a
     * reason to post failure.
     */
    private static boolean handleSelectSinglePictureCamera(Intent data) {
        boolean compressing = false;
        String originalPath;
        if (data != null && data.getExtras() != null) {
            ImageUrlListBean imageUrlListBean = (ImageUrlListBean) data.getExtras().get("imageUrlListBean");
            if (imageUrlListBean != null && imageUrlListBean.getImageUrlBeans() != null) {
                // Only the first image's local URL is used, even if the bean holds several.
                originalPath = imageUrlListBean.getImageUrlBeans().get(0).getLocationUrl();
            } else {
                originalPath = null;
            }
            if (TextUtils.isEmpty(originalPath)) {
                TLog.logE(TAG, "相机返回图片路径为空！");
                return compressing;
            }
            compressing = true;
            compressFile(null, originalPath);
        } else {
            TLog.logE(ToonResultManager.class.getName(), "相机没有返回！");
        }
        return compressing;
    }

    /**
     * Compresses a list of paths, a single path, or both if both are given; callers pass exactly
     * one. Both routes end in event 103 with a JSONArray.
     */
    private static void compressFile(List<String> filePaths, final String filePath) {
        if (filePaths != null && filePaths.size() > 0) {
            // All compressed entries are gathered into one array posted once. Entries whose base64
            // conversion returns null are skipped, so the array can be shorter than the input
            // list.
            NativeUtil.compressPaths(filePaths, new NativeUtil.OnCompressListListener() {
                @Override
                public void compressed(List<NativeUtil.CompressEntity> list) {
                    JSONArray jsonArrays = new JSONArray();
                    for (NativeUtil.CompressEntity entity : list) {
                        JSONObject json = BitmapUtils.getBase64FromPath(entity.getCompressedPath(), entity.originalPath);
                        if (json != null) {
                            jsonArrays.put(json);
                        }
                    }
                    GlobalEventBus.post(new GlobalBean(103, new Value(0,
                            "msg-success", jsonArrays)));
                }
            });
        }
        if (!TextUtils.isEmpty(filePath)) {
            // LuBan writes the compressed file into CACHE_DIR; on success, both the compressed and
            // the original path are sent on.
            LuBan.compressByPath(filePath, CACHE_DIR).putGear(4).compressSingle(new LuBan.OnCompressListener() {
                @Override
                public void onStart() {
                    ToonLog.log_i(TAG, "single start compress file");
                }

                @Override
                public void onSuccess(File file) {
                    asyncSendImgData(file.getAbsolutePath(), filePath);
                }

                @Override
                public void onError(Throwable e) {
                    // A compression error is only logged, so no event 103 is posted for this
                    // image.
                    ToonLog.log_i(TAG, "single compress file error:" + e.getLocalizedMessage());
                }
            });
        }
    }

}
