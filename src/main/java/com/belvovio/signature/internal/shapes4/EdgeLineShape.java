/*
 * Works out the single straight segment that stands for a line shape and draws it. createGeometry
 * sorts the shape's box into vertical, horizontal or diagonal by comparing its sides with the line
 * width. It then uses the arrow type, the line width and shape.direction to pick the two endpoints
 * and their order; most endpoints are offset from the box edges by multiples of the line width.
 * The arrow type comes from the end arrow when one is set, otherwise from the begin arrow. The
 * returned path holds one segment, or none when the line is hidden or a diagonal has a direction
 * outside 1 to 4. drawShape calls fillShape between fetching the graphics state and passing it
 * back to addEntry.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.render.engine.shapes4.graphics.drawing.model.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.render.engine.shapes4.graphics.drawing.model.drawing2d.GraphicsState;

/**
 * Declares no fields of its own: shape, graphics, originX and originY below come from
 * ShapeTextRenderer3. Both overrides read the shape's line format, size, position and direction
 * fresh on every call and cache nothing, so any change to the shape between calls shows up in the
 * next geometry built.
 */
class EdgeLineShape extends ShapeTextRenderer3 {

    /**
     * Passes every argument unchanged to the ShapeTextRenderer3 constructor and does nothing else.
     * Any exception thrown there reaches the caller, and then no object is made.
     */
    EdgeLineShape(RenderContext3 graphics, float originX, float originY, ShapeProperties4 shape) throws Exception {
        super(graphics, originX, originY, shape);
    }

    /**
     * Returns a new path holding the segment for the current shape. Positions start from
     * shape.getLeft() and shape.getTop(), and extents mostly come from bounds, but some branches
     * use shape.getHeight() instead. The endpoints therefore sit exactly on the box only when
     * bounds has the shape's own size. The line format is queried again for each coordinate, and
     * nothing here changes the shape or bounds.
     */
    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds) {
        // x and y stay 0 for the whole method but are added to every coordinate. Setting either
        // would shift the whole segment by that amount without changing its length or slope.
        float x = 0;
        float y = 0;

        // nType holds the chosen arrow type, and 0 means neither end has an arrow. In the vertical
        // and horizontal switches 0 falls to the plain default arm, and in the diagonal switch it
        // falls to the default arm, which repeats type 1. The two flags record which ends carry an
        // arrow, independently of which type won.
        int nType = 0;
        boolean bArrowBegin = false;
        boolean bArrowEnd = false;

        // The begin arrow is read first, so a nonzero end arrow overwrites it. Begin 3 with end 5
        // gives nType 5 and both flags true. Begin 4 with end 0 gives nType 4 with only
        // bArrowBegin set.
        if (shape.getLineFormat().getBeginArrowType() != 0) {
            nType = shape.getLineFormat().getBeginArrowType();
            bArrowBegin = true;
        }

        // Because this check runs second, the end arrow decides nType whenever both ends have one.
        // Swapping the two blocks would let the begin arrow win and could send the same shape to a
        // different switch arm.
        if (shape.getLineFormat().getEndArrowType() != 0) {
            nType = shape.getLineFormat().getEndArrowType();
            bArrowEnd = true;
        }

        // Created before the hidden test, so a hidden line still gives the caller a non-null path
        // with no segment in it.
        GraphicsPath2 path = new GraphicsPath2();
        if (!shape.getLineFormat().isHidden()) {
            // start and end are overwritten by every arm of the vertical and horizontal switches
            // before they are read. The diagonal branch ignores them and uses the arrays declared
            // there.
            PointF2 start = new PointF2();
            PointF2 end = new PointF2();

            // Vertical line: the shape is no wider than the line itself
            if (shape.getWidth() <= shape.getLineFormat().getWidth()) {
                // This test runs first, so a box that is both narrower and shorter than the line
                // width is handled here. x is pinned to the middle of bounds, and only the y
                // values vary with the arrow type. Each arm moves both ends by the same amount, so
                // the segment's length is always shape.getHeight().
                switch (nType) {
                    // Each arrow test here reduces to bArrowBegin, so only a begin arrow matters.
                    // Because nType is 3, the else arms mean only the end arrow is set. With width
                    // 1 and a begin arrow, both ends move down by 5 × width: top 10 and height 100
                    // give y 15 to 115.
                    case 3:
                        if (shape.getLineFormat().getWidth() <= 1) {
                            if (bArrowBegin && bArrowEnd || bArrowBegin && !bArrowEnd) {
                                start = new PointF2(shape.getLeft() + x + bounds.getWidth() / 2, shape.getTop() + y + shape.getLineFormat().getWidth() * 5);
                                end = new PointF2(
                                        shape.getLeft() + x + bounds.getWidth() / 2,
                                        shape.getTop() + y + shape.getHeight() + shape.getLineFormat().getWidth() * 5
                                );
                            } else {
                                start = new PointF2(shape.getLeft() + x + bounds.getWidth() / 2, shape.getTop() + y);
                                end = new PointF2(shape.getLeft() + x + bounds.getWidth() / 2, shape.getTop() + y + shape.getHeight());
                            }
                        } else if (bArrowBegin && bArrowEnd || bArrowBegin && !bArrowEnd) {
                            start = new PointF2(
                                    shape.getLeft() + x + bounds.getWidth() / 2,
                                    shape.getTop() + y + 1.5f * shape.getLineFormat().getWidth() + 1);
                            end = new PointF2(shape.getLeft() + x + bounds.getWidth() / 2,
                                    shape.getTop() + y + shape.getHeight() + 1.5f * shape.getLineFormat().getWidth() + 1);
                        } else {
                            start = new PointF2(shape.getLeft() + x + bounds.getWidth() / 2, shape.getTop() + y);
                            end = new PointF2(shape.getLeft() + x + bounds.getWidth() / 2, shape.getTop() + y + shape.getHeight());
                        }
                        break;
                    // Type 4 draws exactly what type 3 draws in this branch, including both shift
                    // amounts. Editing only one of the two arms makes the types differ for
                    // vertical lines.
                    case 4:
                        if (shape.getLineFormat().getWidth() <= 1) {
                            if (bArrowBegin && bArrowEnd || bArrowBegin && !bArrowEnd) {
                                start = new PointF2(shape.getLeft() + x + bounds.getWidth() / 2, shape.getTop() + y + shape.getLineFormat().getWidth() * 5);
                                end = new PointF2(
                                        shape.getLeft() + x + bounds.getWidth() / 2,
                                        shape.getTop() + y + shape.getHeight() + shape.getLineFormat().getWidth() * 5
                                );
                            } else {
                                start = new PointF2(shape.getLeft() + x + bounds.getWidth() / 2, shape.getTop() + y);
                                end = new PointF2(shape.getLeft() + x + bounds.getWidth() / 2, shape.getTop() + y + shape.getHeight());
                            }
                        } else if (bArrowBegin && bArrowEnd || bArrowBegin && !bArrowEnd) {
                            start = new PointF2(
                                    shape.getLeft() + x + bounds.getWidth() / 2,
                                    shape.getTop() + y + 1.5f * shape.getLineFormat().getWidth() + 1);
                            end = new PointF2(
                                    shape.getLeft() + x + bounds.getWidth() / 2,
                                    shape.getTop() + y + shape.getHeight() + 1.5f * shape.getLineFormat().getWidth() + 1
                            );
                        } else {
                            start = new PointF2(shape.getLeft() + x + bounds.getWidth() / 2, shape.getTop() + y);
                            end = new PointF2(shape.getLeft() + x + bounds.getWidth() / 2, shape.getTop() + y + shape.getHeight());
                        }
                        break;
                    // Type 5 ignores the arrow flags. A width up to 1 gives the plain
                    // top-to-bottom segment. Wider lines move both ends down by half the width, so
                    // width 4 with top 10 and height 100 gives y 12 to 112.
                    case 5:
                        if (shape.getLineFormat().getWidth() <= 1) {
                            start = new PointF2(shape.getLeft() + x + bounds.getWidth() / 2, shape.getTop() + y);
                            end = new PointF2(shape.getLeft() + x + bounds.getWidth() / 2, shape.getTop() + y + shape.getHeight());
                        } else {
                            start = new PointF2(
                                    shape.getLeft() + x + bounds.getWidth() / 2,
                                    shape.getTop() + y + shape.getLineFormat().getWidth() / 2
                            );
                            end = new PointF2(
                                    shape.getLeft() + x + bounds.getWidth() / 2,
                                    shape.getTop() + y + shape.getHeight() + shape.getLineFormat().getWidth() / 2
                            );
                        }
                        break;
                    // Reached for nType 0 (no arrows) and for types 1, 2 or any other value. All
                    // of them get the plain segment from the box's top to its bottom at the
                    // horizontal middle.
                    default:
                        start = new PointF2(shape.getLeft() + x + bounds.getWidth() / 2, shape.getTop() + y);
                        end = new PointF2(shape.getLeft() + x + bounds.getWidth() / 2, shape.getTop() + y + shape.getHeight());
                        break;
                }

                // Direction 1 or 4 keeps top-to-bottom order. Every other value, including 2, 3
                // and anything outside 1 to 4, adds the segment from bottom to top. This pairing
                // differs from the horizontal branch, which keeps order for 1 or 2.
                if (shape.direction == 1 || shape.direction == 4) {
                    path.addLine(start, end);
                } else {
                    path.addLine(end, start);
                }
            // Horizontal line: the shape is no taller than the line itself
            } else if (shape.getHeight() <= shape.getLineFormat().getWidth()) {
                // Reached only when the width exceeds the line width and the height does not. y is
                // pinned to the middle of bounds and only the x values vary. Unlike the vertical
                // branch, the arrow combinations here can shorten the segment as well as shift it.
                switch (nType) {
                    // For widths up to 1 the offset is 5 × width, applied by arrow combination.
                    // Take width 1 and a box 100 wide at left 0. Both arrows give x 5 to 95. A
                    // begin arrow alone gives 5 to 105, shifted right. An end arrow alone gives 0
                    // to 95.
                    case 3:
                        if (shape.getLineFormat().getWidth() <= 1) {
                            if (bArrowBegin && bArrowEnd) {
                                start = new PointF2(
                                        shape.getLeft() + x + shape.getLineFormat().getWidth() * 5,
                                        shape.getTop() + y + bounds.getHeight() / 2);
                                end = new PointF2(
                                        shape.getLeft() + x + bounds.getWidth() - shape.getLineFormat().getWidth() * 5,
                                        shape.getTop() + y + bounds.getHeight() / 2);
                            } else if (bArrowBegin && !bArrowEnd) {
                                start = new PointF2(
                                        shape.getLeft() + x + shape.getLineFormat().getWidth() * 5,
                                        shape.getTop() + y + bounds.getHeight() / 2);
                                end = new PointF2(
                                        shape.getLeft() + x + bounds.getWidth() + shape.getLineFormat().getWidth() * 5,
                                        shape.getTop() + y + bounds.getHeight() / 2);
                            } else {
                                start = new PointF2(shape.getLeft() + x, shape.getTop() + y + bounds.getHeight() / 2);
                                end = new PointF2(
                                        shape.getLeft() + x + bounds.getWidth() - 5 * shape.getLineFormat().getWidth(),
                                        shape.getTop() + y + bounds.getHeight() / 2);
                            }
                        } else if (bArrowBegin && bArrowEnd) {
                            // Wider lines use 1.5 × width + 1 instead. Width 2 gives an offset of
                            // 4, so both arrows on a box 100 wide at left 0 give x 4 to 96. The
                            // parentheses make the end come in by the whole offset rather than by
                            // 1.5 × width minus 1.
                            start = new PointF2(
                                    shape.getLeft() + x + 1.5f * shape.getLineFormat().getWidth() + 1,
                                    shape.getTop() + y + bounds.getHeight() / 2);
                            end = new PointF2(
                                    shape.getLeft() + x + bounds.getWidth() - (1.5f * shape.getLineFormat().getWidth() + 1),
                                    shape.getTop() + y + bounds.getHeight() / 2);
                        } else if (bArrowBegin && !bArrowEnd) {
                            // A begin arrow alone moves both ends right by the same offset instead
                            // of shortening the segment: width 2 on a box 100 wide gives x 4 to
                            // 104.
                            start = new PointF2(
                                    shape.getLeft() + x + 1.5f * shape.getLineFormat().getWidth() + 1,
                                    shape.getTop() + y + bounds.getHeight() / 2);
                            end = new PointF2(
                                    shape.getLeft() + x + bounds.getWidth() + 1.5f * shape.getLineFormat().getWidth() + 1,
                                    shape.getTop() + y + bounds.getHeight() / 2);
                        } else {
                            // In case 3, an end arrow alone on a line wider than 1 keeps the full
                            // width, x 0 to 100. This is the one arm where case 4 differs from
                            // case 3.
                            start = new PointF2(shape.getLeft() + x, shape.getTop() + y + bounds.getHeight() / 2);
                            end = new PointF2(shape.getLeft() + x + bounds.getWidth(), shape.getTop() + y + bounds.getHeight() / 2);
                        }
                        break;
                    // Matches case 3 except for the last arm for lines wider than 1. Editing one
                    // of the shared arms in only one case would make types 3 and 4 differ in more
                    // places.
                    case 4:
                        if (shape.getLineFormat().getWidth() <= 1) {
                            if (bArrowBegin && bArrowEnd) {
                                start = new PointF2(
                                        shape.getLeft() + x + shape.getLineFormat().getWidth() * 5,
                                        shape.getTop() + y + bounds.getHeight() / 2);
                                end = new PointF2(
                                        shape.getLeft() + x + bounds.getWidth() - shape.getLineFormat().getWidth() * 5,
                                        shape.getTop() + y + bounds.getHeight() / 2);
                            } else if (bArrowBegin && !bArrowEnd) {
                                start = new PointF2(
                                        shape.getLeft() + x + shape.getLineFormat().getWidth() * 5,
                                        shape.getTop() + y + bounds.getHeight() / 2);
                                end = new PointF2(
                                        shape.getLeft() + x + bounds.getWidth() + shape.getLineFormat().getWidth() * 5,
                                        shape.getTop() + y + bounds.getHeight() / 2);
                            } else {
                                start = new PointF2(shape.getLeft() + x, shape.getTop() + y + bounds.getHeight() / 2);
                                end = new PointF2(
                                        shape.getLeft() + x + bounds.getWidth() - 5 * shape.getLineFormat().getWidth(),
                                        shape.getTop() + y + bounds.getHeight() / 2);
                            }
                        } else if (bArrowBegin && bArrowEnd) {
                            start = new PointF2(
                                    shape.getLeft() + x + shape.getLineFormat().getWidth() * 1.5f + 1,
                                    shape.getTop() + y + bounds.getHeight() / 2);
                            end = new PointF2(
                                    shape.getLeft() + x + bounds.getWidth() - (shape.getLineFormat().getWidth() * 1.5f + 1),
                                    shape.getTop() + y + bounds.getHeight() / 2);
                        } else if (bArrowBegin && !bArrowEnd) {
                            start = new PointF2(
                                    shape.getLeft() + x + shape.getLineFormat().getWidth() * 1.5f + 1,
                                    shape.getTop() + y + bounds.getHeight() / 2);
                            end = new PointF2(
                                    shape.getLeft() + x + bounds.getWidth() + shape.getLineFormat().getWidth() * 1.5f + 1,
                                    shape.getTop() + y + bounds.getHeight() / 2);
                        } else {
                            // An end arrow alone on a line wider than 1 pulls the end in by 1.5 ×
                            // width + 1. Width 2 on a box 100 wide at left 0 gives x 0 to 96,
                            // where case 3 would give 0 to 100.
                            start = new PointF2(shape.getLeft() + x, shape.getTop() + y + bounds.getHeight() / 2);
                            end = new PointF2(
                                    shape.getLeft() + x + bounds.getWidth() - (shape.getLineFormat().getWidth() * 1.5f + 1),
                                    shape.getTop() + y + bounds.getHeight() / 2);
                        }
                        break;
                    // Type 5 ignores the arrow flags. Up to width 1 the segment spans the full
                    // width. Wider lines pull only the end in by half the width, so width 4 on a
                    // box 100 wide gives x 0 to 98.
                    case 5:
                        if (shape.getLineFormat().getWidth() <= 1) {
                            start = new PointF2(shape.getLeft() + x, shape.getTop() + y + bounds.getHeight() / 2);
                            end = new PointF2(shape.getLeft() + x + bounds.getWidth(), shape.getTop() + y + bounds.getHeight() / 2);
                        } else {
                            start = new PointF2(shape.getLeft() + x, shape.getTop() + y + bounds.getHeight() / 2);
                            end = new PointF2(
                                    shape.getLeft() + x + bounds.getWidth() - shape.getLineFormat().getWidth() / 2,
                                    shape.getTop() + y + bounds.getHeight() / 2);
                        }
                        break;
                    // nType 0 and every type other than 3, 4 and 5 draw across the whole width at
                    // the vertical middle.
                    default:
                        start = new PointF2(shape.getLeft() + x, shape.getTop() + y + bounds.getHeight() / 2);
                        end = new PointF2(shape.getLeft() + x + bounds.getWidth(), shape.getTop() + y + bounds.getHeight() / 2);
                        break;
                }
                // Direction 1 or 2 keeps left-to-right order. Any other value, including 3, 4 and
                // values outside 1 to 4, adds the segment from right to left.
                if (shape.direction == 1 || shape.direction == 2) {
                    path.addLine(start, end);
                } else {
                    path.addLine(end, start);
                }
            } else {
                // Diagonal line: endpoints depend on the arrow type and the line direction
                PointF2[] pt1 = new PointF2[4];
                // Reached only when both sides exceed the line width. Each array has four corner
                // slots: 0 top-left and 3 bottom-right serve directions 1 and 3, while 1
                // bottom-left and 2 top-right serve directions 2 and 4. pt1 serves types 1 and the
                // default, pt5 type 2, pt2 type 3, pt4 type 4 and pt3 type 5. Only the two slots
                // an arm needs are filled; the rest stay null and are never read.
                PointF2[] pt2 = new PointF2[4];
                PointF2[] pt3 = new PointF2[4];
                PointF2[] pt4 = new PointF2[4];
                PointF2[] pt5 = new PointF2[4];
                // Each arrow type has its own inner switch on shape.direction with arms 1 to 4 and
                // no default. Any other direction adds nothing, and the method returns an empty
                // path. The worked examples below take left and top as 0 and bounds the same size
                // as the shape.
                switch (nType) {
                    // Type 1 looks at the line width, at whether the box is wider than tall, and
                    // at the arrow flags. For widths up to 1, the insets scaled by the width fall
                    // on the box's shorter side: y for wide boxes, x for tall ones. Since nType is
                    // 1, every final else arm here means only the end arrow is set.
                    case 1:
                        switch (shape.direction) {
                            // Lines wider than 1 on a wide box run corner to corner. On a tall box
                            // the start moves right by half the width and the end moves up by the
                            // whole width: width 2 on a 40 × 100 box gives (1,0) to (40,98).
                            case 1:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        pt1[0] = new PointF2(shape.getLeft() + x, shape.getTop() + y);
                                        pt1[3] = new PointF2(shape.getLeft() + x + bounds.getWidth(), shape.getTop() + y + bounds.getHeight());
                                    } else {
                                        pt1[0] = new PointF2(shape.getLeft() + x + shape.getLineFormat().getWidth() / 2, shape.getTop() + y);
                                        pt1[3] = new PointF2(
                                                shape.getLeft() + x + bounds.getWidth(),
                                                shape.getTop() + y + bounds.getHeight() - shape.getLineFormat().getWidth());
                                    }
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    // Width-1 lines on a wide box shift y by multiples of the
                                    // width. For width 1 on a 100 × 50 box, both arrows give (0,4)
                                    // to (100,46). A begin arrow alone gives (0,4) to (100,49),
                                    // and an end arrow alone gives (0,0) to (100,46).
                                    if (bArrowBegin && bArrowEnd) {
                                        pt1[0] = new PointF2(
                                                shape.getLeft() + x,
                                                shape.getTop() + y + shape.getLineFormat().getWidth() * 4);
                                        pt1[3] = new PointF2(
                                                shape.getLeft() + x + bounds.getWidth(),
                                                shape.getTop() + y + bounds.getHeight() - 4 * shape.getLineFormat().getWidth()
                                        );
                                    } else if (bArrowBegin && !bArrowEnd) {
                                        pt1[0] = new PointF2(
                                                shape.getLeft() + x,
                                                shape.getTop() + y + shape.getLineFormat().getWidth() * 4);
                                        pt1[3] = new PointF2(
                                                shape.getLeft() + x + bounds.getWidth(),
                                                shape.getTop() + y + bounds.getHeight() - 1 * shape.getLineFormat().getWidth()
                                        );
                                    } else {
                                        pt1[0] = new PointF2(shape.getLeft() + x, shape.getTop() + y);
                                        pt1[3] = new PointF2(
                                                shape.getLeft() + x + bounds.getWidth(),
                                                shape.getTop() + y + bounds.getHeight() - 4 * shape.getLineFormat().getWidth()
                                        );
                                    }
                                } else if (bArrowBegin && bArrowEnd) {
                                    // Tall boxes get the same pattern on x. Width 1 on a 50 × 100
                                    // box with both arrows gives (4,0) to (46,100).
                                    pt1[0] = new PointF2(shape.getLeft() + x + 4 * shape.getLineFormat().getWidth(), shape.getTop() + y);
                                    pt1[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - 4 * shape.getLineFormat().getWidth(),
                                            shape.getTop() + y + bounds.getHeight());
                                } else if (bArrowBegin && !bArrowEnd) {
                                    // A begin arrow alone insets the start by 4 × width but the
                                    // end by only 1 × width: (4,0) to (49,100) for width 1 on a 50
                                    // × 100 box.
                                    pt1[0] = new PointF2(shape.getLeft() + x + 4 * shape.getLineFormat().getWidth(), shape.getTop() + y);
                                    pt1[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - 1 * shape.getLineFormat().getWidth(),
                                            shape.getTop() + y + bounds.getHeight()
                                    );
                                } else {
                                    // An end arrow alone keeps the top-left corner and insets only
                                    // the end: (0,0) to (46,100) for width 1 on a 50 × 100 box.
                                    pt1[0] = new PointF2(shape.getLeft() + x, shape.getTop() + y);
                                    pt1[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - 4 * shape.getLineFormat().getWidth(),
                                            shape.getTop() + y + bounds.getHeight());
                                }
                                // Direction 1 adds the segment from the top-left slot to the
                                // bottom-right slot.
                                path.addLine(pt1[0], pt1[3]);
                                break;
                            // Direction 2 runs from bottom-left to top-right. For lines wider than
                            // 1, both inner arms set the same corner-to-corner points, so the
                            // box's proportions make no difference there.
                            case 2:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        pt1[1] = new PointF2(
                                                shape.getLeft() + x,
                                                bounds.getHeight() + y + shape.getTop());
                                        pt1[2] = new PointF2(bounds.getWidth() + shape.getLeft() + x, shape.getTop() + y);
                                    } else {
                                        pt1[1] = new PointF2(
                                                shape.getLeft() + x,
                                                bounds.getHeight() + y + shape.getTop());
                                        pt1[2] = new PointF2(bounds.getWidth() + x + shape.getLeft(), shape.getTop() + y);
                                    }
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    // Width-1 lines on a wide box, width 1 on 100 × 50: both
                                    // arrows give (0,46) to (100,4), and a begin arrow alone gives
                                    // (0,46) to (100,0). An end arrow alone starts at x 1, a fixed
                                    // unit that does not scale with the width, giving (1,50) to
                                    // (100,4).
                                    if (bArrowBegin && bArrowEnd) {
                                        pt1[1] = new PointF2(
                                                shape.getLeft() + x,
                                                bounds.getHeight() + y + shape.getTop() - 4 * shape.getLineFormat().getWidth());
                                        pt1[2] = new PointF2(
                                                bounds.getWidth() + x + shape.getLeft(),
                                                shape.getTop() + y + 4 * shape.getLineFormat().getWidth()
                                        );
                                    } else if (bArrowBegin && !bArrowEnd) {
                                        pt1[1] = new PointF2(
                                                shape.getLeft() + x,
                                                bounds.getHeight() + y + shape.getTop() - 4 * shape.getLineFormat().getWidth());
                                        pt1[2] = new PointF2(bounds.getWidth() + x + shape.getLeft(), shape.getTop() + y);
                                    } else {
                                        pt1[1] = new PointF2(shape.getLeft() + x + 1, bounds.getHeight() + y + shape.getTop());
                                        pt1[2] = new PointF2(
                                                bounds.getWidth() + x + shape.getLeft(),
                                                shape.getTop() + y + 4 * shape.getLineFormat().getWidth()
                                        );
                                    }
                                } else if (bArrowBegin && bArrowEnd) {
                                    // Tall boxes, width 1 on 50 × 100: both arrows give (4,100) to
                                    // (46,0), and a begin arrow alone gives (4,100) to (50,0). An
                                    // end arrow alone gives (1,100) to (46,0), again with a fixed
                                    // 1 at the start.
                                    pt1[1] = new PointF2(
                                            shape.getLeft() + x + 4 * shape.getLineFormat().getWidth(),
                                            bounds.getHeight() + y + shape.getTop());
                                    pt1[2] = new PointF2(bounds.getWidth() + shape.getLeft() + x - 4 * shape.getLineFormat().getWidth(), shape.getTop() + y);
                                } else if (bArrowBegin && !bArrowEnd) {
                                    pt1[1] = new PointF2(
                                            shape.getLeft() + x + 4 * shape.getLineFormat().getWidth(),
                                            bounds.getHeight() + y + shape.getTop());
                                    pt1[2] = new PointF2(bounds.getWidth() + x + shape.getLeft(), shape.getTop() + y);
                                } else {
                                    pt1[1] = new PointF2(
                                            shape.getLeft() + 1 + x,
                                            bounds.getHeight() + y + shape.getTop());
                                    pt1[2] = new PointF2(
                                            bounds.getWidth() + x + shape.getLeft() - 4 * shape.getLineFormat().getWidth(),
                                            shape.getTop() + y
                                    );
                                }
                                // Direction 2 adds the segment from the bottom-left slot to the
                                // top-right slot.
                                path.addLine(pt1[1], pt1[2]);
                                break;
                            // Direction 3 fills the same slots as direction 1 but adds them in
                            // reverse, so slot 3 (bottom-right) is the path's first point. Lines
                            // wider than 1 skip the wide-or-tall test and use direction 1's
                            // tall-box points. Width 2 on 100 × 50 gives a path from (100,48) to
                            // (1,0).
                            case 3:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    pt1[0] = new PointF2(shape.getLeft() + x + shape.getLineFormat().getWidth() / 2, shape.getTop() + y);
                                    pt1[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth(),
                                            shape.getTop() + y + bounds.getHeight() - shape.getLineFormat().getWidth());
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    // Wide box, width 1 on 100 × 50, in path order. Both arrows
                                    // give (100,46) to (0,4). A begin arrow alone gives (100,46)
                                    // to (0,0), so the inset sits at the path's first point. An
                                    // end arrow alone gives (100,49) to (0,4), using a fixed 1
                                    // rather than the width.
                                    if (bArrowBegin && bArrowEnd) {
                                        pt1[0] = new PointF2(
                                                shape.getLeft() + x,
                                                shape.getTop() + y + 4 * shape.getLineFormat().getWidth());
                                        pt1[3] = new PointF2(
                                                shape.getLeft() + x + bounds.getWidth(),
                                                shape.getTop() + y + bounds.getHeight() - 4 * shape.getLineFormat().getWidth()
                                        );
                                    } else if (bArrowBegin && !bArrowEnd) {
                                        pt1[0] = new PointF2(shape.getLeft() + x, shape.getTop() + y);
                                        pt1[3] = new PointF2(
                                                shape.getLeft() + x + bounds.getWidth(),
                                                shape.getTop() + y + bounds.getHeight() - 4 * shape.getLineFormat().getWidth()
                                        );
                                    } else {
                                        pt1[0] = new PointF2(
                                                shape.getLeft() + x,
                                                shape.getTop() + y + 4 * shape.getLineFormat().getWidth());
                                        pt1[3] = new PointF2(shape.getLeft() + x + bounds.getWidth(), shape.getTop() + y + bounds.getHeight() - 1
                                        );
                                    }
                                } else if (bArrowBegin && bArrowEnd) {
                                    // Tall box, width 1 on 50 × 100, in path order. Both arrows
                                    // give (46,100) to (4,0). A begin arrow alone gives (46,100)
                                    // to (1,0), and an end arrow alone gives (49,100) to (4,0).
                                    pt1[0] = new PointF2(shape.getLeft() + x + shape.getLineFormat().getWidth() * 4, shape.getTop() + y);
                                    pt1[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - shape.getLineFormat().getWidth() * 4,
                                            shape.getTop() + y + bounds.getHeight());
                                } else if (bArrowBegin && !bArrowEnd) {
                                    pt1[0] = new PointF2(shape.getLeft() + x + shape.getLineFormat().getWidth() * 1, shape.getTop() + y);
                                    pt1[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - shape.getLineFormat().getWidth() * 4,
                                            shape.getTop() + y + bounds.getHeight()
                                    );
                                } else {
                                    pt1[0] = new PointF2(shape.getLeft() + x + shape.getLineFormat().getWidth() * 4, shape.getTop() + y);
                                    pt1[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - shape.getLineFormat().getWidth() * 1,
                                            shape.getTop() + y + bounds.getHeight()
                                    );
                                }
                                // Added from slot 3 to slot 0, the reverse of direction 1.
                                path.addLine(pt1[3], pt1[0]);
                                break;
                            // Direction 4 fills the slots of direction 2 and adds them from
                            // top-right to bottom-left. Lines wider than 1 run corner to corner
                            // whatever the box's shape.
                            case 4:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    pt1[1] = new PointF2(shape.getLeft() + x, bounds.getHeight() + y + shape.getTop());
                                    pt1[2] = new PointF2(bounds.getWidth() + x + shape.getLeft(), shape.getTop() + y);
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    // Wide box, width 1 on 100 × 50, in path order. Both arrows
                                    // give (100,4) to (0,46). A begin arrow alone gives (100,4) to
                                    // (0,50), and an end arrow alone gives (100,0) to (0,46).
                                    if (bArrowBegin && bArrowEnd) {
                                        pt1[1] = new PointF2(
                                                shape.getLeft() + x,
                                                bounds.getHeight() + y + shape.getTop() - 4 * shape.getLineFormat().getWidth());
                                        pt1[2] = new PointF2(
                                                bounds.getWidth() + x + shape.getLeft(),
                                                shape.getTop() + y + 4 * shape.getLineFormat().getWidth()
                                        );
                                    } else if (bArrowBegin && !bArrowEnd) {
                                        pt1[1] = new PointF2(shape.getLeft() + x, bounds.getHeight() + y + shape.getTop()
                                        );
                                        pt1[2] = new PointF2(
                                                bounds.getWidth() + shape.getLeft() + x,
                                                shape.getTop() + y + 4 * shape.getLineFormat().getWidth()
                                        );
                                    } else {
                                        pt1[1] = new PointF2(
                                                shape.getLeft() + x,
                                                bounds.getHeight() + y + shape.getTop() - 4 * shape.getLineFormat().getWidth());
                                        pt1[2] = new PointF2(
                                                bounds.getWidth() + x + shape.getLeft(),
                                                shape.getTop() + y
                                        );
                                    }
                                } else if (bArrowBegin && bArrowEnd) {
                                    // Tall box, width 1 on 50 × 100, in path order. Both arrows
                                    // give (46,0) to (4,100). A begin arrow alone gives (46,0) to
                                    // (0,100), and an end arrow alone gives (50,0) to (4,100).
                                    pt1[1] = new PointF2(
                                            shape.getLeft() + x + 4 * shape.getLineFormat().getWidth(),
                                            bounds.getHeight() + y + shape.getTop());
                                    pt1[2] = new PointF2(
                                            bounds.getWidth() - 4 * shape.getLineFormat().getWidth() + shape.getLeft() + x,
                                            shape.getTop() + y
                                    );
                                } else if (bArrowBegin && !bArrowEnd) {
                                    pt1[1] = new PointF2(shape.getLeft() + x, bounds.getHeight() + shape.getTop() + y);
                                    pt1[2] = new PointF2(
                                            bounds.getWidth() - 4 * shape.getLineFormat().getWidth() + shape.getLeft() + x,
                                            shape.getTop() + y
                                    );
                                } else {
                                    pt1[1] = new PointF2(
                                            shape.getLeft() + 4 * shape.getLineFormat().getWidth() + x,
                                            bounds.getHeight() + shape.getTop() + y);
                                    pt1[2] = new PointF2(bounds.getWidth() + shape.getLeft() + x, shape.getTop() + y);
                                }
                                // Added from slot 2 to slot 1, the reverse of direction 2.
                                path.addLine(pt1[2], pt1[1]);
                                break;
                        }
                        // Without this break, control would fall into case 2 and add a second
                        // segment to the same path.
                        break;
                    // Type 2 never reads the arrow flags, so its result depends only on the
                    // direction, the line width and whether the box is wider than tall. For widths
                    // up to 1, every direction insets both ends by 4 × width on the box's shorter
                    // side.
                    case 2:
                        switch (shape.direction) {
                            // Lines wider than 1 move the start in by half the width on both axes
                            // and keep the end at the bottom-right corner: width 4 on 100 × 50
                            // gives (2,2) to (100,50). Width 1 gives (0,4) to (100,46) on that
                            // box, or (4,0) to (46,100) on a 50 × 100 box.
                            case 1:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    pt5[0] = new PointF2(
                                            shape.getLeft() + x + shape.getLineFormat().getWidth() / 2,
                                            shape.getTop() + y + shape.getLineFormat().getWidth() / 2);
                                    pt5[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth(),
                                            shape.getTop() + y + bounds.getHeight());
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    pt5[0] = new PointF2(
                                            shape.getLeft() + x,
                                            shape.getTop() + y + shape.getLineFormat().getWidth() * 4);
                                    pt5[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth(),
                                            shape.getTop() + y + bounds.getHeight() - 4 * shape.getLineFormat().getWidth()
                                    );
                                } else {
                                    pt5[0] = new PointF2(shape.getLeft() + x + shape.getLineFormat().getWidth() * 4, shape.getTop() + y);
                                    pt5[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - shape.getLineFormat().getWidth() * 4,
                                            shape.getTop() + y + bounds.getHeight());
                                }
                                path.addLine(pt5[0], pt5[3]);
                                break;
                            // Lines wider than 1 run corner to corner from bottom-left to
                            // top-right. Width 1 on 100 × 50 gives (0,46) to (100,4).
                            case 2:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    pt5[1] = new PointF2(shape.getLeft() + x, bounds.getHeight() + y + shape.getTop());
                                    pt5[2] = new PointF2(bounds.getWidth() + x + shape.getLeft(), shape.getTop() + y);
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    pt5[1] = new PointF2(
                                            shape.getLeft() + x,
                                            bounds.getHeight() + shape.getTop() + y - shape.getLineFormat().getWidth() * 4);
                                    pt5[2] = new PointF2(
                                            bounds.getWidth() + shape.getLeft() + x,
                                            shape.getTop() + y + 4 * shape.getLineFormat().getWidth()
                                    );
                                } else {
                                    pt5[1] = new PointF2(
                                            shape.getLeft() + x + shape.getLineFormat().getWidth() * 4,
                                            bounds.getHeight() + y + shape.getTop());
                                    pt5[2] = new PointF2(
                                            bounds.getWidth() + shape.getLeft() + x - shape.getLineFormat().getWidth() * 4,
                                            shape.getTop() + y
                                    );
                                }
                                path.addLine(pt5[1], pt5[2]);
                                break;
                            // Uses the same points as direction 1, added from bottom-right to
                            // top-left: width 4 on 100 × 50 gives (100,50) to (2,2).
                            case 3:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    pt5[0] = new PointF2(
                                            shape.getLeft() + x + shape.getLineFormat().getWidth() / 2,
                                            shape.getTop() + y + shape.getLineFormat().getWidth() / 2);
                                    pt5[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth(),
                                            shape.getTop() + y + bounds.getHeight());
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    pt5[0] = new PointF2(
                                            shape.getLeft() + x,
                                            shape.getTop() + y + shape.getLineFormat().getWidth() * 4);
                                    pt5[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth(),
                                            shape.getTop() + y + bounds.getHeight() - shape.getLineFormat().getWidth() * 4
                                    );
                                } else {
                                    pt5[0] = new PointF2(shape.getLeft() + x + shape.getLineFormat().getWidth() * 4, shape.getTop() + y);
                                    pt5[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - shape.getLineFormat().getWidth() * 4,
                                            shape.getTop() + y + bounds.getHeight());
                                }
                                path.addLine(pt5[3], pt5[0]);
                                break;
                            // Both inner arms for lines wider than 1 set identical corner points.
                            // Width 1 on 100 × 50 gives a path from (100,4) to (0,46).
                            case 4:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        pt5[1] = new PointF2(shape.getLeft() + x, bounds.getHeight() + y + shape.getTop());
                                        pt5[2] = new PointF2(bounds.getWidth() + shape.getLeft() + x, shape.getTop() + y);
                                    } else {
                                        pt5[1] = new PointF2(shape.getLeft() + x, bounds.getHeight() + shape.getTop() + y);
                                        pt5[2] = new PointF2(bounds.getWidth() + shape.getLeft() + x, shape.getTop() + y);
                                    }
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    pt5[1] = new PointF2(
                                            shape.getLeft() + x,
                                            bounds.getHeight() + shape.getTop() + y - 4 * shape.getLineFormat().getWidth());
                                    pt5[2] = new PointF2(
                                            bounds.getWidth() + shape.getLeft() + x,
                                            shape.getTop() + y + 4 * shape.getLineFormat().getWidth()
                                    );
                                } else {
                                    pt5[1] = new PointF2(
                                            shape.getLeft() + x + 4 * shape.getLineFormat().getWidth(),
                                            bounds.getHeight() + shape.getTop() + y);
                                    pt5[2] = new PointF2(
                                            bounds.getWidth() + shape.getLeft() + x - 4 * shape.getLineFormat().getWidth(),
                                            shape.getTop() + y
                                    );
                                }
                                path.addLine(pt5[2], pt5[1]);
                                break;

                        }
                        // Ends type 2 so control does not fall into type 3 and add another
                        // segment.
                        break;
                    // Type 3 ignores the arrow flags. For widths up to 1 it also ignores the box's
                    // proportions, since both inner arms match. Its bottom-right slot takes y from
                    // shape.getHeight() rather than bounds.getHeight(). For widths up to 1 it adds
                    // 4 × width to that y as well, so the segment is shifted down on that axis
                    // rather than shortened.
                    case 3:
                        switch (shape.direction) {
                            // Width 2 on 100 × 50 gives (1,1) to (100,50). Width 1 gives (4,4) to
                            // (96,54), ending 4 below the box's bottom edge.
                            case 1:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        pt2[0] = new PointF2(
                                                shape.getLeft() + x + shape.getLineFormat().getWidth() / 2,
                                                shape.getTop() + y + shape.getLineFormat().getWidth() / 2);
                                        pt2[3] = new PointF2(
                                                shape.getLeft() + x + bounds.getWidth(),
                                                shape.getTop() + shape.getHeight() + y);
                                    } else {
                                        pt2[0] = new PointF2(
                                                shape.getLeft() + x + shape.getLineFormat().getWidth() / 2,
                                                shape.getTop() + y + shape.getLineFormat().getWidth() / 2);
                                        pt2[3] = new PointF2(
                                                shape.getLeft() + x + bounds.getWidth(),
                                                shape.getTop() + y + shape.getHeight()
                                        );
                                    }
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    pt2[0] = new PointF2(
                                            shape.getLeft() + x + shape.getLineFormat().getWidth() * 4,
                                            shape.getTop() + y + shape.getLineFormat().getWidth() * 4);
                                    pt2[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - shape.getLineFormat().getWidth() * 4,
                                            shape.getTop() + y + shape.getHeight() + shape.getLineFormat().getWidth() * 4
                                    );
                                } else {
                                    pt2[0] = new PointF2(
                                            shape.getLeft() + x + shape.getLineFormat().getWidth() * 4,
                                            shape.getTop() + y + shape.getLineFormat().getWidth() * 4);
                                    pt2[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - shape.getLineFormat().getWidth() * 4,
                                            shape.getTop() + y + shape.getHeight() + shape.getLineFormat().getWidth() * 4
                                    );
                                }
                                path.addLine(pt2[0], pt2[3]);
                                break;
                            // Lines wider than 1 run corner to corner from bottom-left to
                            // top-right. Width 1 insets both axes by 4 × width at each end: (4,46)
                            // to (96,4) on 100 × 50.
                            case 2:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        pt2[1] = new PointF2(shape.getLeft() + x, shape.getTop() + bounds.getHeight() + y);
                                        pt2[2] = new PointF2(bounds.getWidth() + x + shape.getLeft(), shape.getTop() + y);
                                    } else {
                                        pt2[1] = new PointF2(shape.getLeft() + x, bounds.getHeight() + y + shape.getTop());
                                        pt2[2] = new PointF2(bounds.getWidth() + shape.getLeft() + x, shape.getTop() + y);
                                    }
                                } else {
                                    pt2[1] = new PointF2(
                                            shape.getLeft() + x + 4 * shape.getLineFormat().getWidth(),
                                            bounds.getHeight() + shape.getTop() - 4 * shape.getLineFormat().getWidth() + y);
                                    pt2[2] = new PointF2(
                                            bounds.getWidth() + shape.getLeft() - 4 * shape.getLineFormat().getWidth() + x,
                                            shape.getTop() + 4 * shape.getLineFormat().getWidth() + y
                                    );
                                }
                                path.addLine(pt2[1], pt2[2]);
                                break;
                            // Same points as direction 1, added in reverse: width 1 on 100 × 50
                            // gives (96,54) to (4,4).
                            case 3:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    pt2[0] = new PointF2(
                                            shape.getLeft() + x + shape.getLineFormat().getWidth() / 2,
                                            shape.getTop() + y + shape.getLineFormat().getWidth() / 2);
                                    pt2[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth(),
                                            shape.getTop() + y + shape.getHeight()
                                    );
                                } else {
                                    pt2[0] = new PointF2(
                                            shape.getLeft() + x + shape.getLineFormat().getWidth() * 4,
                                            shape.getTop() + y + shape.getLineFormat().getWidth() * 4);
                                    pt2[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - shape.getLineFormat().getWidth() * 4,
                                            shape.getTop() + y + shape.getHeight() + shape.getLineFormat().getWidth() * 4
                                    );
                                }
                                path.addLine(pt2[3], pt2[0]);
                                break;
                            // Lines wider than 1 run corner to corner. Width 1 on 100 × 50 gives a
                            // path from (96,4) to (4,46).
                            case 4:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    pt2[1] = new PointF2(shape.getLeft() + x, bounds.getHeight() + shape.getTop() + y);
                                    pt2[2] = new PointF2(bounds.getWidth() + shape.getLeft() + x, shape.getTop() + y);
                                } else {
                                    pt2[1] = new PointF2(
                                            shape.getLeft() + x + 4 * shape.getLineFormat().getWidth(),
                                            bounds.getHeight() + shape.getTop() + y - 4 * shape.getLineFormat().getWidth());
                                    pt2[2] = new PointF2(
                                            bounds.getWidth() + shape.getLeft() + x - 4 * shape.getLineFormat().getWidth(),
                                            shape.getTop() + y + 4 * shape.getLineFormat().getWidth()
                                    );
                                }
                                path.addLine(pt2[2], pt2[1]);
                                break;

                        }
                        // Ends type 3 so control does not fall into type 4.
                        break;
                    // Type 4 ignores the arrow flags. Lines wider than 1 keep the start in by half
                    // the width and pull the bottom-right slot in by 1.5 × width + 1 on both axes.
                    // Lines of width up to 1 come in 5 × width from every corner they use.
                    case 4:
                        switch (shape.direction) {
                            case 1:
                                // Width 2 on 100 × 50 gives (1,1) to (96,46), so the end comes in
                                // by 4 on each axis. Width 1 gives (5,5) to (95,45).
                                if (shape.getLineFormat().getWidth() > 1) {
                                    pt4[0] = new PointF2(shape.getLeft() + x + shape.getLineFormat().getWidth() / 2, shape.getTop() + y + shape.getLineFormat().getWidth() / 2
                                    );
                                    pt4[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - 1.5f * shape.getLineFormat().getWidth() - 1,
                                            shape.getTop() + y + bounds.getHeight() - 1.5f * shape.getLineFormat().getWidth() - 1
                                    );
                                } else {
                                    pt4[0] = new PointF2(
                                            shape.getLeft() + x + 5 * shape.getLineFormat().getWidth(),
                                            shape.getTop() + y + 5 * shape.getLineFormat().getWidth());
                                    pt4[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - 5 * shape.getLineFormat().getWidth(),
                                            shape.getTop() + y + bounds.getHeight() - 5 * shape.getLineFormat().getWidth()
                                    );
                                }
                                path.addLine(pt4[0], pt4[3]);
                                break;
                            // Lines wider than 1 run corner to corner in both inner arms. For
                            // widths up to 1, both inner arms also set the same points, 5 × width
                            // in from the corners: (5,45) to (95,5) for width 1 on 100 × 50.
                            case 2:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        pt4[1] = new PointF2(shape.getLeft() + x, bounds.getHeight() + shape.getTop() + y
                                        );
                                        pt4[2] = new PointF2(bounds.getWidth() + x + shape.getLeft(), shape.getTop() + y);
                                    } else {
                                        pt4[1] = new PointF2(shape.getLeft() + x, bounds.getHeight() + y + shape.getTop());
                                        pt4[2] = new PointF2(bounds.getWidth() + x + shape.getLeft(), shape.getTop() + y);
                                    }
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    pt4[1] = new PointF2(
                                            shape.getLeft() + x + 5 * shape.getLineFormat().getWidth(),
                                            bounds.getHeight() + shape.getTop() + y - 5 * shape.getLineFormat().getWidth());
                                    pt4[2] = new PointF2(
                                            bounds.getWidth() + x + shape.getLeft() - 5 * shape.getLineFormat().getWidth(),
                                            shape.getTop() + y + 5 * shape.getLineFormat().getWidth()
                                    );
                                } else {
                                    pt4[1] = new PointF2(
                                            shape.getLeft() + x + 5 * shape.getLineFormat().getWidth(),
                                            bounds.getHeight() + y + shape.getTop() - 5 * shape.getLineFormat().getWidth());
                                    pt4[2] = new PointF2(
                                            bounds.getWidth() + x + shape.getLeft() - 5 * shape.getLineFormat().getWidth(),
                                            shape.getTop() + y + 5 * shape.getLineFormat().getWidth()
                                    );
                                }
                                path.addLine(pt4[1], pt4[2]);
                                break;
                            // Same points as direction 1, added from bottom-right to top-left:
                            // width 2 on 100 × 50 gives (96,46) to (1,1).
                            case 3:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    pt4[0] = new PointF2(
                                            shape.getLeft() + x + shape.getLineFormat().getWidth() / 2,
                                            shape.getTop() + y + shape.getLineFormat().getWidth() / 2);
                                    pt4[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - 1.5f * shape.getLineFormat().getWidth() - 1,
                                            shape.getTop() + y + bounds.getHeight() - 1.5f * shape.getLineFormat().getWidth() - 1
                                    );
                                } else {
                                    pt4[0] = new PointF2(shape.getLeft() + x + shape.getLineFormat().getWidth() * 5, shape.getTop() + y + shape.getLineFormat().getWidth() * 5
                                    );
                                    pt4[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - shape.getLineFormat().getWidth() * 5,
                                            shape.getTop() + y + bounds.getHeight() - shape.getLineFormat().getWidth() * 5
                                    );
                                }
                                path.addLine(pt4[3], pt4[0]);
                                break;
                            // Lines wider than 1 run corner to corner. Width 1 on 100 × 50 gives a
                            // path from (95,5) to (5,45).
                            case 4:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    pt4[1] = new PointF2(shape.getLeft() + x, bounds.getHeight() + y + shape.getTop());
                                    pt4[2] = new PointF2(bounds.getWidth() + x + shape.getLeft(), shape.getTop() + y);
                                } else {
                                    pt4[1] = new PointF2(
                                            shape.getLeft() + x + 5 * shape.getLineFormat().getWidth(),
                                            bounds.getHeight() + y + shape.getTop() - 5 * shape.getLineFormat().getWidth());
                                    pt4[2] = new PointF2(
                                            bounds.getWidth() + x + shape.getLeft() - 5 * shape.getLineFormat().getWidth(),
                                            shape.getTop() + y + 5 * shape.getLineFormat().getWidth()
                                    );
                                }
                                path.addLine(pt4[2], pt4[1]);
                                break;

                        }
                        // Ends type 4 so control does not fall into type 5.
                        break;
                    // Type 5 ignores the arrow flags. It is the only diagonal type that insets
                    // wider lines equally at both ends, by half the width, in directions 1 and 3.
                    // For widths up to 1 it uses 4 × width on the shorter side, as type 2 does.
                    case 5:
                        switch (shape.direction) {
                            case 1:
                                // Width 4 on 100 × 50 gives (2,2) to (98,48). Width 1 gives (0,4)
                                // to (100,46) on that box, or (4,0) to (46,100) on a 50 × 100 box.
                                if (shape.getLineFormat().getWidth() > 1) {
                                    pt3[0] = new PointF2(
                                            shape.getLeft() + x + shape.getLineFormat().getWidth() / 2,
                                            shape.getTop() + y + shape.getLineFormat().getWidth() / 2);
                                    pt3[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - shape.getLineFormat().getWidth() / 2,
                                            shape.getTop() + y + bounds.getHeight() - shape.getLineFormat().getWidth() / 2
                                    );
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    pt3[0] = new PointF2(shape.getLeft() + x, shape.getTop() + y + shape.getLineFormat().getWidth() * 4);
                                    pt3[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth(),
                                            shape.getTop() + y + bounds.getHeight() - shape.getLineFormat().getWidth() * 4
                                    );
                                } else {
                                    pt3[0] = new PointF2(shape.getLeft() + x + shape.getLineFormat().getWidth() * 4, shape.getTop() + y);
                                    pt3[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - shape.getLineFormat().getWidth() * 4,
                                            shape.getTop() + y + bounds.getHeight()
                                    );
                                }
                                path.addLine(pt3[0], pt3[3]);
                                break;
                            // Lines wider than 1 run corner to corner from bottom-left to
                            // top-right. Width 1 gives (0,46) to (100,4) on 100 × 50, or (4,100)
                            // to (46,0) on 50 × 100.
                            case 2:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    pt3[1] = new PointF2(shape.getLeft() + x, bounds.getHeight() + shape.getTop() + y);
                                    pt3[2] = new PointF2(bounds.getWidth() + shape.getLeft() + x, shape.getTop() + y);
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    pt3[1] = new PointF2(
                                            shape.getLeft() + x,
                                            bounds.getHeight() + shape.getTop() + y - shape.getLineFormat().getWidth() * 4);
                                    pt3[2] = new PointF2(
                                            bounds.getWidth() + shape.getLeft() + x,
                                            shape.getTop() + y + 4 * shape.getLineFormat().getWidth()
                                    );
                                } else {
                                    pt3[1] = new PointF2(
                                            shape.getLeft() + x + 4 * shape.getLineFormat().getWidth(),
                                            bounds.getHeight() + shape.getTop() + y);
                                    pt3[2] = new PointF2(
                                            bounds.getWidth() + shape.getLeft() + x - 4 * shape.getLineFormat().getWidth(),
                                            shape.getTop() + y
                                    );
                                }
                                path.addLine(pt3[1], pt3[2]);
                                break;
                            // Same points as direction 1, added from bottom-right to top-left:
                            // width 4 on 100 × 50 gives (98,48) to (2,2).
                            case 3:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    pt3[0] = new PointF2(
                                            shape.getLeft() + x + shape.getLineFormat().getWidth() / 2,
                                            shape.getTop() + y + shape.getLineFormat().getWidth() / 2);
                                    pt3[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - shape.getLineFormat().getWidth() / 2,
                                            shape.getTop() + y + bounds.getHeight() - shape.getLineFormat().getWidth() / 2
                                    );
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    pt3[0] = new PointF2(shape.getLeft() + x, shape.getTop() + y + shape.getLineFormat().getWidth() * 4);
                                    pt3[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth(),
                                            shape.getTop() + y + bounds.getHeight() - shape.getLineFormat().getWidth() * 4
                                    );
                                } else {
                                    pt3[0] = new PointF2(shape.getLeft() + x + shape.getLineFormat().getWidth() * 4, shape.getTop() + y);
                                    pt3[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - shape.getLineFormat().getWidth() * 4,
                                            shape.getTop() + y + bounds.getHeight()
                                    );
                                }
                                path.addLine(pt3[3], pt3[0]);
                                break;
                            case 4:
                                // Like direction 2, a line wider than 1 runs the full diagonal
                                // whatever the box shape. Width 2, box 100
                                // × 50 draws from (100,0) to (0,50).
                                if (shape.getLineFormat().getWidth() > 1) {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        pt3[1] = new PointF2(
                                                shape.getLeft() + x,
                                                bounds.getHeight() + shape.getTop() + y);
                                        pt3[2] = new PointF2(bounds.getWidth() + shape.getLeft() + x, shape.getTop() + y);
                                    } else {
                                        pt3[1] = new PointF2(shape.getLeft() + x, bounds.getHeight() + shape.getTop() + y);
                                        pt3[2] = new PointF2(bounds.getWidth() + shape.getLeft() + x, shape.getTop() + y);
                                    }
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    // Width-1 insets match direction 2's, but the order is
                                    // reversed. On 100 × 50 the path runs from (100,4) to (0,46).
                                    pt3[1] = new PointF2(
                                            shape.getLeft() + x,
                                            bounds.getHeight() + shape.getTop() + y - shape.getLineFormat().getWidth() * 4);
                                    pt3[2] = new PointF2(
                                            bounds.getWidth() + shape.getLeft() + x,
                                            shape.getTop() + y + shape.getLineFormat().getWidth() * 4
                                    );
                                } else {
                                    // Tall boxes move x instead: width 1 on 50 × 100 gives (46,0)
                                    // to (4,100).
                                    pt3[1] = new PointF2(
                                            shape.getLeft() + x + shape.getLineFormat().getWidth() * 4,
                                            bounds.getHeight() + y + shape.getTop());
                                    pt3[2] = new PointF2(
                                            bounds.getWidth() + shape.getLeft() + x - shape.getLineFormat().getWidth() * 4,
                                            shape.getTop() + y
                                    );
                                }
                                // Added from the top-right slot to the bottom-left slot.
                                path.addLine(pt3[2], pt3[1]);
                                break;

                        }
                        // Ends type 5 so control does not fall into the default arm and add a
                        // second segment.
                        break;
                    // Covers nType 0, where neither end has an arrow, and any type other than 1 to
                    // 5. Every inner arm repeats type 1 point for point, so the two switches have
                    // to be edited together to stay alike. With no arrows both flags are false,
                    // and the last arm of each flag test runs, which still insets at least one end
                    // for widths up to 1.
                    default:
                        switch (shape.direction) {
                            // Width 2 on a 40 × 100 box gives (1,0) to (40,98), the same as type
                            // 1.
                            case 1:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        pt1[0] = new PointF2(shape.getLeft() + x, shape.getTop() + y);
                                        pt1[3] = new PointF2(shape.getLeft() + x + bounds.getWidth(), shape.getTop() + y + bounds.getHeight());
                                    } else {
                                        pt1[0] = new PointF2(shape.getLeft() + x + shape.getLineFormat().getWidth() / 2, shape.getTop() + y);
                                        pt1[3] = new PointF2(
                                                shape.getLeft() + x + bounds.getWidth(),
                                                shape.getTop() + y + bounds.getHeight() - shape.getLineFormat().getWidth()
                                        );
                                    }
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    // With no arrows and width 1 on 100 × 50, the last arm below
                                    // runs, giving (0,0) to (100,46). The end comes in by 4 ×
                                    // width even though it carries no arrow.
                                    if (bArrowBegin && bArrowEnd) {
                                        pt1[0] = new PointF2(
                                                shape.getLeft() + x,
                                                shape.getTop() + y + shape.getLineFormat().getWidth() * 4);
                                        pt1[3] = new PointF2(
                                                shape.getLeft() + x + bounds.getWidth(),
                                                shape.getTop() + y + bounds.getHeight() - 4 * shape.getLineFormat().getWidth()
                                        );
                                    } else if (bArrowBegin && !bArrowEnd) {
                                        pt1[0] = new PointF2(
                                                shape.getLeft() + x,
                                                shape.getTop() + y + shape.getLineFormat().getWidth() * 4);
                                        pt1[3] = new PointF2(
                                                shape.getLeft() + x + bounds.getWidth(),
                                                shape.getTop() + y + bounds.getHeight() - 1 * shape.getLineFormat().getWidth()
                                        );
                                    } else {
                                        pt1[0] = new PointF2(shape.getLeft() + x, shape.getTop() + y);
                                        pt1[3] = new PointF2(
                                                shape.getLeft() + x + bounds.getWidth(),
                                                shape.getTop() + y + bounds.getHeight() - 4 * shape.getLineFormat().getWidth()
                                        );
                                    }
                                } else if (bArrowBegin && bArrowEnd) {
                                    pt1[0] = new PointF2(shape.getLeft() + x + 4 * shape.getLineFormat().getWidth(), shape.getTop() + y);
                                    pt1[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - 4 * shape.getLineFormat().getWidth(),
                                            shape.getTop() + y + bounds.getHeight()
                                    );
                                } else if (bArrowBegin && !bArrowEnd) {
                                    pt1[0] = new PointF2(shape.getLeft() + x + 4 * shape.getLineFormat().getWidth(), shape.getTop() + y);
                                    pt1[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - 1 * shape.getLineFormat().getWidth(),
                                            shape.getTop() + y + bounds.getHeight()
                                    );
                                } else {
                                    // With no arrows on a tall 50 × 100 box and width 1, the
                                    // segment runs from (0,0) to (46,100).
                                    pt1[0] = new PointF2(shape.getLeft() + x, shape.getTop() + y);
                                    pt1[3] = new PointF2(shape.getLeft() + x + bounds.getWidth() - 4 * shape.getLineFormat().getWidth(),
                                            shape.getTop() + y + bounds.getHeight()
                                    );
                                }
                                path.addLine(pt1[0], pt1[3]);
                                break;
                            // Lines wider than 1 run corner to corner, and the two inner arms set
                            // identical points.
                            case 2:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    if (shape.getWidth() > shape.getHeight()) {
                                        pt1[1] = new PointF2(shape.getLeft() + x, bounds.getHeight() + y + shape.getTop());
                                        pt1[2] = new PointF2(bounds.getWidth() + shape.getLeft() + x, shape.getTop() + y);
                                    } else {
                                        pt1[1] = new PointF2(shape.getLeft() + x, bounds.getHeight() + y + shape.getTop());
                                        pt1[2] = new PointF2(bounds.getWidth() + x + shape.getLeft(), shape.getTop() + y);
                                    }
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    if (bArrowBegin && bArrowEnd) {
                                        pt1[1] = new PointF2(
                                                shape.getLeft() + x,
                                                bounds.getHeight() + y + shape.getTop() - 4 * shape.getLineFormat().getWidth());
                                        pt1[2] = new PointF2(
                                                bounds.getWidth() + x + shape.getLeft(),
                                                shape.getTop() + y + 4 * shape.getLineFormat().getWidth()
                                        );
                                    } else if (bArrowBegin && !bArrowEnd) {
                                        pt1[1] = new PointF2(
                                                shape.getLeft() + x,
                                                bounds.getHeight() + y + shape.getTop() - 4 * shape.getLineFormat().getWidth());
                                        pt1[2] = new PointF2(bounds.getWidth() + x + shape.getLeft(), shape.getTop() + y);
                                    } else {
                                        // With no arrows, width 1 on 100 × 50 gives (1,50) to
                                        // (100,4). The start's 1 is a fixed unit, not scaled by
                                        // the width.
                                        pt1[1] = new PointF2(shape.getLeft() + x + 1, bounds.getHeight() + y + shape.getTop());
                                        pt1[2] = new PointF2(
                                                bounds.getWidth() + x + shape.getLeft(),
                                                shape.getTop() + y + 4 * shape.getLineFormat().getWidth()
                                        );
                                    }
                                } else if (bArrowBegin && bArrowEnd) {
                                    pt1[1] = new PointF2(
                                            shape.getLeft() + x + 4 * shape.getLineFormat().getWidth(),
                                            bounds.getHeight() + y + shape.getTop());
                                    pt1[2] = new PointF2(bounds.getWidth() + shape.getLeft() + x - 4 * shape.getLineFormat().getWidth(), shape.getTop() + y
                                    );
                                } else if (bArrowBegin && !bArrowEnd) {
                                    pt1[1] = new PointF2(
                                            shape.getLeft() + x + 4 * shape.getLineFormat().getWidth(),
                                            bounds.getHeight() + y + shape.getTop());
                                    pt1[2] = new PointF2(bounds.getWidth() + x + shape.getLeft(), shape.getTop() + y
                                    );
                                } else {
                                    // With no arrows on a tall 50 × 100 box and width 1, the
                                    // segment runs from (1,100) to (46,0).
                                    pt1[1] = new PointF2(shape.getLeft() + 1 + x, bounds.getHeight() + y + shape.getTop());
                                    pt1[2] = new PointF2(
                                            bounds.getWidth() + x + shape.getLeft() - 4 * shape.getLineFormat().getWidth(),
                                            shape.getTop() + y
                                    );
                                }
                                path.addLine(pt1[1], pt1[2]);
                                break;
                            // Lines wider than 1 use direction 1's tall-box points whatever the
                            // box's shape: width 2 on 100 × 50 gives a path from (100,48) to
                            // (1,0).
                            case 3:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    pt1[0] = new PointF2(
                                            shape.getLeft() + x + shape.getLineFormat().getWidth() / 2,
                                            shape.getTop() + y);
                                    pt1[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth(),
                                            shape.getTop() + y + bounds.getHeight() - shape.getLineFormat().getWidth()
                                    );
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    if (bArrowBegin && bArrowEnd) {
                                        pt1[0] = new PointF2(
                                                shape.getLeft() + x,
                                                shape.getTop() + y + 4 * shape.getLineFormat().getWidth());
                                        pt1[3] = new PointF2(
                                                shape.getLeft() + x + bounds.getWidth(),
                                                shape.getTop() + y + bounds.getHeight() - 4 * shape.getLineFormat().getWidth()
                                        );
                                    } else if (bArrowBegin && !bArrowEnd) {
                                        pt1[0] = new PointF2(shape.getLeft() + x, shape.getTop() + y
                                        );
                                        pt1[3] = new PointF2(
                                                shape.getLeft() + x + bounds.getWidth(),
                                                shape.getTop() + y + bounds.getHeight() - 4 * shape.getLineFormat().getWidth()
                                        );
                                    } else {
                                        // With no arrows, width 1 on 100 × 50 gives a path from
                                        // (100,49) to (0,4). The bottom-right slot comes up by a
                                        // fixed 1.
                                        pt1[0] = new PointF2(
                                                shape.getLeft() + x,
                                                shape.getTop() + y + 4 * shape.getLineFormat().getWidth());
                                        pt1[3] = new PointF2(
                                                shape.getLeft() + x + bounds.getWidth(),
                                                shape.getTop() + y + bounds.getHeight() - 1
                                        );
                                    }
                                } else if (bArrowBegin && bArrowEnd) {
                                    pt1[0] = new PointF2(
                                            shape.getLeft() + x + shape.getLineFormat().getWidth() * 4,
                                            shape.getTop() + y);
                                    pt1[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - shape.getLineFormat().getWidth() * 4,
                                            shape.getTop() + y + bounds.getHeight()
                                    );
                                } else if (bArrowBegin && !bArrowEnd) {
                                    pt1[0] = new PointF2(
                                            shape.getLeft() + x + shape.getLineFormat().getWidth() * 1,
                                            shape.getTop() + y);
                                    pt1[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - shape.getLineFormat().getWidth() * 4,
                                            shape.getTop() + y + bounds.getHeight()
                                    );
                                } else {
                                    // With no arrows on a tall 50 × 100 box, slot 0 is (4,0) and
                                    // slot 3 is (49,100). The path runs from (49,100) to (4,0).
                                    pt1[0] = new PointF2(
                                            shape.getLeft() + x + shape.getLineFormat().getWidth() * 4,
                                            shape.getTop() + y);
                                    pt1[3] = new PointF2(
                                            shape.getLeft() + x + bounds.getWidth() - shape.getLineFormat().getWidth() * 1,
                                            shape.getTop() + y + bounds.getHeight()
                                    );
                                }
                                path.addLine(pt1[3], pt1[0]);
                                break;
                            // Lines wider than 1 run corner to corner, added from top-right to
                            // bottom-left.
                            case 4:
                                if (shape.getLineFormat().getWidth() > 1) {
                                    pt1[1] = new PointF2(shape.getLeft() + x, bounds.getHeight() + y + shape.getTop());
                                    pt1[2] = new PointF2(bounds.getWidth() + x + shape.getLeft(), shape.getTop() + y);
                                } else if (shape.getWidth() > shape.getHeight()) {
                                    if (bArrowBegin && bArrowEnd) {
                                        pt1[1] = new PointF2(shape.getLeft() + x,
                                                bounds.getHeight() + y + shape.getTop() - 4 * shape.getLineFormat().getWidth());
                                        pt1[2] = new PointF2(bounds.getWidth() + x + shape.getLeft(),
                                                shape.getTop() + y + 4 * shape.getLineFormat().getWidth()
                                        );
                                    } else if (bArrowBegin && !bArrowEnd) {
                                        pt1[1] = new PointF2(shape.getLeft() + x, bounds.getHeight() + y + shape.getTop());
                                        pt1[2] = new PointF2(bounds.getWidth() + shape.getLeft() + x,
                                                shape.getTop() + y + 4 * shape.getLineFormat().getWidth()
                                        );
                                    } else {
                                        // With no arrows, width 1 on 100 × 50 gives a path from
                                        // (100,0) to (0,46).
                                        pt1[1] = new PointF2(shape.getLeft() + x,
                                                bounds.getHeight() + y + shape.getTop() - 4 * shape.getLineFormat().getWidth());
                                        pt1[2] = new PointF2(bounds.getWidth() + x + shape.getLeft(), shape.getTop() + y);
                                    }
                                } else if (bArrowBegin && bArrowEnd) {
                                    pt1[1] = new PointF2(
                                            shape.getLeft() + x + 4 * shape.getLineFormat().getWidth(),
                                            bounds.getHeight() + y + shape.getTop());
                                    pt1[2] = new PointF2(
                                            bounds.getWidth() - 4 * shape.getLineFormat().getWidth() + shape.getLeft() + x,
                                            shape.getTop() + y
                                    );
                                } else if (bArrowBegin && !bArrowEnd) {
                                    pt1[1] = new PointF2(shape.getLeft() + x, bounds.getHeight() + shape.getTop() + y);
                                    pt1[2] = new PointF2(
                                            bounds.getWidth() - 4 * shape.getLineFormat().getWidth() + shape.getLeft() + x,
                                            shape.getTop() + y
                                    );
                                } else {
                                    // With no arrows on a tall 50 × 100 box and width 1, the path
                                    // runs from (50,0) to (4,100).
                                    pt1[1] = new PointF2(
                                            shape.getLeft() + 4 * shape.getLineFormat().getWidth() + x,
                                            bounds.getHeight() + shape.getTop() + y);
                                    pt1[2] = new PointF2(bounds.getWidth() + shape.getLeft() + x, shape.getTop() + y);
                                }
                                // Added from slot 2 to slot 1, the reverse of direction 2.
                                path.addLine(pt1[2], pt1[1]);
                                break;

                        }
                        break;
                }
            }
        }
        // Holds at most one segment. Each arm adds exactly one, while a hidden line or an
        // unmatched diagonal direction adds none.
        return path;
    }

    /**
     * Draws the line shape through fillShape, placed at the renderer's originX and originY and
     * sized from shape.getBounds(). Nothing here calls createGeometry directly; this method only
     * sets up and closes the state around the fill.
     */
    @Override
    void drawShape() throws Exception {
        // Fetched before setVisible runs, so the object later handed to addEntry is the one from
        // before that call.
        GraphicsState state = graphics.getEntry();
        // Runs whether or not the line is hidden.
        graphics.setVisible(4, true);

        // A hidden line skips fillShape, but the state is still handed back below, so both paths
        // end the same way.
        if (!shape.getLineFormat().isHidden()) {
            // Width and height come from shape.getBounds() here, not from the getters
            // createGeometry uses. An exception from fillShape leaves the method before addEntry
            // runs.
            fillShape(graphics, originX, originY, shape.getBounds().getWidth(), shape.getBounds().getHeight());
        }
        // Restore the state saved before drawing
        graphics.addEntry(state);
    }
}
