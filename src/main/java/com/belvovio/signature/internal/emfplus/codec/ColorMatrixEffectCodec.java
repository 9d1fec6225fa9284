/*
 * Builds a color matrix effect by reading twenty-five 32-bit integers from the reader and storing
 * them as a 5x5 matrix on a new effect object. Only reading is provided here.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.embedded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusColorMatrixEffect;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.binary.BinaryReader;

public final class ColorMatrixEffectCodec {
    public static EmfPlusColorMatrixEffect read(BinaryReader reader) {
        EmfPlusColorMatrixEffect result = new EmfPlusColorMatrixEffect();
        int[][] matrix = new int[5][];
        // The values are read row by row, so the first five become matrix[0]. The seventh value
        // read (index 6) lands in matrix[1][1].
        for (int i = 0; i < 5; i++) {
            int[] row = new int[5];
            for (int j = 0; j < 5; j++) {
                row[j] = reader.readInt32();
            }
            matrix[i] = row;
        }
        result.setMatrix(matrix);
        return result;
    }

    // Prevents instantiating this class
    private ColorMatrixEffectCodec() {
    }
}
