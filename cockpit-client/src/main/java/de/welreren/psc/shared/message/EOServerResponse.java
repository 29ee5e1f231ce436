package de.welreren.psc.shared.message;

import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;
import de.welreren.lib.xml.primitiveTypes.EOLong;

/**
 * An EOServerResponse is an implementation of a STANDARD RESPONSE MESSAGE. The first child received from the server contains response data.
 * If data of type <code>EOException</code> is received then the message consideres itself as error message.  
 *
 */
public class EOServerResponse extends EOEncodableObject {
	/**
	 * statusID signaling that there was no error
	 */
	public static final String STATUS_OK = "ok"; 
	/**
	 * statusID signaling that an exception occurred
	 */
	public static final String STATUS_EXCEPTION = "exception";

	public static final String XML_NAME = "ServerResponse";

	/**
	 * The attribute name for the status ID.
	 */
	private static final String ATTR_TAG_STATUS_ID = "statusID";
	
	/**
	 * The status ID. Will be either <code>"ok"</code> or <code>"exception"</code>.
	 */
	private String statusID = STATUS_OK;
	
	/**
	 * The actual response data.
	 */
	private EncodableObjectBase responseData;
	
	/**
	 * An appeneded exception, provided if STATUS_EXCEPTION is set.
	 */
	private EOException exception;
		
	
	private EOLong latestNotificationPacketSerial;
	
	/**
	 * Constructor for a new server response object. Needed for
	 * decoding.
	 * 
	 */
	public EOServerResponse(XMLContext xmlContext) {
		super(XML_NAME, xmlContext); 
	}

	/**
	 * Constructor for a new server response object. 
	 * 
	 * @param responseData the actual response data to send
	 */
	public EOServerResponse(EncodableObjectBase responseData) {
		super(XML_NAME);
		this.setResponseData(responseData);
	}
	
	/**
	 * Constructor for a new server response object. 
	 * 
	 * @param exception the exception to send
	 */
	public EOServerResponse(EOException exception) {
		super(XML_NAME);
		this.setException(exception);
	}

	protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException {
		appendAttrToXML(writeContext, ATTR_TAG_STATUS_ID, statusID);
	}

	protected boolean setAttributeFromXML(String name, String value) {
		boolean knownAttribute = true;
		
		if (name.equals(ATTR_TAG_STATUS_ID)) {
			statusID = value;
		}
		else {
			knownAttribute = false;
		}
	
		return knownAttribute;
	}

	protected boolean hasChildren() {
		// True if any one of the exception, the response data or the notification serial is
		// present.
		return responseData != null || exception != null || latestNotificationPacketSerial != null;
	}

	protected void writeChildrenToXML(WriteContext writeContext, int hierarchyLevel) throws EXEncoderException {
		// Children are written as exception, then data, then serial. The decoder tells them apart
		// by tag and role, not by position.
		if (exception != null) {
			exception.writeXMLBody(writeContext, hierarchyLevel);
		}
		if (responseData != null) {
			responseData.writeXMLBody(writeContext, hierarchyLevel);
		}
		if (latestNotificationPacketSerial != null) {
			latestNotificationPacketSerial.writeXMLBody(writeContext, hierarchyLevel);
		}
	}

	protected boolean addChildFromXML(EncodableObjectBase newChild) {
		// Every child is accepted. The status follows the latest exception or data child decoded,
		// and a later data child replaces an earlier one.
		if (newChild.getTag().equals("Exception")) {
			// Assumes the decoder produces an EOException for the "Exception" tag. Any other type
			// makes this cast throw ClassCastException.
			exception = (EOException) newChild;
			statusID = STATUS_EXCEPTION;
		}
		else if (newChild.getTag().equals("frame.datatype.long")
				&& newChild instanceof EOLong
				&& EONotificationPacket.ROLE_NOTIFICATION_PACKET_SERIAL.equals(((EOLong)newChild).getRole())
				 ) {
			latestNotificationPacketSerial = (EOLong) newChild;
		}
		else {
			// This branch also takes an EOLong whose role is not NotificationPacketSerial.
			responseData = newChild;
			statusID = STATUS_OK;
		}
	
		return true;
	}
	
	/**
	 * Answer if the message is an exception message i.e. it 
	 * reports an error.
	 * @return <code>true</code> if it is an exception message. 
	 */
	public boolean isExceptionMsg() {
		// A decoded status may be any string, but only exactly "exception" counts.
		return statusID.equals(STATUS_EXCEPTION);
	}

	public EOException getException() {
		return this.exception;
	}
	
	public EncodableObjectBase getResponseData() {
		return responseData;
	}
	
	public boolean containsNotificationPacket() {
		if (latestNotificationPacketSerial != null) {
			return true;
		} else {
			return false;
		}
	}
	
	public EOLong getLatestNotificationPacketSerial() {
		return latestNotificationPacketSerial;
	}	
	
	private void setException(EOException e) {
		statusID = STATUS_EXCEPTION;
		this.exception = e;
	}
	
	private void setResponseData(EncodableObjectBase responseData) {
		statusID = STATUS_OK;
		this.responseData = responseData;
	}
	
	public void attachLatestNotificationPacketSerial(EOLong p_latestNotificationPacketSerial) {
		// Passing null detaches the serial, and the status is left unchanged.
		latestNotificationPacketSerial = p_latestNotificationPacketSerial;
	}	
}
