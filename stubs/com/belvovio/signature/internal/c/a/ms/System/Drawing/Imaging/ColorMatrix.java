// Stand-in for the embedded .NET-style runtime's System.Drawing.Imaging.ColorMatrix (a 5x5 colour transform), on plain Java.
package com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging;

/**
 * A 5x5 matrix that maps a colour as the row vector (r, g, b, a, 1), components in 0..1, to
 * (r', g', b', a', 1) = (r, g, b, a, 1) x M. Row 4 holds the translations.
 */
public final class ColorMatrix {
    private final float[][] m = new float[5][5];

    /** The identity matrix. */
    public ColorMatrix() {
        for (int i = 0; i < 5; i++) {
            m[i][i] = 1f;
        }
    }

    /** A matrix with the given elements (at most 5 rows of at most 5). */
    public ColorMatrix(float[][] newColorMatrix) {
        if (newColorMatrix == null || newColorMatrix.length > 5) {
            throw new IllegalArgumentException("Parameter is not valid.");
        }
        for (int i = 0; i < newColorMatrix.length; i++) {
            if (newColorMatrix[i] == null || newColorMatrix[i].length > 5) {
                throw new IllegalArgumentException("Parameter is not valid.");
            }
            System.arraycopy(newColorMatrix[i], 0, m[i], 0, newColorMatrix[i].length);
        }
    }

    /** Element (3, 3): the factor applied to alpha. */
    public void setMatrix33(float value) {
        m[3][3] = value;
    }

    /** Transforms one non-premultiplied ARGB pixel; results are clamped to 0..255. */
    int transform(int argb) {
        float a = (argb >>> 24) / 255f;
        float r = ((argb >> 16) & 0xFF) / 255f;
        float g = ((argb >> 8) & 0xFF) / 255f;
        float b = (argb & 0xFF) / 255f;
        int nr = channel(r * m[0][0] + g * m[1][0] + b * m[2][0] + a * m[3][0] + m[4][0]);
        int ng = channel(r * m[0][1] + g * m[1][1] + b * m[2][1] + a * m[3][1] + m[4][1]);
        int nb = channel(r * m[0][2] + g * m[1][2] + b * m[2][2] + a * m[3][2] + m[4][2]);
        int na = channel(r * m[0][3] + g * m[1][3] + b * m[2][3] + a * m[3][3] + m[4][3]);
        return (na << 24) | (nr << 16) | (ng << 8) | nb;
    }

    private static int channel(float v) {
        int c = Math.round(v * 255f);
        return c < 0 ? 0 : c > 255 ? 255 : c;
    }
}
