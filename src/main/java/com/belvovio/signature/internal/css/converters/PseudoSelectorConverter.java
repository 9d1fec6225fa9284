/*
 * Converts pseudo-class and pseudo-element names to and from PseudoSelector values. toCss switches
 * on the value's numeric code. parse looks the name up in a keywords map and switches on its
 * position. The map order is not the code order, so the two switches are linked only through the
 * named constants. Unlike the other keyword converters shown here, parse always writes the out
 * slot, including on failure.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.markup.style.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.flags.PseudoSelector;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class PseudoSelectorConverter extends KeywordConverter<PseudoSelector> {
    @Override
    public String toCss(PseudoSelector value) {
        // The codes handled run from 1 to 16, and there is no case 0. Any code without a case, 0
        // included, throws ArgumentException.
        switch (value.getValue()) {
            case 1:
                return "first-line";
            case 2:
                return "first-letter";
            case 3:
                return "after";
            case 4:
                return "before";
            case 5:
                return "marker";
            case 6:
                return "first";
            case 7:
                return "left";
            case 8:
                return "right";
            case 9:
                return "link";
            case 10:
                return "visited";
            case 11:
                return "focus";
            case 12:
                return "active";
            case 13:
                return "hover";
            case 14:
                return "target";
            case 15:
                return "default";
            case 16:
                return "selection";
            default:
                throw new ArgumentException("value");

        }
    }

    /**
     * Positions do not equal the toCss codes. "before" is position 2 and "after" position 3, while
     * toCss gives "after" code 3 and "before" code 4. "marker" comes last here at position 15 but
     * has code 5. Changing this list means rechecking every parse case.
     */
    private static final StringIndexMap keywords = new StringIndexMap("first-line", "first-letter", "before",
            "after", "first", "left", "right", "link", "visited", "focus", "active", "hover", "target", "default",
            "selection", "marker");

    @Override
    public boolean parse(String keyword, PseudoSelector[] value) {
        // The keyword is passed to indexOf as given, without the toLower step the other converters
        // apply before the lookup.
        switch (keywords.indexOf(keyword)) {
            case 0:
                value[0] = PseudoSelector.FIRST_LINE;
                return true;
            case 1:
                value[0] = PseudoSelector.FIRST_LETTER;
                return true;
            case 2:
                value[0] = PseudoSelector.BEFORE;
                return true;
            case 3:
                value[0] = PseudoSelector.AFTER;
                return true;
            case 4:
                value[0] = PseudoSelector.FIRST;
                return true;
            case 5:
                value[0] = PseudoSelector.LEFT;
                return true;
            case 6:
                value[0] = PseudoSelector.RIGHT;
                return true;
            case 7:
                value[0] = PseudoSelector.LINK;
                return true;
            case 8:
                value[0] = PseudoSelector.VISITED;
                return true;
            case 9:
                value[0] = PseudoSelector.FOCUS;
                return true;
            case 10:
                value[0] = PseudoSelector.ACTIVE;
                return true;
            case 11:
                value[0] = PseudoSelector.HOVER;
                return true;
            case 12:
                value[0] = PseudoSelector.TARGET;
                return true;
            case 13:
                value[0] = PseudoSelector.DEFAULT;
                return true;
            case 14:
                value[0] = PseudoSelector.SELECTION;
                return true;
            case 15:
                value[0] = PseudoSelector.MARKER;
                return true;
            // Any position without a case writes NONE before returning false, so callers never see
            // a stale value in slot 0.
            default:
                value[0] = PseudoSelector.NONE;
                return false;
        }
    }
}
