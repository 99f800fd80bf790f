/*
 * Turns an employee action into stored integration records. postIntegrationAPI uses the command
 * code to pick a JSonUtil payload builder and an endpoint label, wraps the result with
 * PostTransactionObj and inserts it through the GuiCenter's SQLite layer. When the offsite-grant
 * setting is on, a second record for the same employee code is stored after the first. Nothing
 * happens unless the FileIOManager reports the integration API as enabled.
 */
package server.mastertime.util;

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.mastertime.obj.EmployeeNewObj;
import server.mastertime.obj.EmployeeOffSiteGrant;
import server.mastertime.obj.PostTransactionObj;
import server.obj.EmployeeInfo;
import server.util.LabelUtil;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

public class IntegrationUtil {

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO  = null;
	
	public IntegrationUtil(GuiCenter guiCenter) {
		super();
		this.guiCenter = guiCenter;
		this.fileIO  = guiCenter.getFileIO();
	}

	public synchronized String postIntegrationAPI(String command,String code,EmployeeInfo IDsObj){
		String result = "";
		if(fileIO.isIntegrationAPI()){
			String sn = LabelUtil.appName;
			String request = command+"_"+DatetimeUtil.getCurrentDtBase()+"_"+code;
			String hwModel = "";
			String response = "";
			// Only code is used for 850, and only IDsObj for 851 and 852. For 853, 854 or any
			// other command the response body stays empty, and an unknown command also leaves the
			// endpoint label empty.
			if(command.equals("850")){
				hwModel = "delete-employee";	
				response=  JSonUtil.getDeleteEmployeeInformation(code);
			}else if(command.equals("851")){
				hwModel = "new-employee";
				response = JSonUtil.getEmployeeInformation(SetObjectEmployeeTo_masterTime(IDsObj));
			}else if(command.equals("852")){
				hwModel = "update-employee-fields";
				response = JSonUtil.getEmployeeUpdateFields(SetObjectEmployeeTo_masterTime(IDsObj));
			}else if(command.equals("853")){
				hwModel = "get-employee";	
			}else if(command.equals("854")){
				hwModel = "list-employee";	
			}
			PostTransactionObj postTrans = new PostTransactionObj().getDataPostTransactionObj(command,request,response,sn,hwModel);
			if(postTrans!=null){
				guiCenter.getSqLite().insertIntegrationAPI(postTrans);
			}
			if(fileIO.isSetOffSiteGrant()){
				// Concatenating "85" with 3 gives "853". The request id is then rebuilt with a
				// fresh timestamp so that it carries this command.
				command = Integer.toString(85)+3;
				request = command+"_"+DatetimeUtil.getCurrentDtBase()+"_"+code;
				response = JSonUtil.getEmployeeOffSiteGrant(SetObjectOffSiteGrantTo_masterTime(code));
				hwModel = "set-employee-offsite";	
				postTrans = new PostTransactionObj().getDataPostTransactionObj(command,request,response,sn,hwModel);
				if(postTrans!=null){
					guiCenter.getSqLite().insertIntegrationAPI(postTrans);
				}
			}
		}
		// result is never reassigned, so callers get an empty string; the effect of the call is
		// the stored rows.
		return result;
	}
	/**
	 * The id card becomes the employee code and the Thai names copy straight across. The English
	 * name is getNameE when that is non-empty, else name plus surname. It is split on single
	 * spaces and only the first two pieces are kept: "Ann Lee Ray" gives Ann / Lee, while a
	 * one-word "Ann" fills both first and last name. The remaining codes come from the file
	 * settings.
	 */
	private synchronized EmployeeNewObj SetObjectEmployeeTo_masterTime(EmployeeInfo IDsObj){
		EmployeeNewObj empObj = new EmployeeNewObj();
		empObj.setEmployee_code(IDsObj.getIdCard());
		empObj.setFirstname_th(IDsObj.getName());
		empObj.setLastname_th(IDsObj.getSurname());
		String tmpFullNameEng =IDsObj.getName()+" "+IDsObj.getSurname();
		if(!StringUtil.isEmpty(IDsObj.getNameE())){
			tmpFullNameEng=IDsObj.getNameE();
		}
		String[] tmp = null ;
		tmp = tmpFullNameEng.split(" ");
		if(tmp.length>=2){
			empObj.setFirstname_en(tmp[0]);
			empObj.setLastname_en(tmp[1]);
		}else{
			empObj.setFirstname_en(tmp[0]);
			empObj.setLastname_en(tmp[0]);
		}
		empObj.setOrganization_code(fileIO.getOrganizationCode());
		empObj.setPosition_code(fileIO.getPositionCode());
		empObj.setEmployee_type_code(fileIO.getEmployeeTypeCode());
		empObj.setShift_code(fileIO.getShifthCode());
		return empObj;
    }
	private synchronized EmployeeOffSiteGrant SetObjectOffSiteGrantTo_masterTime(String code){
		EmployeeOffSiteGrant empOffSite = new EmployeeOffSiteGrant();
		empOffSite.setEmployee_code(code);
		return empOffSite;
    }
	/**
	 * A 10-character number gives passport, a 13-character one thai and any other non-empty length
	 * foreign; null or empty gives an empty string.
	 */
	private synchronized String checkIdentificationType(String identification_number){
		String result = "";
		if(!StringUtil.isEmpty(identification_number)){
			if(identification_number.length()==10){
				result = "passport";
			}else if(identification_number.length()==13){
				result = "thai";
			}else{
				result = "foreign";
			}
		}
		return result;
	}
}
