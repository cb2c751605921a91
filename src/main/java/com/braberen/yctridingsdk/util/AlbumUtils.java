/*
 * Picks an image from the gallery for an Activity, then either hands it to a crop tool or
 * compresses it into the external cache, and finally decodes the result into a Bitmap for a
 * listener. Calls run in order: openAlbum starts the picker, and the host passes the returned Uri
 * to onActivityGalleryBack, which resolves a path and calls startCrop. After a crop the host calls
 * onActivityCropBack; without one it calls getAlbumBack directly.
 */
package com.braberen.yctridingsdk.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.braberen.yctridingsdk.AccountManger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AlbumUtils {
    private final Activity mContext;
    private final AccountManger mAccountManager;
    private String mPicName;
    public interface onAlbumBackListener {
        void onAlbumBack(Bitmap bitmap, String picPath);
    }

    private String mPicPath = null;
    private String mTempPicPath = null;
    /**
     * Request code used for the crop activity; it stays 0 unless setActCropReqCode is called
     * before startCrop.
     */
    private int    mCropReqCode;

    public AlbumUtils(Activity context){
        mContext= context;
        mAccountManager = new AccountManger(mContext);
    }

    public void setActCropReqCode(int cropReqCode){
        mCropReqCode = cropReqCode;
    }

    /**
     * 从相册选择照片
     */
    public void openAlbum(int reqCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mContext.startActivityForResult(intent, reqCode);
    }

    public void onActivityGalleryBack(Uri inUri, int picSize, String outPicName, boolean isCropPic,
                                      int aspectX, int aspectY, int outputX, int outputY, boolean circle) {
        mPicName = outPicName;
        // If the Uri cannot be resolved to a path (a null or empty result), nothing is started and
        // mPicPath keeps its previous value.
        String filePath = AlbumImageUtil.getRealPathFromUri(mContext, inUri);
        if(!TextUtils.isEmpty(filePath)){
            startCrop(filePath, picSize,outPicName, isCropPic, aspectX, aspectY, outputX, outputY, circle);
        }

    }

    public void onActivityCropBack(onAlbumBackListener listener) {

        deleteTempPic(mTempPicPath);

        //回调操作必须在onActivityCropBack设置
        getAlbumBack(listener);
    }

    /**
     * Decodes the file at mPicPath and passes it with its path to the listener. Nothing is
     * delivered when mPicPath is null or opening throws; if decoding fails without throwing,
     * BitmapFactory returns null and the listener gets a null bitmap.
     */
    public void getAlbumBack(onAlbumBackListener listener) {
        if (mPicPath != null) {
            try (FileInputStream in = new FileInputStream(new File(mPicPath))) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (listener != null)
                    listener.onAlbumBack(bitmap, mPicPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteTempPic(String picPath) {
        if (picPath != null) {
            File file = new File(picPath);
            // 如果文件路径所对应的文件存在，则直接删除
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void startCrop(String inPicPath, int picSize, String outPicName, boolean isCropPic,
                          int aspectX, int aspectY, int outputX, int outputY, boolean circle) {
        mPicName = outPicName;
        // Both branches point mPicPath at a file in getExternalCacheDir named outPicName, so a
        // reused name overwrites an earlier picture.
        if (isCropPic) {
            //开始裁剪
            mPicPath = setPicSaveLocal(mPicName);
            Intent intent = CameraUtil.cropPicture(mContext, inPicPath, mPicPath,
                    aspectX,aspectY,outputX,outputY, circle);
            // The chooser lets the user pick a crop app; its result returns under mCropReqCode,
            // with the cropped image expected at mPicPath.
            mContext.startActivityForResult(Intent.createChooser(intent, "选择剪裁工具"), mCropReqCode);
        } else {
            // Without cropping the picture is compressed to picSize KB; getAlbumBack delivers it.
            mPicPath = compressPic(inPicPath, mPicName, picSize);
        }
    }

    private String compressPic(String inPicPath, String tmpPicName, int picSize) {
        String tmpPicPath = mContext.getExternalCacheDir() +File.separator + tmpPicName;
        try (FileInputStream in = new FileInputStream(new File(inPicPath))) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // getByteCount measures decoded pixel memory, not file size: with picSize 200 the
            // threshold is 204800 bytes, and a 400x200 ARGB_8888 bitmap (320000 bytes) is
            // compressed.
            if (bitmap.getByteCount() > picSize * 1024) {
                ImageFactory.compressAndGenImage(bitmap,tmpPicPath,picSize);
            } else {
                ImageFactory.storeImage(bitmap,tmpPicPath);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even if reading or writing failed, so the file there may be
        // missing.
        return tmpPicPath;
    }

    private String setPicSaveLocal(String picName) {
        String path= mContext.getExternalCacheDir() + File.separator + picName;
        return path;
    }

    /**
     * Names follow userId_tag_timestamp.jpg; the avatar name has no tag, and the front and back
     * names put the timestamp directly after the tag without an underscore.
     */
    public String getStudentIdCardPicName(){
        return mAccountManager.getUserId()+"_id_"+DateUtil.getCurDateYYYYMMSSHHMMSS()+".jpg";
    }

    public String getTicketPicName(){
        return mAccountManager.getUserId()+"_ticket_"+DateUtil.getCurDateYYYYMMSSHHMMSS()+".jpg";
    }

    public String getStudentApplyTablePicName(){
        return mAccountManager.getUserId()+"_application_"+DateUtil.getCurDateYYYYMMSSHHMMSS()+".jpg";
    }

    public String getStudentCertPhotoName(){
        return mAccountManager.getUserId()+"_hold_"+DateUtil.getCurDateYYYYMMSSHHMMSS()+".jpg";
    }

    public String getAvatarPhotoName(){
        return mAccountManager.getUserId()+"_"+DateUtil.getCurDateYYYYMMSSHHMMSS()+".jpg";
    }

    public String getIdCardFrontPhotoName(){
        return mAccountManager.getUserId()+"_front"+DateUtil.getCurDateYYYYMMSSHHMMSS()+".jpg";
    }

    public String getIdCardBackPhotoName(){
        return mAccountManager.getUserId()+"_back"+DateUtil.getCurDateYYYYMMSSHHMMSS()+".jpg";
    }
}
