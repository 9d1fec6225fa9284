/*
 * Collects strings from a binary record, storing each one as many times as a count byte that
 * follows it. Values are looked up by position, and indexes past the end give an empty string.
 * Writing and getCount3 are unsupported.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class ValueList2 extends BinaryRecordReader
{
    private ArrayList<String> values = new ArrayList<String>();

    @Override
    protected final void onString(String value, BaseReader reader) throws Exception
    {
        // Masking with 255 reads the byte as unsigned, so a raw -1 means 255 copies and 0 adds
        // none.
        int count = reader.readByte() & 255; // Cast to unsigned
        for (int i = 0; i < count; i++)
            ListUtil.add(values, value);
    }

    @Override
    protected final int getCount3()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final int getSize()
    {
        return 1;
    }

    @Override
    protected final void writeBody(ByteSink stream)
    {
        throw new UnsupportedOperationException();
    }

    final String getValue(int index)
    {
        if (index < values.size())
            return values.get(index);
        return "";
    }

}
