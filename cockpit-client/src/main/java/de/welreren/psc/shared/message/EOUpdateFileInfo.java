/*
 * Describes one file offered for update: whether it is available, its transfer id, its content
 * length and its last-modified time, encoded as attributes of an XML element with no children. A
 * null field is written as the ATTR_VAL_UNKNOWN_OR_NULL text, and the String setters turn that
 * text back into null, so null values survive a round trip. The numeric attributes are parsed from
 * text into Long. A value that fails to parse becomes null and an error is logged, and decoding
 * goes on.
 */
package de.welreren.psc.shared.message;

import com.velrevia.lib.logging.ILogger;
import com.velrevia.lib.logging.Logger;

import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

public class EOUpdateFileInfo extends EOEncodableObject {
	private static final ILogger logger = Logger.getLogger(EOUpdateFileInfo.class);

	public static final String XML_NAME = "psc.updatesitefileinfo";

	private static final String ATTR_TAG_AVAILABLE = "available";
	private static final String ATTR_TAG_TRANSFER_ID = "transferID";
	private static final String ATTR_TAG_CONTENT_LENGTH = "contentLength";
	private static final String ATTR_TAG_LAST_MODIFIED = "lastModified";

	public static final String ATTR_VAL_AVAILABLE_AVAILABLE = "available";
	public static final String ATTR_VAL_AVAILABLE_NOT_AVAILABLE = "notAvailable";
	/**
	 * Stands in the XML for a transfer id, length or time that is null.
	 */
	public static final String ATTR_VAL_UNKNOWN_OR_NULL = "<valueUnkownOrNull>";
	

	/**
	 * An object that is never given a value reports "notAvailable".
	 */
	private String available = ATTR_VAL_AVAILABLE_NOT_AVAILABLE;
	private String transferID = null;
	private Long contentLength = null;
	private Long lastModified = null;
	
	
	public EOUpdateFileInfo() {
		super(XML_NAME);
	}

	public EOUpdateFileInfo(XMLContext xmlContext) {
		super(XML_NAME, xmlContext);
	}

	protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException {
		appendAttrToXML(writeContext, ATTR_TAG_AVAILABLE, getAvailable());
		// If the transfer id is null, the sentinel text is written. When decoding, setTransferID
		// turns that text back into null.
		appendAttrToXML(writeContext, ATTR_TAG_TRANSFER_ID, (getTransferID() == null) ? ATTR_VAL_UNKNOWN_OR_NULL : getTransferID());
		appendAttrToXML(writeContext, ATTR_TAG_LAST_MODIFIED, (getLastModified()==null) ? ATTR_VAL_UNKNOWN_OR_NULL : getLastModified().toString());
		appendAttrToXML(writeContext, ATTR_TAG_CONTENT_LENGTH, (getContentLength()==null) ? ATTR_VAL_UNKNOWN_OR_NULL : getContentLength().toString());
	}


	protected boolean setAttributeFromXML(String name, String value) {
		boolean knownAttribute = true;

		if (name.equals(ATTR_TAG_AVAILABLE)) {
			// setAvailable stores whatever text arrives, with no check against the two known
			// values.
			setAvailable(value);
		}
		else if (name.equals(ATTR_TAG_TRANSFER_ID)) {
			setTransferID(value);
		}
		else if (name.equals(ATTR_TAG_LAST_MODIFIED)) {
			setLastModified(value);
		}
		else if (name.equals(ATTR_TAG_CONTENT_LENGTH)) {
			setContentLength(value);
		}
		else {
			knownAttribute = false;
		}

		return knownAttribute;
	}

	protected boolean hasChildren() {
		return false;
	}

	protected void writeChildrenToXML(WriteContext writeContext, int hierarchyLevel) throws EXEncoderException {
		// no children
	}

	protected boolean addChildFromXML(EncodableObjectBase newChild) {
		return false;
	}

	public String getAvailable() {
		return available;
	}



	/**
	 * The match is exact and case-sensitive. "Available" or a null value gives false.
	 */
	public boolean isAvailableOnUpdateSite() {
		return ATTR_VAL_AVAILABLE_AVAILABLE.equals(this.available);
	}
	
	public void setAvailable(String available) {
		this.available = available;
	}

	public String getTransferID() {
		return transferID;
	}

	public void setTransferID(String transferID) {
		// Like the Long setters, it turns ATTR_VAL_UNKNOWN_OR_NULL back into null.
		this.transferID = ATTR_VAL_UNKNOWN_OR_NULL.equals(transferID) ? null : transferID;
	}

	public Long getContentLength() {
		return contentLength;
	}

	
	public void setContentLength(String contentLength) {
		if (ATTR_VAL_UNKNOWN_OR_NULL.equals(contentLength)) {
			this.contentLength = null;
		}else {
			try {
				// For example, "1048576" gives 1048576L. "12kb", or a null argument, makes
				// Long.parseLong throw NumberFormatException, so the length is set to null.
				this.contentLength = Long.parseLong(contentLength);
			} catch (NumberFormatException nfe) {
				this.contentLength = null;
				logger.error("Illegal contentLength value detected.", nfe);
			}
		}
	}
	
	/**
	 * This overload stores the value directly. It is not compared with the sentinel, and null is
	 * accepted to mean unknown.
	 */
	public void setContentLength(Long contentLength) {
		this.contentLength = contentLength;
	}

	public Long getLastModified() {
		return lastModified;
	}
	public void setLastModified(String lastModified) {
		if (ATTR_VAL_UNKNOWN_OR_NULL.equals(lastModified)) {
			this.lastModified = null;
		}else {
			try {
				// This parses the same way as setContentLength(String). For example,
				// "1700000000000" is stored as that Long, and non-numeric text leaves the time
				// null and logs an error.
				this.lastModified = Long.parseLong(lastModified);
			} catch (NumberFormatException nfe) {
				this.lastModified = null;
				logger.error("Illegal lastModified value detected.", nfe);
			}
		}
	}
	
	public void setLastModified(Long lastModified) {
		this.lastModified = lastModified;
	}
}
