/*
 * Stores any Java-serializable object in one private SharedPreferences file by serializing it to
 * bytes, encoding those bytes with Base64.encode, and putting the resulting string under a key.
 * getObject reverses those steps. The preferences and the single shared editor sit in static
 * fields that only getInstance fills, so every read and write goes through the singleton. The
 * interactive and recommend accessors only pick a fixed key and delegate to setObject or
 * getObject.
 */
package com.syvero.toutiao.extra.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.syvero.interact.interactive.bean.InteractiveListBean;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.syvero.tutils.TAppManager;
import com.welreren.toon.common.utils.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

public class ToplinePreferencesUtil {

    private static final String SH_DATA_NAME = "toon_user_data";
    private static final String HEADER = "topline_header";
    private static final String NEWS = "topline_news";
    private static final String RECOMMEND = "tt_recommend_list";
    private static final String INTERACTIVE = "tt_interactive_list";
    private static volatile ToplinePreferencesUtil uniqueInstance;
    private static SharedPreferences saveInfo;
    private static SharedPreferences.Editor saveEditor;

    private ToplinePreferencesUtil() {
    }

    /**
     * Double-checked locking: the volatile field lets later callers skip the lock, and the
     * preferences and editor are opened inside the lock so only the first caller opens them.
     */
    public static ToplinePreferencesUtil getInstance() {
        if (uniqueInstance == null) {
            synchronized (ToplinePreferencesUtil.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new ToplinePreferencesUtil();
                    saveInfo = TAppManager.getContext().getSharedPreferences(SH_DATA_NAME, Activity.MODE_PRIVATE);
                    saveEditor = saveInfo.edit();
                }
            }
        }
        return uniqueInstance;
    }

    public InteractiveListBean getInteractive() {
        return getObject(INTERACTIVE,InteractiveListBean.class);
    }

    public void setInteractive(InteractiveListBean interactive) {
        // A null bean is ignored, so the stored interactive data stays as it was; setRecommendList
        // has no such check and stores a serialized null.
        if(interactive != null){
            setObject(INTERACTIVE,interactive);
        }
    }

    public List<RecommendOutput> getRecommendList() {
        // Passing the raw List.class means the element type of the stored list is never checked on
        // read.
        return getObject(RECOMMEND,List.class);
    }

    public void setRecommendList(List<RecommendOutput> recommendList) {
        setObject(RECOMMEND,recommendList);
    }

    /**
     * 保存一个object对象数据
     */
    public boolean setObject(String key, Object object) {
        boolean isCommit = false;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(baos);
            objectOutputStream.writeObject(object);
            // 将对象序列化为string 进行存储
            String objectVal = Base64.encode(baos.toByteArray());
            saveEditor.putString(key, objectVal);
            // commit writes synchronously and its result is returned; if serialization throws an
            // IOException, nothing is put and false is returned.
            isCommit = saveEditor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                baos.close();
                if(objectOutputStream != null){
                    objectOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isCommit;
    }

    /**
     * 获取保存的Object对象
     */
    public <T> T getObject(String key, Class<T> cls) {
        Object object = null;
        // A missing key, a failed decode or a failed readObject all end with null being returned;
        // exceptions are only printed.
        if (saveInfo.contains(key)) {
            String objectVal = saveInfo.getString(key, null);
            byte[] buffer = Base64.decode(objectVal);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;
            try {
                 ois = new ObjectInputStream(bais);
                 object = ois.readObject();

            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                try {
                    bais.close();
                    if(ois != null){
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The cast is unchecked, so a stored object of another type only fails where the caller
        // uses the result.
        return (T) object;
    }
}
