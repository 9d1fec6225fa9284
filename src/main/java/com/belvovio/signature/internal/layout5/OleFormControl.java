/*
 * Forms control that sets its size to 72 by 24 points on construction and converts between a
 * binary property record and values held in its context. writeProperties reads a record: it skips
 * two headers, reads a flags word, then reads each property whose bit is set in a fixed order,
 * followed by the data reference. writeRecord writes the same layout, setting each flag bit as the
 * matching property is written and then writing the header with those flags. The bit-to-property
 * pairs and sizes in both methods must stay in the same order so a written record reads back.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

// Forms 2.0 OLE control with a default size of 72 x 24 points that reads
// and writes its own property stream, including the caption.
final class OleFormControl extends Forms2OleControl
{
    private LayoutSize sz;

    OleFormControl(String caption)
    {
        super(caption);
        // The size is kept in sz and applied to the control through setSize.
        this.sz = LayoutSize.fromPoints(72.0, 24.0);
        this.setSize(this.sz);
    }

    @Override
    final int getVersion()
    {
        return 17;
    }

    @Override
    protected final String getClsidVirtual()
    {
        return "d7053240-ce69-11cd-a777-00dd01143c57";
    }

    @Override
    final void writeProperties(BaseReader sink) throws Exception
    {
        // Reads from the given reader despite the method's name.
        sink.skipHeader();
        sink.skipHeader();
        // The flags word is narrowed to int, and each bit decides whether the matching property is
        // present.
        int flags =  (int)(long)sink.readFlags();
        PropertyReader props = new PropertyReader(sink, this.context);
        props.flags = flags;
        props.applyIntProperty(1, 4, 31000);
        props.applyIntProperty(2, 4, 31005);
        props.applyIntProperty(4, 4, 31010);
        // The value under bit 8 is the caption length; the string itself is read after the
        // fixed-size values.
        int localNameLength = props.readInt(8, 4);
        props.applyIntProperty(16, 4, 31040);
        props.applyIntProperty(64, 1, 31045);
        props.applyIntProperty(128, 2, 31060);
        props.applyIntProperty(256, 2, 31065);
        props.applyIntProperty(1024, 2, 31070);
        // Bit 512 set stores false for this context flag and bit 512 clear stores true, the
        // inverse of the mapping in writeRecord.
        this.context.setBaseStyleIndex(31500, (flags & 512) != 0 ? false : true);
        props.applyStringProperty(8, localNameLength, 31015);
        props.applyBlobProperty(32, 8, 31025);
        props.alignTo(4);
        // Bits 128 and 1024 each gate both a two-byte value read earlier and a stream property
        // read here.
        if ((flags & 128) != 0)
        {
            props.readStreamProperty(31060);
        }
        if ((flags & 1024) != 0)
        {
            props.readStreamProperty(31070);
        }
        DataReference.read(sink, this.context);
    }

    @Override
    final int writeRecord(ByteSink sink) throws Exception
    {
        // The start position is needed for the record header and for the returned length.
        int start = (int)sink.getStream().getPosition();
        // write header
        sink.writeShort((short)512);
        sink.writeValue(2, 1);
        sink.writeValue(4, 1);
        OlePropertyWriter props = new OlePropertyWriter(sink, this.context);
        long flags = 0L;
        // Each bit is set only when writeProperty reports that it wrote the value, so a reader
        // skips the absent ones.
        flags = flags | (props.writeProperty(31000, 4) ? 1L : 0L);
        flags = flags | (props.writeProperty(31005, 4) ? 2L : 0L);
        flags = flags | (props.writeProperty(31010, 4) ? 4L : 0L);
        String caption = getCaption();
        // The caption is encoded here, and its bytes are written after alignment under bit 8.
        byte[] captionBytes = props.writeStringValue(caption);
        flags = flags | (props.writeProperty(31040, 4) ? 16L : 0L);
        flags = flags | (props.writeProperty(31045, 1) ? 64L : 0L);
        flags = flags | (props.writeProperty(31060, 2) ? 128L : 0L);
        flags = flags | (props.writeProperty(31065, 2) ? 256L : 0L);
        flags = flags | (props.writeProperty(31070, 2) ? 1024L : 0L);
        // Inverse mapping of bit 512: it is set when the context flag is not set.
        flags = flags | (!this.context.isFlagSet(31500) ? 512L : 0L);
        props.align(4);
        flags = flags | (props.writeBytes(captionBytes, 4) ? 8L : 0L);
        flags = flags | (props.writeProperty(31025, 8) ? 32L : 0L);
        props.align(4);
        // write complex properties data
        props.writeRecordHeader(start, (int)flags, -1);
        if ((flags & 128) != 0)
        {
            props.writeEmbedding(getFirstEmbedding());
        }
        if ((flags & 1024) != 0)
        {
            props.writeEmbedding(getSecondEmbedding());
        }
        DataReference.write(sink, this.context);
        // Returns the bytes written since start; for example, a stream moving from position 100 to
        // 164 gives 64.
        return (int)(sink.getStream().getPosition() - start);
    }

    @Override
    public final int getType()
    {
        return 10;
    }
}
