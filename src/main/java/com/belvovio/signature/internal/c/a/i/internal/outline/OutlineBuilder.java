/*
 * Builds a PathResult from two walks. The first walks the input with the start-cap walker; the
 * second walks the first walk's path, made absolute, with the end-cap walker. Cap codes 17 to 20
 * select a ShapeTypeWalker, and 255 with a loaded custom cap selects a curve walker. Any other
 * code, or a custom cap that failed to load, passes the path through unchanged. The second walk's
 * path is made absolute again, and its last point is mirrored.
 */
package com.belvovio.signature.internal.c.a.i.internal.outline;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.LineEnd;
import com.belvovio.signature.internal.c.a.i.internal.path.PathData;
import com.belvovio.signature.internal.c.a.i.internal.path.PathResult;
import com.belvovio.signature.internal.stroke.PenSettings;

/**
 * Builds outlines for specified path.
 */
public class OutlineBuilder {
	/**
	 * Initializes a new instance of the {@link OutlineBuilder} class.
	 */
	public OutlineBuilder() {
	}

	/**
	 * Builds outlines for specified path.
	 *
	 * @param settings The settings.
	 * @param path     The path.
	 * @return Path boundaries.
	 */
	public PathResult build(PenSettings settings, PathData path) {
		PathResult result = new PathResult();

		PathExecutor.Result startResult = walkForward(settings, path);
		result.setStartCap(startResult.startCap);

		PathExecutor.Result endResult = walkBackward(settings, startResult.path);

		result.setEndCap(endResult.startCap);
		result.setPath(endResult.path);
		// Start and end points come from the first walk, control and last points from the second,
		// and the final path from the second only.
		result.setStartPoint(startResult.startPoint);
		result.setEndPoint(startResult.lastPoint);
		result.setControlPoint(endResult.startPoint);
		result.setLastPoint(endResult.lastPoint);

		return result;
	}

	private PathExecutor.Result walkForward(PenSettings settings, PathData path) {
		LineEnd pathSource = null;
		// 255: custom cap
		if (settings.getSettings().getStartCap() == 255) {
			try {
				pathSource = settings.getSettings().getCustomStartCap();
			} catch (ArgumentException ex) {
				// no usable custom cap; walk without it
            }
		}

		return walkWith(settings, settings.getSettings().getStartCap(), pathSource, path);
	}

	private PathExecutor.Result walkBackward(PenSettings settings, PathData path) {
		path = path.toAbsolute();

		LineEnd pathSource = null;
		// 255: custom cap
		if (settings.getSettings().getEndCap() == 255) {
			try {
				pathSource = settings.getSettings().getCustomEndCap();
			} catch (ArgumentException ex) {
				// no usable custom cap; walk without it
            }
		}

		PathExecutor.Result result = walkWith(settings, settings.getSettings().getEndCap(), pathSource, path);

		result.path = result.path.toAbsolute();

		// lastPoint is negated in place, so (3, -2) becomes (-3, 2); a null lastPoint is left as
		// it is.
		if (result.lastPoint != null) {
			result.lastPoint.setX(-result.lastPoint.getX());
			result.lastPoint.setY(-result.lastPoint.getY());
		}

		return result;
	}

	private PathExecutor.Result walkWith(PenSettings settings, int startCap, LineEnd pathSource, PathData path) {
		PathExecutor walker = createWalker(settings, startCap, pathSource);

		if (walker == null) {
			// Without a walker the result carries only the input path; the caps and points keep
			// the Result defaults.
			PathExecutor.Result result = new PathExecutor.Result();
			result.path = path;

			return result;
		}

		return walker.walk(path);
	}

	private PathExecutor createWalker(PenSettings settings, int startCap, LineEnd pathSource) {
		// 17..20: anchor caps, 255: custom cap
		if (startCap == 20 || startCap == 19 || startCap == 18 || startCap == 17) {
			return new ShapeTypeWalker(settings, startCap);
		} else if (startCap == 255 && pathSource != null) {
			// Custom caps with a stroke path use StrokeCurveWalker; the others use ArcCurveWalker,
			// which works from the cap's fill path.
			if (pathSource.hasStrokePath()) {
                return new StrokeCurveWalker(settings, pathSource);
            } else {
                return new ArcCurveWalker(settings, pathSource);
            }
        } else {
			return null;
		}
	}
}
