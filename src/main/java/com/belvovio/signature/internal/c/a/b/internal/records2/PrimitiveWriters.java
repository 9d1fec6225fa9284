/*
 * Static helpers that append record fields to a BinaryWriter in a fixed order, with no tags, so
 * the call order is the format. The overloads build on each other: the SizedRecord header extends
 * the base header, line and fill styles embed a color, and a shape embeds a header, bounds and
 * offsets. The extended header record chains down through the extended buffer and shape options
 * writers. Java picks each overload from the argument's static type at compile time, which is why
 * several methods cast to a supertype before calling write.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.records3.ColorRecord;
import com.belvovio.signature.internal.records3.ExtendedBufferRecord;
import com.belvovio.signature.internal.records3.ExtendedHeaderRecord;
import com.belvovio.signature.internal.records3.FillRecord;
import com.belvovio.signature.internal.records3.IdListRecord;
import com.belvovio.signature.internal.records3.IntPointRecord;
import com.belvovio.signature.internal.records3.LineRecord;
import com.belvovio.signature.internal.records3.LineStyleRecord;
import com.belvovio.signature.internal.records3.LongPointRecord;
import com.belvovio.signature.internal.records3.RectRecord;
import com.belvovio.signature.internal.common.graphics.core.internal.objects.SegmentList;
import com.belvovio.signature.internal.records3.ShapeOptionsRecord;
import com.belvovio.signature.internal.records3.ShapeRecord;
import com.belvovio.signature.internal.records3.ShortPointRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.common.graphics.core.internal.records.SizedRecord;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class PrimitiveWriters {
    /**
     * Base header: the type goes through writeInt, then the size is written as a string produced
     * by TypeHelper.formatNumber with argument 9.
     */
    public static void write(Record record, BinaryWriter writer) {
        writer.writeInt(record.recordType);
        writer.writeString(TypeHelper.formatNumber(record.recordSize, 9));
    }

    public static void write(SizedRecord sizedRecord, BinaryWriter writer) {
        // The cast selects the Record overload; without it this call would pick the SizedRecord
        // overload again and recurse until the stack overflows.
        write((Record)sizedRecord, writer);
        writer.writeString(TypeHelper.formatNumber(sizedRecord.flags, 9));
    }

    public static void write(ColorRecord colorRecord, BinaryWriter writer) {
        writer.writeInt(colorRecord.red);
        writer.writeInt(colorRecord.green);
        writer.writeInt(colorRecord.blue);
        writer.writeInt(colorRecord.reserved);
    }

    /**
     * The layout is flags, then position and color, each through the overload for its declared
     * type.
     */
    public static void write(LineStyleRecord lineRecord, BinaryWriter writer) {
        writer.writeInt(lineRecord.flags);
        write(lineRecord.position, writer);
        write(lineRecord.color, writer);
    }

    public static void write(FillRecord fillRecord, BinaryWriter writer) {
        writer.writeInt(fillRecord.enabled);
        write(fillRecord.color, writer);
        writer.writeInt(fillRecord.mode);
    }

    /**
     * Both coordinates go through writeInt32, while the ShortPointRecord overload below uses
     * writeInt.
     */
    public static void write(IntPointRecord intPointRecord, BinaryWriter writer) {
        writer.writeInt32(intPointRecord.horizontal);
        writer.writeInt32(intPointRecord.vertical);
    }

    public static void write(ShortPointRecord shortPointRecord, BinaryWriter writer) {
        writer.writeInt(shortPointRecord.left);
        writer.writeInt(shortPointRecord.top);
    }

    public static void write(RectRecord rectRecord, BinaryWriter writer) {
        writer.writeInt32(rectRecord.left);
        writer.writeInt32(rectRecord.top);
        writer.writeInt32(rectRecord.right);
        writer.writeInt32(rectRecord.bottom);
    }

    /**
     * Both coordinates are formatted with argument 10 and written as strings, x before y.
     */
    public static void write(LongPointRecord point, BinaryWriter writer) {
        writer.writeString(TypeHelper.formatNumber(point.x, 10));
        writer.writeString(TypeHelper.formatNumber(point.y, 10));
    }

    /**
     * Each element goes through writeTruncatedInt in index order; an empty array writes nothing,
     * and a null array throws NullPointerException when its length is read.
     */
    public static void write(long[] records, BinaryWriter writer) {
        for (int i = 0; i < records.length; i++) {
            writer.writeTruncatedInt(records[i]);
        }
    }

    /**
     * Same loop using writeInt32: a three-element array gives three writeInt32 calls, index 0
     * first.
     */
    public static void write(int[] records, BinaryWriter writer) {
        for (int i = 0; i < records.length; i++) {
            writer.writeInt32(records[i]);
        }
    }

    /**
     * The layout is header, textLength, payloadSize, flags, bounds, totalSize, textBytes, a run of
     * zero bytes, then offsets.
     */
    public static void write(ShapeRecord shapeRecord, BinaryWriter writer) {
        write(shapeRecord.header, writer);
        writer.writeString(TypeHelper.formatNumber(shapeRecord.textLength, 10));
        writer.writeString(TypeHelper.formatNumber(shapeRecord.payloadSize, 10));
        writer.writeInt(shapeRecord.flags);
        write(shapeRecord.bounds, writer);
        writer.writeString(TypeHelper.formatNumber(shapeRecord.totalSize, 10));
        writer.writeInt(shapeRecord.textBytes);
        // A new byte array is zero-filled, so a padding of 3 writes three zero bytes and 0 passes
        // an empty array. A negative padding throws NegativeArraySizeException before offsets is
        // reached.
        writer.writeBytes(new byte[shapeRecord.padding]);
        write(shapeRecord.offsets, writer);
    }

    public static void write(IdListRecord idListRecord, BinaryWriter writer) {
        writer.writeString(TypeHelper.formatNumber(idListRecord.magic, 10));
        writer.writeString(TypeHelper.formatNumber(idListRecord.reserved, 10));
        // The two numbers above are written unconditionally; identifiers is written only when it
        // has at least one element, and a null array throws NullPointerException on the length
        // check.
        if (0 < idListRecord.identifiers.length) {
            write(idListRecord.identifiers, writer);
        }
    }

    public static void write(ExtendedHeaderRecord extendedHeaderRecord, BinaryWriter writer) {
        // Casting to ExtendedBufferRecord picks that overload; without the cast this call would
        // resolve to this method and recurse. The resulting order is the shape options fields, the
        // three byte buffers, then extraHeader.
        write((ExtendedBufferRecord)extendedHeaderRecord, writer);
        write(extendedHeaderRecord.extraHeader, writer);
    }

    public static void write(ExtendedBufferRecord extendedBufferRecord, BinaryWriter writer) {
        // The cast selects the ShapeOptionsRecord overload for the same reason, so the option
        // fields precede the byte buffers.
        write((ShapeOptionsRecord)extendedBufferRecord, writer);
        // The three arrays go out back to back as given, with no length written between them by
        // this method.
        writer.writeBytes(extendedBufferRecord.titleBytes);
        writer.writeBytes(extendedBufferRecord.nameBytes);
        writer.writeBytes(extendedBufferRecord.dataBytes);
    }

    public static void write(ShapeOptionsRecord shapeOptionsRecord, BinaryWriter writer) {
        writer.writeInt32(shapeOptionsRecord.dataSize);
        writer.writeInt32(shapeOptionsRecord.left);
        writer.writeInt32(shapeOptionsRecord.top);
        writer.writeInt32(shapeOptionsRecord.right);
        // The resolution is passed as a long to writeTruncatedInt, the same call the long array
        // overload uses.
        writer.writeTruncatedInt((long) shapeOptionsRecord.resolution);
        writer.writeInt(shapeOptionsRecord.hasFill);
        writer.writeInt(shapeOptionsRecord.hasLine);
        writer.writeInt(shapeOptionsRecord.hasShadow);
        writer.writeInt(shapeOptionsRecord.version);
        writer.writeInt(shapeOptionsRecord.numberType);
        writer.writeInt(shapeOptionsRecord.hidden);
        writer.writeInt(shapeOptionsRecord.layout);
        // The last two fields come from the nested header's magic and from data, each through
        // writeInt.
        writer.writeInt(shapeOptionsRecord.header.magic);
        writer.writeInt(shapeOptionsRecord.data);
    }

    public static void write(IntPointRecord[] records, BinaryWriter writer) {
        for (int i = 0; i < records.length; i++) {
            write(records[i], writer);
        }
    }

    public static void write(ShortPointRecord[] records, BinaryWriter writer) {
        for (int i = 0; i < records.length; i++) {
            write(records[i], writer);
        }
    }

    /**
     * All six fields share writeInt, so the block is six values of the same form with nothing
     * between them.
     */
    public static void write(SegmentList segmentList, BinaryWriter writer) {
        writer.writeInt(segmentList.kind);
        writer.writeInt(segmentList.count);
        writer.writeInt(segmentList.start);
        writer.writeInt(segmentList.flags);
        writer.writeInt(segmentList.length);
        writer.writeInt(segmentList.index);
    }

    /**
     * The layout is style, width as a string, reserved, color, version, offset as a string, then
     * values.
     */
    public static void write(LineRecord lineRecord, BinaryWriter writer) {
        writer.writeInt(lineRecord.style);
        writer.writeString(TypeHelper.formatNumber(lineRecord.width, 10));
        writer.writeInt(lineRecord.reserved);
        write(lineRecord.color, writer);
        writer.writeInt(lineRecord.version);
        writer.writeString(TypeHelper.formatNumber(lineRecord.offset, 10));
        // The values field is written only when it has at least one element; a null array throws
        // NullPointerException when its length is read.
        if (0 < lineRecord.values.length) {
            write(lineRecord.values, writer);
        }
    }
}
