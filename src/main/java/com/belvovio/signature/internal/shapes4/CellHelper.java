package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.DateFormatter;
import com.belvovio.signature.internal.thirdparty.office.cells.runtime.system.StringBuilderUtil;
import com.belvovio.signature.internal.thirdparty.office.cells.runtime.system.StringUtil;
import com.belvovio.signature.internal.thirdparty.office.cells.runtime.system.collections.ListUtil;

import java.util.ArrayList;

/**
 * Utility helpers for valued cell lists.
 */
class CellHelper {
    /**
     * Detects whether any item in the list contains a newline.
     *
     * @param items values to inspect
     * @return true if a newline is found
     */
    static boolean containsNewline(ArrayList items) {
        // Only String items are checked, so a DateTime or number never counts even if its text
        // would contain a newline; null or empty lists give false.
        if (items != null) {
            for (Object v : items) {
                if (v != null && v instanceof String && ((String) v).indexOf('\n') != -1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Determines whether a function call resolves to a constant cell.
     *
     * @param function function reference to analyze
     * @param context evaluation context
     * @return true when the formula resolves to a single-cell reference and all arguments are text,
     *         or, without a resolved formula, when an argument contains a newline
     */
    static boolean isConstantCell(FunctionCall function, EvalContext context) {
        if (function.formula != null) {
            FormulaValue resolved = FormulaResolver.resolve(context, function.formula, 0, -1);
            if (resolved != null) {
                // The resolved value is turned into a cell range before the reference test.
                resolved = CellRangeFactory.create(resolved, context);
                if (resolved.isReference()) {
                    CellReference rr = ((CellRange) resolved).getReference();
                    // Whole-row and whole-column references never count as a single cell.
                    if (!rr.isRowRange() && !rr.isColumnRange()) {
                        if (function.getArguments() != null && function.getArguments().size() > 0) {
                            // any non-text argument rules it out
                            for (Object arg : function.getArguments()) {
                                if (arg != null) {
                                    if (!(arg instanceof String)) {
                                        return false;
                                    }
                                }
                            }
                        }
                        // Reached with no arguments, or when every non-null argument is a String.
                        return true;
                    }
                }
                // A formula that resolves but is not a single-cell reference gives false without
                // the newline fallback.
                return false;
            }
        }
        // Reached only when there is no formula or it resolves to null.
        return containsNewline(function.getArguments());
    }

    /**
     * Adds values into a result list with default type assignments.
     *
     * @param items values to add
     * @param sheet sheet name context
     * @param results result list
     * @param parse whether to parse/convert values
     */
    static void addValues(ArrayList items, String sheet, ArrayList results, boolean parse) {
        addTypedValues(items, sheet, results, parse, false);
    }

    /**
     * Adds values into a result list with optional error handling.
     *
     * @param items values to add
     * @param sheet sheet name context
     * @param results result list
     * @param parse whether to parse/convert values
     * @param errorHandling whether to treat errors specially
     */
    static void addTypedValues(ArrayList items, String sheet, ArrayList results, boolean parse, boolean errorHandling) {
        if (items != null) {
            for (Object val : items) {
                // Exactly one cell is appended per item, before its type is set, so results stay
                // aligned with items.
                CellValue3 cell = new CellValue3(val, 0, sheet);
                ListUtil.add(results, cell);
                // Numbers get type 4 and keep their original object; parse does not apply to them.
                if (val instanceof Double || val instanceof Integer) {
                    cell.dataType = 4;
                } else {
                    // Items other than Double, Integer, DateTime, String or null fail this cast.
                    String strVal = val instanceof DateTime ? StringBuilderUtil.toText((DateTime) val) : (String) val;
                    // Null and empty text become null cells of type 3.
                    if (strVal == null || strVal.length() == 0) {
                        cell.dataType = 3;
                        cell.isNull = true;
                    } else if (ErrorChecker.isError(strVal)) {
                        cell.dataType = 2;
                        if (errorHandling) {
                            // Only a literal "#N/A" String is blanked, and only with
                            // errorHandling; its value becomes 0.0 when parsing, else "". Other
                            // error texts keep their value.
                            if (val instanceof String && "#N/A".equals((String) val)) {
                                cell.isNull = true;
                                cell.value = parse ? 0d : "";
                            }
                        }
                    } else {
                        // Numeric text is converted only when parse is true; all other text
                        // becomes type 5.
                        if (parse && NumberHelper.isNumeric(strVal)) {
                            cell.value = DateFormatter.parse(strVal);
                            cell.dataType = 4;
                        } else {
                            cell.dataType = 5;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a constant array literal from a list of cell values.
     *
     * @param items values to serialize
     * @return array literal string
     */
    static String toArrayLiteral(ArrayList items) {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        for (int n = 0; n < items.size(); n++) {
            Object val = items.get(n);
            if (val == null) {
                // A null item is written as #N/A.
                sb.append("#N/A");
            } else if (val instanceof Double) {
                double dVal = ((Double) val).doubleValue();
                // Whole doubles drop the fraction, so [1.0, "x", null] gives {1,x,#N/A}.
                if (dVal == Math.floor(dVal) && Math.abs(dVal) < Long.MAX_VALUE) {
                    sb.append((long) dVal);
                } else {
                    sb.append(NumberHelper.toInvariantString(dVal));
                }
            } else {
                // Non-Double, non-null items must be Strings and are written verbatim, without
                // quoting.
                sb.append((String) val);
            }

            sb.append(',');
        }

        // Drops the comma after the last item.
        sb.delete(sb.length() - 1, sb.length());
        sb.append('}');
        return sb.toString();
    }

    /**
     * Splits newline-delimited values into rows for array context.
     *
     * @param items values to split
     * @param sheet sheet name context
     * @param parse not used
     * @param arrayContext not used
     * @param row receives the number of rows
     * @return expanded value list
     */
    static ArrayList splitIntoRows(ArrayList items, String sheet, boolean parse, boolean arrayContext, int[] row) {
        // The row count is at least 1 and ends up as the most lines in any item.
        row[0] = 1;
        String[][] rows = new String[items.size()][];
        for (int n = 0; n < items.size(); n++) {
            if (items.get(n) != null) {
                rows[n] = StringUtil.split(StringBuilderUtil.toText(items.get(n)), '\n');
                if (rows[n] != null && row[0] < rows[n].length) {
                    row[0] = rows[n].length;
                }
            }
        }
        // No item spans several lines: the result is a flat, parsed cell list, not rows of lists.
        if (row[0] == 1) {
            ArrayList result = new ArrayList();
            addValues(items, sheet, result, true);
            return result;
        }
        ArrayList result = new ArrayList();
        for (int n = 0; n < row[0]; n++) {
            ListUtil.add(result, new ArrayList());
        }
        for (int n = 0; n < rows.length; n++) {
            if (rows[n] == null) {
                // null item
                for (int index = 0; index < row[0]; index++) {
                    CellValue3 cell = new CellValue3(null, 0, null);
                    ListUtil.add((ArrayList) result.get(index), cell);
                }
            } else {
                // Line 0 of an item lands in the last row. With 3 rows, "a\nb" puts "a" in row 2,
                // "b" in row 1 and an empty cell in row 0.
                for (int index = row[0] - 1; index >= 0; index--) {
                    int offset = row[0] - 1 - index;
                    ArrayList resultRow = (ArrayList) result.get(index);
                    if (offset < rows[n].length) {
                        String val = rows[n][offset];
                        CellValue3 cell = new CellValue3(val, 0, null);
                        ListUtil.add((ArrayList) result.get(index), cell);
                        if (val != null) {
                            // Unlike the flat path, split lines are never parsed as numbers; they
                            // are error type 2 or text type 5.
                            if (ErrorChecker.isError(val)) {
                                cell.dataType = 2;
                            } else {
                                cell.dataType = 5;
                            }
                        }
                    } else {
                        CellValue3 cell = new CellValue3(null, 0, null);
                        ListUtil.add((ArrayList) result.get(index), cell);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Parses a comma-separated list of quoted or plain values into trimmed strings;
     * empty entries become "0".
     *
     * @param literal value list
     * @return list of values
     */
    static ArrayList parseArrayLiteral(String literal) {
        ArrayList result = new ArrayList();
        int startPos;
        for (startPos = 0; startPos < literal.length(); startPos++) {
            char ch = literal.charAt(startPos);
            if (ch == '"') {
                startPos++;
                int endPos = startPos;
                for (; endPos < literal.length(); endPos++) {
                    ch = literal.charAt(endPos);
                    if (ch == '"') {
                        String val = literal.substring(startPos, startPos + (endPos - startPos));
                        if ("".equals(val)) {
                            ListUtil.add(result, "0");
                        } else {
                            ListUtil.add(result, val.trim());
                        }

                        // Skips whatever follows the closing quote up to the next comma; the outer
                        // loop then steps past that comma, so it is not read as an empty entry.
                        endPos++;
                        while (endPos < literal.length() && literal.charAt(endPos) != ',') {
                            endPos++;
                        }

                        break;
                    }
                }

                startPos = endPos;
            } else if (ch != ' ') {
                int endPos = startPos;
                // A comma reached directly marks an empty entry; a comma as the last character
                // adds one more "0" for the trailing empty entry.
                if (literal.charAt(startPos) == ',') {
                    ListUtil.add(result, "0");
                    if (endPos == literal.length() - 1) {
                        ListUtil.add(result, "0");
                    }

                    continue;
                }

                endPos++;
                // A single character at the very end of the text is a complete entry.
                if (endPos == literal.length()) {
                    ListUtil.add(result, literal.substring(startPos, startPos + (endPos - startPos)).trim());
                    break;
                }

                while (endPos < literal.length()) {
                    ch = literal.charAt(endPos);
                    if (ch == ',') {
                        ListUtil.add(result, literal.substring(startPos, startPos + (endPos - startPos)).trim());
                        if (endPos == literal.length() - 1) {
                            ListUtil.add(result, "0");
                        }

                        break;
                    }

                    // Text that runs to the end without a comma is taken including the last
                    // character.
                    if (endPos == literal.length() - 1) {
                        ListUtil.add(result, literal.substring(startPos, startPos + (endPos - startPos + 1)).trim());
                    }

                    endPos++;
                }

                // Leaves startPos on the comma; the loop increment moves past it.
                startPos = endPos;
            }
        }

        return result;
    }
}
