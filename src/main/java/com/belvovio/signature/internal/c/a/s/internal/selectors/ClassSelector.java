package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents a selector for class attributes.
 */
public class ClassSelector extends AbstractAttributeSelector {
    /**
     * Computed once in the constructor. When it is false, matches always returns false.
     */
    private boolean valid;

    /**
     * Creates a new selector for the given class.
     * @param name
     *            The namespace to use.
     *            @param cls
     *            The value of the class to match elements with.
     */
    public ClassSelector(String name, String cls) {
        super(name, "class", cls);

        // A class value containing a space can never equal one whitespace-separated word.
        valid = StringHelper.indexOf(this.getValue(), " ") == -1;
    }

    /**
     * Checks if the current element matches this selector.
     * @param element
     *            The element to examine.
     *            @param pseudoElement
     *            If set the selector will match pseudo elements (no regular
     *            matching if specified).
     * @return True in case the current element core matches this selector.
     */
    @Override
    public boolean matches(Element element, String pseudoElement) {
        if (!this.valid) {
            return false;
        }

        if (!hasAttribute(element)) {
            return false;
        }

        // The context chain from owner sheet to owner document must be set before matching. Its
        // case-sensitivity setting picks comparison mode 4 or 5.
        final int comparison = this.getContext().getOwnerSheet()
                .getOwnerNode().getOwnerDocument().getConfiguration().isCaseSensitive() ? 4 : 5;

        final String className = getAttributeValue(element);
        final String value = this.getValue();

        final int max = className.length();
        final int vlen = value.length();
        int idx = StringHelper.indexOfComparing(className, value, (short) comparison);

        // The value has to stand as a whole, whitespace-separated word.
        while (idx != -1) {
            // Example: attribute "btn-primary btn" with value "btn". The hit at 0 is followed by
            // '-', so it is rejected. The search resumes at 3 and finds index 12, preceded by a
            // space and ending at 15, which is the length, so it matches.
            if ((idx == 0 || CharHelper.isWhiteSpace(className.charAt(idx - 1)))
                    && (((idx + vlen) == max) || CharHelper.isWhiteSpace(className
                    .charAt(idx + vlen)))) {
                return true;
            } else {
                // The search resumes after the rejected hit, so each occurrence is examined at
                // most once and the loop ends.
                idx = StringHelper.indexOfComparingFrom(className, value,
                        idx + vlen, (short) comparison);
            }
        }

        return false;
    }

    /**
     * Translates the attribute selector into a string representation.
     * @return The string representation.
     */
    @Override
    public String toSelectorText() {
        return StringHelper.concat(new String[]{".", this.getValue()});
    }
}
