/*
 * Collects strings while a BinaryRecordReader reads counted records, then writes them back as a
 * record body. writeTo hands the pair's two values to readCountedRecords. Each string reported
 * through onString is appended to the pool before the reader advances. writeBody later writes
 * every pooled string, each followed by a 16-bit zero.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class StringArrayRecord extends BinaryRecordReader
{
    private StringPool strings;

    StringArrayRecord()
    {
        super();
        this.strings = new StringPool();
    }

    final StringPool getStrings()
    {
        return this.strings;
    }

    final void writeTo(final BaseReader reader, final IntPair3 intPair3) throws Exception
    {
        this.readCountedRecords(reader, intPair3.first, intPair3.second);
    }

    @Override
    protected final void onString(final String s, final BaseReader reader) throws Exception
    {
        this.strings.add(s);
        reader.advance();
    }

    @Override
    protected final int getCount3()
    {
        // Reports the pool size, which grows by one with each onString call.
        return this.strings.getCount();
    }

    @Override
    protected final int getSize()
    {
        return 2;
    }

    @Override
    protected final void writeBody(final ByteSink byteSink) throws Exception
    {
        for (int i = 0; i < this.strings.getCount(); ++i) {
            TableUtil.writeString(this.strings.get(i), Integer.MAX_VALUE, byteSink, true, false);
            byteSink.writeInt16((short)0);
        }
    }
}
