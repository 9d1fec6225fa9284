/*
 * Canny-style edge detection on a byte image. EdgeThinner supplies gradient angle and magnitude,
 * and quantizeDirections snaps each angle to 0, 45, 90 or 135 so every pixel has two neighbors
 * along its gradient. A non-maximum pass keeps only pixels not weaker than both neighbors and
 * scales them to 0..255 by the peak magnitude. A hysteresis pass then drops weak pixels. Neither
 * pass writes the outermost rows or columns.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.barcode.internal.decoding.EdgeThinner;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.FloatBitmap;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.tuples.Pair;

public class Grouper {

	public static ByteBitmap2 detectEdges(ByteBitmap2 input, byte low_threshold, byte high_threshold) {
		ByteBitmap2 output = new ByteBitmap2(input.width, input.height);
		Pair pair = EdgeThinner.computeMagnitudeAndAngle(input);
		ByteBitmap2 angle = (ByteBitmap2) pair.a;
		new RasterImage2(angle.width, angle.height);
		FloatBitmap magnitude = (FloatBitmap) pair.b;
		Grouper.quantizeDirections(angle);
		float max_magnitude = 0.0f;
		float tmp_f = (float) 0;
		// Peak magnitude used for scaling; if all magnitudes are 0, the later 0/0 is NaN and the
		// byte cast turns it into 0.
		for (int i = 0; i < magnitude.data.length; i++) {
			max_magnitude = (float) MathUtil.max( magnitude.data[i], max_magnitude );
		}
		for (int y = 1; y < input.height - 1; y++) {
			for (int x = 1; x < input.width - 1; x++) {
				float neighboring_p1 = 1.0f;
				float neighboring_p2 = 1.0f;
				// Neighbors along the quantized gradient: 0 compares left and right, 90 compares
				// below and above, and 45 and 135 compare the two diagonals. The default branch is
				// never taken, because quantizeDirections leaves only these four values.
				switch (angle.getPixel(x, y) & 0xFF) {
					case 0:
						neighboring_p1 = magnitude.getValue(x - 1, y);
						neighboring_p2 = magnitude.getValue(x + 1, y);
						break;
					case 45:
						neighboring_p1 = magnitude.getValue((x + 1), (y + 1));
						neighboring_p2 = magnitude.getValue((x - 1), (y - 1));
						break;
					case 90:
						neighboring_p1 = magnitude.getValue(x, (y + 1));
						neighboring_p2 = magnitude.getValue(x, (y - 1));
						break;
					case 135:
						neighboring_p1 = magnitude.getValue((x - 1), (y + 1));
						neighboring_p2 = magnitude.getValue((x + 1), (y - 1));
						break;
					default:
						break;
				}
				if ((magnitude.getValue(x, y) < neighboring_p1) || (magnitude.getValue(x, y) < neighboring_p2)) {
					output.setPixel(x, y, (byte) 0);
				} else {
					float tmp_output = (float) 255;
					tmp_f = (float) magnitude.getValue(x, y);
					// Example: magnitude 30 with peak 120 gives 255*0.25 = 63.75, stored as 63.
					tmp_output *= (float) (tmp_f / max_magnitude);
					output.setPixel(x, y, (byte) (int) tmp_output);
				}
			}
		}
		// Hysteresis: values at or above high_threshold stay, values below low_threshold become 0,
		// and values in between survive only if some 8-neighbor is at least high_threshold. The
		// pass works in place in row order, so neighbors above and to the left already carry this
		// pass's result.
		for (int y = 1; y < input.height - 1; y++) {
			for (int x = 1; x < input.width - 1; x++) {
				// Thresholds are compared as unsigned bytes, so values up to 255 work.
				if ((output.getPixel(x, y) & 0xFF) < (high_threshold & 0xFF)) {
					if ((output.getPixel(x, y) & 0xFF) < (low_threshold & 0xFF)) {
						output.setPixel(x, y, (byte) 0);
					} else {
						if ((output.getPixel((x - 1), y) & 0xFF) < (high_threshold & 0xFF) && (output.getPixel((x + 1), y) & 0xFF) < (high_threshold & 0xFF) && (output.getPixel((x - 1), (y - 1)) & 0xFF) < (high_threshold & 0xFF) && (output.getPixel(x, (y - 1)) & 0xFF) < (high_threshold & 0xFF) && (output.getPixel((x + 1), (y - 1)) & 0xFF) < (high_threshold & 0xFF) && (output.getPixel((x - 1), (y + 1)) & 0xFF) < (high_threshold & 0xFF) && (output.getPixel(x, (y + 1)) & 0xFF) < (high_threshold & 0xFF) && (output.getPixel((x + 1), (y + 1)) & 0xFF) < (high_threshold & 0xFF)) {
							output.setPixel(x, y, (byte) 0);
						}
					}
				}
			}
		}
		return output;
	} 


	public static void quantizeDirections(ByteBitmap2 image) {
		byte[] data = image.data;
		for (int i = 0; i < data.length; i++) {
			byte value = data[i];
			// Bins use the unsigned byte value: below 22.5 gives 0, below 67.5 gives 45, below
			// 112.5 gives 90, below 157.5 gives 135, and 158 to 255 wraps back to 0. For example,
			// 100 maps to 90 and 170 maps to 0.
			if ((value & 0xFF) < 22.5) {
				value = (byte) 0;
			} else if ((value & 0xFF) < 67.5) {
				value = (byte) 45;
			} else if ((value & 0xFF) < 112.5) {
				value = (byte) 90;
			} else if ((value & 0xFF) < 157.5) {
				value = (byte) 135;
			} else {
				value = (byte) 0;
			}
			data[i] = value;
		}
	} 
}
