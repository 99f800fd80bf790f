/*
 * Builds default records for XML files, choosing the builder by the file's bare name. Each record
 * is a tagElement.length by 2 array of element name and value pairs, one record per description
 * string. Any other file name gets null.
 */
package server.file;

import java.io.File;
import java.util.Vector;

import server.util.LabelUtil;
import server.util.TAFFCommand;
import server.utillty.util.StringUtil;

public class DataDefault {
	
	public static Vector getDataDefault(String xmlFileName,String[] tagElement){
		Vector<Object[][]> result = null;
		File file = new File(xmlFileName);
		String fileName = file.getName();
		if(fileName.equals(LabelUtil.xml_event)){
			result = setEventDefault(tagElement,TAFFCommand.getEventAction());
		}
		else if(fileName.equals(LabelUtil.xml_timeLock)){
			result = setTimeLockDefault(tagElement,TAFFCommand.getDayDesc());
		}
		else if(fileName.equals(LabelUtil.xml_timeUnLock)){
			result = setTimeUnLockDefault(tagElement,TAFFCommand.getDayDesc());
		}
		else if(fileName.equals(LabelUtil.xml_timeOnOut4)){
			result = setTimeOnDefault(tagElement,TAFFCommand.getDayDesc());
		}
		return result;
	}
	
	/**
	 * The id is index (r+1) passed to padStr with width 2 and '0'. Among the first nine
	 * descriptions, elements 6, 11 and 12 default to "1", except the sixth (r==5), which gets "0".
	 * All other values are "0". For example, r=2 gives id from "3" and "1" at 6, 11 and 12.
	 */
	public static Vector<Object[][]> setEventDefault(String[] tagElement, String[] desc){
		Vector<Object[][]> result = new Vector<Object[][]>();
		Object[][] data = null;
		int index = 0;
		for(int r=0; r<desc.length; r++){
			index++;
			data = new Object[tagElement.length][2];
			for(int i=0; i<data.length; i++){
				data[i][0] = tagElement[i];
				if(i==0){
					data[i][1] = StringUtil.padStr(Integer.toString(index),2,'0',true);
				}
				else if(i==1){
					data[i][1] = desc[r];
				}
				else{
					// r is never negative, so this test only limits the rule to r up to 8. If
					// tagElement has fewer than 13 entries, the higher indexes never occur.
					if(r>=0 && r<=8){ // Event 1-9
						if(i==6 || i==11 || i==12){
							if(r==5){ // Event action 6 default disable.
								data[i][1] = "0";
							}
							else{
								data[i][1] = "1";
							}
						}
						else{
							data[i][1] = "0";
						}
					}
					else{	// Remaining events
						data[i][1] = "0";
					}
				}
			}
			result.add(data);
		}
		return result;
	}
	
	public static Vector<Object[][]> setTimeLockDefault(String[] tagElement, String[] desc){
		Vector<Object[][]> result = new Vector<Object[][]>();
		Object[][] data = null;
		for(int r=0; r<desc.length; r++){
			data = new Object[tagElement.length][2];
			for(int i=0; i<data.length; i++){
				data[i][0] = tagElement[i];
				if(i==0){
					data[i][1] = StringUtil.padStr(Integer.toString(r+1),2,'0',true);
				}
				else if(i==1){
					data[i][1] = desc[r];
				}
				else{
					data[i][1] = " ";
				}
			}
			result.add(data);
		}
		return result;
	}
	
	public static Vector<Object[][]> setTimeUnLockDefault(String[] tagElement, String[] desc){
		Vector<Object[][]> result = new Vector<Object[][]>();
		Object[][] data = null;
		for(int r=0; r<desc.length; r++){
			data = new Object[tagElement.length][2];
			for(int i=0; i<data.length; i++){
				data[i][0] = tagElement[i];
				if(i==0){
					data[i][1] = StringUtil.padStr(Integer.toString(r+1),2,'0',true);
				}
				else if(i==1){
					data[i][1] = desc[r];
				}
				else{
					// Elements 7 and 8 default to "0" and the rest to a single space.
					if(i==7 || i==8){
						data[i][1] = "0";
					}
					else{
						data[i][1] = " ";
					}
				}
			}
			result.add(data);
		}
		return result;
	}
	
	public static Vector<Object[][]> setTimeOnDefault(String[] tagElement, String[] desc){
		Vector<Object[][]> result = new Vector<Object[][]>();
		Object[][] data = null;
		for(int r=0; r<desc.length; r++){
			data = new Object[tagElement.length][2];
			for(int i=0; i<data.length; i++){
				data[i][0] = tagElement[i];
				if(i==0){
					// Unlike the lock builders, element 0 takes the description itself rather than
					// a numbered id.
					data[i][1] = desc[r];
				}
				else{
					data[i][1] = " ";
				}
			}
			result.add(data);
		}
		return result;
	}
}
