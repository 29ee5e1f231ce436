/*
 * Maps XML tag names to constructors for the message objects shared by client and server, so a
 * parser can create the right object for each element it meets. The constructor registers one
 * factory per known tag, each building its object from the given XML context.
 * createEncodableObject looks a tag up in three places in fixed order: this registry, then the
 * default factory for basic encodable objects, then the subclass's createApplEncodableObject.
 * Subclasses add application-specific tags only through that last step.
 */
package de.welreren.psc.shared.message;

import de.welreren.lib.xml.encoding.AbstractEncodableObjectFactory;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.MessageDataFactoryForBasicEOs;
import de.welreren.lib.xml.encoding.XMLContext;
import de.welreren.lib.xml.parameter.EOParameter;

public abstract class PSCAbstractMessageDataFactory extends AbstractEncodableObjectFactory {
    
    public PSCAbstractMessageDataFactory() { 
        // Each registration pairs a tag with an anonymous factory that passes the parsing context
        // to that class's XMLContext constructor, the constructor used for objects read from XML.
        addConstructor("ClientRequest", new IFactory(){
            public EncodableObjectBase createEO(XMLContext c) { return new EOClientRequest(c); }
        });
        addConstructor("ServerResponse", new IFactory(){
            public EncodableObjectBase createEO(XMLContext c) { return new EOServerResponse(c); }
        });
        addConstructor("NotificationPacket", new IFactory(){
            public EncodableObjectBase createEO(XMLContext c) { return new EONotificationPacket(c); }
        });
        addConstructor("AddUserRequest", new IFactory(){
            public EncodableObjectBase createEO(XMLContext c) { return new EOAddUserRequest(c); }
        });
        addConstructor("ConfigurableComponent", new IFactory(){
            public EncodableObjectBase createEO(XMLContext c) { return new EOConfigurableComponent(c); }
        });
        addConstructor("Field", new IFactory(){
            public EncodableObjectBase createEO(XMLContext c) { return new EOConfigField(c); }
        });
        addConstructor("Exception", new IFactory(){
            public EncodableObjectBase createEO(XMLContext c) { return new EOException(c); }
        });
        addConstructor("Group", new IFactory(){
            public EncodableObjectBase createEO(XMLContext c) { return new EOGroup(c); }
        });
        addConstructor("GroupWithUsers", new IFactory(){
            public EncodableObjectBase createEO(XMLContext c) { return new EOGroupAndUsers(c); }
        });
        addConstructor("GroupWithPrivileges", new IFactory(){
            public EncodableObjectBase createEO(XMLContext c) { return new EOGroupAndPermissions(c); }
        });
        addConstructor("LoginResponse", new IFactory(){
            public EncodableObjectBase createEO(XMLContext c) { return new EOLoginResponse(c); }
        });
        addConstructor("LicenseInfo", new IFactory() { 
            public EncodableObjectBase createEO(XMLContext c) {return new EOLicenseInfo(c); }
        });
        addConstructor("Notification", new IFactory() { 
            public EncodableObjectBase createEO(XMLContext c) {return new EONotification(c); }
        });
        addConstructor("Parameter", new IFactory() { 
            public EncodableObjectBase createEO(XMLContext c) {return new EOParameter(c); }
        });
        // These tags come from each class's XML_NAME constant, so the tag written by writeXMLBody
        // and the tag registered here stay identical if a name changes.
        addConstructor(EOServer.XML_NAME, new IFactory(){
            public EncodableObjectBase createEO(XMLContext c) { return new EOServer(c); }
        });
        addConstructor("ServerInfo", new IFactory(){
            public EncodableObjectBase createEO(XMLContext c) { return new EOServerInfo(c); }
        });
        addConstructor(EOUser.XML_NAME, new IFactory(){
            public EncodableObjectBase createEO(XMLContext c) { return new EOUser(c); }
        });
        addConstructor(EOUserAndGroups.XML_NAME, new IFactory(){
            public EncodableObjectBase createEO(XMLContext c) { return new EOUserAndGroups(c); }
        });
        addConstructor(EOUserAndGroupAndPermissions.XML_NAME, new IFactory(){
            public EncodableObjectBase createEO(XMLContext c) { return new EOUserAndGroupAndPermissions(c); }
        });
        addConstructor(EOPermission.XML_NAME, new IFactory(){
            public EncodableObjectBase createEO(XMLContext c) { return new EOPermission(c); }
        });
        addConstructor(EOVersionFileContent.XML_NAME, new IFactory() {
            @Override
            public EncodableObjectBase createEO(XMLContext c) { return new EOVersionFileContent(c); }
        });
        addConstructor("psc.updatesitefileinfo", new IFactory(){
            public EncodableObjectBase createEO(XMLContext c) { return new EOUpdateFileInfo(c); }
        });
    }

    /**
     * Creates an object for the given Tag.
     * @param tag the tag of the object
     * @param c the context of the new object.
     * @return the new object
     */
    public EncodableObjectBase createEncodableObject(String tag, XMLContext c) {
        // Lookup order gives precedence: a tag registered here wins over the basic factory, and
        // the basic factory wins over the subclass. The subclass is asked only when both earlier
        // lookups return null, and its result, possibly null, is returned unchanged.
        EncodableObjectBase result = super.createEncodableObject(tag, c);
        if (result == null) {
            result = MessageDataFactoryForBasicEOs.getDefault().createEncodableObject(tag, c);
        }
        
        if (result == null) {
            result = createApplEncodableObject(tag, c);
        }
        return result;
    }

    /**
     * Create all EncodableObjects that are not pre-defined for the base implementation. 
     *   
     * @param tag the tag of the object
     * @param c the context for the object
     * @return the object 
     */
    public abstract EncodableObjectBase createApplEncodableObject(String tag, XMLContext c);
}
