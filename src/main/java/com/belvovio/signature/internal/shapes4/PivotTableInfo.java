/*
 * Holds the bookkeeping for one pivot table inside a PivotTableCollection3: its worksheet tab id
 * (-1 until set), its name (empty until set), a dirty flag and the pivot table itself, with a
 * constructor that derives tab id and name from an existing pivot table.
 */
package com.belvovio.signature.internal.shapes4;

class PivotTableInfo
{

    PivotTable pivotTable;

    private int tabId = -1;

    private String name = "";

    boolean dirty;
    PivotTableCollection3 workbook;

    /**
     * Copies only the tab id, name and dirty flag; this instance's pivot table and owning
     * collection stay as they were.
     */
    void copyFrom(PivotTableInfo source)
    {
        tabId = source.tabId;
        name = source.name;
        dirty = source.dirty;
    }

    PivotTableInfo(PivotTableCollection3 workbook)
    {
        this.workbook = workbook;
        dirty = false;
    }

    PivotTableInfo(PivotTableCollection3 workbook, PivotTable pivotTable)
    {
        this.workbook = workbook;
        // The tab id is found by taking the pivot table's worksheet index and looking up the
        // worksheet at that index in the collection owner's worksheets.
        int index = pivotTable.getWorksheet().getIndex();
        tabId = workbook.owner.getWorksheets().get(index).getTabId();
        this.pivotTable = pivotTable;
        name = pivotTable.getName();
        dirty = false;
    }

    int getTabId2()
    {
        return tabId;
    }

    void setTabId(int value)
    {
        tabId = value;
    }

    String getName()
    {
        return name;
    }

    void setName(String value)
    {
        name = value;
    }

}
