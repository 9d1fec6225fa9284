/*
 * Handles a MatrixRecord path. In the bounds pass it reports the path to scrollToRegion. Otherwise
 * it draws the path with the inverse and matrix values, then moves the canvas current point to the
 * matrix point. That last step is what separates it from LineRenderer, which strokes and does not
 * move.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.vendor.imaging.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.contentstream.ContentStreamBuilder;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.MatrixRecord;
import com.belvovio.signature.internal.vendor.imaging.drawing.Point2;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class ShapeRenderer2 extends ObjectRenderer {
	@Override
	public void render(final MetaObject2 record, final boolean checkBounds, final ScrollHandler scrollHandler) {
		final MatrixRecord currentRecord = TypeUtils.tryCast(record, MatrixRecord.class);
		if (currentRecord == null) {
			throw new ArgumentException2(
					StringUtils.concat(new String[] { ObjectUtil.getTypeInfo(this).getName(), " don't render object ",
							ObjectUtil.getTypeInfo(record).getName() }));
		}
		if (checkBounds) {
			// Only the region is reported here; the current point stays where it was.
			scrollHandler.scrollToRegion(currentRecord.getPath());
		} else {
			final Point2 matrix = currentRecord.getMatrix();
			final ContentStreamBuilder canvas = scrollHandler.getCanvas();
			// The matrix is read once and used both for drawing and for the move that follows.
			canvas.drawTextPath(currentRecord.getPath(), currentRecord.getInverse(), matrix);
			// The move must come after drawing so that whatever comes next starts at the matrix
			// point converted to float coordinates.
			canvas.moveTo(Point2.toPointF(matrix));
		}
	}
}
