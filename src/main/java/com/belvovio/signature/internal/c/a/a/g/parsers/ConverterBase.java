/*
 * Defines the shared contract for value converters: each subclass supplies a name and a
 * CssPropertyName, and turns one parsed TermValue into an Element2 through convert. Subclasses
 * layer this by handling a few term types themselves and handing the rest to their superclass's
 * convert. The protected error helpers build the CssParseException that converters throw, and
 * fillArray expands a short list into four slots.
 */
package com.belvovio.signature.internal.c.a.a.g.parsers;

import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.CssParseException;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

/**
 * Base object for value parser.
 */
public abstract class ConverterBase {
    public abstract String getName();

    public abstract CssPropertyName getLocation();

    public abstract Element2 convert(TermValue term, CssContext context);

    /**
     * Each helper returns the exception instead of throwing it, so call sites write throw
     * unknownNameError(...) and the compiler sees the branch end.
     */
    protected CssParseException unknownNameError(String name) {
        return CssErrors.invalidIdentifier(name);
    }

    protected CssParseException unknownTypeError(short type) {
        return CssErrors.unsupportedLexicalUnit(type);
    }

    protected CssParseException unexpectedTokenError(TermValue term) {
        return CssErrors.invalidPropertyValue(term.toString());
    }

    protected CssParseException badStringError(String value) {
        return CssErrors.invalidPropertyValue(value);
    }

    protected CssParseException badLiteralError(String value) {
        return CssErrors.malformedFunction(value);
    }

    /**
     * Copies up to four items into a four-slot array and repeats entries to fill the gaps: [a]
     * becomes [a, a, a, a], [a, b] becomes [a, b, a, b], and [a, b, c] becomes [a, b, c, b]. Four
     * items are returned unchanged.
     */
    protected static <T> ItemList<T> fillArray(ItemList<T> items, Class<?> type) {
        // The array is created with the element type given by type rather than as a plain
        // Object[], so the returned list holds that runtime array type.
        Object[] copy = (Object[]) SystemArray.unwrap(SystemArray.createInstance(TypeUtils.toType(type), 4));
        items.copyToTArray(copy, 0);

        // Fill buffer
        switch (items.size()) {
            // A single item fills every slot; slot 0 is already set by the copy above.
            case 1: {
                Object item = items.get_Item(0);

                copy[3] = item;
                copy[2] = item;
                copy[1] = item;
                break;
            }
            case 2: {
                copy[2] = items.get_Item(0);
                copy[3] = items.get_Item(1);

                break;
            }
            // Only the fourth slot is missing, and it takes the second item rather than the first.
            case 3:
                copy[3] = items.get_Item(1);
                break;
        }

        return SystemArray.fromArray(copy);
    }
}
