package server.obj;

import server.utillty.util.StringUtil;

/**
 * เก็บรายละเอียด format en / de coding ของ CRU รุ่น 2
 */
public class FormatFileCRU2 {

    /**
     * loop time show msg
     */
    private String timeShowMsg = "";

    /**
     * loop time picture on screen
     */
    private String timeOnPicture = "";

    /**
     * write successful transaction to flash
     */
    private String writeTrans = "";

    /**
     * 0:zone 1:unlock
     */
    private String tz0Unlock = "";

    /**
     * card anti pb
     */
    private String cardAntiPB = "";

    /**
     * card format
     */
    private String proxFormat = "";

    /**
     * กำหนดค่าความเข้มงวดของระบบสแกนนิ้ว
     */
    private String fingerSecurity = "";

    /**
     * reader2 mode
     */
    private String rd2Mode = "";

    /**
     * reader2 duty / 0 กำหนดเปรียบเทียบ system get taff_on_off
     */
    private String rd2Duty = "";

    /**
     * volume สำหรับวิดีโอ
     */
    private String vdoVolume = "";

    /**
     * screen save รูสำหรับพักหน้าจอ
     */
    private String screenServer = "";

    /**
     * camera ใช้ รทใต้จอ / 0-2 ไม่ใช้ รท ดูที่รายละเอียด
     */
    private String camera = "";

    /**
     * แสดงผล capture รูป 0=no 1=yes
     */
    private String capturePreview = "";

    /**
     * enable / disable Mifare standard
     */
    private String mifareSTD = "";

    /**
     * อ่าน Mifare standard แบบ UID แทน funcanse code 0= no 1= yes
     */
    private String mifareUID = "";

    /**
     * แปลงค่า object เป็น byte array
     *
     * @return
     */
    public synchronized byte[] getDataCFG() {
        // Builds the configuration record in a fixed field order: show-message time, picture time
        // (3 characters), then thirteen single-character settings. The order must match the
        // offsets read in SetValuesToObj. Each getter fills in its own default first. The trailing
        // filler is padStr("", 148 - 17 = 131, ' ', true).
        String result = getTimeShowMsg()
                + getTimeOnPicture()
                + getWriteTrans()
                + getTz0Unlock()
                + getCardAntiPB()
                + getProxFormat()
                + getFingerSecurity()
                + getRd2Mode()
                + getRd2Duty()
                + getVdoVolume()
                + getScreenServer()
                + getCamera()
                + getCapturePreview()
                + getMifareSTD()
                + getMifareUID()
                + StringUtil.padStr("", (148 - 17), ' ', true);
        // Uses the platform default charset, so the byte count equals the character count only for
        // single-byte characters.
        return result.getBytes();
    }

    /**
     * ใส่ค่าลงใน object
     *
     * @param tempData
     */
    public void SetValuesToObj(byte[] tempData) {
        // Null or empty input leaves every field unchanged. A non-empty array is read at fixed
        // offsets up to index 16, so it is expected to hold at least 17 bytes.
        if (tempData == null || tempData.length <= 0) {
            return;
        }
        // Offsets mirror the order used by getDataCFG. The end index is exclusive, so (1, 4) reads
        // bytes 1 to 3 as the three-character picture time.
        this.setTimeShowMsg(StringUtil.getByteArrayToString(tempData, 0, 1)); //[0]
        this.setTimeOnPicture(StringUtil.getByteArrayToString(tempData, 1, 4)); //[1-3]
        this.setWriteTrans(StringUtil.getByteArrayToString(tempData, 4, 5)); //[4]
        this.setTz0Unlock(StringUtil.getByteArrayToString(tempData, 5, 6)); //[5]
        this.setCardAntiPB(StringUtil.getByteArrayToString(tempData, 6, 7)); //[6]
        this.setProxFormat(StringUtil.getByteArrayToString(tempData, 7, 8)); //[7]
        this.setFingerSecurity(StringUtil.getByteArrayToString(tempData, 8, 9)); //[8]
        this.setRd2Mode(StringUtil.getByteArrayToString(tempData, 9, 10)); //[9]
        this.setRd2Duty(StringUtil.getByteArrayToString(tempData, 10, 11)); //[10]
        this.setVdoVolume(StringUtil.getByteArrayToString(tempData, 11, 12)); //[11]
        this.setScreenServer(StringUtil.getByteArrayToString(tempData, 12, 13)); //[12]
        this.setCamera(StringUtil.getByteArrayToString(tempData, 13, 14)); //[13]
        this.setCapturePreview(StringUtil.getByteArrayToString(tempData, 14, 15)); //[14]
        this.setMifareSTD(StringUtil.getByteArrayToString(tempData, 15, 16)); //[15]
        this.setMifareUID(StringUtil.getByteArrayToString(tempData, 16, 17)); //[16]
    }

    /**
     * @return the timeShowMsg
     */
    public String getTimeShowMsg() {
        // A null value becomes the default "5". The padded result is stored back into the field,
        // so this getter changes the object's state.
        if (timeShowMsg == null) {
            timeShowMsg = "5";
        }
        // Padded to width 1 with '5', the same character as the default.
        this.timeShowMsg = StringUtil.padStr(timeShowMsg, 1, '5', true);
        return timeShowMsg;
    }

    /**
     * @param timeShowMsg the timeShowMsg to set
     */
    public void setTimeShowMsg(String timeShowMsg) {
        this.timeShowMsg = timeShowMsg;
    }

    /**
     * @return the timeOnPicture
     */
    public String getTimeOnPicture() {
        // The default "010" already matches the 3-character width that the following padStr call
        // uses.
        if (timeOnPicture == null) {
            timeOnPicture = "010";
        }
        this.timeOnPicture = StringUtil.padStr(timeOnPicture, 3, '0', true);
        return timeOnPicture;
    }

    /**
     * @param timeOnPicture the timeOnPicture to set
     */
    public void setTimeOnPicture(String timeOnPicture) {
        this.timeOnPicture = timeOnPicture;
    }

    /**
     * @return the writeTrans
     */
    public String getWriteTrans() {
        // Null becomes an empty string, and padStr with width 1 and fill '0' then produces the
        // value used in the record.
        if (writeTrans == null) {
            writeTrans = "";
        }
        this.writeTrans = StringUtil.padStr(writeTrans, 1, '0', true);
        return writeTrans;
    }

    /**
     * @param writeTrans the writeTrans to set
     */
    public void setWriteTrans(String writeTrans) {
        this.writeTrans = writeTrans;
    }

    /**
     * @return the tz0Unlock
     */
    public String getTz0Unlock() {
        if (tz0Unlock == null) {
            tz0Unlock = "";
        }
        this.tz0Unlock = StringUtil.padStr(tz0Unlock, 1, '0', true);
        return tz0Unlock;
    }

    /**
     * @param tz0Unlock the tz0Unlock to set
     */
    public void setTz0Unlock(String tz0Unlock) {
        this.tz0Unlock = tz0Unlock;
    }

    /**
     * @return the cardAntiPB
     */
    public String getCardAntiPB() {
        if (cardAntiPB == null) {
            cardAntiPB = "";
        }
        // This is the only field padded with false as the last argument, unlike the true used by
        // the other getters.
        this.cardAntiPB = StringUtil.padStr(cardAntiPB, 1, '0', false);
        return cardAntiPB;
    }

    /**
     * @param cardAntiPB the cardAntiPB to set
     */
    public void setCardAntiPB(String cardAntiPB) {
        this.cardAntiPB = cardAntiPB;
    }

    /**
     * @return the proxFormat
     */
    public String getProxFormat() {
        if (proxFormat == null) {
            proxFormat = "";
        }
        this.proxFormat = StringUtil.padStr(proxFormat, 1, '0', true);
        return proxFormat;
    }

    /**
     * @param proxFormat the proxFormat to set
     */
    public void setProxFormat(String proxFormat) {
        this.proxFormat = proxFormat;
    }

    /**
     * @return the fingerSecurity
     */
    public String getFingerSecurity() {
        // A null value defaults to "6", and the fill character passed to padStr is also '6'.
        if (fingerSecurity == null) {
            fingerSecurity = "6";
        }
        this.fingerSecurity = StringUtil.padStr(fingerSecurity, 1, '6', true);
        return fingerSecurity;
    }

    /**
     * @param fingerSecurity the fingerSecurity to set
     */
    public void setFingerSecurity(String fingerSecurity) {
        this.fingerSecurity = fingerSecurity;
    }

    /**
     * @return the rd2Mode
     */
    public String getRd2Mode() {
        if (rd2Mode == null) {
            rd2Mode = "";
        }
        this.rd2Mode = StringUtil.padStr(rd2Mode, 1, '0', true);
        return rd2Mode;
    }

    /**
     * @param rd2Mode the rd2Mode to set
     */
    public void setRd2Mode(String rd2Mode) {
        this.rd2Mode = rd2Mode;
    }

    /**
     * @return the rd2Duty
     */
    public String getRd2Duty() {
        if (rd2Duty == null) {
            rd2Duty = "";
        }
        // An empty or null value is padded with '*' rather than a digit.
        this.rd2Duty = StringUtil.padStr(rd2Duty, 1, '*', true);
        return rd2Duty;
    }

    /**
     * @param rd2Duty the rd2Duty to set
     */
    public void setRd2Duty(String rd2Duty) {
        this.rd2Duty = rd2Duty;
    }

    /**
     * @return the vdoVolume
     */
    public String getVdoVolume() {
        // A null value defaults to "5", and the fill character is also '5'.
        if (vdoVolume == null) {
            vdoVolume = "5";
        }
        this.vdoVolume = StringUtil.padStr(vdoVolume, 1, '5', true);
        return vdoVolume;
    }

    /**
     * @param vdoVolume the vdoVolume to set
     */
    public void setVdoVolume(String vdoVolume) {
        this.vdoVolume = vdoVolume;
    }

    /**
     * @return the screenServer
     */
    public String getScreenServer() {
        // A null value defaults to "1", and the fill character is also '1'.
        if (screenServer == null) {
            screenServer = "1";
        }
        this.screenServer = StringUtil.padStr(screenServer, 1, '1', true);
        return screenServer;
    }

    /**
     * @param screenServer the screenServer to set
     */
    public void setScreenServer(String screenServer) {
        this.screenServer = screenServer;
    }

    /**
     * @return the camera
     */
    public String getCamera() {
        // A null value defaults to "1", and the fill character is also '1'.
        if (camera == null) {
            camera = "1";
        }
        this.camera = StringUtil.padStr(camera, 1, '1', true);
        return camera;
    }

    /**
     * @param camera the camera to set
     */
    public void setCamera(String camera) {
        this.camera = camera;
    }

    /**
     * @return the capturePreview
     */
    public String getCapturePreview() {
        // A null value defaults to "1", and the fill character is also '1'.
        if (capturePreview == null) {
            capturePreview = "1";
        }
        this.capturePreview = StringUtil.padStr(capturePreview, 1, '1', true);
        return capturePreview;
    }

    /**
     * @param capturePreview the capturePreview to set
     */
    public void setCapturePreview(String capturePreview) {
        this.capturePreview = capturePreview;
    }

    /**
     * @return the mifareSTD
     */
    public String getMifareSTD() {
        // A null value defaults to "0", and the fill character is also '0'.
        if (mifareSTD == null) {
            mifareSTD = "0";
        }
        this.mifareSTD = StringUtil.padStr(mifareSTD, 1, '0', true);
        return mifareSTD;
    }

    /**
     * @param mifareSTD the mifareSTD to set
     */
    public void setMifareSTD(String mifareSTD) {
        this.mifareSTD = mifareSTD;
    }

    /**
     * @return the mifareUID
     */
    public String getMifareUID() {
        // A null value defaults to "0", and the fill character is also '0'.
        if (mifareUID == null) {
            mifareUID = "0";
        }
        this.mifareUID = StringUtil.padStr(mifareUID, 1, '0', true);
        return mifareUID;
    }

    /**
     * @param mifareUID the mifareUID to set
     */
    public void setMifareUID(String mifareUID) {
        this.mifareUID = mifareUID;
    }

}
