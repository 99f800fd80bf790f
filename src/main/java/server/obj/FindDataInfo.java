/*
 * Holds one row returned by a find on a table, with number, ID, duty, date, time, Taff ID,
 * sequence and event all kept as strings that start as null. Only date and time change on the way
 * in: their setters run the raw text through StringUtil before storing it, so their getters return
 * the converted form. All other setters store their argument unchanged.
 */
package server.obj;

import server.utillty.util.StringUtil;

/**
 * ข้อมูลกรณีสั่ง find table
 *
 */
public class FindDataInfo {

    /**
     * No
     */
    private String no = null;
    /**
     * ID
     */
    private String id = null;
    /**
     * Duty
     */
    private String duty = null;
    /**
     * Date
     */
    private String date = null;
    /**
     * Time
     */
    private String time = null;

    /**
     * TaffID
     */
    private String taff_id = null;
    /**
     * Sequence
     */
    private String sequence = null;
    /**
     * Event
     */
    private String event = null;

    public void setNo(String no) {
        this.no = no;
    }

    public String getNo() {
        return no;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getDuty() {
        return duty;
    }

    /**
     * set date
     *
     * @param date
     */
    public void setDate(String date) {
        // The parameter is replaced by StringUtil.subStrDMYToDate's result before it is stored, so
        // the raw input is lost and getDate returns only the converted text.
        date = StringUtil.subStrDMYToDate(date);
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    /**
     * set time
     *
     * @param time
     */
    public void setTime(String time) {
        // Follows the same pattern as setDate but uses StringUtil.subStrToTime, so what gets
        // stored for null or short input depends on that helper.
        time = StringUtil.subStrToTime(time);
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setTaff_id(String taff_id) {
        this.taff_id = taff_id;
    }

    public String getTaff_id() {
        return taff_id;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getSequence() {
        return sequence;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
