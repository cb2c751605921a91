/*
 * Exposes file operations to JavaScript running in a bridged web view. It can report a downloaded
 * file's type and size, delete it, list the download directory, open a document in an external
 * app, and unzip a local or downloaded archive. Each bridge method first calls prepareCheck and
 * stops if it returns true, then returns silently when no callback is supplied. Storage work
 * either runs at once or waits for the permission-grant callback. Names from JavaScript are
 * resolved against a per-app download directory, built from FileHelper.getFileDir(), the hosting
 * WVProvider's app id (or "00000" when it has none) and "download". A name is rejected through
 * isInsideDir when its canonical path leaves that directory. Replies go back as a CallbackObj with
 * code 0 for success or -1 for failure.
 */
package com.syvero.toongine.nativeapi.modle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.WVProvider;
import com.syvero.toongine.common.OpenPhxAppInfo;
import com.syvero.tutils.permissions.PermissionsMgr;
import com.syvero.toongine.common.utils.permissions.PermissionsResultAction;
import com.syvero.toongine.nativeapi.common.down.DownloadListener;
import com.syvero.toongine.nativeapi.common.down.DownloadManager;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.utils.ApiUtils;
import com.syvero.toongine.utils.FileHelper;
import com.syvero.toongine.utils.Zip4jUtil;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@JSMoudle(name = "file")
public class FileModule extends TNModule {
    private static final String TAG = FileModule.class.getSimpleName();

    /**
     * Action keys handed to prepareCheck, one per bridge method.
     */
    private static final String ACTION_FILE_GETFILEINFO = "action_file_getFileInfo";
    private static final String ACTION_FILE_GETFILELIST = "action_file_getFileList";
    private static final String ACTION_FILE_OPENDOCMENT = "action_file_openDocument";
    private static final String ACTION_FILE_DELETEFILE = "action_file_deleteFile";
    /**
     * Keys read from the map that ApiUtils.genParamsMap builds from the JavaScript data.
     * "filename" is a name relative to the per-app download directory, while "filePath" is used by
     * openDocument and decompressFile.
     */
    private static final String PARAM_FILE_NAME = "filename";
    private static final String PARAM_FILE_PATH = "filePath";
    private static final String PARAM_PATH_TYPE = "pathType";
    private static final String PARAM_FILE_TYPE = "fileType";
    private static final String DSCAPIURL = "http://dcsapi.com?k=YOUR_DCS_API_KEY&url=";
    private static final String TEXT_TYPE = "text/plain";

    /**
     * Values of the "pathType" parameter that select the branch openDocument takes.
     */
    private static final int FILE_FROM_NAME = 0;
    private static final int FILE_FROM_PATH = 1;
    private static final int FILE_FROM_NET = 2;

    /**
     * Both storage permissions must be held before getFileInfo, deleteFile or getFileList touches
     * the file system.
     */
    private String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    /**
     * Bridge entry for reading one downloaded file's type and size. The actual work is done by
     * getFile, either now or after the user grants storage permissions.
     */
    @JSMethod(alias = "getFileInfo")
    public void getFileInfo(final Activity activity, final String dataFromJS, BridgeWebView webView, final ICallBackFunction function) {
        // prepareCheck runs before the callback null check, so a failed check never produces a
        // reply.
        if (prepareCheck(activity, ACTION_FILE_GETFILEINFO)) {
            return;
        }

        if (function == null) {
            return;
        }

        // When any permission is missing, the work is deferred to the user's answer. A denial
        // replies with a -1 failure whose data is "data-default-failure".
        if (!PermissionsMgr.getInstance().hasAllPermissions(activity, permission)) {
            PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(activity, permission, new PermissionsResultAction() {
                @Override
                public void onGranted(List<String> permissions) {
                    getFile(activity, dataFromJS, function);
                }

                @Override
                public void onDenied(List<String> permissions) {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            });
        } else {
            getFile(activity, dataFromJS, function);
        }

    }

    /**
     * Resolves the "filename" parameter under the per-app download directory and replies with JSON
     * holding "type" and "size". For example, app id "abc" and filename "a.pdf" give
     * <fileDir>/abc/download/a.pdf. If the activity is not a WVProvider, no reply is sent.
     */
    private void getFile(Activity activity, String dataFromJS, ICallBackFunction function) {
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, dataFromJS);
        String filePath = (String) enterParams.get(PARAM_FILE_NAME);
        JSONObject json = new JSONObject();
        if (activity != null && activity instanceof WVProvider) {
            OpenPhxAppInfo openAppInfo = ((WVProvider) activity).getOpenAppInfo();
            String downloadDir = FileHelper.getFileDir() + File.separator
                    + (openAppInfo == null ? "00000" : openAppInfo.getAppId()) + File.separator + "download";
            // getrelativePathFile may return null, which the next check treats as not found.
            File file = FileHelper.getrelativePathFile(downloadDir + File.separator + filePath);
            // A missing file, or a name such as "../x" whose canonical path leaves the download
            // directory, fails with data "-1".
            if (file == null || !file.exists() || !isInsideDir(new File(downloadDir), file)) {
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "-1"));
                return;
            }
            FileInputStream fi = null;
            try {
                fi = new FileInputStream(file);
                // The size comes from the channel's size in bytes, not from a read of the content.
                FileChannel fc = fi.getChannel();
                json.put("type", FileHelper.getFileType(file));
                json.put("size", fc.size());
                function.onCallBack(new CallbackObj(0, "msg-default-success", json.toString()));
            } catch (Exception e) {
                e.printStackTrace();
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", e.getMessage()));
            } finally {
                try {
                    if (fi != null)
                        fi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Bridge entry for deleting one file from the per-app download directory, with the same
     * permission flow as getFileInfo.
     */
    @JSMethod(alias = "deleteFile")
    public void deleteFile(final Activity activity, final String dataFromJS, BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_FILE_DELETEFILE)) {
            return;
        }
        if (function == null) {
            return;
        }
        if (!PermissionsMgr.getInstance().hasAllPermissions(activity, permission)) {
            PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(activity, permission, new PermissionsResultAction() {
                @Override
                public void onGranted(List<String> permissions) {
                    deleteFiles(activity, dataFromJS, function);
                }

                @Override
                public void onDenied(List<String> permissions) {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            });
        } else {
            deleteFiles(activity, dataFromJS, function);
        }
    }

    /**
     * An empty or missing "filename" fails before any path is built. Otherwise the file is
     * resolved and checked exactly as in getFile, then deleted. File.delete returning false, for
     * example on a non-empty directory, is reported as data "-1".
     */
    private void deleteFiles(Activity activity, String dataFromJS, ICallBackFunction function) {
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, dataFromJS);
        String filePath = (String) enterParams.get(PARAM_FILE_NAME);
        if (TextUtils.isEmpty(filePath)) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            return;
        }
        if (activity != null && activity instanceof WVProvider) {
            OpenPhxAppInfo openAppInfo = ((WVProvider) activity).getOpenAppInfo();
            String downloadDir = FileHelper.getFileDir() + File.separator
                    + (openAppInfo == null ? "00000" : openAppInfo.getAppId()) + File.separator + "download";
            File file = FileHelper.getrelativePathFile(downloadDir + File.separator + filePath);
            if (file == null || !file.exists() || !isInsideDir(new File(downloadDir), file)) {
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "-1"));
                return;
            }
            boolean flag = file.delete();
            if (flag) {
                function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
            } else {
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "-1"));
            }
        }
    }

    /**
     * Opens a document with an external app, without a storage permission check. pathType 0 treats
     * filePath as a name under the download directory, 1 uses it as given, 2 replies with a
     * failure whose data is "net form net", and any other value gets "can not open".
     */
    @JSMethod(alias = "openDocument")
    public void openDocument(Activity activity, String dataFromJS, BridgeWebView webView, ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_FILE_OPENDOCMENT)) {
            return;
        }
        if (function == null) {
            return;
        }
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, dataFromJS);
        String path = (String) enterParams.get(PARAM_FILE_PATH);
        String fileType = (String) enterParams.get(PARAM_FILE_TYPE);
        // pathType must be present in the map as an Integer, because the cast is unboxed straight
        // into an int.
        int type = (Integer) enterParams.get(PARAM_PATH_TYPE);
        switch (type) {
            case FILE_FROM_NAME:
                if (activity != null && activity instanceof WVProvider) {
                    OpenPhxAppInfo openAppInfo = ((WVProvider) activity).getOpenAppInfo();
                    String downloadDir = FileHelper.getFileDir()
                            + File.separator + (openAppInfo == null ? "00000" : openAppInfo.getAppId()) + File.separator +
                            "download";
                    String fullPath = downloadDir + File.separator + path;
                    // The containment check runs before existence is tested; canonical paths can
                    // be computed for files that do not exist, and openFileByName reports those as
                    // missing.
                    if (!isInsideDir(new File(downloadDir), new File(fullPath))) {
                        function.onCallBack(new CallbackObj(-1, "msg-default-failure", "-1"));
                        break;
                    }
                    // The intent type is chosen inside openFileByName from the file itself, so
                    // TEXT_TYPE does not decide which viewer is used.
                    openFileByName(function, activity, TEXT_TYPE, fullPath);
                }
                break;
            case FILE_FROM_PATH:
                // Here the path is handed over as given, without being joined to the download
                // directory.
                openFileByName(function, activity, fileType, path);
                break;
            case FILE_FROM_NET:
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "net form net"));
                break;
            default:
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "can not open"));
                break;
        }
    }

    /**
     * Compares canonical paths, so ".." parts and symbolic links are resolved first. A separator
     * is appended to the base so that a sibling does not match by prefix. For example, base
     * /d/app/download and target /d/app/download2/x give the prefix "/d/app/download/", which does
     * not match, so the result is false. The base directory itself also yields false, and an
     * IOException counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String base = baseDir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Resolves the path, builds the viewing intent and starts it. Success is replied only after
     * startActivity returns. A null or missing file replies with data "-1".
     */
    public void openFileByName(ICallBackFunction function, Activity activity, String fileType, String path) {
        File file = FileHelper.getrelativePathFile(path);
        if (file != null && file.exists()) {
            Intent intent = getFileIntent(activity, file, FileHelper.getFileType(file));
            activity.startActivity(intent);
            function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
        } else {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "-1"));
        }
    }

    public Intent getFileIntent(Activity activity, File file, String openType) {
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
        }
        Intent intent;
        if (openType.equals("doc") || openType.equals("docx")) {
            intent = FileHelper.getWordFileIntent(uri);
        } else if (openType.equals("ppt") || openType.equals("pptx")) {
            intent = FileHelper.getPPTFileIntent(uri);
        } else if (openType.equals("pdf")) {
            intent = FileHelper.getPdfFileIntent(uri);
        } else if (openType.equals("xls") || openType.equals("xlsx")) {
            intent = FileHelper.getExcelFileIntent(uri);
        } else {
            intent = FileHelper.getTextFileIntent(uri);
        }
        return intent;
    }

    /**
     * Bridge entry for listing the per-app download directory, with the same permission flow as
     * getFileInfo.
     */
    @JSMethod(alias = "getFileList")
    public void getFileList(final Activity activity, final String dataFromJS, BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_FILE_GETFILELIST)) {
            return;
        }
        if (function == null) {
            return;
        }
        if (!PermissionsMgr.getInstance().hasAllPermissions(activity, permission)) {
            PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(activity, permission, new PermissionsResultAction() {
                @Override
                public void onGranted(List<String> permissions) {
                    // After a grant, the listing runs only if the granted list includes
                    // READ_EXTERNAL_STORAGE; otherwise no reply is sent.
                    if (permissions != null && permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        getFiles(activity, dataFromJS, function);
                    }
                }

                @Override
                public void onDenied(List<String> permissions) {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            });
        } else {
            getFiles(activity, dataFromJS, function);
        }
    }

    /**
     * Scans the per-app download directory and replies with a JSON array of objects holding "name"
     * and "type". A null scan result is reported as a failure, while an empty list yields "[]". As
     * with getFile, a non-WVProvider activity gets no reply.
     */
    private void getFiles(Activity activity, String dataFromJS, ICallBackFunction function) {
        if (activity != null && activity instanceof WVProvider) {
            OpenPhxAppInfo openAppInfo = ((WVProvider) activity).getOpenAppInfo();
            String downloadDir = FileHelper.getFileDir() + File.separator + (openAppInfo == null ? "00000" : openAppInfo.getAppId()) + File.separator + "download";
            List<File> fs = FileHelper.scanFiles(downloadDir);
            if (fs == null) {
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                return;
            }
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < fs.size(); i++) {
                JSONObject fileInfo = new JSONObject();
                try {
                    fileInfo.put("name", fs.get(i).getName());
                    fileInfo.put("type", FileHelper.getFileType(fs.get(i)));
                    jsonArray.put(fileInfo);
                } catch (JSONException e) {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            }
            function.onCallBack(new CallbackObj(0, "msg-default-success", jsonArray.toString()));
        }
    }


    /**
     * Unzips an archive into <fileDir>/zip/<dirName>, without a storage permission check. A
     * filePath starting with "http" is first downloaded; any other value is treated as a local
     * archive path. A successful unzip replies with JSON whose "path" is the target directory.
     */
    @JSMethod(alias = "decompressFile")
    public void decompressFile(Activity activity, String dataFromJS, BridgeWebView webView, ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_FILE_DELETEFILE)) {
            return;
        }
        if (function == null) {
            return;
        }
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, dataFromJS);

        String path = (String) enterParams.get(PARAM_FILE_PATH);
        String password = (String) enterParams.get("password");
        String dirName = (String) enterParams.get("dirName");
        String defaultUnzipPath = FileHelper.getFileDir() + File.separator + "zip" + File.separator + dirName;
        // The target must stay inside <fileDir>/zip, so a dirName of "pkg" is accepted while
        // "../x" fails with data "-1" before any download or unzip.
        if (!isInsideDir(new File(FileHelper.getFileDir(), "zip"), new File(defaultUnzipPath))) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "-1"));
            return;
        }
        // filePath must be present, because startsWith is called on it directly.
        if (path.startsWith("http")) {
            // The task id is the current time in milliseconds as a decimal string, used both to
            // register the task and to start it.
            String taskId = System.currentTimeMillis() + "";
            // Remote archives go to <fileDir>/download, which is not the per-app directory the
            // other methods use.
            String filePath = FileHelper.getFileDir() + File.separator + "download";
            String fileName = FileHelper.getFileNameFormUrl(path);
            DownloadManager downloadManager = DownloadManager.getInstance();
            downloadManager.add(taskId, path, filePath, fileName, new DownloadListener() {
                @Override
                public void onPause(ICallBackFunction function) {

                }

                @Override
                public void onCancel(ICallBackFunction function) {

                }

                // Progress is only logged and never forwarded to JavaScript.
                @Override
                public void onProgress(float progress) {
                    Log.e(TAG, "downloadZip--->Progress" + progress);
                }

                @Override
                public void onFinished() {
                    Zip4jUtil zip4jUtil = new Zip4jUtil();
                    // The success reply comes from the UnZipCallBack's finish, not from the return
                    // value. A return code of -1 is reported separately as a failure.
                    int code = zip4jUtil.uncompressZip4j(filePath + File.separator + fileName, defaultUnzipPath, password, new Zip4jUtil.UnZipCallBack() {
                        @Override
                        public void finish() {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("path", defaultUnzipPath);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            function.onCallBack(new CallbackObj(0, "msg-default-success", json.toString()));
                        }
                    });
                    if (code == -1) {
                        function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                    }
                }

                // A failed download replies with a failure, and no unzip is attempted.
                @Override
                public void onFaile(String errorInfo) {
                    Log.e(TAG, "downloadZip--->fail" + errorInfo);
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));

                }
            });
            // The download starts only after add has registered the task and its listener under
            // the same id.
            downloadManager.download(taskId);

        } else {
            Zip4jUtil zip4jUtil = new Zip4jUtil();
            // Local archives are unzipped in place from the given path, with the same success and
            // -1 handling as the downloaded branch.
            int code = zip4jUtil.uncompressZip4j(path, defaultUnzipPath, password, new Zip4jUtil.UnZipCallBack() {
                @Override
                public void finish() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("path", defaultUnzipPath);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    function.onCallBack(new CallbackObj(0, "msg-default-success", json.toString()));
                }
            });
            if (code == -1) {
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            }
        }
    }
}
