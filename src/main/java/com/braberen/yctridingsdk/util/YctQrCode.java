/*
 * Builds a scannable transit code string from three hex inputs: a card certificate, a key handed
 * to MacTool, and a value whose first four bytes go both into the MAC input and onto the end of
 * the payload. Each call decodes the hex and reads bytes 14-17 and 22-23 of the certificate. It
 * takes the current adjusted time in seconds and computes a MAC over certificate bytes, time,
 * zeros and those four bytes, plus coordinates when given. It then lays out certificate, zeros,
 * time, MAC and the four bytes, Base64-encodes the result and prefixes "KT". Callers obtain the
 * shared instance through newInstance first, because that call sets the static time offset used by
 * every code.
 */
package com.braberen.yctridingsdk.util;

import com.braberen.yctridingsdk.util.rsa.Base64;

public class YctQrCode {
    /**
     * Starts at 60 and is overwritten by each createQrCode call with the value read from
     * certificate bytes 22 and 23; this class fixes no unit for it.
     */
    private long QrCodeBrushTime = 60;
    public long getQrCodeBrushTime() {
        return QrCodeBrushTime;
    }

    public void setQrCodeBrushTime(long qrCodeBrushTime) {
        QrCodeBrushTime = qrCodeBrushTime;
    }

    /**
     * Shared instance returned by newInstance, so all callers share one brush-time value as well.
     */
    private static YctQrCode yctQrCode;
    private static byte[] certByte;
    /**
     * Offset in milliseconds added to the local clock by getSerUnixTime; being static, the value
     * from the most recent newInstance call applies to every code built afterwards.
     */
    private static long timeAdjust;

    /**
     * Creates the shared instance only on the first call; later calls return the same object and
     * just replace the time offset.
     */
    public static YctQrCode newInstance(long timeAdjust) {
        if(yctQrCode == null)
        {
           yctQrCode = new YctQrCode();
        }

        if(certByte == null)
        {
           certByte = new byte[256];
        }

        YctQrCode.timeAdjust = timeAdjust;

        return yctQrCode;
    }

    /**
     * Fixed layout: the certificate must decode to at least 96 bytes and tacKey to at least 4, or
     * the copies throw ArrayIndexOutOfBoundsException. The payload is 96 certificate bytes + 3
     * zeros + 4 time + 4 MAC + 4 tacKey bytes = 111 bytes.
     */
    public String createQrCode(String cert,String timeKey,String tacKey) {
            byte[] certByte = CommonConvertor.hexToByte(cert);
            byte[] timeKeyByte = CommonConvertor.hexToByte(timeKey);
            byte[] tacKeyByte = CommonConvertor.hexToByte(tacKey);

            byte[] qrCodeByte = new byte[111];
            byte[] CertData        = getCertData(certByte);         //获取卡号密钥版本
            byte[] frz1 = new byte[4];
            // Certificate byte 23 goes to index 0 and byte 22 to index 1 with the two upper slots
            // zero, so the brush time depends on those two bytes only, in whatever order byteToInt
            // reads them.
            frz1[3]=0x00;frz1[2]=0x00;frz1[1]=certByte[22]; frz1[0]=certByte[23];
            int brushTime = CommonConvertor.byteToInt(frz1);
            setQrCodeBrushTime(brushTime);
            byte[] serTimeStamp1 = getSerUnixTime();
            byte[] serTimeStamp = new byte[4];
            // Reverses the first four bytes returned by getSerUnixTime; both the MAC input and the
            // payload carry this reversed order.
            for(int i = 0; i < 4; i++)
            {
                 serTimeStamp[i] = serTimeStamp1[3- i];
            }
            // These same four tacKey bytes are also appended unchanged as the payload's last
            // field.
            byte[] acMac = new byte[4];
            for(int i = 0; i < 4; i++)
            {
                acMac[i] = tacKeyByte[i];
            }
            // MAC input is certificate bytes 14-17, the reversed time, three zeros and acMac (15
            // bytes); only the first four bytes of the returned MAC are copied into the payload.
            byte[] qrTime = getTimeStampingDataNew(serTimeStamp, CertData, timeKeyByte, acMac);               //获取qrTime数据
            for(int i = 0; i < 96; i++)                                    //CardInfo数据
            {
                qrCodeByte[i] = certByte[i];
            }
            for(int i = 96;i<99;i++)
                qrCodeByte[i] = 0x00;
            for(int i = 99; i < 103; i++)                               //serTimeStamp
            {
                qrCodeByte[i] = serTimeStamp[i-99];
            }
            for(int i = 103; i < 107; i++)                               //qrTime
            {
                qrCodeByte[i] = qrTime[i-103];
            }
            for(int i = 107; i < 111; i++)                               //TAC
            {
                qrCodeByte[i] = tacKeyByte[i-107];
            }

            byte[] ts = Base64.encode(qrCodeByte);
            String resultString = CommonConvertor.byteToString(ts);

            return "KT" + resultString;
    }

    /**
     * Uses a length-dependent layout only when the first certificate byte is 2; any other version
     * falls back to the 111-byte overload and drops the coordinates. An empty certificate returns
     * a single space.
     */
    public String createQrCode(String cert,String timeKey,String tacKey,double latitude,double longitude) {
        byte[] certByte = CommonConvertor.hexToByte(cert);
        byte[] timeKeyByte = CommonConvertor.hexToByte(timeKey);
        byte[] tacKeyByte = CommonConvertor.hexToByte(tacKey);

        String resultString = " ";
        int certLength = certByte.length;
        if((certByte == null) ||( certLength == 0)) {
            return resultString;
        }

        byte ccVersion = certByte[0];
        if(ccVersion == 2) {
            byte[] qrTime = null;
            boolean hasLocation = false;
            // Both coordinates must be non-zero, so a point with exactly 0.0 on either axis is
            // encoded as having no location.
            if ((latitude != 0.0) && (longitude != 0.0)) {
                hasLocation = true;
            }

            byte[] CertData = getCertData(certByte);         //获取卡号密钥版本
            byte[] frz1 = new byte[4];
            frz1[3] = 0x00;
            frz1[2] = 0x00;
            frz1[1] = certByte[22];
            frz1[0] = certByte[23];
            int brushTime = CommonConvertor.byteToInt(frz1);
            setQrCodeBrushTime(brushTime);
            byte[] serTimeStamp1 = getSerUnixTime();
            byte[] serTimeStamp = new byte[4];
            for (int i = 0; i < 4; i++) {
                serTimeStamp[i] = serTimeStamp1[3 - i];
            }
            byte[] acMac = new byte[4];
            for (int i = 0; i < 4; i++) {
                acMac[i] = tacKeyByte[i];
            }

            // Scales by one million, truncates to int and writes lowercase hex. Example: 22.5
            // becomes 22500000, hex "15752a0", padded to "015752a0", giving bytes 01 57 52 a0. A
            // negative value already yields eight hex digits of its two's complement, so it gets
            // no padding.
            String latitudeStr = Integer.toHexString((int)(latitude*1000000.0 ));
            String longitudeStr = Integer.toHexString((int)(longitude*1000000.0 ));
            String latitudeStrAdd = "";
            String longitudeStrAdd = "";
            for(int i = 0; i < 8 - latitudeStr.length();i++)
            {
                latitudeStrAdd += "0";
            }
            for(int i = 0; i < 8 - longitudeStr.length();i++)
            {
                longitudeStrAdd += "0";
            }
            byte[] latitudeByte = CommonConvertor.hexToByte(latitudeStrAdd + latitudeStr);
            byte[] longitudeByte = CommonConvertor.hexToByte(longitudeStrAdd + longitudeStr);
            // Ten bytes: 0x0C, 0x08, four latitude bytes, four longitude bytes. The array is built
            // in both cases but only read when hasLocation is true.
            byte[] extendBytes = new byte[10];
            extendBytes[0] = 0x0C;
            extendBytes[1] = 0x08;
            for(int i = 0; i < 4; i++)
            {
                extendBytes[i + 2] = latitudeByte[i];
            }
            for(int i = 0; i < 4; i++)
            {
                extendBytes[i + 6] = longitudeByte[i];
            }

            // With a location, the 10 extension bytes join the MAC input (25 bytes instead of 15),
            // so the coordinates are covered by the MAC as well as appended.
            if(hasLocation)
            {
                qrTime = getTimeStampingDataNew2(serTimeStamp, CertData, timeKeyByte, acMac, extendBytes);
            }else
            {
                qrTime = getTimeStampingDataNew(serTimeStamp, CertData, timeKeyByte, acMac);
            }
            byte[] qrCodeByte = null;
            if (hasLocation) {
                // Size is certLength + 16, or + 26 with location; a 96-byte certificate gives 112
                // or 122 bytes.
                qrCodeByte = new byte[certLength + 3 + 4 + 4 + 4 + 1 + 10];
            } else {
                qrCodeByte = new byte[certLength + 3 + 4 + 4 + 4 + 1];
            }
            for (int i = 0; i < certLength; i++)                                    //CardInfo数据
            {
                qrCodeByte[i] = certByte[i];
            }
            for (int i = certLength; i < certLength + 3; i++)
                qrCodeByte[i] = 0x00;
            for (int i = certLength + 3; i < certLength + 7; i++)                               //serTimeStamp
            {
                qrCodeByte[i] = serTimeStamp[i - (certLength + 3)];
            }
            for (int i = certLength + 7; i < certLength + 11; i++)                               //qrTime
            {
                qrCodeByte[i] = qrTime[i - (certLength + 7)];
            }
            for (int i = certLength + 11; i < certLength + 15; i++)                               //TAC
            {
                qrCodeByte[i] = tacKeyByte[i - (certLength + 11)];
            }
            // Single flag byte at offset certLength + 15: 0x0a when coordinates follow, 0x00
            // otherwise.
            for (int i = certLength + 15; i < certLength + 16; i++)                               //经纬度标志
            {
                if (hasLocation) {
                    qrCodeByte[i] = 0x0a;
                } else {
                    qrCodeByte[i] = 0x00;
                }
            }
            if (hasLocation) {
                for (int i = certLength + 16; i < certLength + 26; i++)                               //经纬度数据
                {
                    qrCodeByte[i] = extendBytes[i - (certLength + 16)];
                }
            }

            // Same Base64 plus "KT" ending as the fixed overload; the full string is also written
            // to the debug log.
            byte[] ts = Base64.encode(qrCodeByte);
             resultString = CommonConvertor.byteToString(ts);
            DebugLog.log("qrresult","KT" + resultString);
            return "KT" + resultString;
        }else
        {
            return createQrCode(cert,timeKey,tacKey);
        }
    }

    //获取服务器日期yyyyMMddHHmmss
    private byte[] getSerTimeStampData() {
        String sDate = DateUtil.formatDate(DateUtil.getCurrentServerDate(timeAdjust),"yyyyMMddHHmmss");
        byte[] serTimeStamp = CommonConvertor.hexStringToBytes(sDate);
        return serTimeStamp;
    }

    //获取服务器日期unix时间缀
    private byte[] getSerUnixTime() {
        // Whole seconds = currentTimeMillis / 1000 + timeAdjust / 1000 - 20, each division
        // truncating. Example: 100,900 ms local and a 3,500 ms offset give 100 + 3 - 20 = 83.
        return CommonConvertor.longToBytes((System.currentTimeMillis())/1000+timeAdjust/1000-20);

    }

    //获取mac
    private byte[] getTimeStampingData(byte[] serTimeStamp, byte[] certDateByte, byte[] TAC) {
        //mac
        byte[] EncryData = getEncryTimeStamp(certDateByte, serTimeStamp);
        byte[] initData = new byte[8];
        for (int i = 0; i < 8; i++) {
            initData[i] = 0x00;
        }
        byte[] MacByte = MacTool.YGTriDesMACAutoFix(TAC, initData, EncryData, 11);
        return MacByte;
    }

    //获取mac
    private byte[] getTimeStampingDataNew(byte[] serTimeStamp, byte[] certDateByte, byte[] TAC, byte[] acMac) {
        //mac
        byte[] EncryData = getEncryTimeStampNew(certDateByte, serTimeStamp, acMac);
        // The key argument (timeKey bytes from createQrCode) goes first, then eight zero bytes;
        // the literal 15 matches the 15-byte buffer from getEncryTimeStampNew.
        byte[] initData = new byte[8];
        for (int i = 0; i < 8; i++) {
            initData[i] = 0x00;
        }
        byte[] MacByte = MacTool.YGTriDesMACAutoFix(TAC, initData, EncryData, 15);
        return MacByte;
    }

    //获取mac
    private byte[] getTimeStampingDataNew2(byte[] serTimeStamp, byte[] certDateByte, byte[] TAC, byte[] acMac,byte[] extendBytes) {
        //mac
        byte[] EncryData = getEncryTimeStampNew2(certDateByte, serTimeStamp, acMac,extendBytes);
        byte[] initData = new byte[8];
        for (int i = 0; i < 8; i++) {
            initData[i] = 0x00;
        }
        // Same as the 15-byte variant, except that 25 matches the buffer from
        // getEncryTimeStampNew2, which includes the coordinates.
        byte[] MacByte = MacTool.YGTriDesMACAutoFix(TAC, initData, EncryData, 25);
        return MacByte;
    }

    //获取tac
    private byte[] getTacData(byte[] serTimeStamp, byte[] certDateByte, byte[] Mac) {
        //mac
        byte[] EncryData = getEncryTimeStamp(certDateByte, serTimeStamp);
        byte[] initData = new byte[8];
        for (int i = 0; i < 8; i++) {
            initData[i] = 0x00;
        }
        byte[] MacByte = MacTool.YGTriDesMACAutoFix(Mac, initData, EncryData, 11);
        return MacByte;

    }

    //组织TimeStamping
    private byte[] buildTimeStampingData(byte[] timeStamp, byte[] MacByte) {
        byte[] retB = new byte[11];
        for (int i = 0; i < 7; i++) {
            retB[i] = timeStamp[i];
        }
        for (int i = 7; i < 11; i++) {
            retB[i] = MacByte[i - 3];
        }
        return retB;
    }

    //组织timestamp
    private byte[] getEncryTimeStamp(byte[] certDateByte,byte[] timeStamp) {
        byte[] newByte = new byte[11];
        for (int i = 0; i < 4; i++) {
            newByte[i] = certDateByte[i];
        }
        for (int i = 4; i < 8; i++) {
            newByte[i] = timeStamp[i - 4];
        }
        for (int i = 8; i < 11; i++) {
            newByte[i] = 0x00;
        }
        return newByte;
    }

    //组织timestamp
    private byte[] getEncryTimeStampNew(byte[] certDateByte,byte[] timeStamp,byte[] acMac) {
        // Layout: certificate slice at 0-3, time at 4-7, zeros at 8-10, acMac at 11-14.
        byte[] newByte = new byte[15];
        for (int i = 0; i < 4; i++) {
            newByte[i] = certDateByte[i];
        }
        for (int i = 4; i < 8; i++) {
            newByte[i] = timeStamp[i - 4];
        }
        for (int i = 8; i < 11; i++) {
            newByte[i] = 0x00;
        }
        for (int i = 11; i < 15; i++) {
            newByte[i] = acMac[i-11];
        }
        return newByte;
    }

    private byte[] getEncryTimeStampNew2(byte[] certDateByte,byte[] timeStamp,byte[] acMac,byte[] extendBytes) {
        // Extends the 15-byte layout with the ten extension bytes at 15-24; extendBytes must hold
        // at least 10 bytes.
        byte[] newByte = new byte[25];
        for (int i = 0; i < 4; i++) {
            newByte[i] = certDateByte[i];
        }
        for (int i = 4; i < 8; i++) {
            newByte[i] = timeStamp[i - 4];
        }
        for (int i = 8; i < 11; i++) {
            newByte[i] = 0x00;
        }
        for (int i = 11; i < 15; i++) {
            newByte[i] = acMac[i-11];
        }
        for (int i = 15; i < 25; i++) {
            newByte[i] = extendBytes[i-15];
        }
        return newByte;
    }

    //获取UUID
    private byte[] getUUID(byte[] data) {
        byte[] UUID = new byte[3];
        for (int i = 0; i < 3; i++) {
            UUID[i] = data[i + 3];
        }
        return UUID;
    }

    //获取UserID
    private byte[] getUserId(byte[] data) {
        byte[] UserID = new byte[8];
        for (int i = 0; i < 8; i++) {
            UserID[i] = data[i + 6];
        }
        return UserID;
    }

    //获取卡号密钥版本
    private byte[] getCertData(byte[] data) {
        // Copies certificate bytes 14 to 17, so the input needs at least 18 bytes.
        byte[] certDate = new byte[4];
        for (int i = 0; i < 4; i++) {
            certDate[i] = data[i + 14];
        }
        return certDate;
    }
}
