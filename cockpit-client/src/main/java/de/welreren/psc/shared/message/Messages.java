package de.welreren.psc.shared.message;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of this package, from messages.properties beside it.
 */
public class Messages {

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("de.welreren.psc.shared.message.messages");

	private Messages() {
	}

	/**
	 * A missing key is answered as !key!.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
