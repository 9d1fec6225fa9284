/*
 * Reads and writes path data: an owner handle, a point count, a flags short and a reserved short,
 * then the points, one type byte per point, and optional padding to a 4-byte boundary. Flag bit
 * 2048 or 16384 picks another point codec, and bit 4096 picks the wrapper class for the type
 * bytes. On read, a negative count, or a count whose points would not fit in the given size,
 * yields a PathData with no points or types.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.c.a.a.g.ku.MetafileFlags;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Base;
import com.belvovio.signature.internal.c.a.a.g.records4.ColorRecord;
import com.belvovio.signature.internal.c.a.a.g.records4.IntValueBox;
import com.belvovio.signature.internal.c.a.a.g.records4.PathData;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.vendor.core.drawing.system.EnumBase;

public final class PathPointsCodec {
    public static PathData readPathData(DataReader dataReader, boolean z, int i) {
        PathData PathData = new PathData();
        PathData.setOwner(HandleIo.readHandle(dataReader));
        int readInt = dataReader.readInt();
        short readShort = dataReader.readShort();
        PathData.setFlags(readShort);
        // This reserved short is discarded on read; the writer always emits 0 for it.
        dataReader.readShort();
        boolean z2 = true;
        // A negative count stops reading right after the header, so no points or types are set.
        if (readInt < 0) {
            return PathData;
        }
        Base[] basePointWrapper;
        // Flags with bits outside the mask only log a debug message; reading continues unchanged.
        if ((readShort & -27) > 0) {
            Debug2.writeMessage(StringUtils.concat(new String[]{"Damage EmfPlusPath flags = ", EnumBase.getName(MetafileFlags.class, readShort)}));
        }
        PointF2[] iArr = null;
        // the 12-byte header plus the points must fit into the given size
        if ((readShort & 2048) > 0) {
            // Bytes per point are 2 for bit 2048, 4 for 16384 and 8 otherwise. The count is
            // widened to long so a large count cannot overflow int. For example, 5 plain points
            // need 5 * 8 + 12 = 52, so a size of 48 returns without points.
            if (((long) readInt * 2) + 12 <= i) {
                z2 = false;
            }
            if (z2) {
                return PathData;
            }
            iArr = CompressedPointCodec.readCompressedPoints(readInt, dataReader);
        } else if ((readShort & 16384) > 0) {
            if (((long) readInt * 4) + 12 <= i) {
                z2 = false;
            }
            if (z2) {
                return PathData;
            }
            iArr = ScaledPointCodec.readScaledPoints(readInt, dataReader);
        } else {
            if (((long) readInt * 8) + 12 <= i) {
                z2 = false;
            }
            if (z2) {
                return PathData;
            }
            iArr = PointCodec2.readPoints(readInt, dataReader);
        }
        PathData.setPoints(iArr);
        // Each point gets one type byte. Bit 4096 wraps them in IntValueBox, otherwise in
        // ColorRecord, and the writer casts back to the same class under the same test.
        if ((readShort & 4096) > 0) {
            basePointWrapper = new IntValueBox[readInt];
            for (int i2 = 0; i2 < basePointWrapper.length; i2++) {
                IntValueBox IntValueBox = new IntValueBox();
                // Masking with 255 makes the stored value unsigned, 0 through 255, rather than a
                // negative byte.
                IntValueBox.setValue(dataReader.readByte() & 255);
                basePointWrapper[i2] = IntValueBox;
            }
        } else {
            basePointWrapper = new ColorRecord[readInt];
            for (int i2 = 0; i2 < basePointWrapper.length; i2++) {
                ColorRecord ColorRecord = new ColorRecord();
                ColorRecord.setValue(dataReader.readByte() & 255);
                basePointWrapper[i2] = ColorRecord;
            }
        }
        if (z) {
            // When alignment is requested, the reader skips to the next multiple of 4. For
            // example, a position of 37 leaves remainder 1, so 3 bytes are skipped to reach 40.
            int position = (int) (dataReader.getBaseStream().getPosition() % 4);
            if (position > 0) {
                dataReader.getBaseStream().seek((long) (4 - position), 1);
            }
        }
        PathData.setTypes(basePointWrapper);
        return PathData;
    }

    public static void writePathData(PathData PathData, BinaryWriter binaryWriter, boolean z) {
        // A path with no points writes nothing at all, not even the handle or header.
        if (PathData.getPoints() == null) {
            return;
        }
        HandleIo.writeHandle(PathData.getOwner(), binaryWriter);
        binaryWriter.writeInt(PathData.getPoints().length);
        binaryWriter.writeShort(PathData.getFlags());
        // The header mirrors the reader: the count is taken from the points array, then the flags,
        // then a zero reserved short.
        binaryWriter.writeShort((short) 0);
        short flags = PathData.getFlags();
        if ((flags & -27) > 0) {
            Debug2.writeMessage(StringUtils.concat(new String[]{"Damage EmfPlusPath flags = ", EnumBase.getName(MetafileFlags.class, flags)}));
        }
        if ((flags & 2048) > 0) {
            CompressedPointCodec.writeCompressedPoints(PathData.getPoints(), binaryWriter);
        } else if ((flags & 16384) > 0) {
            ScaledPointCodec.writeScaledPoints(PathData.getPoints(), binaryWriter);
        } else {
            PointCodec2.writePoints(PathData.getPoints(), binaryWriter);
        }
        if ((flags & 4096) > 0) {
            IntValueBox[] IntValueBoxArr = TypeUtils.cast(PathData.getTypes(), IntValueBox[].class);
            for (int i = 0; i < IntValueBoxArr.length; i++) {
                binaryWriter.writeByte((byte) IntValueBoxArr[i].getValue());
            }
        } else {
            ColorRecord[] ColorRecordArr = TypeUtils.cast(PathData.getTypes(), ColorRecord[].class);
            for (int i2 = 0; i2 < ColorRecordArr.length; i2++) {
                binaryWriter.writeByte((byte) ColorRecordArr[i2].getValue());
            }
        }
        if (z) {
            // Padding is computed from the writer's own stream position and filled with zero
            // bytes, for example 2 bytes when the position is 10.
            int position = (int) (binaryWriter.getBaseStream().getPosition() % 4);
            if (position > 0) {
                binaryWriter.writeBytes(new byte[(4 - position)]);
            }
        }
    }
}
