package de.welreren.psc.client;

import de.welreren.lib.util.Notification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Hands the notifications of the client and of its servers to the listeners that the facade's
 * caller registers, in the order they were registered.
 */
public class PSCClientNotificationBus {

	private final List<Consumer<Notification>> listeners = new CopyOnWriteArrayList<Consumer<Notification>>();

	/**
	 * Called by the facade that owns this bus; the bus needs nothing more of it.
	 */
	public void construct(PSCClientServiceFacade facade) {
	}

	public void addListener(Consumer<Notification> listener) {
		listeners.add(listener);
	}

	public void postNotification(Notification notification) {
		for (Consumer<Notification> listener : listeners) {
			listener.accept(notification);
		}
	}
}
