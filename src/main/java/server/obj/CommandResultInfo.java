/*
 * Mutable holder that carries one command with the sender's IP address, the request data, the
 * sending machine's Taff ID and description, and a row number. Each field is read and written only
 * through its own getter and setter, with no checks and no shared state.
 */
package server.obj;

/**
 * เก็บคำสั่ง
 */
public class CommandResultInfo {

    /**
     * คำสั่ง
     */
    private String command = null;

    /**
     * IP Address
     */
    private String ipAddress = null;

    /**
     * ข้อมูลที่ส่ง
     */
    private String dataRequest = null;

    /**
     * เครื่องที่ส่ง
     */
    private String taffID = null;

    /**
     * รายละเอียดเครื่อง
     */
    private String taffDesc = null;

    /**
     * แถว
     */
    private int rowCurrent;

    /**
     * Returns null until setCommand is called, because every String field starts as null, so
     * callers must check before using the value.
     */
    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getDataRequest() {
        return dataRequest;
    }

    public void setDataRequest(String dataRequest) {
        this.dataRequest = dataRequest;
    }

    public String getTaffID() {
        return taffID;
    }

    public void setTaffID(String taffID) {
        this.taffID = taffID;
    }

    public String getTaffDesc() {
        return taffDesc;
    }

    public void setTaffDesc(String taffDesc) {
        this.taffDesc = taffDesc;
    }

    /**
     * The row is a primitive int, so it reads 0 rather than null when never set, and no range is
     * enforced, so negative values are kept as given.
     */
    public int getRowCurrent() {
        return rowCurrent;
    }

    public void setRowCurrent(int rowCurrent) {
        this.rowCurrent = rowCurrent;
    }

}
