/*
 * Builds stroke outlines for a path as two sides per subpath and emits them to two sinks. As a
 * PathSink, each command first goes to the current Stroker and then, unchanged, to the right
 * output. The current Stroker is a FlatStroker at the start and after a close or finish, an
 * OpenPathStroker after a moveTo, and a ClosedPathStroker after any segment. Those strokers, built
 * with this builder, and the DeviceContext work through the side helpers, which append, prepend or
 * edit PathItems in each StrokeElement's left and right lists. finish(boolean) lets the finisher
 * complete the subpaths, then emits and clears each subpath's lists.
 */
package com.belvovio.signature.internal.c.a.s.internal.path;

import com.belvovio.signature.internal.c.a.s.internal.connector.IRouter;
import com.belvovio.signature.internal.geometry.contour.Contour;
import com.belvovio.signature.internal.geometry.contour.ContourFactory;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.path2.Path2;
import com.belvovio.signature.internal.c.a.s.internal.path2.PathItem;
import com.belvovio.signature.internal.drawing.shapes.LineStyle;
import com.belvovio.signature.internal.drawing.shapes.PathSink;
import com.belvovio.signature.internal.drawing.shapes.PathWalker;
import com.belvovio.signature.internal.stroke2.ClosedPathStroker;
import com.belvovio.signature.internal.stroke2.FlatStroker;
import com.belvovio.signature.internal.stroke2.OpenPathStroker;
import com.belvovio.signature.internal.stroke2.Stroker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PathBuilder implements PathSink, CharacterToken {
	private final Pen2 style;
	private final float strokeWidth;
	/**
	 * When true, the right lists are discarded at finish and no closePath3 is added to the left
	 * output.
	 */
	private final boolean closed;
	private final PathSink leftOutput;
	private final PathSink rightOutput;
	private final DeviceContext finisher;
	private final PathState pathState;
	/**
	 * Holds one StrokeElement per contour and router pair, in input order; methods without a
	 * subpath argument act on element 0.
	 */
	private final List<StrokeElement> subpaths;
	private final boolean singleSubpath;
	/**
	 * Holds whichever of the three strokers below handles the next command; each PathSink method
	 * swaps it after delegating.
	 */
	private Stroker currentState;
	private final FlatStroker startState;
	private final OpenPathStroker lineState;
	private final ClosedPathStroker curveState;
 
    public PathBuilder(LineStyle lineStyle, boolean closed, PathSink left, PathSink right, DeviceContext finisher, List<Contour> subpathContours, List<IRouter> subpathConnectionPoints)
    {
        style = lineStyle.getStroke();
        strokeWidth = lineStyle.getStroke().getWidth();
        this.closed = closed;
        leftOutput = left;
        rightOutput = right;
        this.finisher = finisher;
        pathState = new PathState();

        subpaths = new ArrayList<StrokeElement>(subpathContours.size());
        // With assertions disabled, a shorter router list makes get(i) throw inside the loop, and
        // extra routers are ignored.
        assert subpathContours.size() == subpathConnectionPoints.size();

        for (int i = 0; i < subpathContours.size(); i++) {
            Contour source = subpathContours.get(i);
            IRouter connector = subpathConnectionPoints.get(i);
            subpaths.add(new StrokeElement(source, connector));
        }

        // An empty contour list gives false here, so the else branch creates a default contour and
        // the subpaths list stays empty.
        singleSubpath = subpaths.size() == 1;

        // new contour for path
        if (singleSubpath) {
            // A lone subpath shares its own contour with the path state; several subpaths get a
            // fresh default contour built from the line style.
            pathState.contour = subpathContours.get(0);
        } else {
            Contour contour = ContourFactory.createDefaultContour(lineStyle);
            pathState.contour = contour;
        }

        startState = new FlatStroker(this);
        lineState = new OpenPathStroker(this);
        curveState = new ClosedPathStroker(this);
        currentState = startState;
    }

	/**
	 * The stroker sees the command before the state switches, so a moveTo is handled by whichever
	 * stroker was current, normally the start one.
	 */
	@Override
	public void moveTo(float x, float y) {
		currentState.moveTo(x, y);
		currentState = lineState;
		rightOutput.moveTo(x, y);
	}

	@Override
	public void lineTo3(float x, float y) {
		currentState.lineTo3(x, y);
		currentState = curveState;
		rightOutput.lineTo3(x, y);
	}

	/**
	 * Quadratic and cubic segments move to the same stroker as a line, so only the first segment
	 * after a moveTo reaches the OpenPathStroker.
	 */
	@Override
	public void quadTo3(float cX, float cY, float eX, float eY) {
		currentState.quadTo3(cX, cY, eX, eY);
		currentState = curveState;
		rightOutput.quadTo3(cX, cY, eX, eY);
	}

	@Override
	public void curveTo3(float cX1, float cY1, float cX2, float cY2, float eX, float eY) {
		currentState.curveTo3(cX1, cY1, cX2, cY2, eX, eY);
		currentState = curveState;
		rightOutput.curveTo3(cX1, cY1, cX2, cY2, eX, eY);
	}

	@Override
	public void closePath3() {
		currentState.closePath3();
		currentState = startState;
		rightOutput.closePath3();
	}

	/**
	 * Resetting to the start stroker lets a new moveTo begin a fresh run after finish, just as
	 * after closePath3.
	 */
	@Override
	public void finish() {
		currentState.finish();
		currentState = startState;
		rightOutput.finish();
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public boolean isSingleSubpath() {
		return singleSubpath;
	}

	public boolean isClosed() {
		return closed;
	}

	public PathState getPathState() {
		return pathState;
	}

	public List<StrokeElement> getSubpaths() {
		return subpaths;
	}

	public void moveLeftSubpath(StrokeElement subpath, PointF2 p) {
		setFirstPoint(subpath.left, p);
	}

	public void moveRightSubpath(StrokeElement subpath, PointF2 p) {
		setFirstPoint(subpath.right, p);
	}

	public void lineLeftSubpath(StrokeElement subpath, PointF2 p) {
		setLastPoint(subpath.left, p);
	}

	public void lineRightSubpath(StrokeElement subpath, PointF2 p) {
		setLastPoint(subpath.right, p);
	}

	/**
	 * An empty path is left untouched; otherwise only the point of the first item is replaced.
	 */
	private void setFirstPoint(Path2 path, PointF2 p) {
		Iterator<PathItem> i = path.iterator();
		if (i.hasNext()) {
			PathItem first = i.next();
			first.setPoint(p);
		}
	}

	/**
	 * descendingIterator yields the last item first, so this changes the end point of the final
	 * item; an empty path is left as is.
	 */
	private void setLastPoint(Path2 path, PointF2 p) {
		Iterator<PathItem> i = path.descendingIterator();
		if (i.hasNext()) {
			PathItem last = i.next();
			last.setEndPoint(p);
		}
	}

	/**
	 * This throws IndexOutOfBoundsException when no subpaths were given, because element 0 is read
	 * unconditionally.
	 */
	@Override
	public boolean isFirstSubpathSingle() {
		StrokeElement source = subpaths.get(0);
		return isSubpathNonEmpty(source);
	}

	public boolean isSubpathNonEmpty(StrokeElement source) {
		// the left side must start with an item of type 2
		return source.left.count() > 0 && source.left.first().getType() == 2;
	}

	public void moveLeftTo(StrokeElement subpath, float x, float y) {
		subpath.left.addLast(PathItem.createMove(x, y));
	}

	/**
	 * This appends a line item to the first subpath's left list, through moveRightPoint.
	 */
	@Override
	public void moveRightTo(float x, float y) {
		StrokeElement subpath = subpaths.get(0);
		moveRightPoint(subpath, x, y);
	}

	public void moveRightPoint(StrokeElement subpath, float x, float y) {
		subpath.left.addLast(PathItem.createLine(x, y));
	}

	public void lineRightTo(StrokeElement subpath, float x, float y) {
		subpath.right.addLast(PathItem.createLine(x, y));
	}

	/**
	 * This prepends a line item to the first subpath's right list, through lineLeftPoint.
	 */
	@Override
	public void lineLeftTo(float x, float y) {
		StrokeElement subpath = subpaths.get(0);
		lineLeftPoint(subpath, x, y);
	}

	public void lineLeftPoint(StrokeElement subpath, float x, float y) {
		// addFirst places items added this way ahead of earlier ones, so repeated calls leave them
		// in reverse call order.
		subpath.right.addFirst(PathItem.createLine(x, y));
	}

	/**
	 * Both branches add a line item: true appends to the right list, false appends to the left
	 * list.
	 */
	public void moveTo(StrokeElement subpath, float x, float y, boolean right) {
		if (right) {
			lineRightTo(subpath, x, y);
		} else {
			moveRightPoint(subpath, x, y);
		}
	}

	public void quadLeftTo(StrokeElement subpath, float cX1, float cY1, float cX2, float cY2) {
		subpath.left.addLast(PathItem.createQuad(cX1, cY1, cX2, cY2));
	}

	/**
	 * Both branches append a quadratic item: true to the right list, false to the left list.
	 */
	public void quadTo(StrokeElement subpath, float cX1, float cY1, float cX2, float cY2, boolean right) {
		if (right) {
			quadRightTo(subpath, cX1, cY1, cX2, cY2);
		} else {
			quadLeftTo(subpath, cX1, cY1, cX2, cY2);
		}
	}

	public void quadRightTo(StrokeElement subpath, float cX1, float cY1, float cX2, float cY2) {
		subpath.right.addLast(PathItem.createQuad(cX1, cY1, cX2, cY2));
	}

	@Override
	public void cubicLeftTo(float cX1, float cY1, float cX2, float cY2, float eX, float eY) {
		StrokeElement subpath = subpaths.get(0);
		cubicLeftPoint(subpath, cX1, cY1, cX2, cY2, eX, eY);
	}

	public void cubicLeftPoint(StrokeElement subpath, float cX1, float cY1, float cX2, float cY2, float eX, float eY) {
		subpath.left.addLast(PathItem.createCubic(cX1, cY1, cX2, cY2, eX, eY));
	}

	public void cubicRightPoint(StrokeElement subpath, float cX1, float cY1, float cX2, float cY2, float eX, float eY) {
		subpath.right.addLast(PathItem.createCubic(cX1, cY1, cX2, cY2, eX, eY));
	}

	/**
	 * Unlike cubicRightPoint, cubicRightEnd prepends, so the item lands at the front of the right
	 * list.
	 */
	@Override
	public void cubicRightTo(float cX1, float cY1, float cX2, float cY2, float eX, float eY) {
		StrokeElement subpath = subpaths.get(0);
		cubicRightEnd(subpath, cX1, cY1, cX2, cY2, eX, eY);
	}

	public void cubicRightEnd(StrokeElement subpath, float cX1, float cY1, float cX2, float cY2, float eX, float eY) {
		subpath.right.addFirst(PathItem.createCubic(cX1, cY1, cX2, cY2, eX, eY));
	}

	/**
	 * True appends a cubic item to the right list, and false appends one to the left list; neither
	 * branch prepends.
	 */
	public void cubicTo(StrokeElement subpath, float cX1, float cY1, float cX2, float cY2, float eX, float eY, boolean right) {
		if (right) {
			cubicRightPoint(subpath, cX1, cY1, cX2, cY2, eX, eY);
		} else {
			cubicLeftPoint(subpath, cX1, cY1, cX2, cY2, eX, eY);
		}
	}

	public void closeLeft(StrokeElement subpath) {
		subpath.left.addLast(PathItem.createClose());
	}

	/**
	 * Unlike closeLeft, this finishes the left sink itself rather than adding a close item to a
	 * subpath list.
	 */
	public void closeLeftOutput() {
		leftOutput.finish();
	}

	public void finish(boolean lastSegmentClosed) {
		// The finisher runs first, so it can still alter the lists before they are walked and
		// cleared.
		finisher.finishSubpaths(this, lastSegmentClosed);
		for (StrokeElement segment : subpaths) {
			// append the left side to the path passed in constructor
			finishLeft(segment);

			// append the right side to the left output unless the stroke is closed
			finishRight(segment);

			// close the left output unless the stroke is closed
			finishLeftOutput();
		}
	}

	private void finishLeft(StrokeElement segment) {
		PathWalker.walkSource(segment.left, leftOutput);
		// Clearing means a later finish emits nothing more for this subpath unless new items are
		// added.
		segment.left.clear();
	}

	private void finishRight(StrokeElement segment) {
		if (!closed) {
			PathWalker.walkOutlines(segment.right, leftOutput);
		}
		// The right list is cleared even for closed strokes, so its items are dropped without
		// being emitted.
		segment.right.clear();
	}

	private void finishLeftOutput() {
		if (!closed) {
			leftOutput.closePath3();
		}
	}
}
