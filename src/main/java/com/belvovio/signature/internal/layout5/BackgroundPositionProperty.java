/*
 * Parses the background-position shorthand from a list of CSS values into a pair of horizontal and
 * vertical parts. matchLayers scans a longer value list from a start index and reports through
 * matched how many tokens it took, trying a two-token form before a single token. matchValues
 * turns those one or two tokens into the stored pair, filling a lone token's second half with
 * CENTER.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.RefInt;

/// <summary>
/// The 'background-position' property is a shorthand property for setting the individual 
/// background position properties ('background-position-x' and 'background-position-y') in one declaration.
/// </summary>
final class BackgroundPositionProperty extends FormulaFunction {
    BackgroundPositionProperty() {
        // Initial value is zero percent on both axes.
        super("background-position", false, new TextRunPair(CssValue.ZERO_PERCENT, CssValue.ZERO_PERCENT));
    }

    @Override
    final Declaration matchLayers(ValueList value, int start, boolean ie, boolean safe, RefInt matched) {
        // Reset first so every early return reports zero tokens consumed.
        matched.set(0);
        if (start >= value.getCount())
            return null;
        Declaration result = null;
        // The two-token form is tried first; e.g. 'left top' at start 0 gives matched 2. If
        // matchList rejects the pair, result stays null and the single-token branch below still
        // runs.
        if (isPositionKeyword(value.get(start)) &&
                start + 1 < value.getCount() &&
                isOffsetKeyword(value.get(start + 1)))
            if ((result = matchList(new ValueList(value.get(start), value.get(start + 1)), ie, safe)) != null)
                matched.set(2);
        // This fallback consumes only value[start]; when neither form matches, null is returned
        // with matched still 0.
        if (result == null && isPositionKeyword(value.get(start)))
            if ((result = matchList(new ValueList(value.get(start)), ie, safe)) != null)
                matched.set(1);
        return result;
    }

    @Override
    final Declaration createDeclaration(boolean empty) {
        return new NamedEntry(getName(),
                new TextRunPair(CssValue.INHERIT, CssValue.INHERIT), empty);
    }

    @Override
    protected final ItemSet matchValues(ValueList value,
                                        boolean empty) {
        TextRunPair result = null;
        // Only lists of one or two values can match; any other count, or a token failing its
        // keyword test, returns null.
        switch (value.getCount()) {
            case 1:
                if (isPositionKeyword(value.get(0))) {
                    // One-value syntax: center is added.
                    result = new TextRunPair(value.get(0), CssValue.CENTER);
                }
                break;
            case 2:
                if (isPositionKeyword(value.get(0)) &&
                        isOffsetKeyword(value.get(1))) {
                    // Two-value syntax
                    result = new TextRunPair(value.get(0), value.get(1));
                }
                break;
        }

        return result;
    }

    private static boolean isPositionKeyword(CssValue component) {
        // Accepts value types 3, 4 and 5 or the keywords LEFT, CENTER and RIGHT; CENTER also
        // passes isOffsetKeyword.
        if (component.getValueType() == 4 ||
                component.getValueType() == 5 ||
                component.sameAs(CssValue.LEFT) ||
                component.sameAs(CssValue.CENTER) ||
                component.sameAs(CssValue.RIGHT) ||
                component.getValueType() == 3)
            return true;
        return false;
    }

    private static boolean isOffsetKeyword(CssValue component) {
        // Same value types as isPositionKeyword, but the keyword set is TOP, CENTER and BOTTOM.
        if (component.getValueType() == 4 ||
                component.getValueType() == 5 ||
                component.sameAs(CssValue.TOP) ||
                component.sameAs(CssValue.CENTER) ||
                component.sameAs(CssValue.BOTTOM) ||
                component.getValueType() == 3)
            return true;
        return false;
    }
}
