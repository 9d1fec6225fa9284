/*
 * Holds the spreadsheet behind a chart's data: worksheets of cells, a list of alias-to-address
 * pairs, and helpers that turn formula-style range text into CellRange lists. Each constructor
 * loads a zip-packaged workbook, either from a caller's stream or from a bundled template; loading
 * creates the worksheet collection and formula engine and then hands the stream to a
 * ChartWorkbookWriter, and saveTo writes the workbook back through XlsxWorkbookSerializer. Range
 * text flows from parseSheetReference through an alias lookup into parseCellReference and then
 * into CellRange objects. resolveRanges rewrites a series formula whose ranges do not cover its
 * cached point count so that it points at a generated column on a sheet named "Repared", taking
 * the column letter from a static counter that every instance shares. Lookups by index add
 * worksheets on demand, and calculateFormulas keeps a calculating flag set while it evaluates
 * formula cells in several passes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.DOMResourcesUtils;
import com.belvovio.signature.internal.blob.BlobManager;
import com.belvovio.signature.internal.blob.BlobManagerOptions;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FormulaSource;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumericSeriesData;
import com.belvovio.signature.internal.slides.internal.io.MemoryStream;
import com.belvovio.signature.internal.slides.internal.io.Stream;
import com.belvovio.signature.internal.compression2.WorkbookOutput;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.WarningInfoException;
import com.belvovio.signature.internal.slides.ms.System.CharHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.LongConverter;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

/**
 * The parent passed to DomObject is the owning ChartData, which getChartData returns; getChart
 * finds the enclosing Chart from that parent.
 */
public class ChartDataWorkbook extends DomObject<ChartData> implements IChartDataWorkbook {
    /**
     * True only while calculateFormulas runs; it is read through getCalculating.
     */
    private boolean calculating;
    private ChartWorkbookAdapter context;
    private Chart chart;
    CellStore cellStore;
    /**
     * Assigned in loadWorkbook only after the input passes the zip-signature check.
     */
    SharedStringTable formulaEngine;
    WorkbookPart workbookPart;
    SharedPart sharedPart;
    private ChartDataWorksheetCollection worksheets;
    /**
     * Passed to the serializer in saveTo and tested in getDefaultPrefix.
     */
    private int formatVersion;
    private final WarningNotifier styleTable = new WarningNotifier();
    /**
     * Ordered and allowed to hold duplicate keys; resolveAlias returns the value of the first pair
     * whose key matches, so a later pair with the same key never takes effect.
     */
    private final List<KeyValuePair<String, String>> aliases = new List();
    private final PresentationFormatSet formatTable = new PresentationFormatSet();
    private final DrawingContext fontTable = new DrawingContext();
    /**
     * Static, so every workbook shares it. It starts at 65 ('A'), resolveRanges uses it as the
     * column letter of each generated range, and it is incremented after each rewrite, so
     * successive rewrites get columns A, B, C and so on.
     */
    private static char nextColumnLetter = 65;
    private String name;
    private static final KeywordTable vmlContentType;

    @Override
    public final IChartDataWorksheetCollection getWorksheets() {
        return this.worksheets;
    }

    @Override
    public final IChartCellCollection getCellCollection(String areaOfData, boolean ignoreHiddenFields) {
        ChartCellCollection cells = new ChartCellCollection(this);
        cells.addCells(getCellsInRange(areaOfData, ignoreHiddenFields, true));
        return cells;
    }

    @Override
    public final IChartDataCell getCell(String name, int row, int column) {
        // getOrAddWorksheet appends a new sheet with this name when no sheet matches, so this call
        // never fails for a missing sheet name.
        return getOrAddWorksheet(name).getSheetDataReader().getCell(row, column);
    }

    @Override
    public final IChartDataCell getCell(int worksheetIndex, int row, int column) {
        // ensureWorksheet appends empty sheets until the index exists; for example, index 3 on a
        // one-sheet workbook adds three sheets, giving four.
        ensureWorksheet(worksheetIndex);
        return ((ChartDataWorksheet) getWorksheets().get_Item(worksheetIndex)).getSheetDataReader().getCell(row, column);
    }

    @Override
    public final IChartDataCell getCell(int worksheetIndex, String cellName) {
        ensureWorksheet(worksheetIndex);
        return ((ChartDataWorksheet) getWorksheets().get_Item(worksheetIndex)).getSheetDataReader().getCell(cellName);
    }

    @Override
    public final IChartDataCell getCell(int worksheetIndex, String cellName, Object value) {
        ensureWorksheet(worksheetIndex);
        ChartDataCell cell = ((ChartDataWorksheet) getWorksheets().get_Item(worksheetIndex)).getSheetDataReader().getCell(cellName);
        // The value is assigned to the cell found or created by getCell, and that same cell is
        // returned.
        cell.assignValue(value);
        return cell;
    }

    @Override
    public final IChartDataCell getCell(int worksheetIndex, int row, int column, Object value) {
        ensureWorksheet(worksheetIndex);
        ChartDataCell cell = ((ChartDataWorksheet) getWorksheets().get_Item(worksheetIndex)).getSheetDataReader().getCell(row, column);
        cell.assignValue(value);
        return cell;
    }

    @Override
    public final void clear(int worksheetIndex) {
        // The sheet's data is cleared only when the index is inside the collection.
        if (worksheetIndex < getWorksheets().size())
            ((ChartDataWorksheet) getWorksheets().get_Item(worksheetIndex)).getSheetDataReader().clear();
        // Also removes the sheet's name from the context header.
        getContext().getHeader().remove(getWorksheets().get_Item(worksheetIndex).getName());
    }

    @Override
    public final void calculateFormulas() {
        // The flag is set before any cell is touched and reset in the final finally block, so
        // getCalculating reports true for the whole evaluation, including when a cell throws.
        setCalculating(true);
        List cells = new List();
        Iterator worksheetIterator = getWorksheets().iterator();
        try {
            while (worksheetIterator.hasNext()) {
                // Each sheet's reader yields entries whose values are sorted lists; those lists
                // hold entries whose values are further sorted lists, and the innermost entries
                // hold the cells. All three levels are walked.
                Iterator rowIterator = ((ChartDataWorksheet) worksheetIterator.next()).getSheetDataReader().iterator();
                try {
                    while (rowIterator.hasNext()) {
                        Iterator columnIterator = ((SortedList) ((KeyValuePair) rowIterator.next()).getValue()).iterator();
                        try {
                            while (columnIterator.hasNext()) {
                                Iterator cellIterator = ((SortedList) ((KeyValuePair) columnIterator.next()).getValue()).iterator();
                                try {
                                    while (cellIterator.hasNext()) {
                                        KeyValuePair cell = (KeyValuePair) cellIterator.next();
                                        // Only cells with a non-empty formula are collected; cells
                                        // holding plain values are never recalculated.
                                        if (!StringHelper.isNullOrEmpty(((ChartDataCell) cell.getValue()).getFormula())) {
                                            cells.addItem(cell.getValue());
                                        }
                                    }
                                } finally {
                                    // Each iterator is disposed in a finally block only when it
                                    // implements IDisposable, so an exception or early exit still
                                    // releases it. The same pattern recurs throughout the class.
                                    if (TypeHelper.isInstance(cellIterator, IDisposable.class)) {
                                        ((IDisposable) cellIterator).dispose();
                                    }
                                }
                            }
                        } finally {
                            if (TypeHelper.isInstance(columnIterator, IDisposable.class)) {
                                ((IDisposable) columnIterator).dispose();
                            }
                        }
                    }
                } finally {
                    if (TypeHelper.isInstance(rowIterator, IDisposable.class)) {
                        ((IDisposable) rowIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(worksheetIterator, IDisposable.class)) {
                ((IDisposable) worksheetIterator).dispose();
            }
        }
        // Evaluation runs over the collected list, in sheet-walk order, rather than inside the
        // walk. Every formula cell is first calculated with false, then again with true.
        try {
            Iterator firstPass = cells.iterator();
            try {
                while (firstPass.hasNext()) {
                    ((ChartDataCell) firstPass.next()).calculate(false);
                }
            } finally {
                if (TypeHelper.isInstance(firstPass, IDisposable.class)) {
                    ((IDisposable) firstPass).dispose();
                }
            }
            Iterator secondPass = cells.iterator();
            try {
                while (secondPass.hasNext()) {
                    ((ChartDataCell) secondPass.next()).calculate(true);
                }
            } finally {
                if (TypeHelper.isInstance(secondPass, IDisposable.class)) {
                    ((IDisposable) secondPass).dispose();
                }
            }
            // one more pass for cells whose formula kind is 2
            Iterator thirdPass = cells.iterator();
            try {
                while (thirdPass.hasNext()) {
                    ChartDataCell cell = (ChartDataCell) thirdPass.next();
                    if (cell.getFormulaType().getDefinition().getKind() == 2) {
                        cell.calculate(true);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(thirdPass, IDisposable.class)) {
                    ((IDisposable) thirdPass).dispose();
                }
            }
        } finally {
            // Runs whether or not a calculation throws, so the flag never stays set after this
            // method returns.
            setCalculating(false);
        }
    }

    /**
     * Reports whether calculateFormulas is currently running.
     */
    final boolean getCalculating() {
        return this.calculating;
    }

    final void setCalculating(boolean value) {
        this.calculating = value;
    }

    final ChartWorkbookAdapter getContext() {
        return this.context;
    }

    private void setContext(ChartWorkbookAdapter value) {
        this.context = value;
    }

    final int getFormatVersion() {
        return this.formatVersion;
    }

    final void setFormatVersion(int value) {
        this.formatVersion = value;
    }

    final WarningNotifier getStyleTable() {
        return this.styleTable;
    }

    final PresentationFormatSet getFormatTable() {
        return this.formatTable;
    }

    final DrawingContext getFontTable() {
        return this.fontTable;
    }

    /**
     * Loads from the caller's stream. A WarningInfoException raised while loading is wrapped in a
     * PptxReadException that carries the original as its cause; other exceptions pass through
     * unchanged.
     */
    ChartDataWorkbook(IChartData parent, Stream stream, BlobManager logger, InterruptionToken token) {
        super((ChartData) parent);
        setContext(new ChartWorkbookAdapter(this));
        try {
            loadWorkbook(stream, logger, token);

        } catch (WarningInfoException ex) {
            throw new PptxReadException("Workbook reading aborted.", ex);
        }
    }

    ChartDataWorkbook(IChartData parent) {
        super((ChartData) parent);
        setContext(new ChartWorkbookAdapter(this));
        // Builds an empty workbook from the bundled template.xlsx resource; if the resource is
        // missing, a PptxException is thrown before loading.
        Stream stream = DOMResourcesUtils.getResourceStream("template.xlsx");
        try {
            if (stream == null)throw  new PptxException("Aspose.Slides.dll is broken.");
            // Loads with default blob options and no interruption token; the finally block
            // disposes the template stream whether loading succeeds or throws.
            loadWorkbook(stream, new BlobManager(BlobManagerOptions.DEFAULT_OPTIONS), InterruptionToken.getNone());
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /**
     * Accepts only zip-packaged input and throws InvalidOperationException for anything else.
     * Worksheets and the formula engine are created only on the zip path.
     */
    private void loadWorkbook(Stream stream, BlobManager logger, InterruptionToken token) {
        // When the stream is not at offset 0, a seekable stream is rewound. A non-seekable one is
        // copied in 4096-byte chunks, from its current position to the end, into a MemoryStream
        // that is then seeked to 0 and used in its place.
        if (stream.getPosition() != 0) {
            if (!stream.canSeek()) {
                byte[] buff = new byte[4096];
                MemoryStream ms = new MemoryStream(0);
                int count;
                // The loop ends when read returns 0, which marks the end of the input.
                while ((count = stream.read(buff, 0, buff.length)) != 0) {
                    ms.write(buff, 0, count);
                }
                ms.seek(0, 0);
                stream = ms;
            } else {
                stream.seek(0, 0);
            }
        }
        Stream docStream = stream;
        // The first byte is read only to identify the format; seek(-1, 1) moves back one byte from
        // the current position, so the loader sees the stream from its first byte.
        int magic = (byte) stream.readByte();
        stream.seek(-1, 1);
        // 80 is 'P', the first byte of a zip package
        if (magic == 80) {

            // These are created before writeChart receives this workbook, so they already exist
            // when that call runs.
            this.worksheets = new ChartDataWorksheetCollection(this);
            this.formulaEngine = new SharedStringTable(this);

            ChartWorkbookWriter reader = new ChartWorkbookWriter();
            reader.writeChart(this, docStream, logger, token);
        } else {
            throw new InvalidOperationException("Unsupported workbook file format");
        }
    }

    /**
     * The serializer fills an in-memory WorkbookOutput using the current format version, and the
     * result is then copied to the target stream. The output is disposed in the finally block even
     * when serialization throws.
     */
    final void saveTo(Stream stream) {
        WorkbookOutput output = new WorkbookOutput();
        try {
            XlsxWorkbookSerializer serializer = new XlsxWorkbookSerializer();
            serializer.writeWorkbook(this, output, getFormatVersion());
            output.writeTo(stream);
        } finally {
            if (output != null) {
                output.dispose();
            }
        }
    }

    /**
     * Chooses a prefix by format version, with separate cases for versions 1 and 4 and one for all
     * other versions.
     */
    final String getDefaultPrefix() {
        if (getFormatVersion() == 1) {
            return "";
        }
        return getFormatVersion() == 4
                ? ""
                : "";
    }

    /**
     * Returns a fresh cell from a sheet named AUTO_DATA, which is created on first use, and keeps
     * a row/column cursor in two bookkeeping cells of that sheet. The row is the stored row plus
     * one, or 0 when none is stored, and the column defaults to 1. A row above 65535 wraps to row
     * 0 of the next column: stored row 65535 with column 3 becomes row 0, column 4. Once the
     * column reaches 255, a wrap throws instead. The updated cursor is written back before the
     * cell is returned.
     */
    final ChartDataCell nextAutoDataCell() {
        String WorksheetName = "AUTO_DATA";
        String rowAttribute = "";
        String columnAttribute = "";
        ChartDataWorksheet worksheet = this.worksheets.findByName(WorksheetName);
        if (worksheet == null) {
            worksheet = this.worksheets.add(WorksheetName);
        }
        int row = 0;
        int column = 0;
        ChartDataCell cell = worksheet.getSheetDataReader().getCell(rowAttribute);
        if (cell.getValue() != null) {
            row = cell.getIntValue() + 1;
        }
        column = 1;
        cell = worksheet.getSheetDataReader().getCell(columnAttribute);
        if (cell.getValue() != null) {
            column = cell.getIntValue();
        }
        if (row > 65535) {
            if (column < 255) {
                row = 0;
                ++column;
            } else {
                throw new InvalidOperationException("You reached the limit of worksheet, but you are able to add data using ChartDataWorkbook.GetCell method");
            }
        }
        worksheet.getSheetDataReader().getCell(rowAttribute).assignValue(row);
        worksheet.getSheetDataReader().getCell(columnAttribute).assignValue(column);
        return (ChartDataCell) worksheet.getSheetDataReader().getCell(row, column);
    }

    /**
     * Does a linear search by name, and the first match wins. Otherwise it appends a sheet through
     * worksheets.add() and names it, so a later call with the same name finds that sheet.
     */
    final ChartDataWorksheet getOrAddWorksheet(String name) {
        ChartDataWorksheet worksheet = null;
        Iterator iterator = getWorksheets().iterator();
        try {
            while (iterator.hasNext()) {
                ChartDataWorksheet tmp = (ChartDataWorksheet) iterator.next();
                if (StringHelper.areEqual(tmp.getName(), name)) {
                    worksheet = tmp;
                    break;
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        if (worksheet == null) {
            worksheet = (ChartDataWorksheet) this.worksheets.add();
            worksheet.setName(name);
        }
        return worksheet;
    }

    /**
     * Null or empty aliases are ignored. No duplicate check is made, and a copy of the pair is
     * stored.
     */
    final void addAlias(String alias, String address) {
        if (!StringHelper.isNullOrEmpty(alias)) {
            KeyValuePair<String, String> pair = new KeyValuePair(alias, address);
            this.aliases.addItem(pair.Clone());
        }
    }

    /**
     * Returns cells in row-major order across every parsed range, with rows and columns inclusive
     * at both ends. When autoCreateWorksheet is false, a range whose sheet is absent is skipped. A
     * cell is kept unless it is hidden and ignoreHiddenFields is set.
     */
    final List<ChartDataCell> getCellsInRange(String range, boolean ignoreHiddenFields, boolean autoCreateWorksheet) {
        List<ChartDataCell> result = new List<>();
        Iterator iterator = this.parseRanges(range).iterator();
        try {
            while (iterator.hasNext()) {
                CellRange cellRange = (CellRange) iterator.next();
                ChartDataWorksheet worksheet = autoCreateWorksheet ? this.getOrAddWorksheet(cellRange.getName()) : this.worksheets.findByName(cellRange.getName());
                if (worksheet != null) {
                    for (int i = cellRange.getFirstRow(); i <= cellRange.getLastRow(); i++) {
                        for (int j = cellRange.getFirstColumn(); j <= cellRange.getLastColumn(); j++) {
                            ChartDataCell cell = (ChartDataCell) worksheet.getSheetDataReader().getCell(i, j);
                            if (!cell.isHidden() || !ignoreHiddenFields) {
                                result.addItem(cell);
                            }
                        }
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return result;
    }

    final String getName() {
        return this.name;
    }


    final void setName(String name) {
        this.name = name;
    }


    /**
     * Splits the text on ',' and ';' and parses each piece. Pieces without a sheet part are
     * skipped, as are pieces whose address begins with '#' and ends with '!'.
     */
    final List<CellRange> parseRanges(String ranges) {
        List<CellRange> result = new List<>();
        String[] parsedRanges = StringHelper.split(ranges, new char[]{',', ';'}, (short) 1);
        for (int i = 0; i < parsedRanges.length; i++) {
            String range = parsedRanges[i];
            String workSheet = null;
            String address = null;
            String[] workSheetOut = new String[]{workSheet};
            String[] addressOut = new String[]{address};
            // ok holds the negation of the sheet parse, so the block below runs only when the
            // piece did name a sheet.
            boolean ok = !parseSheetReference(range, workSheetOut, addressOut);
            workSheet = workSheetOut[0];
            address = addressOut[0];
            if (!ok && (address.length() <= 0 || address.charAt(0) != '#' || address.charAt(address.length() - 1) != '!')) {
                // If the address matches a stored alias, the whole call returns the parse of the
                // alias text, and results from earlier and later pieces are dropped.
                String alias = resolveAlias(address);
                if (!StringHelper.isNullOrEmpty(alias)) {
                    return this.parseRanges(alias);
                }
                // When the address splits into two or more parts, the first two are parsed as
                // opposite corners; otherwise the single reference becomes a one-cell range.
                String[] split = StringHelper.split(address, new char[0], (short) 1);
                int ColumnIndex1 = 0;
                int FirstColumnIndex = 0;
                int LastColumnIndex = 0;
                int LastRowIndex = 0;
                if (split.length > 1) {
                    int[] column1 = new int[]{0};
                    int[] column2 = new int[]{0};
                    int[] row1 = new int[]{0};
                    int[] row2 = new int[]{0};
                    ok = parseCellReference(split[0], column1, row1) && parseCellReference(split[1], column2, row2);
                    ColumnIndex1 = column1[0];
                    // FirstColumnIndex receives the first row index, and LastColumnIndex the
                    // second column index, matching the CellRange argument order of sheet, first
                    // column, last column, first row, last row.
                    FirstColumnIndex = row1[0];
                    LastColumnIndex = column2[0];
                    LastRowIndex = row2[0];
                    if (ok) {
                        result.addItem(new CellRange(workSheet, ColumnIndex1, LastColumnIndex, FirstColumnIndex, LastRowIndex));
                    }
                } else {
                    int[] column1 = new int[]{0};
                    int[] row1 = new int[]{0};
                    ok = parseCellReference(address, column1, row1);
                    ColumnIndex1 = column1[0];
                    FirstColumnIndex = row1[0];
                    LastColumnIndex = ColumnIndex1;
                    LastRowIndex = FirstColumnIndex;
                    if (ok) {
                        result.addItem(new CellRange(workSheet, ColumnIndex1, LastColumnIndex, FirstColumnIndex, LastRowIndex));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Resolves a series formula, passed in a one-element array, into ranges, and may rewrite the
     * formula in place. Coverage is the sum over the ranges of the larger of each range's column
     * and row counts.
     */
    final List<CellRange> resolveRanges(long length, String[] formula) {
        boolean inserted;
        String lastAddressString = null;
        String alias = null;
        List<CellRange> result = new List();
        // The duplicate check runs on the original text before parsing.
        inserted = hasDuplicateRange(formula[0]);
        result = parseRanges(formula[0]);
        String[] worksheet = new String[]{alias};
        String[] address = new String[]{lastAddressString};
        // The sheet name lands in the variable called alias, and the address part, without the
        // sheet, in lastAddressString; that address becomes the alias key if the formula is
        // rewritten.
        parseSheetReference(formula[0], worksheet, address);
        alias = worksheet[0];
        lastAddressString = address[0];
        int sum = 0;
        Iterator iterator = result.iterator();
        try {
            while (iterator.hasNext()) {
                CellRange cellRange = (CellRange) iterator.next();
                sum += MathUtil.max(cellRange.getColumnCount(), cellRange.getRowCount());
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Rewrites the formula when a ':' range repeats, when nothing parsed, or when coverage
        // falls short of the point count; the count is compared by its low 32 bits as an unsigned
        // value. For example, with a length of 5, counter 'A' and the formula "Sheet1!$B$2:$B$3",
        // the coverage is 2, which is below 5, so the formula becomes "Repared!$A$1:$A$5".
        if (inserted || (result.size() == 0) || ((sum) < (length & 0xFFFFFFFFL))) {
            String preparedName = "Repared";
            String rangeStr = StringHelper.concat(new Object[]{"$", Character.valueOf(nextColumnLetter), "$1:$", Character.valueOf(nextColumnLetter), "$", LongConverter.toDecimalString(length)});
            formula[0] = StringHelper.concat(new String[]{preparedName, "!", rangeStr});
            result = parseRanges(formula[0]);
            // Registers the old address as an alias for the new formula, so later parses of the
            // old address resolve to the generated range.
            if (!StringHelper.isNullOrEmpty(lastAddressString)) {
                addAlias(lastAddressString, formula[0]);
            }
            nextColumnLetter++;
        }
        return result;
    }

    /**
     * Returns true only when a piece containing ':' exactly equals an earlier piece; repeated
     * single-cell pieces do not count.
     */
    private boolean hasDuplicateRange(String ranges) {
        String[] split = StringHelper.split(ranges, new char[]{',', ';'}, (short) 1);
        List<String> ranges2 = new List();
        for (int i = 0; i < split.length; i++) {
            if (StringHelper.indexOf(split[i], ":") >= 0 && ranges2.containsItem(split[i]))
                return true;
            ranges2.addItem(split[i]);
        }
        return false;
    }

    /**
     * The point count comes from the series' string cache. The possibly rewritten formula is
     * stored back only when at least one range resolved.
     */
    final List<CellRange> getRanges(FormulaSource series) {
        List<CellRange> result = new List<>();
        long length = series.getStringCache().getPointCount().getValue();
        String[] formula = new String[]{series.getFormula()};
        result = resolveRanges(length, formula);
        if (result.size() > 0) {
            series.setFormula(formula[0]);
        }
        return result;
    }

    /**
     * Same as getRanges, but the point count is read from the numeric cache.
     */
    final List<CellRange> getSeriesRanges(NumericSeriesData series) {
        List<CellRange> result = new List();
        long length = series.getNumCache().getPointCount().getValue();
        String[] formula = new String[]{series.getFormula()};
        result = resolveRanges(length, formula);
        if (result.size() > 0) {
            series.setFormula(formula[0]);
        }
        return result;
    }

    /**
     * Pieces without a sheet part are accepted as they stand. A piece naming an alias returns the
     * validity of the alias text, which ends the loop. Otherwise a named sheet must exist. Empty
     * input yields true.
     */
    final boolean isRangeValid(String ranges) {
        String[] parsedRanges = StringHelper.split(ranges, new char[]{',', ';'}, (short) 1);
        for (int i = 0; i < parsedRanges.length; i++) {
            String range = parsedRanges[i];
            String workSheet = null;
            String address = null;
            String[] workSheetOut = new String[]{workSheet};
            String[] addressOut = new String[]{address};
            boolean ok = parseSheetReference(range, workSheetOut, addressOut);
            workSheet = workSheetOut[0];
            address = addressOut[0];
            if (ok) {
                String alias = resolveAlias(address);
                if (!StringHelper.isNullOrEmpty(alias))
                    return isRangeValid(alias);
                if (this.worksheets.findByName(workSheet) == null)
                    return false;
            }
        }
        return true;
    }

    /**
     * Returns the value of the first pair whose key equals the given text, or null when none
     * matches.
     */
    private String resolveAlias(String alias) {
        Iterator<KeyValuePair<String, String>> iterator = this.aliases.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<String, String> item = iterator.next();
                if (StringHelper.areEqual(item.getKey(), alias)) {
                    return item.getValue();
                }
            }
            return null;
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Grows the collection until the index exists; index - (size - 1) sheets are appended, for
     * example, 2 for index 2 on a one-sheet workbook. Indexes already present cause no change.
     */
    private IChartDataWorksheet ensureWorksheet(int index) {
        if (index > getWorksheets().size() - 1) {
            int missing = index - (getWorksheets().size() - 1);
            for (int i = 0; i < missing; i++) {
                this.worksheets.add();
            }
        }
        return getWorksheets().get_Item(index);
    }

    /**
     * Does nothing for charts whose workbook source has an external target. Otherwise it may add a
     * table part to the data worksheet covering the cell extent of the categories and series.
     */
    final void updateDataRange() {
        if (getChartData() != null) {
            if (getChartData().getWorkbookSource().getExternalData().getTarget() != null) {
                return;
            }
        }
        ChartDataWorksheet worksheet = findDataWorksheet(getChartData());
        int firstColumn = 0;
        int lastColumn = 0;
        int firstRow = 0;
        int lastRow = 0;
        int[] out1Col1 = new int[1];
        int[] out1Row1 = new int[1];
        int[] out1Col2 = new int[1];
        int[] out1Row2 = new int[1];
        computeExtent(out1Col1, out1Row1, out1Col2, out1Row2);
        firstColumn = out1Col1[0];
        firstRow = out1Row1[0];
        lastColumn = out1Col2[0];
        lastRow = out1Row2[0];
        // Requires a known data worksheet and an extent that spans at least two columns and two
        // rows.
        if (worksheet != null && lastColumn - firstColumn > 0 && lastRow - firstRow > 0) {
            if (worksheet.getFormatting().getTableDefinition() == null) {
                boolean conflicts = false;
                Iterator range = worksheet.getTableParts().iterator();
                try {
                    while (range.hasNext()) {
                        ChartDataRange r = (ChartDataRange) range.next();
                        // Any existing table part that satisfies this comparison against the
                        // extent blocks adding a new one.
                        if (r.getStartColumn() <= lastColumn || r.getStartRow() >= firstColumn || r.getEndColumn() <= lastRow || r.getEndRow() >= lastRow) {
                            conflicts = true;
                            break;
                        }
                    }
                } finally {
                    if (TypeHelper.isInstance(range, IDisposable.class)) {
                        ((IDisposable) range).dispose();
                    }
                }
                if (!conflicts) {
                    // Runs before the new part is added, so a duplicate series name throws
                    // InvalidDataException and no table part is created.
                    validateSeriesNames();
                    ChartDataRange r = worksheet.getTableParts().add();
                    r.setStartColumn(firstColumn);
                    r.setStartRow(lastColumn);
                    r.setEndColumn(firstRow);
                    r.setEndRow(lastRow);
                }
            }
        }
    }

    /**
     * Inspects only the first point of the first series. It checks, in order, the value, X value,
     * Y value and bubble size that come from cells (source type 0) with a non-null cell, then the
     * size value for bubble types and the color value for chart type 81. It returns null when the
     * chart has no series or no points, or when none of these cases applies.
     */
    final ChartDataWorksheet findDataWorksheet(ChartData chart) {
        if (getChartData().getSeries().size() > 0) {
            ChartDataPointCollection points = (ChartDataPointCollection) getChartData().getSeries().get_Item(0).getDataPoints();
            if (points.size() > 0) {
                if (points.getDataSourceTypeForValues() == 0 && points.get_Item(0).getValue().getAsCell() != null) {
                    return (ChartDataWorksheet) points.get_Item(0).getValue().getAsCell().getChartDataWorksheet();
                }
                if (points.getDataSourceTypeForXValues() == 0 && points.get_Item(0).getXValue().getAsCell() != null) {
                    return (ChartDataWorksheet) points.get_Item(0).getXValue().getAsCell().getChartDataWorksheet();
                }
                if (points.getDataSourceTypeForYValues() == 0 && points.get_Item(0).getYValue().getAsCell() != null) {
                    return (ChartDataWorksheet) points.get_Item(0).getYValue().getAsCell().getChartDataWorksheet();
                }
                if (points.getDataSourceTypeForBubbleSizes() == 0 && points.get_Item(0).getBubbleSize().getAsCell() != null) {
                    return (ChartDataWorksheet) points.get_Item(0).getBubbleSize().getAsCell().getChartDataWorksheet();
                }
                if (ChartTypeCharacterizer.isBubbleType(chart.getSeries().get_Item(0).getType())) {
                    return (ChartDataWorksheet) points.get_Item(0).getSizeValue().getAsCell().getChartDataWorksheet();
                }
                if (chart.getSeries().get_Item(0).getType() == 81) {
                    return (ChartDataWorksheet) points.get_Item(0).getColorValue().getAsCell().getChartDataWorksheet();
                }
            }
        }
        return null;
    }

    /**
     * Outputs start at Integer.MAX_VALUE for first bounds and Integer.MIN_VALUE for last bounds,
     * so the first cell seen sets all four. For example, cells at row 1, column 0 and row 4,
     * column 2 give columns 0 to 2 and rows 1 to 4.
     */
    final void computeExtent(int[] firstColumn, int[] firstRow, int[] lastColumn, int[] lastRow) {
        firstRow[0] = Integer.MAX_VALUE;
        firstColumn[0] = Integer.MAX_VALUE;
        lastRow[0] = Integer.MIN_VALUE;
        lastColumn[0] = Integer.MIN_VALUE;
        boolean numberCaching = true;
        Iterator series = getChartData().getSeries().iterator();
        try {
            while (series.hasNext()) {
                ChartSeries s = (ChartSeries) series.next();
                // If any series takes its name from cells but has no name cells, no extent is
                // collected, and all four outputs fall back to 0.
                if (s.getName().getDataSourceType() == 0 && s.getName().getAsCells().getCount() == 0) {
                    numberCaching = false;
                    break;
                }
            }
        } finally {
            if (TypeHelper.isInstance(series, IDisposable.class)) {
                ((IDisposable) series).dispose();
            }
        }
        if (numberCaching) {
            collectCategoryCells(firstColumn, firstRow, lastColumn, lastRow);
            collectSeriesCells(firstColumn, firstRow, lastColumn, lastRow);
        }
        // Bounds that no cell touched are reset to 0, so callers never see the sentinel values.
        if (firstColumn[0] == Integer.MAX_VALUE) {
            firstColumn[0] = 0;
        }
        if (firstRow[0] == Integer.MAX_VALUE) {
            firstRow[0] = 0;
        }
        if (lastColumn[0] == Integer.MIN_VALUE) {
            lastColumn[0] = 0;
        }
        if (lastRow[0] == Integer.MIN_VALUE) {
            lastRow[0] = 0;
        }
    }

    /**
     * Each category contributes its cells at every grouping level. Secondary categories count only
     * when they are enabled and use cells.
     */
    private void collectCategoryCells(int[] firstColumn, int[] firstRow, int[] lastColumn, int[] lastRow) {
        IChartData workbook = getChartData();
        if (workbook.getCategories().getUseCells()) {
            Iterator iterator = workbook.getCategories().iterator();
            try {
                while (iterator.hasNext()) {
                    ChartCategory category = (ChartCategory) iterator.next();
                    for (int i = 0; i < workbook.getCategories().getGroupingLevelCount(); i++) {
                        expandExtent(category.getGroupingLevels().get_Item(i), firstColumn, firstRow, lastColumn, lastRow);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        if (workbook.getUseSecondaryCategories() && workbook.getSecondaryCategories().getUseCells()) {
            Iterator iterator = workbook.getSecondaryCategories().iterator();
            try {
                while (iterator.hasNext()) {
                    ChartCategory category = (ChartCategory) iterator.next();
                    for (int i = 0; i < workbook.getSecondaryCategories().getGroupingLevelCount(); i++) {
                        expandExtent(category.getGroupingLevels().get_Item(i), firstColumn, firstRow, lastColumn, lastRow);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Maps each cell-sourced series name to the workbook address of its first occurrence. A
     * repeated name is accepted when it is empty or has the same address as before; a repeat from
     * a different address throws InvalidDataException. Series whose names do not come from cells
     * are not checked.
     */
    private void validateSeriesNames() {
        Dictionary<String, String> series = new Dictionary();
        Iterator iterator = getChartData().getSeries().iterator();
        try {
            while (iterator.hasNext()) {
                ChartSeries s = (ChartSeries) iterator.next();
                if (s.getName().getDataSourceType() == 0) {
                    String name = s.getName().toString();
                    String getCellsAddressInWorkbook = s.getName().getCellsAddressInWorkbook();
                    if (StringHelper.isNullOrEmpty(name) || !series.containsKey(name) || StringHelper.areEqual(series.get_Item(name), getCellsAddressInWorkbook) || (ChartTypeCharacterizer.isChartTypePie(s.getType()) && StringHelper.areEqual(getCellsAddressInWorkbook, series.get_Item(name)))) {
                        if (!series.containsKey(name)) {
                            series.addItem(name, getCellsAddressInWorkbook);
                        }
                    } else {
                        throw new InvalidDataException(StringHelper.concat(new String[]{"Chart series names must be unique. More than one series named as \"", s.getName().toString(), "\"."}));
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Widens the extent with each cell-sourced series name and with every point's value, X, Y and
     * bubble-size cells whose source type is 0. Null cells are skipped by expandExtent.
     */
    private void collectSeriesCells(int[] firstColumn, int[] firstRow, int[] lastColumn, int[] lastRow) {
        Dictionary<String, String> series = new Dictionary();
        Iterator iterator = getChartData().getSeries().iterator();
        try {
            while (iterator.hasNext()) {
                ChartSeries s = (ChartSeries) iterator.next();
                if (s.getName().getDataSourceType() == 0) {
                    Iterator iterator2 = s.getName().getAsCells().iterator();
                    try {
                        while (iterator2.hasNext()) {
                            expandExtent((ChartDataCell) iterator2.next(), firstColumn, firstRow, lastColumn, lastRow);
                        }
                    } finally {
                        if (TypeHelper.isInstance(iterator2, IDisposable.class)) {
                            ((IDisposable) iterator2).dispose();
                        }
                    }
                }
                Iterator iterator3 = s.getDataPoints().iterator();
                try {
                    while (iterator3.hasNext()) {
                        IChartDataPoint point = (IChartDataPoint) iterator3.next();
                        if (s.getDataPoints().getDataSourceTypeForValues() == 0) {
                            expandExtent(point.getValue().getAsCell(), firstColumn, firstRow, lastColumn, lastRow);
                        }
                        if (s.getDataPoints().getDataSourceTypeForXValues() == 0) {
                            expandExtent(point.getXValue().getAsCell(), firstColumn, firstRow, lastColumn, lastRow);
                        }
                        if (s.getDataPoints().getDataSourceTypeForYValues() == 0) {
                            expandExtent(point.getYValue().getAsCell(), firstColumn, firstRow, lastColumn, lastRow);
                        }
                        if (s.getDataPoints().getDataSourceTypeForBubbleSizes() == 0) {
                            expandExtent(point.getBubbleSize().getAsCell(), firstColumn, firstRow, lastColumn, lastRow);
                        }
                    }
                } finally {
                    if (TypeHelper.isInstance(iterator3, IDisposable.class)) {
                        ((IDisposable) iterator3).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Grows the four bounds to include the cell's row and column; a null cell leaves them
     * unchanged.
     */
    private static void expandExtent(IChartDataCell cell, int[] firstColumn, int[] firstRow, int[] lastColumn, int[] lastRow) {
        if (cell == null) {
            return;
        }
        if (cell.getColumn() < firstColumn[0]) {
            firstColumn[0] = cell.getColumn();
        }
        if (cell.getRow() < firstRow[0]) {
            firstRow[0] = cell.getRow();
        }
        if (cell.getColumn() > lastColumn[0]) {
            lastColumn[0] = cell.getColumn();
        }
        if (cell.getRow() > lastRow[0]) {
            lastRow[0] = cell.getRow();
        }
    }

    /**
     * Splits the trimmed text into a column part and a row part at the first position after the
     * trailing run of non-spacing marks, and uppercases the column part. Returns true only when
     * both parts are non-empty.
     */
    static boolean parseCellReference(String value, int[] column, int[] row) {
        value = StringHelper.trim(value);
        int start = value.length() - 1;
        while (start >= 0 && CharHelper.isNonSpacingMark(value.charAt(start))) {
            --start;
        }
        int index = ++start;
        String columnName = StringHelper.toUpper(StringHelper.trimEnd(StringHelper.substring(value, 0, index), new char[0]));
        String rowName = StringHelper.substring(value, index, value.length() - index);
        int y = 65;
        int h = 90;
        int c = 26;
        column[0] = 0;
        // Reads the column part as base 26 with A counting as 1: "AB" gives 26 * 1 + 2 = 28, and
        // the decrement below turns that into the zero-based 27.
        for (int i = 0; i < columnName.length(); i++) {
            int diff = columnName.charAt(i) - 65;
            column[0] += TypeHelper.castToInt(Double.valueOf(MathUtil.pow(26.0, (double) (columnName.length() - i - 1)) * (diff + 1)), 14);
        }
        --column[0];
        int y2 = 57;
        int amount = 48;
        int rowIndex = 0;
        // Reads an optional leading '-' followed by decimal digits; any other character resets the
        // value to 0 and stops. Multiplying by '\n' multiplies by 10.
        if (rowName.length() > 0) {
            boolean negative = rowName.charAt(0) == '-';
            for (int i = negative ? 1 : 0; i < rowName.length(); i++) {
                char sym = rowName.charAt(i);
                if (sym < '0' || sym > '9') {
                    rowIndex = 0;
                    break;
                }
                rowIndex *= '\n';
                rowIndex += sym - '0';
            }
            if (negative) {
                rowIndex *= -1;
            }
        }
        // Converts to zero-based, so row text "5" gives 4, and an empty row part gives -1.
        row[0] = --rowIndex;
        return !"".equals(columnName)
                && !"".equals(rowName);
    }

    /**
     * Writes the sheet name and the address part into the one-element arrays and returns true only
     * when a sheet part was found; otherwise both outputs are set to empty strings. For example,
     * "'My Sheet'!A1" gives "My Sheet" and "A1", and "Sheet1!$A$1:$A$5" gives "Sheet1" and
     * "$A$1:$A$5".
     */
    private static boolean parseSheetReference(String reference, String[] worksheetName, String[] referenceString) {
        // All parentheses are removed, and then the first bracketed block, such as a leading
        // "[1]", is cut out before the sheet name is located.
        reference = StringHelper.replace(StringHelper.replace(reference, ")", StringHelper.EMPTY), "(", StringHelper.EMPTY);
        int openBracket = StringHelper.indexOf(reference, '[');
        int closeBracket = StringHelper.indexOf(reference, ']');
        if (openBracket > -1 && closeBracket > openBracket) {
            reference = StringHelper.remove(reference, openBracket, closeBracket - openBracket + 1);
        }
        int index = reference.length() - 1;
        if (reference.length() > 2 && reference.charAt(0) == '\'') {
            // For a quoted name, the split point is just past the last quote. If that quote is the
            // opening one at position 0, the reference is treated as having no sheet.
            index = StringHelper.lastIndexOf(reference, '\'') + 1;
            if (index == 1) {
                referenceString[0] = (worksheetName[0] = StringHelper.EMPTY);
                return false;
            }
        } else {
            index = StringHelper.indexOf(reference, '!');
        }
        if (index > 0) {
            worksheetName[0] = StringHelper.substring(reference, 0, index);
            if (worksheetName[0].length() > 2 && worksheetName[0].charAt(0) == '\'' && worksheetName[0].charAt(worksheetName[0].length() - 1) == '\'') {
                worksheetName[0] = StringHelper.substring(worksheetName[0], 1, worksheetName[0].length() - 2);
            }
            // The index is incremented before the length argument is evaluated, so the address
            // starts just after the separator and runs to the end of the text.
            referenceString[0] = StringHelper.substring(reference, ++index, reference.length() - index);
            return true;
        }
        referenceString[0] = (worksheetName[0] = StringHelper.EMPTY);
        return false;

    }

    /**
     * Looks up the enclosing Chart from the chart data on first use and caches it. When the lookup
     * finds nothing, the field stays null and the search runs again on the next call.
     */
    final Chart getChart() {
        if (this.chart == null) {
            Chart[] result = new Chart[1];
            com.belvovio.signature.internal.slides.ComponentFactory.findAncestor(Chart.class, getChartData(), result);
            this.chart = result[0];
        }
        return this.chart;
    }

    final ChartData getChartData() {
        return parent;
    }

    static {
        vmlContentType = new KeywordTable("application/vnd.openxmlformats-officedocument.vmlDrawing");
    }
}
