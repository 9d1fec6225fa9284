/*
 * Converts an EmfPlusPath between its binary form and the object. The layout is a version, a
 * 32-bit point count, 16-bit flags and a reserved 16-bit field, then the points, then one type
 * byte per point, then optional padding to a 4-byte boundary. Flag 0x800 selects compressed
 * points, otherwise 0x4000 selects 16-bit points, otherwise 32-bit floats are used. Flag 0x1000
 * selects run-length point type objects instead of plain ones. readPath and writePath walk this
 * layout in the same order, so a change to one must be mirrored in the other.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.shaded.graphics.imaging.fileformats.emf.emfplus.consts.EmfPlusPathPointFlags;
import com.belvovio.signature.internal.shaded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusBasePointType;
import com.belvovio.signature.internal.shaded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusPath;
import com.belvovio.signature.internal.shaded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusPathPointType;
import com.belvovio.signature.internal.shaded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusPathPointTypeRle;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * EmfPlusPath Object read/write codec.
 *
 * @see EmfPlusPath
 */
public final class PathCodec {

    /**
     * Reads EmfPlusPath object structure.
     *
     * @param reader   Binary reader.
     * @param isToAlignTo4 Is nead check for 4-byte alignment.
     * @param maxSize  Processing byte limit for object.
     *
     * @return EmfPlusPath object.
     */
    public static EmfPlusPath readPath(BinaryReader reader, boolean isToAlignTo4, int maxSize) {
        EmfPlusPath emfPlusPath = new EmfPlusPath();
        emfPlusPath.setVersion(VersionCodec.readVersion(reader));
        final int pathPointsCount = reader.readInt32();
        final short pathPointFlags = reader.readInt16();
        emfPlusPath.setPathPointFlags(pathPointFlags);
        // reserved
        reader.readInt16();
        // A negative count stops reading after the header, leaving only version and flags set on
        // the path; a count of zero carries on and yields empty point and type arrays.
        if (pathPointsCount < 0) {
            return emfPlusPath;
        }

        // Flags keeping a bit outside the mask 0x1a, judged on the sign-extended short value,
        // produce a debug line naming them; parsing continues either way.
        if ((pathPointFlags & ~0x1a) > 0) {
            Debug2.writeRaw(StringFormatter.concat(new String[]{"Damage EmfPlusPath flags = ",
                    com.belvovio.signature.internal.shaded.graphics.imaging.system.Enum.getName(EmfPlusPathPointFlags.class, pathPointFlags)}));
        }

        PointF[] points;
        // Each size check multiplies in long so a huge count cannot wrap around, adds the 12
        // header bytes and compares with maxSize; on failure the path is returned with no points
        // or types. Example: 10 compressed points need at least 10 * 2 + 12 = 32 bytes, so a
        // maxSize of 30 returns early.
        if ((pathPointFlags & 0x800) > 0) { // compressed points
            if (((long) pathPointsCount * 2) + 12 > maxSize) { // 12 bytes used for EmfPlusPath props
                return emfPlusPath;
            }

            points = CompressedPointCodec.readCompressedPoints(pathPointsCount, reader);
        } else if ((pathPointFlags & 0x4000) > 0) { // 16-bit points
            // 16-bit points take 4 bytes each, so 10 points need 52 bytes.
            if (((long) pathPointsCount * 4) + 12 > maxSize) { // 12 bytes used for EmfPlusPath props
                return emfPlusPath;
            }

            points = PointCodec.readPoints(pathPointsCount, reader);
        } else {
            // Float points take 8 bytes each, so 10 points need 92 bytes.
            if (((long) pathPointsCount * 8) + 12 > maxSize) { // 12 bytes used for EmfPlusPath props
                return emfPlusPath;
            }

            points = PointFCodec.readPoints(pathPointsCount, reader);
        }

        emfPlusPath.setPathPoints(points);

        final EmfPlusBasePointType[] pointTypes;
        // Type bytes are read as unsigned values 0..255, one per point whichever class holds them,
        // so the RLE form is still sized by the point count.
        if ((pathPointFlags & 0x1000) > 0) { // RLE point types
            pointTypes = new EmfPlusPathPointTypeRle[pathPointsCount];
            for (int i = 0; i < pointTypes.length; i++) {
                final EmfPlusPathPointTypeRle typeRle = new EmfPlusPathPointTypeRle();
                typeRle.setData(reader.readByte() & 0xff);
                pointTypes[i] = typeRle;
            }
        } else {
            pointTypes = new EmfPlusPathPointType[pathPointsCount];
            for (int i = 0; i < pointTypes.length; i++) {
                final EmfPlusPathPointType type = new EmfPlusPathPointType();
                type.setData(reader.readByte() & 0xff);
                pointTypes[i] = type;
            }
        }

        // Padding is measured from the absolute stream position, not from the path start: at
        // position 37 the offset is 1, so 3 bytes are skipped to reach 40.
        if (isToAlignTo4) {
            int positionOffset = (int) (reader.getBaseStream().getPosition() % 4);
            if (positionOffset > 0)
            {
                // 1 = relative to the current position
                reader.getBaseStream().seek(4 - positionOffset, 1);
            }
        }

        emfPlusPath.setPathPointTypes(pointTypes);
        return emfPlusPath;
    }

    /**
     * Writes EmfPlusPath object structure.
     *
     * @param path Object for writinig.
     * @param writer Binary writer
     * @param isToAlignTo4 Is nead write for 4-byte alignment.
     */
    public static void writePath(EmfPlusPath path, BinaryWriter writer, boolean isToAlignTo4) {
        // A path without points writes nothing at all, not even its header; readPath leaves the
        // points unset when it returns early.
        if (path.getPathPoints() == null) {
            return;
        }

        VersionCodec.writeVersion(path.getVersion(), writer);
        writer.writeInt32(path.getPathPoints().length);
        writer.writeInt16(path.getPathPointFlags());
        // reserved
        writer.writeInt16((short)0);
        // The stored flags alone decide the point and type encodings, so they must describe the
        // arrays the path actually holds.
        final short pathPointFlags = path.getPathPointFlags();
        if ((pathPointFlags & ~0x1a) > 0) {
            Debug2.writeRaw(StringFormatter.concat(new String[]{"Damage EmfPlusPath flags = ",
                    com.belvovio.signature.internal.shaded.graphics.imaging.system.Enum.getName(EmfPlusPathPointFlags.class, pathPointFlags)}));
        }

        if ((pathPointFlags & 0x800) > 0) {
            CompressedPointCodec.writeCompressedPoints(path.getPathPoints(), writer);
        } else if ((pathPointFlags & 0x4000) > 0) {
            PointCodec.writePoints(path.getPathPoints(), writer);
        } else {
            PointFCodec.writePoints(path.getPathPoints(), writer);
        }

        // The type array must be of the class that the 0x1000 flag names, which is how readPath
        // builds it.
        if ((pathPointFlags & 0x1000) > 0) {
            final EmfPlusPathPointTypeRle[] rles = TypeHelper.as(path.getPathPointTypes(), EmfPlusPathPointTypeRle[].class);
            for (EmfPlusPathPointTypeRle rle : rles) {
                writer.writeByte((byte) rle.getData());
            }
        } else {
            final EmfPlusPathPointType[] types = TypeHelper.as(path.getPathPointTypes(), EmfPlusPathPointType[].class);
            for (EmfPlusPathPointType type : types) {
                writer.writeByte((byte) type.getData());
            }
        }

        // Zero bytes pad the output up to the next multiple of 4, mirroring the skip in readPath.
        if (isToAlignTo4) {
            int positionOffset = (int) (writer.getBaseStream().getPosition() % 4);
            if (positionOffset > 0) {
                writer.writeBytes(new byte[4 - positionOffset]);
            }
        }
    }

    /**
     * Holds static methods only.
     */
    private PathCodec() {
        // this is utility class
    }
}
