/*
 * Computes layout rectangles for drawn shapes and the sizes of line-end markers. The bounds
 * methods each copy the shape's rectangle and ask a geometry builder, chosen by the numeric shape
 * type, for a path. They take that path's box and apply half the line width as an offset;
 * getArrowBounds and getRotatedShapeBounds then merge that box with a border rectangle through
 * getBoundingBox. getResolvedBounds instead rotates the path's points with buildRotationTransform,
 * which reads the layout size that getResolvedBounds may first repair for zero-sized shapes.
 * getExpandedBounds sizes a shape from its cell span and writes the column and row offsets back
 * onto the shape, while the two marker methods are table lookups keyed by line type, arrow style,
 * arrow length and line width.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.core.rendering.shapes.drawing.system.graphics.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.core.rendering.shapes.drawing.system.graphics.drawing2d.ArcTransform;
import com.belvovio.signature.internal.core.rendering.shapes.drawing.system.graphics.drawing2d.GraphicsPath2;

// Arrow and rotated shape bounds, rotation transforms and arrow marker sizing.
final class ArrowGeometryHelper {

    static Font2 defaultFont = new Font2("Arial", 8.0F);
    static String endLineKey = "ENDLINE";


    /**
     * Takes the box of the first path built for the shape. It falls back to the shape's own
     * rectangle when the type is not 37, 38 or 39, or when the builder returns null or an empty
     * array. The box is offset by half the line width on both axes. Its four corners and the four
     * corners of buildBorderPath's rectangle are then collected in one array and handed to
     * getBoundingBox, whose result is returned.
     */
    static RectangleF2 getArrowBounds(ShapeProperties4 se) {
        GraphicsPath2[] paths = null;
        // A separate copy of the bounds goes to the builders, so any change made to it stays off
        // the shape's own rectangle.
        RectangleF2 bounds = new RectangleF2(se.getBounds().getX(), se.getBounds().getY(), se.getBounds().getWidth(), se.getBounds().getHeight());
        // Any other type number leaves paths null, which sends the next step to the fallback
        // rectangle.
        switch (se.getShapeType()) {
            case 37:
                paths = ArrowPathBuilder.buildPaths(se, bounds);
                break;
            case 38:
                paths = ArrowPathBuilder2.buildPaths(se, bounds);
                break;
            case 39:
                paths = AdjustableShape.buildGeometry(se, bounds);
                break;
        }
        // Only the first path counts. The fallback is also a new object, so the offset below never
        // moves the shape's stored bounds.
        RectangleF2 bb = (paths != null && paths.length > 0) ? BoundsFactory.fromPath(paths[0]) : new RectangleF2(se.getBounds().getX(), se.getBounds().getY(), se.getBounds().getWidth(), se.getBounds().getHeight());
        // Half the line width is applied to both axes, for example 0.5 for a line width of 1.0; a
        // zero line width leaves the box where it is.
        bb.offset(se.getFormat().getLineWidth() / 2.0f, se.getFormat().getLineWidth() / 2.0f);
        RectangleF2 borderPath = buildBorderPath(se);
        PointF2[] pt = new PointF2[]{
                new PointF2(bb.getLeft(), bb.getTop()),
                new PointF2(bb.getRight(), bb.getTop()),
                new PointF2(bb.getLeft(), bb.getBottom()),
                new PointF2(bb.getRight(), bb.getBottom()),
                new PointF2(borderPath.getLeft(), borderPath.getTop()),
                new PointF2(borderPath.getRight(), borderPath.getTop()),
                new PointF2(borderPath.getLeft(), borderPath.getBottom()),
                new PointF2(borderPath.getRight(), borderPath.getBottom())
        };
        return getBoundingBox(pt);
    }

    /**
     * Returns true for exactly five type numbers: 34, 37, 38, 39 and 40. These include the three
     * that getArrowBounds builds paths for. Every other value, including negatives, yields false.
     */
    private static boolean isArrowLikeType(ShapeProperties4 se) {
        switch (se.getShapeType()) {
            case 34:
            case 37:
            case 38:
            case 39:
            case 40:
                return true;
        }
        return false;
    }


    /**
     * Builds the shape's path from a rectangle placed at getX and getY with the bounds' width and
     * height, rather than at the bounds' own position. It takes that path's box and offsets it by
     * half the line width. The offset box is also what buildOffsetBorderPath receives, and the
     * corners of both rectangles go to getBoundingBox.
     */
    static RectangleF2 getRotatedShapeBounds(ShapeProperties4 se) {
        float x = se.getX();
        float y = se.getY();
        float width = se.getBounds().getWidth();
        float height = se.getBounds().getHeight();
        RectangleF2 geometry = new RectangleF2(x, y, width, height);
        // Element 0 is indexed directly, so ArcShapeGeometry.buildPaths must return at least one
        // path here; a null or empty array throws.
        GraphicsPath2 path = ArcShapeGeometry.buildPaths(se, geometry)[0];
        RectangleF2 bb = BoundsFactory.fromPath(path);
        bb.offset(se.getFormat().getLineWidth() / 2.0f, se.getFormat().getLineWidth() / 2.0f);
        RectangleF2 borderPath = buildOffsetBorderPath(se, bb);
        PointF2[] pt = new PointF2[]{
                new PointF2(bb.getLeft(), bb.getTop()),
                new PointF2(bb.getRight(), bb.getTop()),
                new PointF2(bb.getLeft(), bb.getBottom()),
                new PointF2(bb.getRight(), bb.getBottom()),
                new PointF2(borderPath.getLeft(), borderPath.getTop()),
                new PointF2(borderPath.getRight(), borderPath.getTop()),
                new PointF2(borderPath.getLeft(), borderPath.getBottom()),
                new PointF2(borderPath.getRight(), borderPath.getBottom())
        };
        return getBoundingBox(pt);
    }


    /**
     * Sizes a rectangle from the cell span the shape covers. On each axis, the distance measured
     * between the first and last cell is combined with the shape's own size, plus 5 units of
     * padding. Both distances are stored back on the shape before the rectangle is built. With
     * applyAdjustment set, the position is moved back by the shape's offsets on the axes whose
     * span runs forward.
     */
    static RectangleF2 getExpandedBounds(ShapeProperties4 shapeEntry, boolean applyAdjustment) {
        int firstCol = shapeEntry.getFirstColumn();
        int firstRow = shapeEntry.getFirstRow();
        int lastCol = shapeEntry.getLastColumn();
        int lastRow = shapeEntry.getLastRow();
        float colOffset, colWidth;
        // The column test compares firstCol + 1 with lastCol, while the row test below compares
        // firstRow with lastRow directly. Example: firstCol 2 and lastCol 4 take this branch,
        // measuring from column 3 at offset 0 to column 4 at the last column offset. A distance of
        // 30 with a shape width of 100 then gives a width of 135.
        if (firstCol + 1 <= lastCol) {
            colOffset = shapeEntry.computeColumnOffset(firstCol + 1, 0, lastCol, shapeEntry.getLastColumnOffset());
            colWidth = colOffset + shapeEntry.getBounds().getWidth() + 5;
        } else {
            // When the span runs backward or covers one column, the measurement swaps its ends.
            // The width becomes the larger of the distance and the shape width, plus 5. Example: a
            // distance of 20 with width 50 gives 55, while a distance of 60 gives 65.
            colOffset = shapeEntry.computeColumnOffset(lastCol, shapeEntry.getLastColumnOffset(), firstCol + 1, 0);
            colWidth = colOffset + 5;
            if (shapeEntry.getBounds().getWidth() > colOffset) {
                colWidth = shapeEntry.getBounds().getWidth() + 5;
            }
        }

        float rowOffset, rowHeight;
        // Rows use the same scheme. firstRow equal to lastRow stays in this branch, measuring from
        // offset 0 of that row to the last row offset.
        if (firstRow <= lastRow) {
            rowOffset = shapeEntry.computeRowOffset(firstRow, 0, lastRow, shapeEntry.getLastRowOffset());
            rowHeight = rowOffset + shapeEntry.getBounds().getHeight() + 5;
        } else {
            // For a backward row span, as with columns, the height is the larger of the measured
            // distance and the shape height, plus 5.
            rowOffset = shapeEntry.computeRowOffset(lastRow, shapeEntry.getLastRowOffset(), firstRow, 0);
            rowHeight = rowOffset + 5;
            if (shapeEntry.getBounds().getHeight() > rowOffset) {
                rowHeight = shapeEntry.getBounds().getHeight() + 5;
            }
        }

        // These writes change the shape itself, so callers see the computed offsets after the call
        // whether or not applyAdjustment is set.
        shapeEntry.setColumnOffset(colOffset);
        shapeEntry.setRowOffset(rowOffset);
        // The position comes unchanged from the shape's bounds; only the size comes from the span.
        RectangleF2 expanded = new RectangleF2(shapeEntry.getBounds().getX(), shapeEntry.getBounds().getY(), colWidth, rowHeight);

        if (applyAdjustment) {
            float offsetX, offsetY;
            // The four branches cover each pairing of the two span tests above. An axis whose span
            // ran forward is moved back by the shape's offset on that axis, and a backward axis is
            // left alone. Example: rows backward with columns forward shift only X, by minus
            // getOffsetX.
            if (shapeEntry.getFirstRow() > shapeEntry.getLastRow() && shapeEntry.getFirstColumn() + 1 <= shapeEntry.getLastColumn()) {
                offsetX = -shapeEntry.getOffsetX();
                offsetY = 0.0f;
            } else if (shapeEntry.getFirstColumn() + 1 > shapeEntry.getLastColumn() && shapeEntry.getFirstRow() <= shapeEntry.getLastRow()) {
                offsetX = 0.0f;
                offsetY = -shapeEntry.getOffsetY();
            } else if (shapeEntry.getFirstColumn() + 1 > shapeEntry.getLastColumn() && shapeEntry.getFirstRow() > shapeEntry.getLastRow()) {
                offsetX = 0.0f;
                offsetY = 0.0f;
            } else {
                // With both spans forward, both axes move back by their offsets.
                offsetX = -shapeEntry.getOffsetX();
                offsetY = -shapeEntry.getOffsetY();
            }
            expanded.setX(expanded.getX() + offsetX);
            expanded.setY(expanded.getY() + offsetY);
        }
        return expanded;
    }


    /**
     * Writes one height and one width into element 0 of the two arrays, so each array needs at
     * least one element. Every path through the switches assigns both values, so earlier contents
     * are always replaced. Line widths up to 1.0 use the first table and anything wider uses the
     * second. In each switch, line type values outside those listed fall into the default.
     */
    private static void fillMarkerSizes(final int lineType, final int arrowStyle, final int arrowLength, final ShapeFormat format, final float[] height, final float[] width) {
        // Example: line width 1.0 with style 1, length 2 and line type 3 gives height 13.0 and
        // width 18.0.
        if (format.getLineWidth() <= 1.0f) {
            if (arrowStyle == 0) {
                switch (lineType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        height[0] = 4.5f;
                        break;
                    }
                    default: {
                        height[0] = 6.5f;
                        break;
                    }
                }
            } else if (arrowStyle == 1) {
                switch (lineType) {
                    case 1:
                    case 2: {
                        height[0] = 7.0f;
                        break;
                    }
                    case 3:
                    case 4: {
                        height[0] = 13.0f;
                        break;
                    }
                    default: {
                        height[0] = 9.0f;
                        break;
                    }
                }
            } else {
                switch (lineType) {
                    case 1:
                    case 3: {
                        height[0] = 12.5f;
                        break;
                    }
                    case 2:
                    case 4: {
                        height[0] = 23.0f;
                        break;
                    }
                    default: {
                        height[0] = 12.5f;
                        break;
                    }
                }
            }
            // Width depends on arrowLength the way height depends on arrowStyle: 0, 1, and any
            // other value, negatives included, as the third case.
            if (arrowLength == 0) {
                switch (lineType) {
                    case 1:
                    case 2: {
                        width[0] = 4.5f;
                        break;
                    }
                    case 3:
                    case 4: {
                        width[0] = 6.5f;
                        break;
                    }
                    default: {
                        width[0] = 6.0f;
                        break;
                    }
                }
            } else if (arrowLength == 1) {
                switch (lineType) {
                    case 1:
                    case 2: {
                        width[0] = 7.0f;
                        break;
                    }
                    case 3:
                    case 4: {
                        width[0] = 10.0f;
                        break;
                    }
                    default: {
                        width[0] = 8.5f;
                        break;
                    }
                }
            } else {
                switch (lineType) {
                    case 1:
                    case 2:
                    case 5: {
                        width[0] = 12.5f;
                        break;
                    }
                    case 3:
                    case 4: {
                        width[0] = 18.0f;
                        break;
                    }
                    default: {
                        width[0] = 12.5f;
                        break;
                    }
                }
            }
        } else {
            // For wider lines, types 1 to 4 share one value per setting and any other type takes
            // the larger default; for example, style 2 with type 7 gives height 20.0.
            if (arrowStyle == 0) {
                switch (lineType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        height[0] = 4.0f;
                        break;
                    }
                    default: {
                        height[0] = 10.0f;
                        break;
                    }
                }
            } else if (arrowStyle == 1) {
                switch (lineType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        height[0] = 8.0f;
                        break;
                    }
                    default: {
                        height[0] = 14.0f;
                        break;
                    }
                }
            } else {
                switch (lineType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        height[0] = 16.0f;
                        break;
                    }
                    default: {
                        height[0] = 20.0f;
                        break;
                    }
                }
            }
            if (arrowLength == 0) {
                switch (lineType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        width[0] = 4.0f;
                        break;
                    }
                    default: {
                        width[0] = 10.0f;
                        break;
                    }
                }
            } else if (arrowLength == 1) {
                switch (lineType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        width[0] = 8.0f;
                        break;
                    }
                    default: {
                        width[0] = 14.0f;
                        break;
                    }
                }
            } else {
                switch (lineType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        width[0] = 16.0f;
                        break;
                    }
                    default: {
                        width[0] = 20.0f;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the box of the shape's rotated path for type numbers 13, 66, 67 and 68. Any other
     * type returns the unrotated copy of the bounds. Either result is then offset by half the line
     * width.
     */
    static RectangleF2 getResolvedBounds(ShapeProperties4 se) {
        // Copied before the zero-size checks below, so the path is built from the bounds as they
        // were on entry.
        RectangleF2 bounds = new RectangleF2(se.getBounds().getX(), se.getBounds().getY(), se.getBounds().getWidth(), se.getBounds().getHeight());

        // A zero-sized shape falls back to its source size in points, and never to zero
        if (se.getBounds().getWidth() == 0.0f) {
            // This repair writes the layout size, which buildRotationTransform reads to find the
            // centre, so it has to happen before the transform is built below.
            se.setLayoutWidth(UnitConverter.fromPoints(se.source.getWidthPt()));
            if (se.getLayoutWidth() == 0.0f) {
                se.setLayoutWidth(0.001f);
            }
        }
        if (se.getBounds().getHeight() == 0.0f) {
            se.setLayoutHeight(UnitConverter.fromPoints(se.source.getHeightPt()));
            if (se.getLayoutHeight() == 0.0f) {
                se.setLayoutHeight(0.001f);
            }
        }

        // The path stays null for type numbers other than the four below.
        GraphicsPath2 path = null;
        switch (se.getShapeType()) {
            case 13:
                path = WarpTextShape.buildPath(se, bounds, false);
                break;
            case 66:
                path = BandShape.buildOutline(se, bounds, false);
                break;
            case 67:
                path = ShapeOutline.buildGeometryPath(se, bounds, false);
                break;
            case 68:
                // Only the first returned path is used, so this builder must return a non-empty
                // array.
                path = PresetGeometryShape6.buildPaths(se, bounds, false)[0];
                break;
        }

        RectangleF2 resolved;
        if (path != null) {
            // The path's points are rotated about the shape's layout centre, then boxed by
            // computeBoundsFromPoints.
            PointF2[] points = path.getPathPoints();
            buildRotationTransform(se).transformPoints(points);
            resolved = GeometryUtil.computeBoundsFromPoints(points);
        } else {
            resolved = bounds;
        }
        // This is the same half-line-width offset as in the other bounds methods, applied after
        // rotation so the offset itself is not rotated.
        resolved.offset(se.getFormat().getLineWidth() / 2.0f, se.getFormat().getLineWidth() / 2.0f);
        return resolved;
    }


    /**
     * Builds a transform that turns the shape by getRotation about the centre of its layout
     * rectangle. It translates to the centre, rotates, then translates back, with the centre
     * converted to drawing units. Example: x 10, y 20 and a layout of 100 by 40 put the centre at
     * (60, 40) before conversion.
     */
    static ArcTransform buildRotationTransform(ShapeProperties4 si) {
        ArcTransform mat = new ArcTransform();
        // Uses the layout width and height rather than the bounds, so the zero-size repair in
        // getResolvedBounds feeds the centre.
        RectangleF2 bounds = new RectangleF2(si.getX(), si.getY(), si.getLayoutWidth(), si.getLayoutHeight());
        PointF2 pt = new PointF2((bounds.getX() + bounds.getWidth() / 2.0f), (bounds.getY() + bounds.getHeight() / 2.0f));
        mat.translate(UnitConverter.toDrawingUnits(pt.getX()), UnitConverter.toDrawingUnits(pt.getY()));
        mat.rotate(si.getRotation());
        mat.translate(-UnitConverter.toDrawingUnits(pt.getX()), -UnitConverter.toDrawingUnits(pt.getY()));
        return mat;
    }


    /**
     * Returns marker height and width, with height passed first to SizeF3. The values come from
     * three tiers of line width: up to 1.0, above 1.0 and below 2.0, and 2.0 or more. In the first
     * two tiers, a line type outside 1 to 5 matches no case and leaves that dimension at 0.
     */
    static SizeF3 computeMarkerSize(int lineType, int arrowStyle, int arrowLength, ShapeFormat format) {
        float height = 0.0f;
        float width = 0.0f;
        if (format.getLineWidth() <= 1.0f) {
            if (arrowStyle == 0) {
                switch (lineType) {
                    case 1: {
                        height = 2.5f;
                        break;
                    }
                    case 2: {
                        height = 4.0f;
                        break;
                    }
                    case 3: {
                        height = 4.0f;
                        break;
                    }
                    case 4: {
                        height = 4.0f;
                        break;
                    }
                    case 5: {
                        height = 6.0f;
                        break;
                    }
                }
            } else if (arrowStyle == 1) {
                switch (lineType) {
                    case 1: {
                        height = 4.0f;
                        break;
                    }
                    case 2: {
                        height = 4.0f;
                        break;
                    }
                    case 3: {
                        height = 4.0f;
                        break;
                    }
                    case 4: {
                        height = 4.0f;
                        break;
                    }
                    case 5: {
                        height = 8.0f;
                        break;
                    }
                }
            } else {
                switch (lineType) {
                    case 1: {
                        height = 4.0f;
                        break;
                    }
                    case 2: {
                        height = 4.0f;
                        break;
                    }
                    case 3: {
                        height = 10.0f;
                        break;
                    }
                    case 4: {
                        height = 10.0f;
                        break;
                    }
                    case 5: {
                        height = 12.0f;
                        break;
                    }
                }
            }
            if (arrowLength == 0) {
                switch (lineType) {
                    case 1: {
                        width = 3.0f;
                        break;
                    }
                    case 2: {
                        width = 4.0f;
                        break;
                    }
                    case 3: {
                        width = 4.0f;
                        break;
                    }
                    case 4: {
                        width = 4.0f;
                        break;
                    }
                    case 5: {
                        width = 6.0f;
                        break;
                    }
                }
            } else if (arrowLength == 1) {
                switch (lineType) {
                    case 1: {
                        width = 4.0f;
                        break;
                    }
                    case 2: {
                        width = 4.0f;
                        break;
                    }
                    case 3: {
                        width = 4.0f;
                        break;
                    }
                    case 4: {
                        width = 4.0f;
                        break;
                    }
                    case 5: {
                        width = 10.0f;
                        break;
                    }
                }
            } else {
                switch (lineType) {
                    case 1: {
                        width = 6.0f;
                        break;
                    }
                    case 2: {
                        width = 6.0f;
                        break;
                    }
                    case 3: {
                        width = 10.0f;
                        break;
                    }
                    case 4: {
                        width = 10.0f;
                        break;
                    }
                    case 5: {
                        width = 12.0f;
                        break;
                    }
                }
            }
        } else if (format.getLineWidth() < 2.0f) {
            // Reached for widths above 1.0 and below 2.0. For example, 1.5 with style 0, length 1
            // and line type 3 gives height 4.0 and width 8.0.
            if (arrowStyle == 0) {
                switch (lineType) {
                    case 1: {
                        height = 2.5f;
                        break;
                    }
                    case 2: {
                        height = 4.0f;
                        break;
                    }
                    case 3: {
                        height = 4.0f;
                        break;
                    }
                    case 4: {
                        height = 4.0f;
                        break;
                    }
                    case 5: {
                        height = 6.0f;
                        break;
                    }
                }
            } else if (arrowStyle == 1) {
                switch (lineType) {
                    case 1: {
                        height = 4.0f;
                        break;
                    }
                    case 2: {
                        height = 4.0f;
                        break;
                    }
                    case 3: {
                        height = 4.0f;
                        break;
                    }
                    case 4: {
                        height = 4.0f;
                        break;
                    }
                    case 5: {
                        height = 6.0f;
                        break;
                    }
                }
            } else {
                switch (lineType) {
                    case 1: {
                        height = 4.0f;
                        break;
                    }
                    case 2: {
                        height = 4.0f;
                        break;
                    }
                    case 3: {
                        height = 4.0f;
                        break;
                    }
                    case 4: {
                        height = 4.0f;
                        break;
                    }
                    case 5: {
                        height = 6.0f;
                        break;
                    }
                }
            }
            if (arrowLength == 0) {
                switch (lineType) {
                    case 1: {
                        width = 3.0f;
                        break;
                    }
                    case 2: {
                        width = 4.0f;
                        break;
                    }
                    case 3: {
                        width = 4.0f;
                        break;
                    }
                    case 4: {
                        width = 4.0f;
                        break;
                    }
                    case 5: {
                        width = 8.0f;
                        break;
                    }
                }
            } else if (arrowLength == 1) {
                switch (lineType) {
                    case 1: {
                        width = 4.0f;
                        break;
                    }
                    case 2: {
                        width = 4.0f;
                        break;
                    }
                    case 3: {
                        width = 8.0f;
                        break;
                    }
                    case 4: {
                        width = 4.0f;
                        break;
                    }
                    case 5: {
                        width = 8.0f;
                        break;
                    }
                }
            } else {
                switch (lineType) {
                    case 1: {
                        width = 6.0f;
                        break;
                    }
                    case 2: {
                        width = 6.0f;
                        break;
                    }
                    case 3: {
                        width = 6.0f;
                        break;
                    }
                    case 4: {
                        width = 6.0f;
                        break;
                    }
                    case 5: {
                        width = 8.0f;
                        break;
                    }
                }
            }
        } else {
            // Thick lines: sizes grow with the rounded line width and are then scaled back by it
            int factor = (int) (format.getLineWidth() + 0.5f);
            // flag records whether any case below matched, for either height or width. Because it
            // is shared, a match in one switch also scales the other dimension's default. Example:
            // style 1, line type 3 and length 0 set flag in the height switch, so the width
            // default of 2.0 is divided too.
            boolean flag = false;
            if (arrowStyle == 0) {
                height = 3.0f;
                switch (lineType) {
                    case 1: {
                        flag = true;

                        // factor is the line width rounded half up, which is at least 2 in this
                        // tier, so offset starts at 0. For example, width 2.4 gives factor 2 and
                        // offset 0, and width 2.5 gives factor 3 and offset 1.
                        int offset = factor - 2;
                        // The fifteen entries cover factors 2 to 16. Beyond that, the last entry
                        // grows by 2 per step; factor 17 gives offset 15 and height 32 + 2 = 34.
                        final int[] array = {6, 7, 8, 11, 12, 15, 16, 17, 20, 21, 24, 27, 28, 30, 32};
                        if (array.length > offset) {
                            height = array[offset];
                            break;
                        }
                        height = array[array.length - 1] + (offset - 14) * 2;
                        break;
                    }
                    case 5: {
                        flag = true;
                        int offset = factor - 2;
                        // Same scheme with a step of 4: factor 17 gives 56 + 4 = 60.
                        final int[] array = {9, 11, 14, 18, 22, 24, 28, 32, 35, 39, 42, 45, 48, 53, 56};

                        if (array.length > offset) {
                            height = array[offset];
                            break;
                        }
                        height = array[array.length - 1] + (offset - 14) * 4;
                        break;
                    }
                }
            } else if (arrowStyle == 1) {
                height = 3.0f;
                switch (lineType) {
                    case 1: {
                        flag = true;
                        int offset = factor;
                        if (2 == offset) {
                            height = 9.0f;
                            break;
                        }
                        // The integer arithmetic (offset - 3) * 6 / 2 is exact. Odd factors start
                        // from 10 and even ones from 12, so factor 5 gives 16 and factor 6 gives
                        // 18.
                        if (1 == offset % 2) {
                            height = 10 + (offset - 3) * 6 / 2;
                            break;
                        }
                        height = 12 + (offset - 4) * 6 / 2;
                        break;
                    }
                    case 3: {
                        flag = true;
                        // Line types 3 and 4 share one rule: 8 below factor 3, otherwise 9 plus 3
                        // per step, so factor 4 gives 12.
                        if (factor < 3) {
                            height = 8.0f;
                            break;
                        }
                        height = 9 + (factor - 3) * 3;
                        break;
                    }
                    case 4: {
                        flag = true;
                        if (factor < 3) {
                            height = 8.0f;
                            break;
                        }
                        height = 9 + (factor - 3) * 3;
                        break;
                    }
                    case 5: {
                        flag = true;
                        // Factor 2 gives 12, factor 3 gives 14 and factor 4 gives 18.
                        if (2 == factor) {
                            height = 12.0f;
                            break;
                        }
                        height = 14 + (factor - 3) * 4;
                        break;
                    }
                }
            } else {
                // Any other arrowStyle starts at 5.0. For types 1 and 5 the height is a multiple
                // of factor except at factor 2; type 1 at factor 4 gives 20.
                height = 5.0f;
                switch (lineType) {
                    case 1: {
                        flag = true;
                        if (2 == factor) {
                            height = 14.0f;
                            break;
                        }
                        height = factor * 5;
                        break;
                    }
                    case 5: {
                        flag = true;
                        if (2 == factor) {
                            height = 16.0f;
                            break;
                        }
                        height = factor * 6;
                        break;
                    }
                }
            }
            if (arrowLength == 0) {
                width = 2.0f;
                switch (lineType) {
                    case 1: {
                        flag = true;
                        // Grows by 2 per factor step from 6 at factor 2, so factor 3 gives 8.
                        width = 6 + (factor - 2) * 2;
                        break;
                    }
                    case 5: {
                        flag = true;
                        int offset = factor - 2;
                        // This table has 17 entries, so the overflow formula starts at offset 17;
                        // factor 19 gives 56 + 4 = 60.
                        final int[] array = {8, 10, 12, 16, 18, 22, 26, 28, 32, 34, 38, 40, 42, 46, 50, 52, 56};
                        if (array.length > offset) {
                            width = array[offset];
                            break;
                        }
                        width = array[array.length - 1] + (offset - 16) * 4;
                        break;
                    }
                }
            } else if (arrowLength == 1) {
                width = 3.0f;
                switch (lineType) {
                    case 1: {
                        flag = true;
                        int offset = factor;
                        if (2 == offset) {
                            width = 8.0f;
                            break;
                        }
                        // Same odd/even split as the style-1 height, but odd factors start from 8:
                        // factor 5 gives 14 and factor 6 gives 18.
                        if (1 == offset % 2) {
                            width = 8 + (offset - 3) * 6 / 2;
                            break;
                        }
                        width = 12 + (offset - 4) * 6 / 2;
                        break;
                    }
                    case 3: {
                        flag = true;
                        if (factor < 3) {
                            width = 8.0f;
                            break;
                        }
                        width = 9 + (factor - 3) * 3;
                        break;
                    }
                    case 4: {
                        flag = true;
                        if (factor < 3) {
                            width = 8.0f;
                            break;
                        }
                        width = 9 + (factor - 3) * 3;
                        break;
                    }
                    case 5: {
                        flag = true;
                        // Factor 2 gives 10 and factor 3 gives 14.
                        width = 10 + (factor - 2) * 4;
                        break;
                    }
                }
            } else {
                width = 5.0f;
                switch (lineType) {
                    case 1: {
                        flag = true;
                        // Types 1 and 5 follow the same multiples as the third-style heights, with
                        // 13 and 15 at factor 2.
                        if (2 == factor) {
                            width = 13.0f;
                            break;
                        }
                        width = factor * 5;
                        break;
                    }
                    case 5: {
                        flag = true;
                        if (2 == factor) {
                            width = 15.0f;
                            break;
                        }
                        width = factor * 6;
                        break;
                    }
                }
            }
            // Dividing by factor expresses the size per unit of rounded line width. Example: line
            // width 3.0 rounds to factor 3, and style 0, type 1, length 0 give height 7 and width
            // 8, returned as about 2.33 and 2.67. With no match, the defaults are returned
            // unscaled.
            if (flag) {
                height /= (float) factor;
                width /= (float) factor;
            }
        }
        return new SizeF3(height, width);
    }


}
