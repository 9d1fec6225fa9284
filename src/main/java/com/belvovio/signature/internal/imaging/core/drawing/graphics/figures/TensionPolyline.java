/*
 * Polyline carrying a tension value, 0.5 by default, alongside the inherited point list and closed
 * flag. Listing its segments is not supported, so getRanges throws NotSupportedException.
 */
package com.belvovio.signature.internal.imaging.core.drawing.graphics.figures;

import com.belvovio.signature.internal.c.a.a.g.imaging2.Range;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

@Metadata()
public final class TensionPolyline extends Polyline {
    private float tension = 0.5f;

    public float getTension() {
        return this.tension;
    }

	@Override
	public Range[] getRanges() {
        throw new NotSupportedException();
	}
}
