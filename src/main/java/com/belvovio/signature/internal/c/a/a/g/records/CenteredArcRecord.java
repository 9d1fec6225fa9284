/*
 * Uses a 20-byte body: a center point (8 bytes), an int radius (4) and two little-endian floats
 * for the start and sweep angles. render turns the center and radius into a square bounding box
 * and passes the angles to Arc2D unchanged.
 */
package com.belvovio.signature.internal.c.a.a.g.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;

import java.awt.Point;
import java.awt.geom.Arc2D;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Arc given by a center point, a radius and start and sweep angles, drawn as an open arc.
 */
public final class CenteredArcRecord extends Record
{
	Point center;
	int radius;
	float startAngle;
	float sweepAngle;

	@Override
	public void read(byte[] b, int offset, int size) throws RenderException, IOException
	{
		center = ByteUtils.readPoint(b, offset);
		offset += 8;
		radius = ByteUtils.readInt(b, offset);
		offset += 4;
		// The view covers exactly the 8 angle bytes. Its position starts at offset, so the start
		// angle is read first and the sweep second.
		ByteBuffer buffer = ByteBuffer.wrap(b, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
		startAngle = buffer.getFloat();
		sweepAngle = buffer.getFloat();
	}

	@Override
	public int getType()
	{
		return 0x29;
	}

	@Override
	public int getBodySize()
	{
		// Center 8, radius 4 and two floats 8, which matches what read consumes and writeTo
		// writes.
		return 8 + 4 + 8;
	}

	@Override
	public int writeTo(byte[] b, int offset)
	{
		ByteUtils.writePoint(b, offset, center);
		offset += 8;
		ByteUtils.writeInt(b, offset, radius);
		offset += 4;
		ByteBuffer buffer = ByteBuffer.wrap(b, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
		buffer.putFloat(startAngle);
		buffer.putFloat(sweepAngle);
		offset += 8;
		return offset;
	}

	@Override
	public void render(EmfPlusRecorder recorder, Metafile metafile, int recordIndex) throws RenderException
	{
		// Example: center (100, 50) with radius 10 gives a 20 by 20 box at (90, 40). The sweep is
		// used as stored, so its sign alone sets the direction and no recorder state is consulted.
		Arc2D.Float arc = new Arc2D.Float(
			center.x - radius, 
			center.y - radius, 
			radius * 2, 
			radius * 2, 
			startAngle, 
			sweepAngle,
			Arc2D.OPEN);
	
		recorder.drawShape(arc);
	}
}
