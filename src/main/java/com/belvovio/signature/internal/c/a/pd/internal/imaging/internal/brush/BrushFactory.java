/*
 * Turns a decoded brush record into a drawing brush by switching on its numeric type: 0 gives a
 * solid colour, 1 a two-colour linear brush, 2 an image brush, 3 a path gradient and 4 a linear
 * gradient paint, and any other code throws ArgumentOutOfRangeException. Each case casts the
 * record's data to the class expected for that code, so data of another class fails with a
 * ClassCastException. The two gradient cases share createGradientStops, which pairs colour and
 * position arrays into stops, and each sets either those stops or a blend factor and position
 * pair, never both. getBrushFlags reads the same type codes but only returns a raw colour integer
 * for types 0 and 1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.PointConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.diagnostics.Assertions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.GradientStop;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ImageBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.LinearBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.LinearGradientPaint2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.CurveUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.data.BrushData;
import com.belvovio.signature.internal.c.a.pd.internal.data.BinaryData;
import com.belvovio.signature.internal.c.a.pd.internal.data.Linear;
import com.belvovio.signature.internal.c.a.pd.internal.data.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.data.PathState;
import com.belvovio.signature.internal.c.a.pd.internal.data.TextureData;
import com.belvovio.signature.internal.c.a.pd.internal.data.SolidBrushData;
import com.belvovio.signature.internal.c.a.pd.internal.data.Bitmap;
import com.belvovio.signature.internal.c.a.pd.internal.data.IDoubleTimeline;
import com.belvovio.signature.internal.c.a.pd.internal.data.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.data.BlendData;
import com.belvovio.signature.internal.c.a.pd.internal.data.PolygonData;

public final class BrushFactory {
    /**
     * A null result is possible: a texture whose image data type is not 1, and a path gradient
     * whose clip state is neither of the two handled kinds, both return null instead of throwing.
     */
    public static Brush2 createBrush(BrushData emfPlusBrush) {
        switch (emfPlusBrush.getType()) {
            case 0:
                SolidBrushData solid = (SolidBrushData) emfPlusBrush.getData();
                // The stored colour integer is wrapped in Color2 as it is; no channel or alpha
                // handling happens here.
                return new ColorValue(new Color2(solid.getColor()));
            case 1:
                Linear linear = (Linear) emfPlusBrush.getData();
                // Only the wrap mode and the two end colours are read from the linear record; its
                // other fields play no part in this brush.
                return new LinearBrush(linear.getWrapMode(), new Color2(linear.getColor1()), new Color2(linear.getColor2()));
            case 2:
                TextureData texture = (TextureData) emfPlusBrush.getData();
                // Only image data of type 1 is treated as a bitmap payload; any other image kind
                // falls through to the null return below.
                if (texture.getImage().getImageData().getDataType() == 1) {
                    Bitmap image = (Bitmap) texture.getImage().getImageData().getPayload();
                    byte[] rasterData = null;
                    // Raster bytes are taken only when the bitmap's extent Y value is 1; otherwise
                    // the ImageBrush is built with null data and just the texture attributes.
                    if (image.getExtentY() == 1) {
                        rasterData = ((BinaryData) image.getFill()).getBytes();
                    }

                    return new ImageBrush(rasterData, texture.getAttributes());
                }

                return null;
            case 3:
                PathState path = (PathState) emfPlusBrush.getData();
                Annotation2 f;
                // The gradient's boundary comes from the clip state: a timeline object is
                // converted through PathFactory.createPath, which can itself return null when the
                // path's version has bit 0x1000 set, while a polygon becomes a single figure.
                if (TypeUtils.isInstance(path.getClipState(), IDoubleTimeline.class)) {
                    f = PathFactory.createPath(((IDoubleTimeline) path.getClipState()).getPatternSet());
                } else if (TypeUtils.isInstance(path.getClipState(), PolygonData.class)) {
                    // The polygon figure is built from the smoothed points, not the raw ones, and
                    // is the only element of a fresh Annotation2.
                    PointF2[] points = CurveUtils.smooth(PointConverter.toPoints(((PolygonData) path.getClipState()).getPoints()), true, 0.5f);
                    BlankElement figure = BlankElement.create(points);
                    f = new Annotation2();
                    f.addElement(figure);
                } else {
                    return null;
                }

                Color2[] surroundColors = null;
                // Each int of the dash array becomes one surround colour in the same order, so
                // three entries give three Color2 values; a null or empty array leaves
                // surroundColors null rather than an empty array.
                int[] dashArray = path.getDashArray();
                if ((dashArray != null) && (dashArray.length > 0)) {
                    surroundColors = new Color2[dashArray.length];
                    for (int i = 0; i < dashArray.length; i++) {
                        surroundColors[i] = new Color2(dashArray[i]);
                    }
                }

                Matrix2 matrix = null;
                GradientStop[] stops = null;
                float[] positions = null;
                float[] blendFactors = null;
                // Shading is optional; without it the matrix, stops, positions and blend factors
                // all stay null and are still passed to the setters below.
                if (path.getShading() != null) {
                    if (path.getShading().getMatrix() != null) {
                        matrix = PaletteBlock.toMatrix(path.getShading().getMatrix());
                    }

                    // A ShapeContext takes priority; BlendData is tried only when the stops object
                    // is not a ShapeContext, so the brush never receives both stops and blend
                    // factors.
                    ShapeContext shapeContext = TypeUtils.cast(path.getShading().getStops(), ShapeContext.class);
                    if (shapeContext != null) {
                        stops = createGradientStops(shapeContext);
                    } else {
                        BlendData blendData = TypeUtils.cast(path.getShading().getStops(), BlendData.class);
                        if (blendData != null) {
                            // Factors and positions must both be present and of equal length,
                            // since each factor pairs with the position at the same index.
                            Assertions.check((blendData.getFactors() != null) && (blendData.getPositions() != null) && (blendData.getFactors().length == blendData.getPositions().length));
                            blendFactors = blendData.getFactors();
                            positions = blendData.getPositions();
                        }
                    }
                }

                // The record's matrix is converted to a point that goes into the constructor with
                // the boundary, and the dash offset and dash count fields supply the centre colour
                // and the anchor.
                PointF2 point = PointConverter.toPoint(path.getMatrix());
                PathGradientBrush2 pathGradientBrush = new PathGradientBrush2(f, point);
                pathGradientBrush.setCenterColor(new Color2(path.getDashOffset()));
                pathGradientBrush.setAnchor(path.getDashCount());
                pathGradientBrush.setSurroundColors(surroundColors);
                pathGradientBrush.setGradientStops(stops);
                pathGradientBrush.setPositions(positions);
                pathGradientBrush.setBlendFactors(blendFactors);
                // The shading transform replaces the brush's transform matrix only when shading
                // supplied one; otherwise the brush keeps its default.
                if (matrix != null) {
                    pathGradientBrush.getTransform().setMatrix(matrix);
                }

                return pathGradientBrush;
            case 4:
                TextRun hatch = (TextRun) emfPlusBrush.getData();
                Matrix2 matrix2 = null;
                GradientStop[] stops2 = null;
                float[] positions2 = null;
                float[] blendFactors2 = null;
                // For type 4 the gradient extras sit in the record's font part: its clip gives the
                // transform, its shape the stops and its blend the factors and positions, with the
                // same stops-before-blend priority as type 3.
                if (hatch.getFont() != null) {
                    ClipPath mat = hatch.getFont().getClip();
                    matrix2 = (mat == null) ? null : PaletteBlock.toMatrix(mat);
                    ShapeContext shapeContext2 = hatch.getFont().getShape();
                    if (shapeContext2 != null) {
                        stops2 = createGradientStops(shapeContext2);
                    } else {
                        BlendData blendData2 = hatch.getFont().getBlend();
                        if (blendData2 != null) {
                            Assertions.check((blendData2.getFactors() != null) && (blendData2.getPositions() != null) && (blendData2.getFactors().length == blendData2.getPositions().length));
                            blendFactors2 = blendData2.getFactors();
                            positions2 = blendData2.getPositions();
                        }
                    }
                }

                // The matrix field is converted into the gradient geometry, leading and length
                // become the first and second colours, and baseline is used as the angle.
                LinearGradientPaint2 linearGradientPaint = new LinearGradientPaint2(GeometryConverter.convert(hatch.getMatrix()),
                        new Color2(hatch.getLeading()), new Color2(hatch.getLength()));
                linearGradientPaint.setAngle(hatch.getBaseline());
                linearGradientPaint.setGradientStops(stops2);
                linearGradientPaint.setPositions(positions2);
                linearGradientPaint.setBlendFactors(blendFactors2);
                if (matrix2 != null) {
                    linearGradientPaint.getTransform().setMatrix(matrix2);
                }

                return linearGradientPaint;
            default:
                // Unknown type codes are rejected with an exception rather than yielding a null
                // brush.
                throw new ArgumentOutOfRangeException("emfPlusBrush");
        }
    }

    /**
     * Returns the solid colour integer for type 0 and the first linear colour for type 1, with
     * whatever bits that integer holds; types 2 to 4 return 0, and other codes throw as
     * createBrush does.
     */
    public static int getBrushFlags(BrushData emfPlusBrush) {
        int flags = 0;
        switch (emfPlusBrush.getType()) {
            case 0:
                SolidBrushData solid = (SolidBrushData) emfPlusBrush.getData();
                flags = solid.getColor();
                break;
            case 1:
                Linear linear = (Linear) emfPlusBrush.getData();
                flags = linear.getColor1();
                break;
            case 2:
            case 3:
            case 4:
                break;
            default:
                throw new ArgumentOutOfRangeException("emfPlusBrush");
        }

        return flags;
    }

    /**
     * Pairs colours[i] with positions[i]: colours [c0, c1] with positions [0.0, 1.0] give two
     * stops, c0 at 0.0 and c1 at 1.0. The loop runs over the position count, so the equal-length
     * check guards against reading past the colour array.
     */
    private static GradientStop[] createGradientStops(ShapeContext shapeContext) {
        int[] colors = shapeContext.getColors();
        float[] positions = shapeContext.getPositions();
        Assertions.check(colors.length == positions.length);
        GradientStop[] stops = new GradientStop[positions.length];
        for (int i = 0; i < stops.length; i++) {
            stops[i] = new GradientStop(new Color2(colors[i]), positions[i]);
        }

        return stops;
    }

    private BrushFactory() {
    }
}
