/*
 * Builds a fixed geometry with no adjustments or guides and two paths, each using size values 10
 * and 10; the first has six commands and twelve values, the second five commands and eight.
 */
package com.belvovio.signature.internal.slides;

class MathStyleDefaults {
	public static ShapeGeometryGuide build() {
		return new ShapeGeometryGuide(
				new ShapeAdjustment[0],
				new GeometryGuide[0],
				null,
				null, new PathData[] {
					new PathData(
							new byte[] {
									(byte)1, (byte)2, (byte)1, (byte)2, (byte)1, (byte)2
							},
							new long[] {
									0L, 0L,
									10L, 10L,
									0L, 10L,
									10L, 0L,
									5L, 0L,
									5L, 10L
							},
							10L, 10L,
							(byte)0, true, false
						),
					new PathData(
							new byte[] {
									(byte)1, (byte)2, (byte)2, (byte)2, (byte)0
							},
							new long[] {
									0L, 0L, 0L, 10L,
									10L, 10L, 10L, 0L
							},
							10L, 10L,
							(byte)1, false, true
						)
				}, null,
				null);
	}
}
