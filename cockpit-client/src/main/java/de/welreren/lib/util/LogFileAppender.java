package de.welreren.lib.util;

import org.apache.log4j.Appender;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * The log file of the root logger. When it grows past its maximum size it is moved to a backup
 * file (".1") and begun anew.
 */
public class LogFileAppender {

	private static final String APPENDER_NAME = "LogFile";

	private LogFileAppender() {
	}

	/**
	 * Replaces the log file that an earlier call set.
	 */
	public static synchronized void setLogFileAttributes(String path, long maxSize) {
		final org.apache.log4j.Logger rootLogger = org.apache.log4j.Logger.getRootLogger();
		final Appender earlier = rootLogger.getAppender(APPENDER_NAME);
		if (earlier != null) {
			rootLogger.removeAppender(earlier);
			earlier.close();
		}

		final RollingFileAppender appender = new RollingFileAppender();
		appender.setName(APPENDER_NAME);
		appender.setLayout(new PatternLayout("%d %-5p [%c] %m%n"));
		appender.setFile(path);
		appender.setMaximumFileSize(maxSize);
		appender.setMaxBackupIndex(1);
		appender.activateOptions();
		rootLogger.addAppender(appender);
	}
}
