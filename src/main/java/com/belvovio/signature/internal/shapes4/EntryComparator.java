/*
 * Orders TypedValue entries by their index fields through SeriesIndexMapper.compare; an argument
 * of any other type fails the cast.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.runtime.SeriesIndexMapper;
import java.util.Comparator;

class EntryComparator implements Comparator
{
    @Override
    public int compare(Object first, Object second)
    {
        return SeriesIndexMapper.compare(((TypedValue)first).index, ((TypedValue)second).index);
    }
}
