// Stand-in for the embedded .NET-style runtime's System.Drawing.Imaging.ImageAttributes (colour adjustments applied when an image is drawn), on java.awt.image.
package com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging;

import com.belvovio.signature.internal.c.a.ms.System.IDisposable;

import java.awt.image.BufferedImage;

/**
 * Colour adjustments for drawing images: a colour matrix, then a gamma. Each is kept per adjust type
 * (0 default, 1 bitmap, 2 brush, 3 pen, 4 text); drawing a bitmap uses the bitmap settings and falls
 * back to the default ones. Colour matrix flags: 0 default, 1 skip greys (pixels with r = g = b keep
 * their colour), 2 alternate greys (treated as default).
 */
public final class ImageAttributes implements IDisposable {
    private static final int TYPES = 5;
    private static final int DEFAULT = 0;
    private static final int BITMAP = 1;

    private final ColorMatrix[] matrices = new ColorMatrix[TYPES];
    private final int[] matrixFlags = new int[TYPES];
    private final float[] gammas = new float[TYPES];

    public ImageAttributes() {
    }

    private static int checkType(int type) {
        if (type < 0 || type >= TYPES) {
            throw new IllegalArgumentException("Invalid ColorAdjustType: " + type);
        }
        return type;
    }

    /** Sets the colour matrix for one adjust type. */
    public void setColorMatrix(ColorMatrix newColorMatrix, int flags, int type) {
        if (newColorMatrix == null) {
            throw new IllegalArgumentException("Value cannot be null. Parameter name: newColorMatrix");
        }
        if (flags < 0 || flags > 2) {
            throw new IllegalArgumentException("Invalid ColorMatrixFlag: " + flags);
        }
        matrices[checkType(type)] = newColorMatrix;
        matrixFlags[type] = flags;
    }

    /** Removes the colour matrix of the default adjust type. */
    public void clearColorMatrix() {
        matrices[DEFAULT] = null;
        matrixFlags[DEFAULT] = 0;
    }

    /** Sets the gamma for one adjust type: each colour component c (0..1) becomes c to the power gamma. */
    public void setGamma(float gamma, int type) {
        if (!(gamma > 0f)) {
            throw new IllegalArgumentException("Parameter is not valid.");
        }
        gammas[checkType(type)] = gamma;
    }

    /**
     * Applies the bitmap adjustments (or the default ones where no bitmap ones are set) to a copy
     * of {@code source}, which is returned as 32 bpp ARGB; {@code source} itself is unchanged.
     */
    public BufferedImage applyTo(BufferedImage source) {
        int type = matrices[BITMAP] != null || gammas[BITMAP] > 0f ? BITMAP : DEFAULT;
        ColorMatrix matrix = matrices[type];
        boolean skipGrays = matrixFlags[type] == 1;
        float gamma = gammas[type];
        int w = source.getWidth();
        int h = source.getHeight();
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        int[] row = new int[w];
        int[] lut = null;
        if (gamma > 0f && gamma != 1f) {
            lut = new int[256];
            for (int i = 0; i < 256; i++) {
                lut[i] = Math.min(255, Math.round((float) Math.pow(i / 255.0, gamma) * 255f));
            }
        }
        for (int y = 0; y < h; y++) {
            source.getRGB(0, y, w, 1, row, 0, w);
            for (int x = 0; x < w; x++) {
                int argb = row[x];
                int r = (argb >> 16) & 0xFF;
                int g = (argb >> 8) & 0xFF;
                int b = argb & 0xFF;
                if (matrix != null && !(skipGrays && r == g && g == b)) {
                    argb = matrix.transform(argb);
                }
                if (lut != null) {
                    argb = (argb & 0xFF000000) | (lut[(argb >> 16) & 0xFF] << 16) | (lut[(argb >> 8) & 0xFF] << 8)
                            | lut[argb & 0xFF];
                }
                row[x] = argb;
            }
            result.setRGB(0, y, w, 1, row, 0, w);
        }
        return result;
    }

    /** Nothing to release: the attributes hold no native resources. */
    public void dispose() {
    }
}
