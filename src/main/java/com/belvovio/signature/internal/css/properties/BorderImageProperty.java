/*
 * Expands border-image into its five longhands: source, slice, width, outset and repeat.
 * writeProperty reads keyword tables for four of them from the rules in the context, then walks
 * the detached term chain once. Keyword terms are sorted by which table knows them, numeric types
 * by their position, and type 4 terms by pairing each with the term that follows it. Any term it
 * cannot place throws unknownTypeError; at the end every collection, empty or not, goes to
 * setProperties.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.thirdparty.vendor.core.system.collections.generic.ItemCollection;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssValue;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;

public class BorderImageProperty extends PropertyConverter {
    @Override
    public String getName() {
        return "border-image";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BorderImage;
    }

    @Override
    public void writeProperty(CssContext context, PropertyHandler handler, TermValue value, boolean important) {
        // The source and repeat tables come from getLookup, and the slice and width tables from
        // getDictionary. The context must hold rules of those types under these keys, or the casts
        // fail. Outset gets no table, so a keyword never lands there.
        StringMap validSources = ((InitialKeywordParser) context.getRuleByKey(CssPropertyName.BorderImageSource)).getLookup();
        StringMap validSlices = ((DictionaryConverter) context.getRuleByKey(CssPropertyName.BorderImageSlice)).getDictionary();
        StringMap validWidths = ((DictionaryConverter) context.getRuleByKey(CssPropertyName.BorderImageWidth)).getDictionary();
        StringMap validRepeats = ((InitialKeywordParser) context.getRuleByKey(CssPropertyName.BorderImageRepeat)).getLookup();
        ItemCollection sources = new ItemCollection();
        ItemCollection slices = new ItemCollection();
        ItemCollection widths = new ItemCollection();
        ItemCollection outsets = new ItemCollection();
        ItemCollection repeats = new ItemCollection();

        // position of the current term; numeric terms are assigned by position
        int index = 1;
        int separators = 0;
        // index rises in the loop update, and every continue reaches that update, so index counts
        // iterations. A type 4 term and the term it consumes count as one. Example: a type 27,
        // then type 13, then type 13 puts the first numeric term at index 2 as a slice and the
        // second at index 3 as a width.
        for (Enumerator e = CssValue.detachChain(value).getEnumerator(); e.hasNext(); index++) {
            TermValue term = (TermValue) e.next();

            switch (term.getType()) {
                case 35:
                    String unit = StringUtils.normalize(term.getUnit());
                    // The tables are tried in the order source, slice, width, repeat, and the
                    // first match wins. A keyword known to two tables goes only to the first of
                    // them, and one known to none throws.
                    if (validSources.get(unit) != null) {
                        sources.addItem(term);
                    } else if (validSlices.get(unit) != null) {
                        slices.addItem(term);
                    } else if (validWidths.get(unit) != null) {
                        widths.addItem(term);
                    } else if (validRepeats.get(unit) != null) {
                        repeats.addItem(term);
                    } else {
                        throw unknownTypeError(term.getType());
                    }
                    continue;
                // A type 12 term goes to all five collections.
                case 12:
                    sources.addItem(term);
                    slices.addItem(term);
                    widths.addItem(term);
                    outsets.addItem(term);
                    repeats.addItem(term);
                    continue;
                case 27:
                    sources.addItem(term);
                    continue;
                // Type 24 terms, like type 27 terms, go to source only.
                case 24:
                    sources.addItem(term);
                    continue;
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
                    // Positions other than 2, 3 and 4 match no case, so such a term is skipped
                    // without error. For example, a numeric first term at index 1 is dropped.
                    switch (index) {
                        case 2:
                            slices.addItem(term);
                            break;
                        case 3:
                            widths.addItem(term);
                            break;
                        case 4:
                            outsets.addItem(term);
                            break;
                    }
                    continue;
                // A type 4 term must be followed by a term of types 13 to 23, which is taken as a
                // width after the first type 4 term and as an outset after a later one. A trailing
                // type 4 term, or any other follower, throws.
                case 4:
                    if (!e.hasNext())
                        throw unknownTypeError(term.getType());
                    TermValue width = (TermValue) e.next();
                    switch (width.getType()) {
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
                            if (++separators > 1) {
                                outsets.addItem(width);
                            } else {
                                widths.addItem(width);
                            }
                            continue;
                    }

                    throw unknownTypeError(width.getType());
            }

            // Reached only by types with no case above, since every handled case ends in continue
            // or throw.
            throw unknownTypeError(term.getType());
        }

        // No "initial" fallback is added here, so a longhand that received no term is passed an
        // empty collection.
        setProperties(handler, "border-image-source", sources, important);
        setProperties(handler, "border-image-slice", slices, important);
        setProperties(handler, "border-image-width", widths, important);
        setProperties(handler, "border-image-outset", outsets, important);
        setProperties(handler, "border-image-repeat", repeats, important);
    }
}
