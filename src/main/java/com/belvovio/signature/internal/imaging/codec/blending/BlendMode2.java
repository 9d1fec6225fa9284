/*
 * Base for per-pixel blend modes. blendPixel unpacks two 32-bit pixels, treats the top byte as
 * alpha and hands each low byte to the subclass's blendChannel. Subclasses pick interpolate for a
 * plain opacity mix or blendWithAlpha to weight by both alpha values. Some subclasses override
 * blendPixel to reshape or skip the source first.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public abstract class BlendMode2 {
    private long seed;

    public BlendMode2(long seed) {
        this.seed = seed;
    }

    public abstract byte blendChannel(byte dst, byte src, byte opacity, byte dstAlpha, byte srcAlpha);

    public int blendPixel(int dst, int src, byte opacity) {
        byte serialnumberB = (byte) (dst >>> 24);
        byte serialnumberG = (byte) (dst >> 16 & 0xff);
        byte serialnumberR = (byte) (dst >> 8 & 0xff);
        byte serialnumberA = (byte) (dst & 0xff);
        byte serialnumberM = (byte) (src >>> 24);
        byte serialnumberI = (byte) (src >> 16);
        byte serialnumberN = (byte) (src >> 8);
        byte serialnumberD = (byte) (src & 0xff);

        byte derivedB;
        byte derivedG;
        byte derivedR;
        byte derivedA;
        // A destination with nonzero alpha mixes the alphas by screenChannel and the colors by
        // blendChannel. A zero destination alpha takes the source colors as they are, with the
        // source alpha scaled by opacity.
        if ((serialnumberB & 255) > 0) {
            derivedB = this.screenChannel((serialnumberB & 255), (serialnumberM & 255), (opacity & 255));
            derivedG = this.blendChannel(serialnumberG, serialnumberI, opacity, serialnumberB, serialnumberM);
            derivedR = this.blendChannel(serialnumberR, serialnumberN, opacity, serialnumberB, serialnumberM);
            derivedA = this.blendChannel(serialnumberA, serialnumberD, opacity, serialnumberB, serialnumberM);
        } else {
            // Example: source alpha 200 at opacity 128 gives about 100.4 before byte conversion.
            derivedB = TypeUtils.toByte((double) (serialnumberM & 255) * (opacity & 255) / 255);
            derivedG = serialnumberI;
            derivedR = serialnumberN;
            derivedA = serialnumberD;
        }

        return (derivedB & 255) << 24 | (derivedG & 255) << 16 | (derivedR & 255) << 8 | (derivedA & 255);
    }

    protected final byte blendWithAlpha(int destination, int source, int destinationAlpha, int sourceAlpha, int opacity) {
        // Source-over weighting. Example: both alphas 255, opacity 128, dst 0 and src 255 give a
        // source weight of about 0.502 and a result of 128.
        double sourceOpacity = ((double) sourceAlpha / 255) * ((double) opacity / 255);
        double destinationOpacity = ((double) destinationAlpha / 255);
        double blendedColor = ((source * sourceOpacity) + (destination * destinationOpacity * (1 - sourceOpacity))) /
                ((sourceOpacity) + (destinationOpacity * (1 - sourceOpacity)));
        return TypeUtils.toByte(MathHelper.roundHalfEven(blendedColor));
    }

    protected final byte interpolate(int sourceColor, int destinationColor, int opacity) {
        // Adds (dest - source) * opacity / 256 in fixed point. Example: 100 toward 200 gives 150
        // at opacity 128 and 199 at opacity 255.
        return (byte) ((sourceColor << 8) + (destinationColor - sourceColor) * opacity >> 8);
    }

    protected final byte screenChannel(int d, int s, int o) {
        // Example: d 128, s 255 and o 255 give 128 + 127 = 255, and the min keeps any larger sum
        // at 255.
        return TypeUtils.toByte(MathHelper.min(255.0, d + (s * (1 - ((double) d / 255)) * ((double) o / 255))));
    }
}
