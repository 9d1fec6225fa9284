/*
 * Reads and writes a record that has a fixed header and an optional embedded payload, and returns
 * it as a BoundsObject through the base codec's SizedDataObject signature. read fills the header
 * fields in stream order. It flags the record only when four fields hold fixed values, the length
 * slot is in range and the code is non-negative, and it consumes the payload only for flagged
 * records. write emits the same field order and recomputes the size and length slots from the
 * payload.
 */
package com.belvovio.signature.internal.imaging.engine.core.impl.codecs;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.imaging.engine.core.impl.io.StreamReader;
import com.belvovio.signature.internal.c.a.a.g.objects.BoundsObject;
import com.belvovio.signature.internal.c.a.a.g.objects.SizedDataObject;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.core.impl.system.ArgumentException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class ObjectRecordCodec extends BaseCodec {

    @Override
    public SizedDataObject read(StreamReader reader, OffsetHeader header) {
        BoundsObject value = new BoundsObject();
        value.setSize(reader.readUnsignedShort());
        value.setStyle(reader.readInt());
        value.setLeft(reader.readInt());
        value.setTop(reader.readInt());
        // Right is a 16-bit field, unlike its neighbours, and write mirrors this with writeUInt16,
        // so both sides keep the same layout.
        value.setRight(reader.readUnsignedShort());
        value.setBottom(reader.readInt());
        value.setCount(reader.readInt());
        value.setMode(reader.readInt());
        value.setIndex(reader.readInt());
        value.setCode(reader.readInt());
        value.setFlagged(isValidHeader(value));
        // don't process overflown images
        value.setFlagged(value.isFlagged() && (value.getMode() >= 0) && (value.getMode() <= 0x2000)
                && (value.getCode() >= 0));
        if (value.isFlagged()) {
            // Mode serves as the payload byte count, capped at 0x2000. An unflagged record leaves
            // the reader just past the header.
            value.setPayload(reader.readBytes(value.getMode()));
        }

        return value;
    }

    @Override
    public void write(SizedDataObject data, BinaryRecordWriter writer) {
        BoundsObject transformed = TypeUtils.cast(data, BoundsObject.class);
        if (transformed == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(),
                    " don't write object ", ObjectUtil.getType(data).getName()}));
        }

        // 34 is the byte length of the fields after the size slot: eight 32-bit values plus one
        // 16-bit value (8*4+2). A 100-byte payload gives a size of 134.
        int headerSize = 34;
        int dataSize = transformed.getPayload() != null ? transformed.getPayload().length : 0;

        writer.writeUInt16(headerSize + dataSize);
        writer.writeInt32(transformed.getStyle());
        writer.writeInt32(transformed.getLeft());
        writer.writeInt32(transformed.getTop());
        writer.writeUInt16(transformed.getRight());
        writer.writeInt32(transformed.getBottom());
        writer.writeInt32(transformed.getCount());
        // The payload length fills the slot that read stores as mode, so after a round trip mode
        // equals the payload size.
        writer.writeInt32(dataSize);
        writer.writeInt32(transformed.getIndex());
        writer.writeInt32(transformed.getCode());

        if (dataSize > 0) {
            writer.writeBytes(transformed.getPayload());
        }
    }

    /**
     * Validates the header
     *
     * @param value The object
     * @return A value indicating whether the header is valid
     */
    private boolean isValidHeader(BoundsObject value) {
        return value.getStyle() == 0x43464D57 && value.getLeft() == 1 && value.getTop() == 0x10000
                && value.getBottom() == 0;
    }
}
