package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * Keyword set for alignment-adjust. It overlaps alignment-baseline, but here "auto" is registered
 * and "use-script" is not.
 */
public class AlignmentAdjust extends com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter {
    private static com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> keywords =
            new com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue>(CSSValue.class);

    static {
        // "auto" is also the value returned by getInitialValue, so the default always maps to a
        // registered keyword.
        keywords.add("auto", KnownValues.AUTO);
        keywords.add("baseline", KnownValues.BASELINE);
        keywords.add("before-edge", KnownValues.BEFORE_EDGE);
        keywords.add("text-before-edge", KnownValues.TEXT_BEFORE_EDGE);
        keywords.add("middle", KnownValues.MIDDLE);
        keywords.add("central", KnownValues.CENTRAL);
        keywords.add("after-edge", KnownValues.AFTER_EDGE);
        keywords.add("text-after-edge", KnownValues.TEXT_AFTER_EDGE);
        keywords.add("ideographic", KnownValues.IDEOGRAPHIC);
        keywords.add("alphabetic", KnownValues.ALPHABETIC);
        keywords.add("hanging", KnownValues.HANGING);
        keywords.add("mathematical", KnownValues.MATHEMATICAL);
    }

    /**
     * Gets the name of the css property represented by this object.
     */
    @Override
    public String getCssName() {
        return "alignment-adjust";
    }

    /**
     * Gets the value type.
     */
    @Override
    public PropertyId getValueType() {
        return PropertyId.ALIGNMENT_ADJUST;
    }

    /**
     * Gets a boolean value indicating whether the property is a list separated by comma or space.
     */
    @Override
    public boolean isList() {
        // False: exactly one value per declaration.
        return false;
    }

    /**
     * Gets the initial value of the property.
     */
    @Override
    public CSSValue getInitialValue() {
        // This class does not override resolveOrDefault the way AlignSelf does. An "auto" value is
        // therefore left to the base converter rather than being replaced by another property's
        // value.
        return KnownValues.AUTO;
    }

    /**
     * Gets the keywords that this property accepts.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
