/*
 * Offsets a path to one side only. The upper edge stays on the path, and the lower edge sits at
 * twice scale along the unit normal.
 */
package com.belvovio.signature.internal.geometry.contour;

import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;

public class MirroredAlignment extends AbstractPathAlignment {
	private final float scale;
	private final boolean mirrored;

	public MirroredAlignment(float scale, boolean mirrored) {
		this.scale = scale;
		this.mirrored = mirrored;
	}

	@Override
	public boolean isMirrored() {
		// Reports mirrored whatever the mirrored field holds.
		return true;
	}

	@Override
	public BoundingBox getOffsetAt(float dx, float dy) {
		BoundingBox offset = new BoundingBox();

		float rsq = dx * dx + dy * dy;
		if (rsq == 0) {
			offset.left = offset.top = offset.right = offset.bottom = 0;
		} else {
			float r = (float) Math.sqrt(rsq);
			offset.left = offset.top = 0;
			offset.right = 2 * dy * scale / r;
			offset.bottom = -2 * dx * scale / r;

			// For example, dx=1, dy=0, scale 3 gives bottom −6 when mirrored and 6 otherwise.
			if (!mirrored) {
				offset.right = -offset.right;
				offset.bottom = -offset.bottom;
			}
		}
		return offset;
	}
}
