/*
 * Ties a pivot table to the tab id of its worksheet and to its name, within a collection whose
 * cache owner supplies the worksheets. The two-argument constructor fills the index, name and
 * table from a live pivot table, while setTableName finds the table by searching every worksheet.
 * copyFrom transfers only the index, name and modified flag, so this link keeps its own collection
 * and table.
 */
package com.belvovio.signature.internal.shapes4;

class PivotTableLink 
{
    /**
     * These start as -1 and empty; only the two-argument constructor and the setters change them.
     */
    int tableIndex = -1;
    String tableName = "";
    PivotTable pivotTable;
    PivotTableCollection2 workbook;
    boolean modified;

    void copyFrom(PivotTableLink value)
    {
        this.tableIndex = value.tableIndex;
        this.tableName = value.tableName;
        this.modified = value.modified;
    }

    PivotTableLink(PivotTableCollection2 collection)
    {
        this.workbook = collection;
        modified = false;
    }

    PivotTableLink(PivotTableCollection2 collection, PivotTable pivotTable)
    {
        this.workbook = collection;
        // Stores the tab id of the worksheet, looked up through its position in the owner's
        // worksheet list, not the position itself.
        int idx = pivotTable.getWorksheet().getIndex();
        this.tableIndex = collection.cache.owner.getWorksheets().get(idx).getTabId();
        this.pivotTable = pivotTable;
        this.tableName = pivotTable.getName();
        modified = false;
    }

    int getTableIndex()
    {
        return this.tableIndex;
    }

    void setTableIndex(int value)
    {
        this.tableIndex = value;
    }

    String getTableName()
    {
        return this.tableName;
    }

    // also links the first pivot table of that name found in the worksheets
    void setTableName(String value)
    {
        this.tableName = value;
        WorksheetCollection wsc = this.workbook.cache.owner.getWorksheets();
        Worksheet ws = null;
        PivotTable pt = null;
        // Worksheets and then their pivot tables are scanned in order, so the first match wins.
        // Without a match pivotTable keeps its previous value, although the name has already
        // changed.
        for (int i = 0; i < wsc.getCount(); i++)
        {
            ws = wsc.get(i);
            for (int pivotIndex = 0; pivotIndex < ws.getPivotTables().getCount(); pivotIndex++)
            {
                pt = ws.getPivotTables().get(pivotIndex);
                if (pt.getName().equals(this.tableName))
                {
                    this.pivotTable = pt;
                    return;
                }
            }
        }
    }
}
