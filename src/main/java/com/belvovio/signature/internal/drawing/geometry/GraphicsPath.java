/*
 * Converts an AWT Shape into two parallel arrays: one PointF per coordinate pair and one type byte
 * per point, with a segment's type repeated once for each point it adds. A close segment adds no
 * point but sets bit 0x80 on the previous point's type, and marker indices from a PathShape set
 * bit 0x20. deepClone rebuilds both arrays with new PointF objects, so the copy shares no mutable
 * state with the original.
 */
package com.belvovio.signature.internal.drawing.geometry;

import com.belvovio.signature.internal.lib.imaging.core.drawing.graphics.PointF;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.lib.imaging.core.drawing.shapes.PathShape;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class GraphicsPath implements DeepCopyable
{

	/**
	 * The constructor keeps types[i] describing points[i]; the setters do not check that the two
	 * lengths match.
	 */
	private PointF[] points;
	private byte[] types;

	public GraphicsPath()
	{
	}

	public GraphicsPath(Shape shape)
	{
		PathShape target;
		Set<Integer> closeSubpath;
		if (shape instanceof PathShape)
		{
			target = (PathShape) shape;
			closeSubpath = target.getMarkerIndices();
		} else
		{
			target = new PathShape(shape);
			closeSubpath = new HashSet<Integer>();
		}
		int pos = 0;
		int coordPos = 0;
		// Working buffers start at 20 entries and are trimmed to the used length once iteration
		// ends.
		byte[] path = new byte[20];
		float[] coord = new float[6];
		PointF[] coords = new PointF[20];
		PathIterator it = target.getPathIterator(null);
		// A buffer doubles until its length exceeds 500, then grows by 500 at a time: 20, 40, 80,
		// 160, 320, 640, 1140.
		int maxGrow = 500;
		while (!it.isDone())
		{
			byte ppt = (byte) it.currentSegment(coord);
			// Leaves room for the three entries a cubic segment adds before any case writes.
			if (pos + 3 >= path.length)
			{
				int grow = path.length > maxGrow ? maxGrow : path.length;
				path = Arrays.copyOf(path, path.length + grow);
			}
			if (coordPos + 6 >= coords.length)
			{
				int grow = coords.length > maxGrow ? maxGrow : coords.length;
				coords = Arrays.copyOf(coords, coords.length + grow);
			}
			switch (ppt)
			{
				case PathIterator.SEG_MOVETO:
				{
					path[pos++] = ppt;
					coords[coordPos++] = new PointF((float) coord[0], (float) coord[1]);
					break;
				}
				case PathIterator.SEG_LINETO:
				{
					path[pos++] = ppt;
					coords[coordPos++] = new PointF((float) coord[0], (float) coord[1]);
					break;
				}
				case PathIterator.SEG_QUADTO:
				{
					path[pos++] = ppt;
					// Control and end points each get an entry, so a quad written at position 1
					// gives types[1] and types[2] the value 2.
					path[pos++] = ppt;
					coords[coordPos++] = new PointF((float) coord[0], (float) coord[1]);
					coords[coordPos++] = new PointF((float) coord[2], (float) coord[3]);
					break;
				}
				case PathIterator.SEG_CUBICTO:
				{
					path[pos++] = ppt;
					path[pos++] = ppt;
					path[pos++] = ppt;
					coords[coordPos++] = new PointF((float) coord[0], (float) coord[1]);
					coords[coordPos++] = new PointF((float) coord[2], (float) coord[3]);
					coords[coordPos++] = new PointF((float) coord[4], (float) coord[5]);
					break;
				}
				case PathIterator.SEG_CLOSE:
				{
					// flag the last point type as closing its figure
					path[pos - 1] |= 0x80;
					break;
				}
			}
			it.next();
		}
		// flag the point types the source shape marked
		for (int idx : closeSubpath)
		{
			// Indices count positions in the type array, so each must fall below the number of
			// points written to survive the truncating copy below.
			path[idx] |= 0x20;
		}
		setTypes(Arrays.copyOf(path, pos));
		setPoints(Arrays.copyOf(coords, coordPos));
	}

	public PointF[] getPoints()
	{
		return points;
	}

	public void setPoints(PointF[] points)
	{
		this.points = points;
	}

	public byte[] getTypes()
	{
		return types;
	}

	public void setTypes(byte[] types)
	{
		this.types = types;
	}

	@Override
	public Object deepClone()
	{
		GraphicsPath path = new GraphicsPath();
		// With either array unset, the clone keeps both null rather than empty.
		if (types == null || points == null)
		{
			return path;
		}
		if (types.length == 0 || points.length == 0)
		{
			path.setPoints(new PointF[0]);
			path.setTypes(new byte[0]);
			return path;
		}
		byte[] types = new byte[this.types.length];
		System.arraycopy(this.types, 0, types, 0, this.types.length);
		PointF[] points = new PointF[this.points.length];
		for (int index = 0; index < this.points.length; index++)
		{
			// New PointF objects keep in-place edits, such as Matrix.transformPoints, from
			// reaching the original path.
			points[index] = new PointF(this.points[index].getX(), this.points[index].getY());
		}
		path.setPoints(points);
		path.setTypes(types);
		return path;
	}
}
