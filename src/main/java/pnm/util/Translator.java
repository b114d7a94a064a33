package pnm.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.function.Predicate;

import pnm.util.resourcebundle.LangProperty;
import pnm.util.resourcebundle.TranslatorContextHelp;

/**
 * This concrete class provides the mechanism to retrieve
 * i18n externalized text messages from resource bundles.
 */
public class Translator {

	private static final PnmLogger LOG = PnmLogger.getPnmLogger(Translator.class);

	private ResourceBundle resourceBundle;

	/**
	 * Keyed by language property. A category with no translator loaded yields null from
	 * getTranslator.
	 */
	private static HashMap<LangProperty, Translator> translatorMap = new HashMap<>();

	private Translator(final String bundleName) {

		// Falls back to this class's loader when no CSS class loader is available.
		final ClassLoader classLoader = EngineUtilities.getCssClassLoader();
		try {
			// When the bundle is missing, resourceBundle stays null and translate() returns keys
			// unchanged.
			resourceBundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(), (classLoader == null) ? Translator.class.getClassLoader() : classLoader);
		} catch (final java.util.MissingResourceException mrex) {

			LOG.debug("Unable to load resource bundle - " + bundleName);
		}
	}

	/**
	 * @deprecated use {@linkplain #getTranslator(LangProperty) getTranslator(LangProperty)} instead
	 *
	 * Gets the translator for this category. If more than one bundle was specified in the category mappings then the chained
	 * bundles will not be queried. Use {@linkplain #defaultTranslate(int, String) defaultTranslate(int, String)} to resolve chained translations.
	 */
	@Deprecated
	public static Translator getTranslator(final int category) {
		// An unknown category maps to a null key; HashMap accepts it and returns null unless a
		// null key was stored.
		final LangProperty lp = LangProperty.getByCategoryCode(category)
											.orElse(null);
		return translatorMap.get(lp);
	}

	/**
	 * returns Translator for this property
	 */
	public static Translator getTranslator(final LangProperty pr) {
		return translatorMap.get(Objects.requireNonNull(pr));
	}

	/**
	 * use chained translators if present.
	 *
	 * @deprecated use {@linkplain #defaultTranslate(LangProperty, String) defaultTranslate(LangProperty, String)} instead
	 */
	@Deprecated
	public static String defaultTranslate(int category, String key) {
		// Linked properties come before the category's own property, so the linked bundles take
		// priority.
		final List<LangProperty> list = prepareList(category);

		// iterate from the bottom
		for (final LangProperty item : list) {
			final var res = defaultTranslate(item, key);
			// A result equal to the key counts as untranslated, so the search moves on to the next
			// property; if none translates, the key is returned.
			if (res != null && !res.equals(key)) {
				return res;
			}
		}

		return key;
	}

	public static String defaultTranslate(LangProperty pr, String key) {
		// With no translator for pr, the key comes back as is, not null.
		if (translatorMap.get(pr) != null) {
			return translatorMap.get(pr).translate(key);
		}
		LOG.debug("No translator for category: " + pr);
		return key;
	}

	private static List<LangProperty> prepareList(int category) {
		final List<LangProperty> list = new ArrayList<>();

		LangProperty.getByCategoryCode(category)
					.ifPresent(pr -> {
						// add chained translators first if present
						list.addAll(pr.getLinkedLangProperties());
						// add the translator itself above the chained translators
						list.add(pr);
					});
		return list;
	}

	public String translate(final String key) {
		// Null or empty keys are returned directly, because ResourceBundle.getString rejects null.
		if (key == null || key.equals("")) {
			return key;
		}
		String text = key;
		// Return the original text if the resource bundle could not be loaded.
		if (resourceBundle == null) {
			return key;
		}
		try {
			text = resourceBundle.getString(key);
		} catch (final MissingResourceException mre) {
			LOG.debug("Could not find string for key " + key);
		}
		return text;
	}

	/**
	 * Wipe out the bundles already loaded and create translators
	 * for all properties that do not require a reload.
	 */
	public static void load() {

		//
		// Need to wipe out the translators already loaded
		// so that the latest translation data is used.
		//
		translatorMap.clear();

		// Only properties that need no reload are created here; reload() adds the rest without
		// clearing, replacing any existing entries.
		createTranslatorBundles(v -> !v.isReloadRequired());
	}

	public static void reload() {
		createTranslatorBundles(LangProperty::isReloadRequired);
	}

	/**
	 * Extract property file name from LangProperty Enum class, create ResourceBundle for this property(filename)
	 * and insert Translator into translatorMap
	 */
	private static void createTranslatorBundles(Predicate<LangProperty> predicate) {
		// Each call builds a new Translator, so its bundle is looked up again with the current
		// default locale.
		LangProperty.stream()
					.filter(predicate)
					.forEach(langProperty ->
							translatorMap.put(langProperty, new Translator(langProperty.getProperty()))
					);
	}

	/**
	 * Translates services context help text. IE, quoted CSS named objects.
	 *
	 * @param englishText String possibly containing interned service names within {}
	 * @return Translated String
	 * @deprecated use {@link pnm.util.resourcebundle.TranslatorContextHelp#translateContextHelpText TranslatorContextHelp.translateContextHelpText} directly
	 */
	@Deprecated
	public static String translateContextHelpText(String englishText) {
		return TranslatorContextHelp.translateContextHelpText(englishText);
	}

	/**
	 * Translates services context help text. IE, quoted CSS named objects.
	 *
	 * @param englishText String possibly containing interned service names within {}
	 * @return Translated String
	 * @deprecated use {@link pnm.util.resourcebundle.TranslatorContextHelp#translateContextHelpTextService(String) TranslatorContextHelp.translateContextHelpTextService} directly
	 */
	@Deprecated
	public static String translateContextHelpTextService(String englishText) {
		return TranslatorContextHelp.translateContextHelpTextService(englishText);
	}
}
