/*
 * Holds a rect() value made of four primitive components: top, right, bottom and left. getCSSText
 * prints the components in that order, getRectValue wraps them in a Rect, and equals compares them
 * one by one. The components are public mutable fields, so each call reads whatever they hold at
 * that moment. setCSSText always throws, so the text can only change through those fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssvalues;

import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.Rect;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UShort;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * A rect() value with top, right, bottom and left components.
 */
public class RectValue extends AbstractPrimitiveValue {
    public CSSPrimitiveValue top;

    public CSSPrimitiveValue right;

    public CSSPrimitiveValue bottom;

    public CSSPrimitiveValue left;

    public RectValue(CSSPrimitiveValue m_top, CSSPrimitiveValue m_right,
                     CSSPrimitiveValue m_bottom, CSSPrimitiveValue m_left) {
        // The base class gets a fixed code, and all four components are stored as given with no
        // null check; a null component makes getCSSText and equals throw NullPointerException.
        super(26);
        this.top = m_top;
        this.right = m_right;
        this.bottom = m_bottom;
        this.left = m_left;
    }

    /**
     * Gets the CSS text of the value.
     */
    @Override
    public String getCSSText() {
        // The result is the components' own texts joined by ", " inside "rect(" and a closing ')'
        // character; for components printing 1px, 2px, 3px and 4px the result is "rect(1px, 2px,
        // 3px, 4px)".
        return StringHelper.concat(new Object[]{"rect(",
                        top.getCSSText(),
                        ", ",
                        right.getCSSText(),
                        ", ",
                        bottom.getCSSText(),
                        ", ",
                        left.getCSSText(), ')'});
    }

    /**
     * Always throws; the text of this value cannot be set.
     */
    @Override
    public void setCSSText(String cssText) {
        throw DomExceptions.createInvalidAccessError();
    }

    /**
     * Gets the rect value
     */
    @Override
    public Rect getRectValue() {
        // A new Rect is built on every call from the current field values.
        return new Rect(top, right, bottom, left);
    }

    @Override
    protected boolean equals(CSSValue value) {
        // Any value that is not a RectValue gives null here and so ends as false in the next
        // check.
        RectValue rect = TypeConverter.tryCast(value, RectValue.class);
        if (ObjectHelper.referenceEquals(null, rect)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, rect)) {
            return true;
        }
        // The type codes are compared first; the components are then compared in the order top,
        // left, right, bottom, and the first mismatch stops the check.
        return UShort.areEqual(this.getCSSValueType(), rect.getCSSValueType())
                && this.top.equals((Object) rect.top)
                && this.left.equals((Object) rect.left)
                && this.right.equals((Object) rect.right)
                && this.bottom.equals((Object) rect.bottom);
    }
}
