/*
 * Parses and resolves a two-part position value made of keywords and other values. parseTerm
 * collects a chain of terms into a CssValueList. resolveOrDefault later turns that list into a
 * horizontal entry and a vertical entry, using two private helpers that map left/center/right and
 * top/center/bottom to 0%, 50% and 100%. When a vertical keyword comes first, the order is
 * normalised so it ends up in the second slot. The keyword table is static, built once and shared
 * by all instances.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.compat.lib.core.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.compat.lib.core.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.compat.lib.core.internal.props.CssTerm;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;

public class BackgroundPositionProperty extends InitialValueParser
{
    /**
     * Holds the five position keywords. The resolving code compares values by reference against
     * the CssConstants instances, so the table must map each keyword to those same objects.
     */
    private static final KeywordMap<CssValue> keywords;
    
    @Override
    public String getName() {
        return "background-position";
    }
    
    @Override
    public int getKind() {
        return 23;
    }
    
    @Override
    public boolean isTerminal() {
        return false;
    }
    
    @Override
    public CssValue getDefaultValue() {
        // The default is the pair 0% 0%, which is the same result that resolving left top gives.
        final CssValueList vl = new CssValueList();
        vl.add(CssConstants.CssValues.ZERO_PERCENT);
        vl.add(CssConstants.CssValues.ZERO_PERCENT);
        return vl;
    }
    
    @Override
    public KeywordMap<CssValue> getLookup() {
        return BackgroundPositionProperty.keywords;
    }
    
    @Override
    public CssValue parseTerm(CssTerm term, final StyleResolver sr) {
        final CssValueList vl = new CssValueList();
        // Parses the given term, then each term reached through getPrevious, until none is left; a
        // single term gives a one-item list.
        do {
            vl.add(super.parseTerm(term, sr));
            term = term.getPrevious();
        } while (term != null);
        return vl;
    }
    
    @Override
    public CssValue resolveOrDefault(final CssBoxValue state, final StyleResolver sr, final String name, final CssScope target, CssValue value, final int index) {
        // The value must be a CssValueList, or the cast throws ClassCastException.
        final List<CssValue> items = new List<CssValue>((CssValueList)value);
        // A lone value is paired with center, so left becomes left center and resolves to 0% 50%.
        if (items.size() == 1) {
            items.addItem(CssConstants.CssValues.CENTER);
        }
        // If either slot is not a keyword, slot 0 is read as horizontal and slot 1 as vertical,
        // with no swapping. In this case a vertical keyword in slot 0, as in top 10px, makes
        // toHorizontalPercent throw.
        if (!isKeyword(items.get_Item(0)) || !isKeyword(items.get_Item(1))) {
            items.set_Item(0, this.toHorizontalPercent(items.get_Item(0)));
            items.set_Item(1, this.toVerticalPercent(items.get_Item(1)));
        }
        else {
            // With two keywords, the pair keeps its order when either slot already holds a keyword
            // of the matching axis. Otherwise a vertical keyword first, or a horizontal one
            // second, swaps the slots. Example: bottom alone becomes bottom center, fails this
            // test, and the swap below gives 50% 100%.
            if (items.get_Item(0) == CssConstants.CssValues.LEFT || items.get_Item(0) == CssConstants.CssValues.RIGHT || items.get_Item(1) == CssConstants.CssValues.TOP || items.get_Item(1) == CssConstants.CssValues.BOTTOM) {
                items.set_Item(0, this.toHorizontalPercent(items.get_Item(0)));
                items.set_Item(1, this.toVerticalPercent(items.get_Item(1)));
            }
            else if (items.get_Item(0) == CssConstants.CssValues.TOP || items.get_Item(0) == CssConstants.CssValues.BOTTOM || items.get_Item(1) == CssConstants.CssValues.LEFT || items.get_Item(1) == CssConstants.CssValues.RIGHT) {
                // vertical keyword given first: swap the pair
                value = this.toHorizontalPercent(items.get_Item(1));
                final CssValue other = this.toVerticalPercent(items.get_Item(0));
                items.set_Item(0, value);
                items.set_Item(1, other);
            }
            else {
                // With the five keywords of this table, only center center reaches here, giving
                // 50% 50%.
                items.set_Item(0, this.toHorizontalPercent(items.get_Item(0)));
                items.set_Item(1, this.toVerticalPercent(items.get_Item(1)));
            }
        }
        // Items past the second are carried into the result unchanged.
        return new CssValueList(items);
    }
    
    /**
     * Maps left, center and right to 0%, 50% and 100%. Any other keyword, such as top, throws an
     * unexpected-keyword error, and non-keyword values pass through unchanged.
     */
    private CssValue toHorizontalPercent(final CssValue value) {
        if (isKeyword(value)) {
            if (value == CssConstants.CssValues.LEFT) {
                return CssConstants.CssValues.ZERO_PERCENT;
            }
            if (value == CssConstants.CssValues.CENTER) {
                return CssConstants.CssValues.FIFTY_PERCENT;
            }
            if (value == CssConstants.CssValues.RIGHT) {
                return CssConstants.CssValues.HUNDRED_PERCENT;
            }
            throw CssErrors.unexpectedKeyword(value.getCssText());
        }
        else {
            return value;
        }
    }
    
    /**
     * Vertical counterpart: top, center and bottom give 0%, 50% and 100%, other keywords throw,
     * and non-keywords pass through.
     */
    private CssValue toVerticalPercent(final CssValue value) {
        if (isKeyword(value)) {
            if (value == CssConstants.CssValues.TOP) {
                return CssConstants.CssValues.ZERO_PERCENT;
            }
            if (value == CssConstants.CssValues.CENTER) {
                return CssConstants.CssValues.FIFTY_PERCENT;
            }
            if (value == CssConstants.CssValues.BOTTOM) {
                return CssConstants.CssValues.HUNDRED_PERCENT;
            }
            throw CssErrors.unexpectedKeyword(value.getCssText());
        }
        else {
            return value;
        }
    }
    
    static {
        (keywords = new KeywordMap<CssValue>()).add("left", CssConstants.CssValues.LEFT);
        BackgroundPositionProperty.keywords.add("center", CssConstants.CssValues.CENTER);
        BackgroundPositionProperty.keywords.add("right", CssConstants.CssValues.RIGHT);
        BackgroundPositionProperty.keywords.add("top", CssConstants.CssValues.TOP);
        BackgroundPositionProperty.keywords.add("bottom", CssConstants.CssValues.BOTTOM);
    }
}
