/*
 * Collects this host's IPv4 site-local addresses. The no-argument listIpAddress walks every
 * network interface, skips virtual and loopback ones, and joins matching addresses with commas;
 * the one-argument form adds an extra address and splits the list into an array. getIpAddress asks
 * the local host lookup instead and gives an empty string on any failure.
 */
package server.utillty.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class InetAddrUtil 
{
	static public String[] listIpAddress(String AddOnIPAddr)
	{
		String result[] = null;
		String listIP = listIpAddress();
		
		if(AddOnIPAddr!=null)
		{
			int index = listIP.indexOf(AddOnIPAddr);
			if(index<0)
			{
				listIP += ","+AddOnIPAddr;
			}
		}
		result = listIP.split(",");
		return result;
	}

	// return result list IP_ADDRESS
	// "192.168.1.21,192.168.1.22,192.168.1.23,..."
	static public String listIpAddress()
	{
		String result = "";
		Enumeration<NetworkInterface> net = null;
		
	    try 
	    {
	      net = NetworkInterface.getNetworkInterfaces();
	    } 
	    catch (SocketException e) 
	    {
	      throw new RuntimeException(e);
	    }
	    
	    if(net==null)		
	    	throw new RuntimeException("No network interfaces found.");
	 
	    while(net.hasMoreElements()) 
	    {
	    	NetworkInterface element = net.nextElement();
	    	try 
	    	{
	    		if (!element.isVirtual() && !element.isLoopback()) 
	    		{
	    			Enumeration<InetAddress> addresses = element.getInetAddresses();
	    			while(addresses.hasMoreElements())
	    			{
	    				InetAddress ip = addresses.nextElement();

	    				if (ip instanceof Inet4Address && ip.isSiteLocalAddress())
	    				{
	    					if(result.equals(""))
	    						result = ip.getHostAddress();
	    					else
	    						result += ","+ip.getHostAddress();

	    				}
	    			}
	    		}
	    	}
	    	catch(SocketException ex)
	    	{
	    		// A failure on one interface is printed and skipped, so the remaining interfaces
	    		// are still read.
	    		ex.printStackTrace();
	    	}
	    }
	    return result;
	}
	
	static public String getIpAddress() 
	{
		String result = "";
		try 
		{
			result = InetAddress.getLocalHost().getHostAddress();
		}
		catch(Exception ex)
		{					result="";				}
		return result;		
	}

}
