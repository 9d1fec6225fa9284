/*
 * Reads and writes a point path: a header string, a point count, a short flag word, a reserved
 * short, the points in one of three encodings picked by the flags, one byte of segment data per
 * point, and optional zero padding to a four-byte boundary. Read checks the point data against
 * remainingSize and stops early with a partial PatternSet when it would not fit, while write emits
 * every part. Both sides pick encodings from the same flag bits, so the stored version flags must
 * match the kind of points and segments held.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.FlagsBase;
import com.belvovio.signature.internal.c.a.pd.internal.data.FlagsField;
import com.belvovio.signature.internal.c.a.pd.internal.data.NibblePair;
import com.belvovio.signature.internal.c.a.pd.internal.data.PatternSet;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.diagnostics.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;
import com.belvovio.signature.internal.pd.internal.enums.ShortFlags;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class ChannelBlock {
    private ChannelBlock() {
    }

    public static PatternSet read(DataReader reader, boolean padPath, int remainingSize) {
        PatternSet pattern = new PatternSet();
        pattern.setHeader(StreamWriter2.read(reader));
        int pointCount = reader.readInt();
        short flags = reader.readShort();
        pattern.setVersion(flags);
        reader.readShort();
        // The size checks below count 12 bytes of the record as already used before the points.
        int currentPos = 12;
        // A negative count yields a PatternSet with only the header and version set.
        if (pointCount < 0) {
            return pattern;
        }

        // Flags outside the expected bits only log a warning; parsing carries on.
        if ((flags & ~0x1a) > 0) {
            Logger2.warn(StringUtils.concat(new String[]{"Damage EmfPlusPath flags = ",
                    EnumBase.getName(ShortFlags.class, flags)}));
        }

        PointF2[] points;
        if ((flags & 0x800) > 0) {
            // Flag 0x800 means 2 bytes per point, and the long cast keeps pointCount * 2 from
            // overflowing int. For example, 10 points need 20 + 12 = 32 bytes, so a remainingSize
            // of 30 returns the pattern with no points.
            if ((long) pointCount * 2 + currentPos > remainingSize) // empty path
            {
                return pattern;
            }

            points = ImageStringBlock.read(pointCount, reader);
        } else if ((flags & 0x4000) > 0) {
            // Flag 0x4000 means 4 bytes per point and is only consulted when 0x800 is clear.
            if ((long) pointCount * 4 + currentPos > remainingSize) // empty path
            {
                return pattern;
            }

            points = ImageNameBlock.read(pointCount, reader);
        } else {
            // With neither flag, each point takes 8 bytes.
            if ((long) pointCount * 8 + currentPos > remainingSize) // empty path
            {
                return pattern;
            }

            points = ImageHeaderBlock.read(pointCount, reader);
        }

        pattern.setPoints(points);
        FlagsBase[] nibbles;
        // Segment bytes are read unsigned (0 to 255), one per point, as FlagsField when flag
        // 0x1000 is set and as NibblePair otherwise; the size checks above do not count these
        // bytes.
        if ((flags & 0x1000) > 0) {
            nibbles = new FlagsField[pointCount];
            for (int i = 0; i < nibbles.length; i++) {
                FlagsField nibble = new FlagsField();
                nibble.setFlags(reader.readByte() & 0xFF);
                nibbles[i] = nibble;
            }
        } else {
            nibbles = new NibblePair[pointCount];
            for (int i = 0; i < nibbles.length; i++) {
                NibblePair nibble = new NibblePair();
                nibble.setValue(reader.readByte() & 0xFF);
                nibbles[i] = nibble;
            }
        }

        if (padPath) {
            // Position 13 gives padding 1, so the stream moves 3 bytes to reach 16, matching the
            // zero bytes write adds.
            int padding = (int) (reader.getStream().getPosition() % 4L);
            if (padding > 0) {
                reader.getStream().seek(4L - padding, 1);
            }
        }

        pattern.setSegments(nibbles);
        return pattern;
    }

    public static void write(PatternSet path, DataWriter writer, boolean padPath) {
        StreamWriter2.write(path.getHeader(), writer);
        // The count comes from the points array, then the version flags and a zero reserved short
        // follow.
        writer.writeInt(path.getPoints().length);
        writer.write(path.getVersion());
        writer.write((short) 0);

        short flags = path.getVersion();
        if ((flags & ~0x1a) > 0) {
            Logger2.warn(StringUtils.concat(new String[]{"Damage EmfPlusPath flags = ",
                    EnumBase.getName(ShortFlags.class, flags)}));
        }

        if ((flags & 0x800) > 0) {
            ImageStringBlock.write(path.getPoints(), writer);
        } else if ((flags & 0x4000) > 0) {
            ImageNameBlock.write(path.getPoints(), writer);
        } else {
            ImageHeaderBlock.write(path.getPoints(), writer);
        }

        if ((flags & 0x1000) > 0) {
            // The segments array must be of the type flag 0x1000 selects, or the cast fails.
            FlagsField[] nibbles = TypeHelper.cast(path.getSegments(), FlagsField[].class);
            for (FlagsField nibble : nibbles) {
                writer.write((byte) nibble.getFlags());
            }
        } else {
            NibblePair[] nibbles = TypeHelper.cast(path.getSegments(), NibblePair[].class);
            for (NibblePair nibble : nibbles) {
                writer.write((byte) nibble.getValue());
            }
        }

        if (padPath) {
            int padding = (int) (writer.getStream().getPosition() % 4L);
            if (padding > 0) {
                writer.write(new byte[4 - padding]);
            }
        }
    }
}
