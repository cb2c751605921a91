/*
 * Turns a password into a Base64 string: an MD5 digest via MD5Util, RSA encryption of that
 * digest's bytes with the public key embedded here, then Base64. Any exception from the RSA or
 * Base64 step is printed and null is returned.
 */
package com.braberen.yctridingsdk.util;

import com.braberen.yctridingsdk.util.rsa.MD5Util;
import com.braberen.yctridingsdk.util.rsa.RSAUtil;

/**
 * 加密工具类
 */
public class EncryptionPswByMd5Util {

    /**
     * 首先使用md5密码，后使用rsa加密密码，基于base64后返回。String类型，
     * @param inPsw 输入密码
     * @return 返回加密过的密码，String类型
     */
    public String onEncryption(String inPsw){
        String cipher64 = null;
        //md5
            String pwd_md5 = MD5Util.MD5Encode(inPsw, "utf-8");

        //rsa、base64
        try {
            // getBytes uses the platform default charset.
            byte[] cipher = RSAUtil.encryptByPublicKey(pwd_md5.getBytes(),
                    "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAM6UHIgmAk8BGBL1+X0fj2hW7p70CtxkyhOU9aS3fCwZ63awtTJ2E3fJs2/rEfbSrgSb2EcK2LryFiIfFEkFGWECAwEAAQ==");
            cipher64 = RSAUtil.encryptBASE64(cipher);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipher64;
    }
}
