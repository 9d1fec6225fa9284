/*
 * Records the commands of a walked path as one GeneralPath per figure, plus a list of straight
 * LineSegment2 pieces and a closed flag for each figure. startFigure appends to all three lists
 * together, so index i refers to the same figure in each. A figure closes when a command ends
 * exactly on its start point or on closePath3. After that, the next drawing command opens a new
 * figure at the old start point. Quadratic and cubic curves extend the GeneralPath but add no
 * segments.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry5;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.drawing.shapes.PathSink;

import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

class PathRecorder implements PathSink {
  private List<GeneralPath> paths;
  private List<List<LineSegment2>> segmentLists;
  private List<Boolean> closedFlags;
  private float startX;
  private float startY;
  private float lastX;
  private float lastY;
  private GeneralPath currentPath;

  PathRecorder() {
    paths = new ArrayList<GeneralPath>();
    segmentLists = new ArrayList<List<LineSegment2>>();
    closedFlags = new ArrayList<Boolean>();
  }

  /**
   * Each call wraps every recorded figure in a new GraphicsPath2, while the segment and flag lists
   * are returned as the live internal lists.
   */
  public List<GraphicsPath2> getPaths() {
    List<GraphicsPath2> result = new ArrayList<GraphicsPath2>(paths.size());
    for (GeneralPath p : paths) {
      result.add(GraphicsPath2.fromShape((Object) p));
    }
    return result;
  }

  public List<List<LineSegment2>> getSegmentLists() {
    return segmentLists;
  }

  public List<Boolean> getClosedFlags() {
    return closedFlags;
  }

  /**
   * Lazily opens a figure at the last start point, either after a figure was closed or when
   * drawing begins without moveTo, in which case it starts at (0, 0).
   */
  private GeneralPath getCurrentPath() {
    if (currentPath == null) {
      startFigure(startX, startY);
    }
    return currentPath;
  }

  private void markClosed() {
    // At least one figure exists here, because callers reach this only after getCurrentPath or
    // with a current figure set.
    closedFlags.set(closedFlags.size() - 1, true);
    currentPath = null;
  }

  private void startFigure(float x, float y) {
    GeneralPath p = new GeneralPath();
    p.moveTo(x, y);
    paths.add(p);
    segmentLists.add(new ArrayList<LineSegment2>());
    closedFlags.add(Boolean.valueOf(false));
    currentPath = p;
    startX = x;
    startY = y;
    lastX = x;
    lastY = y;
  }

  @Override public void moveTo(float x, float y) {
    startFigure(x, y);
  }

  @Override public void lineTo3(float x, float y) {
    getCurrentPath().lineTo(x, y);
    int idx = segmentLists.size() - 1;
    segmentLists.get(idx).add(new LineSegment2(lastX, lastY, x, y));
    lastX = x;
    lastY = y;
    // Closure is detected by exact float equality, for example moveTo(0, 0) followed later by
    // lineTo3(0, 0).
    if (x == startX && y == startY) {
      markClosed();
    }
  }

  @Override public void quadTo3(float x1, float y1, float x2, float y2) {
    getCurrentPath().quadTo(x1, y1, x2, y2);
    lastX = x2;
    lastY = y2;
    if (x2 == startX && y2 == startY) {
      markClosed();
    }
  }

  @Override public void curveTo3(float x1, float y1, float x2, float y2, float x3, float y3) {
    getCurrentPath().curveTo(x1, y1, x2, y2, x3, y3);
    lastX = x3;
    lastY = y3;
    if (x3 == startX && y3 == startY) {
      markClosed();
    }
  }

  @Override public void closePath3() {
    // The figure was already closed, possibly by reaching its start point, in which case
    // lastX/lastY equal the start and the added segment has equal endpoints; with no figures at
    // all nothing happens.
    if (currentPath == null) {
      if (!paths.isEmpty()) {
        GeneralPath last = paths.get(paths.size() - 1);
        last.closePath();
        segmentLists.get(segmentLists.size() - 1).add(new LineSegment2(lastX, lastY, startX, startY));
      }
    } else {
      getCurrentPath().closePath();
      int idx = segmentLists.size() - 1;
      segmentLists.get(idx).add(new LineSegment2(lastX, lastY, startX, startY));
      markClosed();
    }
  }

  /**
   * Every command is written straight into the lists, so there is nothing left to flush.
   */
  @Override public void finish() {
  }
}
