/*
 * Lays out a tree of typed values on a worksheet: keys become a block of title cells starting at
 * startRow and startColumn, and values are written in the rows below under their titles. layout
 * runs three passes in order. buildNode turns the value into an ElementNode tree and finds the
 * header depth. writeNode writes titles and merges, and stores each title's column in the matching
 * values' index field. measureValue then writes each scalar at that stored column, so it only
 * works after the header pass. The cursor fields carry positions between the passes.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.system.lang.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

class CellLayoutWriter
{
    Cells cells;
    int startRow;
    int startColumn;
    JsonLayoutOptions options;
    /**
     * Header cursor shared by the write methods: currentRow is the title row being written and
     * currentColumn the next free column.
     */
    private int currentRow;
    private int currentColumn;
    /**
     * lastRow starts at startRow, is raised to startRow plus the deepest node position during
     * buildNode and then stepped back by one, so it names the bottom header row that leaf titles
     * are merged down to; lastColumn records the rightmost column that got a title.
     */
    private int lastRow;
    private int lastColumn;

    CellLayoutWriter(Cells cells, int startRow, int startColumn, JsonLayoutOptions options)
    {
        this.cells = cells;
        this.startRow = startRow;
        this.startColumn = startColumn;
        this.lastRow = startRow;
        this.lastColumn = startColumn;
        this.options = options;
    }

    /**
     * Returns the row where values started and the column just past the last title. After
     * writeNode, currentRow is back at startRow because each row step in writeRowNode is undone by
     * its caller.
     */
    int[] layout(IndexedValue value) throws Exception
    {
        ElementNode root = this.buildNode(value);
        this.writeNode(root);

        // Deleting lastRow - startRow + 1 rows from startRow removes the header, so values start
        // at startRow; keeping titles starts values one row below the bottom header row.
        if (this.options.getIgnoreTitle())
            cells.deleteRows(startRow, lastRow - startRow + 1);
        else
            currentRow = lastRow + 1;

        // A group at the root is written one element per row; any other root writes its scalars on
        // one row.
        boolean compact = value.getLength() == 6;
        measureValue(value, currentRow, compact);

        // Column widths are fitted only after both titles and values are in place.
        cells.e.autoFitColumns();
        return new int[]{currentRow, currentColumn};
    }

    // Pass 1: build tree, assign positions for mergeable rows

    private ElementNode buildNode(IndexedValue value)
    {
        // Builds the header tree without writing cells: the root has level 0, position 0 and an
        // empty name, and owns the whole value; each nested key adds a child one position deeper.
        ElementNode node = new ElementNode(0);
        node.setName("");
        node.owner = value;
        node.position = 0;

        // getLength is used as a kind code: 0 to 4 are scalars, 5 a keyed record and 6 a group, as
        // the casts show. A scalar root gets no children, only its own value.
        if (value.getLength() == 6)
            this.addGroupNodes((ElementGroup) value, node);
        else if (value.getLength() == 5)
            this.addRecordNodes((KeyedValueCollection) value, node);
        else
            node.setValue(value);

        // Positions count from 1 for the first title row, so lastRow is stepped back to the real
        // bottom header row. Example: keys one level deep give position 1 and lastRow = startRow +
        // 1, which becomes startRow, a one-row header.
        lastRow--;
        return node;
    }

    /**
     * Merges every element of a group into the same node, so records inside an array share one set
     * of title columns: a key seen in any element gets one child, and later elements reuse it.
     * Scalar elements are attached to the node itself as values.
     */
    private void addGroupNodes(ElementGroup group, ElementNode node)
    {
        for (IndexedValue child : group.children)
        {
            if (this.isLeafType(child))
            {
                // A row node whose group holds no nested groups or records drops back to leaf level.
                if (node.getLevel() == 2 && !hasNestedGroups(group))
                    node.setLevel(1);
                node.setValue(child);
                continue;
            }
            if (child.getLength() == 5)
            {
                this.addRecordNodes((KeyedValueCollection) child, node);
                continue;
            }
            if (child.getLength() == 6)
            {
                this.addGroupNodes((ElementGroup) child, node);
            }
        }
        // A leaf-level node that holds both values and child nodes becomes a row node.
        if (node.getLevel() == 1 && node.getAttributes().size() > 0 && node.getChildren().size() > 0)
            node.setLevel(2);
    }

    /**
     * Scalars are kinds 0 to 4; records (5) and groups (6) are containers.
     */
    private boolean isLeafType(IndexedValue child)
    {
        switch (child.getLength())
        {
            case 0: case 1: case 2: case 3: case 4:
                return true;
            default:
                return false;
        }
    }

    /**
     * Checks only the group's direct children.
     */
    private static boolean hasNestedGroups(ElementGroup group)
    {
        for (IndexedValue child : group.children)
        {
            if (child.getLength() == 6 || child.getLength() == 5)
                return true;
        }
        return false;
    }

    /**
     * Adds one child per distinct key under node, one position below it, raising lastRow to that
     * depth. Scalar keys make leaf nodes (level 1) and container keys make row nodes (level 2). A
     * key already flagged on node reuses its child: a scalar is added as a further value, and a
     * record or group is merged into it, promoting a leaf to a row node because it now has
     * sub-columns.
     */
    private void addRecordNodes(KeyedValueCollection record, ElementNode node)
    {
        for (KeyedItem item : record.entries)
        {
            String key = item.key;
            IndexedValue val = item.value;

            switch (val.getLength())
            {
                case 0: case 1: case 2: case 3: case 4:
                {
                    if (!node.hasFlag(key))
                    {
                        ElementNode child = new ElementNode(1);
                        child.setName(key);
                        child.owner = val;
                        child.position = node.position + 1;
                        if (startRow + child.position > lastRow)
                            lastRow = startRow + child.position;
                        child.setValue(val);
                        node.addFlag(key);
                        node.addChild(child);
                    }
                    else
                    {
                        // When no child is found the repeated value is not attached anywhere.
                        ElementNode existing = node.findChild(key);
                        if (existing != null)
                            existing.setValue(val);
                    }
                    break;
                }
                case 5:
                {
                    if (!node.hasFlag(key))
                    {
                        ElementNode child = new ElementNode(2);
                        child.setName(key);
                        child.owner = val;
                        child.position = node.position + 1;
                        if (startRow + child.position > lastRow)
                            lastRow = startRow + child.position;
                        node.addFlag(key);
                        node.addChild(child);
                        this.addRecordNodes((KeyedValueCollection) val, child);
                    }
                    else
                    {
                        ElementNode existing = node.findChild(key);
                        if (existing != null)
                        {
                            if (existing.getLevel() == 1) existing.setLevel(2);
                            this.addRecordNodes((KeyedValueCollection) val, existing);
                        }
                    }
                    break;
                }
                case 6:
                {
                    if (!node.hasFlag(key))
                    {
                        ElementNode child = new ElementNode(2);
                        child.setName(key);
                        child.owner = val;
                        child.position = node.position + 1;
                        if (startRow + child.position > lastRow)
                            lastRow = startRow + child.position;
                        node.addFlag(key);
                        node.addChild(child);
                        this.addGroupNodes((ElementGroup) val, child);
                    }
                    else
                    {
                        ElementNode existing = node.findChild(key);
                        if (existing != null)
                        {
                            if (existing.getLevel() == 1) existing.setLevel(2);
                            this.addGroupNodes((ElementGroup) val, existing);
                        }
                    }
                    break;
                }
            }
        }
    }

    // Pass 2: write cells with correct merges

    private void writeNode(ElementNode node)
    {
        // Writes the header block. The root has no title: it resets the cursor and writes each
        // child left to right. A row node's title sits above its children and, once writeRowNode
        // has moved currentColumn past them, is merged across that span. Example: {a:1, b:{c:2,
        // d:3}} at row r, column k merges a over rows r..r+1 in column k, puts c and d on row r+1
        // in columns k+1 and k+2, and merges b over k+1..k+2 on row r.
        if (node.getLevel() == 0)
        {
            currentRow = startRow;
            currentColumn = startColumn;
            node.owner.index = currentColumn;
            ArrayList children = node.getChildren();
            if (children.size() == 0)
                return;

            for (Object o : children)
            {
                ElementNode child = (ElementNode) o;
                if (child.getLevel() == 2)
                {
                    int rowStart = currentColumn;
                    this.writeRowNode(child);
                    // writeRowNode leaves currentRow one row down; stepping back puts it on the
                    // title's row for the merge and for the next sibling.
                    currentRow--;
                    // A span of one column needs no merge.
                    if (currentColumn - rowStart > 1)
                    {
                        cells.merge(currentRow, rowStart, 1, currentColumn - rowStart);
                        applyTitleStyle(cells.createRange(currentRow, rowStart, 1, currentColumn - rowStart),
                            cells.get(currentRow, rowStart));
                    }
                }
                else
                {
                    this.writeLeafNode(child);
                }
            }
        }
        else if (node.getLevel() == 2)
        {
            int rowStart = currentColumn;
            this.writeRowNode(node);
            currentRow--;
            if (currentColumn - rowStart > 1)
            {
                cells.merge(currentRow, rowStart, 1, currentColumn - rowStart);
                applyTitleStyle(cells.createRange(currentRow, rowStart, 1, currentColumn - rowStart),
                    cells.get(currentRow, rowStart));
            }
        }
        else
        {
            this.writeLeafNode(node);
        }

        if (lastRow <= currentRow)
            lastRow = currentRow;
    }

    /**
     * Writes a row node's title at the cursor and points its owner and attached values at this
     * column. Children go on the next row from the same column; the caller must step currentRow
     * back and merge the title across the columns the children used.
     */
    private void writeRowNode(ElementNode node)
    {
        // 16383 is the highest zero-based column a worksheet has; past it the node and all its
        // children are skipped.
        if (currentColumn > 16383) return;
        Cell cell = cells.get(currentRow, currentColumn);
        cell.setValue(node.getName());
        node.owner.index = currentColumn;

        Iterator it = node.getAttributes().iterator();
        while (it.hasNext())
            ((IndexedValue) it.next()).index = currentColumn;

        if (this.options.getTitleStyle() != null)
            cell.setStyle(this.options.getTitleStyle());

        ArrayList children = node.getChildren();
        // A row node without children still takes its own column: it is merged down to the bottom
        // header row like a leaf and the cursor moves right.
        if (children.size() == 0)
        {
            if ((lastRow - currentRow) > 0)
            {
                cells.merge(currentRow, currentColumn, lastRow - currentRow + 1, 1);
                applyTitleStyle(cells.createRange(currentRow, currentColumn, lastRow - currentRow + 1, 1), cell);
            }
            if (currentColumn > lastColumn)
                lastColumn = currentColumn;
            currentColumn++;
        }

        // Children sit one row below this title.
        currentRow++;
        for (Object o : children)
        {
            ElementNode child = (ElementNode) o;
            if (child.getLevel() == 2)
            {
                // Row children past the column limit are skipped here; leaf children check the
                // limit themselves.
                if (currentColumn > 16383) continue;
                int rowStart = currentColumn;
                this.writeRowNode(child);
                currentRow--;
                if (currentColumn - rowStart > 1)
                {
                    cells.merge(currentRow, rowStart, 1, currentColumn - rowStart);
                    applyTitleStyle(cells.createRange(currentRow, rowStart, 1, currentColumn - rowStart),
                        cells.get(currentRow, rowStart));
                }
            }
            else
            {
                this.writeLeafNode(child);
            }
        }
    }

    /**
     * Writes a leaf title and claims one column. Indexes are set before the limit check, so values
     * past the limit get an index above 16383 and the value pass skips them.
     */
    private void writeLeafNode(ElementNode node)
    {
        node.owner.index = currentColumn;
        Iterator it = node.getAttributes().iterator();
        while (it.hasNext())
            ((IndexedValue) it.next()).index = currentColumn;

        if (currentColumn > 16383) return;
        Cell cell = cells.get(currentRow, currentColumn);
        cell.setValue(node.getName());

        if (this.options.getTitleStyle() != null)
            cell.setStyle(this.options.getTitleStyle());

        if (currentColumn > lastColumn)
            lastColumn = currentColumn;

        // A leaf above the bottom header row is merged down to it so it spans the full header
        // height. Example: with lastRow = currentRow + 1 the cell is merged over 2 rows.
        if ((lastRow - currentRow) > 0)
        {
            cells.merge(currentRow, currentColumn, lastRow - currentRow + 1, 1);
            applyTitleStyle(cells.createRange(currentRow, currentColumn, lastRow - currentRow + 1, 1), cell);
        }

        currentColumn++;
    }

    // Pass 3: value writing

    private int measureGroup(ElementGroup group, int idx, int startCol, boolean compact)
    {
        // Writes group elements down the sheet; the int passed around as a column is a row number,
        // while the column comes from each value's index. In compact mode each element after the
        // first starts one row below the row the previous one returned; with ignoreNull, kind-0
        // elements and empty records are skipped without using a row. Example: [{a:1},{a:2}] from
        // row 10 writes rows 10 and 11 and returns 11.
        int currentColumn = idx;
        int count = group.children.size();
        int i = 0;

        for (IndexedValue item : group.children)
        {
            boolean compactForItem = item.getLength() == 6;
            boolean skip = false;

            if (compact && this.options.getIgnoreNull())
            {
                if (item.getLength() == 0)
                    skip = true;
                else if (item.getLength() == 5 && ((KeyedValueCollection) item).isEmptyValue())
                    skip = true;
            }

            if (!skip)
            {
                currentColumn = measureValue(item, currentColumn, compactForItem);
                if (compact && i < count - 1)
                    currentColumn++;
            }
            i++;
        }

        return currentColumn;
    }

    /**
     * Example: an entry holding a three-element group, started at row 10, reaches row 12, so the
     * record returns 12, or 13 when compact.
     */
    private int measureRecord(KeyedValueCollection record, int idx, int startCol, boolean compact)
    {
        int currentColumn = idx;

        for (KeyedItem item : record.entries)
        {
            // Every entry starts on the same row. The returned row is the furthest reached by any
            // entry, plus one when compact.
            int col = idx;
            IndexedValue val = item.value;
            boolean compactForItem = val.getLength() == 6;

            int next = measureValue(val, col, compactForItem);
            if (compact)
                next++;
            currentColumn = Math.max(currentColumn, next);
        }

        return currentColumn;
    }

    /**
     * Dispatches on kind and returns the row to continue from, writing scalars in the column
     * stored in their index. Number and date formats fall back to the options only when the value
     * carries none of its own. Unknown kinds return -1.
     */
    private int measureValue(IndexedValue value, int idx, boolean compact)
    {
        int currentColumn;

        switch (value.getLength())
        {
            case 0: case 1:
                currentColumn = this.writePlainValue(value, idx, compact);
                break;

            case 2:
            {
                NumberValue num = (NumberValue) value;
                String fmt = StringUtil.isNullOrEmpty(num.format)
                    ? this.options.getNumberFormat() : num.format;
                currentColumn = this.writeFormattedValue(num.value, fmt, idx, value.index, compact);
                break;
            }

            case 3:
                currentColumn = this.writeStringValue(value, idx, value.index, compact);
                break;

            case 4:
            {
                DateTimeRecord dt = (DateTimeRecord) value;
                String fmt = StringUtil.isNullOrEmpty(dt.text)
                    ? this.options.getDateFormat() : dt.text;
                currentColumn = this.writeFormattedValue(dt.value, fmt, idx, value.index, compact);
                break;
            }

            case 5:
                currentColumn = this.measureRecord((KeyedValueCollection) value, idx, value.index, compact);
                break;

            case 6:
                currentColumn = this.measureGroup((ElementGroup) value, idx, value.index, compact);
                break;

            default:
                return -1;
        }

        return currentColumn;
    }

    /**
     * Writes kinds 0 and 1 at row targetCol, column value.index; an index outside 0..16383 writes
     * nothing. Each write helper returns targetCol, plus one when compact, whether or not it
     * wrote.
     */
    private int writePlainValue(IndexedValue value, int targetCol, boolean compact)
    {
        int currentColumn = targetCol;
        if (value.index > 16383) return compact ? currentColumn + 1 : currentColumn;
        if (value.index < 0) return compact ? currentColumn + 1 : currentColumn;
        if (value.index >= 0)
            cells.get(targetCol, value.index).putValue(value.getValue());
        return compact ? currentColumn + 1 : currentColumn;
    }

    /**
     * Puts the raw value in the cell, then, if a format is given, takes the cell's style, sets the
     * format as its custom format and stores the style back on the cell.
     */
    private int writeFormattedValue(Object rawValue, String format, int targetCol, int cellIdx, boolean compact)
    {
        if (cellIdx > 16383) return compact ? targetCol + 1 : targetCol;
        if (cellIdx < 0) return compact ? targetCol + 1 : targetCol;
        Cell cell = cells.get(targetCol, cellIdx);
        cell.putValue(rawValue);
        if (!StringUtil.isNullOrEmpty(format))
        {
            Style style = cell.getStyle();
            style.setCustom(format);
            cell.setStyle(style);
        }
        return compact ? targetCol + 1 : targetCol;
    }

    /**
     * With conversion off the text is stored as is. Otherwise the parser, given the settings from
     * n().o().getSettings().e(), may turn it into a boolean, a date or a number; a null parse or
     * any other type stores the text.
     */
    private int writeStringValue(IndexedValue value, int targetCol, int cellIdx, boolean compact)
    {
        int currentColumn = targetCol;
        if (cellIdx > 16383) return compact ? currentColumn + 1 : currentColumn;
        if (cellIdx < 0) return compact ? currentColumn + 1 : currentColumn;
        String text = (String) value.getValue();

        if (!this.options.getConvertNumericOrDate())
        {
            cells.get(targetCol, cellIdx).putValue(text);
            return compact ? currentColumn + 1 : currentColumn;
        }

        ParsedCellValue parsed = CellValueParser.parse(text, this.cells.n().o().getSettings().e());
        if (parsed != null)
        {
            switch (parsed.getType())
            {
                case 0: // Bool
                    cells.get(targetCol, cellIdx).putValue((Boolean) parsed.getValue());
                    return compact ? currentColumn + 1 : currentColumn;

                case 1: // DateTime
                {
                    // Here the options' date format wins over the parsed one, unlike kind 4
                    // values, where the value's own text wins.
                    String fmt = StringUtil.isNullOrEmpty(this.options.getDateFormat())
                        ? parsed.getFormat() : this.options.getDateFormat();
                    return this.writeFormattedValue(parsed.getValue(), fmt, targetCol, cellIdx, compact);
                }

                case 4: // Double
                {
                    // Texts longer than two characters stay text if they exceed 17 characters or
                    // start with 0 not followed by a decimal point. Example: "007" stays text,
                    // while "0.25" and "07" become numbers.
                    boolean valid = true;
                    if (text.length() > 2)
                    {
                        if (text.length() > 17) valid = false;
                        else if (text.charAt(0) == '0' && text.charAt(1) != '.') valid = false;
                    }
                    if (valid)
                    {
                        String fmt = StringUtil.isNullOrEmpty(this.options.getNumberFormat())
                            ? parsed.getFormat() : this.options.getNumberFormat();
                        return this.writeFormattedValue(parsed.getValue(), fmt, targetCol, cellIdx, compact);
                    }
                    cells.get(targetCol, cellIdx).putValue(text);
                    return compact ? currentColumn + 1 : currentColumn;
                }

                default:
                    cells.get(targetCol, cellIdx).putValue(text);
                    return compact ? currentColumn + 1 : currentColumn;
            }
        }

        cells.get(targetCol, cellIdx).putValue(text);
        return compact ? currentColumn + 1 : currentColumn;
    }

    /**
     * Copies the title cell's style, sets both alignments to 1802 and turns on wrapping, then
     * applies it to the whole merged range so every merged cell matches the title cell.
     */
    private void applyTitleStyle(Range range, Cell cell)
    {
        Style style = cell.getStyle();
        style.setHorizontalAlignment(1802);
        style.setVerticalAlignment(1802);
        style.setTextWrapped(true);
        range.setStyle(style);
    }
}
