/*
 * Hands out 1-based ids, tracking each id as a flag at index id-1 of a 1000-slot array and keeping
 * nextId at the lowest id not reserved.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout13;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.FlagArray;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;

public class IdAllocator {
    private int nextId = 1;
    private FlagArray usedIds = new FlagArray(1000);
    public int getNextId()
    {
        return nextId;
    }
    public void reserveRange(int start, int end)
    {
        // Id n lives at index n-1, so start=3, end=5 marks indices 2 to 4, that is ids 3, 4 and 5.
        for (int index = start - 1; index < end; index++)
        {
            usedIds.set(index, true);
        }
        nextId = end + 1;
        // Skips ids that were already reserved: after reserving 1..3 with id 4 set earlier, nextId
        // ends at 5.
        while (usedIds.get(nextId - 1))
        {
            nextId++;
        }
    }
    public void compact(List<IDoubleTimeline> items)
    {
        // Rebuilds every flag from the list, so list position i alone decides whether id i+1 stays
        // reserved.
        usedIds.setAll(false);
        for (int i = 0; i  <items.size(); i++)
        {
            IDoubleTimeline item = items.get_Item(i);
            if (item == null)
            {
                continue;
            }
            // Unused entries are cleared, the others keep their id.
            if (item.getCount() == 0)
            {
                items.set_Item(i, null);
            }
            else
            {
                usedIds.set(i, true);
            }
        }
        // Restarts the scan from 1 so ids freed by the cleared entries are handed out again first.
        nextId = 1;
        while (usedIds.get(nextId - 1))
        {
            nextId++;
        }
    }
    public boolean isReserved(int id)
    {
        return usedIds.get(id - 1);
    }
}
