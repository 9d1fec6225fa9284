/*
 * Keeps an ordered list of CellAreaList selection records, each tagged with a type in its flags.
 * Lookups and edits apply to the records whose type equals the current type. That type is read
 * again from info.typeInfo on each call, and is 3 when typeInfo is null. Scans run from the newest
 * record backwards, so the last matching record added wins for single-record lookups.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.ported.system.collections.ListUtil;

class CellRecordList extends CollectionBase
{
    private ShapeInfo info;

    public CellRecordList(ShapeInfo info)
    {
        this.info = info;
    }

    CellAreaList findLastByType(int type)
    {
        for (int i = getCount() - 1; i > -1; i--)
        {
            CellAreaList selection = (CellAreaList) InnerList.get(i);
            if ((selection.getFlags() & 0xff) == type)
            {
                return selection;
            }
        }
        return null;
    }

    byte getCurrentType()
    {
        // With no typeInfo the result is 3; otherwise only the low byte of the type is kept.
        int result = 3;
        if (info.typeInfo != null)
        {
            result = info.typeInfo.getType() & 0xff;
        }
        return (byte) result;
    }

    public CellAreaList getRecord(int index)
    {
        return (CellAreaList) InnerList.get(index);
    }

    public int addRecord(CellAreaList record)
    {
        ListUtil.add(InnerList, record);
        return getCount() - 1;
    }

    /**
     * Forwards the area to every record whose flags equal the current type, not just the newest
     * one.
     */
    void addArea(int firstRow, int firstCol, int lastRow, int lastCol, boolean ensureOrder)
    {
        byte selType = this.getCurrentType();
        for (int i = getCount() - 1; i > -1; i--)
        {
            CellAreaList record = (CellAreaList) InnerList.get(i);
            //May have cell selection of several types
            if (record.getFlags() == selType)
            {
                record.addArea(firstRow, firstCol, lastRow, lastCol, ensureOrder);
            }
        }
    }

    String getLastCellName()
    {
        // Returns "A1" when there are no records or none of the current type. Otherwise it returns
        // the name of the newest matching record's cell, built from its getRow and getColumn.
        if (getCount() < 1)
        {
            return "A1";
        }
        int selType = getCurrentType() & 0xff;

        for (int i = getCount() - 1; i > -1; i--)
        {
            CellAreaList record = (CellAreaList) InnerList.get(i);
            //May have cell selection of several types
            if ((record.getFlags() & 0xff) == selType)
            {
                return CellsHelper.cellIndexToName(record.getRow(), record.getColumn());
            }
        }
        return "A1";
    }

    void setCellAddress(String cellName)
    {
        int row = 0;
        int col = 0;
        // The one-element arrays act as out parameters, and cellNameToIndex writes the parsed row
        // and column into them.
        int[] rowObj = { row };
        int[] colObj = { col };
        CellsHelper.cellNameToIndex(cellName, rowObj, colObj);
        row = rowObj[0];
        col = colObj[0];

        int selType = getCurrentType() & 0xff;

        // An empty list gets one fresh selection of the current type, holding just this cell.
        if (getCount() == 0)
        {
            CellAreaList selection = new CellAreaList(selType);
            selection.selectCell(row, col);
            ListUtil.add(InnerList, selection);
            return;
        }

        // With records present, each record of the current type is replaced in place by a new
        // single-cell selection. When none match, nothing is added.
        for (int i = getCount() - 1; i > -1; i--)
        {
            CellAreaList record = (CellAreaList) InnerList.get(i);
            //May have cell selection of several types
            if ((record.getFlags() & 0xff) == selType)
            {
                //Reset previous selection
                CellAreaList selection = new CellAreaList(selType);
                selection.selectCell(row, col);
                InnerList.set(i, selection);
            }
        }
    }

    @Override
    public Object get(int index)
    {
        return getRecord(index);
    }
}
