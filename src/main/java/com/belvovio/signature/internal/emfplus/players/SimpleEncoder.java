/*
 * Plays a rectangle-data record by setting the state's brush from the record's brush value and
 * color flag, then handing the record to a subclass's writeBody, which sees that brush already
 * set.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.metafile.records7.RectDataRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public abstract class SimpleEncoder extends FormattingElementList
{
	@Override
	public void play(RecordBase3 record, MetafileRenderState state)
	{
		RectDataRecord rectangleF2DataRecord = (RectDataRecord)record;
		state.setBrush(rectangleF2DataRecord.getBrushValue(), rectangleF2DataRecord.isBrushColor());
		this.writeBody(rectangleF2DataRecord, state);
	}

	protected abstract void writeBody(RectDataRecord record, MetafileRenderState state);

}
