package torlebex.com.brirador.gui.resource;

import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Captions and messages of the program, read from the MyResource*.properties bundles in this
 * package: MyResource.properties holds the English texts and is used for every locale without a
 * bundle of its own; MyResource_zh.properties holds the Chinese texts (zh, zh_CN).
 * <p>
 * Each call looks the key up under the current default locale, so after the Language menu calls
 * Locale.setDefault, everything built from then on (the rebuilt menu bar, new windows and
 * dialogs) is in the new language.
 */
public final class MyResource {

	/**
	 * This is a fully qualified base name, so the .properties files must sit in this package on
	 * the class path for getBundle to find them.
	 */
	private static final String BASE_NAME = "torlebex.com.brirador.gui.resource.MyResource";

	/**
	 * No fallback to the default locale: a locale without its own bundle gets the base bundle,
	 * whatever the JVM started with.
	 */
	private static final ResourceBundle.Control CONTROL = ResourceBundle.Control
			.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

	/**
	 * Bundles loaded so far, held here so that a key keeps returning the same String instance
	 * (SeqTreePanel compares tree labels with the texts by reference).
	 */
	private static final Map<Locale, ResourceBundle> BUNDLES = new ConcurrentHashMap<Locale, ResourceBundle>();

	private MyResource() {
	}

	/**
	 * The text of key in the current default locale. An unknown key gives "" (and a line on
	 * System.err) rather than an exception, since menus are built from these texts.
	 */
	public static String getString(String key) {
		// Each locale's bundle is loaded once and kept, and later calls reuse it. If no bundle at
		// all exists for BASE_NAME, getBundle throws MissingResourceException outside the try
		// below. The exception then reaches the caller and nothing is cached.
		ResourceBundle bundle = BUNDLES.computeIfAbsent(Locale.getDefault(),
				locale -> ResourceBundle.getBundle(BASE_NAME, locale, CONTROL));
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			System.err.println("MyResource: no text for key \"" + key + "\"");
			return "";
		}
	}
}
