package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

// A sequence of integers that can be enumerated from a given start value,
// with helpers to count them and to take the first one.
abstract class IntSequence
{
    public abstract IntIterable iterate(int startFrom);

    // Returns the number of integers enumerated from the given start.
    final int count(int startFrom)
    {
        // Enumerates the whole sequence, so it returns only for a finite one.
        int count = 0;
        for (int i : this.iterate(startFrom))
        {
            count++;
        }
        return count;
    }

    // Returns the first integer enumerated from the given start.
    final int first(int startFrom)
    {
        // Expects the sequence from startFrom to have at least one value.
        Iterator<Integer> iterator = this.iterate(startFrom);
        iterator.hasNext();
        return iterator.next().intValue();
    }
}
