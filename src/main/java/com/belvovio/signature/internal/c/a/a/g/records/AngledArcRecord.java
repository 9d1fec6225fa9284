/*
 * Reads and writes a 32-byte body made of a bounding rectangle and two points, and builds a Java2D
 * arc from them for subclasses. createArc turns each point into an angle around the rectangle's
 * center using angleOf. It then moves the end angle by 360 degrees where needed, so the sweep runs
 * in the requested direction. Finally it returns an Arc2D with the closure type the caller asks
 * for.
 */
package com.belvovio.signature.internal.c.a.a.g.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.base.Record;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.io.IOException;

public abstract class AngledArcRecord extends Record
{

	Rectangle bounds;
	Point startPoint;
	Point endPoint;

	@Override
	public void read(byte[] b, int offset, int size) throws RenderException, IOException
	{
		bounds = ByteUtils.readRectangle(b, offset);
		// The rectangle takes 16 bytes and each point takes 8, which adds up to the 32 that
		// getBodySize reports.
		offset += 16;
		startPoint = ByteUtils.readPoint(b, offset);
		offset += 8;
		endPoint = ByteUtils.readPoint(b, offset);
		offset += 8;
	}

	@Override
	public int getBodySize()
	{
		// This value must stay in step with read and writeTo: 16 + 8 + 8.
		return 32;
	}

	@Override
	public int writeTo(byte[] b, int offset)
	{
		ByteUtils.writeRectangle(b, offset, bounds);
		offset += 16;
		ByteUtils.writePoint(b, offset, startPoint);
		offset += 8;
		ByteUtils.writePoint(b, offset, endPoint);
		offset += 8;
		return offset;
	}
	
	protected final Arc2D.Float createArc(int direction, int type)
	{
		float startAngle = angleOf(startPoint);
		float endAngle = angleOf(endPoint);
		// direction 2 sweeps clockwise (negative sweep), any other counterclockwise
		if (direction == 2)
		{
			if (endAngle > startAngle)
			{
				// Example: a start of 30 and an end of 90 make the end -270, which gives a sweep
				// of -300.
				endAngle -= 360;
			}
		}
  		else
  		{		
			if (endAngle < startAngle)
			{
				// Example: a start of 300 and an end of 30 make the end 390, which gives a sweep
				// of 90.
				endAngle += 360;
			}
  		}
		float sweepAngle = endAngle - startAngle;
		// Start and end points at the same angle give a full ellipse instead of an empty arc.
		if (Math.abs(sweepAngle) < 0.0001)
		{
			sweepAngle = 360;
		}
		
		return new Arc2D.Float(this.bounds, startAngle, sweepAngle, type);
	}

	// Angle of the point around the center of the bounds, in degrees within [0, 360).
	private final float angleOf(Point point)
	{
		double centerX = bounds.getCenterX();
		double centerY = bounds.getCenterY();
		
		double dx = point.x - centerX;
		double dy = point.y - centerY;
		double length = Math.sqrt(dx * dx + dy * dy);
		double radians = Math.atan2(dy / length, dx / length);
		// The angle is negated because screen y grows downward. A point straight above the center
		// gives atan2 of -90 degrees, which becomes 90.
		float deg = (float)(-radians * 180 / Math.PI);
		// After negation the angle lies in [-180, 180). Adding 360 moves it into [0, 360); for
		// example, -180 becomes 180.
		if (deg < 0)
		{
			deg += 360;
		}
		
		return deg;
	}
}
