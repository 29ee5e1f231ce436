package de.welreren.psc.client.communication;

import com.velrevia.lib.codec.EXDecoderException;

import java.io.IOException;

/**
 * Asks the server before the login how it wants the user identified: it already knows the user,
 * the application server asks for HTTP authentication, or neither.
 */
public interface ISnoopRequestJob extends IRequestJob {

	void throwTransmissionExceptions() throws IOException, EXNotLoggedInOrConnectionBroken, EXDecoderException;

	/**
	 * @return the user whom the server already authenticated, or <code>null</code>
	 */
	String getAuthenticatedUsersName();

	/**
	 * @return the system that asked for HTTP authentication, or <code>null</code>
	 */
	PSCAuthenticator.RequestorInfo getAuthenticationRequestor();
}
