package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Viewport;

/**
 * Adds the render-mode byte after the clipping values and the UCS block after the snap settings.
 */
public class ShapeBaseRecord extends ShapeRecord5
{
	/**
	 * Initializes a new instance of the {@link ShapeBaseRecord} class.
	 * 
	 * @param stream  The {@link BitBuffer} to write.
	 * @param source   The source {@link Viewport} entry.
	 * @param drawing The {@link Document2} that owns this entry to write.
	 */
	public ShapeBaseRecord(BitBuffer stream, Viewport source, Document2 drawing)
	{
		super(stream, source, drawing);
		setSource(source);
	}

	/**
	 * Writes the render mode byte.
	 */
	@Override
	protected void writeExtra()
	{
		writeByte3((byte) getSource().getRenderMode());
	}

	/**
	 * Writes the UCS settings.
	 */
	@Override
	protected void writeOptions()
	{
		// A false bit and then a true bit always precede the UCS origin.
		writeBit(false);
		writeBit(true);
		writePoint3D(getSource().getUcsOrigin());
		writePoint3D(getSource().getUcsXaxis());
		writePoint3D(getSource().getUcsYaxis());
		writeDouble(getSource().getElevation());
		writeInt(getSource().getUcsType());
	}
}
