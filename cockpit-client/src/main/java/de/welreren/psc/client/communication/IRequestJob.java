package de.welreren.psc.client.communication;

import com.velrevia.lib.codec.EXDecoderException;

import de.welreren.psc.shared.message.EOServerResponse;

import java.io.IOException;

/**
 * A request charged to a transmission processor, answered later by the server.
 */
public interface IRequestJob {

	/**
	 * Waits until the request has been sent and its answer read, or failed; 0 waits without limit.
	 *
	 * @return whether the request is processed
	 */
	boolean waitUntilRequestIsProcessed(long timeoutMillis);

	/**
	 * Waits until the request is processed, then answers the server's response or throws what the
	 * transmission threw.
	 */
	EOServerResponse getServerResponse() throws EXNotLoggedInOrConnectionBroken, IOException, EXDecoderException;
}
