package com.belvovio.signature.internal.c.a.pd.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/// <summary>
/// Write the data for a path into an Xps Path string.
/// </summary>
public class PathDataWriter extends RenderVisitor {

	private TextBuilder2 buffer;
	private boolean startOfFigure;

	/// <summary>
	/// Builds the path data text for an ApsPath.
	/// </summary>
	/// <param name="path">The path.</param>
	/// <returns>The path data string.</returns>
	public String buildPathData(ApsPath path) {
		buffer = new TextBuilder2();
		if (path.getFillMode() == 1) {
			buffer.append("F1 ");
		}
		path.accept(this);
		return StringHelper.trim(buffer.toString(), new char[]{' '});
	}

	/// <summary>
	/// Called when a figure starts in a path.
	/// </summary>
	/// <param name="figure">The figure.</param>
	@Override
	public void visitPathFigureStart(PathFigure figure) {
		// update the figure state
		this.startOfFigure = true;
	}

	/// <summary>
	/// Called when a figure ends in a path.
	/// </summary>
	/// <param name="figure">The figure.</param>
	@Override
	public void visitPathFigureEnd(PathFigure figure) {

		if (figure.isClosed()) {
			buffer.append("Z ");
		}
	}

	/// <summary>
	/// Called when a polyline starts in a path segment.
	/// </summary>
	/// <param name="polyline">The polyline segment.</param>
	@Override
	public void visitPolyLineSegment(PolyLineSegment polyline) {
		// if there are no points, then don't do any more processing
		if (polyline.getPoints().size() <= 0) {
			return;
		}

		// set an index to start processing points
		int index = 0;

		// it's the start of the figure, so move to the start
		if (startOfFigure) {
			this.appendMove(((FloatPoint) polyline.getPoints().get(index)).copy());
			startOfFigure = false;
			index++;
		}

		// go through the other points and append a line to them
		for (int i = index; i < polyline.getPoints().size(); ++i) {
			this.appendLine(((FloatPoint) polyline.getPoints().get(i)).copy().copy());
		}
	}

	/// <summary>
	/// Called for a bezier segment in a path.
	/// </summary>
	/// <param name="bezier">The bezier segment.</param>
	@Override
	public void visitBezierSegment(BezierSegment2 bezier) {
		// update the figure state
		if (startOfFigure) {
			this.appendMove(bezier.getPoints().getStart().copy());
			startOfFigure = false;
		} else {
			this.appendLine(bezier.getPoints().getStart().copy());
		}

		// draw the segment
		FloatPoint[] points = new FloatPoint[3];
		points[0] = bezier.getPoints().getControl1().copy();
		points[1] = bezier.getPoints().getControl2().copy();
		points[2] = bezier.getPoints().getEnd().copy();

		this.appendCurve(points);
	}

	private void appendMove(FloatPoint point) {
		buffer.append("M");
		this.appendPoint(point.copy());
	}

	private void appendLine(FloatPoint point) {
		buffer.append("L");
		this.appendPoint(point.copy());
	}

	private void appendCurve(FloatPoint[] points) {
		buffer.append("C");

		for (int i = 0; i < points.length; i++) {
			this.appendPoint(points[i].copy());
		}
	}

	private void appendPoint(FloatPoint point) {
		buffer.append(ValueConverter.formatFloatUpTo9(point.getX()));
		buffer.append(",");
		buffer.append(ValueConverter.formatFloatUpTo9(point.getY()));
		buffer.append(" ");
	}

}
