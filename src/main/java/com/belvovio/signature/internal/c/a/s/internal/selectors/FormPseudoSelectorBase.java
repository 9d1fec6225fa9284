package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Serves as base for all form-specific pseudo selectors.
 */
abstract class FormPseudoSelectorBase extends PseudoClassSelectorBase {
    /**
     * Creates a new form pseudo selector.
     *
     * @param name
     *            The name of the selector.
     */
    protected FormPseudoSelectorBase(String name) {
        super(name);
    }

    /**
     * Helpers for recognizing form control tag names.
     */
    protected static class FormHelpers {
        public static class FormControlTags {
            public static boolean isFormTag(String tagName) {
                // Lowercased first, so "INPUT" and "input" both count as form tags.
                tagName = StringHelper.toLower(tagName);
                // These ten tag names are the full set; any other tag name is never treated as a
                // form control.
                return "form".equals(tagName) || "input".equals(tagName)
                        || "textarea".equals(tagName)
                        || "label".equals(tagName)
                        || "fieldset".equals(tagName)
                        || "legend".equals(tagName)
                        || "select".equals(tagName)
                        || "optgroup".equals(tagName)
                        || "option".equals(tagName)
                        || "button".equals(tagName);
            }
        }
    }

    /**
     * Checks whether the element is a form control.
     *
     * @param element
     *            The element to check.
     * @return True if the element is a form control, otherwise false.
     */
    protected static boolean matchesFormControl(Element element) {
        return FormHelpers.FormControlTags.isFormTag(element.getTagName());
    }

    /**
     * Ensures the correct attribute is given for some value.
     *
     * @param element
     *            The element to check.
     * @param name
     *            The name of the attribute, e.g. "type".
     * @param value
     *            The value to check against.
     * @return True if the element has matched.
     */
    protected static boolean matchesAttribute(Element element, String name, String value) {
        // A missing attribute never matches, even when the expected value is empty.
        if (!element.hasAttribute(name)) {
            return false;
        }

        String attribute = (element.getAttribute(name));

        // An empty expected value matches only an attribute that is itself null or empty.
        if (StringHelper.isNullOrEmpty(value)) {
            return StringHelper.isNullOrEmpty(attribute);
        }

        // Non-empty values are compared with comparison mode 5.
        return StringHelper.equalsWithComparison(value, attribute,
                (short) 5
        );
    }
}
