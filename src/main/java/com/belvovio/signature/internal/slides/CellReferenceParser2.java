/*
 * Parses R1C1-style cell, row and column references into reference objects, returning null when
 * the text does not match or an absolute index is below 1. Each method matches one regular
 * expression and then reads each axis the same way. A digits group gives an absolute 1-based
 * index. Otherwise the bracketed group gives a relative offset, where an empty bracket, a lone "-"
 * or a bare R or C means offset 0. parseReference, parseRow and parseColumn take the sheet name
 * from the caller, while parseSheetReference reads it from the text.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class CellReferenceParser2 {
    /**
     * The pattern is anchored at both ends and allows surrounding whitespace, so " R2C[-1] "
     * parses to absolute row 2 and column offset -1, while "A1" or trailing text fails with null.
     */
    public static ShapeContext2 parseReference(String input, String sheetName) {
        Match2 match = new PatternCompiler(
                "^\\s*R((\\d+)|\\[(-?\\d*)\\])?\\s*C((\\d+)|\\[(-?\\d*)\\])?\\s*$").match(input);

        if (!match.isSuccess())
            return null;

        RowReference row = null;
        ColumnReference column = null;
        int offsetRow = 0;
        int offsetColumn = 0;
        boolean isAbsRefRow = false;
        boolean isAbsRefColumn = false;
        String value = null;

        // Group 2 holds R's digits and group 3 the bracket contents; the branch relies on an
        // unmatched group's value being empty, so "R" alone falls through to the relative branch
        // with offset 0.
        if (!StringHelper.isEqual(match.getGroups().get(2).getValue(), StringHelper.EMPTY)) {
            offsetRow = Int32Helper.parse(match.getGroups().get(2).getValue());
            // Absolute indexes are 1-based, so "R0C1" returns null instead of producing row 0.
            if (offsetRow < 1)
                return null;

            isAbsRefRow = true;
        } else {
            value = match.getGroups().get(3).getValue();
            // "R[]" and "R[-]" both give 0 here, because the pattern allows an empty or sign-only
            // bracket; "R[-3]" gives -3.
            offsetRow = !"".equals(value) && !"-".equals(value) ? Int32Helper.parse(value) : 0;
            isAbsRefRow = false;
        }

        // The column is read the same way, from groups 5 and 6, because group 4 spans the whole C
        // part.
        if (!StringHelper.isEqual(match.getGroups().get(5).getValue(), StringHelper.EMPTY)) {
            offsetColumn = Int32Helper.parse(match.getGroups().get(5).getValue());
            if (offsetColumn < 1)
                return null;

            isAbsRefColumn = true;
        } else {
            value = match.getGroups().get(6).getValue();
            offsetColumn = !"".equals(value) && !"-".equals(value) ? Int32Helper.parse(value) : 0;
            isAbsRefColumn = false;
        }

        row = new RowReference(offsetRow, isAbsRefRow, sheetName);
        column = new ColumnReference(offsetColumn, isAbsRefColumn, sheetName);

        return new CellAddress(row, column, sheetName);
    }

    /**
     * A quoted sheet name is tried first, with doubled quotes inside it collapsed to one, so "'My
     * ''x'' data'!R2C[1]" yields sheet My 'x' data. A plain letters-and-digits name such as
     * Sheet1!R1C1 is tried only when that fails. Neither pattern has ^ or $ anchors or allows
     * leading whitespace.
     */
    public static ShapeContext2 parseSheetReference(String input) {
        Match2 match = new PatternCompiler(
                "'(.*?)'!R((\\d+)|\\[(-?\\d*)\\])?\\s*C((\\d+)|\\[(-?\\d*)\\])?").match(input);

        if (!match.isSuccess()) {
            match = new PatternCompiler(
                    "([a-zA-Z0-9]+)!R((\\d+)|\\[(-?\\d*)\\])?\\s*C((\\d+)|\\[(-?\\d*)\\])?")
                    .match(input);
            if (!match.isSuccess())
                return null;
        }

        RowReference row = null;
        ColumnReference column = null;
        // Every group number below is one higher than in parseReference, because group 1 captures
        // the sheet name.
        String sheet = StringHelper.replace(match.getGroups().get(1).getValue(), "''", "'");
        int offsetRow = 0;
        int offsetColumn = 0;
        boolean isAbsRefRow = false;
        boolean isAbsRefColumn = false;
        String value = null;

        if (!StringHelper.isEqual(match.getGroups().get(3).getValue(), StringHelper.EMPTY)) {
            offsetRow = Int32Helper.parse(match.getGroups().get(3).getValue());
            if (offsetRow < 1)
                return null;

            isAbsRefRow = true;
        } else {
            value = match.getGroups().get(4).getValue();
            offsetRow = !"".equals(value) && !"-".equals(value) ? Int32Helper.parse(value) : 0;
            isAbsRefRow = false;
        }

        if (!StringHelper.isEqual(match.getGroups().get(6).getValue(), StringHelper.EMPTY)) {
            offsetColumn = Int32Helper.parse(match.getGroups().get(6).getValue());
            if (offsetColumn < 1)
                return null;

            isAbsRefColumn = true;
        } else {
            value = match.getGroups().get(7).getValue();
            offsetColumn = !"".equals(value) && !"-".equals(value) ? Int32Helper.parse(value) : 0;
            isAbsRefColumn = false;
        }

        row = new RowReference(offsetRow, isAbsRefRow, sheet);
        column = new ColumnReference(offsetColumn, isAbsRefColumn, sheet);

        return new CellAddress(row, column, sheet);
    }

    /**
     * Applies the same row rule as parseReference to text holding only the R part, and returns the
     * RowReference itself.
     */
    public static ShapeContext2 parseRow(String input, String sheetName) {
        Match2 match = new PatternCompiler("^\\s*R((\\d+)|\\[(-?\\d*)\\])?\\s*$").match(input);

        if (!match.isSuccess())
            return null;

        RowReference row = null;
        int offsetRow = 0;
        boolean isAbsRefRow = false;
        String value = null;

        if (!StringHelper.isEqual(match.getGroups().get(2).getValue(), StringHelper.EMPTY)) {
            offsetRow = Int32Helper.parse(match.getGroups().get(2).getValue());
            if (offsetRow < 1)
                return null;

            isAbsRefRow = true;
        } else {
            value = match.getGroups().get(3).getValue();
            offsetRow = !"".equals(value) && !"-".equals(value) ? Int32Helper.parse(value) : 0;
            isAbsRefRow = false;
        }

        row = new RowReference(offsetRow, isAbsRefRow, sheetName);

        return row;
    }

    /**
     * Column counterpart of parseRow: "C[-2]" gives a relative ColumnReference with offset -2, and
     * "C0" gives null.
     */
    public static ShapeContext2 parseColumn(String input, String sheetName) {
        Match2 match = new PatternCompiler("^\\s*C((\\d+)|\\[(-?\\d*)\\])?\\s*$").match(input);

        if (!match.isSuccess())
            return null;

        ColumnReference column = null;
        String value = null;
        int offsetColumn = 0;
        boolean isAbsRefColumn = false;

        if (!StringHelper.isEqual(match.getGroups().get(2).getValue(), StringHelper.EMPTY)) {
            offsetColumn = Int32Helper.parse(match.getGroups().get(2).getValue());
            if (offsetColumn < 1)
                return null;

            isAbsRefColumn = true;
        } else {
            value = match.getGroups().get(3).getValue();
            offsetColumn = !"".equals(value) && !"-".equals(value) ? Int32Helper.parse(value) : 0;
            isAbsRefColumn = false;
        }

        column = new ColumnReference(offsetColumn, isAbsRefColumn, sheetName);

        return column;
    }
}
