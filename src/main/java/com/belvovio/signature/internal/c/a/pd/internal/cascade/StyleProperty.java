package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;

/**
 * /// <summary> /// The entry for a CSS property. /// </summary>
 */
public class StyleProperty {
    /**
     * The bit methods below use the literals 1, 2, 4 and 8 rather than these names, so the two
     * must stay in sync.
     */
    private static final byte IMPORTANT = 1;
    private static final byte EXPLICIT = 2;
    private static final byte INHERITED = 4;
    private static final byte SHORTHAND = 8;
    private CSSValue value;
    private int order;
    private short flags;

    public StyleProperty(int index) {
        this.setOrder(index);
    }

    public StyleProperty(int index, CSSValue value, boolean important) {
        this(index, value, important, false);
    }

    /**
     * The flags are set before the value; explicit and shorthand start cleared.
     */
    public StyleProperty(int index, CSSValue value, boolean important, boolean inherited) {
        this(index);
        this.setImportant(important);
        this.setInherited(inherited);
        this.value = value;
    }

    /// <summary> /// Gets or sets the order of the property. /// </summary>
    public int getOrder() {
        return this.order;
    }

    private void setOrder(int value) {
        this.order = value;
    }

    /// <summary> /// Checks if the property is important. /// </summary>
    public boolean isImportant() {
        return (this.flags & 1) == 1;
    }

    /// <summary> /// Gets or sets if the property is marked important. /// </summary>
    public void setImportant(boolean value) {
        if (value) {
            this.flags |= 1;
        } else {
            // -2 is every bit but 1, so only the important bit clears; e.g. flags 5 (important and
            // inherited) becomes 4.
            this.flags &= -2;
        }

    }

    /// <summary> /// Checks if the property is inherited. /// </summary>
    public boolean isInherited() {
        return (this.flags & 4) == 4;
    }

    /// <summary> /// Gets or sets if the property is marked inherited. /// </summary>
    public void setInherited(boolean value) {
        if (value) {
            this.flags |= 4;
        } else {
            this.flags &= -5;
        }

    }

    /// <summary> /// Gets or sets if the property is explicit set. /// </summary>
    public boolean isExplicit() {
        return (this.flags & 2) == 2;
    }

    public void setExplicit(boolean value) {
        if (value) {
            this.flags |= (short) 2;
        } else {
            this.flags &= (short) -3;
        }

    }

    /// <summary> /// Gets or sets if the property is a value of a shorthand property.
    /// /// </summary>
    public boolean isShorthand() {
        return (this.flags & 8) == 8;
    }

    public void setShorthand(boolean value) {
        if (value) {
            this.flags |= (short) 8;
        } else {
            this.flags &= (short) -9;
        }

    }

    /// <summary> /// Gets or sets the value of the property. /// </summary>
    public CSSValue getValue() {
        return this.value;
    }

    public void setValue(CSSValue value) {
        this.value = value;
    }

    /**
     * Marks shorthand only; the explicit bit is left as it was.
     */
    public void setShorthandValue(CSSValue value) {
        this.value = value;
        this.setShorthand(true);
    }

    public void setExplicitValue(CSSValue value) {
        this.value = value;
        this.setExplicit(true);
    }

    /**
     * Order and flags are copied; the value is the same object, not cloned.
     */
    public StyleProperty copy() {
        StyleProperty sd = new StyleProperty(this.getOrder());
        sd.flags = this.flags;
        sd.value = this.value;
        return sd;
    }

    public String toString() {
        // Falls back to the default object string when no value is set.
        return this.value != null ? this.value.toString() : super.toString();
    }
}
