/*
 * Decodes and encodes a descriptor record whose fixed header is four single bytes, three shorts,
 * two more bytes and a rectangle, followed by an int array only when the record reports itself
 * visible. Reading and writing walk the fields in the same order, so adding or moving a field
 * means changing both methods together.
 */
package com.belvovio.signature.internal.core.imaging.drawing.metafile.ops;

import com.belvovio.signature.internal.binary.RectCodec;
import com.belvovio.signature.internal.binary.IntArrayCodec;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Descriptor;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;

public class DescriptorHandler extends RecordHandler {

    @Override
    public boolean readRecord(BaseRecord2[] record, DataReader input, EmfRenderContext context) {
        Descriptor descriptorRecord = new Descriptor(record[0]);
        // Each single-byte field is boxed and passed through TypeUtils.extractBits with 6 before
        // it is stored, and writeRecord emits the stored value back as one byte.
        descriptorRecord.setKind(TypeUtils.extractBits(Byte.valueOf(input.readByte()), 6));
        descriptorRecord.setLevel(TypeUtils.extractBits(Byte.valueOf(input.readByte()), 6));
        descriptorRecord.setMode(TypeUtils.extractBits(Byte.valueOf(input.readByte()), 6));
        descriptorRecord.setWeight(TypeUtils.extractBits(Byte.valueOf(input.readByte()), 6));
        // Offsets and extent are two bytes each, so the fixed part before the rectangle totals 4 +
        // 6 + 2 = 12 bytes.
        descriptorRecord.setOffsetX(input.readShort());
        descriptorRecord.setOffsetY(input.readShort());
        descriptorRecord.setExtent(input.readShort());
        descriptorRecord.setTag(TypeUtils.extractBits(Byte.valueOf(input.readByte()), 6));
        descriptorRecord.setIndex(TypeUtils.extractBits(Byte.valueOf(input.readByte()), 6));
        descriptorRecord.setTarget(RectCodec.readRect(input));
        // isVisible is tested only after every fixed field and the target are set, at the same
        // point as in writeRecord, so both sides agree on whether the bounds array is present.
        if (descriptorRecord.isVisible()) {
            descriptorRecord.setBounds(IntArrayCodec.readIntArray(input));
        }
        record[0] = descriptorRecord;
        return true;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter output, EmfCounter emfOut) {
        Descriptor descRecord = TypeUtils.cast(record, Descriptor.class);
        output.writeByte(descRecord.getKind());
        output.writeByte(descRecord.getLevel());
        output.writeByte(descRecord.getMode());
        output.writeByte(descRecord.getWeight());
        output.writeShort(descRecord.getOffsetX());
        output.writeShort(descRecord.getOffsetY());
        output.writeShort(descRecord.getExtent());
        output.writeByte(descRecord.getTag());
        output.writeByte(descRecord.getIndex());
        RectCodec.writeRect(descRecord.getTarget(), output);
        if (descRecord.isVisible()) {
            IntArrayCodec.writeIntArray(descRecord.getBounds(), output);
        }
    }
}
