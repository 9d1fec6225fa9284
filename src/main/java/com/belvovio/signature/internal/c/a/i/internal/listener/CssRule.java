/*
 * Base for the stylesheet rule types: it stores the owning sheet, the enclosing rule and a numeric
 * type code, and leaves the text form to subclasses. Equality and hashing are built from the
 * subclass's getCssText plus the type code, so two rules of one type with the same text compare
 * equal.
 */
package com.belvovio.signature.internal.c.a.i.internal.listener;

import com.belvovio.signature.internal.drawing.internal.colors.StyleRule;
import com.belvovio.signature.internal.drawing.internal.colors.StyleSheet;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.ShortFormatter;

public abstract class CssRule implements StyleRule {
    private final ColorSpaceNames stylesheet;
    private final StyleRule parent;
    private final short ruleType;
    public static final short UNKNOWN = 0;
    public static final short STYLE = 1;
    public static final short CHARSET = 2;
    public static final short IMPORT = 3;
    public static final short MEDIA = 4;
    public static final short FONT_FACE = 5;
    public static final short PAGE = 6;
    public static final short COUNTER_STYLE = 11;

    CssRule(ColorSpaceNames stylesheet, StyleRule parent, short ruleType) {
        this.stylesheet = stylesheet;
        this.parent = parent;
        this.ruleType = ruleType;
    }

    @Override
    public short getRuleType() {
        return this.ruleType;
    }

    @Override
    public abstract String getCssText();

    @Override
    public abstract void setCssText(String value);

    public ColorSpaceNames getOwnerSheet() {
        return this.stylesheet;
    }

    @Override
    public StyleSheet getStyleSheet() {
        return this.stylesheet;
    }

    @Override
    public StyleRule getParentRule() {
        return this.parent;
    }

    @Override
	public int hashCode() {
        // Because the hash is computed from the current text, a rule's hash changes whenever its
        // content changes.
        String cssText = this.getCssText();
        int result = cssText != null ? cssText.hashCode() : 0;
        // The text hash is multiplied by 397 before the type hash is XORed in, since * binds
        // tighter than ^.
        result = result * 397 ^ ShortFormatter.hash(this.ruleType);
        return result;
    }

    @Override
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof CssRule)) {
            return false;
        } else {
            CssRule other = (CssRule)obj;
            // A rule of another type is unequal even with identical text; the same type defers to
            // contentEquals, which subclasses may override.
            if (other.ruleType != this.ruleType) {
                return false;
            } else {
                return this.contentEquals(other);
            }
        }
    }

    protected boolean contentEquals(CssRule other) {
        return TypeUtils.valueEquals(this.getCssText(), other.getCssText()) && this.ruleType == other.ruleType;
    }

	/**
	 * Both helpers delegate to TypeUtils.valueEquals, areNotEqual giving its negation.
	 */
	public static boolean areEqual(CssRule first, CssRule second) {
        return TypeUtils.valueEquals(first, second);
    }

	public static boolean areNotEqual(CssRule first, CssRule second) {
        return !TypeUtils.valueEquals(first, second);
    }
}
