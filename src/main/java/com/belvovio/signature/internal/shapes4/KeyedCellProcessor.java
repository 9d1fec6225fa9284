/*
 * Keeps registered entries in a map under a key that each subclass computes, and clears the map
 * whenever reset runs. tryApply parses a key from a record's keyData, looks up the entry, and
 * drops it once the record reaches the bottom-right corner of the entry's area. computeKey and
 * parseKey must therefore yield equal keys for the same entry.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.HashMap;

abstract class KeyedCellProcessor extends Entity2
{
    protected final HashMap entries = new HashMap();

    protected KeyedCellProcessor(WorksheetCollection worksheets, LoadOptions options)
    {
        super(worksheets, options);
    }

    protected abstract Object computeKey(CellAddressing cf);

    protected abstract Object parseKey(byte[] data);

    @Override
    void reset(Cells cells, int sheetIndex)
    {
        super.reset(cells, sheetIndex);

        entries.clear();
    }

    protected void register(CellAddressing cf)
    {
        entries.put(computeKey(cf), cf);
    }

    protected boolean tryApply(int sheetIndex, CellAddressing type)
    {
        // Parse the rule key, and try to find a conditional formatting registered for it.
        Object key = parseKey(type.keyData);
        Object entry = entries.get(key);
        if (entry == null)
        {
            return false;
        }

        CellRangeFormatter cf = (CellRangeFormatter) entry;
        CellArea area = cf.getArea();

        // Remove the conditional formatting record, if this is the last record for it.
        if (type.row == area.EndRow && type.column == area.EndColumn)
        {
            entries.remove(key);
        }

        if (cf.isPending())
        {
            type.setPending(true);
        }

        // Pending state is copied even when applying is disabled; in that case a matched entry
        // still returns false.
        if (applyEnabled)
        {
            applyFormatting(sheetIndex, cf, type);
            return true;
        }

        return false;
    }
}
