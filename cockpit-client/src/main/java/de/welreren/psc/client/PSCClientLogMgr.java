/*
 * Configures the client's log file from a small XML-backed parameter set. Either
 * constructWithDefaults fills in a path under the workspace root and a size limit, or
 * registerParameterSets lets an XMLConfigParameterMgr decode the LogFile element into the same
 * held LoggingParameterSet. setup then passes the resulting path and size to LogFileAppender. The
 * parameter set instance is shared, so values decoded from XML and values set in code overwrite
 * each other.
 */
package de.welreren.psc.client;

import com.velrevia.lib.codec.EXDecoderException;

import de.welreren.lib.logging.LoggingInitializer;
import de.welreren.lib.util.LogFileAppender;
import de.welreren.lib.util.Logger;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.IEncodableObjectFactory;
import de.welreren.lib.xml.encoding.XMLContext;
import de.welreren.lib.xml.parameter.EOParameterSet;
import de.welreren.lib.xml.parameter.XMLConfigParameterMgr;
import de.welreren.psc.client.eclipseplugin.EclipsePlugin;

import java.io.File;

public class PSCClientLogMgr implements IEncodableObjectFactory {

	protected LoggingParameterSet parameterSet = new LoggingParameterSet();

	public PSCClientLogMgr() {
		// Log4j is initialised here, before the first logger call below.
		LoggingInitializer.setupLog4j();
		Logger.getLogger("PSCClient").debug("Created PSC Client");
	}

	public void constructWithDefaults(PSCApplicationIdentifier applicationIdentifier) {
		this.parameterSet.setLogFilePath(EclipsePlugin.getWorkspace().getRoot().getLocation().toString() + File.separator + "Cockpit.log");
		// 1048576 bytes is 1024 * 1024, that is 1 MiB.
		this.parameterSet.setMaxFileLength(1048576L);

		setup();
	}
	
	public void setup() {
		 final File logFile = new File(this.parameterSet.getLogFilePath());

			// Missing parent directories are created so the appender can open the file; a bare
			// file name has no parent, and getAbsolutePath below resolves it against the working
			// directory.
			if(logFile.getParentFile() != null && ! logFile.getParentFile().exists())
				logFile.getParentFile().mkdirs();
		
			long maxFileSize = 0L;
	 		// A zero or negative configured length is passed on as 0.
	 		if(parameterSet.getMaxFileLength() > 0)
	 			maxFileSize = parameterSet.getMaxFileLength();			
		
	 		LogFileAppender.setLogFileAttributes(logFile.getAbsolutePath(), maxFileSize);
	 		

			Logger.getLogger("PSCClient").debug("Configured Log Mgr");
	}

	public void registerParameterSets(XMLConfigParameterMgr parameterMgr) {
		parameterMgr.registerEncodableObjectFactory(this.parameterSet.getTag(), this);
		parameterMgr.addSubtreeRootElement(this.parameterSet);
	}

	/**
	 * When the element name matches, this returns the one held parameter set rather than a new
	 * object, so the decoder fills this manager's instance; any other name yields null.
	 */
	public EncodableObjectBase createEncodableObject(String elementName, XMLContext context) throws EXDecoderException {
		EncodableObjectBase res = null;

		if(this.parameterSet.getTag().equals(elementName))
			res = this.parameterSet;

		return res;
	}

	public boolean configurationIsLoadedFromFile() {
		return this.parameterSet.hasBeenReadFromXMLFile();
	}

	public LoggingParameterSet getParameterSet() {
		return this.parameterSet;
	}

	public static class LoggingParameterSet extends EOParameterSet {

		/* XML name and tags */
		public static String XML_NAME = "LogFile";

		private String logFilePath = "logfile.log";
		private long maxFileLength = 32768;

		private static final String ATTR_TAG_LOGFILE_PATH = "logFilePath";
		private static final String ATTR_TAG_MAX_FILE_LENTGH = "maxFileLength";

		private boolean isReadFromFile = false;

		public LoggingParameterSet(XMLContext xmlContext) {
			super(XML_NAME, xmlContext);
		}

		public LoggingParameterSet() {
			super(XML_NAME);
		}


		protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException {
			appendAttrToXML(writeContext, ATTR_TAG_LOGFILE_PATH, this.logFilePath);
			appendAttrToXML(writeContext, ATTR_TAG_MAX_FILE_LENTGH, this.maxFileLength);
		}

		protected boolean setAttributeFromXML(String name, String value) {
			boolean knownAttribute = true;

			// The flag is set before the name is checked, so any attribute, known or not, marks
			// the set as read from file, even when the parse below throws.
			this.isReadFromFile = true;

			if(name.equals(ATTR_TAG_LOGFILE_PATH)){
				this.logFilePath = value;
			} else
				if(name.equals(ATTR_TAG_MAX_FILE_LENTGH)){
					// Long.parseLong throws NumberFormatException for a non-numeric value.
					this.maxFileLength = Long.parseLong(value);
				} else
					knownAttribute = false;

			return knownAttribute;
		}

		protected boolean hasChildren() {
			return false;
		}

		protected void writeChildrenToXML(WriteContext writeContext, int depth) throws EXEncoderException {
		}

		protected boolean addChildFromXML(EncodableObjectBase newChild) {
			return false;
		}
		public void reset() {

		}

		public String getLogFilePath() {
			return this.logFilePath;
		}

		public long getMaxFileLength() {
			return this.maxFileLength;
		}

		public void setLogFilePath(String path) {
			this.logFilePath = path;
		}

		public void setMaxFileLength(long length) {
			this.maxFileLength = length;
		}

		public boolean hasBeenReadFromXMLFile() {
			return this.isReadFromFile;
		}
	}
}
