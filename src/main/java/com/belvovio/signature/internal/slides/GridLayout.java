/*
 * Derives a table grid from the children of a group shape. On reset it requires the group's text
 * box to have a text body and an anchor, then collects the left and top edges of child shapes of
 * type 5 as column and row lines. It also adds one closing line at the furthest right and bottom
 * edge. Column and row counts and spans are read from those lines, and findCellIndices maps a
 * frame to the column, row and spans it covers. Bounds come from the anchor when present,
 * otherwise from the grid's extent, so onReset must run before the counts, spans or bounds mean
 * anything.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Nullable;

import java.util.Iterator;

class GridLayout extends
        com.belvovio.signature.internal.slides.GroupShapeNode {
    private boolean ready = true;
    /**
     * Grid bounds; empty until onReset finds an anchor or computeGrid fills them from the
     * collected lines.
     */
    private Nullable<Rectangle2> dirtyRects = new Nullable<Rectangle2>();
    /**
     * Only the keys are used, as ordered grid-line coordinates read back by index; every value
     * stored is null.
     */
    private com.belvovio.signature.internal.slides.Collections.Generic.SortedList<Integer, Object> xPositions = new com.belvovio.signature.internal.slides.Collections.Generic.SortedList<Integer, Object>();
    private com.belvovio.signature.internal.slides.Collections.Generic.SortedList<Integer, Object> yPositions = new com.belvovio.signature.internal.slides.Collections.Generic.SortedList<Integer, Object>();
    private int xCount = 0;
    private int yCount = 0;

    public GridLayout(ShapeContext3 shape) {
        super(shape);
    }

    /**
     * Width of a column, taken as the distance to the next line; index xCount-1 works because
     * computeGrid adds the closing maxX line after counting.
     */
    final int getXSpan(int index) {
        if (index < 0 || index > xCount - 1)
            return -1;
        return (xPositions.getKeys().get_Item(index + 1))
                - (xPositions.getKeys().get_Item(index));
    }

    final int getYSpan(int index) {
        if (index < 0 || index > yCount - 1)
            return -1;
        return (yPositions.getKeys().get_Item(index + 1))
                - (yPositions.getKeys().get_Item(index));
    }

    @Override
    void onReset() {
        // Any missing part (no text box, text body or anchor) clears ready, and then no grid is
        // computed.
        com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2 shape = getTextBox();

        if (shape != null) {
            if (shape.getTextBody() == null) {
                ready = false;
            }
            if (shape.getAnchorRecord() == null) {
                ready = false;
            } else {
                dirtyRects = new Nullable<Rectangle2>(shape.getAnchorRecord()
                        .getAnchor().toRectangle());
            }
        } else {
            ready = false;
        }

        if (!ready) {
            return;
        }
        computeGrid();
    }

    /**
     * Returns column, row, column span and row span in a Rectangle2. The left and top must lie on
     * grid lines, and the right and bottom must not lie past the closing line. Example: with lines
     * {0,100,200} and x=0, width=200, keys 0 and 100 are below 200, so the span is 2.
     */
    final Rectangle2 findCellIndices(Rectangle2 rectangle) {
        int startX = xPositions.indexOfKey(rectangle.getX());
        int startY = yPositions.indexOfKey(rectangle.getY());

        int xSpan = 0;
        int ySpan = 0;

        int right = rectangle.getX() + rectangle.getWidth();
        int bottom = rectangle.getY() + rectangle.getHeight();

        while (xPositions.getKeys().get_Item(startX + xSpan) < right) {
            xSpan++;
        }

        while (yPositions.getKeys().get_Item(startY + ySpan) < bottom) {
            ySpan++;
        }

        return new Rectangle2(startX, startY, xSpan, ySpan);
    }

    private void computeGrid() {
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;

        Iterator iterator = getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                ShapeContext3 shape = (ShapeContext3) iterator.next();
                com.belvovio.signature.internal.slides.ItemElement shapeElements = (com.belvovio.signature.internal.slides.ItemElement) shape
                        .getHandler();

                if (TypeHelper.asType(shape.getShapeContainer(),
                        com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2.class) != null) {
                    Rectangle2 frame = shapeElements.loadFrame().toRectangle();

                    // Only shapes of type 5 contribute grid lines.
                    if (shape.getShapeType() == 5)
                    {
                        xPositions.set_Item(frame.getX(), null);
                        yPositions.set_Item(frame.getY(), null);

                        if (frame.getX() + frame.getWidth() > maxX) {
                            maxX = frame.getX() + frame.getWidth();
                        }
                        if (frame.getY() + frame.getHeight() > maxY) {
                            maxY = frame.getY() + frame.getHeight();
                        }
                    }
                }
            }
        } finally {
            // The iterator is disposed in finally, so it is released even when a cast or frame
            // load throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // The origin is the smallest collected line, index 0, and the size reaches to the furthest
        // right and bottom edges.
        if (!dirtyRects.getHasValue()) {
            dirtyRects = new Nullable<Rectangle2>(new Rectangle2(
                    xPositions.getKeys().get_Item(0), yPositions.getKeys()
                            .get_Item(0), maxX - xPositions.getKeys()
                            .get_Item(0), maxY - yPositions.getKeys()
                            .get_Item(0)

            ));
        }

        // Counts are taken before the closing lines are added. Example: left edges 0 and 100 with
        // width 100 give xCount 2, then 200 is added, making the lines {0,100,200}.
        xCount = xPositions.size();
        yCount = yPositions.size();

        xPositions.set_Item(maxX, null);
        yPositions.set_Item(maxY, null);
    }

    final Table getTable() {
        return (Table) table;
    }

    final void setTable(Table value) {
        invalidate();
        table = value;
    }

    final int getColumnCount() {
        return xCount;
    }

    final int getRowCount() {
        return yCount;
    }

    final Rectangle2 getBounds() {
        // Without an anchor and before computeGrid runs, this gives a new default Rectangle2.
        if (dirtyRects.getHasValue()) {
            return dirtyRects.getValue();
        } else {
            return new Rectangle2();
        }
    }
}
