/*
 * Gives client code one entry point to the server layer. Almost every call is forwarded to the
 * RequestForwarder handed to construct, while messages to the user go out as Notifications on a
 * bus owned by this object. construct must run before most methods, because it sets the forwarder,
 * the parameter manager, the root directory and the application identifier, and publishes the
 * instance through getFacade. On top of the forwarded calls it adds role checks built on the
 * user's data, login by server name, and a permission update. That update sends added and removed
 * lists and applies the server's answer to the user data returned by getUserData.
 */
package de.welreren.psc.client;

import com.velrevia.lib.logging.ILogger;
import com.velrevia.lib.logging.Logger;

import de.welreren.lib.util.IniFile;
import de.welreren.lib.util.Notification;
import de.welreren.lib.xml.encoding.EOGenericMessage;
import de.welreren.lib.xml.encoding.EOList;
import de.welreren.lib.xml.parameter.XMLConfigParameterMgr;
import de.welreren.psc.client.communication.ExPrematureEndOfTransfer;
import de.welreren.psc.client.communication.LoginCanceledException;
import de.welreren.psc.client.communication.RequestForwarder;
import de.welreren.psc.client.communication.ServerConnection;
import de.welreren.psc.client.communication.ServerNotAvailableException;
import de.welreren.psc.client.communication.UnknownServerException;
import de.welreren.psc.shared.message.EOClientRequest;
import de.welreren.psc.shared.message.EOGroup;
import de.welreren.psc.shared.message.EOPermission;
import de.welreren.psc.shared.message.EOServerInfo;
import de.welreren.psc.shared.message.EOServerResponse;
import de.welreren.psc.shared.message.EOUserAndGroupAndPermissions;
import de.welreren.psc.shared.serverexceptions.EXServerException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PSCClientServiceFacade {
	private final static ILogger logger = Logger.getLogger(PSCClientServiceFacade.class);
	/**
	 * Set by construct, not by the constructor; getFacade returns null until construct has run,
	 * and the most recent construct call wins.
	 */
	private static PSCClientServiceFacade singleton;
	private RequestForwarder requestForwarder;
	private File						rootDir;

	private IniFile									iniFileAgent	= null;

	private final PSCClientNotificationBus		notificationBus	= new PSCClientNotificationBus();
	private XMLConfigParameterMgr						parameterMgr;
	private PSCApplicationIdentifier applicationIdentifier;

	public PSCClientServiceFacade() {
		// The bus receives this facade as soon as it exists, before construct has supplied any of
		// the other fields.
		notificationBus.construct(this);
	}

	public void construct(RequestForwarder rf, XMLConfigParameterMgr paramMgr, File rootDirectory, PSCApplicationIdentifier p_applicationIdentifier) {
		requestForwarder = rf;
		parameterMgr = paramMgr;
		rootDir = rootDirectory;
		applicationIdentifier = p_applicationIdentifier;
		singleton = this;
	}

	public void setClientLicenseSetting(PSCClientLicenseInfo licenseSetting) {
		requestForwarder.setClientLicenseSetting(licenseSetting);
	}

	public PSCClientLicenseInfo getClientLicenseSetting() {
		return requestForwarder.getClientLicenseSetting();
	}

	public static PSCClientServiceFacade getFacade() {
		return singleton;
	}

	public XMLConfigParameterMgr getParameterManager() {
		return parameterMgr;
	}

	public RequestForwarder getRequestForwarder() {
		return requestForwarder;
	}

	public File getRootDirectory() {
		return rootDir;
	}

	/**
	 * Built lazily on the first call and reused afterwards, so a later construct with another
	 * rootDir doesn't move the file. The name is the application id plus .ini, placed in rootDir
	 * or, when that is null, in the user's home directory. applicationIdentifier must already be
	 * set by construct, or this throws a NullPointerException.
	 */
	public IniFile getIniFile() {
		if(iniFileAgent == null){
			File iniFile;
			if(rootDir != null)
				iniFile = new File(rootDir, applicationIdentifier.getApplicationId() + ".ini");
			else
				iniFile = new File(System.getProperty("user.home"), applicationIdentifier.getApplicationId() + ".ini");

			this.iniFileAgent = new IniFile(iniFile.getAbsolutePath());
		}
		return this.iniFileAgent;
	}

	public void changePassword(String serverID) {
		// This notification carries only the server id; the show notifications below add the
		// message or the exception as payload.
		Notification n = new Notification("admin.change_login_password", serverID, null);
		notificationBus.postNotification(n);
	}

	public void showInfoMessage(String message, String serverID) {
		Notification n = new Notification(".show.infomsg", serverID, message);
		notificationBus.postNotification(n);
	}

	public void showErrorMessage(String message, String serverID) {
		Notification n = new Notification(".show.errormsg", serverID, message);
		notificationBus.postNotification(n);
	}

	public void showException(Exception e, String serverID) {
		Notification n = new Notification(".show.exception", serverID, e);
		notificationBus.postNotification(n);
	}

	public EOServerResponse sendRequest(String serverID, EOClientRequest request) throws ServerNotAvailableException, EXServerException,
			LoginCanceledException, UnknownServerException {
		// Passes 0 as the timeout to the forwarder.
		return sendRequest(serverID, request, 0);
	}

	public EOServerResponse sendRequest(String serverID, EOClientRequest request, int timeOutInSeconds) throws ServerNotAvailableException,
			EXServerException, LoginCanceledException, UnknownServerException {
		return requestForwarder.sendRequest(serverID, request, timeOutInSeconds);
	}

	public List<ServerConnection> getServerConnections() {
		return requestForwarder.getServerConnections();
	}
	
	
	public ServerConnection getServerConnection(String serverID) {
		return requestForwarder.getServerConnection(serverID);
	}

	public List<ServerConnection> getOpenServerConnections() {
		return requestForwarder.getOpenServerConnections();
	}

	public String getServerName(String serverID) {
		return requestForwarder.getServerName(serverID);
	}

	public String getUserRealmRepositoryType(String serverID) {
		EOServerInfo serverInfo = requestForwarder.getServerInfo(serverID);
		// The assert only fires when assertions are enabled; otherwise a missing server info makes
		// this return null.
		assert serverInfo != null;
		String repositoryType = null;
		if (serverInfo != null) {
			repositoryType = serverInfo.getUserRealmRepositoryType(); 
		}
		return repositoryType;
		
	}
	public EOUserAndGroupAndPermissions getUserData(String serverID) {
		return requestForwarder.getUserData(serverID);
	}

	public EOUserAndGroupAndPermissions getUserData(String serverID, boolean forceLogin) throws ServerNotAvailableException, EXServerException, LoginCanceledException {
		return requestForwarder.getUserData(serverID, forceLogin);
	}

	public EOServerInfo getServerInfo(String serverID) {
		return requestForwarder.getServerInfo(serverID);
	}

	public void disconnect(String serverID) {
		requestForwarder.disconnect(serverID);
	}

	public void disconnectAll() {
		requestForwarder.disconnectAll();
	}

	public void uploadFiles(String serverID, List<String> transferIDs, List<File> files) throws UnknownServerException,
			ServerNotAvailableException, EXServerException, LoginCanceledException, ExPrematureEndOfTransfer {
		requestForwarder.uploadFiles(serverID, transferIDs, files);
	}

	public void downloadFiles(String serverID, List<String> transferIDs, List<File> files) throws UnknownServerException,
			ExPrematureEndOfTransfer, ServerNotAvailableException, EXServerException, LoginCanceledException {
		requestForwarder.downloadFiles(serverID, transferIDs, files);
	}

	public void deliverAsynchronousUpdatesNow(String serverID) {
		requestForwarder.deliverAsynchronousUpdatesNow(serverID);
	}

	public PSCClientNotificationBus getNotificationBus() {
		return notificationBus;
	}

	/**
	 * Wraps the throwing overload without forcing a login. A server exception is shown through the
	 * notification bus before returning false, while an unavailable server or a canceled login
	 * return false silently.
	 */
	public boolean isAdminUser(String serverID) {
			try {
				return isAdminUser(serverID, false);
			} catch (EXServerException e) {
				showException(e, serverID);
				return false;
			} catch (ServerNotAvailableException e) {
				return false;
			} catch (LoginCanceledException e) {
				return false;
			}
	}
	
	public boolean isAdminUser(String serverID, boolean forceLogin) throws ServerNotAvailableException, EXServerException, LoginCanceledException {

			// No user data counts as not admin; otherwise the checker decides from the full
			// permission collection.
			EOUserAndGroupAndPermissions userData = getUserData(serverID, forceLogin);
			if(userData != null) {
				Collection<EOPermission> permissionsOfCurrentUser = userData.getAllPermissions();
				return ServerOperationsPermissionChecker.isAdminUser(permissionsOfCurrentUser);
			} 
			return false;
	}

	public boolean isUserAdministrator(String serverID, boolean forceLogin) throws ServerNotAvailableException, EXServerException, LoginCanceledException {
	
			EOUserAndGroupAndPermissions userData = getUserData(serverID, forceLogin);
			if(userData != null) {
				// Unlike the admin and operator checks, this one looks at the user object and not
				// at the permission collection.
				return ServerOperationsPermissionChecker.isUserAdministrator(userData.getUser());
			}
			return false;
		
	}

	public boolean isOperator(String serverID, boolean forceLogin) throws ServerNotAvailableException, EXServerException, LoginCanceledException {
			EOUserAndGroupAndPermissions userData = getUserData(serverID, forceLogin);
			if(userData == null) {
				return false;
			}
			Collection<EOPermission> permissionsOfCurrentUser = userData.getAllPermissions();
			return ServerOperationsPermissionChecker.isOperator(permissionsOfCurrentUser);
		
	}

	public PSCApplicationIdentifier getApplicationIdentifier() {
		return applicationIdentifier;
	}

	public void login(final String serverName, final String username, final String password) throws ServerNotAvailableException, EXServerException, LoginCanceledException {
		ServerConnection sc = null;
		// The loop doesn't stop at the first match, so when several connections share the name the
		// last one is used; with no match sc stays null and the login below does nothing.
		for(ServerConnection serverConnection : getServerConnections()){
			if(serverConnection.getServerName().equals(serverName)){
				sc = serverConnection;
			} 
		}
		login(sc, username, password);
	}
	
	public void login(final ServerConnection sc, final String username, final String password) throws ServerNotAvailableException, EXServerException, LoginCanceledException {
		// A null connection is ignored silently instead of raising an exception.
		if(sc != null){
			requestForwarder.login(sc, username, password);
		}
	}
	
	public void updatePermissions(Collection<EOPermission> addedPermissions, Collection<EOPermission> removedPermissions, String serverID)
			throws UnknownServerException, LoginCanceledException, ServerNotAvailableException, EXServerException {

		
		// The roles added and removed are the names the answer is matched on below.
		EOList<EOPermission> added = new EOList<EOPermission>("added");
		added.addAll(addedPermissions);
		EOList<EOPermission> removed = new EOList<EOPermission>("removed");
		removed.addAll(removedPermissions);
		EOGenericMessage parameter = new EOGenericMessage();
		parameter.addChild(added);
		parameter.addChild(removed);
		EOClientRequest updateRequest = new EOClientRequest("permission", "updatePermissions", parameter);
		EOServerResponse rr = sendRequest(serverID, updateRequest);
		if (rr != null) {
			// The response data is cast to EOGenericMessage, so any other type throws
			// ClassCastException; a null answer skips the update.
			final EOGenericMessage answer = (EOGenericMessage) rr.getResponseData();
			if (answer != null) {
				EOUserAndGroupAndPermissions ugp = getUserData(serverID);
				// Only EOList children are used; anything else in the answer is ignored.
				for(Object o: answer.getChilds()){
			        if ( o instanceof EOList ) {
			        	EOList list = (EOList)o;
			        	if (list.getRole().equals("added")) {
			        		// Added permissions are first filtered down to those that apply to the
			        		// user in ugp, while removed ones below are passed on unfiltered.
			        		ugp.addPermissions(getPermissionsForUGP(ugp, (EOList<EOPermission>)list));

			        	}else if(list.getRole().equals("removed")) {
			        		ugp.removePermissions((EOList<EOPermission>)list);
			        	}else {
			        		logger.error("unexpected type of answer"+list.getRole());
			        	}
			        }
				}
			}
		}
	}

	/**
	 * Builds a new collection of the permissions whose owner matches the given user data. Role
	 * permissions are kept; user permissions are kept only when the owner ID equals the user's
	 * permission owner ID; group permissions are kept only when the owner ID names one of the
	 * user's groups. For example, a group permission with owner ID sales is kept for a user in
	 * groups sales and dev, and dropped for a user in dev only.
	 */
	private Collection<EOPermission> getPermissionsForUGP(EOUserAndGroupAndPermissions ugp, Collection<EOPermission> allPermissions) {
		Collection<EOPermission> ugpPermissions = new ArrayList<EOPermission>();
		for (EOPermission permission : allPermissions) {
			// owner type 2 always applies, 0 is matched against the user, 1 against the user's groups
			if(
					permission.getOwnerType() == EOPermission.OWNER_TYPE_ROLE || 
					(permission.getOwnerType() == EOPermission.OWNER_TYPE_USER && permission.getOwnerID().equals( ugp.getUser().getPermissionOwnerID() ))
			  ){
				ugpPermissions.add(permission);
				
			}else if(permission.getOwnerType() == EOPermission.OWNER_TYPE_GROUP && isOfOneGroup(permission, ugp.getGroups())){
				ugpPermissions.add(permission);
			}
		}
		
		return ugpPermissions;
		
	}

	/**
	 * Compares the owner ID with each group name by equals and stops at the first match; an empty
	 * group collection gives false.
	 */
	private boolean isOfOneGroup(EOPermission permission, Collection<EOGroup> groups) {
		for (EOGroup group : groups) {
			if(permission.getOwnerID().equals(group.getGroupName())){
				return true;
			}
		}
		return false;
	}
	
}
