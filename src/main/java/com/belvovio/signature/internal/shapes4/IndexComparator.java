/*
 * Orders IndexedEntry objects in ascending order of getIndex, with equal indexes comparing as 0;
 * it uses comparisons rather than subtraction, so large indexes cannot overflow.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.Comparator;

class IndexComparator implements Comparator
{
    @Override
    public int compare(Object obj1, Object obj2)
    {
        int retVal;
        IndexedEntry mapEntry1 = (IndexedEntry) obj1;
        IndexedEntry mapEntry2 = (IndexedEntry) obj2;
        if (mapEntry1.getIndex() > mapEntry2.getIndex())
        {
            retVal = 1;
        }
        else if (mapEntry1.getIndex() < mapEntry2.getIndex())
        {
            retVal = -1;
        }
        else
        {
            retVal = 0;
        }
        return retVal;
    }
}
