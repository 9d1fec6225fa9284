/*
 * Converts BorderStyle2 values to and from the ten CSS border-style keywords. toText switches on
 * getValue() in the order none, hidden, dotted, dashed, solid, double, groove, ridge, inset,
 * outset. tryParse normalizes the text, finds its position in the alphabetically ordered keyword
 * map, and assigns the matching constant to values[0]. Because the two methods use different
 * numberings, adding a keyword means editing each of them separately.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.css.engine.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Keyword converter for type: BorderStyle
 * 
 */
class BorderStyleConverter2 extends KeywordConverter<com.belvovio.signature.internal.c.a.i.internal.enums2.BorderStyle2> {
    /**
     * Entries are alphabetical, so a map index is not the enum's getValue() number: for example
     * "none" sits at index 6 here, while toText returns "none" for value 0. Inserting a keyword
     * shifts every later index and changes which tryParse case each later entry reaches.
     */
    private static final StringIndexMap keywords = new StringIndexMap("dashed", "dotted", "double", "groove", "hidden", "inset", "none", "outset", "ridge", "solid");

    @Override
    public String toText(com.belvovio.signature.internal.c.a.i.internal.enums2.BorderStyle2 value) {
        // Numbers outside 0 to 9 fall to the default and throw ArgumentException.
        switch (value.getValue()) {
            case 0:
                return "none";
            case 1:
                return "hidden";
            case 2:
                return "dotted";
            case 3:
                return "dashed";
            case 4:
                return "solid";
            case 5:
                return "double";
            case 6:
                return "groove";
            case 7:
                return "ridge";
            case 8:
                return "inset";
            case 9:
                return "outset";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, com.belvovio.signature.internal.c.a.i.internal.enums2.BorderStyle2[] values) {
        // Trace for "ridge": the map gives index 8, so case 8 stores RIDGE and returns true. Any
        // index without a case returns false and writes nothing.
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BorderStyle2.DASHED;
                return true;
            case 1:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BorderStyle2.DOTTED;
                return true;
            case 2:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BorderStyle2.DOUBLE;
                return true;
            case 3:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BorderStyle2.GROOVE;
                return true;
            case 4:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BorderStyle2.HIDDEN;
                return true;
            case 5:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BorderStyle2.INSET;
                return true;
            case 6:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BorderStyle2.NONE;
                return true;
            case 7:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BorderStyle2.OUTSET;
                return true;
            case 8:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BorderStyle2.RIDGE;
                return true;
            case 9:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BorderStyle2.SOLID;
                return true;
            default:
                return false;
        }
    }
}
