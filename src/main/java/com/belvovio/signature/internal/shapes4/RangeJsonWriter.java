/*
 * Writes the cells of a range's area as a JSON array with one element per row, each either null or
 * an object keyed by column label. An optional first row supplies the labels. Without it, and for
 * header cells that are missing or null, labels fall back to "ColumnN", where N is the one-based
 * column index. JsonSaveOptions controls indentation, skipping blank rows, emitting empty cells as
 * null, writing every value as a string, and replacing text with hyperlink addresses. Labels are
 * built once, before any row is written, and reused for every row.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.DateFormatter;
import com.belvovio.signature.internal.bundled.office.cells.platform.system.StringUtil;
import com.belvovio.signature.internal.bundled.office.cells.platform.system.io.TextWriter;

class RangeJsonWriter
{
    private Range range;
    private JsonSaveOptions options;

    RangeJsonWriter(Range range, JsonSaveOptions options)
    {
        this.range = range;
        this.options = options;
    }

    /**
     * Emits the whole array to writer in one pass and ends with a line break; write failures
     * propagate as exceptions.
     */
    void writeJson(TextWriter writer) throws Exception
    {
        CellArea ca = range.getCellArea();
        int currentRow = ca.StartRow;
        int lastRow = ca.EndRow;
        int firstColumn = ca.StartColumn;
        int lastColumn = ca.EndColumn;
        Cells cells = range.cells;

        // A null or empty indent turns indentation off: indent becomes "" and no newLine calls are
        // made between entries, though writeLine still ends each object row. Labels use the
        // doubled indent, while row-level null and braces use a single one; with indent "  " a
        // label reads as four spaces then "Name": .
        String indent = options.indent;
        boolean isIndented = !StringUtil.isNullOrEmpty(indent);
        if (!isIndented) indent = "";
        String nullValue = indent + "null";
        String indent2 = indent + indent;

        // One label slot per column, indexed by col minus firstColumn; columns 3 to 5 give three
        // slots.
        String[] columnLabels = new String[(lastColumn - firstColumn + 1)];

        // The header row is consumed even when it is absent. Labels come from quoted header cell
        // text only if the row exists, but currentRow advances past it either way.
        if (options.hasHeaderRow)
        {
            Row row = cells.getRows().getRowInternal(currentRow, true, false, false);
            if (row != null)
            {
                columnLabels = new String[(ca.EndColumn - ca.StartColumn + 1)];

                for (int col = firstColumn; col <= lastColumn; col++)
                {
                    Cell cell = row.getCellOrNull(col);
                    columnLabels[(col - firstColumn)] = (cell != null) && (!cell.isNullValue())
                        ? indent2 + JsonWriter.quote(cell.getStringValue()) + ": "
                        : indent2 + "\"Column" + (col + 1) + "\": ";
                }
            }
            // When the range holds only the header row, the output is a bracketed list of every
            // label followed by null, with no object braces, and the method returns.
            if (++currentRow > lastRow)
            {
                writer.write('[');
                if (isIndented) writer.newLine();

                for (int col = firstColumn; col <= lastColumn; col++)
                {
                    writer.write(columnLabels[(col - firstColumn)]);
                    writer.write("null");
                    if (col != lastColumn) writer.write(",");
                    if (isIndented) writer.newLine();
                }
                writer.write(']');
                writer.writeLine();
                return;
            }
        }

        // A null first slot means no header row was read, so every column gets a generated label;
        // column index 2 becomes "Column3".
        if (columnLabels[0] == null)
        {
            columnLabels = new String[(ca.EndColumn - ca.StartColumn + 1)];
            for (int col = firstColumn; col <= lastColumn; col++)
            {
                columnLabels[(col - firstColumn)] = indent2 + "\"Column" + (col + 1) + "\": "; 
            }
        }

        writer.write('[');
        if (isIndented) writer.newLine();
        for (; currentRow <= lastRow; currentRow++)
        {
            Row row = cells.getRows().getRowInternal(currentRow, true, false, false);
            // A missing or blank row becomes a null entry, or is omitted entirely when
            // SkipEmptyRows is set.
            if ((row == null) || (row.isBlank()))
            {
                if (!options.getSkipEmptyRows())
                {
                    writer.write(nullValue);
                    if (currentRow != lastRow) writer.write(',');
                    if (isIndented) writer.newLine();
                }
            }
            else
            {
                writer.write(indent + "{");
                if (isIndented) writer.newLine();
                // needDevider puts a comma before every field after the first one written, so
                // skipped empty cells leave no stray commas.
                boolean needDevider = false;

                for (int col = firstColumn; col <= lastColumn; col++)
                {
                    Cell cell = row.getCellOrNull(col);
                    if ((cell != null) && (!cell.isNullValue()))
                    {
                        // exportAsString quotes the string form of every value, whatever the cell
                        // type.
                        if (options.exportAsString)
                        {
                            if (needDevider)
                            {
                                if (isIndented) writer.writeLine(",");
                                else writer.write(",");
                            }
                            needDevider = true;
                            writer.write(columnLabels[(col - firstColumn)]);
                            writer.write(JsonWriter.quote(cell.getStringValue()));
                        }
                        else
                        {
                            if (needDevider)
                            {
                                if (isIndented) writer.writeLine(",");
                                else writer.write(",");
                            }
                            needDevider = true;
                            writer.write(columnLabels[(col - firstColumn)]);

                            // Type 0 writes a bare true or false. Type 4 writes DateFormatter's
                            // output for the double value without quoting it. All other types
                            // write a quoted string.
                            switch (cell.getType())
                            {
                            case 0:
                                writer.write(cell.getBoolValue() ? "true" : "false");
                                break;
                            case 4:
                                writer.write(DateFormatter.format(cell.getDoubleValue()));
                                break;
                            default:
                                String r = cell.getStringValue();
                                // A nonzero hyperlinkType swaps the text for the cell's hyperlink
                                // address when a hyperlink exists; type 2 uses the resolved
                                // address instead.
                                if (options.hyperlinkType != 0)
                                {
                                    Hyperlink h = cell.findHyperlink();
                                    if (h != null)
                                    {
                                        r = h.address;
                                        if (options.hyperlinkType == 2)
                                        {
                                            r = h.getResolvedAddress();
                                        }
                                    }
                                }

                                r = JsonWriter.quote(r);
                                writer.write(r);
                            }
                        }
                    }
                    else if (options.getExportEmptyCells())
                    {
                        // Empty cells appear as label: null only when ExportEmptyCells is on.
                        if (needDevider)
                        {
                            if (isIndented) writer.writeLine(",");
                            else writer.write(",");
                        }
                        needDevider = true;
                        writer.write(columnLabels[(col - firstColumn)]);
                        writer.write("null");
                    }
                }

                if (isIndented) writer.newLine();
                // The last row's object closes without a trailing comma.
                writer.writeLine(indent + (currentRow == lastRow ? "}" : "},"));
            }
        }
        writer.write(']');
        writer.writeLine();
    }
}
