/*
 * Serializes a TextRecord: header fields first, then the string and per-character dx data at
 * offsets measured from baseOffset. Because the writer seeks around the stream, the offsets stored
 * in the header must already point where the string and dx data belong. The stream is left after
 * the dx block, not after the header.
 */
package com.belvovio.signature.internal.serialization.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.TextRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.readers.PrimitiveArrayReaders;
import com.belvovio.signature.internal.c.a.s.internal.serializers.BoundsWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;

public class BitmapWriter extends ExtensionBase
{
    /**
     * Stream position that the record's string and dx offsets are added to.
     */
    private final long baseOffset;
    private boolean wideFormat = false;

    public BitmapWriter(long offsetBase, boolean unicodeFlag)
    {
        baseOffset = offsetBase;
        wideFormat = unicodeFlag;
    }

    @Override
    public void write(BinaryWriter writer, EmfBrush record)
    {
        TextRecord item = (TextRecord) record;

        new SizeWriter().write(writer, item.getReference());
        writer.write(item.getChars() & 0xFFFFFFFFL);
        PrimitiveArrayReaders.alignStream(writer.getStream(), wideFormat ? 2 : 1);
        writer.write(item.getOffString() & 0xFFFFFFFFL);
        writer.write(item.getOptions() & 0xFFFFFFFFL);
        new BoundsWriter().write(writer, item.getRectangle());
        PrimitiveArrayReaders.alignStream(writer.getStream(), 4);
        writer.write(item.getOffDx() & 0xFFFFFFFFL);
        // String and dx data are placed at their offsets relative to the record start
        writer.getStream().seek(baseOffset + (item.getOffString() & 0xFFFFFFFFL), 0);
        writer.write(item.getStringBuffer());
        writer.getStream().seek(baseOffset + (item.getOffDx() & 0xFFFFFFFFL), 0);
        // Each dx value takes four bytes, so 3 characters give 12 bytes, or 24 when dualDx doubles
        // the size.
        int allocationSize = (int) item.getChars() << 2;
        // With option 0x2000 set, every character carries two dx values
        boolean dualDx = ((item.getOptions() & 0x00002000L) == 0x00002000L);
        allocationSize = dualDx ? allocationSize << 1 : allocationSize;
        byte[] bufferArray = new byte[allocationSize];
        int offset = 0;
        int index = 0;
        while (index < (item.getChars() & 0xFFFFFFFFL))
        {
            index++;
            // offset has already been incremented, so offset - 1 << 2 parses as (offset - 1) * 4,
            // the byte slot of the value just read. With dualDx set, character 1 fills slots 8 and
            // 12.
            System.arraycopy(ByteConverter.getBytes(item.getDxBuffer()[offset++]), 0, bufferArray, offset - 1 << 2, 4);

            if (dualDx)
            {
                System.arraycopy(ByteConverter.getBytes(item.getDxBuffer()[offset++]), 0, bufferArray, offset - 1 << 2, 4);
            }
        }
        writer.write(bufferArray);
    }
}
