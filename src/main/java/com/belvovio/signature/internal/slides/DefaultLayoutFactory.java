/*
 * Builds a fixed preset geometry from two hard-coded path command lists, with no adjust handles
 * and no guide formulas; each call returns a new instance.
 */
package com.belvovio.signature.internal.slides;

class DefaultLayoutFactory {
	public static PresetGeometry createDefault() {
		PathCommandList path1 = new PathCommandList(
				new byte[] { (byte) 1, (byte) 2, (byte) 1, (byte) 2 },
				new long[] { 0L, 0L, 10L, 10L, 0L, 10L, 10L, 0L }, 10L, 10L,
				(byte) 0, true, false);

		PathCommandList path2 = new PathCommandList(
				new byte[] { (byte) 1, (byte) 2, (byte) 2, (byte) 2, (byte) 0 },
				new long[] { 0L, 0L, 0L, 10L, 10L, 10L, 10L, 0L }, 10L, 10L,
				(byte) 1, false, true);

		return new PresetGeometry(new ShapeAdjustHandle[0],
				new GuideFormula[0], null, null, new PathCommandList[] { path1,
						path2 }, null, null);
	}
}
