/*
 * Maps a flat SystemSetupInfo settings object to and from named sections and keys of an INI store
 * reached through a shared INIFileManager. getConfigFromINI reloads the store and copies every
 * listed key into a fresh SystemSetupInfo, trimming each value. setConfigToINI stages each field
 * back under the same section and key, adds a derived PORT section, then calls setINIToFileIO once
 * at the end. CheckDataToChange compares a candidate object with a freshly loaded one and lists
 * the differing fields as rows of label, stored value and new value, with checkObjectToChange
 * building each row. The three credential-style keys pass through Base64Utils on both paths.
 */
package server.file;

import java.util.Vector;

import server.obj.SystemSetupInfo;
import server.utility.encrypt.Base64Utils;

public class SystemConfigToINI {
    /**
     * The single INIFileManager that every method reads from and writes through. It stays null
     * until the constructor assigns it, and any method called with it null throws
     * NullPointerException.
     */
    private INIFileManager iniF = null;

    /**
     * Keeps the caller's INIFileManager as given, so the caller and this mapper act on the same
     * store, and writes made here land in that shared instance.
     */
    public SystemConfigToINI(INIFileManager iniFile){
        iniF = iniFile;
    }

    /**
     * Builds a new SystemSetupInfo on each call, so callers never share the returned object with
     * an earlier result. Each getIniValue result has trim() applied, which needs a non-null return
     * for every listed key; otherwise this throws NullPointerException before the object is
     * returned.
     */
    public SystemSetupInfo getConfigFromINI(){
        // Runs before any lookup, so every value below comes from the reloaded data rather than
        // from earlier reads held in iniF.
        iniF.reloadINIFile();
        SystemSetupInfo obj = new SystemSetupInfo();
        // The section and key pairs here must match the ones used in setConfigToINI, or a saved
        // value would not be read back into the same field.
        obj.setNetworkMode(iniF.getIniValue("SERVER", "NETWORK_FEATURE").trim());
        obj.setSpecifyServerIP(iniF.getIniValue("SERVER", "SPECIFY_SERVER_IPADDRESS").trim());
        obj.setServerIPAddress(iniF.getIniValue("SERVER", "SERVER_IPADDRESS").trim());
        obj.setPortConnection(iniF.getIniValue("SERVER", "SERVER_PORT").trim());
        obj.setAutoStart(iniF.getIniValue("SERVER", "AUTO_START").trim());
        obj.setAutoOnline(iniF.getIniValue("SERVER", "AUTO_ONLINE").trim());
        obj.setThreadOnline(iniF.getIniValue("SERVER", "THREAD_ONLINE").trim());
        obj.setDebugLib(iniF.getIniValue("SERVER", "DEBUG_LIB").trim());

        obj.setOnlineSche(iniF.getIniValue("ONLINE_SCHEDULE", "ACTIVE_SCHEDULE").trim());
        obj.setScheInterval(iniF.getIniValue("ONLINE_SCHEDULE", "ONLINE_INTERVAL_MINUTE").trim());
        obj.setScheTime1(iniF.getIniValue("ONLINE_SCHEDULE", "ONLINE_TIME1").trim());
        obj.setScheTime2(iniF.getIniValue("ONLINE_SCHEDULE", "ONLINE_TIME2").trim());
        obj.setScheTime3(iniF.getIniValue("ONLINE_SCHEDULE", "ONLINE_TIME3").trim());
        obj.setScheTime4(iniF.getIniValue("ONLINE_SCHEDULE", "ONLINE_TIME4").trim());

        obj.setModuleF(iniF.getIniValue("HARDWARE",         "MODULE").trim());
        obj.setUseRefId(iniF.getIniValue("SOFTWARE",        "REF_ID").trim());
        obj.setUseSerialNo(iniF.getIniValue("SOFTWARE",     "SERIAL_NO").trim());
        obj.setDeleteLog(iniF.getIniValue("SOFTWARE",       "DELETE_LOG").trim());
        obj.setDayKeepLog(iniF.getIniValue("SOFTWARE",      "DAY_KEEP_LOG").trim());
        obj.setTransLine(iniF.getIniValue("SOFTWARE",       "DISPLAY_TRANSFER_LINES").trim());
        obj.setProcessLine(iniF.getIniValue("SOFTWARE",     "DISPLAY_PROCESS_LINES").trim());
        obj.setConnectLine(iniF.getIniValue("SOFTWARE",     "DISPLAY_CONNECTION_LINES").trim());

        obj.setResetApp(iniF.getIniValue("AUTO_PROCESS",    "RESET_APP").trim());
        obj.setResetTime1(iniF.getIniValue("AUTO_PROCESS",  "RESET_APP_TIME1").trim());
        obj.setResetTime2(iniF.getIniValue("AUTO_PROCESS",  "RESET_APP_TIME2").trim());

        obj.setApiLocalServer(iniF.getIniValue("API_PROCESS","API_LOCAL_SERVER").trim());
        obj.setApiURL(iniF.getIniValue("API_PROCESS",       "URL").trim());
        // Unlike its neighbours, this value goes through Base64Utils.decodeValue after trimming.
        // The object therefore holds the decoded form, while setConfigToINI writes it back through
        // encodeValue.
        obj.setAccessToken(Base64Utils.decodeValue(iniF.getIniValue("API_PROCESS","ACCESS_TOKEN").trim()));
        obj.setGetTransMobile(iniF.getIniValue("API_PROCESS", "ACTIVE_GET").trim());
        obj.setGetTransLimit(iniF.getIniValue("API_PROCESS", "GET_TRANSACTION_LIMIT").trim());
        obj.setGetTransTime1(iniF.getIniValue("API_PROCESS", "GET_TRANSACTION_TIME1").trim());
        obj.setGetTransTime2(iniF.getIniValue("API_PROCESS", "GET_TRANSACTION_TIME2").trim());
        obj.setGetTransTime3(iniF.getIniValue("API_PROCESS", "GET_TRANSACTION_TIME3").trim());
        obj.setGetTransTime4(iniF.getIniValue("API_PROCESS", "GET_TRANSACTION_TIME4").trim());

        obj.setTaffId(iniF.getIniValue("API_PROCESS", "TAFF_ID").trim());
        obj.setPostTransaction(iniF.getIniValue("API_PROCESS", "ACTIVE_POST").trim());
        obj.setPostStatusOnline(iniF.getIniValue("API_PROCESS", "ACTIVE_POST_STATUS").trim());
        obj.setPostEnrollEmployee(iniF.getIniValue("API_PROCESS", "ACTIVE_POST_ENROLL_EMPLOYEE").trim());

        obj.setIntegrationAPI(iniF.getIniValue("INTEGRATION_API",   "ACTIVE_INTEGRATION_API").trim());
        obj.setSetOffSiteGrant(iniF.getIniValue("INTEGRATION_API",  "SET_OFFSITE_GRANT").trim());
        obj.setIntegrationURL(iniF.getIniValue("INTEGRATION_API",   "URL").trim());
        // USERNAME and PASSWORD are run through decodeValue like ACCESS_TOKEN. CheckDataToChange
        // then compares these decoded forms against the candidate's values.
        obj.setIntegrationUser(Base64Utils.decodeValue(iniF.getIniValue("INTEGRATION_API", "USERNAME").trim()));
        obj.setIntegrationPass(Base64Utils.decodeValue(iniF.getIniValue("INTEGRATION_API", "PASSWORD").trim()));
        obj.setOrganizationCode(iniF.getIniValue("INTEGRATION_API", "ORGANIZATION_CODE").trim());
        obj.setPositionCode(iniF.getIniValue("INTEGRATION_API",     "POSITION_CODE").trim());
        obj.setEmployeeTypeCode(iniF.getIniValue("INTEGRATION_API", "EMPLOYEE_TYPE_CODE").trim());
        obj.setShifthCode(iniF.getIniValue("INTEGRATION_API",       "SHIFT_CODE").trim());

        obj.setActiveHanvonOnline(iniF.getIniValue("HANVON",        "IS_ACTIVE_PORT_ONLINE").trim());
        obj.setHanvonPortOnline(iniF.getIniValue("HANVON",          "SERVER_PORT_ONLINE").trim());
        obj.setActiveHanvonCommunicate(iniF.getIniValue("HANVON",   "IS_ACTIVE_PORT_COMMUNICATE").trim());
        obj.setHanvonPortCommunicate(iniF.getIniValue("HANVON",     "SERVER_PORT_COMMUNICATE").trim());

        return obj;
    }

    /**
     * Writes the fields in the same section and key layout that getConfigFromINI reads. Values go
     * in untrimmed, so surrounding spaces in a field are passed to saveIniValue as given. Returns
     * the same fixed message whatever the outcome of the individual saves.
     */
    public String setConfigToINI(SystemSetupInfo obj){
        // The message is set before any save and never changed, so it tells the caller nothing
        // about which keys were written.
        String result = "Save System Configuration to INI";
        // Each saveIniValue call passes the getter result straight through; a null field reaches
        // saveIniValue unchanged.
        iniF.saveIniValue("SERVER", "NETWORK_FEATURE",                  obj.getNetworkMode());
        iniF.saveIniValue("SERVER", "SPECIFY_SERVER_IPADDRESS",         obj.getSpecifyServerIP());
        iniF.saveIniValue("SERVER", "SERVER_IPADDRESS",                 obj.getServerIPAddress());
        iniF.saveIniValue("SERVER", "SERVER_PORT",                      obj.getPortConnection());
        iniF.saveIniValue("SERVER", "AUTO_START",                       obj.getAutoStart());
        iniF.saveIniValue("SERVER", "AUTO_ONLINE",                      obj.getAutoOnline());
        iniF.saveIniValue("SERVER", "THREAD_ONLINE",                    obj.getThreadOnline());
        iniF.saveIniValue("SERVER", "DEBUG_LIB",                        obj.getDebugLib());

        iniF.saveIniValue("ONLINE_SCHEDULE", "ACTIVE_SCHEDULE",         obj.getOnlineSche());
        iniF.saveIniValue("ONLINE_SCHEDULE", "ONLINE_INTERVAL_MINUTE",  obj.getScheInterval());
        iniF.saveIniValue("ONLINE_SCHEDULE", "ONLINE_TIME1",            obj.getScheTime1());
        iniF.saveIniValue("ONLINE_SCHEDULE", "ONLINE_TIME2",            obj.getScheTime2());
        iniF.saveIniValue("ONLINE_SCHEDULE", "ONLINE_TIME3",            obj.getScheTime3());
        iniF.saveIniValue("ONLINE_SCHEDULE", "ONLINE_TIME4",            obj.getScheTime4());

        iniF.saveIniValue("HARDWARE",       "MODULE",                   obj.getModuleF());
        iniF.saveIniValue("SOFTWARE",       "REF_ID",                   obj.getUseRefId());
        iniF.saveIniValue("SOFTWARE",       "SERIAL_NO",                obj.getUseSerialNo());
        iniF.saveIniValue("SOFTWARE",       "DELETE_LOG",               obj.getDeleteLog());
        iniF.saveIniValue("SOFTWARE",       "DAY_KEEP_LOG",             obj.getDayKeepLog());
        iniF.saveIniValue("SOFTWARE",       "DISPLAY_TRANSFER_LINES",   obj.getTransLine());
        iniF.saveIniValue("SOFTWARE",       "DISPLAY_PROCESS_LINES",    obj.getProcessLine());
        iniF.saveIniValue("SOFTWARE",       "DISPLAY_CONNECTION_LINES",obj.getConnectLine());

        iniF.saveIniValue("AUTO_PROCESS",   "RESET_APP",                obj.getResetApp());
        iniF.saveIniValue("AUTO_PROCESS",   "RESET_APP_TIME1",          obj.getResetTime1());
        iniF.saveIniValue("AUTO_PROCESS",   "RESET_APP_TIME2",          obj.getResetTime2());

        iniF.saveIniValue("API_PROCESS",    "API_LOCAL_SERVER",         obj.getApiLocalServer());
        iniF.saveIniValue("API_PROCESS",    "URL",                      obj.getApiURL());
        // The access token is encoded here, mirroring the decodeValue call in getConfigFromINI, so
        // the stored text differs from the field value.
        iniF.saveIniValue("API_PROCESS",    "ACCESS_TOKEN",             Base64Utils.encodeValue(obj.getAccessToken()));
        iniF.saveIniValue("API_PROCESS",    "ACTIVE_GET",               obj.getGetTransMobile());
        iniF.saveIniValue("API_PROCESS",    "GET_TRANSACTION_LIMIT",    obj.getGetTransLimit());
        iniF.saveIniValue("API_PROCESS",    "GET_TRANSACTION_TIME1",    obj.getGetTransTime1());
        iniF.saveIniValue("API_PROCESS",    "GET_TRANSACTION_TIME2",    obj.getGetTransTime2());
        iniF.saveIniValue("API_PROCESS",    "GET_TRANSACTION_TIME3",    obj.getGetTransTime3());
        iniF.saveIniValue("API_PROCESS",    "GET_TRANSACTION_TIME4",    obj.getGetTransTime4());
        iniF.saveIniValue("API_PROCESS",    "TAFF_ID",                  obj.getTaffId());
        iniF.saveIniValue("API_PROCESS",    "ACTIVE_POST",              obj.getPostTransaction());
        iniF.saveIniValue("API_PROCESS",    "ACTIVE_POST_STATUS",       obj.getPostStatusOnline());
        iniF.saveIniValue("API_PROCESS",    "ACTIVE_POST_ENROLL_EMPLOYEE",   obj.getPostEnrollEmployee());

        iniF.saveIniValue("INTEGRATION_API", "ACTIVE_INTEGRATION_API",  obj.getIntegrationAPI());
        iniF.saveIniValue("INTEGRATION_API", "SET_OFFSITE_GRANT",       obj.getSetOffSiteGrant());
        iniF.saveIniValue("INTEGRATION_API", "URL",                     obj.getIntegrationURL());
        // The integration user and password follow the same encode-on-write pairing as the access
        // token.
        iniF.saveIniValue("INTEGRATION_API", "USERNAME",                Base64Utils.encodeValue(obj.getIntegrationUser()));
        iniF.saveIniValue("INTEGRATION_API", "PASSWORD",                Base64Utils.encodeValue(obj.getIntegrationPass()));
        iniF.saveIniValue("INTEGRATION_API", "ORGANIZATION_CODE",       obj.getOrganizationCode());
        iniF.saveIniValue("INTEGRATION_API", "POSITION_CODE",           obj.getPositionCode());
        iniF.saveIniValue("INTEGRATION_API", "EMPLOYEE_TYPE_CODE",      obj.getEmployeeTypeCode());
        iniF.saveIniValue("INTEGRATION_API", "SHIFT_CODE",              obj.getShifthCode());

        iniF.saveIniValue("HANVON", "IS_ACTIVE_PORT_ONLINE",            obj.getActiveHanvonOnline());
        iniF.saveIniValue("HANVON", "SERVER_PORT_ONLINE",               obj.getHanvonPortOnline());
        iniF.saveIniValue("HANVON", "IS_ACTIVE_PORT_COMMUNICATE",       obj.getActiveHanvonCommunicate());
        iniF.saveIniValue("HANVON", "SERVER_PORT_COMMUNICATE",          obj.getHanvonPortCommunicate());

        // the data port always sits one above the communication port
        int portComm = iniF.getServerPort();
        // The communication port is taken from iniF.getServerPort(), not from
        // obj.getPortConnection(). For example, a server port of 5000 gives portComm 5000 and
        // portData 5001.
        int portData = portComm + 1;
        // Both ports are stored as decimal strings, so the example above writes "5000" and "5001"
        // under the PORT section.
        iniF.saveIniValue("PORT", "COMMUNICATION_PORT",                 Integer.toString(portComm));
        iniF.saveIniValue("PORT", "DATA_PORT",                          Integer.toString(portData));

        // Runs once, after the last saveIniValue, so it acts on the full set of staged values,
        // including the derived PORT entries.
        iniF.setINIToFileIO();
        return result;
    }

    /**
     * Loads the current stored settings and compares them field by field with obj, in a fixed
     * order. Rows come back in that same order, and only fields that differ produce a row. An
     * empty vector means no listed field differs.
     */
    public Vector<Vector> CheckDataToChange(SystemSetupInfo obj){
        // Starts empty, so a failure before the first comparison returns an empty vector rather
        // than null.
        Vector<Vector> result = new Vector<Vector>();
        try{
            // Calling getConfigFromINI reloads the store, so the comparison is against file data,
            // not against whatever obj was built from.
            SystemSetupInfo objINI = getConfigFromINI();
            // checkObjectToChange appends to the same vector it receives and returns it. The
            // reassignment keeps pointing at one shared vector, so rows added before any later
            // exception stay in result.
            result = checkObjectToChange(result, objINI.getNetworkMode(),       obj.getNetworkMode(),       "Network Mode");
            result = checkObjectToChange(result, objINI.getSpecifyServerIP(),   obj.getSpecifyServerIP(),   "Specify Server IP");
            result = checkObjectToChange(result, objINI.getServerIPAddress(),   obj.getServerIPAddress(),   "IP Address Connection");
            result = checkObjectToChange(result, objINI.getPortConnection(),    obj.getPortConnection(),    "Port Connection");
            result = checkObjectToChange(result, objINI.getAutoStart(),         obj.getAutoStart(),         "Auto Start");
            result = checkObjectToChange(result, objINI.getAutoOnline(),        obj.getAutoOnline(),        "Auto Online");
            result = checkObjectToChange(result, objINI.getThreadOnline(),      obj.getThreadOnline(),      "Online Thread");
            result = checkObjectToChange(result, objINI.getDebugLib(),          obj.getDebugLib(),          "Debug Library");

            result = checkObjectToChange(result, objINI.getOnlineSche(),        obj.getOnlineSche(),        "Online Schedule");
            result = checkObjectToChange(result, objINI.getScheInterval(),      obj.getScheInterval(),      "Online Interval");
            result = checkObjectToChange(result, objINI.getScheTime1(),         obj.getScheTime1(),         "Online Time1");
            result = checkObjectToChange(result, objINI.getScheTime2(),         obj.getScheTime2(),         "Online Time2");
            result = checkObjectToChange(result, objINI.getScheTime3(),         obj.getScheTime3(),         "Online Time3");
            result = checkObjectToChange(result, objINI.getScheTime4(),         obj.getScheTime4(),         "Online Time4");

            result = checkObjectToChange(result, objINI.getModuleF(),           obj.getModuleF(),           "Module Finger");
            result = checkObjectToChange(result, objINI.getUseRefId(),          obj.getUseRefId(),          "Use Reference ID");
            result = checkObjectToChange(result, objINI.getUseSerialNo(),       obj.getUseSerialNo(),       "Use Serial No");
            result = checkObjectToChange(result, objINI.getDeleteLog(),         obj.getDeleteLog(),         "Delete Log");
            result = checkObjectToChange(result, objINI.getDayKeepLog(),        obj.getDayKeepLog(),        "Day Keep Log");
            result = checkObjectToChange(result, objINI.getTransLine(),         obj.getTransLine(),         "Transfer Line");
            result = checkObjectToChange(result, objINI.getProcessLine(),       obj.getProcessLine(),       "Process Line");
            result = checkObjectToChange(result, objINI.getConnectLine(),       obj.getConnectLine(),       "Connect Line");

            result = checkObjectToChange(result, objINI.getResetApp(),          obj.getResetApp(),          "Reset App");
            result = checkObjectToChange(result, objINI.getResetTime1(),        obj.getResetTime1(),        "Reset Time1");
            result = checkObjectToChange(result, objINI.getResetTime2(),        obj.getResetTime2(),        "Reset Time2");

            result = checkObjectToChange(result, objINI.getApiLocalServer(),    obj.getApiLocalServer(),    "API Local Server");
            result = checkObjectToChange(result, objINI.getApiURL(),            obj.getApiURL(),            "API URL");
            result = checkObjectToChange(result, objINI.getGetTransMobile(),    obj.getGetTransMobile(),    "Get Transaction Mobile");
            result = checkObjectToChange(result, objINI.getGetTransLimit(),     obj.getGetTransLimit(),     "Transaction Limit");
            result = checkObjectToChange(result, objINI.getGetTransTime1(),     obj.getGetTransTime1(),     "Get Transaction Time 1");
            result = checkObjectToChange(result, objINI.getGetTransTime2(),     obj.getGetTransTime2(),     "Get Transaction Time 2");
            result = checkObjectToChange(result, objINI.getGetTransTime3(),     obj.getGetTransTime3(),     "Get Transaction Time 3");
            result = checkObjectToChange(result, objINI.getGetTransTime4(),     obj.getGetTransTime4(),     "Get Transaction Time 4");

            // This compares the decoded token from getConfigFromINI with the candidate's token
            // field, so both sides are in decoded form.
            result = checkObjectToChange(result, objINI.getAccessToken(),       obj.getAccessToken(),       "Get Access Token");
            result = checkObjectToChange(result, objINI.getTaffId(),            obj.getTaffId(),            "Get TAFF ID");
            result = checkObjectToChange(result, objINI.getPostTransaction(),   obj.getPostTransaction(),   "Post Transaction");
            result = checkObjectToChange(result, objINI.getPostStatusOnline(),   obj.getPostStatusOnline(),   "Post Status Online");
            result = checkObjectToChange(result, objINI.getPostEnrollEmployee(),obj.getPostEnrollEmployee(),"Post Enroll Employee");

            result = checkObjectToChange(result, objINI.getIntegrationAPI(),    obj.getIntegrationAPI(),    "Integration API");
            result = checkObjectToChange(result, objINI.getSetOffSiteGrant(),   obj.getSetOffSiteGrant(),   "Set OffSite Grant");
            result = checkObjectToChange(result, objINI.getIntegrationURL(),    obj.getIntegrationURL(),    "Integration URL");
            result = checkObjectToChange(result, objINI.getIntegrationUser(),   obj.getIntegrationUser(),   "Get Integration User");
            result = checkObjectToChange(result, objINI.getIntegrationPass(),   obj.getIntegrationPass(),   "Get Integration Pass");
            result = checkObjectToChange(result, objINI.getOrganizationCode(),  obj.getOrganizationCode(),  "Organization Code");
            result = checkObjectToChange(result, objINI.getPositionCode(),      obj.getPositionCode(),      "Position Code");
            result = checkObjectToChange(result, objINI.getEmployeeTypeCode(),  obj.getEmployeeTypeCode(),  "Employee Type Code");
            result = checkObjectToChange(result, objINI.getShifthCode(),        obj.getShifthCode(),        "Shift Code");

            result = checkObjectToChange(result, objINI.getActiveHanvonOnline(),        obj.getActiveHanvonOnline(),        "Active Hanvon Online");
            result = checkObjectToChange(result, objINI.getHanvonPortOnline(),          obj.getHanvonPortOnline(),          "Hanvon Port Online");
            result = checkObjectToChange(result, objINI.getActiveHanvonCommunicate(),   obj.getActiveHanvonCommunicate(),   "Active Hanvon Communicate");
            result = checkObjectToChange(result, objINI.getHanvonPortCommunicate(),     obj.getHanvonPortCommunicate(),     "Hanvon Port Communicate");
        }catch (Exception e){
            // Any exception, including a NullPointerException from a null stored value in equals,
            // is printed and swallowed. The method then returns only the rows gathered before the
            // failing comparison.
            e.printStackTrace();
        }
        // The caller gets either the full list of differences or a partial list after a swallowed
        // failure; the two cases cannot be told apart from the return value.
        return result;
    }

    /**
     * Appends at most one row per call and returns the same response vector, which allows the
     * chained reassignments in CheckDataToChange. objOld must be non-null because equals is called
     * on it, while objNew may be null and then counts as a change.
     */
    public Vector<Vector> checkObjectToChange(Vector<Vector> response, String objOld, String objNew, String msg){
        // The comparison is exact and case-sensitive. A stored "5000" against a candidate " 5000"
        // counts as a change, since only the stored side was trimmed on load.
        if (!(objOld.equals(objNew))){
            // Each row has a fixed layout: index 0 is the label, 1 the stored value and 2 the new
            // value. Example: msg "Port Connection", objOld "8080" and objNew "9090" give the row
            // ["Port Connection", "8080", "9090"].
            Vector<String> result = new Vector<String>();
            result.add(0, msg);
            result.add(1, objOld);
            result.add(2, objNew);
            // The row is added to the caller's vector itself rather than to a copy, so the caller
            // sees it even without using the return value.
            response.add(result);
        }
        // When the values are equal, response comes back exactly as it was passed in.
        return response;
    }
}
