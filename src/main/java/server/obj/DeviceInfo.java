/*
 * Mutable record of one CRU reader device: serial number, Taff ID, reader ID and number,
 * description, IP address, location ID, two output folder paths, function, hardware model and a
 * time value. Every String field starts as an empty string rather than null, and the int starts at
 * 0, so an unset field reads as "" or 0. Each setter stores exactly what it receives, null
 * included, with no trimming or checks.
 */
package server.obj;

/**
 * ข้อมูลเครื่อง CRU
 *
 */
public class DeviceInfo {

    /**
     * Serail Number
     */
    private String serialRD = "";

    /**
     * Taff ID
     */
    private String taffID = "";

    /**
     * Reader ID
     */
    private String readerID = "";

    /**
     * Reader NO
     */
    private String readerNO = "";

    /**
     * รายละเอียด
     */
    private String description = "";

    /**
     * ที่อยู่ IP Address
     */
    private String ipAddress = "";

    /**
     * ID Location
     */
    private String locateID = "";

    /**
     * Folder TXT => OLD
     */
    private String pathOutputTXT = "";

    /**
     * Folder TXT => STD
     */
    private String pathOutputSTD = "";

    /**
     * Function ของเครื่อง
     */
    private String rdFunction = "";

    /**
     * Model ของฮาร์ตแวร์
     */
    private String hwModel = "";

    /**
     * ระยะเวลาที่ควบคุม
     */
    private int timeIncreased = 0;

    public String getSerialRD() {
        return serialRD;
    }

    public void setSerialRD(String serialRD) {
        this.serialRD = serialRD;
    }

    public String getTaffID() {
        return taffID;
    }

    public void setTaffID(String taffID) {
        this.taffID = taffID;
    }

    public String getReaderID() {
        return readerID;
    }

    public void setReaderID(String readerID) {
        this.readerID = readerID;
    }

    public String getReaderNO() {
        return readerNO;
    }

    public void setReaderNO(String readerNO) {
        this.readerNO = readerNO;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * The address is stored as given with no format check, so any text, or null, replaces the
     * empty default.
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getLocateID() {
        return locateID;
    }

    public void setLocateID(String locateID) {
        this.locateID = locateID;
    }

    public String getPathOutputTXT() {
        return pathOutputTXT;
    }

    /**
     * The OLD-style TXT folder and the STD folder are two separate fields, so setting one leaves
     * the other unchanged.
     */
    public void setPathOutputTXT(String pathOutputTXT) {
        this.pathOutputTXT = pathOutputTXT;
    }

    public String getPathOutputSTD() {
        return pathOutputSTD;
    }

    public void setPathOutputSTD(String pathOutputSTD) {
        this.pathOutputSTD = pathOutputSTD;
    }

    public String getRdFunction() {
        return rdFunction;
    }

    public void setRdFunction(String rdFunction) {
        this.rdFunction = rdFunction;
    }

    public String getHwModel() {
        return hwModel;
    }

    public void setHwModel(String hwModel) {
        this.hwModel = hwModel;
    }

    public int getTimeIncreased() {
        return timeIncreased;
    }

    /**
     * No unit or range is enforced, so zero and negative values are stored as they are.
     */
    public void setTimeIncreased(int timeIncreased) {
        this.timeIncreased = timeIncreased;
    }

}
