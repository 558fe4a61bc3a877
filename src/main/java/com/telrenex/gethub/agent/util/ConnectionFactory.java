/*
 * Lazily creates one shared factory that loads JDBC settings from conf/db.properties under the
 * AGENT_HOME system property (default ".."), loads the driver class, then opens connections with
 * those settings.
 */
package com.telrenex.gethub.agent.util;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ConnectionFactory {

	private static final Logger logger = Logger.getLogger(ConnectionFactory.class);
	private static ConnectionFactory connFactory = null;

	public static synchronized ConnectionFactory getInstance()
	{
		// Runs once under the class lock; a failed read or driver load ends the process instead of
		// returning.
		if (connFactory == null) {
			connFactory = new ConnectionFactory();
			try {
				String propFile = new StringBuffer().append(
						System.getProperty("AGENT_HOME", ".."))
						.append("/conf/db.properties").toString();

				readConfiguration(propFile);

				// Must follow readConfiguration, which sets driver; a null name makes
				// Class.forName throw.
				Class.forName(driver);
			} catch (Exception e) {
				logger.error("instance : ", e);
				System.exit(1);
			}
		}
		return connFactory;
	}

	private static void readConfiguration(String propFile) throws Exception {
		Properties readConfig = new Properties();
		FileInputStream in = new FileInputStream(propFile);
		try {
			readConfig.load(in);
		} finally {
			in.close();
		}
		// Absent keys leave the field null.
		url = readConfig.getProperty("URL");
		usrName = readConfig.getProperty("USR");
		password = readConfig.getProperty("PWD");
		driver = readConfig.getProperty("DRIVER");
	}

	public Connection getConnection() throws SQLException {
		// Opens a new connection per call, which the caller must close.
		return DriverManager.getConnection(url, usrName, password);
	}

	static String usrName = null;
	static String password = null;
	static String url = null;
	static String driver = null;
}
