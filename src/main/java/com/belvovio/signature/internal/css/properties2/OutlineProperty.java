/*
 * Splits the outline shorthand into outline-color, outline-style and outline-width. writeProperty
 * borrows the keyword tables of three registered parsers from the resolver and turns the value
 * into separate terms. Each term is sorted into per-longhand lists by its type code and, for
 * identifiers, by membership in those tables. Each list is then written with writeTermList. A term
 * may go into several lists, and a term whose type is not listed is dropped.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.c.a.s.internal.syntax.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class OutlineProperty extends PropertyWriterBase {

    @Override
    public String getName() {
        return "outline";
    }

    @Override
    public int getKind() {
        return 188;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void writeProperty(StyleResolver resolver, PropertyHandler handler, CssTerm value, boolean important) {
        // The resolver items with ids 189, 191 and 192 are cast to the parser classes whose
        // lookups are needed. An item of another class under one of these ids would throw
        // ClassCastException before any sorting starts.
        KeywordMap<CssValue> colorKeywords =
                ((KeywordTermParser) resolver.getItemById(189)).getLookup();
        KeywordMap<CssValue> styleKeywords =
                ((KeywordTermParser) resolver.getItemById(191)).getLookup();
        KeywordMap<CssValue> widthKeywords =
                ((InitialValueParser) resolver.getItemById(192)).getLookup();
        // There is one list per longhand, and each keeps the terms in the order they appear in the
        // value.
        List<CssTerm> colorList = new List<CssTerm>();
        List<CssTerm> styleList = new List<CssTerm>();
        List<CssTerm> widthList = new List<CssTerm>();
        {
            // unlinkUnits breaks the chained value into a list of separate terms, and that list is
            // iterated here.
            Iterator<CssTerm> tempVar = AbstractCssUnit.unlinkUnits(value).iterator();
            try {
                while (tempVar.hasNext()) {
                    CssTerm item = tempVar.next();
                    {
                        // Type 12 terms go to all three lists, types 13 through 23 go only to
                        // width, and type 27 goes only to color. Type 35 terms are checked against
                        // the keyword tables, and every other type is ignored.
                        switch (item.getType()) {
                            case 12:
                                colorList.addItem(item);
                                styleList.addItem(item);
                                widthList.addItem(item);
                                break;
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
                            case 23:
                                widthList.addItem(item);
                                break;
                            case 27:
                                colorList.addItem(item);
                                break;
                            case 35:
                            {
                                // The normalized text is tested against each table independently,
                                // so a word found in more than one table is added to more than one
                                // list.
                                String s = StringHelper.normalize(item.getText());
                                // "invert" goes to color even when the color table lacks it. If
                                // the table also holds it, the term is added to the color list
                                // twice.
                                if ("invert".equals(s)) {
                                    colorList.addItem(item);
                                }
                                if (colorKeywords.get(s) != null) {
                                    colorList.addItem(item);
                                }
                                if (styleKeywords.get(s) != null) {
                                    styleList.addItem(item);
                                }
                                if (widthKeywords.get(s) != null) {
                                    widthList.addItem(item);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            } finally {
                // Disposal runs in the finally block when the iterator implements IDisposable, so
                // it happens even if sorting throws.
                if (TypeHelper.isInstance(tempVar, IDisposable.class)) {
                    ((IDisposable) tempVar).dispose();
                }
            }
        }
        // The three lists are written in color, style, width order, and the important flag is
        // passed through to each.
        writeTermList(handler, "outline-color", colorList, important);
        writeTermList(handler, "outline-style", styleList, important);
        writeTermList(handler, "outline-width", widthList, important);
    }
}
