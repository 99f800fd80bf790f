package nida.vf1000.listerner;

import java.net.Socket;

import nida.vf1000.infor.ProcessInfo;

/**
 * Receives the progress of a request sent through DeviceHostControl. The calls come from the
 * worker thread of the request, not from the Swing event thread.
 */
public interface DeviceProcessListerner {

	/**
	 * The TCP link to the device at ipAddress is up. The socket belongs to the request; do not
	 * close it here.
	 */
	void notifyConnectedDevice(Socket deviceSocket, String ipAddress);

	/**
	 * The link opened for the request has been closed. Called only after notifyConnectedDevice.
	 */
	void notifyDisConnectDevice(String ipAddress);

	/**
	 * Called exactly once per request: on the device reply, on a device error, on a connect
	 * failure, on timeout or when the request was closed. A next request, closeProcess or
	 * closeDevice may be called from here.
	 */
	void notyfyEndofProcess(ProcessInfo processInfo);

}
