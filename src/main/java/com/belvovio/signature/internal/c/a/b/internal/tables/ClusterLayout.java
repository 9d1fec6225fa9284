/*
 * Describes one layout entry, keyed by row and column count, that holds up to three 1-based
 * inclusive index ranges over a ring of 52 cluster indices. find scans the shared list from
 * CodeTables.getResultList() for the entry matching both counts. The getters turn each range into
 * a 0-based index array, wrapping past the last index back to 0.
 */
package com.belvovio.signature.internal.c.a.b.internal.tables;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.c.a.b.internal.lists.IntList;

import java.util.Iterator;

public class ClusterLayout
{
    public final int rows;
    public final int columns;
    public final int firstStart;
    public final int firstEnd;
    public final int secondStart;
    public final int secondEnd;
    public final int thirdStart;
    public final int thirdEnd;

    public ClusterLayout(int rows, int columns, int firstStart, int firstEnd,
                         int secondStart, int secondEnd)
    {
        // Passing -1 for the third range marks it as absent, so getThirdIndices returns an empty
        // array for entries built this way.
        this(rows, columns, firstStart, firstEnd, secondStart, secondEnd, -1, -1);
    }

    public ClusterLayout(int rows, int columns, int firstStart, int firstEnd,
                         int secondStart, int secondEnd, int thirdStart, int thirdEnd)
    {
        this.rows = rows;
        this.columns = columns;
        this.firstStart = firstStart;
        this.firstEnd = firstEnd;
        this.secondStart = secondStart;
        this.secondEnd = secondEnd;
        this.thirdStart = thirdStart;
        this.thirdEnd = thirdEnd;
    }

    public static ClusterLayout find(int rows, int columns)
    {
        Iterator iterator = CodeTables.getResultList().getIterator();
        while (iterator.hasNext())
        {
            ClusterLayout info = (ClusterLayout) iterator.next();
            if (info.rows == rows && info.columns == columns)
            {
                return info;
            }
        }
        // Every lookup walks the whole list in order and returns the first match; a size pair that
        // is not in the table fails with an exception rather than returning null.
        throw new BarCodeException("Incorrect rows and columns numbers");
    }

    // Number of cluster indices; ranges that wrap around continue from 0.
    private static final int MaxIndex = 52;

    /**
     * Bounds are converted from 1-based to 0-based before expansion. For example, a range from 50
     * to 2 becomes start 49 and end 1, which is not ascending, so the result is 49, 50, 51, 0, 1.
     */
    private int[] getIndices(int set)
    {
        int start = 0;
        int end = 0;
        if (set == 0)
        {
            start = firstStart - 1;
            end = firstEnd - 1;
        }
        if (set == 1)
        {
            start = secondStart - 1;
            end = secondEnd - 1;
        }
        if (set == 2)
        {
            start = thirdStart - 1;
            end = thirdEnd - 1;
        }

        IntList result = new IntList();
        if (end > start)
        {
            for (int i = start; i <= end; i++)
            {
                result.add(i);
            }
        }
        else
        {
            // The wrapped branch runs up to MaxIndex - 1 and then restarts at 0, so the ring never
            // yields an index of 52 or more.
            for (int i = start; i < MaxIndex; i++)
            {
                result.add(i);
            }
            for (int i = 0; i <= end; i++)
            {
                result.add(i);
            }
        }

        return result.toArray();
    }

    public int[] getFirstIndices()
    {
        return getIndices(0);
    }

    public int[] getSecondIndices()
    {
        return getIndices(1);
    }

    public int[] getThirdIndices()
    {
        // The third range is used only for layouts with at least three rows and positive bounds;
        // any other case gives an empty array instead of expanding the -1 markers.
        if (rows < 3 || thirdStart < 1 || thirdEnd < 1)
        {
            return new int[0];
        }
        return getIndices(2);
    }
}
