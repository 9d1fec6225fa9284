/*
 * Factory for area-style properties that adds line-height-like scaling and named defaults.
 * parseStyle fixes the result's conditionality to RETAIN and its precedence to FORCE. getDefault
 * re-parses the name carried by the specified value. applyDefaults turns a unitless spacing value
 * into a length scaled by the property's base value, then names the result with the number
 * formatted under en-US conventions.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.core.api.compat.internal.lengths.LengthSource;
import com.belvovio.signature.internal.core.api.compat.internal.lengths.LengthUnit;
import com.belvovio.signature.internal.core.api.compat.internal.lengths.LineSpacing;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.compat.ms.System.DoubleUtils;

public class StyleAwareFactory extends AreaProperties.Factory {
    private CultureInfo2 culture;

    public StyleAwareFactory(final int propertyId) {
        super(propertyId);
        // A fixed en-US culture makes the name written in applyDefaults independent of the default
        // locale.
        this.culture = CultureInfo2.getCultureInfo("en-US");
    }

    @Override
    public LengthValue parseStyle(final FoPropertyList list, final String name, final AbstractFoNode node) {
        final LengthValue value = super.parseStyle(list, name, node);
        // Both settings are applied after the base parse, so they override whatever the parsed
        // style specified for these two components.
        value.areaProperties().setConditionality(FontKeyword.of(118, "RETAIN"), true);
        value.areaProperties().setPrecedence(FontKeyword.of(53, "FORCE"), true);
        return value;
    }

    @Override
    protected LengthValue getDefault(final FoPropertyList list) {
        // Only a specified value that carries a name produces a default; any other specified
        // value, or none, gives null.
        final LengthValue value = list.getSpecified(this.propertyId);
        if (value != null) {
            final String name = value.getName();
            if (name != null) {
                return this.parseStyle(list, name, list.getNode());
            }
        }
        return null;
    }

    @Override
    public LengthValue applyDefaults(LengthValue value, final FoPropertyList list, final AbstractFoNode node) {
        final LineSpacing lineSpacing = value.lineSpacing();
        // Dimension 0 marks a plain number rather than a length, which is the only case that gets
        // scaled against the base.
        if (lineSpacing != null && lineSpacing.getDimension() == 0) {
            if (TypeHelper.is(this.getBaseValue(list), LengthSource.class)) {
                final LengthUnit length = ((LengthSource) this.getBaseValue(list)).getLength();
                // With an absolute base the product is computed now; for example, 1.5 over a 12
                // base gives Length2.create(18.0). Otherwise RenderOptions keeps the factor and
                // the base so the product can be formed later.
                if (length != null && length.isAbsolute()) {
                    value = Length2.create(lineSpacing.getDoubleValue() * length.getDoubleValue());
                } else {
                    value = new RenderOptions(lineSpacing.getDoubleValue(), this.getBaseValue(list));
                }
            }
            // If the base is not a LengthSource, the spacing value goes to the base defaults
            // unchanged, but it still receives the numeric name below.
            final LengthValue result = super.applyDefaults(value, list, node);
            result.setName(DoubleUtils.format(lineSpacing.getDoubleValue(), this.culture));
            return result;
        }
        return super.applyDefaults(value, list, node);
    }
}
