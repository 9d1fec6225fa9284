/*
 * Wraps either the keyword auto or a concrete bounds model built from four dimensions, and isAuto
 * tells which one is held. The nested factory keeps existing instances as they are, maps values of
 * type 9 to the auto form and hands everything else to the default conversion. fromItem reads such
 * a value back from an attribute set's item 71.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.BoundsValue;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.Dimension2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BooleanHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class AutoBounds extends CssValue {
    /**
     * True only for the instance built by the private no-argument constructor, where bounds stays
     * null, so callers must check isAuto before using getBounds.
     */
    private final boolean auto;

    protected BoundsValue bounds;


    public static AutoBounds fromItem(AttributeSet2 parent) {
        return TypeConverter.cast(parent.getItem(71), AutoBounds.class);
    }

    public static AutoBounds create(Dimension2 origin, Dimension2 points, Dimension2 widths, Dimension2 heights) {
        return new AutoBounds(new BoundsValue(origin, points, widths, heights));
    }

    private AutoBounds(BoundsValue model) {
        bounds = model;
        auto = false;
    }

    private AutoBounds() {
        auto = true;
    }

    public boolean isAuto() {
        return auto;
    }


    public BoundsValue getBounds() {
        return bounds;
    }


    @Override
    public String toString() {
        if (isAuto())
            return "auto";
        return bounds.toString();
    }


    @Override
    public int hashCode() {
        // The auto instance has no bounds, so its hash comes from the flag alone instead of
        // dereferencing the null model.
        if (auto) {
            return BooleanHelper.toInt32(auto);
        }
        return bounds.hashCode();
    }

    public static class AutoBoundsFactory extends PropertyContext {
        public AutoBoundsFactory(int code) {
            super(code);
        }

        @Override
        public CssValue convert(CssValue value, AttributeSet2 customContext, FoElement parentElement) {
            if (value instanceof AutoBounds) {
                return value;
            }
            if (value.getType() == 9) {
                return new AutoBounds();
            }
            return defaultConvert(value, customContext, parentElement);
        }
    }
}
