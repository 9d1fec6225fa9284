/*
 * Defines the CSS text-decoration property, passing the shared TextDecorationValue singleton to
 * the base, and checks its value list.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.RefInt;

final class RecordList extends FormulaFunction
{
    RecordList() {
        super("text-decoration", false, TextDecorationValue.singleton);
    }
    
    @Override
    final CssProperty parseExpanded(final ValueList list, final int n, final boolean b, final boolean b2, final RefInt refInt) {
        // The expanded form is never parsed: the count is set to 0 and null is returned.
        refInt.set(0);
        return null;
    }
    
    @Override
    protected final ItemSet parseValue(final ValueList list, final boolean b) {
        final TextDecorationValue textDecorationValue;
        // A lone none maps to the shared singleton. A non-empty list is accepted only if every
        // item is underline, overline, line-through or blink, so "underline blink" passes while
        // "underline red" or an empty list gives null.
        if (list.getCount() == 1 && list.getItem(0).sameAs(CssValue.none)) {
            textDecorationValue = TextDecorationValue.singleton;
        }
        else if (list.getCount() > 0) {
            boolean all = true;
            for (final CssValue value : list) {
                if (!isDecorationStyle(value)) {
                    all = false;
                    break;
                }
            }
            textDecorationValue = (all ? new TextDecorationValue(list) : null);
        }
        else {
            textDecorationValue = null;
        }
        return textDecorationValue;
    }
    
    private static boolean isDecorationStyle(final CssValue value) {
        return value.matchesAny(CssValue.underline, CssValue.overline, CssValue.lineThrough, CssValue.blink);
    }
}
