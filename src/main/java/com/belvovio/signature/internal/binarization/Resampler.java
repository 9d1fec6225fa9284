/*
 * Three ways to rescale a byte bitmap to a given Size2: bilinear interpolation, nearest neighbor,
 * and box averaging over an IntegralImage. Each method allocates a new bitmap and fills it row by
 * row. Every target pixel is mapped to a source position by scaling its coordinates by the size
 * ratio.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.drawing4.Size2;

class Resampler {

	public static ByteBitmap2 resizeBilinear(ByteBitmap2 original, Size2 newSize) {
		int newWidth = newSize.getWidth();
		int newHeight = newSize.getHeight();
		int org_width = original.width;
		int org_height = original.height;
		ByteBitmap2 resampled = new ByteBitmap2(newSize.getWidth(), newSize.getHeight());
		byte[] res_data = resampled.data;
		byte[] original_data = original.data;
		// Dividing width-1 by newWidth keeps x_point below width-1, so x_org is at most width-2
		// and the right and lower neighbors read below stay inside a source at least 2 pixels wide
		// and high. Example: width 5 and newWidth 8 give 0.5, so x = 7 maps to 3.5 and blends
		// columns 3 and 4 equally.
		double x_ratio = (original.width - 1) / (double)(newWidth);
		double y_ratio = (original.height - 1) / (double)(newHeight);
		for (int y = 0; y < newHeight; y++) {
			for (int x = 0; x < newWidth; x++) {
				double x_point = x_ratio * x;
				double y_point = y_ratio * y;
				// Получить позицию левой верхней точки сетки
				int x_org = (int)x_point;
				int y_org = (int)y_point;
				// Получить смещение текущей позиции внутри сетки
				double x_cell_point = x_point - x_org;
				double y_cell_point = y_point - y_org;
				int orgPos = x_org + y_org * org_width;
				double da = original_data[orgPos] & 0xFF;
				double db = original_data[orgPos + 1] & 0xFF;
				double dc = original_data[orgPos + org_width] & 0xFF;
				double dd = original_data[orgPos + org_width + 1] & 0xFF;
				// Получить интерполированное значение пиксела
				double pixel_o = da * (1 - x_cell_point) * (1 - y_cell_point) + 
					db * x_cell_point * (1 - y_cell_point) + 
					dc * y_cell_point * (1 - x_cell_point) + 
					dd * x_cell_point * y_cell_point;
				// The four weights sum to 1, so the result stays in 0..255; the cast truncates
				// rather than rounds.
				res_data[y * newWidth + x] = (byte) pixel_o;
			}
		}
		return resampled;
	}

	public static ByteBitmap2 resizeNearest(ByteBitmap2 original, Size2 newSize) {
		int newWidth = newSize.getWidth();
		int newHeight = newSize.getHeight();
		ByteBitmap2 resampled = new ByteBitmap2(newSize.getWidth(), newSize.getHeight());
		float x_ratio = original.width / (float)(newWidth);
		float y_ratio = original.height / (float)(newHeight);
		byte[] original_data = original.data;
		byte[] temp_data = resampled.data;
		int width = original.width;
		int temp_width = resampled.width;
		int _x_init = original.width - 1;
		int _y_init = original.height - 1;
		for (int y = 0; y < newHeight; y++) {
			for (int x = 0; x < newWidth; x++) {
				// Truncation picks the source pixel: width 10 to 4 gives ratio 2.5, and x = 3 maps
				// to column 7. The clamps keep indexes within the last column and row.
				int _x = (int)(x_ratio * x);
				int _y = (int)(y_ratio * y);
				if (_x_init < _x) _x = _x_init;
				if (_y_init < _y) _y = _y_init;
				temp_data[y * temp_width + x] = original_data[_y * width + _x];
			}
		}
		return resampled;
	}

	public static ByteBitmap2 resizeAverage(ByteBitmap2 original, Size2 newSize) {
		ByteBitmap2 temp = new ByteBitmap2(newSize.getWidth(), newSize.getHeight());
		IntegralImage integral = new IntegralImage(original);
		float x_ratio = original.width / (float)(temp.width);
		float y_ratio = original.height / (float)(temp.height);
		// Extra columns and rows averaged beyond the start pixel, equal to the ratio minus one,
		// rounded. Ratio 2.5 gives (int)2.01 = 2. An enlargement (ratio under 1) gives 0, so only
		// the single pixel is used.
		int avg_width = MathUtil.maxInt((int)(x_ratio - 1 + 0.51), 0);
		int avg_height = MathUtil.maxInt((int)(y_ratio - 1 + 0.51), 0);
		int _x_init = original.width - 1;
		int _y_init = original.height - 1;
		byte[] original_data = original.data;
		byte[] temp_data = temp.data;
		for (int y = 0; y < temp.height; y++) {
			for (int x = 0; x < temp.width; x++) {
				int _x = (int)(x_ratio * x);
				int _y = (int)(y_ratio * y);
				if (_x_init < _x) _x = _x_init;
				if (_y_init < _y) _y = _y_init;
				int _y_to = _y + avg_height;
				int _x_to = _x + avg_width;
				// End coordinates are clamped so the averaged rectangle never passes the last row
				// or column.
				if (_y_init < _y_to) _y_to = _y_init;
				if (_x_init < _x_to) _x_to = _x_init;
				float value = integral.rectangleMean( _x, _y, _x_to, _y_to);
				// Adding 0.5 makes the truncating cast round to nearest, and the clamp keeps the
				// value at most 255.
				value += (float) 0.5f;
				if (255 < value) value = 255;
				int _ix = (int)value;
				temp_data[y * temp.width + x] = (byte) _ix;
			}
		}
		return temp;
	}
}
