/*
 * Base for selector conditions: subclasses supply a type code, their selector text, a match test
 * against an element and an optional pseudo-element name, and a specificity, while this class only
 * stores the rule context. The context is null until setContext is called, so a condition that
 * needs stylesheet data must be given its context before matching.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.CSSRuleImpl;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;

/**
 * Represents the abstract CSS2 selector condition.
 */
public abstract class AbstractSelectorCondition implements SelectorCondition {

    public static final short NONE = 0x0;
    public static final short TAG = 0x1;
    public static final short CLASS = 0x2;
    public static final short ATTRIBUTE = 0x3;
    public static final short UNIVERSAL = 0x4;
    public static final short ID = 0x5;
    public static final short PSEUDO_CLASS = 0x6;
    public static final short PSEUDO_ELEMENT = 0x7;
    public static final short COMBINATOR = 0x8;
    public static final short DESCENDANT = 0x9;
    public static final short NOT = 0xa;
    public static final short LANG = 0xb;
    public static final short NTH = 0xc;
    public static final short GROUP = 0xd;

    /**
     * Holds whatever rule was passed last to setContext; getContext returns it unchanged, or null
     * if none was set.
     */
    private CSSRuleImpl context;

    @Override
    public abstract short getType();

    @Override
    public abstract String getSelectorText();

    @Override
    public abstract boolean matches(Element element, String pseudoElement);

    @Override
    public abstract int getSpecificity();

    public void setContext(CSSRuleImpl context) {
        this.context = context;
    }

    protected CSSRuleImpl getContext() {
        return context;
    }
}
