/*
 * Simplifies a polygon of at least four points in place by finding runs of consecutive vertices
 * whose probe segment crosses a non-adjacent edge of the boundary chain they lie on, then
 * replacing each run. initialize splits the outline at its min-Y and max-Y vertices into a forward
 * and a backward chain of edges. traversePages walks the edges from the min-Y vertex and records
 * runs as PageMetrics. adjustAllSegments then rewrites the polygon's points from those records.
 * The three phases share the instance fields and must run in that order.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.LineSpan;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.SegmentRay;
import java.util.ArrayList;

final class PathSegmentBuilder {
  private Polygon document;
  private PageMetrics current;
  private int firstPage;
  private int lastPage;
  private int pageCount;
  private LineSpan[] forwardPaths;
  private LineSpan[] backwardPaths;
  private boolean forward;
  private ArrayList<PageMetrics> segments;
  private SegmentRay forwardRange;
  private SegmentRay backwardRange;

  /**
   * Processes the given polygon; polygons with fewer than four points are left unchanged.
   *
   * @param rectangles The input polygon.
   */
  static void process(final Polygon rectangles) {
    // Null input and polygons with zero to three points return with nothing changed, not even the
    // orientation.
    if (rectangles == null || rectangles.size() < 4) {
      return;
    }

    // A fresh builder per call keeps the walk state, the open run and the run list from carrying
    // over between polygons.
    PathSegmentBuilder splitter = new PathSegmentBuilder();
    splitter.document = rectangles;
    splitter.run();
  }

  private void run() {
    this.initialize();
    this.traversePages();
    this.adjustAllSegments();
  }

  private void initialize() {
    // Orientation is fixed before the extreme indexes are looked up, so those indexes and the
    // wrap-around walk all refer to the polygon in its set orientation.
    this.document.setOrientation(true);
    this.firstPage = this.document.indexOfMinY();
    this.lastPage = this.document.indexOfMaxY();
    this.pageCount = this.document.size();
    // forwardPaths holds the edges from the min-Y vertex to the max-Y vertex, and backwardPaths
    // the edges from max-Y around to min-Y; each vertex is tested against the chain it is on.
    this.forwardPaths = this.buildPaths(this.firstPage, this.lastPage);
    this.backwardPaths = this.buildPaths(this.lastPage, this.firstPage);
    this.forward = true;
    this.current = null;
    this.segments = new ArrayList<PageMetrics>();
    // The leftmost and max-X coordinates seed one probe ray per chain, which intersects crosses
    // with each vertex's own ray.
    long firstX = this.document.getPoint(this.document.indexOfLeftmost()).getCoordinate();
    long lastX = this.document.getPoint(this.document.indexOfMaxX()).getCoordinate();
    this.forwardRange = SegmentRay.of(firstX, false);
    this.backwardRange = SegmentRay.of(lastX, false);
  }

  private void traversePages() {
    // Walks pageCount - 1 edges starting at the min-Y vertex, so the edge closing back into it is
    // never visited; with 6 points and firstPage 4 the edges are 4-5, 5-0, 0-1, 1-2 and 2-3.
    for (int step = 0; step < this.pageCount - 1; step++) {
      int currentPage = this.nextPage(this.firstPage + step);
      int nextPage = this.nextPage(currentPage + 1);
      long currentPoint = this.document.getPoint(currentPage).getCoordinate();
      long nextPoint = this.document.getPoint(nextPage).getCoordinate();
      // Reaching the max-Y vertex ends the forward chain: any open run is closed there, and later
      // vertices are tested against the backward chain.
      if (nextPage == this.lastPage) {
        this.finishSegment(nextPoint);
      } else {
        // isLast marks the final edge, so a run still open at the end gets closed by the vertex
        // that follows it.
        this.addSegment(nextPoint, currentPoint, currentPage, nextPage, step == this.pageCount - 2);
      }
    }
  }

  private int nextPage(final int position) {
    return this.document.wrapIndex(position);
  }

  private void finishSegment(final long endCoordinate) {
    if (this.current != null) {
      this.current.setBottom(endCoordinate);
      ListUtil.addTo(this.segments, this.current);
    }
    this.current = null;
    // From here on addSegment uses backwardPaths and backwardRange, and new runs get hidden set to
    // false.
    this.forward = false;
  }

  private void addSegment(
      final long endCoordinate,
      final long startCoordinate,
      final int currentPage,
      final int nextPage,
      final boolean isLast) {
    // The index passed is the chain position of the edge starting at nextPage; with firstPage 0
    // and nextPage 2 it is 1 + 1 = 2, so intersectsAny skips edges 1 and 2, the two meeting at
    // that vertex.
    if (!intersects(
        endCoordinate,
        this.forward ? this.countPagesBetween(this.firstPage, nextPage) + 1 : this.countPagesBetween(this.lastPage, nextPage)
          + 1,
        this.forward ? this.forwardPaths : this.backwardPaths,
        this.forward ? this.forwardRange : this.backwardRange)) {
      // A vertex whose probe crosses nothing ends the current run, and its own coordinate becomes
      // that run's bottom.
      if (this.current != null) {
        this.closeSegment(endCoordinate);
      }
      return;
    }

    if (this.current == null) {
      this.startSegment(endCoordinate, startCoordinate, nextPage, currentPage, isLast);
    } else {
      this.extendSegment(endCoordinate, nextPage, isLast);
    }
  }

  private void startSegment(
      final long endCoordinate,
      final long startCoordinate,
      final int nextPage,
      final int currentPage,
      final boolean isLast) {
    // A run records the anchor vertex before it (columnSpan and left), its first and last flagged
    // vertices (top and right), its vertex count (rowSpan) and, once closed, the vertex after it
    // (bottom).
    this.current = new PageMetrics();
    // hidden records which chain the run was found on, true for the forward one.
    this.current.setHidden(this.forward);
    this.current.setColumnSpan(currentPage);
    this.current.setLeft(startCoordinate);
    this.current.setTop(endCoordinate);
    this.current.setRight(endCoordinate);
    this.current.setRowSpan(this.current.getRowSpan() + 1);
    if (isLast) {
      // On the last edge no later call would close the run, so the vertex after nextPage supplies
      // the bottom here.
      this.closeSegment(this.document.getPoint(this.nextPage(nextPage + 1)).getCoordinate());
    }
  }

  private void extendSegment(final long endCoordinate, final int nextPage, final boolean isLast) {
    this.current.setRight(endCoordinate);
    this.current.setRowSpan(this.current.getRowSpan() + 1);
    if (isLast) {
      this.closeSegment(this.document.getPoint(this.nextPage(nextPage + 1)).getCoordinate());
    }
  }

  private void closeSegment(final long endCoordinate) {
    this.current.setBottom(endCoordinate);
    ListUtil.addTo(this.segments, this.current);
    this.current = null;
  }

  private LineSpan[] buildPaths(final int firstPage, final int lastPage) {
    // A chain has one more edge than there are vertices strictly between its ends: from 0 to 3 on
    // a six-point polygon, vertices 1 and 2 give the edges 0-1, 1-2 and 2-3.
    int count = this.countPagesBetween(firstPage, lastPage);
    count += 1;
    LineSpan[] paths = new LineSpan[count];
    for (int step = 0; step < paths.length; step++) {
      int endPage = this.nextPage(firstPage + step);
      int startPage = this.nextPage(firstPage + step + 1);
      paths[step] = new LineSpan(
          this.document.getPoint(endPage).getCoordinate(),
          this.document.getPoint(startPage).getCoordinate());
    }
    return paths;
  }

  private int countPagesBetween(final int startPart, final int endPart) {
    int count = 0;
    // Counts the vertices strictly between the two indexes, walking forward with wrap-around;
    // adjacent indexes give 0, and equal indexes go once around and give size - 1.
    for (int step = this.nextPage(startPart + 1); step != endPart; step = this.nextPage(step + 1)) {
      count++;
    }
    return count;
  }

  private static boolean intersects(
      final long endCoordinate,
      final int step,
      final LineSpan[] pages,
      final SegmentRay forwardRay) {
    // The vertex's ray is crossed with the chain's seed ray; if they do not meet, the vertex is
    // not flagged, otherwise the span from the vertex to the meeting point in outX[0] is tested
    // against the chain.
    SegmentRay endPoint = SegmentRay.of(endCoordinate, true);
    long[] outX = {0L};
    if (!SegmentRay.intersect(forwardRay, endPoint, outX, true)) {
      return false;
    }
    return intersectsAny(new LineSpan(endCoordinate, outX[0]), step, pages);
  }

  private static boolean intersectsAny(final LineSpan segment, final int step, final LineSpan[] pages) {
    long[] outX = {0L};
    for (int i = 0; i < pages.length; i++) {
      // Edges step - 1 and step touch the vertex, so their shared endpoint is not counted as a
      // crossing.
      if (i != step - 1 && i != step && LineSpan.intersect(pages[i], segment, outX, true)) {
        return true;
      }
    }
    return false;
  }

  private void adjustAllSegments() {
    ArrayList<PageMetrics> splitList = new ArrayList<PageMetrics>();
    // Runs are handled in the order they were found, and each fitted run joins splitList so that
    // later runs can allow for the points it removed.
    for (PageMetrics segment : this.segments) {
      adjustOffsets(segment, splitList);
      this.fitSegment(segment);
      ListUtil.addTo(splitList, segment);
    }
  }

  private static void adjustOffsets(final PageMetrics segment, final ArrayList<PageMetrics> items) {
    for (PageMetrics subsequent : items) {
      // Each earlier run at a lower index changes the point count by its rowSpan - 1: fitSegment
      // removes rowSpan points and inserts one, or inserts none after raising rowSpan by one. For
      // example, a three-vertex run before this anchor shifts it down by 2.
      if (subsequent.getColumnSpan() < segment.getColumnSpan()) {
        segment.setColumnSpan(segment.getColumnSpan() - (subsequent.getRowSpan() - 1));
      }
    }
  }

  private void fitSegment(final PageMetrics segment) {
    // removePoint is called rowSpan times at the index just after the anchor vertex.
    int columnIndex = this.nextPage(segment.getColumnSpan() + 1);
    for (int step = 0; step < segment.getRowSpan(); step++) {
      this.document.removePoint(columnIndex);
    }

    // When the anchor and the following vertex have the same high float half, the run is dropped
    // with no replacement point, and rowSpan is raised so adjustOffsets subtracts the full number
    // removed.
    if (ObjectUtil.areEqual(
        FloatBits.highFloat(segment.getLeft()),
        FloatBits.highFloat(segment.getBottom()))) {
      segment.setRowSpan(segment.getRowSpan() + 1);
    } else {
      // The side test compares the low float halves of left and bottom; when left's is not
      // smaller, the hidden flag is inverted, so the chain and this direction together choose
      // which end the replacement is built from.
      boolean startsWithLabel = Float.intBitsToFloat((int) segment.getLeft()) < Float.intBitsToFloat((int)
                                                                                                         segment
                                                                                                             .getBottom())
                                  ? segment.isHidden() : !segment.isHidden();
      // The replacement point is where a ray from the chosen end (anchor or following vertex)
      // meets the line through the run's other pair of coordinates, and it takes the removed run's
      // place at columnIndex.
      SegmentRay prefixVector = SegmentRay.of(
          startsWithLabel ? segment.getLeft() : segment.getBottom(),
          true);
      SegmentRay vector = startsWithLabel ?
                            new SegmentRay(segment.getRight(), segment.getBottom()) :
                            new SegmentRay(segment.getTop(), segment.getLeft());
      long[] lowerX = {0L};
      SegmentRay.intersect(prefixVector, vector, lowerX);
      this.document.insertPoint(columnIndex, new PackedPoint(lowerX[0]));
    }
  }
}
