/*
 * Expands a border-left shorthand into border-left-color, border-left-style and border-left-width.
 * writeProperty fetches three keyword lookups from the resolver. It sorts each unlinked term into
 * one or more of three lists by term type and keyword membership, then fills any empty list with
 * an initial identifier. Finally it writes the three lists in color, style, width order through
 * writeTermList.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.compat.lib.core.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.lib.core.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.lib.core.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.compat.lib.core.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.compat.lib.core.internal.props.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class BorderLeftProperty extends PropertyWriterBase
{
    @Override
    public String getName() {
        return "border-left";
    }
    
    @Override
    public int getKind() {
        return 47;
    }
    
    @Override
    public boolean isTerminal() {
        return false;
    }
    
    @Override
    public void writeProperty(final StyleResolver sr, final PropertyHandler ph, final CssTerm values, final boolean important) {
        // The lookups are taken from the resolver's items 59, 62 and 63; the casts fail with
        // ClassCastException if those items are not of the expected parser types.
        final KeywordMap<CssValue> borderColor = ((KeywordTermParser)sr.getItemById(59)).getLookup();
        final KeywordMap<CssValue> borderStyle = ((KeywordTermParser)sr.getItemById(62)).getLookup();
        final KeywordMap<CssValue> borderWidth = ((InitialValueParser)sr.getItemById(63)).getLookup();
        final List<CssTerm> color = new List<CssTerm>();
        final List<CssTerm> style = new List<CssTerm>();
        final List<CssTerm> width = new List<CssTerm>();
        final boolean hasNone = false;
        final Iterator iterator;
        // The iterator is kept in a second variable so the finally block can dispose it once the
        // loop ends, even when the loop ends by an exception.
        final Iterator<CssTerm> it = iterator = AbstractCssUnit.unlinkUnits(values).iterator();
        try {
            while (it.hasNext()) {
                final CssTerm value = it.next();
                switch (value.getType()) {
                    // A type 12 term is given to all three sub-properties.
                    case 12: {
                        color.addItem(value);
                        style.addItem(value);
                        width.addItem(value);
                        continue;
                    }
                    case 35: {
                        // Keywords are lowercased before lookup, and a word found in several
                        // tables is added to each of them, not only to the first.
                        final String temp = StringHelper.toLower(value.getText());
                        if (borderColor.get(temp) != null) {
                            color.addItem(value);
                        }
                        if (borderStyle.get(temp) != null) {
                            style.addItem(value);
                            if ("none".equals(temp)) {
                                final boolean b = true;
                            }
                        }
                        if (borderWidth.get(temp) != null) {
                            width.addItem(value);
                            continue;
                        }
                        continue;
                    }
                    // Term types 13 to 23 count as widths and type 27 counts as a color; a term of
                    // any other type falls out of the switch and is dropped without error.
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23: {
                        width.addItem(value);
                        continue;
                    }
                    case 27: {
                        color.addItem(value);
                        continue;
                    }
                }
            }
        }
        finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        // A sub-property that got no term is set to initial, so all three are always written. For
        // example, a lone keyword known only to the style table gives style that keyword, and
        // gives initial for color and width.
        if (color.size() == 0) {
            color.addItem((CssTerm)AbstractCssUnit.createIdentifier(null, "initial"));
        }
        if (style.size() == 0) {
            style.addItem((CssTerm)AbstractCssUnit.createIdentifier(null, "initial"));
        }
        if (width.size() == 0) {
            width.addItem((CssTerm)AbstractCssUnit.createIdentifier(null, "initial"));
        }
        this.writeTermList(ph, "border-left-color", color, important);
        this.writeTermList(ph, "border-left-style", style, important);
        this.writeTermList(ph, "border-left-width", width, important);
    }
}
