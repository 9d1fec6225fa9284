/*
 * Records shapes emitted through PathConsumer into parallel lists indexed by sub-path: a
 * GeneralPath, its straight segments and a closed flag. startPath is the only place that adds
 * entries, so the three lists always have equal length. Only lineTo and closePath add segments;
 * curves extend the GeneralPath without one. Reaching the start point or closing ends the current
 * sub-path.
 */
package com.belvovio.signature.internal.c.a.i.internal.outline;

import com.belvovio.signature.internal.c.a.i.internal.geometry.Segment;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.stroke.PathConsumer;

import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

class PathRecorder implements PathConsumer {
	private List<GeneralPath> paths;
	private List<List<Segment>> segments;
	private List<Boolean> closed;
	private GeneralPath currentPath;
	private float startX;
	private float startY;
	private float lastX;
	private float lastY;

	public PathRecorder() {
		this.paths = new ArrayList<GeneralPath>();
		this.segments = new ArrayList<List<Segment>>();
		this.closed = new ArrayList<Boolean>();
	}

	public List<GraphicsPath2> toPaths() {
		List<GraphicsPath2> result = new ArrayList<GraphicsPath2>(this.paths.size());

		for (GeneralPath path : this.paths) {
			result.add(GraphicsPath2.fromShape(path));
		}

		return result;
	}

	public List<List<Segment>> getSegments() {
		return this.segments;
	}

	public List<Boolean> getClosedFlags() {
		return this.closed;
	}

	/**
	 * Drawing with no open sub-path starts a new one at the last start point, which is (0, 0)
	 * before any moveTo.
	 */
	private GeneralPath currentPath() {
		if (this.currentPath == null) {
			startPath(this.startX, this.startY);
		}

		return this.currentPath;
	}

	private void markClosed() {
		this.closed.set(this.closed.size() - 1, true);
		this.currentPath = null;
	}

	private void startPath(float x, float y) {
		GeneralPath path = new GeneralPath();
		path.moveTo(x, y);
		this.paths.add(path);
		this.segments.add(new ArrayList<Segment>());
		this.closed.add(false);
		this.currentPath = path;
		this.startX = x;
		this.startY = y;
		this.lastX = x;
		this.lastY = y;
	}

	@Override
	public void moveTo(float x, float y) {
		startPath(x, y);
	}

	@Override
	public void lineTo(float x, float y) {
		currentPath().lineTo(x, y);
        segments.get(segments.size() - 1).add(new Segment(lastX, lastY, x, y));

		this.lastX = x;
		this.lastY = y;
		// The comparison uses exact float equality: a line back to the start closes the sub-path
		// without a closePath call.
		if (x == this.startX && y == this.startY) {
			markClosed();
		}
	}

	@Override
	public void quadTo(float x1, float y1, float x2, float y2) {
		currentPath().quadTo(x1, y1, x2, y2);

		this.lastX = x2;
		this.lastY = y2;
		if (x2 == this.startX && y2 == this.startY) {
			markClosed();
		}
	}

	@Override
	public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		currentPath().curveTo(x1, y1, x2, y2, x3, y3);

		this.lastX = x3;
		this.lastY = y3;
		if (x3 == this.startX && y3 == this.startY) {
			markClosed();
		}
	}

	@Override
	public void closePath() {
		// If the sub-path is already closed, the close applies to the last GeneralPath and adds a
		// closing segment, which has zero length after a lineTo back to the start. With no
		// sub-path, nothing happens.
		if (this.currentPath == null) {
			if (!this.paths.isEmpty()) {
				this.paths.get(this.paths.size() - 1).closePath();
                segments.get(segments.size() - 1).add(new Segment(lastX, lastY, startX, startY));
			}
		} else {
			currentPath().closePath();
            segments.get(segments.size() - 1).add(new Segment(lastX, lastY, startX, startY));

			markClosed();
		}
	}

	@Override
	public void end() {
	}
}
