/*
 * Parses border-spacing into a value list with one item per axis. parseTerm follows the term chain
 * through getPrevious and parses each term with the base parser. It rejects negative lengths, then
 * pads or rejects the list by how many items it holds. getDefaultValue supplies a list that holds
 * a single zero.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordValueParser;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.parsing.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.runtime.TypeCasts;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.valuetypes.CssDimension;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssIntLength;

public class BorderSpacingProperty extends KeywordValueParser {
    @Override
    public String getName() {
        return "border-spacing";
    }

    @Override
    public int getKind() {
        return 56;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue parseTerm(CssTerm term, StyleResolver resolver) {
        List<CssValue> values = new List();
        // The do-while runs its body before any null test, so term must not be null on entry.
        do {
            CssValue parsed = super.parseTerm(term, resolver);
            CssDimension dimension = TypeCasts.castOrNull(parsed, CssDimension.class);
            // Only int and float lengths are checked, each measured in its own unit; zero passes
            // because the test is strictly below 0.0, while a value such as -1px throws with the
            // length's CSS text.
            if (dimension != null && (TypeCasts.isOfType(dimension, CssIntLength.class) || TypeCasts.isOfType(dimension, CssFloatLength.class)) && dimension.getValue(dimension.getUnit()) < 0.0f) {
                throw CssErrors.invalidPropertyValue(dimension.getCssText());
            }
            values.addItem(parsed);
            term = term.getPrevious();
        } while (term != null);
        // a single value applies to both axes
        if (values.size() == 1) {
            values.addItem(values.get_Item(0));
        }
        // After padding, a single value has already become two, so this accepts one or two terms;
        // for three terms such as 1px 2px 3px, the error names the third item.
        if (values.size() <= 2) {
            return new CssValueList((List) values);
        }
        throw invalidValue(((CssValue) values.get_Item(2)).toString());
    }

    @Override
    public CssValue getDefaultValue() {
        CssValueList results = new CssValueList();
        results.add(CssValues.ZERO);
        return results;
    }
}
