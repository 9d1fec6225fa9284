/*
 * Represents a CSS dimension as a float amount paired with a CssUnit, which can be rendered as
 * text and compared by value. toString writes the amount followed by the unit keyword from the
 * registered converter. equals and equalsValue match both unit and amount, and hashCode mixes the
 * same two fields.
 */
package com.belvovio.signature.internal.css;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.engine.runtime.core.model.cssenum.CssUnit;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.css.keywords.HandlerRegistry;
import com.belvovio.signature.internal.css.keywords.KeywordConverter;

public class CssDimension {
    private CssUnit unit = new CssUnit();
    private float amount;
    /**
     * A fixed en-US culture keeps the number format of the written amount independent of the
     * machine's default locale.
     */
    public static final Culture defaultLocale = new Culture("en-US");

    public CssDimension(float amount, CssUnit unit) {
        this.amount = amount;
        this.unit = unit;
    }

    @Override
    public String toString() {
        KeywordConverter converter = HandlerRegistry.getHandler(CssUnit.class);
        return StringUtils.format(defaultLocale, "{0}{1}", new Object[]{amount, converter.toKeyword(unit)});
    }

    @Override
	public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj))
            return false;
        // The identity check returns early so the fields are not compared when both references are
        // the same object.
        if (ObjectUtil.referenceEquals(this, obj))
            return true;
        CssDimension toCompare = TypeUtils.asType(obj, CssDimension.class);
        if (ObjectUtil.referenceEquals(null, toCompare))
            return false;
        return equalsValue(toCompare);
    }

    public boolean equalsValue(CssDimension value) {
        if (ObjectUtil.referenceEquals(null, value))
            return false;
        if (ObjectUtil.referenceEquals(this, value))
            return true;
        return ObjectUtil.areEqual(value.unit, unit) && FloatHelper.areEqual(value.amount, amount);
    }

    @Override
	public int hashCode() {
        {
            // Multiplication binds tighter than XOR, so this is (unit hash * 397) ^ amount hash,
            // built from the same two fields that equalsValue compares.
            return unit.hashCode() * 397 ^ FloatHelper.getHashCode(amount);
        }
    }
}
