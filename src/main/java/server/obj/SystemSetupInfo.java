package server.obj;

/**
 * This is a plain holder of setup values, all kept as strings with null meaning "not set". Nothing
 * here parses ports, intervals or flags, so conversion and validation are left to the code that
 * reads them.
 */
public class SystemSetupInfo {
    public SystemSetupInfo()
    {
        
    }

    /**
     * Every field starts as null. The getters for the time fields never return null, but all other
     * getters can.
     */
    private String networkMode = null;
    private String specifyServerIP = null;
    private String serverIPAddress = null;
    /**
     * The port is kept as a string, so a non-numeric value is only detected where it is converted.
     */
    private String portConnection = null;
    private String autoStart = null;
    private String autoOnline = null;
    private String threadOnline = null;
    private String debugLib = null;
    private String onlineSche = null;

    /**
     * scheTime1 to scheTime4 are expected to hold five-character "HH:mm" style values. Their
     * getters substitute "**:**" for anything else.
     */
    private String scheInterval = null;
    private String scheTime1 = null;
    private String scheTime2 = null;
    private String scheTime3 = null;
    private String scheTime4 = null;

    private String moduleF = null;
    private String useRefId = null;
    private String useSerialNo = null;
    private String deleteLog = null;
    /**
     * The number of days is a string here, and an empty or non-numeric value is not rejected by
     * this class.
     */
    private String dayKeepLog = null;
    private String transLine = null;
    private String processLine = null;
    private String connectLine = null;
    private String resetApp = null;

    /**
     * These two reset times use the same five-character rule and placeholder as the schedule
     * times.
     */
    private String resetTime1 = null;
    private String resetTime2 = null;
    
    //API
    private String apiLocalServer = null;
    private String apiURL = null;
    /**
     * This is held as plain text with no masking. Any code that logs or displays this object will
     * expose the value.
     */
    private String accessToken = null;
    private String getTransMobile = null;
    private String taffId = null;
    /**
     * The limit is stored as text, and whatever reads it has to parse it and decide how to treat
     * null.
     */
    private String getTransLimit = null;
    /**
     * The four fetch times share the "**:**" placeholder rule with the schedule times.
     */
    private String getTransTime1 = null;
    private String getTransTime2 = null;
    private String getTransTime3 = null;
    private String getTransTime4 = null;
    private String postTransaction = null;
    private String postStatusOnline = null;
    private String postEnrollEmployee = null;
    private String integrationAPI = null;
    private String setOffSiteGrant = null;
    private String integrationURL = null;
    private String integrationUser = null;
    /**
     * This is stored and returned as given, with no encoding applied in this class.
     */
    private String integrationPass = null;
    private String organizationCode = null;
    private String positionCode = null;
    private String employeeTypeCode = null;
    private String shifthCode = null;
    
    //Hanvon Device Online
    private String activeHanvonOnline = null;
    private String hanvonPortOnline = null;
    
    //Hanvon Device Communication
    private String activeHanvonCommunicate = null;
    private String hanvonPortCommunicate = null;
    
    
    
    /**
     * @return the networkMode
     */
    public String getNetworkMode() {
        return networkMode;
    }

    /**
     * @param networkMode the networkMode to set
     */
    public void setNetworkMode(String networkMode) {
        this.networkMode = networkMode;
    }

    /**
     * @return the specifyServerIP
     */
    public String getSpecifyServerIP() {
        return specifyServerIP;
    }

    /**
     * @param specifyServerIP the specifyServerIP to set
     */
    public void setSpecifyServerIP(String specifyServerIP) {
        this.specifyServerIP = specifyServerIP;
    }

    /**
     * @return the serverIPAddress
     */
    public String getServerIPAddress() {
        return serverIPAddress;
    }

    /**
     * @param serverIPAddress the serverIPAddress to set
     */
    public void setServerIPAddress(String serverIPAddress) {
        this.serverIPAddress = serverIPAddress;
    }

    /**
     * @return the portConnection
     */
    public String getPortConnection() {
        return portConnection;
    }

    /**
     * @param portConnection the portConnection to set
     */
    public void setPortConnection(String portConnection) {
        this.portConnection = portConnection;
    }

    /**
     * @return the autoStart
     */
    public String getAutoStart() {
        return autoStart;
    }

    /**
     * @param autoStart the autoStart to set
     */
    public void setAutoStart(String autoStart) {
        this.autoStart = autoStart;
    }

    /**
     * @return the autoOnline
     */
    public String getAutoOnline() {
        return autoOnline;
    }

    /**
     * @param autoOnline the autoOnline to set
     */
    public void setAutoOnline(String autoOnline) {
        this.autoOnline = autoOnline;
    }

    /**
     * @return the threadOnline
     */
    public String getThreadOnline() {
        return threadOnline;
    }

    /**
     * @param threadOnline the threadOnline to set
     */
    public void setThreadOnline(String threadOnline) {
        this.threadOnline = threadOnline;
    }

    /**
     * @return the debugLib
     */
    public String getDebugLib() {
        return debugLib;
    }

    /**
     * @param debugLib the debugLib to set
     */
    public void setDebugLib(String debugLib) {
        this.debugLib = debugLib;
    }

    /**
     * @return the onlineSche
     */
    public String getOnlineSche() {
        return onlineSche;
    }

    /**
     * @param onlineSche the onlineSche to set
     */
    public void setOnlineSche(String onlineSche) {
        this.onlineSche = onlineSche;
    }

    /**
     * @return the scheInterval
     */
    public String getScheInterval() {
        return scheInterval;
    }

    /**
     * @param scheInterval the scheInterval to set
     */
    public void setScheInterval(String scheInterval) {
        this.scheInterval = scheInterval;
    }

    /**
     * @return the scheTime1
     */
    public String getScheTime1() {
        // A blank, null, bare ":" or any value not exactly five characters is replaced by the
        // placeholder "**:**" and stored back into the field, so after the first read the original
        // value is gone and later reads return the placeholder too. A value such as "07:30" passes
        // unchanged. Only the length is checked, so "ab:cd" also passes.
        if(scheTime1 == null || scheTime1.equals(":") || scheTime1.length() != 5)
        {
            this.scheTime1 = "**:**";
        }
        return scheTime1;
    }

    /**
     * @param scheTime1 the scheTime1 to set
     */
    public void setScheTime1(String scheTime1) {
        // No check is done here. The value is stored as given, and the five-character rule is
        // applied only when the getter is called.
        this.scheTime1 = scheTime1;
    }

    /**
     * @return the scheTime2
     */
    public String getScheTime2() {
        // Calling this getter can change object state, so two reads around a set from another
        // thread may see different values. The class has no synchronization.
        if(scheTime2 == null || scheTime2.equals(":") || scheTime2.length() != 5)
        {
            this.scheTime2 = "**:**";
        }
        return scheTime2;
    }

    /**
     * @param scheTime2 the scheTime2 to set
     */
    public void setScheTime2(String scheTime2) {
        this.scheTime2 = scheTime2;
    }

    /**
     * @return the scheTime3
     */
    public String getScheTime3() {
        if(scheTime3 == null || scheTime3.equals(":") || scheTime3.length() != 5)
        {
            this.scheTime3 = "**:**";
        }
        return scheTime3;
    }

    /**
     * @param scheTime3 the scheTime3 to set
     */
    public void setScheTime3(String scheTime3) {
        this.scheTime3 = scheTime3;
    }

    /**
     * @return the scheTime4
     */
    public String getScheTime4() {
        if(scheTime4 == null || scheTime4.equals(":") || scheTime4.length() != 5)
        {
            this.scheTime4 = "**:**";
        }
        return scheTime4;
    }

    /**
     * @param scheTime4 the scheTime4 to set
     */
    public void setScheTime4(String scheTime4) {
        this.scheTime4 = scheTime4;
    }

    /**
     * @return the moduleF
     */
    public String getModuleF() {
        return moduleF;
    }

    /**
     * @param moduleF the moduleF to set
     */
    public void setModuleF(String moduleF) {
        this.moduleF = moduleF;
    }

    /**
     * @return the useRefId
     */
    public String getUseRefId() {
        return useRefId;
    }

    /**
     * @param useRefId the useRefId to set
     */
    public void setUseRefId(String useRefId) {
        this.useRefId = useRefId;
    }

    /**
     * @return the useSerialNo
     */
    public String getUseSerialNo() {
        return useSerialNo;
    }

    /**
     * @param useSerialNo the useSerialNo to set
     */
    public void setUseSerialNo(String useSerialNo) {
        this.useSerialNo = useSerialNo;
    }

    /**
     * @return the deleteLog
     */
    public String getDeleteLog() {
        return deleteLog;
    }

    /**
     * @param deleteLog the deleteLog to set
     */
    public void setDeleteLog(String deleteLog) {
        this.deleteLog = deleteLog;
    }

    /**
     * @return the dayKeepLog
     */
    public String getDayKeepLog() {
        return dayKeepLog;
    }

    /**
     * @param dayKeepLog the dayKeepLog to set
     */
    public void setDayKeepLog(String dayKeepLog) {
        this.dayKeepLog = dayKeepLog;
    }

    /**
     * @return the transLine
     */
    public String getTransLine() {
        return transLine;
    }

    /**
     * @param transLine the transLine to set
     */
    public void setTransLine(String transLine) {
        this.transLine = transLine;
    }

    /**
     * @return the processLine
     */
    public String getProcessLine() {
        return processLine;
    }

    /**
     * @param processLine the processLine to set
     */
    public void setProcessLine(String processLine) {
        this.processLine = processLine;
    }

    /**
     * @return the connectLine
     */
    public String getConnectLine() {
        return connectLine;
    }

    /**
     * @param connectLine the connectLine to set
     */
    public void setConnectLine(String connectLine) {
        this.connectLine = connectLine;
    }

    /**
     * @return the resetApp
     */
    public String getResetApp() {
        return resetApp;
    }

    /**
     * @param resetApp the resetApp to set
     */
    public void setResetApp(String resetApp) {
        this.resetApp = resetApp;
    }

    /**
     * @return the resetTime1
     */
    public String getResetTime1() {
        // Reset times follow the same rule. Anything not five characters long, including null,
        // becomes "**:**" and stays that way in the field until the setter is called again.
        if(resetTime1 == null || resetTime1.equals(":") || resetTime1.length() != 5)
        {
            this.resetTime1 = "**:**";
        }
        return resetTime1;
    }

    /**
     * @param resetTime1 the resetTime1 to set
     */
    public void setResetTime1(String resetTime1) {
        this.resetTime1 = resetTime1;
    }

    /**
     * @return the resetTime2
     */
    public String getResetTime2() {
        // The placeholder written here replaces a null, so a later null check on the field will no
        // longer be true.
        if(resetTime2 == null || resetTime2.equals(":") || resetTime2.length() != 5)
        {
            this.resetTime2 = "**:**";
        }
        return resetTime2;
    }

    /**
     * @param resetTime2 the resetTime2 to set
     */
    public void setResetTime2(String resetTime2) {
        this.resetTime2 = resetTime2;
    }

   
    
    
    /**
     * @return the apiLocalServer
     */
    public String getApiLocalServer() {
        return apiLocalServer;
    }

    /**
     * @param apiLocalServer the apiLocalServer to set
     */
    public void setApiLocalServer(String apiLocalServer) {
        this.apiLocalServer = apiLocalServer;
    }

    /**
     * @return the apiURL
     */
    public String getApiURL() {
        return apiURL;
    }

    /**
     * @param apiURL the apiURL to set
     */
    public void setApiURL(String apiURL) {
        this.apiURL = apiURL;
    }

    /**
     * @return the accessToken
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * @param accessToken the accessToken to set
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * @return the getTransMobile
     */
    public String getGetTransMobile() {
        return getTransMobile;
    }

    /**
     * @param getTransMobile the getTransMobile to set
     */
    public void setGetTransMobile(String getTransMobile) {
        this.getTransMobile = getTransMobile;
    }

    /**
     * @return the taffId
     */
    public String getTaffId() {
        return taffId;
    }

    /**
     * @param taffId the taffId to set
     */
    public void setTaffId(String taffId) {
        this.taffId = taffId;
    }

    /**
     * @return the getTransLimit
     */
    public String getGetTransLimit() {
        return getTransLimit;
    }

    /**
     * @param getTransLimit the getTransLimit to set
     */
    public void setGetTransLimit(String getTransLimit) {
        this.getTransLimit = getTransLimit;
    }

    /**
     * @return the getTransTime1
     */
    public String getGetTransTime1() {
        // This uses the same rule as the schedule times: a null, ":" or non-five-character value
        // is overwritten in the field with "**:**". Callers that compare against "**:**" can treat
        // it as "no time set".
        if(getTransTime1 == null || getTransTime1.equals(":") || getTransTime1.length() != 5)
        {
            this.getTransTime1 = "**:**";
        }
        return getTransTime1;
    }

    /**
     * @param getTransTime1 the getTransTime1 to set
     */
    public void setGetTransTime1(String getTransTime1) {
        this.getTransTime1 = getTransTime1;
    }

    /**
     * @return the getTransTime2
     */
    public String getGetTransTime2() {
        // This getter also writes the placeholder into the field, so reading it is not free of
        // side effects.
        if(getTransTime2 == null || getTransTime2.equals(":") || getTransTime2.length() != 5)
        {
            this.getTransTime2 = "**:**";
        }
        
        return getTransTime2;
    }

    /**
     * @param getTransTime2 the getTransTime2 to set
     */
    public void setGetTransTime2(String getTransTime2) {
        this.getTransTime2 = getTransTime2;
    }

    /**
     * @return the getTransTime3
     */
    public String getGetTransTime3() {
        if(getTransTime3 == null || getTransTime3.equals(":") || getTransTime3.length() != 5)
        {
            this.getTransTime3 = "**:**";
        }
        return getTransTime3;
    }

    /**
     * @param getTransTime3 the getTransTime3 to set
     */
    public void setGetTransTime3(String getTransTime3) {
        this.getTransTime3 = getTransTime3;
    }

    /**
     * @return the getTransTime4
     */
    public String getGetTransTime4() {
        // The fourth fetch time follows the same write-back rule as the others.
        if(getTransTime4 == null || getTransTime4.equals(":") || getTransTime4.length() != 5)
        {
            this.getTransTime4 = "**:**";
        }
        return getTransTime4;
    }

    /**
     * @param getTransTime4 the getTransTime4 to set
     */
    public void setGetTransTime4(String getTransTime4) {
        this.getTransTime4 = getTransTime4;
    }

    /**
     * @return the postTransaction
     */
    public String getPostTransaction() {
        return postTransaction;
    }

    /**
     * @param postTransaction the postTransaction to set
     */
    public void setPostTransaction(String postTransaction) {
        this.postTransaction = postTransaction;
    }

    /**
     * @return the postStatusOnline
     */
    public String getPostStatusOnline() {
        return postStatusOnline;
    }

    /**
     * @param postStatusOnline the postStatusOnline to set
     */
    public void setPostStatusOnline(String postStatusOnline) {
        this.postStatusOnline = postStatusOnline;
    }

    /**
     * @return the postEnrollEmployee
     */
    public String getPostEnrollEmployee() {
        return postEnrollEmployee;
    }

    /**
     * @param postEnrollEmployee the postEnrollEmployee to set
     */
    public void setPostEnrollEmployee(String postEnrollEmployee) {
        this.postEnrollEmployee = postEnrollEmployee;
    }

    /**
     * @return the integrationAPI
     */
    public String getIntegrationAPI() {
        return integrationAPI;
    }

    /**
     * @param integrationAPI the integrationAPI to set
     */
    public void setIntegrationAPI(String integrationAPI) {
        this.integrationAPI = integrationAPI;
    }

    /**
     * @return the setOffSiteGrant
     */
    public String getSetOffSiteGrant() {
        return setOffSiteGrant;
    }

    /**
     * @param setOffSiteGrant the setOffSiteGrant to set
     */
    public void setSetOffSiteGrant(String setOffSiteGrant) {
        this.setOffSiteGrant = setOffSiteGrant;
    }

    /**
     * @return the integrationURL
     */
    public String getIntegrationURL() {
        return integrationURL;
    }

    /**
     * @param integrationURL the integrationURL to set
     */
    public void setIntegrationURL(String integrationURL) {
        this.integrationURL = integrationURL;
    }

    /**
     * @return the integrationUser
     */
    public String getIntegrationUser() {
        return integrationUser;
    }

    /**
     * @param integrationUser the integrationUser to set
     */
    public void setIntegrationUser(String integrationUser) {
        this.integrationUser = integrationUser;
    }

    /**
     * @return the integrationPass
     */
    public String getIntegrationPass() {
        return integrationPass;
    }

    /**
     * @param integrationPass the integrationPass to set
     */
    public void setIntegrationPass(String integrationPass) {
        this.integrationPass = integrationPass;
    }

    /**
     * @return the organizationCode
     */
    public String getOrganizationCode() {
        return organizationCode;
    }

    /**
     * @param organizationCode the organizationCode to set
     */
    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    /**
     * @return the positionCode
     */
    public String getPositionCode() {
        return positionCode;
    }

    /**
     * @param positionCode the positionCode to set
     */
    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    /**
     * @return the employeeTypeCode
     */
    public String getEmployeeTypeCode() {
        return employeeTypeCode;
    }

    /**
     * @param employeeTypeCode the employeeTypeCode to set
     */
    public void setEmployeeTypeCode(String employeeTypeCode) {
        this.employeeTypeCode = employeeTypeCode;
    }

    /**
     * @return the shifthCode
     */
    public String getShifthCode() {
        return shifthCode;
    }

    /**
     * @param shifthCode the shifthCode to set
     */
    public void setShifthCode(String shifthCode) {
        this.shifthCode = shifthCode;
    }

    /**
     * @return the activeHanvonOnline
     */
    public String getActiveHanvonOnline() {
        return activeHanvonOnline;
    }

    /**
     * @param activeHanvonOnline the activeHanvonOnline to set
     */
    public void setActiveHanvonOnline(String activeHanvonOnline) {
        this.activeHanvonOnline = activeHanvonOnline;
    }

    /**
     * @return the hanvonPortOnline
     */
    public String getHanvonPortOnline() {
        return hanvonPortOnline;
    }

    /**
     * @param hanvonPortOnline the hanvonPortOnline to set
     */
    public void setHanvonPortOnline(String hanvonPortOnline) {
        this.hanvonPortOnline = hanvonPortOnline;
    }

    /**
     * @return the activeHanvonCommunicate
     */
    public String getActiveHanvonCommunicate() {
        return activeHanvonCommunicate;
    }

    /**
     * @param activeHanvonCommunicate the activeHanvonCommunicate to set
     */
    public void setActiveHanvonCommunicate(String activeHanvonCommunicate) {
        this.activeHanvonCommunicate = activeHanvonCommunicate;
    }

    /**
     * @return the hanvonPortCommunicate
     */
    public String getHanvonPortCommunicate() {
        return hanvonPortCommunicate;
    }

    /**
     * @param hanvonPortCommunicate the hanvonPortCommunicate to set
     */
    public void setHanvonPortCommunicate(String hanvonPortCommunicate) {
        this.hanvonPortCommunicate = hanvonPortCommunicate;
    }
}
