/*
 * Holds a header that keeps only its version. The reader constructor skips three 16-bit values,
 * takes a 32-bit version and discards the rest. run writes the fixed values 0, 36 and 2, then the
 * version as a 16-bit value, then a zero 32-bit value. Other fields read from input are not kept,
 * so they never round-trip.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class PackageHeader implements ThrowingAction
{
    private int version;

    PackageHeader()
    {
        this(0);
    }

    private PackageHeader(int value)
    {
        version = 0;
    }

    PackageHeader(BaseReader reader) throws Exception
    {
        reader.readShort();
        reader.readShort();
        reader.readShort();
        version = reader.readInt();
        reader.skipRest();
    }

    @Override
    public final void run(ByteSink writer) throws Exception
    {
        writer.writeShort((short) 0);
        writer.writeShort((short) 36);
        writer.writeShort((short) 2);
        writer.writeShort((short) version);
        writer.writeInt(0);
    }

    final int getVersion()
    {
        return version;
    }

    final void setVersion(int intValue)
    {
        version = intValue;
    }
}
