package com.belvovio.signature.internal.c.a.pd.internal.graphics2;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.shading.RgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Conversion helpers for graphics values.
 */
public class GraphicsUtil {
    /**
     * Maps flag bit 0x04 to 0x02 and flag bit 0x02 to 0x01.
     */
    public static int mapFlags(int flags) {
        int result = 0;
        // Other bits are dropped. Example: 0x06 maps to 0x03, and 0x01 maps to 0.
        if ((flags & 0x04) != 0) {
            result |= 0x02;
        }
        if ((flags & 0x02) != 0) {
            result |= 0x01;
        }
        return result;
    }

    /**
     * Transform type converter.
     *
     * @param matrix Source matrix.
     */
    public static com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2 toMatrix(Matrix2 matrix) {
        // Copies all six elements in A to F order, translation included.
        return new com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2(matrix.getA(),
                matrix.getB(),
                matrix.getC(),
                matrix.getD(),
                matrix.getE(),
                matrix.getF());
    }

    /**
     * Color type converter.
     *
     * @param color Source native value.
     * @param alpha Alpha level.
     */
    public static DrColor toColor(
            ColorValue color, double alpha) {
        RgbColor rgbColor = TypeConverter.<RgbColor>cast(color, RgbColor.class);
        // When the cast yields null, black is returned and alpha is not applied.
        if (rgbColor == null) {
            return new DrColor(0, 0, 0);
        }
        // Alpha is expected in 0..1; 0.5 gives (int) 127.5 = 127. Masking keeps each channel in
        // 0..255.
        return new DrColor(
                (int) (alpha * 255),
                rgbColor.getRed() & 0xff,
                rgbColor.getGreen() & 0xff,
                rgbColor.getBlue() & 0xff
        );
    }
}
