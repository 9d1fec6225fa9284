/*
 * Handles a begin-container record by passing the record's destination rectangle, source rectangle
 * and page unit to beginScaledContainer on the surface. It stores the returned value in the given
 * GraphicsState.
 */
package com.belvovio.signature.internal.c.a.s.internal.bindings;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.metafile6.GraphicsState;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile.records7.BeginContainerRecord;
import com.belvovio.signature.internal.c.a.s.internal.handlers.FormattingElementList;

public class SetRangeValue extends FormattingElementList
{
	/**
	 * The surface must be a GraphicsContext; any other surface makes the cast throw
	 * ClassCastException.
	 */
	@Override
	protected void applyRecord(BeginContainerRecord recordType, GraphicsState state, MetafileRenderState metafileState)
	{
		// a page unit of 0 falls back to unit 2
		state.setState(((GraphicsContext)metafileState.getSurface()).beginScaledContainer(recordType.getDestRect().toRectangle().cloneValue(), recordType.getSrcRect().toRectangle().cloneValue(), (recordType.getPageUnit() == 0) ? 2 : recordType.getPageUnit()));
	}
}
