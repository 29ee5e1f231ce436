/*
 * Gathers the Eclipse system summary and the host, user and workspace identifiers, packs the
 * summary into a temporary zip, and sends it to the given server. The RequestForwarder carries
 * three steps in a fixed order: ask the server for a transfer ID, upload the file under that ID,
 * then ask the server to archive it along with the identifiers. The temporary zip is deleted in a
 * finally block whether or not any step fails.
 */
package com.velrevia.psc.eclipse.client.configlogging;

import com.velrevia.lib.eclipse.file.tmp.SessionTempDirectoryManager;
import com.velrevia.lib.io.FileHelper;
import com.velrevia.lib.logging.ILogger;
import com.velrevia.lib.logging.Logger;
import com.velrevia.lib.network.HostNameRetriever;
import com.velrevia.lib.network.UserNameRetriever;
import com.velrevia.lib.resource.JvmExternalResourceInteractionException;

import de.welreren.lib.xml.encoding.EOList;
import de.welreren.lib.xml.encoding.EOValue;
import de.welreren.psc.client.PSCClientServiceFacade;
import de.welreren.psc.client.WorkspaceUIDAccessAgent;
import de.welreren.psc.client.communication.RequestForwarder;
import de.welreren.psc.shared.message.EOClientRequest;
import de.welreren.psc.shared.message.EOServerResponse;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.ui.internal.ConfigurationInfo;

public class ClientSoftwareConfigLogger {

	private static final ILogger LOGGER = Logger.getLogger(ClientSoftwareConfigLogger.class);
	/**
	 * Used both as the temp file suffix and as a request parameter that names the archive format.
	 */
	private static final String ZIP_EXTENSION = ".zip";

	public static void sendClientSoftwareConfigInfoToServer(RequestForwarder requestForwarder, String serverID) throws Exception {
		// get configInfo
		final String systemSummary = ConfigurationInfo.getSystemSummary();

		// Kept as the fallback if the lookup throws; the failure is only logged at debug level, so
		// it does not stop the upload.
		String hostname = "unknown-host";
		try {
			hostname = HostNameRetriever.getHostname();
		} catch (HostNameRetriever.UnableToRetrieveHostnameException e1) {
			LOGGER.debug("Unable to retrieve hostname", e1);
		}

		String username = "unknown-user";
		try {
			username = UserNameRetriever.getUsername();
		} catch (UserNameRetriever.UnableToRetrieveUsernameException e1) {
			LOGGER.debug("Unable to retrieve username", e1);
		}

		String workspaceUID = WorkspaceUIDAccessAgent.getWorkspaceUID(PSCClientServiceFacade.getFacade().getRootDirectory());
		// A missing workspace UID is replaced by a placeholder, so the archive request always
		// carries five values.
		if (workspaceUID == null) {
			workspaceUID = "unknown-workspaceUID";
		}

		// write configInfo in zip-archive
		final File configInfoFile = SessionTempDirectoryManager.createSessionTempFile("clientinfo", ZIP_EXTENSION);
		try {
			FileOutputStream configInfoFileOS = new FileOutputStream(configInfoFile);
			try {
				ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(configInfoFileOS));

				final ZipEntry e = new ZipEntry("SystemSummary.txt");
				zipOutputStream.putNextEntry(e);
				// getBytes() encodes with the platform default charset.
				zipOutputStream.write(systemSummary.getBytes());

				// Closing the zip stream finishes the entry and the archive and flushes the
				// buffer. The file stream is closed again in finally in case a write throws first.
				zipOutputStream.close();

			} finally {
				try {
					configInfoFileOS.close();
				} catch (IOException e) {
					LOGGER.debug("Unable to close outputStream for temporary file " + configInfoFile, e);
				}
			}

			// upload configInfo-File

			// => request transfer id:
			final EOClientRequest transferIDReq = new EOClientRequest("softwareconfiguration.client", "softwareconfiguration.GetConfigInfoUploadTransferID", null);
			final EOServerResponse serverResponse = requestForwarder.sendRequest(serverID, transferIDReq);
			// The response data must be a single EOValue; any other type makes this cast throw.
			final String transferID = ((EOValue) serverResponse.getResponseData()).getValue();

			// => upload
			final List<String> transferIDs = new ArrayList<String>();
			transferIDs.add(transferID);
			final List<File> files = new ArrayList<File>();
			files.add(configInfoFile);
			requestForwarder.uploadFiles(serverID, transferIDs, files);

			// archive uploaded info on server side
			final EOList<EOValue> requestParameter = new EOList<EOValue>();
			// Parameter order is transfer ID, extension, hostname, username and workspace UID.
			requestParameter.add(new EOValue(transferID));
			requestParameter.add(new EOValue(ZIP_EXTENSION));
			requestParameter.add(new EOValue(hostname));
			requestParameter.add(new EOValue(username));
			requestParameter.add(new EOValue(workspaceUID));

			final EOClientRequest archiveReq = new EOClientRequest("softwareconfiguration.client", "softwareconfiguration.ArchiveConfigInfo", requestParameter);
			requestForwarder.sendRequest(serverID, archiveReq);
		} finally {
			// delete zip-archive
			try {
				// Deletion errors are logged rather than thrown, so they cannot hide an exception
				// from the upload steps.
				FileHelper.deleteFileOrDirectory(configInfoFile);
			} catch (JvmExternalResourceInteractionException e) {
				LOGGER.debug("Problem while trying to delete obsolete file: " + configInfoFile, e);
			}
		}
	}

}
