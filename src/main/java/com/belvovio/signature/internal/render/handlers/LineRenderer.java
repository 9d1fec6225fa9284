/*
 * Handles a MatrixPair record. In the bounds pass it reports the record's path to scrollToRegion.
 * Otherwise it strokes that path on the canvas using the inverse and matrix values.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.vendor.imaging.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MatrixPair;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class LineRenderer extends ObjectRenderer {
	@Override
	public void render(final MetaObject2 record, final boolean checkBounds, final ScrollHandler scrollHandler) {
		final MatrixPair currentRecord = TypeUtils.tryCast( record, MatrixPair.class );

		if ( currentRecord == null ) 
			throw new ArgumentException2( StringUtils.concat(
					new String[] { ObjectUtil.getTypeInfo( this ).getName(), " don't render object ",
							ObjectUtil.getTypeInfo( record ).getName() } ) );

		// The same path drives both branches, so the reported region and the stroked shape come
		// from one source.
		if ( checkBounds ) {
			scrollHandler.scrollToRegion( currentRecord.getPath() );
		} else {
			// The inverse and matrix are passed as they are; strokeTextPath receives the path
			// first, then the inverse, then the matrix.
			scrollHandler.getCanvas().strokeTextPath( currentRecord.getPath(), currentRecord.getInverse(),
					currentRecord.getMatrix() );
		}
	}
}
