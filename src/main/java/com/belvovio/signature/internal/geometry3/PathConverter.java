/*
 * Turns geometry paths into an array of shapes. Each part of each kept path becomes a Contour,
 * then either a TextShape when the part carries a text run or a PolylineShape built from its
 * points. Shapes get consecutive start indices from a counter that begins at 1 and grows by each
 * shape's index count. For polylines, closeFigure may append the first point to the list before
 * buildTracedShape copies it, so that order matters.
 */
package com.belvovio.signature.internal.geometry3;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.database.Viewport;
import com.belvovio.signature.internal.vendor.cad.core.internal.drawing.Color;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.vendor.cad.core.internal.fonts.PathNames;
import com.belvovio.signature.internal.c.a.i.internal.geometry.Point3D;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.vendor.cad.core.internal.paths.GeometryPath;
import com.belvovio.signature.internal.vendor.cad.core.internal.paths.PathPart;
import com.belvovio.signature.internal.vendor.cad.core.internal.paths.PathStyle;
import com.belvovio.signature.internal.vendor.cad.core.internal.shapes.PolylineShape;
import com.belvovio.signature.internal.vendor.cad.core.internal.shapes.Shape;
import com.belvovio.signature.internal.vendor.cad.core.internal.shapes.TextShape;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.core.graphics.imaging.internal.utils.GeometryUtil;
import com.belvovio.signature.internal.vendor.cad.core.system.collections.Generic.List;

/**
 * The path converter.
 */
public final class PathConverter {
    private PathConverter() {
    }

    /**
     * Converts the specified paths to shapes.
     *
     * @param paths The geometry paths.
     * @return The shapes.
     */
    public static Viewport[] toShapes(GeometryPath[] paths) {
        List<Viewport> list = new List<Viewport>();
        int index = 1;

        // Because && binds tighter than ||, a path is kept if it has no style, a stroke whose ARGB
        // color is nonzero, or a fill whose ARGB color is nonzero; null entries are skipped.
        for (GeometryPath path : paths) {
            // only paths without a style, or with a stroke or fill color set
            if (path != null
                    && (path.getStyle() == null
                    || path.getStyle().getStroke() != null && path.getStyle().getStroke().getColor().toArgb() != 0
                    || path.getStyle().getFill() != null && path.getStyle().getFill().getColor().toArgb() != 0)) {
                for (PathPart part : path.getParts()) {
                    Contour contour = new Contour(part);

                    Shape shape = null;
                    if (contour.getSource() != null) {
                        shape = PathConverter.buildShape(contour);
                    } else {
                        // This must run before buildTracedShape, which reads the point list that
                        // this call may extend.
                        PathConverter.closeFigure(contour, path);
                        shape = PathConverter.buildTracedShape(contour, path.getStyle());
                    }

                    // For example, if the first shape reports an index count of 3, it starts at 1
                    // and the next shape starts at 4.
                    shape.setStartIndex(index);
                    index += shape.getIndexCount();

                    list.addItem(shape);
                }
            }
        }

        return list.toArray(new Viewport[0]);
    }

    private static void closeFigure(Contour contour, GeometryPath path) {
        Color transparentWhite = Color.transparentWhite;
        // Closing applies when the part is closed or the fill color differs from transparent
        // white. isLoop returns true for fewer than two points, so empty or single-point lists get
        // nothing added; a closed A, B, C becomes A, B, C, A.
        if (contour.isClosed()
                || path.getStyle() != null && path.getStyle().getFill() != null && Color.isNotEqual(path.getStyle().getFill().getColor(), transparentWhite)) {
            if (!contour.isLoop()) {
                contour.getPoints().addItem(contour.getPoints().get_Item(0));
            }
        }
    }

    private static Shape buildShape(Contour contour) {
        TextRun segment = contour.getSource();

        Matrix2 m = segment.getShading();
        // The run location is mapped through its shading matrix before it becomes the shape
        // position.
        Point3D point = toPoint(m.transformPoint(segment.getLocation()));

        TextShape shape = new TextShape();
        shape.setText(segment.getText());
        shape.setPosition(point);
        shape.setWidth(contour.getWidth());
        shape.setOrigin(segment.getOrigin());
        TextFont textFont = segment.getFont();
        // Spaces in the font family name are replaced by a fixed token string.
        shape.setFontName(StringFormatter.replace(textFont.getFamilyName(), " ", "ZXMRFGI"));
        shape.setFontStyle(PathNames.convert(textFont.getFont().getStyle()));
        // The rotation comes from the matrix's first row: m11 = 0 and m12 = 1 give atan2(1, 0), a
        // quarter turn, which is then converted to degrees.
        shape.setRotation(GeometryUtil.toDegrees(
                MathUtils.atan2(m.getM12(), m.getM11())));

        return shape;
    }

    private static PolylineShape buildTracedShape(Contour contour, PathStyle pen) {
        PolylineShape shape = new PolylineShape();
        shape.setPoints(contour.getPoints().toArray(new Point3D[0]));
        shape.setStyle(pen);

        return shape;
    }

    private static Point3D toPoint(FloatPoint p) {
        // Keeps only the X and Y of the float point.
        return new Point3D(p.getX(), p.getY());
    }
}
