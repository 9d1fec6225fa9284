/*
 * Converts border-style keywords to BorderStyleValue constants and back. parse and format cast the
 * generic EnumValue arguments and delegate to parseKeyword and toKeyword. The two directions use
 * different orders. toKeyword switches on getIndex in the order none, hidden, dotted, dashed,
 * solid, double, groove, ridge, inset, outset, while the keyword table and the parseKeyword cases
 * are alphabetical, so the same number means different keywords in each method.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BorderStyleValue;
import com.belvovio.signature.internal.core.layout.document.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.document.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class BorderStyleConverter2 extends AbstractHandler {
    /**
     * Index 4 gives "solid" here, while position 4 in the keyword table is "hidden". An index
     * outside 0 to 9 throws ArgumentException2.
     */
    public String toKeyword(BorderStyleValue value)
    {
        switch (value.getIndex())
        {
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
        }
        throw new ArgumentException2("value");
    }

    public boolean parseKeyword(String value, BorderStyleValue[] result)
    {
        // Table positions are alphabetical, so each case names its constant explicitly: "solid" at
        // position 9 stores SOLID, and "none" at position 6 stores NONE. Inserting a table entry
        // shifts every later position, so the cases after it must be renumbered too.
        switch (keywords.indexOf(StringUtils.normalize(value)))
        {
            case 0:
                result[0] = BorderStyleValue.DASHED;
                return true;
            case 1:
                result[0] = BorderStyleValue.DOTTED;
                return true;
            case 2:
                result[0] = BorderStyleValue.DOUBLE;
                return true;
            case 3:
                result[0] = BorderStyleValue.GROOVE;
                return true;
            case 4:
                result[0] = BorderStyleValue.HIDDEN;
                return true;
            case 5:
                result[0] = BorderStyleValue.INSET;
                return true;
            case 6:
                result[0] = BorderStyleValue.NONE;
                return true;
            case 7:
                result[0] = BorderStyleValue.OUTSET;
                return true;
            case 8:
                result[0] = BorderStyleValue.RIDGE;
                return true;
            case 9:
                result[0] = BorderStyleValue.SOLID;
                return true;
        }
        // Any text not in the table ends here, so a normal return is always true.
        throw new ArgumentException2("value");
    }

    @Override
    public boolean parse(String value, EnumValue[] result)
    {
        // The cast throws ClassCastException unless the runtime array holds BorderStyleValue; only
        // element 0 is written.
        return parseKeyword(value, (BorderStyleValue[]) result);
    }

    @Override
    public String format(EnumValue value)
    {
        // A value of any other EnumValue type fails this cast with ClassCastException.
        return toKeyword((BorderStyleValue) value);
    }

    /**
     * The keywords.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "dashed",
            "dotted",
            "double",
            "groove",
            "hidden",
            "inset",
            "none",
            "outset",
            "ridge",
            "solid");
}
