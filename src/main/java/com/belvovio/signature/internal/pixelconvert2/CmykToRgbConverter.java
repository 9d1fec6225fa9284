/*
 * Converts 4-byte CMYK source pixels into 3-byte Y, Cb, Cr output. Each pixel is first turned into
 * RGB bytes in floating point, then into YCbCr using 16-bit fixed-point weighted terms read from a
 * per-instance table that the constructor fills once.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.common.imaging.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.common.imaging.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class CmykToRgbConverter extends PixelConverter {
    private static final int SHIFT_BITS = 16;
	/**
	 * These offsets split lookupTable into 256-entry slices, one per weight, so a channel byte
	 * plus a slice offset indexes its premultiplied term.
	 */
	private static final int CB_B_OFFSET = 5 * 0x100;
	private static final int CR_B_OFFSET = 7 * 0x100;
	private static final int Y_B_OFFSET = 2 * 0x100;
    /**
     * This is 128 in 16-bit fixed point; adding it to the Cb sum puts neutral Cb at 128.
     */
    private static final int CHROMA_BIAS = 0x800000;
	private static final int CB_G_OFFSET = 4 * 0x100;
	private static final int CR_G_OFFSET = 6 * 0x100;
	private static final int Y_G_OFFSET = 1 * 0x100;
	/**
	 * Half a unit (32768); added into a sum, it makes the final shift round to nearest instead of
	 * truncating.
	 */
	private static final int ROUNDING = (1 << (SHIFT_BITS - 1));
	private static final int CB_R_OFFSET = 3 * 0x100;
	private static final int CR_R_OFFSET = 5 * 0x100;
	private static final int Y_R_OFFSET = 0 * 0x100;
	private static final int TABLE_SIZE = 8 * 0x100;

    private final int[] lookupTable = new int[TABLE_SIZE];

	public CmykToRgbConverter(int byteOffset, int lineSize, int levelWidth, ColorSpaceType srcPixelFormat, Rectangle2 bounds, ColorSpaceType destPixelFormat, int bitsPerPixel)
	{
		super(byteOffset, lineSize, levelWidth, srcPixelFormat, bounds.copy(), destPixelFormat, bitsPerPixel);

        for (int i = 0; i <= 0xFF; i++) {
            // toFixed turns 0.299, 0.587 and 0.114 into 19595, 38470 and 7471, which sum to 65536,
            // so white gives Y = (65536 * 255 + 32768) >> 16 = 255.
            lookupTable[i + Y_R_OFFSET] = toFixed(0.299) * i;
            lookupTable[i + Y_G_OFFSET] = toFixed(0.587) * i;
            lookupTable[i + Y_B_OFFSET] = toFixed(0.114) * i + ROUNDING;
            lookupTable[i + CB_R_OFFSET] = -toFixed(0.16874) * i;
            lookupTable[i + CB_G_OFFSET] = -toFixed(0.33126) * i;
            // For white, the three Cb weights -11059, -21709 and 32768 cancel out, leaving
            // (0x800000 + 32767) >> 16 = 128.
            lookupTable[i + CB_B_OFFSET] = toFixed(0.5) * i + CHROMA_BIAS + ROUNDING - 1;
            lookupTable[i + CR_G_OFFSET] = -toFixed(0.41869) * i;
            lookupTable[i + CR_B_OFFSET] = -toFixed(.08131) * i;
        }
	}

    @Override
    protected void convertRow(byte[] pixels, int offset, int x, int xCount, int yCount, byte[] newPixels, int newOffset, int newLevelWidth)
	{
		int srcOffset, dstOffset;

		for (int i = 0; i < yCount; i++) {
			srcOffset = offset + lineSize * i;
			dstOffset = i * newLevelWidth + newOffset;

			for (int j = 0; j < xCount; j++) {
				int offs = srcOffset + sourceFormat.getBytesPerPixel() * j;
				double c = 1.0 - (double)(pixels[offs++] & 0xFF) / 255;
				double m = 1.0 - (double)(pixels[offs++] & 0xFF) / 255;
				double y = 1.0 - (double)(pixels[offs++] & 0xFF) / 255;
				double k = 1.0 - (double)(pixels[offs++] & 0xFF) / 255;
				// The result is clamped to 0..255 before the byte cast; channel bytes are masked
				// with 0xFF before table lookup.
				byte r = (byte)MathUtil.max(0, MathUtil.min(255, 255d * (1d - c) * (1d - k)));
				byte g = (byte)MathUtil.max(0, MathUtil.min(255, 255d * (1d - m) * (1d - k)));
				byte b = (byte)MathUtil.max(0, MathUtil.min(255, 255d * (1d - y) * (1d - k)));

				// RGB to YCbCr (ITU-R BT.601)
				newPixels[dstOffset++] = (byte)((lookupTable[Y_R_OFFSET + (r & 0xFF)] + 
					lookupTable[Y_G_OFFSET + (g & 0xFF)] + 
                    lookupTable[Y_B_OFFSET + (b & 0xFF)]) >> SHIFT_BITS);
				newPixels[dstOffset++] = (byte)((lookupTable[CB_R_OFFSET + (r & 0xFF)] + 
					lookupTable[CB_G_OFFSET + (g & 0xFF)] + 
                    lookupTable[CB_B_OFFSET + (b & 0xFF)]) >> SHIFT_BITS);
				newPixels[dstOffset++] = (byte)((lookupTable[CR_R_OFFSET + (r & 0xFF)] + 
					lookupTable[CR_G_OFFSET + (g & 0xFF)] + 
                    lookupTable[CR_B_OFFSET + (b & 0xFF)]) >> SHIFT_BITS);
			}
		}
	}
	
	/**
	 * Scales d by 65536 and adds 0.5 before truncating, so non-negative weights round to the
	 * nearest 1/65536.
	 */
	private static int toFixed(double d) {
        return (int) (d * (1 << SHIFT_BITS) + 0.5);
    }
}
