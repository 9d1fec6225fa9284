/*
 * Base type for one table of a font directory. A table is either created (built in memory, with no
 * source range) or described by a checksum, offset and length within the font data. ensureLoaded
 * runs the parse hook, which subclasses override, once on first demand. readData and writeData
 * return their results through single-element arrays: bytes, length and checksum. In tolerant
 * parse mode, stream read errors yield empty results instead of exceptions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamIOException;

public class FontTable2
{
    private long checksum;
    private long offset;
    private long length;
    private LookupContext context;
    private boolean created;
    private boolean modified;
    private FontTables tables;
    private Object loadLock = new Object();
    /**
     * Set in a finally block, so a parse that fails is never retried and subclass fields may stay
     * unset.
     */
    boolean loaded;

    FontTable2(FontTables owner, TrueTypeFontProgram baseFont)
    {
        created = true;
        tables = owner;
        // A created table has zero checksum, offset and length. Its data must come from a
        // subclass, not from the font bytes.
        context = new LookupContext(null, baseFont, owner);
    }

    FontTable2(LookupContext context, long checksum, long offset, long length)
    {
        created = false;
        this.context = context;
        tables = context.getOwner();
        this.checksum = checksum;
        this.offset = offset;
        this.length = length;
    }

    public FontTables getFontDirectory()
    {
        return tables;
    }

    LookupContext getContext()
    {
        return context;
    }

    boolean isCreated()
    {
        return created;
    }

    void setCreated(boolean created)
    {
        this.created = created;
    }

    boolean isModified()
    {
        return modified;
    }

    void setModified(boolean modified)
    {
        this.modified = modified;
    }

    private long getChecksum()
    {
        return checksum;
    }

    public long getOffset()
    {
        return offset;
    }

    protected long getLength()
    {
        return length;
    }

    void ensureLoaded()
    {
        if (!loaded) {
            synchronized (loadLock) {
                if (!loaded) {
                    try {
                        if (!isCreated()) {
                            // Only tables read from a font get a reader. Created tables receive
                            // null, so overriding parse methods must not use the reader when
                            // isCreated is true.
                            FontDataReader fontReader = new FontDataReader(getContext().getFontTable());
                            try {
                                parse(fontReader);
                            } finally {
                                if (fontReader != null) fontReader.dispose();
                            }
                        } else
                            parse(null);
                    } catch (StreamIOException e) {
                        // In any mode other than tolerant, the read error propagates. Loaded is
                        // still set by the finally block below.
                        if (FontParseSettings.getInstance().getMode() != FontParseSettings.ParseMode.Tolerant)
                            throw e;
                    } finally {
                        loaded = true;
                    }
                }
            }
        }
    }

    void parse(FontDataReader reader)
    {
    }

    boolean isValid()
    {
        return true;
    }

    void readHeader(FontDataReader reader)
    {
    }

    void writeData(byte[][] data, long[] offset, long[] checksum)
    {
        try {
            FontDataReader fontReader = new FontDataReader(getContext().getFontTable());
            try {
                // The offset and length are masked to treat them as unsigned 32-bit values.
                fontReader.seek(getOffset() & 0xFFFFFFFFL);

                MemoryStream2 stream = new MemoryStream2();
                try {
                    FontDataWriter writer = new FontDataWriter(stream);
                    try {
                        // Copies the table's source byte range unchanged, then pads it and
                        // recomputes the checksum in finishWrite.
                        writer.writeBytes(fontReader.readBytes((int) (getLength() & 0xFFFFFFFFL)));
                        finishWrite(writer, stream, data, offset, checksum);

                    } finally {
                        if (writer != null) writer.dispose();
                    }
                } finally {
                    if (stream != null) stream.dispose();
                }
            } finally {
                if (fontReader != null) fontReader.dispose();
            }
        } catch (StreamIOException e) {
            if (FontParseSettings.getInstance().getMode() != FontParseSettings.ParseMode.Tolerant)
                throw e;

            // Tolerant fallback: an empty table with length 0 and the checksum of no bytes, which
            // is 0.
            data[0] = new byte[0];
            offset[0] = 0;
            checksum[0] = computeChecksum(data[0]);
        }
    }

    void getData(byte[][] data, long[] offset, long[] checksum)
    {
        readData(data, offset, checksum);
    }

    void readData(byte[][] data, long[] offset, long[] checksum)
    {
        try {
            FontDataReader fontReader = new FontDataReader(getContext().getFontTable());
            try {
                fontReader.seek(getOffset() & 0xFFFFFFFFL);
                data[0] = fontReader.readBytes((int) (getLength() & 0xFFFFFFFFL));
                // The second output carries the table length, just as finishWrite stores the byte
                // count in it.
                offset[0] = getLength();
                // Unlike writeData, the stored header checksum is reused and no padding is added.
                checksum[0] = this.checksum;
            } finally {
                if (fontReader != null) fontReader.dispose();
            }
        } catch (StreamIOException e) {
            if (FontParseSettings.getInstance().getMode() != FontParseSettings.ParseMode.Tolerant)
                throw e;

            data[0] = new byte[0];
            offset[0] = 0;
            checksum[0] = computeChecksum(data[0]);
        }
    }

    void finishWrite(FontDataWriter writer, MemoryStream2 stream, byte[][] data, long[] offset, long[] checksum)
    {
        // Records the length before padding. For example, 10 bytes written gives an offset[0] of
        // 10, then two zero bytes pad the data to 12.
        offset[0] = writer.getPosition();
        while (writer.getPosition() % 4 != 0)
            writer.writeByte((byte) 0);

        data[0] = stream.toArray();
        stream.close();
        checksum[0] = computeChecksum(data[0]);
    }

    void copyFrom(FontTable2 src)
    {
    }

    // Per-column byte sums, combined as the 32-bit sum of big-endian words.
    static long computeChecksum(byte[] data)
    {
        // Trailing bytes past a multiple of 4 are ignored. finishWrite always pads first, so
        // nothing is dropped on that path.
        int count = data.length / 4;

        long sum1 = 0l, sum2 = 0l, sum3 = 0l, sum4 = 0l;
        int index = 0;
        for (int i = 0; i < count; i++) {
            sum1 += ((int) data[index++] & 0xFF) & 0xFF;
            sum2 += ((int) data[index++] & 0xFF) & 0xFF;
            sum3 += ((int) data[index++] & 0xFF) & 0xFF;
            sum4 += ((int) data[index++] & 0xFF) & 0xFF;
        }

        // Column sums larger than 255 carry into higher byte positions, and the mask keeps the low
        // 32 bits. For example, bytes 00 00 00 01 00 00 00 02 give a sum4 of 3 and a result of 3.
        return (sum4 + (sum3 << 8) + (sum2 << 16) + (sum1 << 24)) & 0xFFFFFFFFL;
    }
}
