/*
 * Renders text into a square QR code bitmap with ZXing, optionally overlaying a centred logo. Both
 * createQRCode overloads encode the content as UTF-8 at the lowest error-correction level. They
 * copy the module matrix into a row-major array of opaque black and white pixels and write it into
 * an RGB_565 bitmap. The overload taking a logo then passes that bitmap to addLogo, which draws
 * onto it in place. Null or empty content, or an encoding failure, yields null.
 */
package com.braberen.yctridingsdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QrEncodingUtils {

    /**
     * Returns the same object; the width argument is not read.
     */
    public QrEncodingUtils getInstance(int width){
        return  this;
    }

    /**
     * Has an empty body, so calling it changes nothing.
     */
    public void realseResource(){
    }

    public static Bitmap createQRCode(String content, int size, Bitmap logoBm) {
        // Created before the try, so size must be positive: Bitmap.createBitmap throws
        // IllegalArgumentException for a zero or negative dimension, and that exception is not
        // caught here.
        Bitmap tempShareQrcodeBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        DebugLog.log("createQRCode  01    " + DateUtil.getCurrnetTime());
        try {
            if (content != null && !"".equals(content)) {

                Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");// 编码
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);// 矫错能力。{L(7%)，M(15%)，Q(25%)，H(30%)}
                DebugLog.log("createQRCode  02    " + DateUtil.getCurrnetTime());
                QRCodeWriter writer = new QRCodeWriter();

                // With no MARGIN hint, ZXing keeps its default quiet-zone margin inside the
                // size-by-size area, so the code itself is drawn smaller than size.
                BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hst);
                DebugLog.log("createQRCode  03    " + DateUtil.getCurrnetTime());

                // 二维矩阵转为一维像素数组,也就是一直横着排了
                int[] pixels = new int[size * size];
                DebugLog.log("createQRCode  04    " + DateUtil.getCurrnetTime());
                // Module (x, y) lands at index y * size + x; with size 300, module (2, 1) goes to
                // index 302. Set modules become opaque black 0xff000000, unset ones opaque white
                // 0xffffffff.
                for (int y = 0; y < size; y++) {
                    for (int x = 0; x < size; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * size + x] = 0xff000000;
                        } else {
                            pixels[y * size + x] = 0xffffffff;
                        }
                    }
                }
                DebugLog.log("createQRCode  05    " + DateUtil.getCurrnetTime());

                // Rebuilds the target bitmap only if it is null or already recycled by the time
                // pixels are written.
                if (tempShareQrcodeBitmap == null || tempShareQrcodeBitmap.isRecycled()) {
                    DebugLog.log("createQRCode  06    " + DateUtil.getCurrnetTime());
                    tempShareQrcodeBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
                    DebugLog.log("createQRCode  07    " + DateUtil.getCurrnetTime());
                }
                DebugLog.log("createQRCode  08    " + DateUtil.getCurrnetTime());
                tempShareQrcodeBitmap.setPixels(pixels, 0, size, 0, 0, size, size);
                DebugLog.log("createQRCode  09    " + DateUtil.getCurrnetTime());

                // The condition holds for every logoBm, so addLogo always runs; with a null logo
                // it hands back the QR bitmap unchanged.
                if (null == logoBm || (null != logoBm)) {
                    DebugLog.log("createQRCode  10    " + DateUtil.getCurrnetTime());
                    tempShareQrcodeBitmap = addLogo(tempShareQrcodeBitmap, logoBm);
                    DebugLog.log("createQRCode  11    " + DateUtil.getCurrnetTime());
                }
            } else {
                // Null or empty content skips encoding and returns null, dropping the bitmap
                // allocated above.
                tempShareQrcodeBitmap = null;
            }
        } catch (WriterException e) {
            DebugLog.log("createQRCode  12    " + DateUtil.getCurrnetTime());
            e.printStackTrace();
            // An encoding failure also returns null, so callers must handle a null result from
            // either overload.
            tempShareQrcodeBitmap = null;
        }
        return tempShareQrcodeBitmap;
    }

    /**
     * Same pipeline as the logo overload, except that MARGIN 0 makes the code fill the whole
     * size-by-size area with no quiet zone, and no logo is drawn.
     */
    public static Bitmap createQRCode(String content, int size) {
        Bitmap tempShareQrcodeBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        DebugLog.log("createQRCode  01    " + DateUtil.getCurrnetTime());
        try {
            if (content != null && !"".equals(content)) {

                Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");// 编码
                 hst.put(EncodeHintType.MARGIN,0);//边框大小
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);// 矫错能力。{L(7%)，M(15%)，Q(25%)，H(30%)}
                DebugLog.log("createQRCode  02    " + DateUtil.getCurrnetTime());
                QRCodeWriter writer = new QRCodeWriter();

                BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hst);
                DebugLog.log("createQRCode  03    " + DateUtil.getCurrnetTime());

                // 二维矩阵转为一维像素数组,也就是一直横着排了
                int[] pixels = new int[size * size];
                DebugLog.log("createQRCode  04    " + DateUtil.getCurrnetTime());
                for (int y = 0; y < size; y++) {
                    for (int x = 0; x < size; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * size + x] = 0xff000000;
                        } else {
                            pixels[y * size + x] = 0xffffffff;
                        }
                    }
                }
                DebugLog.log("createQRCode  05    " + DateUtil.getCurrnetTime());

                if (tempShareQrcodeBitmap == null || tempShareQrcodeBitmap.isRecycled()) {
                    DebugLog.log("createQRCode  06    " + DateUtil.getCurrnetTime());
                    tempShareQrcodeBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
                    DebugLog.log("createQRCode  07    " + DateUtil.getCurrnetTime());
                }
                DebugLog.log("createQRCode  08    " + DateUtil.getCurrnetTime());
                tempShareQrcodeBitmap.setPixels(pixels, 0, size, 0, 0, size, size);
                DebugLog.log("createQRCode  09    " + DateUtil.getCurrnetTime());

            } else {
                tempShareQrcodeBitmap = null;
            }
        } catch (WriterException e) {
            DebugLog.log("createQRCode  12    " + DateUtil.getCurrnetTime());
            e.printStackTrace();
            tempShareQrcodeBitmap = null;
        }
        return tempShareQrcodeBitmap;
    }


    /**
     * 在二维码中间添加Logo图案
     *
     * @param src
     * @param logo
     * @return
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        // A null source gives null, and a zero-sized source also gives null. A null or zero-sized
        // logo returns the source untouched.
        if (src == null) {
            return null;
        }

        if (logo == null) {
            return src;
        }

        // 获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }

        // logo大小为二维码整体大小的1/5
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = src;
        try {
            // Draws directly onto src, so the returned bitmap is the same object passed in. The
            // canvas needs src to be mutable, which a bitmap from createBitmap(width, height,
            // config) is.
            Canvas canvas = new Canvas(bitmap);
            // Scaling pivots on the centre, so the logo drawn at the unscaled centred offset stays
            // centred. In the example it is placed at (150, 150), and its 150..350 span maps to
            // 200..300, giving a 100-px logo. Height uses the same factor, so the logo keeps its
            // aspect ratio.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);

            // save followed at once by restore leaves the canvas state as it was; the scaled logo
            // is already on the bitmap.
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            e.getStackTrace();
        }

        return bitmap;
    }
}
