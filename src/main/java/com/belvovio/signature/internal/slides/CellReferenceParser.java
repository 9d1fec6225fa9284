package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/**
 This class provides methods to parse cell references.
 */
class CellReferenceParser {
    /**
     * Parses the cell address.
     *
     * @param cellReference Cell reference string
     * @param column        The column index. (One based)
     * @param row           The row index. (One based)
     */
    public static void parseCellAddress(String cellReference, int[] column, int[] row) {
        // Only letters followed by digits, with optional surrounding whitespace. No '$' and no
        // sheet name are accepted, and anything else throws.
        Match2 m = new PatternCompiler("^\\s*([a-zA-Z]+)(\\d+)\\s*$").match(cellReference);
        if (!m.isSuccess())
            throw new CellInvalidReferenceException("An invalid cell address is detected.", cellReference);
        column[0] = columnNameToIndex(m.getGroups().getGroup(1).getValue());
        // Digits are taken as written, so row 0 is not rejected here.
        row[0] = Base64Util.parseInt(m.getGroups().getGroup(2).getValue());
    }

    /**
     * Parses the cell range.
     *
     * @param cellReference Cell reference string
     * @param startColumn   StartColumn.
     * @param startRow      Start row.
     * @param endColumn     EndColumn.
     * @param endRow        End row.
     */
    public static void parseCellRange(String cellReference, int[] startColumn, int[] startRow, int[] endColumn, int[] endRow) {
        // Both ends are required. No '$' or sheet name is accepted.
        Match2 m = new PatternCompiler("^\\s*([a-zA-Z]+)(\\d+):([a-zA-Z]+)(\\d+)\\s*$").match(cellReference);
        if (!m.isSuccess()) {
            throw new CellInvalidReferenceException("An invalid cell range address is detected.", cellReference);
        }
        startColumn[0] = columnNameToIndex(m.getGroups().getGroup(1).getValue());
        startRow[0] = Base64Util.parseInt(m.getGroups().getGroup(2).getValue());
        endColumn[0] = columnNameToIndex(m.getGroups().getGroup(3).getValue());
        endRow[0] = Base64Util.parseInt(m.getGroups().getGroup(4).getValue());
    }

    /**
     * Parses the cell formula reference.
     *
     * @param cellFormulaReference Cell formula reference.
     * @param columnOffset         The column offset.
     * @param rowOffset            The row offset.
     * @param sheetName            Name of the sheet.
     * @return CellReference, or null if the text is not a cell reference
     */
    public static ShapeContext2 parseCellReference(String cellFormulaReference, int columnOffset, int rowOffset, String sheetName) {
        // '$' marks an absolute part, and only relative parts are shifted by the offsets. "B5"
        // with column offset 1 and row offset 2 gives column 1, row 3, while "$B$5" stays column
        // 2, row 5.
        String absoluteColumn = "$";
        String excelCellRegExp = "^\\s*(\\$?)([a-zA-Z]+)(\\$?)(\\d+)\\s*$";
        Match2 matcher = new PatternCompiler(excelCellRegExp).match(cellFormulaReference);
        if (!matcher.isSuccess())
            return null;
        boolean columnIsAbsolute = absoluteColumn.equals(matcher.getGroups().getGroup(1).getValue());
        int columnNumber = columnNameToIndex(matcher.getGroups().getGroup(2).getValue());
        if (!columnIsAbsolute)
            columnNumber -= columnOffset;
        boolean rowIsAbsalute = absoluteColumn.equals(matcher.getGroups().getGroup(3).getValue());
        int rowNumber = Base64Util.parseInt(matcher.getGroups().getGroup(4).getValue());
        if (!rowIsAbsalute)
            rowNumber -= rowOffset;
        RowReference rowRef = new RowReference(rowNumber, rowIsAbsalute, sheetName);
        ColumnReference colRef = new ColumnReference(columnNumber, columnIsAbsolute, sheetName);
        return new CellAddress(rowRef, colRef, sheetName);
    }

    /**
     * Parses a cell reference that names its sheet.
     *
     * @param cellFormulaReference Cell formula reference.
     * @param columnOffset         The column offset.
     * @param rowOffset            The row offset.
     * @return CellReference, or null if the text is not a sheet cell reference
     */
    public static ShapeContext2 parseSheetCellReference(String cellFormulaReference, int columnOffset, int rowOffset) {
        // The quoted form is tried first because quoted sheet names may hold spaces and
        // punctuation. The fallback accepts only letters and digits in the name, possibly none.
        String excelReferenceRegExp = "'(.*)'!(\\$?)([a-zA-Z]+)(\\$?)(\\d+)";
        Match2 matcher = new PatternCompiler(excelReferenceRegExp).match(cellFormulaReference);
        if (!matcher.isSuccess()) {
            excelReferenceRegExp = "([a-zA-Z0-9]*)!(\\$?)([a-zA-Z]+)(\\$?)(\\d+)";
            matcher = new PatternCompiler(excelReferenceRegExp).match(cellFormulaReference);
            if (!matcher.isSuccess())
                return null;
        }
        String sheetName = matcher.getGroups().getGroup(1).getValue();
        // A workbook prefix ending in ']' is cut off, so only the part after the first ']' names
        // the sheet.
        if (StringHelper.contains(sheetName, "]")) {
            int bracketIndex = StringHelper.indexOf(sheetName, ']');
            sheetName = StringHelper.substring(sheetName, bracketIndex + 1, sheetName.length() - (bracketIndex + 1));
        }
        //Replace the quotes if they're in the sheet name
        sheetName = StringHelper.replace(sheetName, "''", "'");

        String absoluteColumn = "$";
        boolean columnIsAbsolute = absoluteColumn.equals(matcher.getGroups().getGroup(2).getValue());
        int columnNumber = columnNameToIndex(matcher.getGroups().getGroup(3).getValue());
        if (!columnIsAbsolute)
            columnNumber -= columnOffset;
        boolean rowIsAbsalute = absoluteColumn.equals(matcher.getGroups().getGroup(4).getValue());
        int rowNumber = Base64Util.parseInt(matcher.getGroups().getGroup(5).getValue());
        if (!rowIsAbsalute)
            rowNumber -= rowOffset;

        RowReference rowRef = new RowReference(rowNumber, rowIsAbsalute, sheetName);
        ColumnReference colRef = new ColumnReference(columnNumber, columnIsAbsolute, sheetName);
        return new CellAddress(rowRef, colRef, sheetName);

    }

    /**
     * <p>
     * Parses a row range. It looks for a regular expression formatted
     * NUMBER:NUMBER where number is a digit. If there's sheet names, they will
     * also be matched as the following
     * format:SHEET_NAME!NUMBER:SHEET_NAME!NUMBER where NUMBER is a string
     * between 0-9.
     * </p>
     * <p>
     * The first sheet name belongs to the starting row. The second sheet name
     * belongs to the ending row.
     * </p>
     *
     * @param formulaText Formula text.
     * @param rowOffset   Row offset.
     * @param sheetName   Sheet name.
     * @return A row reference or row range, or null if the text is not a row range
     */
    public static ShapeContext2 parseRowRange(String formulaText, int rowOffset, String sheetName) {
        //See if they gave a row reference of ROW:ROW
        String rowRange = "((?:.*?!)?)(\\$?)(\\d+):((?:.*?!)?)(\\$?)(\\d+)\\s*$";
        // The lazy prefixes capture any sheet text ending in '!' before each row number. The
        // trailing whitespace and end anchor make the second number the last thing in the text.
        Match2 matcher = new PatternCompiler(rowRange).match(formulaText);
        if (!matcher.isSuccess())
            return null;

        String startingSheet = extractSheetName(matcher.getGroups().getGroup(1).getValue());
        boolean isStartingAbsolute = "$".equals(matcher.getGroups().getGroup(2).getValue());
        int startingRow = Base64Util.parseInt(matcher.getGroups().getGroup(3).getValue());

        String endingSheet = extractSheetName(matcher.getGroups().getGroup(4).getValue());
        boolean isEndingAbsolute = "$".equals(matcher.getGroups().getGroup(5).getValue());
        int endingRow = Base64Util.parseInt(matcher.getGroups().getGroup(6).getValue());

        //Either they used $ on both or on neither
        boolean isAbsolute = isStartingAbsolute && isEndingAbsolute;
        boolean isRelative = !isStartingAbsolute && !isEndingAbsolute;

        // An unnamed start sheet falls back to the given sheet, and an unnamed end sheet falls
        // back to the start sheet.
        startingSheet = startingSheet == null ? sheetName : startingSheet;
        endingSheet = endingSheet == null ? startingSheet : endingSheet;

        //If they're the same row then we have just a simple row reference
        if (startingRow == endingRow && (isAbsolute || isRelative)) {
            startingRow = isAbsolute ? startingRow : startingRow - rowOffset;
            return new RowReference(startingRow, isAbsolute, endingSheet);
        }

        if (!isStartingAbsolute) {
            startingRow -= rowOffset;
        }

        if (!isEndingAbsolute) {
            endingRow -= rowOffset;
        }

        RowReference startingRef = new RowReference(startingRow, isStartingAbsolute, startingSheet);
        RowReference endingRef = new RowReference(endingRow, isEndingAbsolute, endingSheet);

        // The range itself carries the sheetName passed in, not the parsed start or end sheet.
        return new CellRange2(startingRef, endingRef, sheetName);
    }

    /**
     * Parses a column range. It looks for a regular expression formatted
     * LETTER:LETTER where letter is a letter. If there's sheet names, they will
     * also be matched as the following
     * format:SHEET_NAME!LETTER:SHEET_NAME!LETTER where LETTER is a string
     * between A-Za-z.
     *
     * @param formulaText  Formula text.
     * @param columnOffset columnOffset.
     * @param sheetName    Sheet name.
     * @return A column reference or column range, or null if the text is not a column range
     */
    public static ShapeContext2 parseColumnRange(String formulaText, int columnOffset, String sheetName) {
        //They may have given us a column reference
        String colRange = "(.*?)(\\$?)([a-zA-Z]+):(.*?)(\\$?)([a-zA-Z]+)\\s*$";
        // Same shape as parseRowRange but with letters, so the text must end in letters to match.
        Match2 matcher = new PatternCompiler(colRange).match(formulaText);
        if (!matcher.isSuccess())
            return null;

        String startingSheet = extractSheetName(matcher.getGroups().getGroup(1).getValue());
        boolean isStartingAbsolute = "$".equals(matcher.getGroups().getGroup(2).getValue());
        int startingCol = columnNameToIndex(matcher.getGroups().getGroup(3).getValue());

        String endingSheet = extractSheetName(matcher.getGroups().getGroup(4).getValue());
        boolean isEndingAbsolute = "$".equals(matcher.getGroups().getGroup(5).getValue());
        int endingCol = columnNameToIndex(matcher.getGroups().getGroup(6).getValue());

        //Either they used $ on both or on neither
        boolean isAbsolute = isStartingAbsolute && isEndingAbsolute;
        boolean isRelative = !isStartingAbsolute && !isEndingAbsolute;

        startingSheet = startingSheet == null ? sheetName : startingSheet;
        endingSheet = endingSheet == null ? startingSheet : endingSheet;

        //If they're the same column then we have just a simple column reference
        if (startingCol == endingCol && (isAbsolute || isRelative)) {
            startingCol = isAbsolute ? startingCol : startingCol - columnOffset;
            return new ColumnReference(startingCol, isAbsolute, endingSheet);
        }

        if (!isStartingAbsolute) {
            startingCol -= columnOffset;
        }

        if (!isEndingAbsolute) {
            endingCol -= columnOffset;
        }

        ColumnReference startingRef = new ColumnReference(startingCol, isStartingAbsolute, startingSheet);
        ColumnReference endingRef = new ColumnReference(endingCol, isEndingAbsolute, endingSheet);

        return new CellRange2(startingRef, endingRef, sheetName);
    }

    /**
     * Parses the reference. Depending on the type of formula information, this will parse the data into a relevant data type
     *
     * @param formulaText   The formula text.
     * @param deviceContext The device context.
     * @return CellReference
     */
    public static ShapeContext2 parseReference(String formulaText, ChartSettings deviceContext) {

        // See if they gave a column or a row range instead of a cell range
        ShapeContext2 rangeRef = parseColumnRange(formulaText, deviceContext.getColumnOffset(), deviceContext.getSheetInfo().getName());
        // Column ranges are tried before row ranges, and only when neither matches is the text
        // split on ':'.
        if (rangeRef == null) {
            rangeRef = parseRowRange(formulaText, deviceContext.getRowOffset(), deviceContext.getSheetInfo().getName());
        }
        if (rangeRef != null) {
            return rangeRef;
        }

        // Expects a start part and an end part separated by ':'. Each part may name its sheet,
        // otherwise the context sheet is used.
        String[] args = StringHelper.split(formulaText, ':');
        ShapeContext2 startRefRange = parseSheetCellReference(args[0], deviceContext.getColumnOffset(), deviceContext.getRowOffset());
        if (startRefRange == null) {
            startRefRange = parseCellReference(args[0], deviceContext.getColumnOffset(), deviceContext.getRowOffset(), deviceContext.getSheetInfo().getName());
        }
        ShapeContext2 endRefRange = parseSheetCellReference(args[1], deviceContext.getColumnOffset(), deviceContext.getRowOffset());
        if (endRefRange == null) {
            endRefRange = parseCellReference(args[1], deviceContext.getColumnOffset(), deviceContext.getRowOffset(), deviceContext.getSheetInfo().getName());
        }
        if (startRefRange == null || endRefRange == null) {
            return null;
        }
        return new CellRange2(startRefRange, endRefRange);
    }

    /**
     * Converts column name to index.
     *
     * @param columnName The column name.
     * @return The column number. (One based)
     */
    public static int columnNameToIndex(String columnName) {
        // Letters are read as base-26 digits with A = 1. "AB" gives 1*26 + 2 = 28. Lower case is
        // accepted and an empty name gives 0.
        int ret = 0;
        columnName = StringHelper.toUpper(columnName);
        for (int index = 0; index < columnName.length(); index++) {
            char currentLetter = columnName.charAt(index);
            ret = ret * 26;
            ret += (currentLetter - 'A' + 1);
        }
        return ret;
    }

    /**
     * Converts index column name.
     *
     * @param column The column number. (One based)
     * @return The column name.
     */
    public static String indexToColumnName(int column) {
        // Inverse of columnNameToIndex. For 28, offset 27 % 26 = 1 gives 'B' and i becomes 1; then
        // offset 0 gives 'A', so "AB". Zero or negative input gives "".
        String ret = "";
        int offset;
        for (int i = column; i > 0; i = (i - offset) / 26) {
            offset = (i - 1) % 26;
            ret = StringHelper.concat(new Object[]{Character.valueOf((char) ('A' + offset)), ret});
        }
        return ret;
    }

    /**
     * Returns null unless the text holds '!'. Otherwise it drops a workbook prefix up to the last
     * ']', the trailing '!' and then the enclosing quotes.
     */
    private static String extractSheetName(String sheetName) {
        if (StringHelper.isNullOrEmpty(sheetName) || !StringHelper.contains(sheetName, "!")) {
            return null;
        }
        if (StringHelper.contains(sheetName, "]")) {
            int pos = StringHelper.lastIndexOf(sheetName, "]");
            sheetName = StringHelper.substring(sheetName, pos + 1);
        }
        if (sheetName.charAt(sheetName.length() - 1) == '!') {
            sheetName = StringHelper.substring(sheetName, 0, sheetName.length() - 1);
        }
        if (sheetName.charAt(sheetName.length() - 1) == '\'') {
            sheetName = StringHelper.substring(sheetName, 0, sheetName.length() - 1);
            if (sheetName.startsWith("'")) {
                sheetName = StringHelper.substring(sheetName, 1);
            }
        }

        return sheetName;
    }
}
