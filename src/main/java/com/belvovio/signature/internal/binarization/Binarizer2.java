/*
 * Adaptive binarization of a grayscale bitmap in two stages. computeColorRatioMap turns local
 * contrast into a byte map, thresholds it with Otsu and inverts it. binarizeAdaptive then treats
 * the zero pixels of that map as the black-region mask and uses integral images to compute a
 * masked local mean and standard deviation. A pixel becomes 0 only where its window holds enough
 * masked pixels and its intensity is at most mean plus half sigma; every other pixel becomes 255.
 * binarize only fixes the parameters.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.FloatBitmap;

//////////////////////////////////////////////////////////////////////////////
// Описание:	Адаптивная бинаризация изображения.
//
//////////////////////////////////////////////////////////////////////////////
class Binarizer2 {

	//////////////////////////////////////////////////////////////////////////////
	// Возвращает: результат бинаризации.
	// Параметры:
	//	source - исходное изображение.
	//////////////////////////////////////////////////////////////////////////////
	public static ByteBitmap2 binarize(ByteBitmap2 source) {
		// Defaults are a 3-pixel contrast window (radius 1), strength 0.1 and window radius 30, so
		// the minimum masked count rk is max(0.1*900, 3) = 90.
		return Binarizer2.binarizeAdaptive(source, 1, 0.1f, 30);
	} 

	//////////////////////////////////////////////////////////////////////////////
	// Возвращает: двоичную инвертированную цветовую карту изображения.
	// Параметры:
	//	<tt><b>source</b></tt> - исходное изображение.
	//	<tt><b>radius</b></tt> - радиус окна.
	//////////////////////////////////////////////////////////////////////////////
	public static ByteBitmap2 computeColorRatioMap(ByteBitmap2 source, int radius) {
		int w = source.width;
		int h = source.height;

		// вычислить цветовую карту
		ByteBitmap2 ratio = new ByteBitmap2(w, h);

		// Window side is radius*2+1, so radius 1 gives a 3-pixel window.
		int[] map = new SlidingMinMax(source, radius * 2 + 1).getValues();
		byte[] values = ratio.data;
		for (int i = 0; i != map.length; ++i) {
			// Each packed value keeps the local minimum in bits 0–7 and the maximum in bits 8–15.
			float tmp_min = (float) (map[i] & 0xFFFF & 0xFF);
			float tmp_max = (float) ((map[i] & 0xFFFF & 0xFF00) >> 8);
			// Ratio (max-min)/(max+min) scaled to 0..255 with rounding: min 50 and max 150 give
			// 255*100/200.001+0.5, about 127.999, stored as 127. The 0.001 keeps a window that is
			// all 0 from dividing by zero, and such a window yields 0.
			float tmp_f = (float) 255 * ((tmp_max - tmp_min) / (tmp_max + tmp_min + 0.001f)) + 0.5f;
			// Clamp before the byte cast so no value wraps past 255.
			if (255 < tmp_f) tmp_f = (float) 255;
			values[i] = (byte) tmp_f;
		}

		// конвертировать цветовую карту в двоичное изображение и инвертировать его
		ByteBitmap2 map_bin = Thresholder.applyOtsuThreshold(ratio);
		values = map_bin.data;
		for (int i = 0; i < values.length; ++i) {
			// Each byte is replaced by 255 minus its value, which swaps the two sides of the Otsu
			// split; binarizeAdaptive treats pixels equal to 0 in this result as its mask.
			values[i] = (byte) (255 - (values[i] & 0xFF));
		}

		return map_bin;
	} 

	//////////////////////////////////////////////////////////////////////////////
	// Возвращает: бинаризированное изображение.
	// Параметры:
	//	<tt><b>source</b></tt> - образ, который будет бинаризирован.
	//	<tt><b>color_radius</b></tt> - радиус окна для цветовой карты.
	//	<tt><b>str</b></tt> - коэффициент порога количества черных пикселей.
	//	<tt><b>r</b></tt> - радиус окна.
	//////////////////////////////////////////////////////////////////////////////
	public static ByteBitmap2 binarizeAdaptive(ByteBitmap2 source, int color_radius, float str, int r) {
		int w = source.width;
		int h = source.height;
		ByteBitmap2 color_ratio = Binarizer2.computeColorRatioMap(source, color_radius);
		byte[] values = source.data;
		byte[] ratio_values = color_ratio.data;
		// вычислить среднее значение в черной области
		FloatBitmap bw = new FloatBitmap(w, h);
		IntegralImage integral_ratio = new IntegralImage(color_ratio);
		float[] integrals = bw.data;
		for (int y = 0; y < h; ++y) {
			for (int x = 0; x < w; ++x) {
				IntegralImage.BoxStats box = integral_ratio.boxStats( x, y , r);
				// For a map holding only 0 and 255, area minus sum/255 is the number of masked
				// (zero) pixels in the window; clamping it to at least 1 keeps the later divisions
				// by this count finite.
				float blackCount = (float) ((float) (box.area - (box.sum / 255.0f)));
				// учет случая отсутствия черной области
				if (blackCount <= 0.0f) blackCount = (float) 1.0f;
				bw.setValue(x, y, blackCount);
			}
		}
		FloatBitmap pxs_sum = new FloatBitmap(w, h);
		float[] sums = pxs_sum.data;
		for (int i = 0; i != sums.length; ++i) {
			// Only masked pixels contribute, with intensity normalized to 0..1; the others keep
			// the array's initial value.
			if (ratio_values[i] == 0) sums[i] = (float) ((values[i] & 0xFF) / 255.0f);
		}
		IntegralImage integral_sum = new IntegralImage(pxs_sum);
		FloatBitmap result = new FloatBitmap(w, h);
		float[] mean = result.data;
		for (int y = 0, idx = 0; y < h; ++y) {
			for (int x = 0; x < w; ++x, ++idx) {
				IntegralImage.BoxStats box = integral_sum.boxStats( x, y , r);
				float sum = (float) box.sum;
				// The divisor is the clamped masked count from bw, not the window area, so this is
				// the mean over masked pixels only.
				float area = (float) integrals[idx];
				float tmp_total = (float) (sum / area);
				mean[idx] = (float) tmp_total;
			}
		}
		// вычислить стандартное отклонение в черной области
		FloatBitmap sel3 = new FloatBitmap(w, h);
		float[] data_im = sel3.data;
		for (int i = 0; i != data_im.length; ++i) {
			if (ratio_values[i] == 0) {
				// Squared deviation from the masked mean, again only for masked pixels; its window
				// sum divided by the same count gives the variance.
				float tmp_f = (float) ((values[i] & 0xFF) / 255.0f - mean[i]);
				data_im[i] = (float) (tmp_f * tmp_f);
			}
		}
		IntegralImage integral_sum_of_sq = new IntegralImage(sel3);
		for (int y = 0, idx = 0; y < h; ++y) {
			for (int x = 0; x < w; ++x, ++idx) {
				float var = (float) (integral_sum_of_sq.boxStats( x, y , r).sum / integrals[idx]);
				float sigma = (float) MathUtil.sqrt(var);
				float tmp_sigma = (float) (sigma / 2);
				// mean now holds the threshold mean + sigma/2; for example, mean 0.4 and sigma 0.2
				// give 0.5.
				mean[idx] += tmp_sigma;
			}
		}
		// rk is the minimum masked count a window needs: str scales it with r*r, and it never
		// drops below 3.
		float rk = (float) MathUtil.max( (str * (r * r)), 3.0f);
		ByteBitmap2 out_picture = new ByteBitmap2(w, h);
		byte[] out_values = out_picture.data;
		for (int i = 0; i != out_values.length; ++i) {
			float bwv = integrals[i];
			float mn = mean[i];
			float v = (float) ((values[i] & 0xFF) / 255.0f);
			out_values[i] = (byte) 0xFF;
			// Black requires both enough masked pixels and intensity at or under the threshold;
			// with rk 90, a pixel at 0.45 under threshold 0.5 turns black only if bwv is at least
			// 90.
			if ((rk <= bwv) && (v <= mn)) {
				out_values[i] = 0;
			}
		}
		return out_picture;
	} 
}
