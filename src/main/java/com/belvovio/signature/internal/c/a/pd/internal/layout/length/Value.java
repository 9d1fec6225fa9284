/*
 * Base of all property values. Each accessor here returns a neutral default (null, 0 or
 * Color3.EMPTY) and subclasses override only those that apply, so callers test the result, such as
 * null from asLengthRange or getNumber, to learn which kind of value they hold. A CSSValue can be
 * attached through a plain getter and setter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.datatypes.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public abstract class Value {
    private CSSValue cssValue;

    public CSSValue getCssValue() {
        return this.cssValue;
    }

    public void setCssValue(CSSValue value) {
        this.cssValue = value;
    }

    public FontSizeInfo getNumber() {
        return null;
    }

    public Color3 evaluate(RenderingContext context) {
        return Color3.EMPTY;
    }

    public CondLength getLiteral() {
        return null;
    }

    public LengthRange asLengthRange() {
        return null;
    }

    public LengthPair asFunction() {
        return null;
    }

    public ColorValue getColorValue() {
        return null;
    }

    public Measure getShapeValue() {
        return null;
    }

    public int getType() {
        // 0 here, so isAuto is false unless a subclass reports type 9.
        return 0;
    }

    // Type 9 marks the AUTO keyword.
    public boolean isAuto() {
        return this.getType() == 9;
    }

    public char getCharValue() {
        return 0;
    }

    public GenericList<Value> getItems() {
        return null;
    }

    public Object getNativeValue() {
        return null;
    }

    public FontSizeInfo asNumber() {
        return null;
    }

    public String asText() {
        return null;
    }

    public Object getRawValue() {
        return null;
    }

    public String asString() {
        return null;
    }

    @Override
    public String toString() {
        // When the raw value is the object itself an empty string is returned, which avoids
        // calling this toString again on the same object; otherwise the raw value's text is used.
        Object raw = this.getRawValue();
        if (raw != this) {
            return raw.toString();
        } else {
            return StringHelper.EMPTY;
        }
    }
}
