/*
 * Defines the content function, whose default item set is the single value normal, and rewrites
 * the value list for each entry during normalization.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.RefInt;

final class ContentAttribute extends FormulaFunction {
    ContentAttribute() {
        super("content", false, new ItemSet(new ValueList(new CssValue[]{CssValue.normal})));
    }

    @Override
    final CssProperty resolveKind(ValueList metricList, int propType, boolean isProperty, boolean isCalc, RefInt wordCount) {
        wordCount.set(0);
        return null;
    }

    @Override
    protected final ItemSet createList(ValueList metricList, boolean immitation) {
        return new ItemSet(metricList);
    }

    @Override
    protected final ItemSet normalizeList(ItemSet propList, LayoutEntry entry) {
        if (entry.isVisible()) {
            // On a visible entry, a lone normal becomes none. Any other list passes through
            // unchanged, including one that holds normal among several values.
            if (propList.getCount() == 1 && propList.get(0).sameAs(CssValue.normal)) {
                return new ItemSet(new ValueList(new CssValue[]{CssValue.none}));
            }
            return propList;
        }
        // A hidden entry resolves to normal, whatever list was given.
        return new ItemSet(new ValueList(new CssValue[]{CssValue.normal}));
    }
}
