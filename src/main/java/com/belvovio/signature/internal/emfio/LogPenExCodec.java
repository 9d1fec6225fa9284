/*
 * Reads and writes an extended logical pen: five fixed fields followed by a counted list of 32-bit
 * style entries. sizeOfLogPenEx computes the byte length that writeLogPenEx produces, so the two
 * must change together.
 */
package com.belvovio.signature.internal.emfio;

import com.belvovio.signature.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfLogPenEx;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.wmf.io.ArgbColorIo;

import java.util.Arrays;

public final class LogPenExCodec {
    private LogPenExCodec() {
    }


    public static EmfLogPenEx readLogPenEx(BinaryReader reader) {
        EmfLogPenEx lp = new EmfLogPenEx();
        lp.setPenStyle(reader.readInt());
        lp.setWidth(reader.readInt());
        lp.setBrushStyle(reader.readInt());
        lp.setArgb32ColorRef(ArgbColorIo.readArgb(reader));
        lp.setBrushHatch(reader.readInt());
        int numStyleEntries = reader.readInt();
        // With a zero or negative count no entries are read and the style entry is left unset, so
        // the pen keeps whatever default EmfLogPenEx has.
        if (numStyleEntries > 0) {
            int[] styles = readInts(reader, numStyleEntries);
            lp.setStyleEntry(styles);
        }

        return lp;
    }

    private static int[] readInts(BinaryReader reader, int count) {
        // Starts with up to 64 slots and doubles, capped at count, so the array grows only as ints
        // are actually read. The long multiply keeps the doubling from overflowing.
        int[] values = new int[Math.min(count, 64)];
        for (int i = 0; i < count; i++) {
            if (i == values.length) {
                values = Arrays.copyOf(values, (int) Math.min((long) values.length * 2, count));
            }
            values[i] = reader.readInt();
        }
        return values;
    }


    public static int sizeOfLogPenEx(EmfLogPenEx logPenEx) {
        // The 20 bytes are the five fixed fields at four bytes each, which holds only while
        // ArgbColorIo writes a four-byte color.
        int size = 20;
        int[] styleEntry = logPenEx.getStyleEntry();
        if (styleEntry == null || styleEntry.length <= 0) {
            size += 4;
        } else {
            // Adds the count plus the entries: three style entries give 20 + (1 + 3) * 4 = 36
            // bytes. With none, only the four-byte count is added, giving 24.
            size += (1 + styleEntry.length) * 4;
        }

        return size;
    }


    public static void writeLogPenEx(BinaryWriter writer, EmfLogPenEx lp) {
        writer.writeInt(lp.getPenStyle());
        writer.writeInt(lp.getWidth());
        writer.writeInt(lp.getBrushStyle());
        ArgbColorIo.writeArgb(writer, lp.getArgb32ColorRef());
        writer.writeInt(lp.getBrushHatch());

        int[] styleEntry = lp.getStyleEntry();
        // A null array and an empty one are both written as a zero count with no entries, matching
        // the 24-byte case in sizeOfLogPenEx.
        if (styleEntry == null || styleEntry.length <= 0) {
            writer.writeInt(0);
        } else {
            writer.writeInt(styleEntry.length);
            for (int style : styleEntry) {
                writer.writeInt(style);
            }
        }
    }
}
