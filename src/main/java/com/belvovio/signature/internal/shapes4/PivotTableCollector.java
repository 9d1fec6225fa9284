/*
 * Wraps each PivotTable in the worksheet's f collection in a PivotTableRef tagged "0" as soon as
 * it is constructed.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class PivotTableCollector
{
    Worksheet worksheet;
    ArrayList pivotTables;
    PivotTableCollector(Worksheet worksheet)
    {
        this.worksheet = worksheet;
        collectPivotTables();
    }

   private void collectPivotTables()
    {
        // pivotTables stays null when f is null or empty, so readers must check for null.
        if (worksheet.f == null) return;
        int size = worksheet.f.getCount();
        if (size == 0) return;
        pivotTables = new ArrayList();
        for (PivotTable pt : (Iterable<PivotTable>) worksheet.f)
        {
            com.belvovio.signature.internal.shapes4.platform.runtime.collections.ListUtil.add(pivotTables, new PivotTableRef(pt, "0"));
        }
    }
}
