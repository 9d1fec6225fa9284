package com.belvovio.signature.internal.svg.curves;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Helpers that build closed shapes as lists of cubic Bezier segments. Each segment is 8 floats:
 * start point, two control points, end point.
 */
public abstract class CurveUtils {
	/**
	 * Расширение из кадратиной в кубическую.
	 * 
	 * @param src
	 *            Кадратиная кривая.
	 * @return Аппроксимированная кубическая кривая.
	 */
	public static float[] toCubic(float[] src) {
		// Input is one quadratic segment as x0,y0,x1,y1,x2,y2. Any other length yields an empty
		// array, not an exception.
		if (src.length != 6) {
			return new float[0];
		}
		float[] cbr = new float[8];
		cbr[0] = src[0]; // Источник не сдвигается
		cbr[1] = src[1];
		// Exact degree elevation: the cubic traces the same curve. Example: (0,0),(3,3),(6,0)
		// gives controls (2,2) and (4,2).
		cbr[2] = (1f / 3f) * src[0] + (2f / 3f) * src[2]; // 1/3 p0 + 2/3 p1
		cbr[3] = (1f / 3f) * src[1] + (2f / 3f) * src[3];
		cbr[4] = (2f / 3f) * src[2] + (1f / 3f) * src[4]; // 2/3 p1 + 1/3 p2
		cbr[5] = (2f / 3f) * src[3] + (1f / 3f) * src[5];
		cbr[6] = src[4]; // Конечная точка квадратичной кривой - это конец кубики
		cbr[7] = src[5];
		return cbr;
	}

	/**
	 * Окружность из восьми квадратичных сегментов по 45°, преобразованных в
	 * кубические, и короткой замыкающей дуги в 2°.
	 */
	public static ItemList2<float[]> circleSegments(float r, float cx, float cy) {
		ItemList2<float[]> list = new ItemList2<float[]>();
		// 0.41421357 is tan 22.5°, which puts each control point where the tangents at the arc's
		// two ends meet. 0.70710677 is cos 45°. Segments start at angle 0 and go toward increasing
		// y.
		list.addItem(toCubic(new float[] { cx + r, cy, cx + r,
				cy + 0.41421357f * r,
				cx + 0.70710677f * r,
				cy + 0.70710677f * r }));
		list.addItem(toCubic(new float[] { cx + 0.70710677f * r,
				cy + 0.70710677f * r,
				cx + 0.41421357f * r, cy + r, cx, cy + r }));
		list.addItem(toCubic(new float[] { cx, cy + r, cx - 0.41421357f * r,
				cy + r, cx - 0.70710677f * r,
				cy + 0.70710677f * r }));
		list.addItem(toCubic(new float[] { cx - 0.70710677f * r,
				cy + 0.70710677f * r,
				cx - r, cy + 0.41421357f * r, cx - r, cy }));
		list.addItem(toCubic(new float[] { cx - r, cy, cx - r,
				cy - 0.41421357f * r,
				cx - 0.70710677f * r,
				cy - 0.70710677f * r }));
		list.addItem(toCubic(new float[] { cx - 0.70710677f * r,
				cy - 0.70710677f * r,
				cx - 0.41421357f * r, cy - r, cx, cy - r }));
		list.addItem(toCubic(new float[] { cx, cy - r, cx + 0.41421357f * r,
				cy - r, cx + 0.70710677f * r,
				cy - 0.70710677f * r }));
		list.addItem(toCubic(new float[] { cx + 0.70710677f * r,
				cy - 0.70710677f * r, cx + r,
				cy - 0.41421357f * r, cx + r, cy }));
		// This extra 0°–2° arc overlaps the start of the first segment: 0.017455066 is tan 1°, and
		// 0.99939084 and 0.034899496 are cos 2° and sin 2°. The list always holds nine cubics.
		list.addItem(toCubic(new float[] {
				cx + r,
				cy,
				cx + r,
				cy + 0.017455066f * r,
				cx + 0.99939084f * r,
				cy + 0.034899496f * r }));
		return list;
	}

	/**
	 * Эллипс приближенно моделируется четырьмя сегментами безье.
	 * 
	 * @param x
	 *            Координата X левого края эллипса.
	 * @param y
	 *            Координата Y верхнего края эллипса.
	 * @param width
	 *            Широта эллипса по направлению X.
	 * @param height
	 *            Высота эллипса по направлению Y.
	 * @return Сегменты замкнутой кривой, приближающей контур эллипса.
	 */
	public static ItemList2<float[]> ellipseSegments(float x, float y, float width,
			float height) {
		float cx = x + (width / 2); // Центр эллипса.
		float cy = y + (height / 2);
		float r0 = (float) (width / 2); // Полуоси.
		float r1 = (float) (height / 2);
		// k is 4(√2−1)/3, the usual factor for drawing a quarter arc as one cubic.
		float k = 0.5522848f; // Коэффициент аппроксимации четверти эллипса
								// кубической кривой Безье.
		float p0 = k * (r0);
		float p1 = k * (r1);
		// xl is the right edge cx + r0 and xr the left edge cx - r0; yu is cy + r1.
		float xl = cx + r0;
		float xr = cx - r0;
		float yu = cy + r1;
		ItemList2<float[]> arc = new ItemList2<float[]>();
		// These segments are built as cubics directly, without toCubic. They run from the left
		// point through (cx, cy - r1), the right point and (cx, yu) back to the start. Example:
		// x=0, y=0, width=100, height=50 gives cx=50, cy=25, p0≈27.61 and p1≈13.81.
		arc.addItem(new float[] {
				cx - r0, cy,
				(float) cx - r0, cy - p1,
				cx - p0, cy - r1,
				cx, cy - r1 });
		arc.addItem(new float[] {
				cx, cy - r1,
				cx + p0, cy - r1, 
				xl, cy - p1, 
				xl, cy });
		arc.addItem(new float[] {
				xl, cy,
				xl, cy + p1,
				cx + p0, yu,
				cx, yu });
		arc.addItem(new float[] {
				cx, yu,
				cx - p0, yu,
				xr, cy + p1, 
				xr, cy });
		return arc;
	}
}
