/*
 * Computes the bounding rectangle of a straight line drawn across a rectangle, together with any
 * arrowheads at its two ends, and also offers small rounding, alignment and layout helpers. Each
 * of the two path builders starts with the rectangle's diagonal, chosen by shape.type. It then
 * appends points for the begin arrowhead and afterwards for the end arrowhead, using sizes from
 * getArrowSize and outlines from buildArrowPoints. Finally it reduces the whole point list to one
 * box with getBoundingBox. buildBorderPath works from the shape's own bounds, scales arrows by
 * line weight and may rotate the points; buildOffsetBorderPath works from a rectangle the caller
 * passes in and shifts its result by 2.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.office.shapes.platform.system.AngleConverter;
import com.belvovio.signature.internal.core.office.shapes.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.core.office.shapes.platform.system.drawing.drawing2d.ArcTransform;

import java.util.ArrayList;

/**
 * Holds only static members and state, so nothing here needs an instance; the path builders keep
 * no data between calls.
 */
final class ArrowGeometryHelper {

    /**
     * Shared by every caller through a non-final static field, so a reassignment anywhere in the
     * package changes it for all of them.
     */
    static Font2 defaultFont = new Font2("Arial", 8f);

    static String maxWidthKey = "MAXWIDTH";

    static String endLineKey = "ENDLINE";

    /**
     * A null layout counts as valid. Otherwise any vertical setting rejects it, and so does a
     * horizontal setting whose mode is not 2.
     */
    static boolean isLayoutValid(ShapeLayout layout) {
        if (layout == null) {
            return true;
        }
        // Because && binds tighter than ||, this reads as (horizontal non-empty and mode != 2) or
        // vertical non-empty. A non-empty horizontal setting with mode 2 and an empty vertical one
        // therefore passes.
        if (!layout.getHorizontal().isEmpty() && layout.getHorizontal().mode != 2 || !layout.getVertical().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Maps type codes onto three groups: 1 gives 1, 0 and 8 give 2, and every other value,
     * including 7 and 9, falls to 0.
     */
    public static int toAlignmentGroup(int type) {
        switch (type) {
            case 1:
                return 1;
            case 0:
            case 8:
                return 2;
            case 7:
            case 9:
            default:
                return 0;
        }
    }

    /**
     * Rounds toward positive infinity before the cast: 2.1 gives 3 and -2.1 gives -2. By the Java
     * cast rules, NaN becomes 0 and values beyond the int range clamp to Integer.MIN_VALUE or
     * MAX_VALUE.
     */
    static int ceilToInt(double value) {
        return (int) Math.ceil(value);
    }

    /**
     * Rounds toward negative infinity before the cast: 2.9 gives 2 and -2.1 gives -3. The cast
     * rules for NaN and range are the same as in ceilToInt.
     */
    static int floorToInt(double value) {
        return (int) Math.floor(value);
    }

    /**
     * Divides in float, so a font of size 8 gives 2.0 and a size of 10 gives 2.5.
     */
    static float getQuarterFontHeight(Font2 font) {
        return font.getSize() / 4.0F;
    }

    /**
     * Builds the points covering the line and both arrowheads, in the shape's own coordinates, and
     * returns their bounding box. Begin and end are handled in turn: pick the arrow size, pick the
     * start, tip and far points by shape.type, call buildArrowPoints, then add the extra points
     * for arrow types 3 and 4.
     */
    static RectangleF2 buildBorderPath(ShapeProperties4 shape) {
        ShapeFormat format = shape.getFormat();
        ArrayList<PointF2> path = new ArrayList<PointF2>();
        // Types 1 and 4 run the diagonal from top-left to bottom-right, and all other types run
        // from bottom-left to top-right. This pair alone makes up the path when the format is
        // empty.
        switch (shape.type) {
            case 1:
            case 4:
                ListUtil.add(path, new PointF2(shape.getLeft(), shape.getTop()));
                ListUtil.add(path, new PointF2(shape.getBounds().getRight(), shape.getBounds().getBottom()));
                break;
            default:
                ListUtil.add(path, new PointF2(shape.getLeft(), shape.getBounds().getBottom()));
                ListUtil.add(path, new PointF2(shape.getBounds().getRight(), shape.getTop()));
                break;
        }
        PointF2[] arrowPoints = new PointF2[2];
        // With an empty format no arrow points are added, and the box covers just the diagonal,
        // possibly rotated.
        if (!format.isEmpty()) {
            float arrowA = 0;
            float arrowB = 0;
            int type = shape.type;
            float thickness = format.getWeight();
            // Type 0 means no begin arrow; arrowA and arrowB then stay 0.
            if (format.getBeginArrowType() != 0) {
                SizeF3 arrowSize = getArrowSize(format.getBeginArrowType(), format.getBeginArrowWidth(), format.getBeginArrowLength(), format);
                // For thin lines the four arrow types 1 to 4 use a fixed factor of 2 instead of
                // the weight. Example: a 3 by 4 size with weight 1.5 and type 2 gives arrowA 6 and
                // arrowB 8, while weight 3 and type 5 gives 9 and 12.
                if (thickness < 2 &&
                        (format.getBeginArrowType() == 4 ||
                                format.getBeginArrowType() == 3 ||
                                format.getBeginArrowType() == 1 ||
                                format.getBeginArrowType() == 2)) {
                    arrowA = arrowSize.getWidth() * 2;
                    arrowB = arrowSize.getHeight() * 2;
                } else {
                    arrowA = arrowSize.getWidth() * thickness;
                    arrowB = arrowSize.getHeight() * thickness;
                }
            }
            double len = Math.sqrt(Math.pow(shape.getOffsetX(), 2) + Math.pow(shape.getOffsetY(), 2));
            double xOff = 0;
            double yOff = 0;
            double x2;
            // xOff and yOff are 0 here, so the begin tip (x2, y2) is exactly a corner: the left
            // edge for types 1 and 2, the top edge for types 1 and 4.
            if (shape.type == 1 || shape.type == 2) {
                x2 = shape.getLeft() + xOff;
            } else {
                x2 = shape.getBounds().getRight() - xOff;
            }
            double y2;
            if (shape.type == 1 || shape.type == 4) {
                y2 = shape.getTop() + yOff;
            } else {
                y2 = shape.getBounds().getBottom() - yOff;
            }
            double x1 = 0;
            double y1 = 0;
            double x3 = 0;
            double y3 = 0;
            // (x1, y1) is the begin corner and (x3, y3) is the opposite corner. Type 1 runs from
            // top-left to bottom-right, 2 from bottom-left to top-right, 3 from bottom-right to
            // top-left, and 4 from top-right to bottom-left; any other type acts like 1.
            switch (shape.type) {
                case 1:
                    x1 = shape.getBounds().getX();
                    y1 = shape.getBounds().getY();
                    x3 = shape.getBounds().getRight();
                    y3 = shape.getBounds().getBottom();
                    break;
                case 2:
                    x1 = shape.getBounds().getX();
                    y1 = shape.getBounds().getBottom();
                    x3 = shape.getBounds().getRight();
                    y3 = shape.getBounds().getY();
                    break;
                case 3:
                    x1 = shape.getBounds().getRight();
                    y1 = shape.getBounds().getBottom();
                    x3 = shape.getBounds().getX();
                    y3 = shape.getBounds().getY();
                    break;
                case 4:
                    x1 = shape.getBounds().getRight();
                    y1 = shape.getBounds().getY();
                    x3 = shape.getBounds().getX();
                    y3 = shape.getBounds().getBottom();
                    break;
                default:
                    x1 = shape.getBounds().getX();
                    y1 = shape.getBounds().getY();
                    x3 = shape.getBounds().getRight();
                    y3 = shape.getBounds().getBottom();
                    break;
            }
            // For arrow-like shapes the begin arrow is laid out horizontally from the top-left
            // point, so the start and tip coincide and the far point sits arrowB to the right.
            if (isArrowLikeType(shape)) {
                x1 = shape.getLeft();
                y1 = shape.getTop();
                x2 = shape.getLeft();
                y2 = shape.getTop();
                x3 = shape.getLeft() + arrowB;
                y3 = shape.getTop();
            }
            double arrowTipOffsetX = arrowA;
            double arrowTipOffsetY = arrowB;
            PointF2[] arrowLinePoints;
            // With no begin arrow, the start point is passed as the tip as well, and the line
            // weight stands in for the arrow width with zero offset.
            if (format.getBeginArrowType() == 0) {
                arrowLinePoints = buildArrowPoints(x1, y1, x1, y1, thickness, x3, y3, 0);
            } else {
                arrowLinePoints = buildArrowPoints(x1, y1, x2, y2, arrowTipOffsetX, x3, y3, arrowTipOffsetY);
            }
            ListUtil.addAll(path, arrowLinePoints);
            // Types 3 and 4 get two more points, half of arrowA to each side of the tip on the
            // same row, so the box covers their horizontal spread.
            if (format.getBeginArrowType() == 3 || format.getBeginArrowType() == 4) {
                ListUtil.add(path, new PointF2((float) (x2 - arrowTipOffsetX / 2), (float) y2));
                ListUtil.add(path, new PointF2((float) (x2 + arrowTipOffsetX / 2), (float) y2));
            }
            // Resetting here stops a begin-arrow size from leaking into the end side when the end
            // arrow type is 0.
            arrowA = 0;
            arrowB = 0;
            // The end arrow follows the same thin-line rule as the begin arrow, but uses the end
            // type, width and length.
            if (format.getEndArrowType() != 0) {
                SizeF3 arrowSize = getArrowSize(format.getEndArrowType(), format.getEndArrowWidth(), format.getEndArrowLength(), format);
                if (thickness < 2 &&
                        (format.getEndArrowType() == 4 ||
                                format.getEndArrowType() == 3 ||
                                format.getEndArrowType() == 1 ||
                                format.getEndArrowType() == 2)) {
                    arrowA = arrowSize.getWidth() * 2;
                    arrowB = arrowSize.getHeight() * 2;
                } else {
                    arrowA = arrowSize.getWidth() * thickness;
                    arrowB = arrowSize.getHeight() * thickness;
                }
            }
            len = Math.sqrt(Math.pow(shape.getOffsetX(), 2) + Math.pow(shape.getOffsetY(), 2));
            xOff = 0;
            yOff = 0;
            // The end tip is the mirror of the begin tip: the left edge for types 3 and 4, the top
            // edge for types 2 and 3, and otherwise the right or bottom edge.
            if (shape.type == 3 || shape.type == 4) {
                x2 = shape.getLeft() + xOff;
            } else {
                x2 = shape.getBounds().getRight() - xOff;
            }
            if (shape.type == 3 || shape.type == 2) {
                y2 = shape.getTop() + yOff;
            } else {
                y2 = shape.getBounds().getBottom() - yOff;
            }
            x1 = 0;
            y1 = 0;
            x3 = 0;
            y3 = 0;
            // Each case swaps the begin corners, so (x1, y1) becomes the end corner and (x3, y3)
            // the begin corner. Type 1, for example, now starts at bottom-right and points back to
            // top-left.
            switch (shape.type) {
                case 1:
                    x1 = shape.getBounds().getRight();
                    y1 = shape.getBounds().getBottom();
                    x3 = shape.getLeft();
                    y3 = shape.getTop();
                    break;
                case 2:
                    x1 = shape.getBounds().getRight();
                    y1 = shape.getTop();
                    x3 = shape.getLeft();
                    y3 = shape.getBounds().getBottom();
                    break;
                case 3:
                    x1 = shape.getLeft();
                    y1 = shape.getTop();
                    x3 = shape.getBounds().getRight();
                    y3 = shape.getBounds().getBottom();
                    break;
                case 4:
                    x1 = shape.getLeft();
                    y1 = shape.getBounds().getBottom();
                    x3 = shape.getBounds().getRight();
                    y3 = shape.getTop();
                    break;
                default:
                    x1 = shape.getLeft();
                    y1 = shape.getTop();
                    x3 = shape.getBounds().getRight();
                    y3 = shape.getBounds().getBottom();
                    break;
            }
            // For arrow-like shapes the end arrow lies along the right edge or the bottom edge,
            // depending on the angle key read from the first metadata item.
            if (isArrowLikeType(shape)) {
                long shapeAngle = 0;
                if (null != shape.getMetadata()) {
                    // When there is no metadata the key stays 0, so the horizontal layout along
                    // the bottom edge is used.
                    shapeAngle = AngleConverter.toKey(shape.getMetadata().items.get(0));
                }
                // A key from 99800 to 100200 inclusive selects the vertical layout: the tip sits
                // arrowB above the bottom-right corner on the right edge. Any other key puts the
                // tip arrowB left of that corner on the bottom edge.
                if (99800 <= shapeAngle && shapeAngle <= 100200) {
                    x1 = shape.getBounds().getRight();
                    y1 = shape.getTop();
                    x2 = shape.getBounds().getRight();
                    y2 = shape.getBounds().getBottom() - arrowB;
                    x3 = shape.getBounds().getRight();
                    y3 = shape.getBounds().getBottom();
                } else {
                    x1 = shape.getLeft();
                    y1 = shape.getBounds().getBottom();
                    x2 = shape.getBounds().getRight() - arrowB;
                    y2 = shape.getBounds().getBottom();
                    x3 = shape.getBounds().getRight();
                    y3 = shape.getBounds().getBottom();
                }
            }
            // End types 3 and 4 pass a zero offset and instead get the two side points added
            // below; every other type passes arrowB.
            double arrowOvalOff = (format.getEndArrowType() == 3 || format.getEndArrowType() == 4) ? 0 : arrowB;
            PointF2[] arrowPointsEnd = buildArrowPoints(x1, y1, x2, y2, arrowA, x3, y3, arrowOvalOff);
            // With no end arrow, the outline built from the arrow values is replaced by the
            // line-weight outline that starts and ends at the same point.
            if (format.getEndArrowType() == 0) {
                arrowPointsEnd = buildArrowPoints(x1, y1, x1, y1, thickness, x3, y3, 0);
            }
            ListUtil.addAll(path, arrowPointsEnd);
            if (format.getEndArrowType() == 3 || format.getEndArrowType() == 4) {
                ListUtil.add(path, new PointF2((float) (x2 - arrowA / 2), (float) y2));
                ListUtil.add(path, new PointF2((float) (x2 + arrowA / 2), (float) y2));
            }
        }
        PointF2[] points = toPointArray(path);
        // Rotation is skipped when skipRotation is set, when the angle is 0, or for arrow-like
        // shapes, whose arrow points were already laid out along an edge.
        if (!shape.skipRotation && shape.getArrowAngle() != 0 && !isArrowLikeType(shape)) {
            // rotate the outline points around the centre of the shape bounds
            ArcTransform transform = new ArcTransform();
            PointF2 point = new PointF2(shape.getBounds().getX() + shape.getBounds().getWidth() / 2f, shape.getBounds().getY() + shape.getBounds().getHeight() / 2f);
            transform.apply(shape.getArrowAngle(), point);
            transform.apply(points);
        }
        // Only the extent of the points matters from here on; their order and any repeated points
        // do not change the box.
        return getBoundingBox(points);
    }

    /**
     * Does the same begin and end arrow work as buildBorderPath, but on a rectangle the caller
     * supplies. Arrow sizes come straight from getArrowSize without thickness scaling, and no
     * rotation is applied.
     */
    static RectangleF2 buildOffsetBorderPath(ShapeProperties4 shape, RectangleF2 boundsWithOffset) {
        ShapeFormat format = shape.getFormat();
        ArrayList<PointF2> path = new ArrayList<PointF2>();
        // The starting diagonal uses the same type rule as buildBorderPath, taken from
        // boundsWithOffset.
        switch (shape.type) {
            case 1:
            case 4:
                ListUtil.add(path, new PointF2(boundsWithOffset.getX(), boundsWithOffset.getY()));
                ListUtil.add(path, new PointF2(boundsWithOffset.getRight(), boundsWithOffset.getBottom()));
                break;
            default:
                ListUtil.add(path, new PointF2(boundsWithOffset.getX(), boundsWithOffset.getBottom()));
                ListUtil.add(path, new PointF2(boundsWithOffset.getRight(), boundsWithOffset.getY()));
                break;
        }
        PointF2[] arrowPoints = new PointF2[2];
        if (!format.isEmpty()) {
            float width = 0;
            float height = 0;
            float thickness = format.getWeight();
            // The true flag asks for the begin-arrow size, and the false call further down asks
            // for the end one.
            SizeF3 arrowSize = getArrowSize(format, true);
            width = arrowSize.getWidth();
            height = arrowSize.getHeight();
            double len = Math.sqrt(Math.pow(boundsWithOffset.getWidth(), 2) + Math.pow(boundsWithOffset.getHeight(), 2));
            double xOff = 0;
            double yOff = 0;
            // Types 2 and 5 pull the begin tip inward along the diagonal by the arrow height. With
            // width 30, height 40 (so len 50) and an arrow height of 10, xOff is 6 and yOff is 8.
            // A zero-size rectangle makes len 0, and these quotients become NaN.
            switch (format.getBeginArrowType()) {
                case 2:
                case 5:
                    xOff = height * boundsWithOffset.getWidth() / len;
                    yOff = height * boundsWithOffset.getHeight() / len;
                    break;
                default:
                    break;
            }
            double x2;
            if (shape.type == 1 || shape.type == 2) {
                x2 = boundsWithOffset.getX() + xOff;
            } else {
                x2 = boundsWithOffset.getRight() - xOff;
            }
            double y2;
            if (shape.type == 1 || shape.type == 4) {
                y2 = boundsWithOffset.getY() + yOff;
            } else {
                y2 = boundsWithOffset.getBottom() - yOff;
            }
            double x1;
            double y1;
            double x3;
            double y3;
            switch (shape.type) {
                case 1:
                    x1 = boundsWithOffset.getX();
                    y1 = boundsWithOffset.getY();
                    x3 = boundsWithOffset.getRight();
                    y3 = boundsWithOffset.getBottom();
                    break;
                case 2:
                    x1 = boundsWithOffset.getX();
                    y1 = boundsWithOffset.getBottom();
                    x3 = boundsWithOffset.getRight();
                    y3 = boundsWithOffset.getY();
                    break;
                case 3:
                    x1 = boundsWithOffset.getRight();
                    y1 = boundsWithOffset.getBottom();
                    x3 = boundsWithOffset.getX();
                    y3 = boundsWithOffset.getY();
                    break;
                case 4:
                    x1 = boundsWithOffset.getRight();
                    y1 = boundsWithOffset.getY();
                    x3 = boundsWithOffset.getX();
                    y3 = boundsWithOffset.getBottom();
                    break;
                default:
                    x1 = boundsWithOffset.getX();
                    y1 = boundsWithOffset.getY();
                    x3 = boundsWithOffset.getRight();
                    y3 = boundsWithOffset.getBottom();
                    break;
            }
            // For arrow-like shapes the begin arrow runs along the top edge, from the left corner
            // to the right one, with the tip one arrow height to the right of the start.
            if (isArrowLikeType(shape)) {
                x1 = boundsWithOffset.getX();
                y1 = boundsWithOffset.getY();
                x2 = boundsWithOffset.getX() + height;
                y2 = boundsWithOffset.getY();
                x3 = boundsWithOffset.getRight();
                y3 = boundsWithOffset.getY();
            }
            double arrowTipOffsetX = width;
            double arrowTipOffsetY = height;
            PointF2[] arrowLinePoints;
            // As in buildBorderPath, a begin type of 0 collapses the tip onto the start and passes
            // the line weight as the width.
            if (format.getBeginArrowType() == 0) {
                arrowLinePoints = buildArrowPoints(x1, y1, x1, y1, thickness, x3, y3, 0);
            } else {
                arrowLinePoints = buildArrowPoints(x1, y1, x2, y2, arrowTipOffsetX, x3, y3, arrowTipOffsetY);
            }
            ListUtil.addAll(path, arrowLinePoints);
            // Types 3 and 4 add one point outside the begin corner, half an arrow height along the
            // diagonal. With a 30 by 40 rectangle and a height of 10 that is 3 and 4 units, so for
            // type 1 the point is (x - 3, y - 4).
            if (format.getBeginArrowType() == 3) {
                double xStartOffset = height / 2;
                double xEndOffset = xStartOffset * boundsWithOffset.getWidth() / len;
                double yEndOffset = xStartOffset * boundsWithOffset.getHeight() / len;
                double xEnd;
                if (shape.type == 1 || shape.type == 2) {
                    xEnd = boundsWithOffset.getX() - xEndOffset;
                } else {
                    xEnd = boundsWithOffset.getRight() + xEndOffset;
                }
                double yEnd;
                if (shape.type == 1 || shape.type == 4) {
                    yEnd = boundsWithOffset.getY() - yEndOffset;
                } else {
                    yEnd = boundsWithOffset.getBottom() + yEndOffset;
                }
                ListUtil.add(path, new PointF2((float) xEnd, (float) yEnd));
            } else if (format.getBeginArrowType() == 4) {
                double xStartOffset = height / 2;
                double xEndOffset = xStartOffset * boundsWithOffset.getWidth() / len;
                double yEndOffset = xStartOffset * boundsWithOffset.getHeight() / len;
                double xEnd;
                if (shape.type == 1 || shape.type == 2) {
                    xEnd = boundsWithOffset.getX() - xEndOffset;
                } else {
                    xEnd = boundsWithOffset.getRight() + xEndOffset;
                }
                double yEnd;
                if (shape.type == 1 || shape.type == 4) {
                    yEnd = boundsWithOffset.getY() - yEndOffset;
                } else {
                    yEnd = boundsWithOffset.getBottom() + yEndOffset;
                }
                ListUtil.add(path, new PointF2((float) xEnd, (float) yEnd));
            }
            // The end side restarts from fresh end-arrow sizes, so the begin values do not carry
            // over.
            arrowSize = getArrowSize(format, false);
            width = arrowSize.getWidth();
            height = arrowSize.getHeight();
            len = Math.sqrt(Math.pow(boundsWithOffset.getWidth(), 2) + Math.pow(boundsWithOffset.getHeight(), 2));
            xOff = 0;
            yOff = 0;
            // Types 2 and 5 pull the end tip inward by the same diagonal rule used for the begin
            // tip.
            switch (format.getEndArrowType()) {
                case 2:
                case 5:
                    xOff = height * boundsWithOffset.getWidth() / len;
                    yOff = height * boundsWithOffset.getHeight() / len;
                    break;
                default:
                    break;
            }
            // The end tip sits at the mirrored corner: the left edge for types 3 and 4, the top
            // edge for types 2 and 3.
            if (shape.type == 3 || shape.type == 4) {
                x2 = boundsWithOffset.getX() + xOff;
            } else {
                x2 = boundsWithOffset.getRight() - xOff;
            }
            if (shape.type == 3 || shape.type == 2) {
                y2 = boundsWithOffset.getY() + yOff;
            } else {
                y2 = boundsWithOffset.getBottom() - yOff;
            }
            x1 = 0;
            y1 = 0;
            x3 = 0;
            y3 = 0;
            // The corners are swapped relative to the begin side, so (x1, y1) is now the end
            // corner and (x3, y3) the begin corner.
            switch (shape.type) {
                case 1:
                    x1 = boundsWithOffset.getRight();
                    y1 = boundsWithOffset.getBottom();
                    x3 = boundsWithOffset.getX();
                    y3 = boundsWithOffset.getY();
                    break;
                case 2: {
                    x1 = boundsWithOffset.getRight();
                    y1 = boundsWithOffset.getY();
                    x3 = boundsWithOffset.getX();
                    y3 = boundsWithOffset.getBottom();
                    break;
                }
                case 3: {
                    x1 = boundsWithOffset.getX();
                    y1 = boundsWithOffset.getY();
                    x3 = boundsWithOffset.getRight();
                    y3 = boundsWithOffset.getBottom();
                    break;
                }
                case 4: {
                    x1 = boundsWithOffset.getX();
                    y1 = boundsWithOffset.getBottom();
                    x3 = boundsWithOffset.getRight();
                    y3 = boundsWithOffset.getY();
                    break;
                }
                default: {
                    x1 = boundsWithOffset.getX();
                    y1 = boundsWithOffset.getY();
                    x3 = boundsWithOffset.getRight();
                    y3 = boundsWithOffset.getBottom();
                    break;
                }
            }
            // The arrow-like end layout uses the same angle-key window as buildBorderPath:
            // vertical on the right edge, or horizontal on the bottom edge, with the tip one arrow
            // height back from the corner.
            if (isArrowLikeType(shape)) {
                long shapeAngle = 0;
                if (null != shape.getMetadata()) {
                    shapeAngle = AngleConverter.toKey(shape.getMetadata().items.get(0));
                }
                if (99800 <= shapeAngle && shapeAngle <= 100200) {
                    x1 = boundsWithOffset.getRight();
                    y1 = boundsWithOffset.getY();
                    x2 = boundsWithOffset.getRight();
                    y2 = boundsWithOffset.getBottom() - height;
                    x3 = boundsWithOffset.getRight();
                    y3 = boundsWithOffset.getBottom();
                } else {
                    x1 = boundsWithOffset.getX();
                    y1 = boundsWithOffset.getBottom();
                    x2 = boundsWithOffset.getRight() - height;
                    y2 = boundsWithOffset.getBottom();
                    x3 = boundsWithOffset.getRight();
                    y3 = boundsWithOffset.getBottom();
                }
            }
            // Unlike buildBorderPath, every end type here, including 3 and 4, passes the arrow
            // height as the offset.
            double arrowOvalOff = height;
            buildArrowPoints(x1, y1, x2, y2, width, x3, y3, arrowOvalOff);
            PointF2[] arrowPointsEnd;
            // A type of 0 uses the line-weight outline in place of the arrow outline.
            if (format.getEndArrowType() == 0) {
                arrowPointsEnd = buildArrowPoints(x1, y1, x1, y1, thickness, x3, y3, 0);
            } else {
                arrowPointsEnd = buildArrowPoints(x1, y1, x2, y2, width, x3, y3, arrowOvalOff);
            }
            ListUtil.addAll(path, arrowPointsEnd);
            // Types 3, 4 and 1 each add a point half an arrow height beyond the end corner along
            // the diagonal, mirroring the begin-side points.
            if (format.getEndArrowType() == 3) {
                double xStartOffset = height / 2;
                double xEndOffset = xStartOffset * boundsWithOffset.getWidth() / len;
                double yEndOffset = xStartOffset * boundsWithOffset.getHeight() / len;
                double xEnd;
                if (shape.type == 3 || shape.type == 4) {
                    xEnd = boundsWithOffset.getX() - xEndOffset;
                } else {
                    xEnd = boundsWithOffset.getRight() + xEndOffset;
                }
                double yEnd;
                if (shape.type == 3 || shape.type == 2) {
                    yEnd = boundsWithOffset.getY() - yEndOffset;
                } else {
                    yEnd = boundsWithOffset.getBottom() + yEndOffset;
                }
                ListUtil.add(path, new PointF2((float) xEnd, (float) yEnd));
            } else if (format.getEndArrowType() == 4) {
                double xStartOffset = height / 2;
                double xEndOffset = xStartOffset * boundsWithOffset.getWidth() / len;
                double yEndOffset = xStartOffset * boundsWithOffset.getHeight() / len;
                double xEnd;
                if (shape.type == 3 || shape.type == 4) {
                    xEnd = boundsWithOffset.getX() - xEndOffset;
                } else {
                    xEnd = boundsWithOffset.getRight() + xEndOffset;
                }
                double yEnd;
                if (shape.type == 3 || shape.type == 2) {
                    yEnd = boundsWithOffset.getY() - yEndOffset;
                } else {
                    yEnd = boundsWithOffset.getBottom() + yEndOffset;
                }
                ListUtil.add(path, new PointF2((float) xEnd, (float) yEnd));
                // Types 4 and 1 also add a cross around the end corner (x1, y1): half the height
                // to the left and right, and half the width above and below.
                ListUtil.add(path, new PointF2((float) (x1 - height / 2), (float) y1));
                ListUtil.add(path, new PointF2((float) (x1 + height / 2), (float) y1));
                ListUtil.add(path, new PointF2((float) x1, (float) (y1 - width / 2)));
                ListUtil.add(path, new PointF2((float) x1, (float) (y1 + width / 2)));
            } else if (format.getEndArrowType() == 1) {
                double xStartOffset = height / 2;
                double xEndOffset = xStartOffset * boundsWithOffset.getWidth() / len;
                double yEndOffset = xStartOffset * boundsWithOffset.getHeight() / len;
                double xEnd;
                if (shape.type == 3 || shape.type == 4) {
                    xEnd = boundsWithOffset.getX() - xEndOffset;
                } else {
                    xEnd = boundsWithOffset.getRight() + xEndOffset;
                }
                double yEnd;
                if (shape.type == 3 || shape.type == 2) {
                    yEnd = boundsWithOffset.getY() - yEndOffset;
                } else {
                    yEnd = boundsWithOffset.getBottom() + yEndOffset;
                }
                ListUtil.add(path, new PointF2((float) xEnd, (float) yEnd));
                ListUtil.add(path, new PointF2((float) (x1 - height / 2), (float) y1));
                ListUtil.add(path, new PointF2((float) (x1 + height / 2), (float) y1));
                ListUtil.add(path, new PointF2((float) x1, (float) (y1 - width / 2)));
                ListUtil.add(path, new PointF2((float) x1, (float) (y1 + width / 2)));
            }
        }
        // The box of all the collected points becomes the result before it is shifted.
        RectangleF2 result = getBoundingBox(toPointArray(path));
        // Moves X and Y by 2 units each, applied after the box is measured, so every result from
        // this method is offset by that amount.
        result.setX(result.getX() + 2);
        result.setY(result.getY() + 2);
        return result;
    }

}
