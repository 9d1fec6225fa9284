/*
 * Turns an EMF+ brush record into one of the drawing layer's brush objects by switching on the
 * brush type code. Solid and hatch brushes become colour brushes, and texture brushes carry the
 * bitmap's compressed bytes. The two gradient kinds are rebuilt with their boundary or rectangle,
 * colours, blend data and transform. Path boundaries go through PathConverter and transforms
 * through MatrixConverter, while both gradients share toBlendStops for preset colour blends.
 * getPrimaryColor reads a single ARGB value from the same records without building a brush.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfconvert;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBitmap;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBlendColors;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBlendFactors;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBoundaryPathData;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBoundaryPointData;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBrush;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusCompressedImage;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusHatchBrushData;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusLinearGradientBrushData;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusPathGradientBrushData;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusSolidBrushData;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusTextureBrushData;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.utils.PointConverter;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Font2;
import com.belvovio.signature.internal.drawing.color.LineStyle;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.ParagraphSettings;
import com.belvovio.signature.internal.drawing.color.SignatureElement;
import com.belvovio.signature.internal.drawing.color.TextSignatureData;
import com.belvovio.signature.internal.geometry2.BezierCurves;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;

public final class BrushConverter {
    private BrushConverter() {
    }

    /**
     * Returns null when a texture brush's image is not type 1 or a path gradient has neither path
     * nor point boundary data, and throws ArgumentOutOfRangeException for a type code outside 0 to
     * 4. The brush data is cast to the class that matches the type code, so data of another class
     * under that code fails with a ClassCastException.
     */
    public static Brush2 toBrush(EmfPlusBrush emfPlusBrush) {
        Brush2 result = null;
        switch (emfPlusBrush.getType()) {
            case 0: { // solid
                EmfPlusSolidBrushData brushData = (EmfPlusSolidBrushData) emfPlusBrush.getBrushData();
                result = new Brush3(new Color2(brushData.getSolidArgb32Color()));
                break;
            }
            case 1: { // hatch
                EmfPlusHatchBrushData brushData = (EmfPlusHatchBrushData) emfPlusBrush.getBrushData();

                result = new ParagraphSettings(brushData.getHatchStyle(),
                        new Color2(brushData.getForeArgb32Color()),
                        new Color2(brushData.getBackArgb32Color()));
                break;
            }
            case 2: // texture
                EmfPlusTextureBrushData texture = (EmfPlusTextureBrushData) emfPlusBrush.getBrushData();
                // only bitmap images are supported
                if (texture.getOptionalData().getImageObject().getType() == 1) {
                    EmfPlusBitmap bitmap = (EmfPlusBitmap) texture.getOptionalData().getImageObject().getImageData();
                    // buffer stays null unless the bitmap is of type 1, and Font2 then receives
                    // null bytes together with the wrap mode.
                    byte[] buffer = null;
                    // compressed bitmap data
                    if (bitmap.getType() == 1) {
                        buffer = ((EmfPlusCompressedImage) bitmap.getBitmapData()).getCompressedImageData();
                    }
                    result = new Font2(buffer, texture.getWrapMode());
                }
                // An image of another type leaves result null, so the method returns null for that
                // texture.
                break;
            case 3: { // path gradient
                EmfPlusPathGradientBrushData pathGradientBrush = (EmfPlusPathGradientBrushData) emfPlusBrush.getBrushData();

                // The boundary is either an EMF+ path, converted by PathConverter.toPath, which
                // itself returns null for some paths, or a bare point list.
                StyledPath path;
                if (TypeHelper.isInstance(pathGradientBrush.getBoundaryData(), EmfPlusBoundaryPathData.class)) {
                    path = PathConverter.toPath(((EmfPlusBoundaryPathData) pathGradientBrush.getBoundaryData()).getBoundaryPathData());
                } else if (TypeHelper.isInstance(pathGradientBrush.getBoundaryData(), EmfPlusBoundaryPointData.class)) {
                    FloatPoint[] pathPoints = PointConverter.convertPoints(((EmfPlusBoundaryPointData) pathGradientBrush.getBoundaryData()).getBoundaryPointData());
                    // The converted boundary points are replaced by the array
                    // BezierCurves.toBezierPoints returns, and that array becomes the only figure
                    // of a new path.
                    pathPoints = BezierCurves.toBezierPoints(pathPoints, true, 0.5f);

                    PathFigure figure = PathFigure.fromOpenPoints(pathPoints);
                    path = new StyledPath();
                    path.addFigure(figure);
                } else {
                    // Any other boundary class ends the conversion with null instead of a brush.
                    return null;
                }

                Color2[] surroundingColors = null;
                int[] surroundingArgbColors = pathGradientBrush.getSurroundingArgb32Colors();
                // An absent or empty surrounding colour list is passed on as null rather than as
                // an empty array; otherwise each ARGB value becomes one Color2 at the same index.
                if (surroundingArgbColors != null && surroundingArgbColors.length > 0) {
                    surroundingColors = new Color2[surroundingArgbColors.length];
                    for (int i = 0; i < surroundingArgbColors.length; i++) {
                        surroundingColors[i] = new Color2(surroundingArgbColors[i]);
                    }
                }

                Matrix2 matrix2 = null;
                SignatureElement[] stops = null;
                float[] positions = null;
                float[] factors = null;
                // Without optional data the matrix, stops, positions and factors all stay null.
                if (pathGradientBrush.getOptionalData() != null) {
                    if (pathGradientBrush.getOptionalData().getTransformMatrix() != null) {
                        matrix2 = MatrixConverter.convertMatrix(pathGradientBrush.getOptionalData().getTransformMatrix());
                    }

                    // Preset blend colours take precedence: factors and positions are read only
                    // when the blend pattern is not EmfPlusBlendColors, so at most one of stops or
                    // factors is set.
                    EmfPlusBlendColors colors = TypeHelper.tryCast((pathGradientBrush.getOptionalData()).getBlendPattern(), EmfPlusBlendColors.class);
                    if (colors != null) {
                        stops = toBlendStops(colors);
                    } else {
                        EmfPlusBlendFactors factorsH = TypeHelper.tryCast((pathGradientBrush.getOptionalData()).getBlendPattern(), EmfPlusBlendFactors.class);
                        if (factorsH != null) {
                            // The debug assertion expects both arrays to be present and of equal
                            // length, one factor per position.
                            Debug2.assertTrue(factorsH.getBlendFactors() != null && factorsH.getBlendPositions() != null &&
                                    factorsH.getBlendFactors().length == factorsH.getBlendPositions().length);
                            factors = factorsH.getBlendFactors();
                            positions = factorsH.getBlendPositions();
                        }
                    }
                }

                FloatPoint first = PointConverter.convertPointF(pathGradientBrush.getCenterPointF());
                // The gradient is built from the boundary path and the centre point, then receives
                // the centre colour, wrap mode and the blend data gathered above, with nulls
                // passed through unchanged.
                TextSignatureData pb = new TextSignatureData(path, first);
                pb.setCenterColor(new Color2(pathGradientBrush.getCenterArgb32Color()));
                pb.setWrapMode(pathGradientBrush.getWrapMode());
                pb.setSurroundingColors(surroundingColors);
                pb.setBlendStops(stops);
                pb.setBlendPositions(positions);
                pb.setBlendFactors(factors);
                // The transform is replaced only when the optional data held one.
                if (matrix2 != null) {
                    pb.getTransform().setMatrix(matrix2);
                }

                result = pb;
                break;
            }
            case 4: { // linear gradient
                EmfPlusLinearGradientBrushData linearGradientBrush = (EmfPlusLinearGradientBrushData) emfPlusBrush.getBrushData();

                Matrix2 matrix = null;
                SignatureElement[] stops = null;
                float[] positions = null;
                float[] factors = null;
                // Same optional-data handling as the path gradient, but this record exposes the
                // blend pattern through typed getters instead of casts.
                if (linearGradientBrush.getOptionalData() != null) {
                    Matrix matrix3D = linearGradientBrush.getOptionalData().getTransformMatrix();
                    matrix = matrix3D == null ? null : MatrixConverter.convertMatrix(matrix3D);

                    EmfPlusBlendColors colors = linearGradientBrush.getOptionalData().getBlendPatternAsPresetColors();
                    if (colors != null) {
                        stops = toBlendStops(colors);
                    } else {
                        EmfPlusBlendFactors factorsH = linearGradientBrush.getOptionalData().getBlendPatternAsBlendFactorsH();
                        if (factorsH != null) {
                            Debug2.assertTrue(factorsH.getBlendFactors() != null && factorsH.getBlendPositions() != null &&
                                    factorsH.getBlendFactors().length == factorsH.getBlendPositions().length);
                            factors = factorsH.getBlendFactors();
                            positions = factorsH.getBlendPositions();
                        }
                    }
                }

                LineStyle lgb = new LineStyle(GeometryConverter.toInternalRectangleF(linearGradientBrush.getRectF()),
                        new Color2(linearGradientBrush.getStartArgb32Color()),
                        new Color2(linearGradientBrush.getEndArgb32Color()));
                lgb.setWrapMode(linearGradientBrush.getWrapMode());
                lgb.setBlendStops(stops);
                lgb.setBlendPositions(positions);
                lgb.setBlendFactors(factors);
                if (matrix != null) {
                    lgb.getTransform().setMatrix(matrix);
                }
                result = lgb;
                break;
            }
            default:
                throw new ArgumentOutOfRangeException("emfPlusBrush");
        }

        return result;
    }

    /**
     * Returns the solid colour for a solid brush and the foreground colour for a hatch brush;
     * texture and both gradient types return 0, and any other type code throws
     * ArgumentOutOfRangeException.
     */
    public static int getPrimaryColor(EmfPlusBrush emfPlusBrush) {
        int result = 0;
        switch (emfPlusBrush.getType()) {
            case 0: // solid
            result = ((EmfPlusSolidBrushData) emfPlusBrush.getBrushData()).getSolidArgb32Color();
            break;

            case 1: // hatch
                result = ((EmfPlusHatchBrushData) emfPlusBrush.getBrushData()).getForeArgb32Color();
                break;

            case 3: // path gradient
            case 2: // texture
            case 4: // linear gradient
                break;

            default:
                throw new ArgumentOutOfRangeException("emfPlusBrush");
        }

        return result;
    }

    /**
     * Pairs the colour and the position at each index into one stop. The array length follows
     * positions, so argbColors[i] stays in range only when both arrays match as the assertion
     * expects. Example: colours red and blue with positions 0 and 1 give two stops, red at 0 and
     * blue at 1.
     */
    private static SignatureElement[] toBlendStops(EmfPlusBlendColors emfPlusBlendColors) {
        int[] argbColors = emfPlusBlendColors.getBlendArgb32Colors();
        float[] positions = emfPlusBlendColors.getBlendPositions();
        Debug2.assertTrue(argbColors.length == positions.length);

        SignatureElement[] stops = new SignatureElement[positions.length];
        for (int i = 0; i < stops.length; i++) {
            stops[i] = new SignatureElement(new Color2(argbColors[i]), positions[i]);
        }

        return stops;
    }
}
