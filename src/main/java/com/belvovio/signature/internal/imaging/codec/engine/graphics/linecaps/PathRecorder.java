/*
 * Acts as a PathSink that captures an emitted outline as one GeneralPath per subpath, along with a
 * list of straight segments and a closed flag for each subpath. startSubpath appends to all three
 * lists together, so index i in each list refers to the same subpath. Only lineTo and closePath
 * add segments; quad and cubic calls only move the current point. A subpath is marked closed
 * either by closePath or when a drawing call lands exactly on its start point. A drawing call
 * after that starts a new subpath at the old start.
 */
package com.belvovio.signature.internal.imaging.codec.engine.graphics.linecaps;

import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.imaging.codec.engine.graphics.math.Segment;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathSink;

import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

class PathRecorder implements PathSink {

    private List<GeneralPath> paths = new ArrayList<>();
    private List<List<Segment>> segments = new ArrayList<>();
    private List<Boolean> closedFlags = new ArrayList<>();
    private float startX;
    private float startY;
    private float lastX;
    private float lastY;
    private GeneralPath currentPath;

    /**
     * Builds new GraphicsPath2 objects from the stored GeneralPaths on every call.
     */
    public List<GraphicsPath2> getPaths() {
        List<GraphicsPath2> result = new ArrayList<>(paths.size());
        for (GeneralPath path : paths) {
            result.add(GraphicsPath2.fromShape(path));
        }
        return result;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<List<Segment>> getSegments() {
        return segments;
    }

    public List<Boolean> getClosedFlags() {
        return closedFlags;
    }

    /**
     * currentPath is null before the first moveTo and after each closure, so drawing then reopens
     * a subpath at the last start point.
     */
    private GeneralPath ensurePath() {
        if (currentPath == null) {
            startSubpath(startX, startY);
        }
        return currentPath;
    }

    /**
     * Requires at least one recorded subpath; it is only reached after startSubpath has run.
     */
    private void closeSubpath() {
        closedFlags.set(closedFlags.size() - 1, true);
        currentPath = null;
    }

    private void startSubpath(float x, float y) {
        GeneralPath path = new GeneralPath();
        path.moveTo(x, y);
        paths.add(path);
        segments.add(new ArrayList<Segment>());
        closedFlags.add(Boolean.valueOf(false));
        currentPath = path;
        startX = x;
        startY = y;
        lastX = x;
        lastY = y;
    }

    @Override
    public void moveTo(float x, float y) {
        startSubpath(x, y);
    }

    @Override
    public void lineTo(float x, float y) {
        ensurePath().lineTo(x, y);
        segments.get(segments.size() - 1).add(new Segment(lastX, lastY, x, y));
        lastX = x;
        lastY = y;
        // The test uses exact float equality: lineTo(0,0) after moveTo(0,0) and lineTo(5,0) closes
        // the subpath, but landing at (0.0001, 0) does not.
        if (x == startX && y == startY) {
            closeSubpath();
        }
    }

    @Override
    public void quadTo(float xc, float yc, float x, float y) {
        ensurePath().quadTo(xc, yc, x, y);
        lastX = x;
        lastY = y;
        if (x == startX && y == startY) {
            closeSubpath();
        }
    }

    @Override
    public void curveTo(float xc1, float yc1, float xc2, float yc2, float x, float y) {
        ensurePath().curveTo(xc1, yc1, xc2, yc2, x, y);
        lastX = x;
        lastY = y;
        if (x == startX && y == startY) {
            closeSubpath();
        }
    }

    @Override
    public void closePath() {
        // Here the last subpath was already closed, for example by landing on its start. It is
        // closed again and gets a segment from the last point to the start, which has zero length
        // after an automatic closure. With no subpaths, nothing happens.
        if (currentPath == null) {
            if (!paths.isEmpty()) {
                paths.get(paths.size() - 1).closePath();
                List<Segment> existing = segments.get(segments.size() - 1);
                existing.add(new Segment(lastX, lastY, startX, startY));
            }
        } else {
            ensurePath().closePath();
            List<Segment> existing = segments.get(segments.size() - 1);
            existing.add(new Segment(lastX, lastY, startX, startY));
            closeSubpath();
        }
    }

    /**
     * Nothing to flush, because every call already writes into the lists.
     */
    @Override
    public void endPath() {
    }
}
