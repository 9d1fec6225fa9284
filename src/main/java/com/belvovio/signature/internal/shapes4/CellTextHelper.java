/*
 * Static text helpers for cell formulas and data-bound templates. They split argument text into
 * tokens, convert size strings to pixels and count collection items across a data table. They also
 * rewrite brace placeholders in formula text into row numbers, column names and ranges. The
 * methods call each other nowhere and share only the units constant; countItems moves the table's
 * cursor as it walks the rows.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.CellsHelper;
import com.belvovio.signature.internal.shapes4.ICellsDataTable;
import com.belvovio.signature.internal.engine.cells.core.data.binding.MemberPath;
import com.belvovio.signature.internal.engine.cells.core.runtime.lang.DoubleUtil;
import com.belvovio.signature.internal.engine.cells.core.runtime.lang.FormulaCasting;
import com.belvovio.signature.internal.engine.cells.core.runtime.lang.IntUtil;
import com.belvovio.signature.internal.engine.cells.core.runtime.lang.StringBuilderUtil;
import com.belvovio.signature.internal.engine.cells.core.runtime.lang.StringUtil;
import com.belvovio.signature.internal.engine.cells.core.runtime.lang.collections.ListUtil;
import com.belvovio.signature.internal.engine.cells.core.runtime.support.strings.ElementName;

import java.util.ArrayList;
import java.util.Collection;

class CellTextHelper {
    /**
     * The positions of px, in and cm (0, 1 and 2) select the conversion in toPixels; any other
     * unit falls to the points branch.
     */
    private static final ElementName units = new ElementName("px", "in", "cm");

    /**
     * Null counts as empty. A value FormulaCasting can turn into a String is empty only when it is
     * the empty string, and any other value, such as a number, is not empty.
     */
    static boolean isEmpty(Object o) {
        if (o == null)
            return true;

        String text = FormulaCasting.tryCast(o, String.class);
        if (text != null)
            return "".equals(text);

        return false;
    }

    /**
     * Breaks formula-like text into tokens at top-level commas and at parentheses: the text before
     * the first '(' becomes its own token, and each ')' closes the current token. For example
     * SUM(a,b) gives SUM, a and b, and a,"x,y",[p,q] gives a, "x,y" and [p,q].
     */
    static String[] splitArguments(String text) {
        ArrayList<String> result = new ArrayList<String>();
        char[] chars = text.toCharArray();
        StringBuilder temp = new StringBuilder(chars.length);
        int nestedLevel = 0;
        int parenLevel = 0;

        for (int i = 0; i < chars.length; i++) {
            switch (chars[i]) {
                case ',':
                    ListUtil.add(result, StringBuilderUtil.asString(temp));
                    temp = new StringBuilder(chars.length);
                    break;
                // Copies a quoted run whole, so commas inside it don't split; a doubled quote is
                // kept as two quote characters and does not end the run. The loop stops with i on
                // the closing quote, and the for loop's increment steps past it.
                case '"': {
                    temp.append(chars[i]);
                    i++;
                    while (i < chars.length) {
                        if (chars[i] == '"') {
                            temp.append(chars[i]);
                            if (i + 1 < chars.length && chars[i + 1] == '"') {
                                temp.append(chars[i++]);
                            }
                            else {
                                break;
                            }
                        }
                        else {
                            temp.append(chars[i]);
                        }

                        i++;
                    }

                    break;
                }

                // Only a '(' that brings the depth to one splits. A deeper '(' starts a group
                // copied through its matching ')', counting nested pairs, so f(g(a,b),c) yields f,
                // g(a,b) and c.
                case '(': {
                    parenLevel++;
                    if (parenLevel == 1) {
                        ListUtil.add(result, StringBuilderUtil.asString(temp));
                        temp = new StringBuilder(chars.length);
                    }
                    else {
                        temp.append(chars[i]);
                        i++;
                        while (i < chars.length) {
                            temp.append(chars[i]);
                            if (chars[i] == ')') {
                                parenLevel--;
                                if (parenLevel == 1) {
                                    break;
                                }
                            }
                            else if (chars[i] == '(') {
                                parenLevel++;
                            }

                            i++;
                        }
                    }

                    break;
                }

                case ')': {
                    ListUtil.add(result, StringBuilderUtil.asString(temp));
                    temp = new StringBuilder(chars.length);
                    break;
                }

                // A bracketed name is copied with its brackets, and nested brackets are counted so
                // only the matching ']' ends it and inner commas stay in the token.
                case '[': {
                    temp.append(chars[i]);
                    nestedLevel = 1;
                    i++;
                    while (i < chars.length) {
                        temp.append(chars[i]);
                        if (chars[i] == ']') {
                            nestedLevel--;
                            if (nestedLevel == 0) {
                                break;
                            }
                        }
                        else if (chars[i] == '[') {
                            nestedLevel++;
                        }

                        i++;
                    }

                    break;
                }

                default: {
                    temp.append(chars[i]);
                    break;
                }
            }
        }

        // The last token is added only when non-empty, so a,b gives a and b while text ending in
        // ')' or ',' adds no trailing empty token.
        if (temp.length() != 0)
            ListUtil.add(result, StringBuilderUtil.asString(temp));

        String[] array = new String[result.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = result.get(i);
        }

        return array;
    }

    /**
     * Returns the first position whose name matches value with case ignored, or -1 when no name
     * matches or the array is empty.
     */
    static int indexOfIgnoreCase(String[] names, String value) {
        for (int i = 0; i < names.length; i++) {
            if (StringUtil.compare(names[i], value, true) == 0) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Strips one pair of enclosing brackets, so [Name] becomes Name. Text of two characters or
     * fewer, such as [], and text not wrapped in brackets come back as given.
     */
    static String unwrapBrackets(String text) {
        if (text != null && text.length() > 2 && text.charAt(0) == '[' && text.charAt(text.length() - 1) == ']') {
            text = text.substring(1, 1 + (text.length() - 2));
            if (text == null || "".equals(text)) {
                return null;
            }
        }

        return text;
    }

    /**
     * Converts a size such as 2.5in to pixels at the given resolution in dots per inch. The unit
     * is the trailing run of letters; with no letters the number is read as points. At 96: 2.5in
     * gives 240, 2cm gives 76 (2 × 96 / 2.54 + 0.5 = 76.09, truncated), and 12 gives 16 (12 × 96 /
     * 72 + 0.5 = 16.5).
     */
    static int toPixels(String s, int resolution) {
        int i = -1;
        for (int j = s.length() - 1; j >= 0; j--) {
            if (!Character.isLetter(s.charAt(j))) {
                i = j + 1;
                break;
            }
        }

        // i stays -1 when every character is a letter, the empty string included, and the size is
        // then 0.
        if (i == -1) {
            return 0;
        }

        double value = 0;
        String unit = "pt";
        if (i == s.length()) {
            value = DoubleUtil.parse(s);
        }
        else {
            value = DoubleUtil.parse(s.substring(0, 0 + i));
            unit = s.substring(i);
        }

        // The unit is trimmed and lower-cased before lookup, so " PX" counts as px. Pixels are
        // used as parsed; inches, centimetres and points are scaled by resolution and rounded by
        // adding 0.5 before the int cast.
        switch (units.indexOf(unit.trim().toLowerCase())) {
            case 0:
                return (int)value;
            case 1:
                return (int)(value * resolution + 0.5);
            case 2:
                return (int)(value * resolution / 2.54 + 0.5);
            default:
                return (int)(value * resolution / 72.0 + 0.5);
        }
    }

    /**
     * Rewinds the table and totals how many items the column holds across every row. With one path
     * element each Collection value adds its size and other values add nothing. With a longer
     * path, MemberPath.collect gathers the items from each value first.
     */
    static int countItems(ICellsDataTable table, ColumnInfo column, String[] elements) {
        int num = 0;
        if (elements.length == 1) {
            table.beforeFirst();
            while (table.next()) {
                Object value = table.get(column.key);
                if (value instanceof Collection) {
                    num += ((Collection)value).size();
                }
            }
        }
        else {
            table.beforeFirst();
            while (table.next()) {
                num += MemberPath.collect(elements, table.get(column.key)).size();
            }
        }

        // A zero total is raised to 1, so the count returned is always at least one.
        if (num == 0) {
            num = 1;
        }

        return num;
    }

    /**
     * Builds a CollectionDataTable over the whole collection, taking accessors from the public
     * methods of the first element's class. An empty collection gives null.
     */
    static ICellsDataTable createDataTable(Collection collection, ArrayList columns, boolean hasDynamicColumns, String[] names) {
        for (Object item : collection) {
            Class type = item.getClass();

            return new CollectionDataTable(collection, type.getMethods());
        }

        return null;
    }

    // {R} and {C} become the current row number and column name; {n} shifts the row,
    // or the column when a cell reference follows it.
    static String replaceCellReferences(String formula, int row, int col) {
        StringBuilder sb = new StringBuilder(formula);
        // The buffer is edited in place, so i indexes the changed text and scanning resumes just
        // after the start of each inserted value.
        for (int i = 0; i < sb.length(); i++) {
            if (sb.charAt(i) == '{') {
                if ((sb.charAt(i + 1) == 'R' || sb.charAt(i + 1) == 'r') && sb.charAt(i + 2) == '}') {
                    sb.delete(i, i + 3);
                    // The text receives row + 1, so row 0 is written as 1.
                    sb.insert(i, IntUtil.format(row + 1));
                }
                else if ((sb.charAt(i + 1) == 'C' || sb.charAt(i + 1) == 'c') && sb.charAt(i + 2) == '}') {
                    sb.delete(i, i + 3);
                    sb.insert(i, CellsHelper.columnIndexToName(col));
                }
                else {
                    // An offset placeholder holds only digits, '+' and '-' before its '}'. Any
                    // other character, or a body IntUtil.parse rejects, leaves the braces as they
                    // are.
                    int j;
                    for (j = i + 1; j < sb.length(); j++) {
                        if ((sb.charAt(j) >= '0' && sb.charAt(j) <= '9') || sb.charAt(j) == '+' || sb.charAt(j) == '-') {
                            continue;
                        }
                        else if (sb.charAt(j) == '}') {
                            int num;
                            try {
                                num = IntUtil.parse(sb.substring(i + 1, i + 1 + (j - i - 1)));
                            }
                            catch (Exception e) {
                                break;
                            }

                            // A following '$', '{' or digit marks the placeholder as the column
                            // part of a reference; otherwise it is a row. With row 4, {-1} becomes
                            // 4 (4 + 1 - 1), while {2} followed by 5 becomes the name of column
                            // col + 2 followed by 5.
                            boolean isColumnRef = false;
                            if (j + 1 < sb.length()) {
                                switch (sb.charAt(j + 1)) {
                                    case '$':
                                    case '{':
                                    case '0':
                                    case '1':
                                    case '2':
                                    case '3':
                                    case '4':
                                    case '5':
                                    case '6':
                                    case '7':
                                    case '8':
                                    case '9':
                                        isColumnRef = true;
                                        break;
                                }
                            }

                            if (isColumnRef) {
                                String newColumnName = CellsHelper.columnIndexToName(col + num);
                                sb.delete(i, i + (j - i + 1));
                                sb.insert(i, newColumnName);
                            }
                            else {
                                String newRowNum = IntUtil.format(row + 1 + num);
                                sb.delete(i, i + (j - i + 1));
                                sb.insert(i, newRowNum);
                            }

                            break;
                        }

                        break;
                    }
                }
            }
        }

        return StringBuilderUtil.asString(sb);
    }

    /**
     * Replaces each brace placeholder with a range from firstRow to lastRow and copies other
     * characters unchanged. It returns null as soon as a '{' has no closing '}'. When isVertical
     * is false each placeholder is dropped and only the surrounding text is kept.
     */
    static String expandTemplate(String value, boolean isVertical, int firstRow, int firstColumn, int lastRow, int lastColumn) {
        char[] chars = value.toCharArray();
        // Both rows are raised by one before being written, so firstRow 1 and lastRow 4 with
        // SUM({B}) give SUM(B2:B5).
        if (isVertical) {
            firstRow++;
            lastRow++;
        }

        StringBuilder sb = new StringBuilder(chars.length);
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '{') {
                int startIndex = i;
                int colonIndex = -1;
                boolean containsDigits = false;

                i++;

                while (i < chars.length) {
                    if (chars[i] == '}') {
                        break;
                    }
                    else if (chars[i] == ':') {
                        colonIndex = i;
                    }
                    else if (Character.isDigit(chars[i])) {
                        containsDigits = true;
                    }

                    i++;
                }

                if (i == chars.length) {
                    return null;
                }

                // Any digit in the body selects the numeric form: the number, or each side of a
                // colon, is an offset added to firstColumn and passed with the builder to
                // CellsHelper.a before the row is appended. Without digits the body text is used
                // as written, so {B:D} gives B, firstRow, a colon, D and lastRow.
                if (isVertical) {
                    if (containsDigits) {
                        if (colonIndex != -1) {
                            int startPos = firstColumn + IntUtil.parse(value.substring(startIndex + 1, startIndex + 1 + (colonIndex - startIndex - 1)));
                            int endPos = firstColumn + IntUtil.parse(value.substring(colonIndex + 1, colonIndex + 1 + (i - colonIndex - 1)));
                            CellsHelper.a(sb, startPos);
                            sb.append(firstRow);
                            sb.append(':');
                            CellsHelper.a(sb, endPos);
                            sb.append(lastRow);
                        }
                        else {
                            // Without a colon the same column offset both starts and ends the
                            // range.
                            int pos = firstColumn + IntUtil.parse(value.substring(startIndex + 1, startIndex + 1 + (i - startIndex - 1)));
                            CellsHelper.a(sb, pos);
                            sb.append(firstRow);
                            sb.append(':');
                            CellsHelper.a(sb, pos);
                            sb.append(lastRow);
                        }
                    }
                    else {
                        if (colonIndex != -1) {
                            sb.append(chars, startIndex + 1, colonIndex - startIndex - 1);
                            sb.append(firstRow);
                            sb.append(':');
                            sb.append(chars, colonIndex + 1, i - colonIndex - 1);
                            sb.append(lastRow);
                        }
                        else {
                            // The single name is written on both sides of the colon, once with
                            // firstRow and once with lastRow.
                            sb.append(chars, startIndex + 1, i - startIndex - 1);
                            sb.append(firstRow);
                            sb.append(':');
                            sb.append(chars, startIndex + 1, i - startIndex - 1);
                            sb.append(lastRow);
                        }
                    }
                }
            }
            else {
                sb.append(chars[i]);
            }
        }

        return StringBuilderUtil.asString(sb);
    }
}
