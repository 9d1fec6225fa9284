/*
 * Writes a tree of parsed values into a Cells grid by switching on each node's getLength() code.
 * Codes 0 and 1 write the raw value, 2 a NumberValue, 4 a DateTimeRecord, 3 a string that may be
 * converted, 5 a KeyedValueCollection and 6 an ElementGroup. writeValue, writeTitledTable and
 * writeValueList put keys beside values and grow downward. writeElement, writeTitledRows and
 * writeListRows put titles above values and give each property its own columns. The layout methods
 * return an int[2] of row and column bounds, so a caller can place the next node below what was
 * written.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.office.spreadsheet.cells.runtime.system.StringUtil;

/**
 * Writes parsed JSON values into cell ranges according to layout options.
 */
class CellValueWriter {

    private Cells cells;
    private int rowOffset;
    private int columnOffset;
    /**
     * Supplies fallback formats, the ignore flags, the title style and whether keys and titles are
     * written.
     */
    private JsonLayoutOptions options;

    CellValueWriter(Cells cells, int rowOffset, int columnOffset, JsonLayoutOptions options) {
        this.cells = cells;
        this.rowOffset = rowOffset;
        this.columnOffset = columnOffset;
        this.options = options;
    }

    /**
     * Here the value's own format wins and the options format is only the fallback, the reverse of
     * writeElement. Scalars report their start cell, so each takes exactly one row; only codes 5
     * and 6 report a larger extent.
     */
    private int[] writeValue(IndexedValue value, int rowOffset, int columnOffset) {
        int[] dims = new int[]{rowOffset, columnOffset};
        switch (value.getLength()) {
            case 0:
            case 1:
                this.cells.get(rowOffset, columnOffset).putValue(value.getValue());
                break;
            case 2:
                NumberValue number = (NumberValue) value;
                // Example: a number with format "0.00" keeps it; an empty format falls back to
                // options.getNumberFormat(), and if that is empty too the number is stored with no
                // style change.
                String fmt = (StringUtil.isNullOrEmpty(number.format) ? this.options.getNumberFormat() : number.format);
                this.putFormatted(number.value, fmt, rowOffset, columnOffset);
                break;
            case 3:
                this.writeConvertedValue(value, rowOffset, columnOffset);
                break;
            case 4:
                DateTimeRecord dt = (DateTimeRecord) value;
                fmt = (StringUtil.isNullOrEmpty(dt.text) ? this.options.getDateFormat() : dt.text);
                this.putFormatted(dt.value, fmt, rowOffset, columnOffset);
                break;
            case 5:
                int[] newDims = this.writeTitledTable((KeyedValueCollection) value, rowOffset, columnOffset);
                dims = newDims;
                break;
            case 6:
                int[] newDims2 = this.writeValueList((ElementGroup) value, rowOffset, columnOffset);
                dims = newDims2;
                break;
            default:
                break;
        }
        return dims;
    }

    /**
     * Returns true at the first child with code 5 or 6; an empty group gives false.
     */
    static boolean containsComposite(ElementGroup value) {
        for (IndexedValue element : (ArrayList<IndexedValue>) value.children) {
            switch (element.getLength()) {
                case 5:
                case 6:
                    return (true);
                default:
                    break;
            }
        }
        return (false);
    }

    /**
     * Each entry gets its own row starting at rowOffset, with the key in columnOffset when
     * options.a is set and the value one column to the right. A nested value spanning several rows
     * pushes the next entry below its last row. Example: starting at row 5, a scalar entry takes
     * row 5 and a list reaching row 8 leaves currentIndex 9, so dims[0] is 8. With no entries
     * dims[0] is rowOffset - 1.
     */
    int[] writeTitledTable(KeyedValueCollection value, int rowOffset, int columnOffset) {
        int[] dims = new int[]{rowOffset, columnOffset};
        int currentIndex = rowOffset;
        for (KeyedItem item : (ArrayList<KeyedItem>) value.entries) {
            String key = item.key;
            IndexedValue innerValue = item.value;
            int currentColumn = columnOffset;
            if (this.options.a) {
                this.cells.get(currentIndex, currentColumn).putValue(key);
                currentColumn++;
            }
            int[] bounds = this.writeValue(innerValue, currentIndex, currentColumn);
            currentIndex = bounds[0] + 1;
        }
        dims[0] = currentIndex - 1;
        return (dims);
    }

    /**
     * With a composite child, children are stacked, each starting on the row after the previous
     * one's last row. Otherwise all children are scalars placed side by side in row rowOffset.
     * Example: [1,2,3] at (4,0) fills (4,0), (4,1) and (4,2) but returns {4,0}; the returned
     * column never reflects the columns used.
     */
    int[] writeValueList(ElementGroup group, int rowOffset, int columnOffset) {
        int currentIndex = 0;
        boolean isComposite = containsComposite(group);
        int[] dims = new int[]{rowOffset, columnOffset};
        for (IndexedValue elem : (ArrayList<IndexedValue>) group.children) {
            int[] bounds = this.writeValue(elem, rowOffset, columnOffset);
            if (isComposite) {
                currentIndex = bounds[0];
                currentIndex++;
                // rowOffset becomes the row cursor; dims already holds the caller's start, so the
                // reported row comes from currentIndex.
                rowOffset = currentIndex;
            } else {
                columnOffset++;
            }
        }
        if (isComposite) {
            dims[0] = currentIndex - 1;
        }
        return dims;
    }

    /**
     * Here the options format wins and the element's own format is only the fallback when the
     * option is empty.
     */
    int[] writeElement(IndexedValue elem, int rowOffset, int columnOffset) {
        int[] dims = new int[]{rowOffset, columnOffset};
        switch (elem.getLength()) {
            case 0:
            case 1:
                this.cells.get(rowOffset, columnOffset).putValue(elem.getValue());
                break;
            case 2:
                NumberValue num = (NumberValue) elem;
                String s = (StringUtil.isNullOrEmpty(this.options.getNumberFormat()) ? num.format : this.options.getNumberFormat());
                this.putFormatted(num.value, s, rowOffset, columnOffset);
                break;
            case 3:
                this.writeConvertedValue(elem, rowOffset, columnOffset);
                break;
            case 4:
                DateTimeRecord dt = (DateTimeRecord) elem;
                s = (StringUtil.isNullOrEmpty(this.options.getDateFormat()) ? dt.text : this.options.getDateFormat());
                this.putFormatted(dt.value, s, rowOffset, columnOffset);
                break;
            case 5:
                dims = this.writeTitledRows((KeyedValueCollection) elem, rowOffset, columnOffset);
                break;
            case 6:
                dims = this.writeListRows((ElementGroup) elem, rowOffset, columnOffset);
                break;
            default:
                break;
        }
        return dims;
    }

    private void putFormatted(Object value, String fmt, int rowOffset, int columnOffset) {
        // Cells beyond the last worksheet row or column are skipped.
        if (rowOffset <= 1048575) {
            if (columnOffset <= 16383) {
                Cell cell = this.cells.get(rowOffset, columnOffset);
                cell.putValue(value);
                // Only a non-empty format touches the style, so an empty one keeps whatever style
                // the cell had.
                if (!StringUtil.isNullOrEmpty(fmt)) {
                    Style style = cell.getStyle();
                    style.setCustom(fmt);
                    cell.setStyle(style);
                }
                return;
            }
        }
    }

    /**
     * getValue() is cast to String, so only text may come here. With getConvertNumericOrDate() on
     * and a non-null parse, type 0 is stored as a Boolean, type 1 with the date format and type 4
     * with the number format, the option beating the parser's format. Any other case stores the
     * original text.
     */
    private void writeConvertedValue(IndexedValue elem, int rowOffset, int columnOffset) {
        String s = (String) elem.getValue();
        if (this.options.getConvertNumericOrDate()) {
            ParsedCellValue parsed = CellValueParser.parse(s, this.cells.n().o().getSettings().e());
            if (parsed != null) {
                switch (parsed.getType()) {
                    case 0:
                        this.cells.get(rowOffset, columnOffset).putValue((Boolean) parsed.getValue());
                        return;
                    case 1:
                        String fmt = (StringUtil.isNullOrEmpty(this.options.getDateFormat()) ? parsed.getFormat() : this.options.getDateFormat());
                        this.putFormatted(parsed.getValue(), fmt, rowOffset, columnOffset);
                        return;
                    case 4:
                        String fmt2 = (StringUtil.isNullOrEmpty(this.options.getNumberFormat()) ? parsed.getFormat() : this.options.getNumberFormat());
                        this.putFormatted(parsed.getValue(), fmt2, rowOffset, columnOffset);
                        return;
                    default:
                        break;
                }
            }
        }
        this.cells.get(rowOffset, columnOffset).putValue(elem.getValue());
    }

    /**
     * dims starts one row above rowOffset, so the first item lands on rowOffset and each later one
     * starts below the last row the previous reported. dims[1] keeps the widest column. Example:
     * two scalars at (3,2) fill (3,2) and (4,2) and return {4,2}; an empty group returns {2,2}.
     */
    private int[] writeListRows(ElementGroup group, int rowOffset, int columnOffset) {
        int[] dims = new int[]{rowOffset - 1, columnOffset};
        for (IndexedValue item : (ArrayList<IndexedValue>) group.children) {
            if (this.options.getIgnoreNull() && ((item.getLength() == 0) || ((item.getLength() == 5) && ((KeyedValueCollection) item).isEmptyValue()))) {
                continue;
            }
            int[] newBounds = this.writeElement(item, dims[0] + 1, columnOffset);
            dims[0] = newBounds[0];
            if (newBounds[1] > dims[1]) {
                dims[1] = newBounds[1];
            }
        }
        return dims;
    }

    /**
     * dims[1] starts at columnOffset - 1, so the first property uses columnOffset and each later
     * one starts one past the widest column so far; dims[0] keeps the deepest row reached.
     */
    private int[] writeTitledRows(KeyedValueCollection group, int rowOffset, int columnOffset) {
        int[] dims = new int[]{rowOffset, columnOffset - 1};
        for (KeyedItem prop : (ArrayList<KeyedItem>) group.entries) {
            String propName = prop.key;
            int colIndex = dims[1] + 1;
            int rowIndex = rowOffset;
            IndexedValue value = prop.value;
            boolean markTitle = !this.options.getIgnoreTitle();
            if (markTitle) {
                Cell cell = this.cells.get(rowIndex, colIndex);
                cell.putValue(propName);
                if (this.options.getTitleStyle() != null) {
                    cell.setStyle(this.options.getTitleStyle());
                }
                rowIndex++;
            }
            int[] newBounds = this.writeElement(value, rowIndex, colIndex);
            // Example: a title in column 4 whose value reaches column 6 gives width 3, so
            // merge(rowOffset, 4, 1, 3) spans the title across the value.
            if (newBounds[1] > colIndex && markTitle) {
                int width = (newBounds[1] - colIndex) + 1;
                this.cells.merge(rowOffset, colIndex, 1, width);
            }
            if (newBounds[0] > dims[0]) {
                dims[0] = newBounds[0];
            }
            if (newBounds[1] > dims[1]) {
                dims[1] = newBounds[1];
            }
        }
        return dims;
    }
}
