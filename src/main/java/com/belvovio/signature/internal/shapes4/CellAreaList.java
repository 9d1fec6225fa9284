/*
 * Keeps a list of rectangular cell areas, a current cell (row, column), the index of the area
 * holding that cell, and a flags byte. addArea appends an area given by start and counts.
 * selectCell finds, or creates, the area that contains the chosen cell. copyFrom copies the scalar
 * state into a new list object, but the CellArea elements themselves are shared with the source
 * list.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engines.office.cells.shared.system.collections.ListUtil;
import java.util.ArrayList;

class CellAreaList {
    private byte flags;
    private int row;
    private short column;
    private short areaIndex;
    private ArrayList areas;

    CellAreaList(int flags) {
        this.flags = (byte) flags;
        this.areas = new ArrayList();
    }

    /**
     * Counts become inclusive end coordinates: startRow 3 with rowCount 2 covers rows 3 to 4. With
     * reset, earlier areas are dropped and the current cell moves to the new area's top-left
     * corner; areaIndex is not updated.
     */
    void addArea(int startRow, int startColumn, int rowCount, int columnCount, boolean reset) {
        if (reset)
            areas.clear();
        ListUtil.add(areas, CellArea.createCellArea(startRow, startColumn, startRow + rowCount - 1, startColumn + columnCount - 1));
        if (reset) {
            row = startRow;
            column = (short) startColumn;
        }
    }

    // Selects the cell and remembers the area holding it, adding a single-cell area when none does.
    void selectCell(int cellRow, int cellColumn) {
        row = cellRow;
        // Column and areaIndex are stored as shorts, so values above 32767 wrap.
        column = (short) cellColumn;
        areaIndex = -1;
        int index = 0;
        // The first match wins, so when areas overlap the earliest one in the list is chosen.
        for (; index < areas.size(); index++) {
            CellArea area = (CellArea) areas.get(index);
            if (cellRow >= area.StartRow && cellRow <= area.EndRow && cellColumn >= area.StartColumn && cellColumn <= area.EndColumn) {
                areaIndex = (short) index;
                break;
            }
        }

        if (areaIndex == -1) {
            CellArea newArea = new CellArea();
            newArea.StartRow = cellRow;
            newArea.EndRow = cellRow;
            newArea.StartColumn = cellColumn;
            newArea.EndColumn = cellColumn;
            // The size is read before the add, so it equals the position the new single-cell area
            // takes.
            areaIndex = (short) areas.size();
            ListUtil.add(areas, newArea);
        }
    }

    byte getFlags() {
        return flags;
    }

    void setFlags(byte flags) {
        this.flags = flags;
    }

    public ArrayList getAreas() {
        return areas;
    }

    public void setAreas(ArrayList areas) {
        this.areas = areas;
    }

    int getRow() {
        return row;
    }

    void setRow(int row) {
        this.row = row;
    }

    int getColumn() {
        return column;
    }

    void setColumn(int column) {
        this.column = (short) column;
    }

    int getAreaIndex() {
        return areaIndex;
    }

    void setAreaIndex(int areaIndex) {
        this.areaIndex = (short) areaIndex;
    }

    void copyFrom(CellAreaList list) {
        this.column = list.column;
        this.areaIndex = list.areaIndex;
        this.row = list.row;
        this.flags = list.flags;
        this.areas = new ArrayList();
        for (int i = 0; i < list.areas.size(); i++) {
            ListUtil.add(areas, (CellArea) list.areas.get(i));
        }

    }
}
