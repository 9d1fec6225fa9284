package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * The alignment-baseline property sets or retrieves which point on the aligning baseline is to line up with its counterpart in the parent
 * text block. At render time, it is also determined which are the baseline and the point within the child text block that is aligned with
 * the parent block.
 */
public class AlignmentBaseline extends com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter {
    /**
     * Shared by every instance through getKeywords. The static block fills it once, when the class
     * is initialized.
     */
    private static com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> keywords =
            new com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue>(CSSValue.class);

    static {
        // Eleven of these twelve keywords are also registered by alignment-adjust. The lists
        // differ only in "use-script", which is here, and "auto", which is there, so edit them
        // together.
        keywords.add("baseline", KnownValues.BASELINE);
        keywords.add("use-script", KnownValues.USE_SCRIPT);
        keywords.add("before-edge", KnownValues.BEFORE_EDGE);
        keywords.add("text-before-edge", KnownValues.TEXT_BEFORE_EDGE);
        keywords.add("after-edge", KnownValues.AFTER_EDGE);
        keywords.add("text-after-edge", KnownValues.TEXT_AFTER_EDGE);
        keywords.add("central", KnownValues.CENTRAL);
        keywords.add("middle", KnownValues.MIDDLE);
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
        return "alignment-baseline";
    }

    /**
     * Gets the value type.
     */
    @Override
    public PropertyId getValueType() {
        return PropertyId.ALIGNMENT_BASELINE;
    }

    /**
     * Gets a boolean value indicating whether the property is a list separated by comma or space.
     */
    @Override
    public boolean isList() {
        // False: the property takes exactly one keyword, not a comma- or space-separated list.
        return false;
    }

    /**
     * Gets the initial value of the property.
     */
    @Override
    public CSSValue getInitialValue() {
        // BASELINE is both the initial value and the first keyword registered in the static block.
        return KnownValues.BASELINE;
    }

    /**
     * Gets the keywords that this property accepts.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
