/*
 * Lists the quadrilateral's outline as four straight EndpointPair edges built from the live corner
 * objects.
 */
package com.belvovio.signature.internal.imaging.core.drawing.graphics.figures;

import com.belvovio.signature.internal.c.a.a.g.imaging2.Range;
import com.belvovio.signature.internal.geometry.pairs.EndpointPair;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

@Metadata()
public class Rectangle2 extends Quadrilateral {
	@Override
	public Range[] getRanges() {
        // Edges run top-left, top-right, bottom-right, bottom-left and back to the start. They are
        // built only when isEmpty() is true, meaning both the top and left edges have positive
        // length; otherwise an empty array is returned.
        if (isEmpty()) {
            return new Range[]
            {
                new EndpointPair(getTopLeft(), getTopRight()),
                new EndpointPair(getTopRight(), getBottomRight()),
                new EndpointPair(getBottomRight(), getBottomLeft()),
                new EndpointPair(getBottomLeft(), getTopLeft())
            };
        } else {
            return new Range[0];
        }
	}
}
