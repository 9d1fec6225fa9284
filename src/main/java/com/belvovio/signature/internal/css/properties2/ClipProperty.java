/*
 * Parses the clip property: an inherit term, the auto keyword, or a rect() whose four
 * comma-separated components become a CssRect, with auto as the default. parseTerm branches on the
 * term type. The rect branch walks the rect's container chain with getNext, checks for a separator
 * between components and hands each component to parseRectComponent. That helper accepts auto
 * itself and passes any other component to the inherited numeric parser. Malformed input ends in a
 * thrown wrapped error rather than a partial value.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css4.CssRect;
import com.belvovio.signature.internal.c.a.s.internal.css2.NumericValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.thirdparty.markup.core.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.thirdparty.markup.core.internal.props.CssTerm;
import com.belvovio.signature.internal.thirdparty.markup.core.ms.System.StringHelper;

public class ClipProperty extends NumericValueParser {
    @Override
    public String getName() {
        return "clip";
    }

    @Override
    public int getKind() {
        return 71;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.AUTO;
    }

    @Override
    public CssValue parseTerm(CssTerm term, StyleResolver styleResolver) {
        switch (term.getType()) {
            case 12: {
                return CssValues.INHERIT;
            }
            case 35: {
                // An identifier term is accepted only when it matches the text of AUTO; any other
                // word is rejected through wrapString.
                if (StringHelper.areEqual(term.getText(), CssValues.AUTO.getText(), (short)3)) {
                    return CssValues.AUTO;
                }
                throw this.wrapString(term.getText());
            }
            case 38: {
                // rect() takes exactly four components separated by commas (term type 0).
                CssTerm currentUnit = term.getContainer();
                if (currentUnit == null) {
                    throw this.wrapKeyword("rect");
                }
                // Trace for rect(1px, 2px, 3px, 4px): the container is 1px, followed by separator,
                // 2px, separator, 3px, separator, 4px. That gives top 1px, right 2px, bottom 3px
                // and left 4px, in source order.
                final StringNode top = this.parseRectComponent(currentUnit, styleResolver);
                CssTerm nextUnit = currentUnit.getNext();
                if (nextUnit == null || nextUnit.getType() != 0) {
                    throw this.wrapKeyword("rect");
                }
                currentUnit = nextUnit.getNext();
                if (currentUnit == null) {
                    throw this.wrapKeyword("rect");
                }
                final StringNode right = this.parseRectComponent(currentUnit, styleResolver);
                nextUnit = currentUnit.getNext();
                if (nextUnit == null || nextUnit.getType() != 0) {
                    throw this.wrapKeyword("rect");
                }
                currentUnit = nextUnit.getNext();
                if (currentUnit == null) {
                    throw this.wrapKeyword("rect");
                }
                final StringNode bottom = this.parseRectComponent(currentUnit, styleResolver);
                nextUnit = currentUnit.getNext();
                if (nextUnit == null || nextUnit.getType() != 0) {
                    throw this.wrapKeyword("rect");
                }
                currentUnit = nextUnit.getNext();
                if (currentUnit == null) {
                    throw this.wrapKeyword("rect");
                }
                final StringNode left = this.parseRectComponent(currentUnit, styleResolver);
                nextUnit = currentUnit.getNext();
                // After the fourth component nothing may follow, so a fifth component or a
                // trailing comma is rejected here.
                if (nextUnit != null) {
                    throw this.wrapKeyword("rect");
                }
                return new CssRect(top, right, bottom, left);
            }
            default: {
                throw this.wrapToken(term);
            }
        }
    }

    /**
     * Parses one rect component: an identifier must be auto, and every other term type goes to the
     * inherited numeric parser, whose result is cast to StringNode.
     */
    private StringNode parseRectComponent(final CssTerm unit, final StyleResolver styleResolver) {
        if (unit.getType() == 35) {
            if (StringHelper.areEqual(unit.getText(), CssValues.AUTO.getText(), (short)3)) {
                return CssValues.AUTO;
            }
            throw this.wrapString(unit.getText());
        }
        else {
            return (StringNode)super.parseTerm(unit, styleResolver);
        }
    }
}
