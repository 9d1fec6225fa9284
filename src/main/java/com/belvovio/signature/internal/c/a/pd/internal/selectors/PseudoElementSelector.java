/*
 * Matches a pseudo-element by comparing its local name, without regard to case, with the
 * pseudo-element name passed to matches, and renders as a colon followed by that name. It reports
 * priority 9, specificity 1000 and isPseudoElement true. The string constants give the known
 * names, such as "before", "after" and "first-line".
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * PseudoElementSelector.
 */
public class PseudoElementSelector extends NamespacedSelector {

    /**
     * First line.
     */
    public static final String firstLine = "first-line";
    /**
     * First letter.
     */
    public static final String firstLetter = "first-letter";
    /**
     * Before.
     */
    public static final String before = "before";
    /**
     * After.
     */
    public static final String after = "after";
    /**
     * Target.
     */
    public static final String target = "target";
    /**
     * Selection.
     */
    public static final String selection = "selection";
    /**
     * Hover.
     */
    public static final String hover = "hover";
    /**
     * Focus.
     */
    public static final String focus = "focus";

    /**
     * Initializes a new instance of the PseudoElementSelector class.
     *
     * @param namespace The namespace
     * @param localName Name of the local.
     */
    public PseudoElementSelector(String namespace, String localName) {
        super(namespace, localName);
    }

    @Override
    public int getPriority() {
        return 9;
    }

    @Override
    public String getSelectorText() {
        return StringHelper.concat(new String[]{":", getLocalName2()});
    }

    /**
     * The element argument plays no part: a selector named before matches only when the caller
     * passes "before" or "BEFORE", whatever the element is.
     */
    @Override
    public boolean matches(Element element, String pseudoElement) {
        // 5: ordinal, case-insensitive comparison
        return StringHelper.equalsIgnoreCase(getLocalName2(), pseudoElement, (short) 5);
    }

    @Override
    public int getSpecificity() {
        // 1000 is above IdSelector's 100 and TypeSelector's 1, so a pseudo-element part outweighs
        // them in the sums made by CompoundSelector and BinarySelector.
        return 1000;
    }

    @Override
    public boolean isPseudoElement() {
        return true;
    }
}
