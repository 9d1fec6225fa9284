/*
 * Filter for line-height, defaulting to normal and accepting normal or non-negative values of
 * types 3, 4 and 5.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;

final class LineHeightFilter extends AbstractValueFilter
{
    LineHeightFilter() {
        super("line-height", true, CssValue.normal, PropertyConditions.anyOf(PropertyConditions.single(CssValue.normal), PropertyConditions.nonNegativeType3, PropertyConditions.nonNegativeType4, PropertyConditions.nonNegativeType5));
    }

    @Override
    protected final ItemSet adjust(ItemSet values, final LayoutEntry layoutEntry) {
        // A lone percentage (type 5) becomes an absolute unit-4 value only when the entry's weight
        // is fractional; for example, 150% with weight 10.5 gives 15.75.
        if (values.getCount() == 1 && values.first().getValueType() == 5 && !MathUtils.isWhole(layoutEntry.getWeight())) {
            values = new ItemSet(new UnitValue(((PercentValue)values.first()).getDoubleValue() * layoutEntry.getWeight() / 100.0, 4));
        }
        return this.applyTo(values, layoutEntry);
    }
}
