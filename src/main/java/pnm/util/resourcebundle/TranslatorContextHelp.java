package pnm.util.resourcebundle;

import css.help.ext.util.DeviceType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pnm.navigation.ConfigView;
import pnm.util.Translator;

/**
 * Specific {@link Translator} methods for context help.
 */
public class TranslatorContextHelp {

    private static final String EXTENSION_CONF = "Conf";
    private static final String EXTENSION_SERVICE = "Service";



    /**
     * Translate a context help into defaut locale.
     * <p>If there is no Translator for current device type,
     * the context help text would be searched on device group.
     *
     * @param text context help keys to translate
     * @return translations, null if none
     */
    public static String translateContextHelpText(final String text) {
        return translateContextHelpText(text, EXTENSION_CONF);
    }

    /**
     * Translate a service point context help into default locale.
     * <p>If there is no Translator for current device type,
     * the context help text would be searched on device group.
     *
     * @param text context help keys to translate
     * @return translations, null if none
     */
    public static String translateContextHelpTextService(final String text) {
        return translateContextHelpText(text, EXTENSION_SERVICE);
    }

    /**
     * Translate a context help into defaut locale.
     * <p>If there is no Translator for current device type,
     * the context help text would be searched on device group.
     *
     * @param text context help keys to translate
     * @param extensionText Conf or Service
     * @return translations, null if none
     */
    private static String translateContextHelpText(final String text, final String extensionText) {
        // Field labels are translated first; the help key is built from that translated text, not
        // from the raw keys.
        final String labels = Translator.defaultTranslate(LangProperty.FIELD.getCategoryCode(), text);

        final ConfigView configView = ConfigView.getByKeys(System.getProperty("pnm.viewname"));
        if (null != configView) {
            final String presentationName = configView.get_presentation_name();
            final String keyText = buildKey(labels, presentationName, extensionText);
            // The lookup is treated as a miss when it returns the key unchanged, so a real
            // translation identical to its key is also treated as a miss.
            final String result = Translator.defaultTranslate(LangProperty.CONTEXT_HELP_TEXT_BUNDLE.getCategoryCode(), keyText);
            if (!result.equals(keyText)) {
                return result;
            }
            // Fallback to the device group key, tried only when the presentation name maps to a
            // DeviceType.
            final DeviceType deviceType = DeviceType.fromString(presentationName);
            if (deviceType != null) {
                final String keyTextGroup = buildKey(labels, deviceType.getGroup().toString(), extensionText);
                final String resultGroup = Translator.defaultTranslate(LangProperty.CONTEXT_HELP_TEXT_BUNDLE.getCategoryCode(), keyTextGroup);
                if (!resultGroup.equals(keyTextGroup)) {
                    return resultGroup;
                }
            }
        }
        // Null when no view is configured or neither the device nor the group key has a
        // translation.
        return null;
    }

    /**
     * Key shape is deviceName_extension_labels, for example "Dev_Conf_" followed by the cleaned
     * label.
     */
    private static String buildKey(final String labels, final String deviceName, final String extensionText) {
        final StringBuffer keyText = new StringBuffer();
        keyText.append(deviceName).append('_').append(extensionText);
        keyText.append('_');
        StringBuffer result = new StringBuffer();

        // Strips runs of "[R]" and "[*]" markers, spaces, non-breaking spaces and registered signs
        // before lowercasing.
        final String REGEX="\\[R\\]+|\\[\\*\\]+| +|\\u00A0+|\\u00AE+";

        final Pattern rpattern = Pattern.compile(REGEX);
        final Matcher rmatcher = rpattern.matcher(labels);

        final String modifiedStr = rmatcher.replaceAll("");

        final Pattern pattern = Pattern.compile("[A-Z]+");
        final Matcher matcher = pattern.matcher(modifiedStr);
        // Lowercases each uppercase run, so "My Field[R]" becomes "MyField" and then "myfield";
        // characters outside A to Z are left unchanged.
        while (matcher.find()) {
            matcher.appendReplacement(result, modifiedStr.substring( matcher.start(), matcher.end() ).toLowerCase());
        }
        matcher.appendTail(result);

        keyText.append(result);
        return keyText.toString();
    }
}
