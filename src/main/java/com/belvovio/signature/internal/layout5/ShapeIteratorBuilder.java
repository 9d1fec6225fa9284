/*
 * Expands one range of format settings into the list that an iterator's levels select. Each
 * counter level maps every current range through a converter, a type filter and a position
 * selection. The combined output of one level becomes the input of the next.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class ShapeIteratorBuilder
{

    private DataModelNavigator source;

    public ShapeIteratorBuilder(DataModelNavigator source)
    {
        this.source = source;
    }


    public final ArrayList<FormatSettings> buildIterations(ListNumbering listNumbering, FormatSettings mainRangeSettings)
    {
        // The working set begins with just the main range, and each level replaces it with the
        // expanded results.
        ItemRegistry rangeRepository = new ItemRegistry();
        rangeRepository.add(mainRangeSettings);
        for (int i = 0; i < listNumbering.getCounters().length; i++)
        {
            int axis = listNumbering.getCounters()[i];
            // The per-level arrays may be shorter than the counters. Missing entries default to
            // restart true, start 0, format 1, flag 1 and indent 0.
            boolean isPlural = i < listNumbering.getRestarts().length ? listNumbering.getRestarts()[i] : true;
            int type = i < listNumbering.getStarts().length ? listNumbering.getStarts()[i] : 0;
            int offset = i < listNumbering.getFormats().length ? listNumbering.getFormats()[i] : 1;
            int step = i < listNumbering.getFlags().length ? listNumbering.getFlags()[i] : 1;
            int count = i < listNumbering.getIndents().length ? listNumbering.getIndents()[i] : 0;

            ItemRegistry newRangeRepository = new ItemRegistry();
            for (FormatSettings range : rangeRepository.getItems())
            {
                // Results of all ranges at a level are merged in the order the ranges appear.
                newRangeRepository.addAll(this.applyLevel(range, axis, type, isPlural, offset, step, count));
            }

            rangeRepository = newRangeRepository;
        }

        return rangeRepository.getItems();
    }

    /**
     * Converts one range along the counter with the plural setting, keeps entries whose type
     * passes, then selects by offset, step and count.
     */
    private ArrayList<FormatSettings> applyLevel(FormatSettings mainRangeSettings, int axis, int type, boolean isPlural, int offset, int step, int count)
    {
        ArrayList<FormatSettings> ranges = AttributeConverter.create(this.source, axis, isPlural).convert(mainRangeSettings);
        ranges = filterByType(ranges, type);
        return selectRange(ranges, offset, step, count);
    }

    /**
     * Picks elements by position. For example, five entries with offset 2, step 2 and count 0
     * yield positions 1 and 3.
     */
    private static ArrayList<FormatSettings> selectRange(
            ArrayList<FormatSettings> source,
            int offset,
            int step,
            int count)
    {
        if (count < 0)
        {
            throw new IllegalStateException("Invalid 'cnt' value in iterator attributes.");
        }

        // A count of 0 selects without limit up to the list size.
        int cnt = count == 0 ? source.size() : count;
        // The offset is one-based; negative values count from the end.
        int firstPos = offset - 1;

        // Offset 0 starts at the first element. Offsets beyond the size leave the loop empty.
        if (offset == 0)
        {
            firstPos = 0;
        }
        else if (offset < 0 && offset >= -source.size())
        {
            firstPos = source.size() + offset;
        }
        else if (offset < -source.size())
        {
            firstPos = source.size() + 1;
        }

        int interval = step;

        // A step of 0 acts as 1, and a negative step jumps by the full size, so at most one
        // element is taken.
        if (step == 0)
        {
            interval = 1;
        }
        else if (step < 0)
        {
            interval = source.size();
        }

        ArrayList<FormatSettings> result = new ArrayList<FormatSettings>();
        for (int i = 0, pos = firstPos; pos < source.size() && i < cnt; i++, pos += interval)
        {
            ListUtil.add(result, source.get(pos));
        }
        return result;
    }

    /**
     * Keeps entries in order for which the navigator allows a transition from the requested type
     * to the entry's type.
     */
    private static ArrayList<FormatSettings> filterByType(ArrayList<FormatSettings> source, int type)
    {
        ArrayList<FormatSettings> res = new ArrayList<FormatSettings>();
        for (FormatSettings r : source)
        {
            if (DataModelNavigator.isValidTransition(type, r.getType()))
            {
                ListUtil.add(res, r);
            }
        }
        return res;
    }
}
