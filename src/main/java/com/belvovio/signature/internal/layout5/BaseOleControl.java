/*
 * Moves a form control's attributes to and from a binary record driven by flag words. Both
 * directions walk the same entries in the same order. Each entry is tied to a presence bit in one
 * of two flag words, a byte width and an attribute key. The record holds fixed-width values, then
 * a blob, then the value, caption and group strings, then up to two streams, then a data
 * reference.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

abstract class BaseOleControl extends Forms2OleControl {
    protected BaseOleControl(String id) {
        super(id, new ConstantTable());
    }

    @Override
    final void readProperties(BaseReader reader) throws Exception {
        reader.skipField();
        reader.skipField();
        // Only the low 32 bits of each word count. extFlags governs just the group-name length and
        // its text.
        int flags = (int) reader.readLong();
        int extFlags = (int) reader.readLong();

        // PropertyReader tests bits against whatever pr.flags holds at the time of each call, so
        // the swaps to extFlags and back below decide which word a bit refers to; bit 1 means a
        // different entry in each word.
        PropertyReader pr = new PropertyReader(reader, this.attributes);
        pr.flags = flags;
        pr.applyIntProperty(1, 4, 31010);
        pr.applyIntProperty(2, 4, 31005);
        pr.applyIntProperty(4, 4, 31000);
        pr.applyIntProperty(8, 4, 31075);
        pr.applyIntProperty(16, 1, 31020);
        pr.applyIntProperty(32, 1, 31080);
        pr.applyIntProperty(64, 1, 31085);
        pr.applyIntProperty(128, 1, 31045);
        pr.applyIntProperty(512, 2, 31090);
        pr.applyIntProperty(1024, 4, 31095);
        pr.applyIntProperty(2048, 2, 31100);
        pr.applyIntProperty(4096, 2, 31105);
        pr.applyIntProperty(8192, 2, 31110);
        pr.applyIntProperty(16384, 2, 31115);
        pr.applyIntProperty(32768, 2, 31120);
        pr.applyIntProperty(65536, 1, 31125);
        pr.applyIntProperty(131072, 1, 31130);
        pr.applyIntProperty(262144, 1, 31135);
        pr.applyIntProperty(1048576, 1, 31140);
        pr.applyIntProperty(2097152, 1, 31145);

        // The value and caption lengths are read among the fixed-width entries, but their text
        // comes only after the blob, so both lengths are held until then.
        int valueLen = pr.readInt(4194304, 4);
        int captionLen = pr.readInt(8388608, 4);
        pr.applyIntProperty(16777216, 4, 31040);
        pr.applyIntProperty(33554432, 4, 31050);
        pr.applyIntProperty(67108864, 4, 31055);
        pr.applyIntProperty(134217728, 2, 31070);
        pr.applyIntProperty(268435456, 2, 31060);
        pr.applyIntProperty(536870912, 2, 31065);

        pr.flags = extFlags;
        int groupLen = pr.readInt(1, 4);
        pr.flags = flags;

        pr.applyBlobProperty(256, 8, 31025);
        pr.applyStringProperty(4194304, valueLen, 31030);
        pr.applyStringProperty(8388608, captionLen, 31015);

        pr.flags = extFlags;
        pr.applyStringProperty(1, groupLen, 31155);

        // Bits 0x8000000 and 0x10000000 already gated the two-byte entries for keys 31070 and
        // 31060; the same bits also decide whether a stream follows for each of them.
        pr.alignTo(4);
        if ((flags & 134217728) != 0) {
            pr.readStreamProperty(31070);
        }

        if ((flags & 268435456) != 0) {
            pr.readStreamProperty(31060);
        }

        DataReference.read(reader, this.attributes);
    }

    @Override
    final int writeProperties(ByteSink output) throws Exception {
        int recordStart = (int) output.getStream().getPosition();
        output.writeShort((short) 512);
        output.writeField(2, 1);
        output.writeField(4, 1);
        output.writeField(4, 1);

        OlePropertyWriter w = new OlePropertyWriter(output, this.attributes);

        // A bit is set only when writeProperty reports writing its key. The constant sets bit 31
        // and every higher bit, and after the later cast to int only bit 31 remains. So writing
        // just keys 31010 and 31020 yields 0x80000011.
        long flags = (0xFFFFFFFF80000000L
                | (w.writeProperty(31010, 4) ? 0x1L : 0L)
                | (w.writeProperty(31005, 4) ? 0x2L : 0L)
                | (w.writeProperty(31000, 4) ? 0x4L : 0L)
                | (w.writeProperty(31075, 4) ? 0x8L : 0L)
                | (w.writeProperty(31020, 1) ? 0x10L : 0L)
                | (w.writeProperty(31080, 1) ? 0x20L : 0L)
                | (w.writeProperty(31085, 1) ? 0x40L : 0L)
                | (w.writeProperty(31045, 1) ? 0x80L : 0L)
                | (w.writeProperty(31090, 2) ? 0x200L : 0L)
                | (w.writeProperty(31095, 4) ? 0x400L : 0L)
                | (w.writeProperty(31100, 2) ? 0x800L : 0L)
                | (w.writeProperty(31105, 2) ? 0x1000L : 0L)
                | (w.writeProperty(31110, 2) ? 0x2000L : 0L)
                | (w.writeProperty(31115, 2) ? 0x4000L : 0L)
                | (w.writeProperty(31120, 2) ? 0x8000L : 0L)
                | (w.writeProperty(31125, 1) ? 0x10000L : 0L)
                | (w.writeProperty(31130, 1) ? 0x20000L : 0L)
                | (w.writeProperty(31135, 1) ? 0x40000L : 0L)
                | (w.writeProperty(31140, 1) ? 0x100000L : 0L)
                | (w.writeProperty(31145, 1) ? 0x200000L : 0L));

        // The strings are converted now but written later by writeBytes, after the blob. This
        // matches the reader, which takes their lengths before their text.
        byte[] valueBytes = w.writeStringValue(this.getValue());
        byte[] captionBytes = w.writeStringValue(this.getCaption());

        long majorProps = flags
                | (w.writeProperty(31040, 4) ? 0x1000000L : 0L)
                | (w.writeProperty(31050, 4) ? 0x2000000L : 0L)
                | (w.writeProperty(31055, 4) ? 0x4000000L : 0L)
                | (w.writeProperty(31070, 2) ? 0x8000000L : 0L)
                | (w.writeProperty(31060, 2) ? 0x10000000L : 0L)
                | (w.writeProperty(31065, 2) ? 0x20000000L : 0L);

        byte[] groupNameBytes = w.writeStringValue(this.getGroupName());
        w.align(4);

        majorProps |= w.writeProperty(31025, 8) ? 0x100L : 0L;
        majorProps |= w.writeBytes(valueBytes, 4) ? 0x400000L : 0L;
        majorProps |= w.writeBytes(captionBytes, 4) ? 0x800000L : 0L;

        long minorProps = w.writeBytes(groupNameBytes, 4) ? 1L : 0L;

        w.align(4);
        // The header is written last, once every presence bit is known, and is placed using
        // recordStart.
        w.writeRecordHeader(recordStart, (int) majorProps, (int) minorProps);

        if ((majorProps & 134217728L) != 0) {
            w.writeEmbedding(this.getObjectData());
        }

        if ((majorProps & 268435456L) != 0) {
            w.writeEmbedding(this.getSecondaryData());
        }

        DataReference.write(output, this.attributes);
        // The returned size counts from recordStart through the streams and the data reference.
        return (int) (output.getStream().getPosition() - recordStart);
    }

    protected final void setStyleFlags(int flags) {
        this.attributes.setLocalValue(31085, flags);
    }
}
