/*
 * Base for pseudo-classes that inspect HTML attributes and form elements, giving subclasses shared
 * name constants and two helpers. The nested Attributes and Elements classes hold the lower-case
 * attribute names, keywords and tag names used in comparisons. hasAttributeValue tests an
 * attribute against an expected value without regard to case, and treats an empty expected value
 * as a test for a present but empty attribute. isFormControl decides whether an element's tag
 * belongs to the form element set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * HtmlElementSelector.
 */
public abstract class HtmlElementSelector extends PseudoClassSelector {

    /**
     * Defines HTML attribute names.
     */
    protected static class Attributes {
        public static final String DISABLED = "disabled";
        public static final String CHECKED = "checked";
        public static final String TYPE = "type";
        public static final String PATTERN = "pattern";
        public static final String VALUE = "value";
        public static final String REQUIRED = "required";
        public static final String MIN = "min";
        public static final String MAX = "max";
        public static final String READONLY = "readonly";
        /**
         * Read by DirectionSelector for both the constructor's base name and the attribute lookup.
         */
        public static final String DIR = "dir";

        /**
         * Lower-case keyword values; several share their spelling with names in Attributes.
         */
        public static class InputTypes {
            public static final String DISABLED = "disabled";
            public static final String ENABLED = "enabled";
            public static final String CHECKED = "checked";
            public static final String CHECKBOX = "checkbox";
            public static final String RADIO = "radio";
            public static final String NUMBER = "number";
        }

        public static final String INDETERMINATE = "indeterminate";
    }

    /**
     * Defines HTML element names.
     */
    protected static class Elements {

        public static class FormElements {
            public static final String FORM = "form";
            public static final String INPUT = "input";
            public static final String TEXTAREA = "textarea";
            public static final String LABEL = "label";
            public static final String FIELDSET = "fieldset";
            public static final String LEGEND = "legend";
            public static final String SELECT = "select";
            public static final String OPTGROUP = "optgroup";
            public static final String OPTION = "option";
            public static final String BUTTON = "button";

            /**
             * Lower-cases the tag first, so "Select" and "select" both return true; form, label
             * and legend are not in this set, unlike isFormElement.
             */
            public static boolean isFormControl(String tagName) {
                String tag = StringHelper.toLowerCase(tagName);
                return INPUT.equals(tag)
                        || TEXTAREA.equals(tag)
                        || FIELDSET.equals(tag)
                        || SELECT.equals(tag)
                        || OPTGROUP.equals(tag)
                        || OPTION.equals(tag)
                        || BUTTON.equals(tag);
            }

            /**
             * The wider set: the form controls plus form, label and legend.
             */
            public static boolean isFormElement(String tagName) {
                String tag = StringHelper.toLowerCase(tagName);
                return FORM.equals(tag)
                        || INPUT.equals(tag)
                        || TEXTAREA.equals(tag)
                        || LABEL.equals(tag)
                        || FIELDSET.equals(tag)
                        || LEGEND.equals(tag)
                        || SELECT.equals(tag)
                        || OPTGROUP.equals(tag)
                        || OPTION.equals(tag)
                        || BUTTON.equals(tag);
            }
        }

    }

    /**
     * Determines whether the element is a form element.
     *
     * @return True if the element's tag is a form element.
     * @param element The element.
     */
    protected static boolean isFormControl(Element element) {
        // Uses the wider isFormElement set, so a label, legend or form element also returns true.
        return Elements.FormElements.isFormElement(element.getTagName());
    }

    /**
     * Gets if the provided element attribute contains particular value.
     *
     * @return True if the attribute is present and matches the value.
     * @param element   The element.
     * @param attribute The attribute.
     * @param value     The value.
     */
    protected static boolean hasAttributeValue(Element element, String attribute, String value) {
        // A missing attribute fails whatever the expected value is, even an empty one.
        if (!element.hasAttribute(attribute)) return false;
        String attr = element.getAttribute(attribute);
        // An empty or null expected value matches only when the attribute is present with an empty
        // value.
        if (StringHelper.isNullOrEmpty(value)) {
            return StringHelper.isNullOrEmpty(attr);
        } else {
            // Mode 5 is the ordinal, case-insensitive comparison, so expected "Checkbox" matches
            // an attribute value of "checkbox".
            return StringHelper.equalsIgnoreCase(value, attr, (short) 5);
        }
    }

    /**
     * Initializes a new instance of the HTMLElementSelector class.
     * @param pseudoName Name of the pseudo.
     */
    protected HtmlElementSelector(String pseudoName) {
        // The name is passed up as the pseudo-class name, for example "dir" from
        // DirectionSelector.
        super(pseudoName);
    }
}
