/*
 * Maps each numeric category code to a resource property path and a reload flag, and finds an
 * entry by its code through a static lookup map built from all constants. Three entries also list
 * linked metadata and service entries through an overridden method.
 */
package pnm.util.resourcebundle;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Data type keeping a category code and the corresponding language property of
 * {@link Translator}.
 */
public enum LangProperty {
    MESSAGE(0x0000, "lang/message", false),
    OPERATIONS(0x0001, "lang/operation", false),
    TITLE(0x0002, "lang/title", false),
    /**
     * FIELD, TOOLTIP and STATUS_TEXT override the linked-properties method to return their
     * metadata and service counterparts. Each of those counterparts is marked as needing a reload.
     */
    FIELD(0x0003, "lang/field", false) {
        @Override
        public Collection<LangProperty> getLinkedLangProperties() {
            return EnumSet.of(METADATA_FIELD, SERVICE_FIELD);
        }
    },
    OBJECT_TYPE(0x0004, "lang/object", false),
    TOOLTIP(0x0006, "lang/tooltip", false) {
        @Override
        public Collection<LangProperty> getLinkedLangProperties() {
            return EnumSet.of(METADATA_TOOLTIP, SERVICE_TOOLTIP);
        }
    },
    STATUS_TEXT(0x0007, "lang/status-text", false) {
        @Override
        public Collection<LangProperty> getLinkedLangProperties() {
            return EnumSet.of(METADATA_STATUS, SERVICE_STATUS);
        }
    },
    CONTEXT_HELP_BUNDLE(0x0008, "lang/context-help", false),
    CONTEXT_HELP_TEXT_BUNDLE(0x000C, "lang/contexthelp-text", false),
    /**
     * Only these six metadata and service entries set reloadRequired to true, and their paths lack
     * the "lang/" prefix used by the others.
     */
    METADATA_FIELD(0x000D, "metadata-field", true),
    METADATA_STATUS(0x000E, "metadata-status-text", true),
    METADATA_TOOLTIP(0x000F, "metadata-tooltip", true),
    SERVICE_FIELD(0x0010, "service-field", true),
    SERVICE_STATUS(0x0011, "service-status-text", true),
    SERVICE_TOOLTIP(0x0012, "service-tooltip", true);


    private int category;

    private String property;

    private boolean reloadRequired;

    /**
     * Collectors.toMap throws on a duplicate key, so every category code must stay unique or enum
     * initialization fails.
     */
    private static final Map<Integer, LangProperty> categoryCodeToEnum = stream()
            .collect(Collectors.toMap(LangProperty::getCategoryCode, Function.identity()));

    LangProperty(int category, String property, boolean reloadRequired) {
        this.category = category;
        this.property = property;
        this.reloadRequired = reloadRequired;
    }

    public int getCategoryCode() {
        return category;
    }

    public String getProperty() {
        return property;
    }

    public boolean isReloadRequired() {
        return reloadRequired;
    }

    public static Stream<LangProperty> stream() {
        return Stream.of(values());
    }

    /**
     * A code with no constant, such as 0x0005, gives an empty Optional rather than null.
     */
    public static Optional<LangProperty> getByCategoryCode(int categoryCode) {
        return Optional.ofNullable(categoryCodeToEnum.get(categoryCode));
    }

    /**
     * Returns an empty list unless a constant overrides it.
     */
    public Collection<LangProperty> getLinkedLangProperties() {
        return Collections.emptyList();
    }
}
