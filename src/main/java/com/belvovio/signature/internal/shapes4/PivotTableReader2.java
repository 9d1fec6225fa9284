/*
 * Loads pivot tables from a data-pilot section of XML, read through an XmlPullReader, into the
 * book held by OdsLoadContext. read visits each data-pilot-table. readPivotTable builds the table
 * from its source and target ranges, and readPivotField, readFieldItems, readSubtotals,
 * readSortInfo and readLayoutInfo descend into fields and their levels. The current table, the
 * pending data layout field and the auto-sort map are instance state shared by these calls, and
 * they are reset or cleared for each table. Element names, attribute names and attribute values
 * are all matched by their position in KEYS.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.spreadsheet.runtime.system.StringUtil;
import com.belvovio.signature.internal.vendor.office.spreadsheet.runtime.collections.lookup.ElementName;
import java.util.HashMap;

class PivotTableReader2 {

    /**
     * Supplies the load settings, the book whose worksheets receive the tables, and the context
     * for resolving range addresses.
     */
    private OdsLoadContext workbook;
    /**
     * The table being filled; it is null until a source range is accepted, and while it is null,
     * field elements are skipped.
     */
    private PivotTable pivotTable;
    /**
     * Maps each auto-sorted PivotField to the data-field name from its sort info; the name is kept
     * until the table's data fields are known and is then resolved to an index.
     */
    private HashMap autoSortFields;
    /**
     * The field flagged as the data layout field in the current table; its axis is held here and
     * applied after the whole table is read.
     */
    private PivotField dataLayoutField;

    /**
     * The switch statements below use indexOf positions as case labels, so inserting or reordering
     * entries shifts every label; for example "row" is 8, "column" 9 and "page" 40.
     */
    private static final ElementName KEYS = new ElementName(
            "name",
            "target-range-address",
            "show-filter-button",
            "buttons",
            "grand-total",
            "source-cell-range",
            "data-pilot-field",
            "none",
            "row",
            "column",
            "source-field-name",
            "orientation",
            "function",
            "is-data-layout-field",
            "data-pilot-level",
            "show-empty",
            "data-pilot-subtotals",
            "data-pilot-sort-info",
            "data-pilot-layout-info",
            "sort-mode",
            "order",
            "data-field",
            "layout-mode",
            "add-empty-lines",
            "outline-subtotals-top",
            "outline-subtotals-bottom",
            "tabular-layout",
            "data-pilot-subtotal",
            "average",
            "sum",
            "count",
            "countnums",
            "max",
            "min",
            "product",
            "stdev",
            "stdevp",
            "var",
            "varp",
            "data",
            "page");

    PivotTableReader2(OdsLoadContext workbook) {
        this.workbook = workbook;
        autoSortFields = new HashMap();
    }

    /**
     * Runs after each table. For every recorded field it scans the table's data fields in order
     * and stores the index of the first one whose name passes StringUtil.equalsText; a field with
     * no match keeps its current auto-sort field. When no table was built, nothing is resolved and
     * the entries are just dropped.
     */
    private void applyAutoSortFields() {
        if (pivotTable != null) {
            java.util.Iterator it = autoSortFields.keySet().iterator(); 
            while (it.hasNext()) {
                PivotField field = (PivotField) it.next();
                String fieldName = (String) autoSortFields.get(field);

                for (int i = 0; i < pivotTable.getDataFields().getCount(); i++) {
                    if (StringUtil.equalsText(pivotTable.getDataFields().get(i).getName(), fieldName)) {
                        field.setAutoSortField(i);
                        break;
                    }
                }
            }
        }
        // sort settings only belong to the table just read
        autoSortFields.clear();
    }

    /**
     * An empty section is skipped without any refresh. Each data-pilot-table has its sort
     * references resolved before the next one is read, because readPivotTable resets the shared
     * state. The refresh of every worksheet's pivot tables runs once, after all tables are loaded,
     * and only when the settings ask for it.
     */
    void read(XmlPullReader reader) throws Exception {
        if (reader.isEmptyElement()) {
            reader.skip();
            return;
        }

        reader.enterChildren();
        while (ElementCursor.advance(reader)) {
            if ("data-pilot-table".equals(reader.getName())) {
                readPivotTable(reader);
                applyAutoSortFields();
            } else {
                reader.skip();
            }
        }

        if (workbook.settings.getRefreshPivotTables()) {
            workbook.book.getWorksheets().refreshPivotTables();
        }
    }
    
    /**
     * Clearing the current table and data layout field first means that fields in this element can
     * never attach to the previous table.
     */
    private void readPivotTable(XmlPullReader reader) throws Exception {
        pivotTable = null;
        dataLayoutField = null;
        int key;
        String name = null;
        String targetRangeAddress = null;
        String value;
        String grandTotal = null;

        if (reader.isEmptyElement()) {
            reader.skip();
            return;
        }

        // The name, target range and grand-total value are captured here for later use, when the
        // source-cell-range child arrives.
        if (reader.hasAttributes()) {
            while (reader.hasNextAttribute()) {
                key = KEYS.indexOf(reader.getName());
                switch (key) {
                    case 0: 
                        name = reader.getValue();
                        break;
                    case 1: 
                        targetRangeAddress = reader.getValue(); 
                        break;
                    case 2: 
                        reader.getBoolean(false);
                        break;
                    case 3: 
                        value = reader.getValue();
                        break;
                    case 4: 
                        grandTotal = reader.getValue();
                        break;
                    default: 
                }
            }
            reader.leaveAttributes();
        }
        
        if (reader.isEmptyElement()) {
            reader.skip();
            return;
        }

        reader.enterChildren();
        while (ElementCursor.advance(reader)) {
            key = KEYS.indexOf(reader.getName());
            switch (key) {
                // source-cell-range must come before the field elements, because fields that
                // arrive while pivotTable is null are skipped. The element is skipped before
                // validation, so a rejected range still leaves the reader past it.
                case 5: 
                {
                    value = reader.getAttribute("cell-range-address", null);
                    reader.skip();

                    if (StringUtil.isNullOrEmpty(value)) {
                        pivotTable = null;
                        continue;
                    }

                    // Only the first resolved range of each address is used, and if either address
                    // fails to resolve, the table is abandoned.
                    Range[] ranges = ColumnLabels.resolve(value, workbook, null, null);
                    Range[] targetRanges = ColumnLabels.resolve(targetRangeAddress, workbook, null, null);
                    if (ranges == null || targetRanges == null) {
                        pivotTable = null;
                        continue;
                    }

                    CellArea ca = ranges[0].cellArea;

                    Worksheet targetSheet = targetRanges[0].getWorksheet();
                    // The source is rejected when it reaches past the sheet's last data column or
                    // spans a single row; for example, rows 5 to 5 fail and rows 5 to 6 pass.
                    if (ca.EndColumn > ranges[0].sheet.getMaxDataColumn() || ca.StartRow == ca.EndRow) {
                        pivotTable = null;
                        continue;
                    }

                    // every cell of the source header row needs a caption
                    Row firstRow = ranges[0].sheet.getRows().get(ca.StartRow);
                    boolean case5Flag = true;
                    // The check stops at the first missing cell or empty string, so one blank
                    // caption rejects the whole table.
                    for (int icol = ca.StartColumn; icol <= ca.EndColumn; icol++) {
                        Cell cell = firstRow.getCellOrNull(icol);
                        if (cell == null || StringUtil.isNullOrEmpty(cell.getStringValue())) {
                            case5Flag = false;
                            break;
                        }
                    }

                    if (!case5Flag) {
                        pivotTable = null;
                        continue;
                    }

                    // The table is created on the target sheet from the source reference and
                    // anchored at the target range's first row and column; the returned index is
                    // then used to fetch it.
                    int idx = targetSheet.getPivotTables().add(ranges[0].getRefersTo(), targetRanges[0].getFirstRow(), targetRanges[0].getFirstColumn(), name);
                    pivotTable = targetSheet.pivotTables.get(idx);

                    // A grand-total value of "none" turns off both grand totals, "row" turns off
                    // only the row grand total and "column" only the column grand total; any other
                    // value keeps the defaults.
                    if (grandTotal != null) {
                        switch (KEYS.indexOf(grandTotal)) {
                            case 7: 
                                pivotTable.setRowGrand(false);
                                pivotTable.setColumnGrand(false);
                                break;
                            case 8: 
                                pivotTable.setRowGrand(false);
                                break;
                            case 9: 
                                pivotTable.setColumnGrand(false);
                                break;
                            default: 
                        }
                    }
                }
                break;
                case 6: 
                {
                    if (pivotTable != null) {
                        readPivotField(reader);
                    } else {
                        reader.skip();
                    }
                }
                break;
                default: 
                {
                    reader.skip();
                }
            }
        }

        // Once all fields are read, the data layout field's stored axis places the table's data
        // field, which also takes that field's name and show-all-items setting. Nothing happens
        // when the table has no data field.
        if (pivotTable != null && dataLayoutField != null && pivotTable.getDataField() != null) {
            pivotTable.addFieldToArea(dataLayoutField.axis, pivotTable.getDataField());
            pivotTable.getDataField().setDisplayName(dataLayoutField.getName());
            pivotTable.getDataField().setShowAllItems(dataLayoutField.getShowAllItems());
        }
    }
    
    /**
     * The field comes from the table's base fields by source-field-name, or is created as the data
     * layout field; if neither yields a field, the element is skipped.
     */
    private void readPivotField(XmlPullReader reader) throws Exception {
        if (pivotTable == null) {
            reader.skip();
            return;
        }
        
        int key;
        // axis stays 0 when the orientation is missing or unrecognized, and an axis of 0 puts the
        // field in no area.
        int axis = 0;
        String fieldName = null;
        PivotField field = null;
        String function = null;
        boolean isDataField = false;

        if (reader.hasAttributes()) {
            while (reader.hasNextAttribute()) {
                key = KEYS.indexOf(reader.getName());
                switch (key) {
                    case 10: 
                        fieldName = reader.getValue();
                        field = pivotTable.getBaseFields().get(fieldName);
                        break;
                    case 11: 
                        axis = parseLayoutMode(reader.getText());
                        break;
                    case 12: 
                        function = reader.getValue();
                        break;
                    case 13: 
                        isDataField = reader.getBoolean(false);
                        break;
                    default: 
                }
            }
            reader.leaveAttributes();
        }

        // A data layout field overrides any base field found by name. It is a new PivotField on
        // the table's data fields, remembered in dataLayoutField and labelled with the
        // source-field-name.
        if (isDataField) {
            field = dataLayoutField = new PivotField(pivotTable, pivotTable.getDataFields());
            field.dataFieldIndex = -2;
            field.setDisplayName(fieldName);
        }

        if (field == null) {
            reader.skip();
            return;
        }

        // The data layout field only records its axis here; the data field it stands for is placed
        // after all fields are read.
        if (field == dataLayoutField) {
            dataLayoutField.axis = axis;
        } else if (axis != 0) {
            pivotTable.addFieldToArea(axis, field);
        }

        // A missing function, "auto" or "none" leaves the field's function untouched, and an
        // unrecognized name maps to the same value as "sum".
        if (function != null && !"auto".equals(function) && !"none".equals(function)) {
            field.setFunction(parseFunction(function));
        }

        // Area and function are already applied, so a field with no levels still keeps them.
        if (reader.isEmptyElement()) {
            reader.skip();
            return;
        }
        
        reader.enterChildren();
        while (ElementCursor.advance(reader)) {
            key = KEYS.indexOf(reader.getName());
            switch (key) {
                case 14: 
                    readFieldItems(reader, field);
                    break;
                default: 
                    reader.skip();
            }
        }
    }

    /**
     * Reads one level of a field. show-empty sets show-all-items, with true passed to getBoolean
     * as the default. Subtotals, sort-info and layout-info children go to their readers, and other
     * children are skipped.
     */
    private void readFieldItems(XmlPullReader reader, PivotField field) throws Exception {
        int key;

        if (reader.hasAttributes()) {
            while (reader.hasNextAttribute()) {
                key = KEYS.indexOf(reader.getName());
                switch (key) {
                    case 15: 
                        field.setShowAllItems(reader.getBoolean(true));
                        break;
                    default: 
                }
            }
            reader.leaveAttributes();
        }

        if (reader.isEmptyElement()) {
            reader.skip();
            return;
        }

        reader.enterChildren();
        while (ElementCursor.advance(reader)) {
            key = KEYS.indexOf(reader.getName());
            switch (key) {
                case 16: 
                    readSubtotals(reader, field);
                    break;
                case 17: 
                    readSortInfo(reader, field);
                    break;
                case 18: 
                    readLayoutInfo(reader, field);
                    break;
                default: 
                    reader.skip();
            }
        }
    }
    
    /**
     * "manual" turns auto sort off. Any other mode, including a missing one, turns it on and
     * records the data-field name, possibly null, for applyAutoSortFields. An order of "ascending"
     * sorts ascending, any other present order sorts descending, and a missing order keeps the
     * current direction.
     */
    private void readSortInfo(XmlPullReader reader, PivotField field) throws Exception {
        int key;
        String sortMode = null;
        String order = null;
        String dataField = null;

        if (reader.hasAttributes()) {
            while (reader.hasNextAttribute()) {
                key = KEYS.indexOf(reader.getName());
                switch (key) {
                    case 19: 
                        sortMode = reader.getValue();
                        break;
                    case 20: 
                        order = reader.getValue();
                        break;
                    case 21: 
                        dataField = reader.getValue();
                        break;
                    default: 
                }
            }
            reader.leaveAttributes();
        }

        if ("manual".equals(sortMode)) {
            field.setAutoSort(false);
        } else {
            field.setAutoSort(true);

            if (order != null) {
                field.setAscendSort("ascending".equals(order));
            }

            // A later sort-info for the same field object replaces the name recorded earlier.
            autoSortFields.put(field, dataField);
        }

        reader.skip();
    }

    /**
     * The layout-mode values outline-subtotals-top and outline-subtotals-bottom turn outline form
     * on, with subtotals at the top or bottom, and tabular-layout turns it off; any other mode
     * changes nothing. add-empty-lines feeds setInsertBlankRow with true as the default.
     */
    private void readLayoutInfo(XmlPullReader reader, PivotField field) throws Exception {
        int key;
        if (reader.hasAttributes()) {
            while (reader.hasNextAttribute()) {
                key = KEYS.indexOf(reader.getName());
                switch (key) {
                    case 23: 
                        field.setInsertBlankRow(reader.getBoolean(true));
                        break;
                    case 22: 
                        key = KEYS.indexOf(reader.getText());
                        switch (key) {
                            case 24: 
                                field.setShowInOutlineForm(true);
                                field.setShowSubtotalAtTop(true);
                                break;
                            case 25: 
                                field.setShowInOutlineForm(true);
                                field.setShowSubtotalAtTop(false);
                                break;
                            case 26: 
                                field.setShowInOutlineForm(false);
                                break;
                            default: 
                        }
                        break;
                    default: 
                }
            }
            reader.leaveAttributes();
        }

        reader.skip();
    }

    /**
     * Each data-pilot-subtotal whose function is recognized and is not "auto" switches that
     * function's subtotal flag on for the field.
     */
    private void readSubtotals(XmlPullReader reader, PivotField field) throws Exception {
        int key;

        if (reader.isEmptyElement()) {
            reader.skip();
            return;
        }

        reader.enterChildren();
        while (ElementCursor.advance(reader)) {
            key = KEYS.indexOf(reader.getName());
            switch (key) {
                case 27: 
                {
                    String function = reader.getAttribute("function", null);

                    if (function != null && !"auto".equals(function)) {
                        int fun = parseSubtotalFunction(function);
                        // 1 stands for an unrecognized function name
                        if (fun != 1) {
                            field.setSubtotals(fun, true);
                        }
                    }
                }
                break;
                default: 
            }

            // Every child, matched or not, is skipped here, including the subtotal elements whose
            // attribute was read above.
            reader.skip();
        }
    }

    // maps a function name to the consolidation function value of a data field
    private static int parseFunction(String name) {
        // For example, "average" gives 2, "count" 1, "max" 3 and "varp" 10, while "sum" and any
        // unknown name give 0.
        switch (KEYS.indexOf(name)) {
            case 28: 
                return 2;
            case 29: 
                return 0;
            case 30: 
                return 1;
            case 31: 
                return 6;
            case 32: 
                return 3;
            case 33: 
                return 4;
            case 34: 
                return 5;
            case 35: 
                return 7;
            case 36: 
                return 8;
            case 37: 
                return 9;
            case 38: 
                return 10;
        }
        return 0;
    }

    // maps a function name to a subtotal flag
    private static int parseSubtotalFunction(String name) {
        // The results are distinct powers of two from 2 to 2048; for example, "sum" gives 2,
        // "average" 8 and "countnums" 128.
        switch (KEYS.indexOf(name)) {
            case 28: 
                return 8;
            case 29: 
                return 2;
            case 30: 
                return 4;
            case 31: 
                return 128;
            case 32: 
                return 16;
            case 33: 
                return 32;
            case 34: 
                return 64;
            case 35: 
                return 256;
            case 36: 
                return 512;
            case 37: 
                return 1024;
            case 38: 
                return 2048;
        }
        return 1;
    }

    // maps an orientation name to the area a field is placed in
    private static int parseLayoutMode(String mode) {
        // "row" gives 1, "column" 2, "page" 4 and "data" 8; any other name gives 0, which
        // readPivotField treats as no area.
        switch (KEYS.indexOf(mode)) {
            case 8: 
                return 1;
            case 9: 
                return 2;
            case 39: 
                return 8;
            case 40: 
                return 4;
        }
        return 0;
    }
}
