package de.welreren.psc.client.communication;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JVM's default Authenticator while the client runs. It answers the credentials that the login
 * handed in for a requestor, and notes which requestor last asked on each thread, so that the snoop
 * can tell that the application server asks for HTTP authentication.
 */
public class PSCAuthenticator extends Authenticator {

	private static final PSCAuthenticator instance = new PSCAuthenticator();

	private final Map<RequestorInfo, PasswordAuthentication> passwordAuthentications = new ConcurrentHashMap<>();
	private final ThreadLocal<RequestorInfo> lastRequestor = new ThreadLocal<>();

	public static PSCAuthenticator getInstance() {
		return instance;
	}

	public void setPasswordAuthentication(RequestorInfo requestor, PasswordAuthentication passwordAuthentication) {
		passwordAuthentications.put(requestor, passwordAuthentication);
	}

	/**
	 * @return the requestor that last asked this thread for authentication, or <code>null</code>;
	 * it is forgotten once taken
	 */
	public RequestorInfo takeLastRequestor() {
		RequestorInfo requestor = lastRequestor.get();
		lastRequestor.remove();
		return requestor;
	}

	protected PasswordAuthentication getPasswordAuthentication() {
		RequestorInfo requestor = new RequestorInfo(getRequestingHost(), getRequestingPort(), getRequestingProtocol(), getRequestingPrompt(), getRequestingScheme());
		lastRequestor.set(requestor);
		return passwordAuthentications.get(requestor);
	}

	/**
	 * The system that asked for authentication: host, port, protocol, prompt (realm) and scheme.
	 */
	public static class RequestorInfo {

		private final String host;
		private final int port;
		private final String protocol;
		private final String prompt;
		private final String scheme;

		public RequestorInfo(String host, int port, String protocol, String prompt, String scheme) {
			this.host = host;
			this.port = port;
			this.protocol = protocol;
			this.prompt = prompt;
			this.scheme = scheme;
		}

		public boolean equals(Object obj) {
			if (!(obj instanceof RequestorInfo)) {
				return false;
			}
			RequestorInfo other = (RequestorInfo) obj;
			return port == other.port && Objects.equals(host, other.host) && Objects.equals(protocol, other.protocol)
					&& Objects.equals(prompt, other.prompt) && Objects.equals(scheme, other.scheme);
		}

		public int hashCode() {
			return Objects.hash(host, port, protocol, prompt, scheme);
		}

		public String toString() {
			return scheme + " authentication for \"" + prompt + "\" at " + protocol + "://" + host + ":" + port;
		}
	}
}
