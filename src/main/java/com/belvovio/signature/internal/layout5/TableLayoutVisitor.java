/*
 * Normalises tables during a save pass through callbacks for the start and end of tables, rows and
 * cells. Start callbacks repair widths, clamp row heights, apply theme colours and strip negative
 * or inapplicable attributes. End callbacks remove empty rows and tables, adjust merge values on
 * the edge cells of a row and derive row revisions. A table is prepared for layout at most once
 * per visitor, tracked in processedTables. Rows carrying attribute 5015 get style properties
 * filled in and are recorded, and applyTrackedRows removes those properties from every recorded
 * row afterwards.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.Iterator;

final class TableLayoutVisitor {
    /**
     * Tables this visitor has already passed to prepareForLayout; markTable checks it so each
     * table is prepared at most once.
     */
    private StringSet<Table> processedTables = new StringSet<>();
    /**
     * Rows whose attributes were filled with style properties in trackRowIfFlagged;
     * applyTrackedRows removes those properties again.
     */
    private StringSet<Row> modifiedRows = new StringSet<>();
    private boolean checkCellWidths;
    private boolean autoFitCells;
    private boolean limitCellCount;
    /**
     * One millimetre converted to points and held as an int; fitTableWidth ignores an overshoot up
     * to this size.
     */
    private static int widthTolerance = ObjectUtil.toInt(ConvertUtil.millimeterToPoint(1.0));
    private SaveContext documentContext;



    /**
     * Each mode is one bit of options. Bit 2048 enables the 63-cell limit and the width cap
     * whatever the page width. Bit 32 scans cells for invalid widths. Bit 256 gives cells without
     * attribute 3020 an automatic preferred width.
     */
    TableLayoutVisitor(int options, SaveContext documentContext) {
        this.limitCellCount = (options & 2048) != 0;
        this.checkCellWidths = (options & 32) != 0;
        this.autoFitCells = (options & 256) != 0;
        this.documentContext = documentContext;
    }

    /**
     * Tables that are not layoutable are left untouched. Otherwise a table is marked for
     * preparation when any cell reports an invalid width (scan mode), or when a TableGrid built
     * from it has no columns. It then finishes layout, fits its width and sets alignment flags, in
     * that order. Always returns 0.
     */
    final int visitTableStart(Table table) {
        if (table.isLayoutable()) {
            Row row;
            TableGrid grid;
            Cell cell;
            if (this.checkCellWidths) {
                boolean hasInvalidWidth = false;
                Iterator<Row> iterator = table.getRows().iterator();

                // The labelled loop ORs the invalid-width flag of every cell in every row;
                // continue label44 moves on to the next row once the current row's cells are used
                // up.
                label44:
                while(true) {
                    if (!iterator.hasNext()) {
                        if (hasInvalidWidth) {
                            markTable(table);
                        }

                        // Width flags are cleared after the scan whether or not the table was
                        // marked.
                        table.clearCellWidthFlags();
                        break;
                    }

                    row = (Row)iterator.next();
                    Iterator<Cell> iteratorForCell = row.getCells().iterator();

                    while(true) {
                        if (!iteratorForCell.hasNext()) {
                            continue label44;
                        }

                        cell = (Cell)iteratorForCell.next();
                        hasInvalidWidth |= cell.getCellAttrHolder().hasInvalidWidth();
                    }
                }
            } else {
                grid = new TableGrid(table);
                if (grid.getColumnWidths().length == 0) {
                    markTable(table);
                }
            }

            table.finishLayout();
            this.fitTableWidth(table);
            normalizeTableAlignment(table);
        }

        return 0;
    }

    /**
     * Returns true only the first time a table is seen, after calling prepareForLayout; later
     * calls for the same table do nothing and return false.
     */
    private boolean markTable(Table table) {
        if (this.processedTables.contains(table)) {
            return false;
        } else {
            table.prepareForLayout();
            this.processedTables.add(table);
            return true;
        }
    }

    /**
     * Alignment is read only from the first row, and a table without rows is left alone. A
     * vertical value of -1 counts as unset, the same as 0.
     */
    private static void normalizeTableAlignment(Table table) {
        if (table.getFirstRow() != null) {
            TableAttributes attr = table.getFirstRow().getRowAttrHolder();
            int horizontalAlignment = attr.getHorizontalAlignment();
            boolean hasHorizontal = horizontalAlignment != 0;
            if (hasHorizontal) {
                table.setTableFlag(4170);
            }

            int verticalAlignment = attr.getVerticalAlignment();
            boolean hasVertical = verticalAlignment != 0 && verticalAlignment != -1;
            if (hasVertical) {
                table.setTableFlag(4190);
            }

        }
    }

    /**
     * With the cell limit on, a row of 64 or more cells throws before anything is changed. Without
     * the limit such a row passes and only triggers the warning, and a row of exactly 63 cells
     * warns in both modes.
     */
    final int visitRowStart(Row row) {
        if (this.limitCellCount && row.getCells().getCount() > 63) {
            throw new IllegalStateException("More than 63 cells per row is not supported for this file format.");
        } else {
            // 31680 is the largest row height accepted; taller rows are clamped.
            if (row.getRowAttrHolder().getHeightValue() > 31680) {
                row.getRowAttrHolder().setHeightValue(31680);
                IWarningCallback warningCallback = getWarningCallback();
                Object[] params = new Object[0];
                String tempVar = "Table row height exceed maximum allowed, corrected.";
                TableUtil.warn(warningCallback, 0, tempVar, params);
            }

            if (row.getCells().getCount() >= 63) {
                IWarningCallback warningCallback = getWarningCallback();
                Object[] params = new Object[0];
                String tempVar2 = "Cell count per row must not exceed 63, document can have problem while opened in MS Word.";
                TableUtil.warn(warningCallback, 0, tempVar2, params);
            }

            ThemeColorResolver.applyThemeToRow(row);
            removeNegativeRowAttributes(row);
            return 0;
        }
    }

    /**
     * Drops attributes 5104 and 5105 from the row when they hold a negative value.
     */
    static void removeNegativeRowAttributes(Row row) {
        removeNegativeAttribute(row.getRowAttrHolder(), 5104);
        removeNegativeAttribute(row.getRowAttrHolder(), 5105);
    }

    private static void removeNegativeAttribute(TableAttributes attrs, int attribute) {
        Object value = attrs.getAttribute(attribute);
        // A null value means the attribute is absent and is skipped; a non-null value must be an
        // Integer, or the cast throws ClassCastException.
        if (value != null && (Integer)value < 0) {
            StringUtil.format("Invalid value {0} of attribute {1} removed from a row.", new Object[]{value, attribute});
            attrs.remove(attribute);
        }

    }

    /**
     * A table without a first row is removed from the document, with a warning; returns 0 either
     * way.
     */
    final int visitTableEnd(Table table) {
        if (table.getFirstRow() == null) {
            this.warn(65536, "Empty table was removed.");
            table.remove();
        }

        return 0;
    }

    /**
     * Empty rows are removed and skip the remaining steps, so the code below always has a non-null
     * first and last cell.
     */
    final int visitRowEnd(Row row) {
        if (row.getFirstCell() == null) {
            this.warn(65536, "Empty table row was removed.");
            row.remove();
            return 0;
        } else {
            Cell firstCell = row.getFirstCell();
            // A merge value of 2 on the first cell becomes 1, and a value of 1 on the last cell
            // becomes 0. In a one-cell row both checks hit the same cell, so a 2 ends up as 0.
            if (firstCell.getCellAttrHolder().getHorizontalMerge() == 2) {
                firstCell.getCellAttrHolder().setHorizontalMerge(1);
            }

            Cell lastCell = row.getLastCell();
            if (lastCell.getCellAttrHolder().getHorizontalMerge() == 1) {
                lastCell.getCellAttrHolder().setHorizontalMerge(0);
            }

            applyRowRevisions(row);
            cleanRowAttributes(row.getRowAttrHolder());
            // A row that gets style properties filled in marks the whole save context as modified.
            if (trackRowIfFlagged(row)) {
                this.documentContext.modified = true;
            }

            return 0;
        }
    }

    /**
     * Undoes the properties that trackRowIfFlagged filled into each recorded row, so it only has
     * work to do after rows have been visited; with no recorded rows it does nothing.
     */
    final void applyTrackedRows() {
        if (this.modifiedRows.getCount() != 0) {
            for(Row row : this.modifiedRows) {
                row.getDocument().getStyleRegistry();
                StyleRegistry.removeProperties(row.getRowAttrHolder());
            }

        }
    }

    /**
     * Attribute 5015 holds an Integer level that is passed to fillProperties. The last argument is
     * true when the ancestor returned by getAncestor(5) of the row's table is not a Table. Returns
     * whether the row was recorded.
     */
    private boolean trackRowIfFlagged(Row row) {
        if (!row.getRowAttrHolder().hasAttribute(5015)) {
            return false;
        } else {
            int rowLevel = (Integer)row.getRowAttrHolder().get(5015);
            row.getDocument().getStyleRegistry().fillProperties(row.getRowAttrHolder(), rowLevel, !(row.getParentTable().getAncestor(5) instanceof Table));
            this.modifiedRows.add(row);
            return true;
        }
    }

    /**
     * Attribute 4180 is dropped when horizontal alignment is 1, and five further attributes are
     * dropped from any row that is not floating.
     */
    private static void cleanRowAttributes(TableAttributes attrs) {
        if (attrs.getHorizontalAlignment() == 1) {
            attrs.remove(4180);
        }

        if (!attrs.isFloating()) {
            attrs.remove(4160);
            attrs.remove(4210);
            attrs.remove(4220);
            attrs.remove(4270);
            attrs.remove(4280);
        }

    }

    // Marks the row itself as inserted/deleted when every cell's last paragraph carries that revision.
    private static void applyRowRevisions(Row row) {
        // Both flags start true and are ANDed for each cell, so a single cell without the revision
        // clears them. visitRowEnd only calls this for rows with at least one cell. Author and
        // date come from the first cell's last paragraph, and an existing row revision is never
        // overwritten.
        boolean trackRevisions = true;
        boolean allDeleted = true;

        for (Cell cell : row.getCells()) {
            trackRevisions &= cell.getLastParagraph().getRevisionInfo().isInserted();
            allDeleted &= cell.getLastParagraph().getRevisionInfo().isDeleted();
        }

        if (trackRevisions && !row.getRowAttrHolder().isInsertRevision()) {
            WordAttrCollection collection = row.getRowAttrHolder();
            TypedComplexAttr2 insertRevision = new TypedComplexAttr2(
                    0
            , row.getFirstCell().getLastParagraph().getRevisionInfo().getInsertRevision().getAuthor()
            , row.getFirstCell().getLastParagraph().getRevisionInfo().getInsertRevision().getDate());
            collection.setAttr(14, insertRevision);
        }

        if (allDeleted && !row.getRowAttrHolder().isDeleteRevision()) {
            WordAttrCollection collection = row.getRowAttrHolder();
            TypedComplexAttr2 deleteRevision = new TypedComplexAttr2(
                    1
            , row.getFirstCell().getLastParagraph().getRevisionInfo().getDeleteRevision().getAuthor()
            , row.getFirstCell().getLastParagraph().getRevisionInfo().getDeleteRevision().getDate());
            collection.setAttr(12, deleteRevision);
        }

    }

    /**
     * In auto-fit mode, cells without attribute 3020 get an automatic preferred width. Each cell
     * with an invalid width produces a warning. The table is prepared and width-fitted only for
     * its first such cell, because markTable returns true only once per table.
     */
    final int visitCellStart(Cell cell) {
        if (this.autoFitCells && !cell.getCellAttrHolder().hasAttribute(3020)) {
            cell.getCellAttrHolder().setPreferredWidth(PreferredWidth.AUTO);
        }

        cell.ensureMinimum();
        if (cell.getCellAttrHolder().hasInvalidWidth()) {
            this.warn(65536, "Invalid cell width, table layout updated.");
            Cell markedCell = cell;
            if (this.markTable(cell.getParentRow().getParentTable())) {
                Cell fittedCell = cell;
                this.fitTableWidth(cell.getParentRow().getParentTable());
            }
        }

        convertCellAttributes(cell);
        ThemeColorResolver.applyThemeToCell(cell);
        return 0;
    }

    /**
     * Attributes 3090, 3100, 3070 and 3080 are replaced with MathUtils.normalize of their Integer
     * value where present; absent ones are not added.
     */
    private static void convertCellAttributes(Cell cell) {
        CellAttributes attrs = cell.getCellAttrHolder();
        convertAttribute(attrs, 3090);
        convertAttribute(attrs, 3100);
        convertAttribute(attrs, 3070);
        convertAttribute(attrs, 3080);
    }

    private static void convertAttribute(CellAttributes attrs, int attribute) {
        if (attrs.hasAttribute(attribute)) {
            attrs.set(attribute, MathUtils.normalize((Integer)attrs.get(attribute)));
        }


    }

    /**
     * Empty and floating tables never qualify. Auto-width tables qualify only with a percent or
     * auto preferred width. Auto-fit tables qualify unless the compatibility grow-autofit option
     * is set. All other tables qualify only with a percent preferred width.
     */
    private static boolean needsWidthFix(Table table) {
        if (table.getRows().getCount() == 0) {
            return false;
        } else if (table.isFloating()) {
            return false;
        } else if (table.isAutoWidth()) {
            return !table.getPreferredWidth().isPercent() && !table.getPreferredWidth().isAuto() ? false : true;
        } else if (table.getAllowAutoFit()) {
            return !table.getDocument().getDocumentSettings().compat.getGrowAutofit() ? true : false;
        } else {
            return table.getPreferredWidth().isPercent();
        }
    }

    /**
     * Applies the 31680 cap first, when the cell limit is on or the section page width is at most
     * 31680; a table outside any section counts as page width 0. Then, for tables accepted by
     * needsWidthFix, it picks a target and shrinks the table only when it is wider than that
     * target by more than widthTolerance.
     */
    private void fitTableWidth(Table table) {

        int tableWidth = table.getTableWidth();
        Section ancestor;
        int sectionLimit = (ancestor = (Section)table.getAncestor(2)) != null ? ancestor.getSectionAttrs().getPageWidth() : 0;
        if ((this.limitCellCount || sectionLimit <= 31680) && tableWidth > 31680) {
            this.resizeTable(table, 31680);
            tableWidth = table.getTableWidth();
        }

        if (!needsWidthFix(table)) {
            return;
        }
        int targetWidth = tableWidth;

        // Auto-fit tables and preferred widths of type 2 get their target from
        // TableUtil.calculateWidth instead of the current width.
        if (table.getAllowAutoFit() || table.getPreferredWidth().getType() == 2) {
            targetWidth = TableUtil.calculateWidth(table);
        }

        // A preferred width at or above the target resets the target to the current width capped
        // at 31680, so from here on only a table wider than 31680 can still shrink.
        if (table.getPreferredWidth().hasValue() && table.getPreferredWidth().getRawValue() >= targetWidth) {
            targetWidth = tableWidth < 31680 ? tableWidth : 31680;
        }

        // Example: a current width of 10000 against a target of 9000 shrinks the table, while 9001
        // against 9000 differs by 1, within the tolerance, and nothing changes.
        if (tableWidth > targetWidth + widthTolerance) {
            this.resizeTable(table, targetWidth);
        }

    }

    // Scales all cell widths proportionally; the last cell absorbs the rounding remainder.
    private void resizeTable(Table table, int targetWidth) {
        // Widths only ever shrink. A ratio of 1 or more, or a current width of 0 (which makes the
        // ratio infinite or NaN), leaves them as they are, and locked tables are skipped without a
        // warning.
        double ratio = (double) targetWidth / (double)table.getTableWidth();
        if (ratio < 1.0) {
            if (table.isLocked()) {
                return;
            }

            this.warn(65536, "Table width exceed maximum allowed, table was resized.");

            for (Row row : table.getRows()) {
                int sum = 0;

                for (Cell cell : row.getCells()) {
                    // Example: going from 10000 to 9000 gives a ratio of 0.9, and cells of 3333,
                    // 3333 and 3334 become 3000, 3000 and 3001, which sum to 9001.
                    cell.getCellAttrHolder().setWidthValue((int)MathUtil.round(ratio * (double)cell.getCellAttrHolder().getWidthValue()));
                    sum += cell.getCellAttrHolder().getWidthValue();
                }

                // The last cell absorbs the difference between the target and the rounded sum,
                // here 3001 - 1 = 3000, so each row totals exactly the target; this step is
                // skipped if it would make the width negative.
                int newWidth = row.getLastCell().getCellAttrHolder().getWidthValue() + (targetWidth - sum);
                if (newWidth >= 0) {
                    row.getLastCell().getCellAttrHolder().setWidthValue(newWidth);
                }
            }
        }

    }

    /**
     * Nothing is sent when the document has no warning callback.
     */
    private void warn(int flags, String message) {
        if (this.getWarningCallback() != null) {
            this.getWarningCallback().warning(new WarningInfo(65536, 17, message));
        }

    }

    /**
     * Looked up on every call through the save context's document, so it reflects whatever
     * callback the document holds at that moment.
     */
    private IWarningCallback getWarningCallback() {
        return this.documentContext.document.getWarningCallback();
    }
}
