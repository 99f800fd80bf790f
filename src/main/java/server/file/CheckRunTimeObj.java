/*
 * Reads the data config file and finds the first "@NAME=" line whose value has exactly two comma
 * parts with type 4. It stores that line's serial, adds one to it, and writes the whole file back
 * through FileIOManager with that line rewritten. Every method is synchronized on the instance, so
 * one object's read, increment and write do not interleave across threads.
 */
package server.file;

import server.util.LabelUtil;
import server.utility.file.FileUtility;
import server.utillty.util.StringUtil;

public class CheckRunTimeObj {
	private FileIOManager fileIO = null;
	// Count runtimes
	private String serialRuntimes = null;
	
	// Updates the runtime counter in the data config file.
	public synchronized void CheckRuntime(FileIOManager fileIO) {
		this.fileIO = fileIO;
		// Config File.
		String tempDataConfigFile = FileUtility.readLineFileToString(fileIO.getPathConfig()+LabelUtil.fileConfigData);
		
		if(!tempDataConfigFile.equals("")) {
			// Splits on carriage return only. Each element is one config line, and the loop index
			// is passed on as the line to replace.
			String temp[] = tempDataConfigFile.split("\r");
			String tempType = "";
			String tempF = "";
			String tempL = "";
			
			for(int i=0; i<temp.length; i++) {
				if(!temp[i].equals("") && temp[i].substring(0,1).equals("@")) {
					tempType = StringUtil.subString(temp[i], '@', false);
					tempF = StringUtil.subString(tempType,'=', true);
					tempL = StringUtil.subString(tempType,'=', false);
					if(tempF.equals("NAME")) {
						String tempSerial[] = tempL.split(",");
						// "04" and "4" both parse to 4. A non-numeric type throws
						// NumberFormatException out of this method.
						int type = Integer.parseInt(tempSerial[0]);
						if(tempSerial.length==2) {
							if(type==4) {
								setSerialRuntimes(tempSerial[1]);
								addRunTimesName(temp,i);
								// Stops at the first matching line; later NAME lines are left
								// unchanged.
								return;
							}
						}
					}
				}
			}
		}
	}

	// type 4 in config file.
	public synchronized String getSerialRuntimes() {
		return serialRuntimes;
	}
	
	public synchronized void setSerialRuntimes(String serialRuntimes) {
		this.serialRuntimes = serialRuntimes;
	}

	public synchronized void addRunTimesName(String temp[],int i){
		String serial=getSerialRuntimes();
		// serialRuntimes must be set first, or parseInt(null) throws. When the digit count grows,
		// the serial wraps: "999" becomes 1000, which is longer than 3, so it restarts at "1"
		// before padStr with the old width and '0'.
		int runtimes=Integer.parseInt(serial)+1;
		String new_serial =Integer.toString(runtimes);
		if(new_serial.length()>serial.length()){
			new_serial="1";
		}
		new_serial=StringUtil.padStr(new_serial, serial.length(), '0', true);
		
		String data="";
		for(int j=0; j< temp.length;j++){	
	    	if(j==i){
	    		// The line is rebuilt with the fixed "@NAME=04," prefix, whatever the original
	    		// type text was.
	    		data+="@NAME=04,"+new_serial+LabelUtil.endline;
	    	}
	    	else{
	    		data+=temp[j]+LabelUtil.endline;
	    	}
   		}
	    fileIO.writeDataToConfig(data);
	} 
	
	public synchronized void addRunTimes(String temp[],int i) {
		String serial=getSerialRuntimes();
		int runtimes=Integer.parseInt(serial)+1;
		String new_serial =Integer.toString(runtimes);
		if(new_serial.length()>serial.length()){
			new_serial="1";
		}
		new_serial=StringUtil.padStr(new_serial, serial.length(), '0', true);
		
		String data="";
		for(int j=0; j< temp.length;j++){
	    	if(j==i){
	    		data+="@RUNTIMES="+new_serial+LabelUtil.endline;
	    	}
	    	else{
	    		data+=temp[j]+LabelUtil.endline;
	    	}
   		}
	    fileIO.writeDataToConfig(data);
	}   
}
