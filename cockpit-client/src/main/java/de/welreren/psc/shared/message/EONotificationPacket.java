/*
 * Groups a serial number with a list of notifications as a NotificationPacket element made only of
 * children. The constructor wraps the serial in an EOLong and tags both parts with roles,
 * "NotificationPacketSerial" and "Notifications". On reading, those roles, together with tag and
 * runtime type, decide which field a child fills. Writing always emits the serial first and then
 * the list.
 */
package de.welreren.psc.shared.message;

import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.EOList;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;
import de.welreren.lib.xml.primitiveTypes.EOLong;

import java.util.List;

public class EONotificationPacket extends EOEncodableObject
{
	
	public static final String XML_NAME = "NotificationPacket";
	public static final String ROLE_NOTIFICATION_PACKET_SERIAL = "NotificationPacketSerial";
	private static final String ROLE_NOTIFICATIONS = "Notifications";
    /**
     * Initialwert der NotificationPacket-Serial
     */
    public static final long NOTIFICATION_PACKET_SERIAL_INITIAL_VALUE = 0;



	private EOLong notificationPacketSerial;
	private EOList<EONotification> notifications;



	public EONotificationPacket(XMLContext xmlContext)
	{
		super(XML_NAME, xmlContext);
	}

	/**
	 * @param notificationPacketSerial die NotificationPacket-Serial
	 * @param notifications eine Liste von Notifications
	 */
	public EONotificationPacket(long notificationPacketSerial, EOList<EONotification> notifications)
	{
		super(XML_NAME);
		this.notificationPacketSerial = new EOLong(notificationPacketSerial);
		this.notificationPacketSerial.setRole(ROLE_NOTIFICATION_PACKET_SERIAL);
		// The caller's list is stored and marked with the Notifications role itself rather than
		// copied, so the role change is visible through the caller's reference too.
		this.notifications = notifications;
		this.notifications.setRole(ROLE_NOTIFICATIONS);
	}



	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#appendAttributesToXML(de.welreren.lib.xml.encoding.EncodableObjectBase.WriteContext)
	 */
	protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException
	{
	}
	
	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#setAttributeFromXML(java.lang.String, java.lang.String)
	 */
	protected boolean setAttributeFromXML(String attribute, String value)
	{
		return false;
	}

	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#hasChildren()
	 */
	protected boolean hasChildren()
	{
		// Always true, because both serial and list are written unconditionally.
		return true;
	}

	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#writeChildrenToXML(de.welreren.lib.xml.encoding.EncodableObjectBase.WriteContext, int)
	 */
	protected void writeChildrenToXML(WriteContext writeContext, int indent) throws EXEncoderException
	{
		this.notificationPacketSerial.writeXMLBody(writeContext, indent);
		this.notifications.writeXMLBody(writeContext, indent);
	}

	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#addChildFromXML(de.welreren.lib.xml.encoding.EncodableObjectBase)
	 */
	protected boolean addChildFromXML(EncodableObjectBase newChild)
	{
		// A child is accepted only when its tag, its runtime type and its role all match; an
		// EOLong or list carrying another role returns false and is not taken.
		if(newChild.getTag().equals("frame.datatype.long")
            && newChild instanceof EOLong
            && ROLE_NOTIFICATION_PACKET_SERIAL.equals(((EOLong)newChild).getRole()))
		{
			this.notificationPacketSerial = (EOLong) newChild;
		}
		else if(newChild.getTag().equals("List")
            && newChild instanceof EOList
            && ROLE_NOTIFICATIONS.equals(((EOList)newChild).getRole()))
        {
            this.notifications = (EOList) newChild;
        }
		else
        {
            return false;
        }
		
		return true;
	}



	public long getNotificationPacketSerial()
	{
		// Unwraps the stored EOLong, so a packet read from XML needs its serial child before this
		// is called.
		return this.notificationPacketSerial.getValue();
	}

	/**
	 * @return die Liste der Notifications
	 */
	public List<EONotification> getNotifications()
	{
		// Returns the stored list itself, so changes made through the result show up in the
		// packet's next encoding.
		return this.notifications;
	}

}
