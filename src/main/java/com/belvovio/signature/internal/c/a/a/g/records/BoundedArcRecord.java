/*
 * Reads a 16-byte rectangle, a 4-byte radius and two little-endian float angles, then passes the
 * rest of the body to an ExtendedTextRecord. The subclass's isClosed answer goes into every read,
 * size and write call on that trailing data, so its layout follows that flag. render passes the
 * radius, the angles and the trailing data to drawBoundedArc. The rectangle is kept only so it can
 * be written back.
 */
package com.belvovio.signature.internal.c.a.a.g.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;
import com.belvovio.signature.internal.paint.ExtendedTextRecord;

import java.awt.Rectangle;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Base for records holding a bounding rectangle, a radius, start and sweep angles and trailing arc data.
 */
public abstract class BoundedArcRecord extends Record
{
	protected Rectangle bounds;
	protected int radius;
	protected float startAngle;
	protected float sweepAngle;
	protected ExtendedTextRecord arcData;

	@Override
	public void read(byte[] b, int offset, int size) throws RenderException, IOException
	{
		bounds = ByteUtils.readRectangle(b, offset);
		offset += 16;
		radius = ByteUtils.readInt(b, offset);
		offset += 4;
		// ByteBuffer.wrap sets its position to offset, so the two getFloat calls read bytes offset
		// to offset+7 in little-endian order.
		ByteBuffer buffer = ByteBuffer.wrap(b, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
		startAngle = buffer.getFloat();
		sweepAngle = buffer.getFloat();
		offset += 8;
		arcData = new ExtendedTextRecord();
		// The trailing data must be read after the fixed 28 bytes, and isClosed must give the same
		// answer here as in getBodySize and writeTo.
		offset += arcData.read(b, offset, -8, isClosed());
	}

	@Override
	public int getBodySize()
	{
		// 16 bytes of rectangle plus 12 for the radius and two angles, then the size of the
		// trailing data.
		return 16 + 12 + arcData.computeSize(isClosed(), 28);
	}

	@Override
	public int writeTo(byte[] b, int offset)
	{
		ByteUtils.writeRectangle(b, offset, bounds);
		offset += 16;
		ByteUtils.writeInt(b, offset, radius);
		offset += 4;
		ByteBuffer buffer = ByteBuffer.wrap(b, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
		buffer.putFloat(startAngle);
		buffer.putFloat(sweepAngle);
		offset += 8;
		// The returned offset comes from arcData.write, so it points past the trailing data, not
		// just past the angles.
		return arcData.write(b, offset, 36, isClosed());
	}

	@Override
	protected void render(EmfPlusRecorder context, Metafile metafile, int recordIndex) throws RenderException
	{
		// bounds is not passed here; only the radius and angles describe the arc's geometry.
		context.drawBoundedArc(metafile, arcData, radius, startAngle, sweepAngle);
	}
	
	// Get value indicating whether the arc is closed.
	protected abstract boolean isClosed();
}
