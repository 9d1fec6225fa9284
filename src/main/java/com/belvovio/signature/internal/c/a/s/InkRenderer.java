/*
 * Draws an Ink shape's traces onto a graphics target. drawContent gathers the traces from nested
 * content groups and from the format container, measures the bounds of all their points, and maps
 * those bounds onto the shape frame with flip, rotation, translation and scale. It pushes that
 * transform, lets drawInkTraces paint each trace relative to the bounds origin, and pops the
 * transform afterwards. A trace is either stroked as a polyline or, for one geometry kind, filled
 * as a chain of tip rectangles joined by hulls. collectTraces walks groups depth-first.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

import java.util.Iterator;

final class InkRenderer extends ShapeRenderer {
	public InkRenderer(Ink ink) {
		super(ink);
	}

	public final Ink getInk() {
		return (Ink) super.getShape();
	}

	@Override
	void drawContent(GraphicsRendererBase graphics, ShapeRenderContext context, InterruptionToken token) {
		// A hidden shape returns before the interruption check and draws nothing.
		if (getShape().getHidden())
			return;
		token.throwIfInterruptionRequested();

		ShapeFrame frame = getShapeFrame();

		float fx = frame.getX();
		float fy = frame.getY();
		float fw = frame.getWidth();
		float fh = frame.getHeight();

		// Any NaN frame value stops drawing before a transform is pushed.
		if (SingleUtils.isNaN(fx) || SingleUtils.isNaN(fy) || SingleUtils.isNaN(fw) || SingleUtils.isNaN(fh))
			return;

		// Skips only when both sides are zero; a zero width with a non-zero height still draws.
		if (frame.getWidth() == 0f && frame.getHeight() == 0f)
			return;

		// Grouped traces come first, in group order, then the container's own traces; drawing
		// follows this order, so later traces paint over earlier ones.
		List<InkTrace> list = new List();

		if (getInk().getTraces().size() > 0) {
			Iterator groupIterator = getInk().getTraces().iterator();
			try {
				while (groupIterator.hasNext())
					collectTraces((ContentGroup) groupIterator.next(), list);
			} finally {
				// The iterator is disposed in finally when it is IDisposable, even if a cast
				// throws; the same pattern guards every loop below.
				if (TypeHelper.is(groupIterator, IDisposable.class))
					((IDisposable) groupIterator).dispose();
			}
		}

		Iterator traceIterator = getInk().getFormatContainer().iterator();
		try {
			while (traceIterator.hasNext())
				list.addItem((InkTrace) traceIterator.next());
		} finally {
			if (TypeHelper.is(traceIterator, IDisposable.class))
				((IDisposable) traceIterator).dispose();
		}

		GraphicsPath2 fullPath = new GraphicsPath2();

		Iterator listIterator = list.iterator();
		try {
			while (listIterator.hasNext())
				fullPath.addLines(((InkTrace) listIterator.next()).getPoints(Size2.toSizeF(new Size2(0, 0)).copy()).toArray(new PointF2[0]));
		} finally {
			if (TypeHelper.is(listIterator, IDisposable.class))
				((IDisposable) listIterator).dispose();
		}

		RectangleF2 n = fullPath.getBounds().copy();

		// A flip scales that axis by -1 and shifts it by twice the centre, mirroring about the
		// centre: with centerX 50, x 30 maps to -30 + 100 = 70.
		Matrix2 matrix = new Matrix2(
				(frame.getFlipH() == 1) ? -1.0F : 1.0F,
				0.0F,
				0.0F,
				(frame.getFlipV() == 1) ? -1.0F : 1.0F,
				(frame.getFlipH() == 1) ? (frame.getCenterX() * 2.0F) : 0.0F,
				(frame.getFlipV() == 1) ? (frame.getCenterY() * 2.0F) : 0.0F);

		if (!SingleUtils.isNaN(frame.getRotation()))
			matrix.setValue(((frame.getFlipH() == 1) ^ (frame.getFlipV() == 1)) ? -frame.getRotation() : frame.getRotation(), new PointF2(frame.getCenterX(), frame.getCenterY()), 0);

		matrix.translateBy(fx, fy);

		// The bounds width maps onto the frame width: fw 200 over a width of 400 scales by 0.5.
		// The vertical scale stays 1 when the bounds are shorter than the first trace's getScaleX
		// width, so a nearly flat stroke is not stretched to the frame height. Non-zero bounds
		// imply at least one trace, so item 0 exists.
		if (n.getWidth() != 0.0F && n.getHeight() != 0.0F)
			matrix.scaleBy(fw / n.getWidth(), (n.getHeight() < ((InkTrace) list.get_Item(0)).getGeometry().getScaleX().getWidth()) ? 1.0F : fh / n.getHeight());

		// Must stay paired with popTransform below so the caller's transform is restored.
		graphics.concatTransform(matrix);

		drawInkTraces(graphics, list, context, n.copy());

		graphics.popTransform();
	}

	private void drawInkTraces(GraphicsRendererBase graphics, List<InkTrace> list, ShapeRenderContext context, RectangleF2 n) {
		GraphicsPath2 boundsPath = new GraphicsPath2();
		// A fixed 100 by 50 rectangle serves as the context path, independent of the trace bounds.
		boundsPath.addRectangle(new RectangleF2(0.0F, 0.0F, 100.0F, 50.0F));
		ShapeContext2 shapeContext = new ShapeContext2(getShapeFrame().cloneT(), graphics.getTransform(), boundsPath, getSlide3(), context);
		LineFormatData lineFormat = new LineFormatData(shapeContext, getShape().getFormatData());

		// Forced visible so traces draw whatever the shape's own line settings are.
		lineFormat.setVisible(true);
		lineFormat.setStyle((byte) 0);

		FillBrush brush = FillBrush.createDefault(shapeContext, this.getShape().shapeData);
		Iterator iterator = list.iterator();
		try {
			while (iterator.hasNext()) {
				InkTrace inkTrace = (InkTrace) iterator.next();

				List<PointF2> points = new List();
				List<Float> pressures = new List();
				SizeF2 size = inkTrace.getGeometry().getScaleX().copy();

				// Stroke width comes from the trace's getScaleX width, reset for every trace.
				lineFormat.setWidth((double) size.getWidth());

				// Type 2 draws the trace colour at alpha 128, about half opacity; other types use
				// the colour as stored.
				if (inkTrace.getGeometry().getType() == 2) {

					lineFormat.setFillColor(ColorValue.fromArgb(128, inkTrace.getBounds().toArgb()).toArgb());

				} else {
					lineFormat.setFillColor(inkTrace.getBounds().toArgb());
				}

				// Fore and back colours match, so the filled tip shapes come out solid in the
				// trace colour.
				brush.setForeColor(lineFormat.getFillColor().toArgb());
				brush.setBackColor(lineFormat.getFillColor().toArgb());

				// Each sample holds one value per channel; the channel names tell which is X, Y or F.
				for (int i = 0; i < inkTrace.getPoints().size(); i++) {
					// X and Y are shifted by the bounds origin, so the extreme points land at 0
					// and the matrix translation then puts them at the frame origin. A channel
					// with another name is ignored, and a missing X or Y stays 0.
					PointF2 point = new PointF2();
					float f = 0.0F;
					List values = (List) inkTrace.getPoints().get_Item(i);
					for (int channel = 0; channel < values.size(); channel++) {
						if ("X".equals(((FontFamilyItem) inkTrace.getSegmentList().getNames().get_Item(channel)).getName()))
							point.setX(((Float) values.get_Item(channel)).floatValue() - n.getX());
						if ("Y".equals(((FontFamilyItem) inkTrace.getSegmentList().getNames().get_Item(channel)).getName()))
							point.setY(((Float) values.get_Item(channel)).floatValue() - n.getY());
						if ("F".equals(((FontFamilyItem) inkTrace.getSegmentList().getNames().get_Item(channel)).getName()))
							f = ((Float) values.get_Item(channel)).floatValue();
					}

					points.addItem(point.copy());
					pressures.addItem(Float.valueOf(f));
				}

				// Kind 1 fills rectangles of the tip size around each point instead of stroking,
				// with the line width set to 1.
				if (inkTrace.getGeometry().getKind() == 1) {
					lineFormat.setWidth(1.0D);

					List<PointF2> unusedList = new List();

					// A trace without points draws nothing.
					if (points.size() > 0) {
						int i = 0;
						GraphicsPath2 path = new GraphicsPath2();
						List<PointF2> polygon = new List();
						PointF2 current = ((PointF2) points.get_Item(i)).copy();
						// High corners sit at y + h/2 and Low at y - h/2: point (10,10) with size
						// 4 by 2 gives leftHigh (8,11) and rightLow (12,9).
						PointF2 leftHigh = new PointF2(current.getX() - size.getWidth() / 2.0F, current.getY() + size.getHeight() / 2.0F);
						polygon.addItem(leftHigh.copy());
						PointF2 rightHigh = new PointF2(current.getX() + size.getWidth() / 2.0F, current.getY() + size.getHeight() / 2.0F);
						polygon.addItem(rightHigh.copy());
						PointF2 rightLow = new PointF2(current.getX() + size.getWidth() / 2.0F, current.getY() - size.getHeight() / 2.0F);
						polygon.addItem(rightLow.copy());
						PointF2 leftLow = new PointF2(current.getX() - size.getWidth() / 2.0F, current.getY() - size.getHeight() / 2.0F);
						polygon.addItem(leftLow.copy());
						polygon.addItem(leftHigh.copy());
						path.addPolygon((PointF2[]) polygon.toArray(new PointF2[0]));
						graphics.fillPath(path, null, brush);

						// Join each pair of neighbouring tip rectangles by the hull that fits their direction.
						for (; i < points.size() - 1; i++) {
							polygon = new List();
							PointF2 next = ((PointF2) points.get_Item(i + 1)).copy();
							PointF2 nextLeftHigh = new PointF2(next.getX() - size.getWidth() / 2.0F, next.getY() + size.getHeight() / 2.0F);
							PointF2 nextRightHigh = new PointF2(next.getX() + size.getWidth() / 2.0F, next.getY() + size.getHeight() / 2.0F);
							PointF2 nextRightLow = new PointF2(next.getX() + size.getWidth() / 2.0F, next.getY() - size.getHeight() / 2.0F);
							PointF2 nextLeftLow = new PointF2(next.getX() - size.getWidth() / 2.0F, next.getY() - size.getHeight() / 2.0F);
							// Moving right with Y decreasing: the outline runs from the current
							// rectangle's leftLow, round the next rectangle's lower and right
							// corners, and back through the current rectangle's right corners.
							if (current.getX() < next.getX() && current.getY() > next.getY()) {
								polygon.addItem(leftLow.copy());
								polygon.addItem(nextLeftLow.copy());
								polygon.addItem(nextRightLow.copy());
								polygon.addItem(nextRightHigh.copy());
								polygon.addItem(rightHigh.copy());
								polygon.addItem(rightLow.copy());
								polygon.addItem(leftLow.copy());
							}
							if (current.getX() == next.getX() && current.getY() > next.getY()) {
								polygon.addItem(leftLow.copy());
								polygon.addItem(nextLeftLow.copy());
								polygon.addItem(nextRightLow.copy());
								polygon.addItem(rightLow.copy());
								polygon.addItem(leftLow.copy());
							}
							if (current.getX() > next.getX() && current.getY() > next.getY()) {
								polygon.addItem(leftHigh.copy());
								polygon.addItem(nextLeftHigh.copy());
								polygon.addItem(nextLeftLow.copy());
								polygon.addItem(nextRightLow.copy());
								polygon.addItem(rightLow.copy());
								polygon.addItem(leftLow.copy());
								polygon.addItem(leftHigh.copy());
							}
							if (current.getX() < next.getX() && current.getY() == next.getY()) {
								polygon.addItem(rightLow.copy());
								polygon.addItem(nextRightLow.copy());
								polygon.addItem(nextRightHigh.copy());
								polygon.addItem(rightHigh.copy());
								polygon.addItem(rightLow.copy());
							}
							if (current.getX() > next.getX() && current.getY() == next.getY()) {
								polygon.addItem(leftLow.copy());
								polygon.addItem(nextLeftLow.copy());
								polygon.addItem(nextLeftHigh.copy());
								polygon.addItem(leftHigh.copy());
								polygon.addItem(leftLow.copy());
							}
							if (current.getX() < next.getX() && current.getY() < next.getY()) {
								polygon.addItem(leftHigh.copy());
								polygon.addItem(nextLeftHigh.copy());
								polygon.addItem(nextRightHigh.copy());
								polygon.addItem(nextRightLow.copy());
								polygon.addItem(rightLow.copy());
								polygon.addItem(rightHigh.copy());
								polygon.addItem(leftHigh.copy());
							}
							if (current.getX() == next.getX() && current.getY() < next.getY()) {
								polygon.addItem(leftHigh.copy());
								polygon.addItem(rightHigh.copy());
								polygon.addItem(nextRightHigh.copy());
								polygon.addItem(nextLeftHigh.copy());
								polygon.addItem(leftHigh.copy());
							}
							if (current.getX() > next.getX() && current.getY() < next.getY()) {
								polygon.addItem(leftLow.copy());
								polygon.addItem(nextLeftLow.copy());
								polygon.addItem(nextLeftHigh.copy());
								polygon.addItem(nextRightHigh.copy());
								polygon.addItem(rightHigh.copy());
								polygon.addItem(leftHigh.copy());
								polygon.addItem(leftLow.copy());
							}
							// The path keeps the earlier shapes, so each fill covers them again
							// along with the new hull.
							if (polygon.size() > 0) {
								path.closeSubpath();
								path.addPolygon((PointF2[]) polygon.toArray(new PointF2[0]));
								graphics.fillPath(path, null, brush);
							}
							// Advances to the next point and rebuilds its corners for the
							// following pair.
							current.setLocation(next);

							leftHigh = new PointF2(current.getX() - size.getWidth() / 2.0F, current.getY() + size.getHeight() / 2.0F);
							rightHigh = new PointF2(current.getX() + size.getWidth() / 2.0F, current.getY() + size.getHeight() / 2.0F);
							rightLow = new PointF2(current.getX() + size.getWidth() / 2.0F, current.getY() - size.getHeight() / 2.0F);
							leftLow = new PointF2(current.getX() - size.getWidth() / 2.0F, current.getY() - size.getHeight() / 2.0F);
						}
					}
				} else {
					// Other kinds stroke the points as one polyline using the trace's width and
					// colour.
					graphics.drawPath(lineFormat, (PointF2[]) points.toArray(new PointF2[0]));
				}
			}
		} finally {
			if (TypeHelper.is(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}
	}

	/**
	 * Recurses into child groups before adding the group's own entries, so nested traces come
	 * before their parent's.
	 */
	private void collectTraces(ContentGroup group, List<InkTrace> list) {
		Iterator childIterator = group.getChildren().iterator();
		try {
			while (childIterator.hasNext())
				collectTraces((ContentGroup) childIterator.next(), list);
		} finally {
			if (TypeHelper.is(childIterator, IDisposable.class))
				((IDisposable) childIterator).dispose();
		}

		Iterator entryIterator = group.getEntries().iterator();
		try {
			while (entryIterator.hasNext())
				list.addItem((InkTrace) entryIterator.next());
		} finally {
			if (TypeHelper.is(entryIterator, IDisposable.class))
				((IDisposable) entryIterator).dispose();
		}
	}
}
