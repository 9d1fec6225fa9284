/*
 * Evaluates a fixed set of spreadsheet functions over CellValue arguments for a chart data
 * workbook. evaluate maps a function name to its position in a keyword table and dispatches to one
 * private implementation. That implementation checks the argument count through checkArgumentCount
 * (AND and OR skip this), converts arguments through the calculation context, reads sheet cells
 * through the context's environment, and returns a new CellValue. Failures surface as
 * FormulaErrorException carrying an error code such as #VALUE!, #REF!, #N/A, #NUM! or #DIV/0!, or
 * as CellUnsupportedDataException for forms the code does not handle. LOOKUP, VLOOKUP and MATCH
 * share two vector search helpers, and where this class expands whole-column or whole-row
 * references itself, it scans only positions 1 to 1000.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.CharHelper;
import com.belvovio.signature.internal.slides.ms.System.Nullable;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;

import java.util.Iterator;

class FormulaFunctions {
    /**
     * The position of each name is the case number used in evaluate, and the last three entries
     * are the info types that cell() accepts, so inserting or reordering a name shifts both
     * switches. Positions 27 to 29 have no case in evaluate, so calling those names as functions
     * ends in the unsupported-function exception.
     */
    private static final KeywordTable functionNames = new KeywordTable(
            "ABS", "AND", "AVERAGE", "CEILING",
            "CELL", "CHOOSE", "COUNTA", "DATE", "DAYS",
            "FIND", "FINDB", "FORMULATEXT",
            "IF", "INDIRECT", "INDEX",
            "LEFT", "LEN", "LOOKUP",
            "MATCH",
            "RIGHT", "MAX",
            "SUBSTITUTE", "STDEV", "SUM", "SUMIFS",
            "VLOOKUP",
            "OR", "address", "col", "row");
    // Excel errors
    //    #DIV/0! – appears if you try to divide a number by zero
    //    #N/A – appears if a formula can't find the searched data. For example, functions LOOKUP
    // family can return such errors.
    //    #NAME? – appears if Excel does not recognize text in the formula
    //    #NULL! – appears if a formula doesn't work with cells from the intersection of two ranges because they have no common cells
    //    #NUM! – appears if a formula takes invalid numeric argument
    //    #REF! – appears if a cell reference in the formula is not valid
    //    #VALUE! – appears if a formula takes invalid argument of invalid type

    public static CellValue evaluate(String functionName, IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        // The name is resolved once to its table position and dispatched; whether matching ignores
        // case is decided by KeywordTable. A name missing from the table, or one of the three info
        // names, falls through to the exception below.
        switch (functionNames.indexOf(functionName)) {
            case 0:
                return abs(arguments, CalculationContextHolder);
            case 1:
                return and(arguments, CalculationContextHolder);
            case 2:
                return average(arguments, CalculationContextHolder);
            case 3:
                return ceiling(arguments, CalculationContextHolder);
            case 4:
                return cell(arguments, CalculationContextHolder);
            case 5:
                return choose(arguments, CalculationContextHolder);
            case 6:
                return countA(arguments, CalculationContextHolder);
            case 7:
                return date(arguments, CalculationContextHolder);
            case 8:
                return days(arguments, CalculationContextHolder);
            case 9:
                return find(arguments, CalculationContextHolder);
            case 10:
                return findB(arguments, CalculationContextHolder);
            case 11:
                return formulaText(arguments, CalculationContextHolder);
            case 12:
                return ifFunction(arguments, CalculationContextHolder);
            case 13:
                return indirect(arguments, CalculationContextHolder);
            case 14:
                return index(arguments, CalculationContextHolder);
            case 15:
                return left(arguments, CalculationContextHolder);
            case 16:
                return len(arguments, CalculationContextHolder);
            case 17:
                return lookup(arguments, CalculationContextHolder);
            case 18:
                return match(arguments, CalculationContextHolder);
            case 19:
                return right(arguments, CalculationContextHolder);
            case 20:
                return max(arguments, CalculationContextHolder);
            case 21:
                return substitute(arguments, CalculationContextHolder);
            case 22:
                return stdev(arguments, CalculationContextHolder);
            case 23:
                return sum(arguments, CalculationContextHolder);
            case 24:
                return sumIfs(arguments, CalculationContextHolder);
            case 25:
                return vlookup(arguments, CalculationContextHolder);
            case 26:
                return or(arguments, CalculationContextHolder);
        }

        // Uses CellUnsupportedDataException rather than FormulaErrorException, so a caller can
        // tell an unsupported function apart from a formula error value.
        throw new CellUnsupportedDataException(StringHelper.concat(new String[]{"Function ", functionName, " is not supported"}));
    }

    /**
     * Returns silently when the argument count lies within the function's inclusive
     * minArgs..maxArgs bounds; otherwise it picks a message by how far apart the bounds are and
     * throws. For example, with bounds 1..3 and four arguments the third branch builds "1,2 or 3",
     * giving "The X function must have 1,2 or 3 argument(s).".
     */
    private static void checkArgumentCount(FormulaFunction func, IGenericList<CellValue> arguments,
                                           ObjectHolder CalculationContextHolder) {
        int argumentCount = arguments.size();
        if ((func.minArgs <= argumentCount) && (argumentCount <= func.maxArgs)) {
            return;
        }
        String message;
        if (func.minArgs == func.maxArgs) {
            message = StringHelper.format("The {0} function must have {1} argument(s).",
                    new Object[]{func.name, Integer.valueOf(func.minArgs)});
        } else if (func.minArgs + 1 == func.maxArgs) {
            message = StringHelper.format("The {0} function must have {1} argument(s).",
                    new Object[]{func.name, Integer.valueOf(func.minArgs), " or ", Integer.valueOf(func.maxArgs)});
        } else if (func.minArgs + 2 == func.maxArgs) {
            message =
                    StringHelper.format("The {0} function must have {1} argument(s).", new Object[]{func.name,
                            StringHelper.format("{0},{1} or {2}",
                                    new Object[]{Integer.valueOf(func.minArgs),
                                            Integer.valueOf(func.minArgs + 1),
                                            Integer.valueOf(func.maxArgs)})});
        } else if (argumentCount < func.minArgs) {
            // Reached only when the bounds differ by more than two and too few arguments were
            // given; too many arguments in that case falls to the last branch.
            message = StringHelper.format("The {0} function must have at least {1} argument(s).",
                    new Object[]{func.name, Integer.valueOf(func.minArgs)});
        } else {
            message = StringHelper.format("The {0} function must have {1} argument(s).",
                    new Object[]{func.name, Integer.valueOf(func.minArgs)});
        }

        // The exception carries the address of the cell whose formula is being evaluated, taken
        // from the wrapped calculation context, so the failure is reported against that cell.
        String cr = CalculationContextHolder.getWrapped().getAddress(0, true);
        throw new CellInvalidFormulaException(message, cr);
    }

    // Mathematical functions

    private static CellValue abs(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.ABS, arguments, CalculationContextHolder);

        // The single argument is converted to a number through the context; only the magnitude is
        // kept, so -3.5 gives 3.5.
        double number = arguments.get_Item(0).toDouble(CalculationContextHolder);

        return new CellValue(MathUtil.abs(number));
    }

    /**
     * Искать среднее значение в списке
     */
    private static CellValue average(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.AVERAGE, arguments, CalculationContextHolder);

        // sum and i cover every number produced by all arguments, and i rather than the argument
        // count is the divisor, so AVERAGE(2, range holding 4 and 6) is 12 / 3 = 4.
        double sum = 0;
        int i = 0;

        {
            Iterator<CellValue> iterator = arguments.iterator();
            try {
                while (iterator.hasNext()) {
                    CellValue argument = iterator.next();
                    // toFormula expands one argument into a stream of doubles, which lets a single
                    // number and a multi-cell range be added the same way.
                    DoubleEnumerator enumerator = argument.toFormula(CalculationContextHolder);

                    while (enumerator.hasNext()) {
                        sum += enumerator.next();
                        i++;
                    }
                }
            } finally {
                // The iterator is disposed only when it implements IDisposable, and the finally
                // block runs even when a conversion inside the loop throws; the same pattern
                // guards every loop in this class.
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        // No numbers at all means a zero divisor, which is reported as the #DIV/0! error value
        // instead of returning NaN from 0 / 0.
        if (i == 0) {
            throw new FormulaErrorException("#DIV/0!");
        }

        return new CellValue(sum / i);
    }

    private static CellValue ceiling(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.CEILING, arguments, CalculationContextHolder);

        double number = arguments.get_Item(0).toDouble(CalculationContextHolder);
        double significance = arguments.get_Item(1).toDouble(CalculationContextHolder);

        // Only a positive number with a negative significance is rejected; a negative number with
        // a negative significance passes, so -7 and -3 give ceiling(2.33) = 3, times -3, which is
        // -9.
        if ((number > 0) && (significance < 0)) {
            throw new FormulaErrorException("#NUM!");
        }

        // A zero significance returns 0 before the division below is reached.
        if (significance == 0) {
            return new CellValue(0.0);
        }

        // Rounds the quotient up and scales back: 7 with significance 3 gives ceiling(2.33) = 3
        // and then 9, while -7 with significance 3 gives ceiling(-2.33) = -2 and then -6.
        double result = MathUtil.ceiling(number / significance) * significance;

        return new CellValue(result);
    }

    // Information functions

    private static CellValue cell(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.CELL, arguments, CalculationContextHolder);

        // Type 3 is a reference to a worksheet cell or range.
        if (arguments.get_Item(1).getType() != 3) {
            // A second argument that is not a reference is rejected before its value is cast to
            // CellAddress below.
            throw new FormulaErrorException("#VALUE!");
        }

        // The info type is matched against the same keyword table as function names, so a function
        // name such as "SUM" given as info type lands in the default branch with #VALUE!.
        String infoString = arguments.get_Item(0).getValue().toString();
        // Only a single-cell address is handled; a reference value of another class would fail
        // this cast.
        CellAddress cr = (CellAddress) arguments.get_Item(1).getValue();

        switch (functionNames.indexOf(infoString)) {
            case 27: // address
                // Address – absolute reference to the first cell specified by reference as text in the worksheet.
                String address = CellReferenceParser.indexToColumnName(cr.getColumnReference().getColumn());
                // Builds the absolute form: "$", the column name from CellReferenceParser, "$",
                // then the row number.
                address = StringHelper.format("${0}${1}", new Object[]{address, Integer.valueOf(cr.getRowReference().getRow())});
                // A sheet qualifier is added only when the referenced sheet is not the sheet being
                // calculated; the workbook name is wrapped in square brackets inside the quotes
                // only when it is non-empty.
                if (!StringHelper.equals(CalculationContextHolder.getWrapped().getEnvironment().getCurrentSheetName(), cr.getName())) {
                    String workbookName = ((ChartDataWorkbook) CalculationContextHolder.getWrapped().getEnvironment().getWorkbook()).getName();
                    if (!StringHelper.isNullOrEmpty(workbookName)) {
                        address = StringHelper.format("'[{0}]{1}'!{2}", new Object[]{workbookName, cr.getName(), address});
                    } else {
                        address = StringHelper.format("'{0}'!{1}", new Object[]{cr.getName(), address});
                    }
                }
                return new CellValue(address);
            case 28: // col
                // The column and row numbers come back as text values formatted by Int32Helper,
                // not as numbers.
                return new CellValue(Int32Helper.format(cr.getColumnReference().getColumn()));
            case 29: // row
                return new CellValue(Int32Helper.format(cr.getRowReference().getRow()));
            default:
                throw new FormulaErrorException("#VALUE!");
        }
    }

    // Lookup and reference

    private static CellValue choose(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.CHOOSE, arguments, CalculationContextHolder);

        // The first argument selects among the remaining ones, so its valid range is 1 to size -
        // 1; CHOOSE(2, "a", "b", "c") has four arguments and returns "b", while 0 or 4 yields
        // #VALUE!.
        int index = arguments.get_Item(0).toInt(CalculationContextHolder);

        if ((index < 1) || (index > arguments.size() - 1)) {
            throw new FormulaErrorException("#VALUE!");
        }

        // The chosen argument is returned as it stands, without duplicate or conversion, so a
        // reference stays a reference.
        return arguments.get_Item(index);
    }

    private static CellValue countA(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.COUNTA, arguments, CalculationContextHolder);

        int result = 0;

        // Holds the cells gathered for the current argument; it starts empty so the counting loop
        // below adds nothing for a single-address argument, which is counted directly in its own
        // branch.
        IGenericEnumerable<ChartSettings> cells = new List<ChartSettings>();

        Iterator<CellValue> iterator = arguments.iterator();
        try {
            while (iterator.hasNext()) {
                CellValue item = iterator.next();

                // Every argument must be a reference; a literal value, even a non-empty one, ends
                // the whole count with #VALUE!.
                if (item.getType() != 3) {
                    throw new FormulaErrorException("#VALUE!");
                }

                if (TypeHelper.is(item.getValue(), ColumnReference.class)) {
                    ColumnReference cr = (ColumnReference) item.getValue();
                    // A whole-column reference is scanned only over rows 1 to 1000, and a
                    // whole-row reference only over columns 1 to 1000, so cells beyond that are
                    // not counted.
                    cells = CalculationContextHolder.getWrapped().getEnvironment().getWorkbook().getSheet(cr.getName()).
                            getCellsInRange(1, cr.getColumn(), 1000, cr.getColumn());
                } else if (TypeHelper.is(item.getValue(), RowReference.class)) {
                    RowReference rr = (RowReference) item.getValue();
                    cells = CalculationContextHolder.getWrapped().getEnvironment().getWorkbook().getSheet(rr.getName()).
                            getCellsInRange(rr.getRow(), 1, rr.getRow(), 1000);
                } else if (TypeHelper.is(item.getValue(), CellRange.class)) {
                    CellRange range = (CellRange) item.getValue();
                    cells = CalculationContextHolder.getWrapped().getEnvironment().getWorkbook().getSheet(range.getName()).
                            getCellsInRange(((CellAddress) range.getFirst()).getRowReference().getRow(),
                                    ((CellAddress) range.getFirst()).getColumnReference().getColumn(),
                                    ((CellAddress) range.getSecond()).getRowReference().getRow(),
                                    ((CellAddress) range.getSecond()).getColumnReference().getColumn());
                } else if (TypeHelper.is(item.getValue(), CellAddress.class)) {
                    ChartDataCellAdapter cell = (ChartDataCellAdapter) CalculationContextHolder.getWrapped().getEnvironment().getWorkbook().getSheet(((CellAddress) item.getValue()).getName()).
                            getCellAt(((CellAddress) item.getValue()).getRowReference().getRow(),
                                    ((CellAddress) item.getValue()).getColumnReference().getColumn());

                    // A cell counts as non-empty when it has either a stored value or a formula.
                    if ((cell.getCellData().getValue() != null) || (cell.getCellData().getFormula() != null)) {
                        result++;
                    }

                } else {
                    throw new FormulaErrorException("#VALUE!");
                }

                // Counts the gathered cells of a column, row or range argument with the same
                // non-empty rule as the single-address branch.
                Iterator<ChartSettings> cellIterator = cells.iterator();
                try {
                    while (cellIterator.hasNext()) {
                        ChartDataCellAdapter cell = (ChartDataCellAdapter) cellIterator.next();
                        if ((cell.getCellData().getValue() != null) || (cell.getCellData().getFormula() != null)) {
                            result++;
                        }
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(cellIterator, IDisposable.class)) {
                        ((IDisposable) cellIterator).dispose();
                    }
                }
                // Resetting to an empty list is needed because the single-address branch never
                // assigns cells; without it, the cells of an earlier range argument would be
                // counted a second time.
                cells = new List<ChartSettings>();
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return new CellValue(result);
    }

    // Date and time functions

    private static CellValue date(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.DATE, arguments, CalculationContextHolder);

        // All three parts are converted to integers before any range check, so the checks below
        // see toInt results.
        int year = arguments.get_Item(0).toInt(CalculationContextHolder);
        int month = arguments.get_Item(1).toInt(CalculationContextHolder);
        int day = arguments.get_Item(2).toInt(CalculationContextHolder);

        if (year < 0) {
            throw new FormulaErrorException("#NUM!");
        }
        // Years 0 to 1899 are taken as offsets from 1900, so 108 becomes 2008; 1900 and above are
        // used as given.
        if (year < 1900) {
            year += 1900;
        }

        // A month of 0 or below is rejected, but day 0 passes the check below and yields the
        // serial of the day before the first of the month.
        if (month <= 0) {
            throw new FormulaErrorException("#NUM!");
        }

        if (day < 0) {
            throw new FormulaErrorException("#NUM!");
        }

        // Months beyond 12 carry over into the following years.
        int add = (month - 1) / 12;

        // Integer division folds months above 12 into whole years: month 14 gives (14 - 1) / 12 =
        // 1, so month becomes 2 and the year grows by one.
        month -= (add * 12);
        year += add;

        // The serial depends on the workbook's date system option, which is read on every call.
        int dateSystem = CalculationContextHolder.getWrapped().getEnvironment().getWorkbook().getOptions().getDateSystem();
        // Only the first day of the resulting month is converted; the day is added afterwards as
        // an offset, so day 32 of January gives the serial of 1 February.
        Nullable<Double> date = new Nullable<Double>(DateConverter.toOADate(year, month, 1, dateSystem));
        if (!date.getHasValue()) {
            throw new FormulaErrorException("#VALUE!");
        }

        double result = date.getValue().doubleValue();
        result += day - 1.0;

        return new CellValue(result);
    }

    private static CellValue days(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.DAYS, arguments, CalculationContextHolder);

        // Both arguments are converted to integers and the result is the first minus the second as
        // a double, so 10 and 3 give 7.
        int startDate = arguments.get_Item(0).toInt(CalculationContextHolder);
        int endDate = arguments.get_Item(1).toInt(CalculationContextHolder);

        return new CellValue((double) startDate - endDate);
    }

    // Text functions

    private static CellValue find(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.FIND, arguments, CalculationContextHolder);

        String findText = arguments.get_Item(0).toText(CalculationContextHolder);
        String withinText = arguments.get_Item(1).toText(CalculationContextHolder);
        // The start position is 1-based and defaults to 1 when the third argument is absent.
        int startIndex = ((arguments.size() < 3) ? new CellValue(1.0) : arguments.get_Item(2)).duplicate().toInt(CalculationContextHolder);

        // length is the largest allowed start position: the text's length, one more when findText
        // is empty, and 1 for an empty withinText. So FIND("", "ABC", 4) is accepted and returns
        // 4, while a start of 5 gives #VALUE!.
        int length = 1;
        if (!StringHelper.equals(withinText, StringHelper.EMPTY)) {
            length = withinText.length();
            // Если findText – пустая строка "", допускается позиция сразу
            // за последним знаком within_text.
            if (StringHelper.equals(findText, StringHelper.EMPTY)) {
                length++;
            }
        }

        if ((startIndex < 1) || (startIndex > length)) {
            throw new FormulaErrorException("#VALUE!");
        }

        // An empty search text matches at the start position itself, and only after the range
        // check above has passed.
        if (StringHelper.equals(findText, StringHelper.EMPTY)) { // FIND(“”,”ABC”) возвращает значение 1
            return new CellValue(startIndex);
        }

        // A non-empty search text in an empty withinText reaches here with start 1 accepted, and
        // gives #VALUE!.
        if (StringHelper.equals(withinText, StringHelper.EMPTY)) {
            throw new FormulaErrorException("#VALUE!");
        }

        // The 1-based start becomes a 0-based search offset and the match is turned back: finding
        // "B" in "ABC" from 1 searches from 0, finds 1, and returns 2.
        int result = StringHelper.indexOf(withinText, findText, startIndex - 1);
        if (result == -1) {
            throw new FormulaErrorException("#VALUE!");
        }

        return new CellValue(result + 1.0);
    }

    private static CellValue findB(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.FINDB, arguments, CalculationContextHolder);

        String findText = arguments.get_Item(0).toText(CalculationContextHolder);
        String withinText = arguments.get_Item(1).toText(CalculationContextHolder);
        // byteIndex is a 1-based byte position in withinText as encoded with the workbook's code
        // page, not a character position.
        int byteIndex = ((arguments.size() < 3) ? new CellValue(1.0) : arguments.get_Item(2)).duplicate().toInt(CalculationContextHolder);

        Encoding2 encoding = Encoding2.getEncoding(CalculationContextHolder.getWrapped().getEnvironment().getWorkbook().getOptions().getLocaleOptions().getEncodingOptions().getCodePage());
        char[] withinTextChars = StringHelper.toCharArray(withinText);

        int length = 1;
        if (!StringHelper.equals(withinText, StringHelper.EMPTY)) {
            // As in find, the upper bound comes from the size of withinText, here counted in
            // encoded bytes rather than characters.
            length += encoding.getByteCount(withinTextChars, 0, withinTextChars.length - 1);
            // Если findText – пустая строка "", допускается позиция сразу
            // за последним знаком within_text.
            if (StringHelper.equals(findText, StringHelper.EMPTY)) {
                length++;
            }
        }

        if ((byteIndex < 1) || (byteIndex > length)) {
            throw new FormulaErrorException("#VALUE!");
        }

        if (StringHelper.equals(findText, StringHelper.EMPTY)) { // FINDB(“”,”ABC”) возвращает значение 1
            return new CellValue(byteIndex);
        }

        if (StringHelper.equals(withinText, StringHelper.EMPTY)) {
            throw new FormulaErrorException("#VALUE!");
        }

        int startIndex = 0;
        int b = 1;
        // Converts the byte position to a character index by adding each character's byte count
        // until the running position reaches byteIndex; with one-byte characters and byteIndex 3,
        // b goes 1, 2, 3 and startIndex ends at 2. A byteIndex inside a multi-byte character moves
        // the search past that character.
        while (b < byteIndex) {
            b += encoding.getByteCount(withinTextChars, startIndex++, 1);
        }

        int characterIndex = StringHelper.indexOf(withinText, findText, startIndex);
        if (characterIndex == -1) {
            throw new FormulaErrorException("#VALUE!");
        }

        // The character index of the match is turned back into a 1-based byte position by encoding
        // the prefix before it, so a match after two one-byte characters gives 3.
        int result = encoding.getByteCount(StringHelper.substring(withinText, 0, characterIndex)) + 1;

        return new CellValue(result);
    }

    private static CellValue formulaText(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.FORMULATEXT, arguments, CalculationContextHolder);

        CellValue reference = arguments.get_Item(0).duplicate();

        // Only a single-cell address reference is accepted; ranges, whole rows or columns and
        // non-reference values give #VALUE!.
        if ((reference.getType() == 3) && TypeHelper.is(reference.getValue(), CellAddress.class)) {
            ChartDataCellAdapter cell = (ChartDataCellAdapter) CalculationContextHolder.getWrapped().getEnvironment().getWorkbook().
                    getSheet(((CellAddress) reference.getValue()).getName()).

                    getCellAt(((CellAddress) reference.getValue()).getRowReference().getRow(),
                            ((CellAddress) reference.getValue()).getColumnReference().getColumn());

            // The result is whatever text the cell adapter returns from getStringValue(0).
            return new CellValue(cell.getStringValue(0));
        }

        throw new FormulaErrorException("#VALUE!");
    }

    /**
     * Resolves a column, row or rectangular range reference to the cells of its sheet, with whole
     * columns and rows limited to positions 1 to 1000 as in countA. A single address or any other
     * value gives #VALUE!, so callers must handle single addresses before calling.
     */
    private static IGenericEnumerable<ChartSettings> getReferenceCells(CellValue reference, ObjectHolder CalculationContextHolder) {
        IGenericEnumerable<ChartSettings> cells;

        if (TypeHelper.is(reference.getValue(), ColumnReference.class)) {
            ColumnReference cr = (ColumnReference) reference.getValue();
            cells = CalculationContextHolder.getWrapped().getEnvironment().getWorkbook().getSheet(cr.getName()).
                    getCellsInRange(1, cr.getColumn(), 1000, cr.getColumn());
        } else if (TypeHelper.is(reference.getValue(), RowReference.class)) {
            RowReference rr = (RowReference) reference.getValue();
            cells = CalculationContextHolder.getWrapped().getEnvironment().getWorkbook().getSheet(rr.getName()).
                    getCellsInRange(rr.getRow(), 1, rr.getRow(), 1000);
        } else if (TypeHelper.is(reference.getValue(), CellRange.class)) {
            CellRange range = (CellRange) reference.getValue();
            cells = CalculationContextHolder.getWrapped().getEnvironment().getWorkbook().getSheet(range.getName()).
                    getCellsInRange(((CellAddress) range.getFirst()).getRowReference().getRow(),
                            ((CellAddress) range.getFirst()).getColumnReference().getColumn(),
                            ((CellAddress) range.getSecond()).getRowReference().getRow(),
                            ((CellAddress) range.getSecond()).getColumnReference().getColumn());
        } else {
            throw new FormulaErrorException("#VALUE!");
        }
        return cells;
    }

    // Logical functions

    private static CellValue ifFunction(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.IF, arguments, CalculationContextHolder);

        // The condition is converted first, and the second argument is prepared even when the
        // condition turns out false.
        boolean condition = arguments.get_Item(0).toBoolean(CalculationContextHolder);
        // Пустые ячейки всегда должны быть нулями.
        CellValue result = ((arguments.get_Item(1).getValue() == null) ? new CellValue(0.0) : arguments.get_Item(1)).duplicate();

        if (condition) {
            return result;
        }

        // With no third argument, a false condition yields the boolean false rather than zero or
        // an empty value.
        if (arguments.size() < 3) {
            return new CellValue(false);
        }

        // Пустые ячейки всегда должны быть нулями.
        return (arguments.get_Item(2).getValue() == null) ? new CellValue(0.0) : arguments.get_Item(2);
    }

    private static CellValue indirect(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.INDIRECT, arguments, CalculationContextHolder);

        // The reference text comes from toText, so when the first argument is itself a reference,
        // the evaluated value of the referenced cell supplies the text.
        String R1C1 = toText(arguments.get_Item(0).duplicate(), CalculationContextHolder);

        if (arguments.size() > 1) {
            boolean[] outResult = {false};
            // The optional second argument is read as text and parsed as a boolean; text that does
            // not parse gives #VALUE!, and false hands the text to R1C1ReferenceParser with the
            // current sheet name.
            boolean parseFailed = (!com.belvovio.signature.internal.slides.ms.System.Boolean.tryParseBool(toText(arguments.get_Item(1).duplicate(), CalculationContextHolder), outResult));
            boolean a1 = outResult[0];
            if (parseFailed) {
                throw new FormulaErrorException("#VALUE!");
            }

            if (!a1) {
                return new CellValue(R1C1ReferenceParser.parseReference(R1C1, CalculationContextHolder.getWrapped().getEnvironment().getCurrentSheetName()));
            }
        }

        // Otherwise CellReferenceParser is used; the colon test comes first, so "Sheet1!A1:B2" is
        // parsed as a range, text with only "!" is a cell on a named sheet, and anything else is a
        // cell on the current sheet, with the current row and column passed for the cell forms.
        if (StringHelper.contains(R1C1, ":")) {
            ShapeContext2 range = CellReferenceParser.parseReference(R1C1, CalculationContextHolder.getWrapped());
            return new CellValue(range);
        } else if (StringHelper.contains(R1C1, "!")) {
            return new CellValue(CellReferenceParser.parseSheetCellReference(R1C1, CalculationContextHolder.getWrapped().getRow(),
                    CalculationContextHolder.getWrapped().getColumn()));
        } else {
            return new CellValue(
                    CellReferenceParser.parseCellReference(R1C1, CalculationContextHolder.getWrapped().getRow(),
                            CalculationContextHolder.getWrapped().getColumn(), CalculationContextHolder.getWrapped().getEnvironment().getCurrentSheetName()));
        }
    }

    private static CellValue index(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.INDEX, arguments, CalculationContextHolder);

        CellValue reference = arguments.get_Item(0).duplicate();
        int row = arguments.get_Item(1).toInt(CalculationContextHolder);

        // The optional third and fourth arguments are wrapped in Nullable so the checks below can
        // tell an absent argument from any given value.
        Nullable<CellValue> area = new Nullable<CellValue>();
        if (arguments.size() > 2) {
            area = new Nullable<CellValue>(arguments.get_Item(2).duplicate());
        }

        Nullable<CellValue> column = new Nullable<CellValue>();
        if (arguments.size() > 3) {
            column = new Nullable<CellValue>(arguments.get_Item(3).duplicate());
        }

        // Only a reference first argument is handled; anything else ends in
        // CellUnsupportedDataException rather than an error value.
        if (reference.getType() != 3) {
            throw new CellUnsupportedDataException("The INDEX function supports the reference form only.");
        }

        ShapeContext2 refShapeContext = (ShapeContext2) reference.getValue();
        // The reference is resolved by the environment; a null result gives #VALUE!.
        ShapeCollection2 references = CalculationContextHolder.getWrapped().getEnvironment().getRange(refShapeContext);

        if (references == null) {
            throw new FormulaErrorException("#VALUE!");
        }

        // The row is checked before the area, and the bound used depends on the shape:
        // getStartIndex when the collection is not closed or an area is given, getEndIndex
        // otherwise.
        if (row < 0) {
            throw new FormulaErrorException("#VALUE!");
        } else if (!references.isClosed() || area.getHasValue()) {
            if (row > references.getStartIndex()) {
                throw new FormulaErrorException("#REF!");
            }
        } else if (row > references.getEndIndex()) {
            throw new FormulaErrorException("#REF!");
        }

        int a = -1;
        if (area.getHasValue()) {
            a = area.getValue().toInt(CalculationContextHolder);

            if (a < 0) {
                throw new FormulaErrorException("#VALUE!");
            }

            if (a > references.getEndIndex()) {
                throw new FormulaErrorException("#REF!");
            }
        }

        int colmn = -1;
        // A fourth argument never yields a result: a negative value gives #VALUE! and any other
        // value ends in CellUnsupportedDataException, so every path below runs with column absent.
        if (column.getHasValue()) {
            if (column.getValue().toInt(CalculationContextHolder) < 0) {
                throw new FormulaErrorException("#VALUE!");
            }

            throw new CellUnsupportedDataException("The INDEX function does not support reference areas.");
        }

        //  If row_num or column_num points to all rows or all columns respectively.
        if (row == 0) {
            // Row 0 selects a whole row or column: with no area the whole reference is returned
            // when the collection is closed or filled, area 0 also returns it whole, and any other
            // area trims the collection with trimEnd(a) and returns its style value.
            if (!area.getHasValue()) {
                if (references.isClosed() || references.isFilled()) {
                    return reference; // All rows or columns.
                }

                throw new FormulaErrorException("#REF!");
            }

            if (a == 0) {
                return reference; // All rows or columns.
            }

            ShapeCollection2 filter = references.trimEnd(a);
            return new CellValue(filter.getStyle());
        }

        // For a positive row without an area, a closed collection is indexed as (1, row) and a
        // filled one as (row, 1); a collection that is neither gives #REF!.
        if (!area.getHasValue()) {
            if (references.isClosed()) {
                return new CellValue(references.getItemAt(1, row).getStyle());
            }

            if (references.isFilled()) {
                return new CellValue(references.getItemAt(row, 1).getStyle());
            }

            throw new FormulaErrorException("#REF!");
        }

        // With area 0 the collection is trimmed from the row with trimStart; otherwise the single
        // item at (row, a) is returned.
        if (a == 0) {
            ShapeCollection2 filter = references.trimStart(row);
            return new CellValue(filter.getStyle());
        }

        return new CellValue(references.getItemAt(row, a).getStyle());
    }

    // Text functions

    private static CellValue left(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.LEFT, arguments, CalculationContextHolder);

        String text = toText(arguments.get_Item(0).duplicate(), CalculationContextHolder);

        // With one argument only the first character is returned, and an empty text is returned
        // unchanged instead of failing on charAt.
        if (arguments.size() == 1) {
            return new CellValue(text.length() == 0 ? text : CharHelper.charToString(text.charAt(0)));
        }

        int numChars = 0;
        boolean parsed = false;
        int[] outResult = {numChars};
        // The count is converted to text and parsed as an Int32, so a value that does not parse as
        // an integer gives #VALUE!, as does a negative count.
        parsed = Int32Helper.tryParse(toText(arguments.get_Item(1).duplicate(), CalculationContextHolder), outResult);
        numChars = outResult[0];
        if (parsed) {
            if (numChars < 0) {
                throw new FormulaErrorException("#VALUE!");
            }

            // A count at or above the length returns the whole text; otherwise substring takes
            // numChars characters from the start, so LEFT("hello", 2) gives "he".
            if (text.length() <= numChars) {
                return new CellValue(text);
            }

            return new CellValue(StringHelper.substring(text, 0, numChars));
        }

        throw new FormulaErrorException("#VALUE!");
    }

    private static CellValue len(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.ABS, arguments, CalculationContextHolder);

        String text = toText(arguments.get_Item(0).duplicate(), CalculationContextHolder);

        // The length is the character count of the argument's text form, so a number is measured
        // through its invariant-culture string from toText.
        return new CellValue(text.length());
    }

    private static CellValue lookup(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.LOOKUP, arguments, CalculationContextHolder);

        CellValue lookup_value = arguments.get_Item(0).evaluate(CalculationContextHolder.getWrapped()).duplicate(); // Если ячейка имеет формулу, ссылаясь на неё, должен использоваться ее результат.
        CellValue lookup_vector = arguments.get_Item(1).duplicate();
        // The result vector defaults to the lookup vector, so the two-argument form returns the
        // matched value itself.
        CellValue result_vector = ((arguments.size() < 3)
                ? lookup_vector
                : arguments.get_Item(2)).duplicate();

        int index = -1;

        // Only a reference lookup vector whose resolved collection is closed or filled is
        // searched; any other shape or a non-reference ends in CellUnsupportedDataException.
        if (lookup_vector.getType() == 3) {
            ShapeContext2 rs = (ShapeContext2) lookup_vector.getValue();
            ShapeCollection2 cells = CalculationContextHolder.getWrapped().getEnvironment().getRange(rs);

            if (cells == null) {
                throw new FormulaErrorException("#VALUE!");
            }

            if (cells.isClosed() || cells.isFilled()) {
                // With ge true the search keeps the last cell before the comparison turns
                // positive; -1 means no usable cell was found and gives #N/A.
                index = findLastMatchPosition(lookup_value.duplicate(), cells, true, CalculationContextHolder);

                if (index == -1) {
                    throw new FormulaErrorException("#N/A");
                }

                ChartSettings result = null;

                if (result_vector.getType() == 3) {
                    rs = (ShapeContext2) result_vector.getValue();
                    cells = CalculationContextHolder.getWrapped().getEnvironment().getRange(rs);

                    if (cells == null) {
                        throw new FormulaErrorException("#VALUE!");
                    }

                    if (cells.isClosed() || cells.isFilled()) {
                        // The result cell is found by offsetting the result vector's start by
                        // index: along the row for a closed collection and along the column
                        // otherwise, so getLevel 5 and index 2 give row 7.
                        int column = cells.getCount();
                        int row = cells.getLevel();

                        if (cells.isClosed()) {
                            row += index;
                        } else {
                            column += index;
                        }

                        // The cell is taken from getBounds at the computed column and row; a null
                        // cell gives #N/A.
                        result = cells.getBounds().getItemAt(column, row);

                        if (result == null) {
                            throw new FormulaErrorException("#N/A");
                        }

                        return CellValue.fromResult(result);
                    }

                    throw new FormulaErrorException("#N/A");
                }

                throw new CellUnsupportedDataException("The LOOKUP function supports the vector form only.");
            }

            throw new CellUnsupportedDataException("The LOOKUP function does not support two-dimensional cell ranges.");
        }

        throw new CellUnsupportedDataException("The LOOKUP function supports the vector form only.");
    }

    private static CellValue vlookup(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.VLOOKUP, arguments, CalculationContextHolder);

        CellValue lookup_value = arguments.get_Item(0).evaluate(CalculationContextHolder.getWrapped()).duplicate(); // Если ячейка имеет формулу, ссылаясь на неё, должен использоваться ее результат.
        CellValue table_array = arguments.get_Item(1).duplicate();
        int col_index = arguments.get_Item(2).toInt(CalculationContextHolder);
        // range_lookup defaults to true when the fourth argument is absent, which selects
        // findLastMatchPosition; false selects the exact search.
        CellValue range_lookup2 = ((arguments.size() < 4)
                ? new CellValue(true)
                : arguments.get_Item(3)).duplicate();
        boolean range_lookup = range_lookup2.toBoolean(CalculationContextHolder);

        int index = -1;

        if (table_array.getType() == 3) {
            ShapeContext2 rs = (ShapeContext2) table_array.getValue();
            ShapeCollection2 range = CalculationContextHolder.getWrapped().getEnvironment().getRange(rs);

            if (range == null) {
                throw new FormulaErrorException("#VALUE!");
            }

            // If col_index is less than 1, VLOOKUP returns a #VALUE! error.
            if (col_index < 1) {
                throw new FormulaErrorException("#VALUE!");
            }

            // If col_index is greater than the number of columns in the table, VLOOKUP returns a #REF! error.
            if (col_index > range.getEndIndex()) {
                throw new FormulaErrorException("#REF!");
            }

            if (range_lookup) {
                // Only the first column of the table is searched, obtained with trimEnd(1).
                index = findLastMatchPosition(lookup_value.duplicate(), range.trimEnd(1), true, CalculationContextHolder);
            } else {
                index = findExactMatchPosition(lookup_value.duplicate(), range.trimEnd(1), CalculationContextHolder);
            }

            if (index == -1) {
                throw new FormulaErrorException("#N/A");
            }

            // The match offset is added to the table's starting row, and col_index counts from the
            // table's first column, so getCount 2 and col_index 3 give column 4.
            int row = range.getLevel() + index;
            int column = range.getCount() + col_index - 1;

            return CellValue.fromResult(range.getBounds().getItemAt(column, row));
        }

        throw new CellUnsupportedDataException("The VLOOKUP function requires a cell range reference as the second argument.");
    }

    private static CellValue match(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.MATCH, arguments, CalculationContextHolder);

        CellValue lookup_value = arguments.get_Item(0).evaluate(CalculationContextHolder.getWrapped()).duplicate(); // Если ячейка имеет формулу, ссылаясь на неё, должен использоваться ее результат.
        CellValue lookup_vector = arguments.get_Item(1).duplicate();
        // match_type defaults to 1, and only its sign is used below, so 0.5 acts like 1 and -2
        // like -1.
        double match_type = ((arguments.size() < 3) ? new CellValue(1.0) : arguments.get_Item(2)).duplicate().toDouble(CalculationContextHolder);

        if (lookup_vector.getType() == 3) {
            ShapeContext2 rs = (ShapeContext2) lookup_vector.getValue();
            ShapeCollection2 range = CalculationContextHolder.getWrapped().getEnvironment().getRange(rs);

            if (range == null) {
                throw new FormulaErrorException("#VALUE!");
            }

            if (range.isClosed() || range.isFilled()) {
                int index = -1;

                // A negative type searches with ge false, a positive type with ge true, and zero
                // requires an exact match.
                if (match_type < 0) {
                    index = findLastMatchPosition(lookup_value.duplicate(), range, false, CalculationContextHolder);
                } else if (match_type > 0) {
                    index = findLastMatchPosition(lookup_value.duplicate(), range, true, CalculationContextHolder);
                } else {
                    index = findExactMatchPosition(lookup_value.duplicate(), range, CalculationContextHolder);
                }

                if (index == -1) {
                    throw new FormulaErrorException("#N/A");
                }

                // The 0-based offset becomes a 1-based position, so a match in the first cell
                // returns 1.
                return new CellValue((double) index + 1.0f);
            }

            // A resolved range that is neither closed nor filled gives #N/A here, whereas lookup
            // raises CellUnsupportedDataException for the same shape.
            throw new FormulaErrorException("#N/A");
        }

        throw new CellUnsupportedDataException("The MATCH function supports the vector form only.");
    }

    private static CellValue right(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.RIGHT, arguments, CalculationContextHolder);

        String text = toText(arguments.get_Item(0).duplicate(), CalculationContextHolder);

        if (arguments.size() == 1) {
            // With one argument only the last character is returned, and an empty text is returned
            // unchanged.
            return new CellValue(text.length() == 0 ? text : CharHelper.charToString(text.charAt(text.length() - 1)));
        }

        int numChars = 0;
        boolean parsed = false;
        int[] outResult = {numChars};
        parsed = Int32Helper.tryParse(toText(arguments.get_Item(1).duplicate(), CalculationContextHolder), outResult);
        numChars = outResult[0];
        if (parsed) {
            if (numChars < 0) {
                throw new FormulaErrorException("#VALUE!");
            }

            if (text.length() <= numChars) {
                return new CellValue(text);
            }

            // substringFrom starts at length - numChars, so RIGHT("hello", 3) starts at index 2
            // and gives "llo".
            return new CellValue(StringHelper.substringFrom(text, text.length() - numChars));
        }

        throw new FormulaErrorException("#VALUE!");
    }

    // Statistical functions

    private static CellValue max(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.MAX, arguments, CalculationContextHolder);

        // The running maximum starts at the most negative finite double, so the first number seen
        // normally replaces it.
        double max = -Double.MAX_VALUE;

        {
            Iterator<CellValue> iterator = arguments.iterator();
            try {
                while (iterator.hasNext()) {
                    CellValue argument = iterator.next();
                    DoubleEnumerator enumerator = argument.toFormula(CalculationContextHolder);

                    while (enumerator.hasNext()) {
                        double value = enumerator.next();
                        if (value > max) {
                            max = value;
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        // No values found.
        if (max == -Double.MAX_VALUE) {
            // If nothing replaced the starting value the result is 0, so MAX over no numbers
            // returns 0 rather than an error.
            max = 0;
        }

        return new CellValue(max);
    }

    // Text functions

    private static CellValue substitute(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.SUBSTITUTE, arguments, CalculationContextHolder);

        String text = toText(arguments.get_Item(0).duplicate(), CalculationContextHolder);
        String oldText = toText(arguments.get_Item(1).duplicate(), CalculationContextHolder);
        String newText = toText(arguments.get_Item(2).duplicate(), CalculationContextHolder);

        // Without an instance number every occurrence of oldText is replaced.
        if (arguments.size() <= 3) {
            return new CellValue(StringHelper.replace(text, oldText, newText));
        }

        // Type 1 is a number.
        if (arguments.get_Item(3).getType() != 1) {
            // The instance number must be a number value; a reference or text gives #VALUE! before
            // any conversion.
            throw new FormulaErrorException("#VALUE!");
        }

        double instanceNum = arguments.get_Item(3).toDouble(CalculationContextHolder);
        int i = 0;

        // Every position is tested and the count grows by one per match, so overlapping matches
        // count too; SUBSTITUTE("a-b-c", "-", "+", 2) matches at 1 and 3 and gives "a-b+c".
        for (int index = 0; index <= text.length() - oldText.length(); index++) {
            String s = StringHelper.substring(text, index, oldText.length());
            if (StringHelper.equals(s, oldText)) {
                i++;
                // i is an int compared with a double, so a fractional instance number never
                // matches and the text comes back unchanged, as it does when fewer matches exist.
                if (i == instanceNum) {
                    return new CellValue(StringHelper.concat(new String[]{StringHelper.substring(text, 0, index), newText,
                            StringHelper.substringFrom(text, index + oldText.length())}));
                }
            }
        }

        return new CellValue(text);
    }

    private static CellValue stdev(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.STDEV, arguments, CalculationContextHolder);

        // Numbers are collected into one list first because the calculation below makes two
        // passes, one for the mean and one for the deviations.
        List<Object> numbers = new List<Object>();

        {
            Iterator<CellValue> iterator = arguments.iterator();
            try {
                while (iterator.hasNext()) {
                    CellValue argument = iterator.next();

                    // A reference argument must point only at cells of value type 1: a single
                    // address is read directly, other reference shapes go through
                    // getReferenceCells, and any cell of another value type gives #VALUE!.
                    if (argument.getType() == 3) {
                        if (TypeHelper.is(argument.getValue(), CellAddress.class)) {
                            ChartDataCellAdapter cell = (ChartDataCellAdapter) CalculationContextHolder.getWrapped().getEnvironment().getWorkbook().getSheet(((CellAddress) argument.getValue()).getName()).
                                    getCellAt(((CellAddress) argument.getValue()).getRowReference().getRow(),
                                            ((CellAddress) argument.getValue()).getColumnReference().getColumn());

                            if (cell.getCellData().getValueType() != 1) {
                                throw new FormulaErrorException("#VALUE!");
                            }

                            numbers.addItem(TypeHelper.convertTo(cell.getCellData().getValue(), double.class));
                            continue;
                        }

                        IGenericEnumerable<ChartSettings> cells = getReferenceCells(argument.duplicate(), CalculationContextHolder);
                        Iterator<ChartSettings> cellIterator = cells.iterator();
                        try {
                            while (cellIterator.hasNext()) {
                                ChartDataCellAdapter cell = (ChartDataCellAdapter) cellIterator.next();
                                if (cell.getCellData().getValueType() != 1) {
                                    throw new FormulaErrorException("#VALUE!");
                                }
                                numbers.addItem(TypeHelper.convertTo(cell.getCellData().getValue(), double.class));
                            }
                        } finally {
                            if (TypeHelper.isInstanceOf(cellIterator, IDisposable.class)) {
                                ((IDisposable) cellIterator).dispose();
                            }
                        }
                        continue;
                    }

                    // Direct arguments of type 1 are added; arguments of any other type are
                    // skipped without error.
                    if (argument.getType() == 1) {
                        numbers.addItem(TypeHelper.convertTo(argument.getValue(), double.class));
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        double sum = 0;

        {
            Iterator<Object> iterator = numbers.iterator();
            try {
                while (iterator.hasNext()) {
                    Object number = iterator.next();
                    sum += TypeHelper.convertTo(number, double.class).doubleValue();
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        // With no numbers this is 0 / 0, which in double arithmetic gives NaN instead of throwing.
        double average = sum / numbers.size();

        sum = 0;

        {
            Iterator<Object> iterator = numbers.iterator();
            try {
                while (iterator.hasNext()) {
                    Object number = iterator.next();
                    double d = TypeHelper.convertTo(number, double.class).doubleValue();
                    sum += (d - average) * (d - average);
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        // The sum of squared deviations is divided by one less than the count: for 2, 4 and 6 the
        // mean is 4, the squares add to 8, and the result is 8 / 2 = 4. With a single number the
        // division is 0 / 0, which gives NaN.
        return new CellValue(sum / (numbers.size() - 1));
    }

    private static CellValue sum(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.SUM, arguments, CalculationContextHolder);

        // Every argument is flattened by toFormula and added; when no numbers are produced the
        // result is 0.
        double sum = 0;

        {
            Iterator<CellValue> iterator = arguments.iterator();
            try {
                while (iterator.hasNext()) {
                    CellValue argument = iterator.next();

                    DoubleEnumerator enumerator = argument.toFormula(CalculationContextHolder);

                    while (enumerator.hasNext()) {
                        sum += enumerator.next();
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        return new CellValue(sum);
    }

    // Mathematical functions

    private static CellValue sumIfs(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        checkArgumentCount(FormulaFunction.SUMIFS, arguments, CalculationContextHolder);

        CellValue sum_range = arguments.get_Item(0).duplicate();

        // A column reference or a range whose corners share a column is summed by row; a row
        // reference or a range whose corners share a row is summed by column. A single cell passes
        // the first test and so goes to sumIfsRange, while a wider rectangle gives #VALUE!.
        if (TypeHelper.is(sum_range.getValue(), ColumnReference.class) ||
                (TypeHelper.is(sum_range.getValue(), CellRange.class) &&
                        ((CellAddress) ((CellRange) sum_range.getValue()).getFirst()).getColumnReference().getColumn() ==
                                ((CellAddress) ((CellRange) sum_range.getValue()).getSecond()).getColumnReference().getColumn())) {
            return new CellValue(sumIfsRange(arguments, CalculationContextHolder));
        } else if (TypeHelper.is(sum_range.getValue(), RowReference.class) ||
                (TypeHelper.is(sum_range.getValue(), CellRange.class) &&
                        ((CellAddress) ((CellRange) sum_range.getValue()).getFirst()).getRowReference().getRow() ==
                                ((CellAddress) ((CellRange) sum_range.getValue()).getSecond()).getRowReference().getRow())) {
            return new CellValue(sumIfsColumns(arguments, CalculationContextHolder));
        }

        throw new FormulaErrorException("#VALUE!");
    }

    private static double sumIfsRange(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        ColumnReference sum_range;
        // Without explicit bounds the sum column is scanned over rows 1 to 1000.
        int start = 1;
        int end = 1000;

        if (TypeHelper.is(arguments.get_Item(0).getValue(), ColumnReference.class)) {
            sum_range = (ColumnReference) arguments.get_Item(0).getValue();
        } else if (TypeHelper.is(arguments.get_Item(0).getValue(), CellRange.class)) {
            CellRange range = (CellRange) arguments.get_Item(0).getValue();

            // A range is reduced to its first column plus its row bounds; sumIfs has already
            // checked that both corners share that column.
            sum_range = new ColumnReference(((CellAddress) range.getFirst()).getColumnReference().getColumn(), true,
                    ((CellAddress) range.getFirst()).getColumnReference().getName());

            start = ((CellAddress) range.getFirst()).getRowReference().getRow();
            end = ((CellAddress) range.getSecond()).getRowReference().getRow();
        } else {
            throw new FormulaErrorException("#VALUE!");
        }

        IGenericEnumerable<ChartSettings> cells = CalculationContextHolder.getWrapped().getEnvironment().getWorkbook().getSheet(sum_range.getName()).getCellsInRange(start, sum_range.getColumn(), end,
                sum_range.getColumn());

        // sums maps each row to its parsed number; criteria pairs later remove rows, and whatever
        // keys remain are added up.
        Dictionary<Integer, Double> sums = new Dictionary<Integer, Double>();

        {
            Iterator<ChartSettings> iterator = cells.iterator();
            try {
                while (iterator.hasNext()) {
                    ChartDataCellAdapter cell = (ChartDataCellAdapter) iterator.next();

                    double[] outResult = {0.0};
                    // Commas become dots before parsing with the invariant culture, so "1,5" is
                    // parsed as the text "1.5"; a cell whose text does not parse is left out and
                    // never contributes.
                    boolean success = DoubleUtils.tryParseWithStyle(cell.getText().replace(",", "."), 239,
                            CultureInfo2.getInvariantCulture(), outResult);
                    double number = outResult[0];
                    if (success) {
                        sums.addItem(Integer.valueOf(cell.getRow()), Double.valueOf(number));
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        // Arguments after the sum range come in pairs of criteria range and criteria; index steps
        // by two and stops before the last argument, so an unpaired trailing argument is ignored.
        for (int index = 1; index < arguments.size() - 1; index += 2) {
            ColumnReference cr;
            ColumnReference range_column = sum_range;

            start = 1;
            end = 1000;

            if (TypeHelper.is(arguments.get_Item(index).getValue(), ColumnReference.class)) {
                cr = (ColumnReference) arguments.get_Item(index).getValue();
            } else if (TypeHelper.is(arguments.get_Item(index).getValue(), CellRange.class)) {
                CellRange range = (CellRange) arguments.get_Item(index).getValue();

                cr = new ColumnReference(((CellAddress) range.getFirst()).getColumnReference().getColumn(), true,
                        ((CellAddress) range.getFirst()).getColumnReference().getName());

                start = ((CellAddress) range.getFirst()).getRowReference().getRow();
                end = ((CellAddress) range.getSecond()).getRowReference().getRow();
            } else {
                throw new FormulaErrorException("#VALUE!");
            }

            // The criteria cells are read from the sum range's sheet, at the criteria column and
            // rows, with rows 1 to 1000 when the criteria is a whole column.
            cells = CalculationContextHolder.getWrapped().getEnvironment().getWorkbook().getSheet(range_column.getName()).getCellsInRange(start, cr.getColumn(), end, cr.getColumn());
            String criteria = toText(arguments.get_Item(index + 1).duplicate(), CalculationContextHolder);

            Iterator<ChartSettings> cellIterator = cells.iterator();
            try {
                while (cellIterator.hasNext()) {
                    ChartDataCellAdapter cell = (ChartDataCellAdapter) cellIterator.next();

                    // Matching is exact text equality between the cell text and the criteria text,
                    // so operators such as ">5" are compared as literal text. With sum values 10,
                    // 20, 30 in rows 1 to 3, criteria cells "x", "y", "x" and criteria "x", row 2
                    // is removed and the total is 40.
                    if (!StringHelper.equals(cell.getText(), criteria)) {
                        sums.removeItemByKey(cell.getRow());
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(cellIterator, IDisposable.class)) {
                    ((IDisposable) cellIterator).dispose();
                }
            }
        }

        double sum = 0;

        {
            // Only rows that parsed as numbers and survived every criteria pair are added.
            Iterator<KeyValuePair<Integer, Double>> sumsIterator = sums.iterator();
            try {
                while (sumsIterator.hasNext()) {
                    KeyValuePair<Integer, Double> s = sumsIterator.next();
                    sum += s.getValue();
                }
            } finally {
                if (TypeHelper.isInstanceOf(sumsIterator, IDisposable.class)) {
                    ((IDisposable) sumsIterator).dispose();
                }
            }
        }

        // The total is returned as a plain double for the caller to wrap.
        return sum;
    }

    /**
     * Mirrors sumIfsRange with rows and columns swapped: the sum row's cells are keyed by column,
     * each criteria row removes the columns whose text differs, and the remaining values are
     * added. Here the text is parsed with DoubleUtils.tryParse, and commas are not converted
     * first.
     */
    private static double sumIfsColumns(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        RowReference sum_range;
        int start = 1;
        int end = 1000;

        if (TypeHelper.is(arguments.get_Item(0).getValue(), RowReference.class)) {
            sum_range = (RowReference) arguments.get_Item(0).getValue();
        } else if (TypeHelper.is(arguments.get_Item(0).getValue(), CellRange.class)) {
            CellRange range = (CellRange) arguments.get_Item(0).getValue();

            sum_range = new RowReference(((CellAddress) range.getFirst()).getRowReference().getRow(), true,
                    ((CellAddress) range.getFirst()).getRowReference().getName());

            start = ((CellAddress) range.getFirst()).getColumnReference().getColumn();
            end = ((CellAddress) range.getSecond()).getColumnReference().getColumn();
        } else {
            throw new FormulaErrorException("#VALUE!");
        }

        IGenericEnumerable<ChartSettings> cells = CalculationContextHolder.getWrapped().getEnvironment().getWorkbook().getSheet(sum_range.getName()).getCellsInRange(sum_range.getRow(), start,
                sum_range.getRow(), end);
        Dictionary<Integer, Double> sums = new Dictionary<Integer, Double>();

        {
            Iterator<ChartSettings> iterator = cells.iterator();
            try {
                while (iterator.hasNext()) {
                    ChartDataCellAdapter cell = (ChartDataCellAdapter) iterator.next();

                    double[] outResult = {0.0};
                    // No comma replacement or invariant culture is applied here, unlike the
                    // column-wise variant.
                    boolean success = DoubleUtils.tryParse(cell.getText(), outResult);
                    double number = outResult[0];
                    if (success) {
                        sums.addItem(Integer.valueOf(cell.getColumn()), Double.valueOf(number));
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        for (int index = 1; index < arguments.size() - 1; index += 2) {
            RowReference cr;
            RowReference range_row = sum_range;

            start = 1;
            end = 1000;

            if (TypeHelper.is(arguments.get_Item(index).getValue(), RowReference.class)) {
                cr = (RowReference) arguments.get_Item(index).getValue();
            } else if (TypeHelper.is(arguments.get_Item(index).getValue(), CellRange.class)) {
                CellRange range = (CellRange) arguments.get_Item(index).getValue();

                cr = new RowReference(((CellAddress) range.getFirst()).getRowReference().getRow(), true,
                        ((CellAddress) range.getFirst()).getRowReference().getName());

                start = ((CellAddress) range.getFirst()).getColumnReference().getColumn();
                end = ((CellAddress) range.getSecond()).getColumnReference().getColumn();
            } else {
                throw new FormulaErrorException("#VALUE!");
            }

            // The criteria cells are read from the sum range's sheet, on the criteria row across
            // columns start to end.
            cells = CalculationContextHolder.getWrapped().getEnvironment().getWorkbook().getSheet(sum_range.getName()).getCellsInRange(cr.getRow(), start, cr.getRow(), end);
            String criteria = toText(arguments.get_Item(index + 1).duplicate(), CalculationContextHolder);

            Iterator<ChartSettings> cellIterator = cells.iterator();
            try {
                while (cellIterator.hasNext()) {
                    ChartDataCellAdapter cell = (ChartDataCellAdapter) cellIterator.next();

                    if (!StringHelper.equals(cell.getText(), criteria)) {
                        sums.removeItemByKey(cell.getColumn());
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(cellIterator, IDisposable.class)) {
                    ((IDisposable) cellIterator).dispose();
                }
            }
        }

        double sum = 0;

        {
            Iterator<KeyValuePair<Integer, Double>> sumsIterator = sums.iterator();
            try {
                while (sumsIterator.hasNext()) {
                    KeyValuePair<Integer, Double> s = sumsIterator.next();
                    sum += s.getValue();
                }
            } finally {
                if (TypeHelper.isInstanceOf(sumsIterator, IDisposable.class)) {
                    ((IDisposable) sumsIterator).dispose();
                }
            }
        }

        return sum;
    }

    // Logical functions

    private static CellValue or(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        // OR does not check its argument count; a null or empty list gives false, and the loop
        // stops at the first argument that converts to true.
        if ((arguments != null) && (arguments.size() != 0)) {
            for (int i = 0; i < arguments.size(); i++) {
                if (arguments.get_Item(i).toBoolean(CalculationContextHolder)) {
                    return new CellValue(true);
                }
            }

            return new CellValue(false);
        }

        return new CellValue(false);
    }

    private static CellValue and(IGenericList<CellValue> arguments, ObjectHolder CalculationContextHolder) {
        // AND also skips the count check; a null or empty list gives false, and the first argument
        // that converts to false ends the loop.
        if ((arguments == null) || (arguments.size() == 0)) {
            return new CellValue(false);
        }

        for (int i = 0; i < arguments.size(); i++) {
            if (!arguments.get_Item(i).toBoolean(CalculationContextHolder)) {
                return new CellValue(false);
            }
        }

        return new CellValue(true);
    }

    /**
     * Если value &lt;= vector[i], то возвращается индекс i.
     * <p>
     * Если value &gt; vector[i], то возвращается индекс последнего больше,
     * поэтому, предполагается, вектор сортируемых, иначе -1
     */
    private static int findLastMatchPosition(CellValue value, ShapeCollection2 vector, boolean ge, ObjectHolder CalculationContextHolder) {
        // The debug assertions state the preconditions: the vector is closed or filled and a
        // calculation context is given.
        Debug2.assertTrue(vector.isClosed() || vector.isFilled());
        Debug2.assertTrue(CalculationContextHolder != null);

        int index = -1;
        ChartSettings matched = null;
        // result holds the comparison value of the last kept cell; it is only read once a cell has
        // been kept.
        int result = Integer.MIN_VALUE;

        CellComparer comparer = new CellComparer(CalculationContextHolder);

        Iterator<ChartSettings> results = vector.iterator();
        try {
            while (results.hasNext()) {
                ChartSettings cell = results.next();

                CellValue hv = new CellValue();
                try {
                    // Cells whose value raises a formula error are skipped, as are cells of a
                    // different type from the lookup value, so, for example, text cells do not
                    // stop a numeric search.
                    CellValue.fromResult(cell).copyTo(hv);
                } catch (FormulaErrorException ex) {
                    continue;
                }
                if (hv.getType() != value.getType()) {
                    continue;
                }

                // The cell is compared with the lookup value through CellComparer; a result that
                // is not of type 1 cannot be read as an ordering and raises
                // InvalidOperationException.
                CellValue ce = comparer.compare(hv.duplicate(), value.duplicate()).duplicate();
                if (ce.getType() != 1) {
                    throw new InvalidOperationException(StringHelper.format("An unknown type of comparison operation result for operands: '{0}', '{1}'.", new Object[]{hv.getValue().toString(), value.getValue().toString()}));
                }

                // The numeric comparison result is converted to the int c through TypeHelper;
                // below, only its sign and whether it is zero are used.
                int c = TypeHelper.convertTo(
                        TypeHelper.convertTo(ce.getValue(), double.class),
                        14);

                // The ternary binds looser than ||, so with ge the loop stops at the first c > 0,
                // and without ge it stops at the first c < 0 or at the cell after an exact match.
                // Each cell before the stop becomes the candidate, so for c values -1, -1, 1 with
                // ge the second cell is kept.
                if (ge ? c > 0 : c < 0 || (matched != null && result == 0)) {
                    break;
                }

                matched = cell;
                result = c;
            }
        } finally {
            if (TypeHelper.isInstanceOf(results, IDisposable.class)) {
                ((IDisposable) results).dispose();
            }
        }

        if (matched == null) {
            return -1;
        }

        // Returns a 0-based offset: the row minus getLevel for a closed vector, otherwise the
        // column minus getCount.
        return vector.isClosed() ? matched.getRow() - vector.getLevel() : matched.getColumn() - vector.getCount();
    }

    private static int findExactMatchPosition(CellValue value, ShapeCollection2 vector, ObjectHolder CalculationContextHolder) {
        Debug2.assertTrue(vector.isClosed() || vector.isFilled());
        Debug2.assertTrue(CalculationContextHolder != null);

        int index = -1;
        ChartSettings matched = null;

        CellComparer comparer = new CellComparer(CalculationContextHolder);

        Iterator<ChartSettings> results = vector.iterator();
        try {
            while (results.hasNext()) {
                ChartSettings cell = results.next();

                CellValue hv = new CellValue();
                try {
                    CellValue.fromResult(cell).copyTo(hv);
                } catch (FormulaErrorException ex) {
                    continue;
                }
                if (hv.getType() != value.getType()) {
                    continue;
                }

                CellValue ce = comparer.compare(hv.duplicate(), value.duplicate()).duplicate();
                if (ce.getType() != 1) {
                    throw new InvalidOperationException(StringHelper.format("An unknown type of comparison operation result for operands: '{0}', '{1}'.", new Object[]{hv.getValue().toString(), value.getValue().toString()}));
                }

                int c = TypeHelper.convertTo(
                        TypeHelper.convertTo(ce.getValue(), double.class),
                        14);

                // The first cell comparing equal wins and later equal cells are ignored; skipped
                // and unequal cells leave the result at -1.
                if (c == 0) {
                    matched = cell;
                    break;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(results, IDisposable.class)) {
                ((IDisposable) results).dispose();
            }
        }

        if (matched == null) {
            return -1;
        }

        return vector.isClosed() ? matched.getRow() - vector.getLevel() : matched.getColumn() - vector.getCount();
    }

    /**
     * Booleans become text through boolToString, numbers through the invariant-culture string,
     * references are evaluated and their value's string is taken, and any other type uses its
     * value's toString directly.
     */
    private static String toText(CellValue val, ObjectHolder CalculationContextHolder) {
        switch (val.getType()) {
            case 0: // boolean
                return com.belvovio.signature.internal.slides.ms.System.Boolean.boolToString(val.toBoolean(CalculationContextHolder));

            case 1: // number
                return DoubleUtils.toInvariantString(val.toDouble(CalculationContextHolder));

            case 3: // reference to worksheet
                return val.evaluate(CalculationContextHolder.getWrapped()).getValue().toString();

            default:
                return val.getValue().toString();
        }
    }

}
