/*
 * Reads and writes a design vector: a 32-bit signature, an axis count, then that many 32-bit axis
 * values. Reading stops after the signature when it doesn't match the expected constant. Writing
 * emits signature, count and values without that check.
 */
package com.belvovio.signature.internal.emfio;

import com.belvovio.signature.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfDesignVector;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryWriter;

import java.util.Arrays;

public final class DesignVectorCodec {
    private DesignVectorCodec() {
    }


    public static EmfDesignVector readDesignVector(BinaryReader reader) {
        EmfDesignVector dv = new EmfDesignVector();

        // Without the expected signature the design vector stays empty.
        int signature = reader.readInt();
        if (signature != 0x08007664) {
            return dv;
        }

        // The signature is stored only after it matched, so a rejected vector keeps its default
        // signature and axis count, and only four bytes were consumed.
        dv.setNumAxes(reader.readInt());
        dv.setSignature(signature);
        int[] values = readInts(reader, dv.getNumAxes());

        dv.setValues(values);
        return dv;
    }

    private static int[] readInts(BinaryReader reader, int count) {
        // The array starts at no more than 64 slots and grows as values arrive, so a large count
        // from the input costs memory only as ints are actually read.
        int[] values = new int[Math.min(count, 64)];
        for (int i = 0; i < count; i++) {
            if (i == values.length) {
                // Growth doubles but is capped at count: count 100 gives 64 slots, then min(128,
                // 100) = 100. The long multiply keeps the doubling from overflowing int.
                values = Arrays.copyOf(values, (int) Math.min((long) values.length * 2, count));
            }
            values[i] = reader.readInt();
        }
        return values;
    }


    public static void writeDesignVector(BinaryWriter writer, EmfDesignVector dv) {
        int numAxes = dv.getNumAxes();
        int[] values = dv.getValues();

        writer.writeInt(dv.getSignature());
        writer.writeInt(numAxes);

        // Writes numAxes values, so the values array must hold at least that many entries.
        for (int i = 0; i < numAxes; i++) {
            writer.writeInt(values[i]);
        }
    }
}
