/*
 * Receives path commands as a PathSink and rebuilds them as one GeneralPath per subpath, alongside
 * a list of straight segments and a closed flag for each. Every new subpath adds one entry to all
 * three lists, keeping them index-aligned. Only lineTo and closing add segments, so curves leave
 * none behind. A subpath counts as closed when it is closed explicitly or a command ends exactly
 * on its start point, and drawing after that opens a new subpath at the same start.
 */
package com.belvovio.signature.internal.c.a.b.internal.pathtrace;

import com.belvovio.signature.internal.graphics.engine.core.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2;

import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

class PathBuilder implements PathSink {
    private List<GeneralPath> subpaths = new ArrayList<>();
    private List<List<LineSegment2>> segments = new ArrayList<>();
    private List<Boolean> closedFlags = new ArrayList<>();

    private float startX;
    private float startY;
    private float currentX;
    private float currentY;
    private GeneralPath currentPath;

    public List<GraphicsPath2> getPaths() {
        List<GraphicsPath2> result = new ArrayList<>(subpaths.size());
        for (GeneralPath path : subpaths) {
            result.add(GraphicsPath2.fromObject((Object) path));
        }
        return result;
    }

    public List<List<LineSegment2>> getSegments() {
        return segments;
    }

    public List<Boolean> getClosedFlags() {
        return closedFlags;
    }

    /**
     * Lazily reopens a subpath at the last start point, which is (0,0) when no moveTo came first.
     */
    private GeneralPath currentPath() {
        if (currentPath == null)
            startPath(startX, startY);
        return currentPath;
    }

    /**
     * Only reached after currentPath() has run, so the flag list is not empty here; clearing
     * currentPath makes the next command start a fresh subpath.
     */
    private void markClosed() {
        closedFlags.set(closedFlags.size() - 1, true);
        currentPath = null;
    }

    private void startPath(float x, float y) {
        GeneralPath path = new GeneralPath();
        path.moveTo(x, y);
        subpaths.add(path);
        segments.add(new ArrayList<>());
        closedFlags.add(false);
        currentPath = path;
        startX = currentX = x;
        startY = currentY = y;
    }

    @Override
    public void moveTo(float x, float y) {
        startPath(x, y);
    }

    @Override
    public void lineTo2(float x, float y) {
        currentPath().lineTo(x, y);
        segments.get(segments.size() - 1).add(new LineSegment2(currentX, currentY, x, y));
        currentX = x;
        currentY = y;
        // Exact float equality: a point that misses the start by any amount leaves the subpath
        // open.
        if (x == startX && y == startY)
            markClosed();
    }

    @Override
    public void quadTo2(float ctrlX, float ctrlY, float x, float y) {
        currentPath().quadTo(ctrlX, ctrlY, x, y);
        currentX = x;
        currentY = y;
        if (x == startX && y == startY)
            markClosed();
    }

    @Override
    public void curveTo2(float ctrl1X, float ctrl1Y, float ctrl2X, float ctrl2Y, float x, float y) {
        currentPath().curveTo(ctrl1X, ctrl1Y, ctrl2X, ctrl2Y, x, y);
        currentX = x;
        currentY = y;
        if (x == startX && y == startY)
            markClosed();
    }

    @Override
    public void closePath2() {
        // After an implicit close, the last GeneralPath is closed again; with no subpaths at all,
        // the call does nothing.
        if (currentPath == null) {
            if (!subpaths.isEmpty()) {
                subpaths.get(subpaths.size() - 1).closePath();
                segments.get(segments.size() - 1).add(new LineSegment2(currentX, currentY, startX, startY));
            }
        } else {
            currentPath().closePath();
            segments.get(segments.size() - 1).add(new LineSegment2(currentX, currentY, startX, startY));
            markClosed();
        }
    }

    @Override
    public void finish3() {
    }
}
