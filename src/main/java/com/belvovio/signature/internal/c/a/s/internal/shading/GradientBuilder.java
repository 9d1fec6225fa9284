/*
 * Converts shading and tiling patterns into gradient data. An axial shading becomes a BezierCurve
 * between two points, a radial shading becomes a LinearGradient between two points with widths,
 * and a tiling pattern yields the first image in its resources. buildColorList samples a shading
 * function into opaque colors, which LinearGradient uses as its stops. The shading builders return
 * null when the shading type or class does not match.
 */
package com.belvovio.signature.internal.c.a.s.internal.shading;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.patterns.ShadingPattern;
import com.belvovio.signature.internal.c.a.s.internal.patterns.TilingPattern;
import com.belvovio.signature.internal.shading.AxialShading;
import com.belvovio.signature.internal.shading.RadialShading;
import com.belvovio.signature.internal.shading.Shading;
import com.belvovio.signature.internal.xml.curve.PdfFunction;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.MatrixUtils;
import com.belvovio.signature.internal.c.a.s.internal.codecs.ImageBase;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class GradientBuilder {
    public static BezierCurve buildCurveSegment(ShadingPattern pattern, Matrix2 patternMatrix) {
        Shading shadingFunction = pattern.getShadingFunction();
        // Both shading type 2 and the AxialShading class are required; anything else returns null.
        if ((shadingFunction.getShadingType() == 2) && TypeHelper.isOfType((Object) shadingFunction, (Class<?>) AxialShading.class)) {
            AxialShading axialShading = (AxialShading) TypeHelper.castTo((Object) shadingFunction, (Class<?>) AxialShading.class);
            ObjectList shadingCoordsArray = axialShading.getFunction();
            // The four coordinates are read as integers x0, y0, x1, y1: values 0, 0, 100, 0 give
            // points (0,0) and (100,0) before transformation.
            PointF2[] points = new PointF2[]{new PointF2(shadingCoordsArray.getInt(0), shadingCoordsArray.getInt(1)),
                    new PointF2(shadingCoordsArray.getInt(2), shadingCoordsArray.getInt(3))};
            // The array is transformed in place, so the copies passed on hold transformed
            // coordinates.
            patternMatrix.transformFloatPoints(points);
            PdfFunction function = axialShading.getPdfFunction();
            ObjectList range = axialShading.getExtend();
            return new BezierCurve(points[0].copy(), points[1].copy(), function, range);
        }
        return null;
    }

    public static LinearGradient buildGradientSegment(ShadingPattern pattern, Matrix2 patternMatrix) {
        Shading shadingFunction = pattern.getShadingFunction();
        // Both shading type 3 and the RadialShading class are required; anything else returns
        // null.
        if ((shadingFunction.getShadingType() == 3) && TypeHelper.isOfType((Object) shadingFunction, (Class<?>) RadialShading.class)) {
            RadialShading radialShading = (RadialShading) TypeHelper.castTo((Object) shadingFunction, (Class<?>) RadialShading.class);
            // The pattern's own MATRIX entry is resolved from its dictionary, which requires
            // getDirect to be a DictionaryObject.
            Matrix2 matrix2 = MatrixUtils.parseMatrix(((DictionaryObject) pattern.getDirect()).getResolved(PdfName.MATRIX));
            ObjectList b0 = radialShading.getCoordinates();
            // Coordinates are read as integers in the order x0, y0, r0, x1, y1, r1.
            PointF2[] points = new PointF2[]{new PointF2(b0.getInt(0), b0.getInt(1)), new PointF2(b0.getInt(3), b0
                    .getInt(4))};
            // points go through the pattern's own matrix first, then the caller's
            matrix2.transformFloatPoints(points);
            patternMatrix.transformFloatPoints(points);
            // Radii are scaled only by element 0 of the pattern's own matrix, not by
            // patternMatrix: r0 of 10 with element 0 equal to 2 gives 20.
            float radii0 = b0.getInt(2) * matrix2.getElements()[0];
            float radii1 = b0.getInt(5) * matrix2.getElements()[0];
            PdfFunction function = radialShading.getPdfFunction();
            ObjectList range = radialShading.getDomain();
            return new LinearGradient(points[0].copy(), radii0, points[1].copy(), radii1, function, range);
        }
        return null;
    }

    public static ImageBase getFirstValue(TilingPattern tilingPattern) {

        // Only the first value of the resources dictionary is examined. If it is missing or not an
        // ImageBase, null is returned even when a later value is an image.
        Dictionary form = tilingPattern.getFunction().getResources();
        Object firstObject = null;
        {
            Iterator<Object> objectIterator = form.getValues().iterator();
            try {
                if (objectIterator.hasNext()) {
                    firstObject = objectIterator.next();
                }
            } finally {
                // The iterator is disposed in finally when it supports IDisposable, so disposal
                // also runs if next throws.
                if (TypeHelper.canCast(objectIterator, IDisposable.class)) {
                    ((IDisposable) objectIterator).dispose();
                }
            }
        }
        if ((firstObject == null || !TypeHelper.isOfType(firstObject, ImageBase.class))) {
            return null;
        }
        return (ImageBase) TypeHelper.castTo(firstObject, ImageBase.class);
    }

    public static List<ColorValue> buildColorList(float[] offsets, PdfFunction function) {
        // One color is produced per offset, in the same order; an empty offsets array gives an
        // empty list.
        List<ColorValue> colors = new List<ColorValue>(offsets.length);
        for (float offset : offsets) {
            // The function gets a single input and must return at least three components. Alpha is
            // fixed at 255 and each component is multiplied by 255 before rounding: outputs 0.5,
            // 1, 0 give 127.5, 255 and 0.
            float[] ts = function.calculate(new float[]{offset});
            // function output components are scaled from 0..1 to 0..255
            ColorValue color = ColorValue.of(255, TypeHelper.round(Float.valueOf(ts[0] * 255), 13), TypeHelper.round(Float
                            .valueOf(ts[1] * 255),
                    13), TypeHelper.round(Float.valueOf(ts[2] * 255), 13))
                    .normalize();
            colors.addItem(color.normalize());
        }
        return colors;
    }
}
