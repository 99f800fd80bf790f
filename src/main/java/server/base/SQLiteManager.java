/*
 * Stores request records, sync-job rows and employee face records in a local SQLite file through
 * JDBC. Nothing runs until ConnectDatabase has opened the connection, because isDatabaseConnecting
 * returns false while the shared connection is null. After that, each operation first calls
 * isDatabaseConnecting, which reopens the connection if an earlier statement marked it down. It
 * then builds SQL text with values passed through escapeSql and runs it through one of the
 * SQLexecute variants, which return false and print the SQL when a write fails. The connection,
 * its state flag, the last error message and the file name are static, so every instance works on
 * the same connection.
 */
package server.base;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import nida.vf1000.infor.EmployeeInfo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.mastertime.obj.PostTransactionObj;
import server.utillty.util.DatetimeUtil;

public class SQLiteManager
{
	/**
	 * Static, so all instances share it. It is null until ConnectDatabase succeeds and null again
	 * after DisconnectDatabase closes it.
	 */
	private static Connection dbConn = null;
	/**
	 * True only between a successful connect and either a disconnect or a statement failure with
	 * error code 0. The SQLexecute variants skip their statement while it is false.
	 * isDatabaseConnecting reads a false flag on a non-null connection as the signal to reconnect.
	 */
	private static boolean dbConnState = false;
	/**
	 * Holds the text of the latest connect, disconnect or select error. Only ConnectDatabase ever
	 * overwrites it with a success message.
	 */
	private static String resultMsg = "";
	/**
	 * A relative path, so the file is resolved against the process working directory; SQLite
	 * creates the file when it does not exist yet.
	 */
	private static String dbName = "local.db";
	private Logger log=null;

	public SQLiteManager()
	{
		this.log = LogManager.getLogger(this.getClass().getName());
	}

	// Escapes single quotes so the value can be placed inside an SQL string literal
	private static String escapeSql(Object value)
	{
		// String.valueOf turns a null argument into the text "null", so a null field is stored as
		// that word rather than as SQL NULL; O'Brien becomes O''Brien.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * On success it replaces the shared connection and sets the flag. On either exception it
	 * leaves both fields as they were and only records the message. Called from
	 * isDatabaseConnecting after a disconnect, a failed attempt therefore leaves the connection
	 * null, and later calls return false until a connect succeeds.
	 */
	public synchronized boolean ConnectDatabase()
	{
		boolean result = false;
		String dbClassName = "org.sqlite.JDBC";
		String dbConnectionURL = "jdbc:sqlite:"+this.dbName;
		try
		{
			// Loads and registers the driver; a ClassNotFoundException here means the SQLite JDBC
			// driver is not on the classpath.
			Class.forName(dbClassName);
			this.dbConn = DriverManager.getConnection(dbConnectionURL);
			this.dbConnState = true;
			result = true;
			this.resultMsg = "Connect SQLite Database Successfully";
			this.log.info(this.resultMsg);
		}
		catch (ClassNotFoundException e)
		{
			this.resultMsg = e.getMessage();
			this.log.error("Connect Database :: "+ this.resultMsg);
		}
		catch (SQLException e)
		{
			this.resultMsg = e.getMessage();
			this.log.error("Connect Database :: "+ this.resultMsg);
		}
		return result;
	}
	
	/**
	 * If close throws, the two lines after it are skipped. The connection then stays non-null, the
	 * flag keeps its value, and the method returns false.
	 */
	public synchronized boolean DisconnectDatabase()
	{
		boolean result = false;
		try
		{
			if(this.dbConn != null)
			{
				this.dbConn.close();
				// Clearing the reference matters because isDatabaseConnecting treats a null
				// connection as not connected and will not try to reconnect it.
				this.dbConn = null;
			}
			this.dbConnState = false;
			result = true;
			this.log.info("DisConnect SQLite Database Successfully");
		}
		catch (SQLException e)
		{
			this.resultMsg = e.getMessage();
			this.log.error("DisConnect Database :: "+ this.resultMsg);
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Reconnects only when a connection object exists but has been marked down by a failed
	 * statement. It returns false when there is no connection object, and in every other case
	 * returns true without touching the connection.
	 */
	public synchronized boolean isDatabaseConnecting()
	{
		boolean result = false;
		
		if(this.dbConn != null && !this.dbConnState)
		{
			this.log.info("DisConnect SQLite Database for start new connection");
			// The old handle is closed before a new one is opened, and the method reports whatever
			// ConnectDatabase returns.
			DisconnectDatabase();
			result = ConnectDatabase();
		}
		else
		{
			result = (this.dbConn != null);
		}
		return result;
	}
	
	/**
	 * Runs one update statement through a fresh Statement only while the state flag is set; with
	 * the flag cleared it returns false without touching the connection.
	 */
	public synchronized boolean SQLexecute(String desc, String sql)
	{
		boolean result = false;
		if(dbConnState)
		{
			Statement stm = null;
			try
			{
				stm = this.dbConn.createStatement();
				stm.executeUpdate(sql);
				
				result = true;
			}
			catch (SQLException e)
			{
				// Only error code 0 clears the flag, so the next isDatabaseConnecting call reopens
				// the connection. Any other code just makes this call return false, without
				// printing the exception.
				if(e.getErrorCode() == 0)
				{
					this.dbConnState = false;
					e.printStackTrace();
				}
			}
			finally
			{
				try
				{
					if(stm != null)
					{
						stm.close();
					}
				} 
				catch (Exception e) {}
			}
		}
		// printLogInfo writes nothing for a success, so only failed statements reach the output.
		printLogInfo(desc, sql, result);
		return result;
	}

	/**
	 * Same steps as SQLexecute and used by the POST_TRANSACTION and INTEGRATION_API writers. It
	 * issues no commit of its own, so each statement commits under the connection's default
	 * auto-commit.
	 */
	public synchronized boolean SQLexecuteTransaction(String desc, String sql)
	{
		boolean result = false;
		if(dbConnState)
		{
			Statement stm = null;
			try
			{

				stm = this.dbConn.createStatement();
				stm.executeUpdate(sql);
				result = true;
			}
			catch (SQLException e)
			{
				if(e.getErrorCode() == 0)
				{
					this.dbConnState = false;
					e.printStackTrace();
				}
			}
			finally
			{
				try
				{
					if(stm != null)
					{
						stm.close();
					}
				}
				catch (Exception e) {}
			}
		}
		printLogInfo(desc, sql, result);
		return result;
	}

	/**
	 * Behaves exactly like SQLexecute: same gate on the state flag, same handling of error code 0,
	 * same failure logging.
	 */
	public synchronized boolean SQLexecuteInsertSyncJob(String desc, String sql)
	{
		boolean result = false;
		if(dbConnState)
		{
			Statement stm = null;
			try
			{
				stm = this.dbConn.createStatement();
				stm.executeUpdate(sql);
				
				result = true;
			}
			catch (SQLException e)
			{
				if(e.getErrorCode() == 0)
				{
					this.dbConnState = false;
					e.printStackTrace();
				}
			}
			finally
			{
				try
				{
					if(stm != null)
					{
						stm.close();
					}
				}
				catch (Exception e) {}
			}
		}
		printLogInfo(desc, sql, result);
		return result;
	}

	/**
	 * Behaves exactly like SQLexecute: same gate on the state flag, same handling of error code 0,
	 * same failure logging.
	 */
	public synchronized boolean SQLexecuteUpdateSyncJob(String desc, String sql)
	{
		boolean result = false;
		if(dbConnState)
		{
			Statement stm = null;
			try
			{
				stm = this.dbConn.createStatement();
				stm.executeUpdate(sql);
				
				result = true;
			}
			catch (SQLException e)
			{
				if(e.getErrorCode() == 0)
				{
					this.dbConnState = false;
					e.printStackTrace();
				}
			}
			finally
			{
				try
				{
					if(stm != null)
					{
						stm.close();
					}
				}
				catch (Exception e) {}
			}
		}
		printLogInfo(desc, sql, result);
		return result;
	}

	/**
	 * TableType "0" drops a table and any other value drops a view. The name is concatenated
	 * unescaped, and a null TableType throws before any SQL runs.
	 */
	public synchronized boolean dropTableAndView(String TableName,String TableType)
	{
		boolean result = false;
		if(isDatabaseConnecting())
		{
			String sql = "";
			if(TableType.equals("0")){
				sql = "DROP TABLE IF EXISTS "+TableName;
			}else{
				sql = "DROP VIEW IF EXISTS "+TableName;
			}
			result = SQLexecute("DropTableAndView",sql);
		}
		return result;
	}
	public synchronized void dropTableBySQLite()
	{

	}
	/**
	 * The four creates run one after another with their results ignored, so one failing does not
	 * stop the rest.
	 */
	public synchronized void createTableBySQLite()
	{
		createPostTransaction();
		createIntegrationAPI();
		createSyncJobInfo();
		createEmployeeTable();
	}

	/**
	 * The statement has no IF NOT EXISTS, so on a database that already has the table SQLite
	 * rejects it and this returns false.
	 */
	public synchronized boolean createPostTransaction()
	{
		boolean result = false;
		if(isDatabaseConnecting())
		{
			// The composite key (COMMAND_ID, DATA_REQUEST) is the same pair the update and delete
			// methods match on. Inserting an existing pair fails.
			String sql = "CREATE TABLE POST_TRANSACTION (DATETIMESTAMP TEXT NOT NULL, COMMAND_ID TEXT NOT NULL, DATA_REQUEST TEXT NOT NULL, RESPONSE_JSON TEXT, DEVICE_SN CHAR(20), HARDWARE_MODEL CHAR(20), PRIMARY KEY (COMMAND_ID, DATA_REQUEST))";
			result = SQLexecute("createPostTransaction", sql);
		}
		return result;
	}

	public synchronized boolean createIntegrationAPI()
	{
		boolean result = false;
		if(isDatabaseConnecting())
		{
			String sql = "CREATE TABLE INTEGRATION_API (DATETIMESTAMP TEXT NOT NULL, COMMAND_ID TEXT NOT NULL, DATA_REQUEST TEXT NOT NULL, RESPONSE_JSON TEXT, DEVICE_SN CHAR(20), HARDWARE_MODEL CHAR(20), PRIMARY KEY (COMMAND_ID, DATA_REQUEST))";
			result = SQLexecute("createIntegrationAPITable", sql);
		}
		return result;
	}
	
	public synchronized boolean createSyncJobInfo()
	{
		boolean result = false;
		if(isDatabaseConnecting())
		{
			// SQLite has no separate boolean storage, so these columns hold 1 and 0, which the
			// true and false literals in the sync-job queries compare against.
			String sql = "CREATE TABLE SYNC_JOB_INFO (DATETIMESTAMP TEXT NOT NULL, COMPANY_UUID TEXT NOT NULL, SYNC_JOB_UUID TEXT NOT NULL, SYNC_CODE TEXT NOT NULL, CAN_FAIL BOOLEAN, DEVICE_IP CHAR(20), DEVICE_SN CHAR(20), DATA_REQUEST TEXT, RESPONSE_JSON TEXT, IS_RESPONSE_SUCCESS BOOLEAN, IS_CONFIRM_JOB BOOLEAN, IS_RESPONSE_JOB BOOLEAN, PRIMARY KEY (COMPANY_UUID, SYNC_JOB_UUID))";
			result = SQLexecute("createSyncJobInfo", sql);
		}
		return result;
	}
	public synchronized boolean createEmployeeTable()
	{
		boolean result = false;
		if(isDatabaseConnecting())
		{
			// SQLite does not enforce CHAR lengths, so the sizes here do not truncate or reject
			// longer values.
			String sql = "CREATE TABLE EMPLOYEE_FACE (ID CHAR(13) NOT NULL, NAME CHAR(45) , SERIALCARD CHAR(10) , PINCODE CHAR(6),RECONGMODE CHAR(1), LASTUPDATE CHAR(20),PRIMARY KEY (ID))";

			result = SQLexecute("createEmployeeTable", sql);
		}
		return result;
	}

	public synchronized boolean updateHardwareModelPostTransaction(String device_sn, String hwModel)
	{
		boolean result = false;
		if(isDatabaseConnecting())
		{
			// Updates every POST_TRANSACTION row carrying that device serial, not a single record.
			String sql = "UPDATE POST_TRANSACTION SET HARDWARE_MODEL = '"+escapeSql(hwModel)+"' WHERE (DEVICE_SN = '"+escapeSql(device_sn)+"')";
			result = SQLexecuteTransaction("updateHardwareModelPostTransaction", sql);
		}
		return result;
	}
	public synchronized boolean insertPostTransaction(PostTransactionObj postTrans)
	{
		boolean result = false;
		if(isDatabaseConnecting())
		{
			// A row whose command id and request data already exist violates the primary key, so
			// the insert fails and returns false.
			String sql = "INSERT INTO POST_TRANSACTION (DATETIMESTAMP, COMMAND_ID, DATA_REQUEST, RESPONSE_JSON, DEVICE_SN, HARDWARE_MODEL) VALUES ('"+escapeSql(postTrans.getDatetimestamp())+"', '"+escapeSql(postTrans.getCommand_id())+"', '"+escapeSql(postTrans.getData_request())+"', '"+escapeSql(postTrans.getResponse_json())+"', '"+escapeSql(postTrans.getDevice_sn())+"', '"+escapeSql(postTrans.getHardware_model())+"')";
			result = SQLexecuteTransaction("insertPostTransaction",sql);
		}
		return result;
	}
	
	public synchronized boolean updatePostTransaction(PostTransactionObj postTrans)
	{
		boolean result = false;
		if(isDatabaseConnecting())
		{
			// Only RESPONSE_JSON changes. The row count from executeUpdate is ignored, so matching
			// zero rows still returns true.
			String sql = "UPDATE POST_TRANSACTION SET RESPONSE_JSON = '"+escapeSql(postTrans.getResponse_json())+"' WHERE (COMMAND_ID = '"+escapeSql(postTrans.getCommand_id())+"') AND (DATA_REQUEST = '"+escapeSql(postTrans.getData_request())+"')";
			result = SQLexecuteTransaction("updatePostTransaction",sql);
		}
		return result;
	}
	
	public synchronized boolean deletePostTransaction(PostTransactionObj postTrans)
	{
		boolean result = false;
		if(isDatabaseConnecting())
		{
			String sql = "DELETE FROM POST_TRANSACTION WHERE (COMMAND_ID = '"+escapeSql(postTrans.getCommand_id())+"') AND (DATA_REQUEST = '"+escapeSql(postTrans.getData_request())+"')";
			result = SQLexecuteTransaction("deletePostTransaction",sql);
		}
		return result;
	}
	
	public synchronized boolean deletePostTransactionByCommand(String command_id)
	{
		boolean result = false;
		if(isDatabaseConnecting())
		{
			// Removes every row for the command, whatever its DATA_REQUEST.
			String sql = "DELETE FROM POST_TRANSACTION WHERE (COMMAND_ID = '"+escapeSql(command_id)+"')";
			result = SQLexecuteTransaction("deletePostTransactionByCommand",sql);
		}
		return result;
	}
	
	
	
	/**
	 * An empty command_id selects the whole table, and only the first row in DATETIMESTAMP text
	 * order is returned. A null command_id throws before the query runs.
	 */
	public synchronized PostTransactionObj selectPostTransaction(String command_id)
	{
		PostTransactionObj result = null;
		if(isDatabaseConnecting())
		{
			Statement stm = null;
			try
			{
				stm = this.dbConn.createStatement();

				String sql = "SELECT * FROM POST_TRANSACTION ";
				if(!command_id.equals(""))
				{
					sql += "WHERE (COMMAND_ID = '"+escapeSql(command_id)+"')";
				}
				// No space is needed after the WHERE clause: for "C1" the text becomes WHERE
				// (COMMAND_ID = 'C1')ORDER BY DATETIMESTAMP, and the parenthesis separates the
				// tokens.
				sql += "ORDER BY DATETIMESTAMP";

				ResultSet rs = stm.executeQuery(sql);
				boolean isOk = false;
				// Only the first row is read; any further matches are left unread when the result
				// set closes.
				if(rs.next())
				{
					result = new PostTransactionObj();
					result.setDatetimestamp(rs.getString("DATETIMESTAMP"));
					result.setCommand_id(rs.getString("COMMAND_ID"));
					result.setData_request(rs.getString("DATA_REQUEST"));
					result.setResponse_json(rs.getString("RESPONSE_JSON"));
					result.setDevice_sn(rs.getString("DEVICE_SN"));
					result.setHardware_model(rs.getString("HARDWARE_MODEL"));
					isOk = true;
				}
				rs.close();
			}
			catch (SQLException e)
			{
				// Unlike the write path, a failed select leaves the state flag set, so it never
				// causes a reconnect.
				resultMsg = e.getMessage();
				System.err.println("Select Database :: " + resultMsg);
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if(stm != null)
					{
						stm.close();
					}
				}
				catch (Exception e) {}
			}
		}
		return result;
	}

	public synchronized boolean insertIntegrationAPI(PostTransactionObj postTrans)
	{
		boolean result = false;
		if(isDatabaseConnecting())
		{
			String sql = "INSERT INTO INTEGRATION_API (DATETIMESTAMP, COMMAND_ID, DATA_REQUEST, RESPONSE_JSON, DEVICE_SN, HARDWARE_MODEL) VALUES ('"+escapeSql(postTrans.getDatetimestamp())+"', '"+escapeSql(postTrans.getCommand_id())+"', '"+escapeSql(postTrans.getData_request())+"', '"+escapeSql(postTrans.getResponse_json())+"', '"+escapeSql(postTrans.getDevice_sn())+"', '"+escapeSql(postTrans.getHardware_model())+"')";
			result = SQLexecuteTransaction("insertIntegrationAPI",sql);
		}
		return result;
	}

	public synchronized boolean updateIntegrationAPI(PostTransactionObj postTrans)
	{
		boolean result = false;
		if(isDatabaseConnecting())
		{
			String sql = "UPDATE INTEGRATION_API SET RESPONSE_JSON = '"+escapeSql(postTrans.getResponse_json())+"' WHERE (COMMAND_ID = '"+escapeSql(postTrans.getCommand_id())+"') AND (DATA_REQUEST = '"+escapeSql(postTrans.getData_request())+"')";
			result = SQLexecuteTransaction("updateIntegrationAPI",sql);
		}
		return result;
	}

	/**
	 * Rewrites COMMAND_ID, which is part of the primary key, so the update fails if the new
	 * command and the same DATA_REQUEST already form another row.
	 */
	public synchronized boolean updateCommandIntegrationAPI(PostTransactionObj postTrans,String command,String model)
	{
		boolean result = false;
		if(isDatabaseConnecting())
		{
			String sql = "UPDATE INTEGRATION_API SET COMMAND_ID = '"+escapeSql(command)+"', HARDWARE_MODEL = '"+ escapeSql(model) +"' WHERE (COMMAND_ID = '"+escapeSql(postTrans.getCommand_id())+"') AND (DATA_REQUEST = '"+escapeSql(postTrans.getData_request())+"')";
			result = SQLexecuteTransaction("updateCommandIntegrationAPI",sql);
		}
		return result;
	}

	public synchronized boolean deleteIntegrationAPI(PostTransactionObj postTrans)
	{
		boolean result = false;
		if(isDatabaseConnecting())
		{
			String sql = "DELETE FROM INTEGRATION_API WHERE (COMMAND_ID = '"+escapeSql(postTrans.getCommand_id())+"') AND (DATA_REQUEST = '"+escapeSql(postTrans.getData_request())+"')";
			result = SQLexecuteTransaction("deleteIntegrationAPI",sql);
		}
		return result;
	}

	/**
	 * Same query shape and first-row mapping as selectPostTransaction, read from INTEGRATION_API.
	 */
	public synchronized PostTransactionObj selectIntegrationAPI(String command_id)
	{
		PostTransactionObj result = null;
		if(isDatabaseConnecting())
		{
			Statement stm = null;
			try
			{
				stm = this.dbConn.createStatement();
				String sql = "SELECT * FROM INTEGRATION_API ";
				if(!command_id.equals(""))
				{
					sql += "WHERE (COMMAND_ID = '"+escapeSql(command_id)+"')";
				}
				sql += "ORDER BY DATETIMESTAMP";
				ResultSet rs = stm.executeQuery(sql);
				boolean isOk = false;
				if(rs.next())
				{
					result = new PostTransactionObj();
					result.setDatetimestamp(rs.getString("DATETIMESTAMP"));
					result.setCommand_id(rs.getString("COMMAND_ID"));
					result.setData_request(rs.getString("DATA_REQUEST"));
					result.setResponse_json(rs.getString("RESPONSE_JSON"));
					result.setDevice_sn(rs.getString("DEVICE_SN"));
					result.setHardware_model(rs.getString("HARDWARE_MODEL"));
					isOk = true;
				}
				rs.close();
			}
			catch (SQLException e)
			{
				resultMsg = e.getMessage();
				System.err.println("Select Database :: " + resultMsg);
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if(stm != null)
					{
						stm.close();
					}
				}
				catch (Exception e) {}
			}
		}
		return result;
	}

	public synchronized boolean deleteSyncJobInfo(String syncJobUUID)
	{
		boolean result = false;
		if(isDatabaseConnecting())
		{
			// Deletes only rows whose IS_RESPONSE_JOB is true, so a job not yet marked responded
			// stays in the table.
			String sql = "DELETE FROM SYNC_JOB_INFO WHERE (IS_RESPONSE_JOB = true) AND (SYNC_JOB_UUID = '"+escapeSql(syncJobUUID)+"')";
			result = SQLexecute("deleteSyncJobInfo", sql);
		}
		return result;
	}
	
	public synchronized String[] getListDeviceIPInSyncJob(String company_uuid)
	{
		String result = "";
		if(isDatabaseConnecting())
		{
			Statement stm = null;
			try
			{
				stm = this.dbConn.createStatement();
				
				String sql = "SELECT DISTINCT DEVICE_IP FROM SYNC_JOB_INFO WHERE (IS_CONFIRM_JOB = true) ";
				sql += "AND (IS_RESPONSE_SUCCESS = false) ";
				if(!company_uuid.equals(""))
				{
					sql += "AND (COMPANY_UUID = '"+escapeSql(company_uuid)+"') ";
				}
				sql += "ORDER BY DATETIMESTAMP";
				
				ResultSet rs = stm.executeQuery(sql);
				while(rs.next())
				{
					if(!result.equals(""))
					{
						result += ",";
					}
					// A NULL DEVICE_IP is appended through string concatenation as the text
					// "null".
					result += rs.getString("DEVICE_IP");
				}
				rs.close();
			}
			catch (SQLException e)
			{
				resultMsg = e.getMessage();
				System.err.println("Select Database :: " + resultMsg);
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if(stm != null)
					{
						stm.close();
					}
				}
				catch (Exception e) {}
			}
		}
		String[] resultList = null;
		if(!result.equals(""))
		{
			resultList = result.trim().split(",");
		}
		return resultList;
	}
	/**
	 * LASTUPDATE is never read; the returned object always has an empty last-updated value. It
	 * returns null when no row has the ID.
	 */
	public synchronized EmployeeInfo selectFaceEmplyeeByID(String employee_id)
	{
		EmployeeInfo data_request = null;
		if(isDatabaseConnecting())
		{
			Statement stm = null;
			try
			{
				stm = this.dbConn.createStatement();

				String sql = "SELECT * FROM EMPLOYEE_FACE WHERE ID = '"+escapeSql(employee_id)+"'";

				ResultSet rs = stm.executeQuery(sql);

				if(rs.next())
				{
					data_request = new EmployeeInfo();
					data_request.setId(rs.getString("ID"));
					data_request.setName(rs.getString("NAME"));
					data_request.setIcCard(rs.getString("SERIALCARD"));
					data_request.setPin(rs.getString("PINCODE"));
					data_request.setRecogPermission(rs.getString("RECONGMODE"));
					data_request.setLast_Updated("");
				}
				rs.close();
			}
			catch (SQLException e)
			{
				resultMsg = e.getMessage();
				System.err.println("Select Database :: " + resultMsg);
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if(stm != null)
					{
						stm.close();
					}
				}
				catch (Exception e) {}
			}
		}
		return data_request;
	}
	
	public synchronized EmployeeInfo [] selectFaceEmplyee()
	{
		EmployeeInfo[] data_requests = null;
		if(isDatabaseConnecting())
		{
			Statement stm = null;
			try
			{
				stm = this.dbConn.createStatement();

				// The scalar subquery repeats the total row count on every row, which lets the
				// loop size the array from the first row.
				String sql = "SELECT * , (SELECT COUNT(*) FROM EMPLOYEE_FACE) AS COUNT_EMPLOYEE FROM EMPLOYEE_FACE ORDER BY ID";

				ResultSet rs = stm.executeQuery(sql);
				if(rs != null){
					int row=0;
					while(rs.next()){
						EmployeeInfo data_request = new EmployeeInfo();
						data_request.setId(rs.getString("ID"));
						data_request.setName(rs.getString("NAME"));
						data_request.setIcCard(rs.getString("SERIALCARD"));
						data_request.setPin(rs.getString("PINCODE"));
						data_request.setRecogPermission(rs.getString("RECONGMODE"));
						data_request.setLast_Updated("");
						// The array is created on the first row only, so an empty table leaves the
						// result null. With three rows it gets length 3, filled at indices 0 to 2
						// in ID order.
						if(data_requests == null){
							data_requests = new EmployeeInfo[rs.getInt("COUNT_EMPLOYEE")];
						}
						data_requests[row]=data_request;
						row++;
					}
				}
				rs.close();
			}
			catch (SQLException e)
			{
				resultMsg = e.getMessage();
				System.err.println("Select Database :: " + resultMsg);
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if(stm != null)
					{
						stm.close();
					}
				}
				catch (Exception e) {}
			}
		}
		return data_requests;
	}
	/**
	 * Sizes the array from COUNT_EMPLOYEE on the first row.
	 */
	public synchronized EmployeeInfo [] selectFaceEmplyee1()
	{
		EmployeeInfo[] data_requests = null;
		if(isDatabaseConnecting())
		{
			Statement stm = null;
			try
			{
				stm = this.dbConn.createStatement();

				String sql = "SELECT * , (SELECT COUNT(*) FROM EMPLOYEE_FACE) AS COUNT_EMPLOYEE FROM EMPLOYEE_FACE ORDER BY ID";

				ResultSet rs = stm.executeQuery(sql);
				if(rs.next()){
					data_requests = new EmployeeInfo[rs.getInt("COUNT_EMPLOYEE")];
					int row=0;
					// A do-while is used because the rs.next() in the if has already moved onto
					// the first row; a plain while would skip it.
					do{
						EmployeeInfo data_request = new EmployeeInfo();
						data_request.setId(rs.getString("ID"));
						data_request.setName(rs.getString("NAME"));
						data_request.setIcCard(rs.getString("SERIALCARD"));
						data_request.setPin(rs.getString("PINCODE"));
						data_request.setRecogPermission(rs.getString("RECONGMODE"));
						data_request.setLast_Updated("");
						data_requests[row]=data_request;
						row++;
					}while(rs.next());
				}
				rs.close();
			}
			catch (SQLException e)
			{
				resultMsg = e.getMessage();
				System.err.println("Select Database :: " + resultMsg);
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if(stm != null)
					{
						stm.close();
					}
				}
				catch (Exception e) {}
			}
		}
		return data_requests;
	}
	public synchronized boolean insertEmployeeFace(EmployeeInfo employee)
	{
		boolean result = false;
		if(isDatabaseConnecting())
		{
			// ID is the primary key, so inserting an existing employee fails and returns false.
			String sql = "INSERT INTO EMPLOYEE_FACE(ID, NAME, SERIALCARD, PINCODE, RECONGMODE, LASTUPDATE) VALUES ('"+escapeSql(employee.getId())+"', '"+escapeSql(employee.getName())+"', '"+escapeSql(employee.getIcCard())+"', '"+escapeSql(employee.getPin())+"', '"+escapeSql(employee.getRecogPermission())+"', '"+escapeSql(employee.getLast_Updated())+"')";
			result = SQLexecute("insertEmployeeFace", sql);
		}
		return result;
	}
	public synchronized boolean updateEmployeeFace(String oldid,EmployeeInfo employee)
	{
		boolean result = false;
		if(isDatabaseConnecting())
		{
			// The row is found by oldid, and ID itself is not rewritten, so employee.getId() has
			// no effect here.
			String sql = "UPDATE EMPLOYEE_FACE SET NAME = '"+escapeSql(employee.getName())+"', SERIALCARD = '"+escapeSql(employee.getIcCard())+"', PINCODE = '"+escapeSql(employee.getPin())+"', RECONGMODE = '"+escapeSql(employee.getRecogPermission())+"', LASTUPDATE = '"+escapeSql(employee.getLast_Updated())+"' "+"WHERE ID = '"+ escapeSql(oldid) +"'";
			result = SQLexecute("updateEmployeeFace",sql);
		}
		return result;
	}
	/**
	 * Runs two independent updates: NAME is filled only where the stored name is the empty string,
	 * and SERIALCARD only where the stored card is empty. Stored NULLs do not match = ''.
	 */
	public synchronized boolean updateEmployeeFaceFromDevice(String oldid,EmployeeInfo employee)
	{
		boolean result_name = false;
		boolean result_sn = false;
		if(isDatabaseConnecting())
		{
			String sql = "UPDATE EMPLOYEE_FACE SET NAME = '"+escapeSql(employee.getName())+"' ,LASTUPDATE = '"+escapeSql(employee.getLast_Updated())+"' "+"WHERE ID = '"+ escapeSql(oldid) +"' AND NAME=''";
			result_name = SQLexecute("updateEmployeeFace Name",sql);
		}
		if(isDatabaseConnecting()) {
			String sql = "UPDATE EMPLOYEE_FACE SET SERIALCARD = '"+escapeSql(employee.getIcCard())+"', LASTUPDATE = '"+escapeSql(employee.getLast_Updated())+"' "+"WHERE ID = '"+ escapeSql(oldid) +"' AND SERIALCARD=''";
			result_sn = SQLexecute("updateEmployeeFace Name",sql);
		}
		// True only when both statements executed without error. Matching zero rows still counts
		// as success, so an employee whose name and card are already set returns true with nothing
		// changed.
		if(result_name&&result_sn){
			return true;
		}else{
			return false;
		}
	}
	public synchronized boolean deleteEmployeeFace(String empid)
	{
		boolean result = false;
		if(isDatabaseConnecting())
		{
			String sql = "DELETE FROM EMPLOYEE_FACE WHERE ID = '"+escapeSql(empid)+"'";
			result = SQLexecute("deleteEmployeeFace", sql);
		}
		return result;
	}
	/**
	 * Prints to standard output with a timestamp, but only for failures, and includes the full SQL
	 * text with its values.
	 */
	public void printLogInfo(String desc, String sql, boolean result)
	{
		if(!result)
		{
			System.out.println(DatetimeUtil.getCurrentDateTimeMsLog()+" [ INFO | "+desc+":"+result+"] "+sql);
		}
	}
	/**
	 * Opens a connection only to make SQLite create the file. That connection is kept in a local,
	 * never placed in dbConn, so the shared state is unchanged.
	 */
	public void createNewDatabase(String fileName) {

		String url = "jdbc:sqlite:" + fileName;

		try {
			Connection conn = DriverManager.getConnection(url);
			if (conn != null) {
				DatabaseMetaData meta = conn.getMetaData();
				System.out.println("The driver name is " + meta.getDriverName());
				System.out.println("A new database has been created.");
			}

		} catch (SQLException e) {
			System.out.println(e.getMessage());
		}
	}
	/**
	 * Binds the three values through a PreparedStatement, so escapeSql is not needed. Errors are
	 * only printed, the state flag is never cleared, and the caller gets no result.
	 */
	public void insert(String comp,String job, String code) {
		String sql = "INSERT INTO sync(COMPANY_UUID,SYNC_JOB_UUID, SYNC_CODE) VALUES(?,?,?)";

		if(isDatabaseConnecting()){
			try{
				PreparedStatement pstmt = dbConn.prepareStatement(sql);
				pstmt.setString(1, comp);
				pstmt.setString(2, job);
				pstmt.setString(3, code);
				pstmt.executeUpdate();
			}
			catch (SQLException e){
				System.out.println(e.getMessage());
			}
		}

	}

}
