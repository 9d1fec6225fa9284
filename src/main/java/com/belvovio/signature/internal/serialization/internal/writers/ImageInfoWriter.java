/*
 * Serializes a Header record as size, version, count and flags, each masked to an unsigned 32-bit
 * value, followed by the palette written through BoundsWriter. CompositeWriter uses this writer
 * for its segment header.
 */
package com.belvovio.signature.internal.serialization.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.Header;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.BoundsWriter;

public class ImageInfoWriter extends ExtensionBase
{
    @Override
    public void write(BinaryWriter writer, EmfBrush record)
    {
        Header item = (Header) record;

        writer.write(item.getSize() & 0xFFFFFFFFL);
        writer.write(item.getVersion() & 0xFFFFFFFFL);
        writer.write(item.getCount() & 0xFFFFFFFFL);
        writer.write(item.getFlags() & 0xFFFFFFFFL);
        new BoundsWriter().write(writer, item.getPalette());
    }
}
