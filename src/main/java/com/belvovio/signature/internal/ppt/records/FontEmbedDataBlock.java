/*
 * Stores a count-prefixed list of MonikerWrapper entries. read takes an unsigned 32-bit count and
 * then builds that many entries from the reader. write emits the stored count and then each entry.
 * getSize sums the 4-byte count field and the size of each entry, and getName joins the moniker
 * names.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

import java.util.ArrayList;
import java.util.List;

public final class FontEmbedDataBlock extends StorageEntry {
    private long entryCount;

    public final long getEntryCount() {
        return entryCount;
    }

    public final void setEntryCount(long value) {
        entryCount = value;
    }

    private MonikerWrapper[] fontEntries;

    public final MonikerWrapper[] getFontEntries() {
        return fontEntries;
    }

    public final void setFontEntries(MonikerWrapper[] value) {
        fontEntries = value;
    }

    @Override
    public ClassType getStream() {
        return MonikerFactory.FONT_EMBED_TYPE;
    }

    @Override
    public long getSize() {
        // With a count of zero, only the 4-byte count field is counted, and fontEntries is not
        // touched.
        if ((entryCount & 0xFFFFFFFFL) == 0) {
            return 4; //"long" size
        }

        long size = 4; //"long" size of entryCount field

        for (MonikerWrapper entry : fontEntries) {
            // Each addition wraps to 32 bits. For example, two entries of 10 and 12 bytes give 4 +
            // 10 + 12 = 26.
            size = ((long) size & 0xFFFFFFFFL) + ((long)entry.getSize() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        }

        return size;
    }

    @Override
    public void read(BinaryReader reader) {
        entryCount = reader.readUInt32();
        long count = (long) entryCount & 0xFFFFFFFFL;
        List<MonikerWrapper> entries = new ArrayList<MonikerWrapper>();
        // The count is read as unsigned, so the loop runs once per declared entry. Each
        // MonikerWrapper consumes its own bytes from the reader.
        for (long i = 0; i < count; ++i) {
            entries.add(new MonikerWrapper(reader));
        }
        fontEntries = entries.toArray(new MonikerWrapper[entries.size()]);
    }

    @Override
    public void write(BinaryWriter writer) {
        writer.writeUInt32(getEntryCount());
        // The stored entryCount is written as it is, even if it differs from the array length, and
        // a null array writes only the count.
        if (getFontEntries() != null) {
            for (MonikerWrapper entry : getFontEntries()) {
                entry.write(writer);
            }
        }
    }

    @Override
    public String getName() {
        if ((fontEntries == null) || (fontEntries.length == 0)) {
            return "";
        } else {
            TextBuilder2 sb = new TextBuilder2();
            // The names are appended in entry order through TextBuilder2.appendValue.
            for (MonikerWrapper monikerWrapper : this.fontEntries) {
                sb.appendValue(monikerWrapper.getMoniker().getName());
            }
            return sb.toString();
        }
    }
}
