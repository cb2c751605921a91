/*
 * Stores objects as strings in a named private SharedPreferences file and reads them back by two
 * separate routes: Java serialization encoded as Base64 (saveBean2Sp with getBeanFromSp) and Gson
 * JSON (saveBeanByGson with getBeanByGson). A value must be read with the method pair that wrote
 * it, since each reader decodes only its own format.
 */
package com.syvero.launcher.business.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPreferencesUtil {

    /**
     * 向SharedPreferences 中保存一个bean对象。该对象一定要是可序列化对象
     * @param appContext 应用上下文
     * @param store 文件名
     * @param key 存储的键
     * @param t 对象本身
     * @param <T> 对象的类型
     */
    public static <T> void saveBean2Sp(Context appContext,T t,String store,String key){
        SharedPreferences sp = appContext.getSharedPreferences(store, Context.MODE_PRIVATE);

        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            // writeObject throws NotSerializableException, an IOException, if t is not
            // Serializable; it is caught below and nothing is stored.
            oos.writeObject(t);

            String objStr = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, objStr);
            // commit writes synchronously before returning; its boolean result is ignored.
            editor.commit();

        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(oos != null){
                try {
                    oos.flush();
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从SharedPreferences中取出指定键名的java bean对象
     */
    public static <T> T getBeanFromSp(Context appContext,String store,String key){
        T result = null;
        SharedPreferences sp = appContext.getSharedPreferences(store, Context.MODE_PRIVATE);
        // A missing key yields an empty string, which decodes to zero bytes; the ObjectInputStream
        // constructor then fails with EOFException while reading the stream header, and the method
        // returns null.
        String objStr = sp.getString(key, "");
        byte[] bytes = Base64.decode(objStr,Base64.DEFAULT);

        ObjectInputStream ois = null;
        try{
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bais);
            // Unchecked cast: a stored object of another type is not rejected here and only fails
            // with ClassCastException where the caller assigns the result.
            result = (T) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }finally {
            if(ois != null){
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static void saveBeanByGson(Context appContext,String store,String key,Object obj){
        SharedPreferences sp = appContext.getSharedPreferences(store, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        SharedPreferences.Editor editor = sp.edit();
        String objStr = gson.toJson(obj);
        // Stored as JSON, so obj need not be Serializable; read it back with getBeanByGson.
        editor.putString(key,objStr).commit();
    }

    public static <T> T getBeanByGson(Context appContext,String store,String key,Class<T> clazz){
        SharedPreferences sp = appContext.getSharedPreferences(store, Context.MODE_PRIVATE);
        String objStr = sp.getString(key, "");
        Gson gson = new Gson();
        // A missing key gives an empty string, for which Gson returns null; malformed JSON throws
        // JsonSyntaxException, which is not caught here.
        return gson.fromJson(objStr,clazz);
    }

}
