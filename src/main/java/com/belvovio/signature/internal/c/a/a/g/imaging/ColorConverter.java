/*
 * Converts colors to CMYK in one of two ways. rgbToCmyk uses a simple formula, and fromColor uses
 * a ProfileTransform. fromColor falls back to rgbToCmyk when the transform produces three
 * channels.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.clut.ProfileTransform;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;

public class ColorConverter {

	public static CmykColor rgbToCmyk(int value) {
		int r = (value) & 0xff;
		int g = (value >> 8) & 0xff;
		int b = (value >> 16) & 0xff;
		// k is 255 minus the largest of r, g and b. When k is 255, all three are zero and the
		// other components are set to 0, so no division by 255 - k happens. For example, the value
		// 0xFF gives r 255, g 0 and b 0, so k is 0 and the components are 255, 255 and 0.
		int k = MathHelper.min(MathHelper.min(255 - (r), 255 - (g)), 255 - (b));
		if (k < 255) {
			return CmykColor.of(
					255 * (255 - (b) - (k)) / (255 - (k)),
					255 * (255 - (g) - (k)) / (255 - (k)),
					255 * (255 - (r) - (k)) / (255 - (k)),
					k);
		} else
			return CmykColor.of(0, 0, 0, k); // black
	}

	public static CmykColor fromColor(int a, int r, int g, int b, ProfileTransform transform) {
		double[] values = new double[3];
		values[0] = (double) r / 255;
		values[1] = (double) g / 255;
		values[2] = (double) b / 255;

		boolean useCmyk = transform.getOutputChannels() != 3;
		double[] result = useCmyk ? new double[4] : new double[3];

		transform.transform(values, result);

		int c, m, y, k = 0;
		// Each transform output is scaled by 255, truncated to an int and masked to 8 bits.
		c = TypeUtils.toInt(255 * (result[0])) & 0xff;
		m = TypeUtils.toInt(255 * (result[1])) & 0xff;
		y = TypeUtils.toInt(255 * (result[2])) & 0xff;

		if (useCmyk) {
			k = TypeUtils.toInt(255 * (result[3])) & 0xff;
		} else {
			// now we have RGB value in result array
			ArgbColor color = ArgbColor.fromArgb(255, c, m, y);
			return rgbToCmyk(color.getArgbInt());
		}

		return CmykColor.of(c, m, y, k);
	}

}
