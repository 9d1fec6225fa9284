/*
 * One path command made of a type code and a float array. The codes are 2 move {x,y}, 4 line
 * {x,y}, 6 quad {cx,cy,x,y}, 8 cubic {cx0,cy0,cx1,cy1,x,y} and 10 close {}. Items are made only
 * through the static factories, which fix the array length to match the type. Callers read the end
 * point through getEndPoint, and replayTo sends the item to a PathSink.
 */
package com.belvovio.signature.internal.c.a.s.internal.path2;

import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.drawing.shapes.PathSink;

/**
 * represents single PathItem of Path2
 */
public class PathItem {
	public static PathItem createMove(float x, float y) {
		return new PathItem(2, new float[] { x, y });
	}

	public static PathItem createLine(float x, float y) {
		return new PathItem(4, new float[] { x, y });
	}

	public static PathItem createQuad(float cx, float cy, float x, float y) {
		return new PathItem(6, new float[] { cx, cy, x, y });
	}

	public static PathItem createCubic(float cx0, float cy0, float cx1, float cy1, float x, float y) {
		return new PathItem(8, new float[] { cx0, cy0, cx1, cy1, x, y });
	}

	public static PathItem createClose() {
		return new PathItem(10, new float[] {});
	}

	private PathItem(int type, float[] values) {
		// Only the five known codes are accepted here; setType does no such check.
		if (type != 2 && type != 4 && type != 6 && type != 8 && type != 10) {
			throw new IllegalArgumentException("Illegal type " + type + " for PathItem");
		}
		this.type = type;
		this.values = values;
	}

	private int type;

	public int getType() {
		return type;
	}

	/**
	 * A code set here that is outside the five makes getEndPoint and setEndPoint throw, while
	 * replayTo ignores the item.
	 */
	public void setType(int type) {
		this.type = type;
	}

	private float[] values;

	/**
	 * Returns the item's own array rather than a copy, so writes into it change the item.
	 */
	public float[] getValues() {
		return this.values;
	}

	/**
	 * Writes the first two values whatever the type: the point of a move or line, or the first
	 * control point of a quad or cubic. On a close item the array is empty and the write throws.
	 */
	public void setPoint(PointF2 value) {
		values[0] = value.getX();
		values[1] = value.getY();
	}

	public void setEndPoint(PointF2 value) {
		switch (type) {
		case 2:
			values[0] = value.getX();
			values[1] = value.getY();
			break;
		case 4:
			values[0] = value.getX();
			values[1] = value.getY();
			break;
		case 6:
			values[2] = value.getX();
			values[3] = value.getY();
			break;
		case 8:
			values[4] = value.getX();
			values[5] = value.getY();
			break;
		case 10:
			break;
		default:
			throw new IllegalArgumentException("Illegal type " + type + " for PathItem ");
		}
	}

	/**
	 * Builds a new point on each call; a close item has no end point and yields null.
	 */
	public PointF2 getEndPoint() {
		switch (type) {
		case 2:
			return new PointF2(values[0], values[1]);
		case 4:
			return new PointF2(values[0], values[1]);
		case 6:
			return new PointF2(values[2], values[3]);
		case 8:
			return new PointF2(values[4], values[5]);
		case 10:
			return null;
		default:
			throw new IllegalArgumentException("Illegal type " + type + " for PathItem ");
		}
	}

	/**
	 * Passes the values in storage order, so each sink call gets the same argument layout as the
	 * matching factory method.
	 */
	public void replayTo(PathSink sink) {
		switch (type) {
		case 2:
			sink.moveTo(values[0], values[1]);
			break;
		case 4:
			sink.lineTo3(values[0], values[1]);
			break;
		case 6:
			sink.quadTo3(values[0], values[1], values[2], values[3]);
			break;
		case 8:
			sink.curveTo3(values[0], values[1], values[2], values[3], values[4], values[5]);
			break;
		case 10:
			sink.closePath3();
			break;
		default:
			break;
		}
	}
}
