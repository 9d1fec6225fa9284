/*
 * Links consecutive shapes of a text block whose column spans carry on from one another. linkLines
 * walks the shapes in order and steps over shapes without styles. Through tryLink and canJoin it
 * decides whether a shape's first style joins the header style of the previous kept shape. When
 * the joined shape has a single style, moveContents folds it into that previous shape. Each kept
 * shape then gets the offset of its first fragment set and each style's shift measured against the
 * shape's main style.
 */
package com.belvovio.signature.internal.c.a.pd.internal.merge;

import com.belvovio.signature.internal.c.a.pd.internal.elements.CellStyle;
import com.belvovio.signature.internal.c.a.pd.internal.layout.FragmentPosition;
import com.belvovio.signature.internal.c.a.pd.internal.layout.LineState;
import com.belvovio.signature.internal.c.a.pd.internal.layout.PageBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.table.TableRecognizer;
import com.belvovio.signature.internal.c.a.pd.internal.util.MatchResult2;

public class LineLinker extends BaseObject {

    protected static void initialize(final LineLinker target){
    }

    /**
     * Appends last's top and bottom edges to first, then removes last and its style from the
     * block, so shapes and segments each lose one entry.
     */
    public static void moveContents(TextBlock block, ShapeContext first, ShapeContext last) {
        for (int i = 0, count = last.edges.getTop().size; i < count; i++) {
            Object node = last.edges.getTop().get_Item(i);
            first.edges.getTop().add(node);
        }

        for (int i = 0, count = last.edges.getBottom().size; i < count; i++) {
            Object node = last.edges.getBottom().get_Item(i);
            first.edges.getBottom().add(node);
        }

        block.segments.remove(last.getStyle());
        block.getShapes().remove(last);
    }

    /**
     * True when Shape has no styles, or when Previous exists and has none; a shape with styles and
     * no Previous is not linkable.
     */
    public static boolean isLinkable(ShapeContext Previous, ShapeContext Shape) {
        if (Shape.styles.size != 0) {
            if (Previous != null) {
                return Previous.styles.size == 0;
            }
            return false;
        }
        return true;
    }


    public static void linkLines(TextBlock block) {
        // Find column spanning lines
        ShapeContext last = null;
        int lastIndex = 0;
        int i = 0;
        while (i < block.getShapes().size) {
            ShapeContext current = (ShapeContext)block.getShapes().get_Item(i);

            // last is only ever a shape that was not stepped over, and a shape without styles
            // always is, so last always has styles and only style-less shapes are skipped here.
            if (isLinkable(last, current)) {
                i++;
                continue;
            }

            if (last != null) {
                if (tryLink(last, current)) {
                    last.getStyle().bottomEdge = false;
                    // A single-style shape is merged into last and removed, and i goes back to
                    // last's index so shapes and segments, which shrank together, still match by
                    // index.
                    if (current.styles.size == 1) {
                        moveContents(block, last, current);
                        current = last;
                        i = lastIndex;
                    }

                }
            }

            // Pairs the segment and the shape at the same index; after a merge this is last's
            // index.
            adjustOffset(block.segments.get_Item(i), current);

            for (int j = 0, count = current.styles.size; j < count; j++) {
                CellStyle segment = (CellStyle)current.styles.get_Item(j);
                // shift is the style's horizontal distance from the shape's main style: a left of
                // 150 against 100 gives 50.
                segment.shift = segment.left - current.getStyle().getLeft();
            }

            lastIndex = i;
            i++;
            last = current;
        }
    }

    /**
     * When the previous shape's cell style is a placeholder, its second-to-last style is used as
     * the header instead. On a match the shape's first style is joined with that header.
     */
    public static boolean tryLink(ShapeContext Previous, ShapeContext Shape) {
        CellStyle header = Previous.getCellStyle();
        if (header.isPlaceholder()) {
            header = Previous.styles.get_Item(Previous.styles.size - 2);
        }
        CellStyle firstSegment = Shape.getFirstStyle();

        if (canJoin(header, firstSegment)) {
            firstSegment.joinWith(header);
            return true;
        }

        return false;
    }

    /**
     * Far apart when MARGIN plus twice the height of Segment2's cell plus 1 is below Segment1's
     * layout.rightEdge for a left-aligned segment, or below its bottom otherwise; a height of 10
     * gives MARGIN + 21.
     */
    public static boolean isFarApart(CellStyle Segment1, CellStyle Segment2) {
        if (Segment1.isLeftAligned()) {
            return LineState.MARGIN + Segment2.getCell().getHeight() * 2 + 1 < Segment1.layout.rightEdge;
        }

        return LineState.MARGIN + Segment2.getCell().getHeight() * 2 + 1 < Segment1.bottom;
    }

    public static boolean isEmpty(CellStyle Segment) {
        if (Segment != null) {
            return Segment.rows.size == 0;
        }
        return true;
    }

    /**
     * Two non-empty segments join only when they are not far apart and TableRecognizer either
     * matches Segment1's row to Segment2's cell or allows the two to be merged.
     */
    public static boolean canJoin(CellStyle Segment1, CellStyle Segment2) {
        if (!isEmpty(Segment1) && !isEmpty(Segment2)) {
            if (isFarApart(Segment1, Segment2)) {
                return false;
            }

            if (TableRecognizer.compareCells(Segment1.getRow(), Segment2.getCell()) == MatchResult2.True) {
                return true;
            }

            if (TableRecognizer.canMergeCells(Segment1.getRow(), Segment2.getCell())) {
                return true;
            }

            return false;
        }
        return false;
    }

    /**
     * Only an active cell is adjusted, through its first fragment: bottom 100, height 20 and
     * fragment top 70 give an offset of 10.
     */
    public static void adjustOffset(PageBox first, ShapeContext last) {
        if (last.getCell() != null && last.getCell().active) {
            FragmentPosition fragment = last.getCell().getLine().fragments.get_Item(0);
            if (fragment != null) {
                fragment.offset = first.bottom - fragment.top - first.getHeight();
            }
        }
    }


    public LineLinker(LayoutContext context) {
    }

    public LineLinker() {
        initialize(this);
    }

}
