/*
 * Rectangle2 subtype that keeps the four corners and the other inherited behaviour but refuses to
 * list segments: getRanges always throws NotSupportedException.
 */
package com.belvovio.signature.internal.imaging.core.drawing.graphics.figures;

import com.belvovio.signature.internal.c.a.a.g.imaging2.Range;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

@Metadata()
public class RectangleBase extends Rectangle2 {
	@Override
	public Range[] getRanges() {
        throw new NotSupportedException();
	}
}
