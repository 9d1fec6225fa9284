/*
 * Bridges a caller's ArrayList of strings and the BinaryRecordReader base class. Each static
 * helper wraps the given list in a short-lived instance. When reading, the base class calls
 * onString for each decoded string, which adds it to that list. When writing, getCount3 reports
 * the list size and writeBody emits the strings in list order. The list is used in place and never
 * copied.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;
import java.util.Iterator;

final class StringListRecord extends BinaryRecordReader
{
    private ArrayList<String> items;

    private StringListRecord(ArrayList<String> items)
    {
        this.items = items;
    }

    static void readList(BaseReader r, IntPair3 range, ArrayList<String> items)
        throws Exception
    {
        StringListRecord record;
        record = new StringListRecord(items);
        // range.first is passed as the start and range.second as the length, the same order
        // readCountedList passes to readCounted.
        record.readRecordsByLength(r, range.first, range.second);
    }

    static void readCountedList(BaseReader r, IntPair3 range, ArrayList<String> items)
        throws Exception
    {
        readCounted(r, range.first, range.second, items);
    }

    static void readCounted(BaseReader r, int start, int length, ArrayList<String> items)
        throws Exception
    {
        StringListRecord record;
        record = new StringListRecord(items);
        record.readCountedRecords(r, start, length);
    }

    static int writeList(ByteSink r, ArrayList<String> items)
        throws Exception
    {
        StringListRecord record;
        record = new StringListRecord(items);
        return record.writeRecords(r, false);
    }

    @Override
    protected final void onString(String value, BaseReader r)
    {
        ListUtil.add(items, value);
    }

    @Override
    protected final int getCount3()
    {
        return items.size();
    }

    @Override
    protected final int getSize()
    {
        return 0;
    }

    @Override
    protected final void writeBody(ByteSink w)
        throws Exception
    {
        String item;
        // The update clause writes the item fetched in the loop body, so each element is written
        // once, in list order; an empty list writes nothing here.
        for (Iterator iterator = items.iterator(); iterator.hasNext(); writeString(item, w))
            item = (String)iterator.next();

    }
}
