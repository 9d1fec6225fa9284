/*
 * Builds an ItemList of layout items from the BevelElement segments the base border builder hands
 * over. build first reshapes the geometry: it may halve a dense single contour, and for element
 * type 125 it splits qualifying six-point contours. It then recreates the result with sizes from
 * the optional helpers, which must be set before build is called. Finally it appends, in order,
 * line-break items, offset paths when a line handler is set, and either generated bevels or the
 * raw segments.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrowHead;
import com.belvovio.signature.internal.document.layout.internal.BevelElement;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Contour;
import com.belvovio.signature.internal.document.layout.internal.ItemList;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

final class LayoutBuilder extends AbstractBorderBuilder
{
    private GraphicsPathTransformer lineHandler;
    private ItemList result;
    private LineBreaker spacer;
    private ShapeBevelBuilder sizer;
    /**
     * Selects special cases in build: 125 splits contours, 106 sends every segment to the line
     * breaker, and 101, 131, 53 and 99 are exempt from point halving.
     */
    private int elementType;
    /**
     * When not equal to Color2.NONE, an ArrowHead built from it is passed to the line breaker.
     */
    private Color2 flags;
    
    LayoutBuilder(final float n, final float n2, final int elementType, final Color2 flags) {
        super(n, n2);
        this.result = new ItemList();
        this.elementType = elementType;
        this.flags = flags;
    }
    
    final void setLineHandler(final GraphicsPathTransformer lineHandler) {
        this.lineHandler = lineHandler;
    }
    
    final void setSpacer(final LineBreaker spacer) {
        this.spacer = spacer;
    }
    
    final void setSizer(final ShapeBevelBuilder sizer) {
        this.sizer = sizer;
    }
    
    final ItemList build() {
        final BevelElement[] segments;
        // With no segments, the empty list from the constructor is returned and no helper is
        // called.
        if ((segments = this.takeSegments()).length == 0) {
            return this.result;
        }
        final BevelElement element = segments[0];
        // Halving runs before rebuildResult, so the helpers count the reduced contour.
        if (this.needsSplit(element)) {
            halveEvenPoints(element);
        }
        // rebuildResult replaces the list, so every addition has to come after this call.
        this.rebuildResult(segments);
        if (this.elementType == 125) {
            splitBezierSegments(segments);
        }
        ArrowHead head = null;
        if (!Color2.isEqual(this.flags, Color2.NONE)) {
            head = new ArrowHead(this.flags);
        }
        final StrokeStyle splitFlag = findSplitFlag(segments);
        if (this.spacer != null) {
            // With more than one segment and a type other than 106, only the first segment is
            // broken into lines; both branches pass the current item count as the starting
            // position.
            if (segments.length > 1 && this.elementType != 106) {
                this.result.addAll(this.spacer.breakLines(new BevelElement[] { segments[0] }, this.y, splitFlag, head, this.result.size()));
            }
            else {
                this.result.addAll(this.spacer.breakLines(segments, this.y, splitFlag, head, this.result.toArray().length));
            }
        }
        if (this.lineHandler != null) {
            // Paths are offset by the sum of the base builder's x and y.
            this.result.addAll(GraphicsPathTransformer.offsetPaths(segments, this.x + this.y));
        }
        // Bevels receive the total length of everything added so far; with no sizer, the segments
        // themselves are appended.
        if (this.sizer != null) {
            this.result.addAll(this.sizer.generateBevels(segments, this.result.getTotalLength()));
        }
        else {
            this.result.addAll(segments);
        }
        return this.result;
    }
    
    /**
     * True only for a single-contour element with at least 300 points whose type is not exempt;
     * for example, one contour of 450 points with type 7 gives true, and 299 points gives false.
     */
    private boolean needsSplit(final BevelElement element) {
        if (element.getCount() > 1) {
            return false;
        }
        final Contour contour;
        if ((contour = element.getContour(0)).getCount() < 300) {
            return false;
        }
        switch (this.elementType) {
            case 101:
            case 131:
            case 53:
            case 99: {
                return false;
            }
            default: {
                return true;
            }
        }
    }
    
    // Replaces the first contour with one that keeps every second point.
    private static void halveEvenPoints(final BevelElement element) {
        final Contour contour = element.getContour(0);
        // Indices 0, 2, 4 and so on are kept, so 300 points become 150 and 301 become 151; the
        // closed flag carries over.
        final Contour halved = new Contour(contour.getCount() / 2, contour.isClosed());
        for (int i = 0; i < contour.getCount(); i += 2) {
            halved.addPoint(contour.getPoint(i));
        }
        element.getContours().set(0, halved);
    }
    
    /**
     * Sizes the new list from the segment count and the counts the sizer and spacer report, using
     * 0 for a helper that is not set.
     */
    private void rebuildResult(final BevelElement[] array) {
        int n = 0;
        if (this.sizer != null) {
            n = this.sizer.countSegments(array);
        }
        int countLines = 0;
        if (this.spacer != null) {
            countLines = this.spacer.countLines(array);
        }
        this.result = new ItemList(array.length, array.length, countLines, n);
    }
    
    /**
     * For an even count of at least two, returns the second segment's stroke style when every
     * odd-indexed segment has a stroke style and no arrow head; with four segments, an arrow head
     * on index 3 stops the loop and gives null.
     */
    private static StrokeStyle findSplitFlag(final BevelElement[] array) {
        if (array.length > 1 && array.length % 2 == 0) {
            boolean b = true;
            for (int i = 1; i < array.length && b; i += 2) {
                b = (array[i].getArrowHead() == null && array[i].getStrokeStyle() != null);
            }
            if (b) {
                return array[1].getStrokeStyle();
            }
        }
        return null;
    }
    
    /**
     * A six-point contour whose third and sixth points coincide becomes two closed three-point
     * contours, points 0 to 2 and 3 to 5, appended at the end of the element.
     */
    private static void splitBezierSegments(final BevelElement[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            final BevelElement element = array[i];
            for (int j = 0; j < element.getCount(); ++j) {
                final Contour contour;
                if ((contour = element.getContour(j)).getCount() == 6 && contour.getPoint(2).getX() == contour.getPoint(5).getX() && contour.getPoint(2).getY() == contour.getPoint(5).getY()) {
                    // j steps back so the contour that shifts into slot j is checked next; the
                    // appended halves have three points and are never split again.
                    element.removeAt(j--);
                    Contour firstHalf;
                    (firstHalf = new Contour()).addPoint(contour.getPoint(0));
                    firstHalf.addPoint(contour.getPoint(1));
                    firstHalf.addPoint(contour.getPoint(2));
                    firstHalf.setClosed(true);
                    element.add(firstHalf);
                    Contour secondHalf;
                    (secondHalf = new Contour()).addPoint(contour.getPoint(3));
                    secondHalf.addPoint(contour.getPoint(4));
                    secondHalf.addPoint(contour.getPoint(5));
                    secondHalf.setClosed(true);
                    element.add(secondHalf);
                }
            }
        }
    }
}
