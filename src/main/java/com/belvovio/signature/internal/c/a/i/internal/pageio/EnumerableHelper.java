/*
 * Static helpers in the style of query operators. They pick the first chunk or record that matches
 * an optional predicate, with type-specific fallbacks in place of null. They also run an action
 * once for each index of a range on the thread pool and wait for every run, and take the last page
 * of an array.
 */
package com.belvovio.signature.internal.c.a.i.internal.pageio;

import com.belvovio.signature.internal.c.a.i.coreexceptions.LinqWrapperException;
import com.belvovio.signature.internal.c.a.i.fileformats.djvu.DjvuPage;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.aggregates.Query;
import com.belvovio.signature.internal.djvu.chunks.Chunk;
import com.belvovio.signature.internal.djvu.chunks.RangeChunk;
import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.records.Record;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.Threading.ManualResetEvent;
import com.belvovio.signature.internal.c.a.i.system.Threading.ThreadPool;
import com.belvovio.signature.internal.c.a.i.system.Threading.WaitCallback;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public final class EnumerableHelper
{
    private EnumerableHelper()
    {
    }

    /**
     * The input is copied into a list first. An empty input returns an empty RangeChunk, while a
     * non-empty input with no match returns Chunk.create with the given tag instead of null.
     */
    public static Chunk firstOrDefault(IGenericEnumerable<Chunk> chunks, int tag, Delegates.Selector2<Chunk, Boolean> predicate)
    {
        List<Chunk> allchunks = new List<>(chunks);
        if (allchunks.size() == 0)
        {
            return new RangeChunk(null, null, null);
        }

        Chunk q = predicate != null
            ? (Chunk) Query.from(Chunk.class, allchunks).firstOrDefault(predicate)
            : (Chunk) Query.from(Chunk.class, allchunks).firstOrDefault();

        return q != null ? q : Chunk.create(null, null, null, tag);
    }

    /**
     * A null predicate takes the first record; an empty input or no match gives new Record(0)
     * instead of null.
     */
    public static Record firstOrDefault(IGenericEnumerable<Record> sequence, Delegates.Selector2<Record, Boolean> predicate)
    {
        Record q = predicate != null
            ? (Record) Query.from(Record.class, sequence).firstOrDefault(predicate)
            : (Record) Query.from(Record.class, sequence).firstOrDefault();

        return q != null ? q : new Record(0);
    }

    public static Chunk firstOrDefault(IGenericEnumerable<Chunk> chunks, Integer tag)
    {
        return firstOrDefault(chunks, tag.intValue(), null);
    }

    public static Record firstOrDefault(IGenericEnumerable<Record> sequence)
    {
        return firstOrDefault(sequence, null);
    }

    /**
     * Same as the chunk firstOrDefault except that a non-empty input with no match returns null;
     * an empty input still gives an empty RangeChunk.
     */
    public static Chunk firstOrNull(IGenericEnumerable<Chunk> chunks, int tag, Delegates.Selector2<Chunk, Boolean> predicate)
    {
        List<Chunk> allchunks = new List<>(chunks);
        if (allchunks.size() == 0)
        {
            return new RangeChunk(null, null, null);
        }

        Chunk q = predicate != null
            ? (Chunk) Query.from(Chunk.class, allchunks).firstOrDefault(predicate)
            : (Chunk) Query.from(Chunk.class, allchunks).firstOrDefault();

        return q;
    }

    /**
     * Queues one work item per index in [start, stop), e.g. start 0 and stop 3 queue three items,
     * and blocks until each has signalled; an empty range returns at once.
     */
    public static void parallelFor(int start, int stop, Modifier2<Integer> action)
    {
        if (action == null)
        {
            throw new ArgumentNullException("The action is null");
        }

        List<ManualResetEvent> list = new List<>();

        for (int i = start; i < stop; i++)
        {
            // A one-element array lets the anonymous callback reach the event, and setting it in
            // finally means the wait below returns even when the action throws.
            final ManualResetEvent[] done = new ManualResetEvent[] { new ManualResetEvent(false) };

            // The index goes in as the work item's state and is unboxed inside, so each run sees
            // its own value.
            ThreadPool.queueUserWorkItem(new WaitCallback()
            {
                @Override
                public void invoke(Object state)
                {
                    try
                    {
                        action.invoke(TypeHelper.unboxTo(state, Integer.class));
                    }
                    finally
                    {
                        done[0].set();
                    }
                }
            }, Integer.valueOf(i));

            list.addItem(done[0]);
        }

        Iterator iterator = list.iterator();
        try
        {
            // Waits on the events in queue order, so the call returns only after the slowest item
            // finishes.
            while (iterator.hasNext())
            {
                ((ManualResetEvent)iterator.next()).waitOne();
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Null and empty arrays both raise LinqWrapperException.
     */
    public static DjvuPage last(DjvuPage[] data)
    {
        if (data == null || data.length == 0)
        {
            throw new LinqWrapperException("Array is empty");
        }
        return data[data.length - 1];
    }
}
