/*
 * Keeps pending downloads by task ID. add records the URL, directory, file name and listener, and
 * download removes them and runs the transfer on TaskDispatcher's background thread. A task
 * therefore runs at most once per add, and an unknown ID does nothing. Both methods lock the
 * instance, but the transfer runs outside that lock.
 */
package com.syvero.toongine.nativeapi.common.down;

import com.syvero.tdispatcher.TaskDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a URL into dir/fileName on a background thread; the listener hears the end on the
 * main thread.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Map<String, String[]> tasks = new HashMap<>();
    private final Map<String, DownloadListener> listeners = new HashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String taskId, String url, String dir, String fileName, DownloadListener listener) {
        // Slots: 0 URL, 1 directory, 2 file name. Adding an existing ID replaces the earlier task
        // and listener.
        tasks.put(taskId, new String[]{url, dir, fileName});
        listeners.put(taskId, listener);
    }

    public synchronized void download(String taskId) {
        final String[] task = tasks.remove(taskId);
        // The listener is removed even when no task exists for the ID.
        final DownloadListener listener = listeners.remove(taskId);
        if (task == null) {
            return;
        }
        TaskDispatcher.exec(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(task[0]).openConnection();
                // Any code other than 200, such as 206 or 404, goes to onFaile as a message like
                // "HTTP 404".
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new Exception("HTTP " + conn.getResponseCode());
                }
                // getContentLength is -1 when the length is unknown, and progress is then never
                // reported. Example: total 200000, after 50000 bytes progress is 25.0.
                long total = conn.getContentLength(), done = 0;
                // The mkdirs result is ignored; if the directory cannot be made, opening the
                // output throws and the task fails.
                new File(task[1]).mkdirs();
                try (InputStream in = conn.getInputStream();
                     OutputStream out = new FileOutputStream(new File(task[1], task[2]))) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // Progress is called on the background thread, unlike onFinished and
                            // onFaile; a failed download leaves the partly written file in place.
                            listener.onProgress(done * 100f / total);
                        }
                    }
                }
                TaskDispatcher.postMain(listener::onFinished);
            } catch (Exception e) {
                // A null exception message becomes the string "null".
                TaskDispatcher.postMain(() -> listener.onFaile(String.valueOf(e.getMessage())));
            }
        });
    }
}
