/*
 * Builds a drawing brush from an EMF+ fill record; getOpacity acts as the brush type and getPaint
 * is cast to the matching payload. Type 0 is a solid index color and 1 a hatch. Type 2 is an image
 * from a referenced Path2 primitive, 3 a path gradient (GradientPen) and 4 a linear gradient.
 * Types 3 and 4 share how gradient data is read: integer vectors become stops through
 * createGradientStops, otherwise float values and positions are copied. getColorIndex pulls a
 * single color from the same record, but only for types 0 and 1.
 */
package com.belvovio.signature.internal.imaging.core.common.metafiles.converters;

import com.belvovio.signature.internal.c.a.a.g.contentstream.BezierCurves;
import com.belvovio.signature.internal.c.a.a.g.contentstream.GeometryConverter;
import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientPen;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientStop;
import com.belvovio.signature.internal.c.a.a.g.drawing.HatchBrush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.ImageBrush;
import com.belvovio.signature.internal.c.a.a.g.drawing.LinearGradientBrush2;
import com.belvovio.signature.internal.imaging.core.common.metafiles.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.imaging.core.common.metafiles.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.imaging.core.common.metafiles.geometry.PointF2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.core.common.metafiles.mapping.PointMapper;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.records4.Bytes;
import com.belvovio.signature.internal.c.a.a.g.records4.Dash2;
import com.belvovio.signature.internal.c.a.a.g.records4.DrawPathRecord;
import com.belvovio.signature.internal.c.a.a.g.records4.Fill2;
import com.belvovio.signature.internal.c.a.a.g.records4.FillRecord;
import com.belvovio.signature.internal.c.a.a.g.records4.FloatVector;
import com.belvovio.signature.internal.c.a.a.g.records4.Gradient;
import com.belvovio.signature.internal.c.a.a.g.records4.Index;
import com.belvovio.signature.internal.c.a.a.g.records4.IntVector;
import com.belvovio.signature.internal.c.a.a.g.records4.Path2;
import com.belvovio.signature.internal.c.a.a.g.records4.Reference;
import com.belvovio.signature.internal.c.a.a.g.records4.Shadow;

public final class EmfPlusBrushConverter {
    /**
     * emfPlusBrush must be non-null. Each case casts getPaint to the class it expects, so a
     * payload of another class throws ClassCastException.
     */
    public static Brush2 createBrush(Fill2 emfPlusBrush) {
        Brush2 outBrush;

        switch (emfPlusBrush.getOpacity()) {
            case 0:
                outBrush = new SolidBrush2(new Color2(((Index) emfPlusBrush.getPaint()).getValue()));
                break;

            case 1:
                Dash2 hatch = (Dash2) emfPlusBrush.getPaint();
                // The hatch phase is used as the hatch style, with the off color first and the on
                // color second.
                outBrush = new HatchBrush2(hatch.getPhase(), new Color2(hatch.getOff()), new Color2(hatch.getOn()));
                break;

            case 2:
                Reference bitmapBrushObject = (Reference) emfPlusBrush.getPaint();
                byte[] bData = null;
                // Only primitive kind 1 produces an image brush; every other kind returns null.
                switch (bitmapBrushObject.getTarget().getPrimitive().getKind()) {
                    case 1:
                        Path2 bitmapBrushImage = (Path2) bitmapBrushObject.getTarget().getPrimitive()
                                .getPrimitiveData();

                        // bData stays null unless getEndY is 1, so the ImageBrush can be built
                        // with null data.
                        switch (bitmapBrushImage.getEndY()) {
                            case 1:
                                bData = ((Bytes) bitmapBrushImage.getSource()).getData();
                                break;
                        }

                        // Both branches of the inner switch return, so control never falls through
                        // into case 3 even though there is no break.
                        outBrush = new ImageBrush(bData, bitmapBrushObject.getEnd());
                        return outBrush;

                    default:
                        return null;
                }

            case 3:
                FillRecord pathGrBrush = (FillRecord) emfPlusBrush.getPaint();

                GraphicsPath2 path;

                // The gradient boundary comes from a Shadow's path or from a Gradient's points;
                // any other paint returns null.
                if (TypeUtils.isInstance(pathGrBrush.getPaint(), Shadow.class)) {
                    // PathConverter.createPath returns null when flag 0x1000 is set on the path,
                    // so path can be null here.
                    path = PathConverter.createPath(((Shadow) pathGrBrush.getPaint()).getTarget());
                } else if (TypeUtils.isInstance(pathGrBrush.getPaint(), Gradient.class)) {
                    // The stop points are joined into a closed bezier curve with tension 0.5,
                    // which becomes the single figure of the boundary path.
                    PointF2[] points = PointMapper.toPoints(((Gradient) pathGrBrush.getPaint()).getStops());
                    // The boundary points are turned into a closed bezier figure
                    PathFigure figure = PathFigure.fromSegments(Point2.fromFloatPoints(
                            BezierCurves.createBezierCurves(points, true, 0.5f)));
                    path = new GraphicsPath2();
                    path.addChild(figure);
                } else {
                    return null;
                }

                // When colors is null or empty, blendColors stays null, so setGradientStops
                // receives null rather than an empty array.
                Color2[] blendColors = null;
                int[] colors = pathGrBrush.getColors();
                if (colors != null && colors.length > 0) {
                    blendColors = new Color2[colors.length];
                    for (int colorIndex = 0; colorIndex < colors.length; colorIndex++) {
                        blendColors[colorIndex] = new Color2(colors[colorIndex]);
                    }
                }

                Matrix2 styleTransform = null;
                GradientStop[] stops = null;
                float[] positions = null;
                float[] values = null;

                // Gradient data is optional. An IntVector takes precedence, and only then are
                // stops set; otherwise a FloatVector sets values and positions. At most one of
                // these two forms ends up non-null.
                if (pathGrBrush.getGradientData() != null) {
                    if (pathGrBrush.getGradientData().getTransform() != null) {
                        styleTransform = RectangleFactory.createRectangle(pathGrBrush.getGradientData().getTransform());
                    }

                    IntVector intVector = TypeUtils.tryCast(pathGrBrush.getGradientData().getStopsOrValues(), IntVector.class);
                    if (intVector != null) {
                        stops = createGradientStops(intVector);
                    } else {
                        FloatVector floatVector = TypeUtils.tryCast(pathGrBrush.getGradientData().getStopsOrValues(), FloatVector.class);
                        if (floatVector != null) {
                            values = floatVector.getValues();
                            positions = floatVector.getPositions();
                        }
                    }
                }

                // The gradient center is mapped from the record's points data and passed with the
                // boundary path to the pen.
                PointF2 center = PointMapper.toPointF(pathGrBrush.getPointsData());
                GradientPen radialPen = new GradientPen(path, center);
                radialPen.setBrush(new Color2(pathGrBrush.getColor()));
                radialPen.setOpacity(pathGrBrush.getOpacity());
                radialPen.setGradientStops(blendColors);
                radialPen.setStops(stops);
                radialPen.setPositions(positions);
                radialPen.setValues(values);
                if (styleTransform != null) {
                    radialPen.getStyle().setTransform(styleTransform);
                }
                outBrush = radialPen;
                break;

            case 4:
                DrawPathRecord linBrush = (DrawPathRecord) emfPlusBrush.getPaint();

                // These locals are declared in case 3 but share the switch block's scope; they
                // must be assigned here because case 3's assignments never run on this path.
                styleTransform = null;
                stops = null;
                positions = null;
                values = null;

                if (linBrush.getGradientData() != null) {
                    styleTransform = linBrush.getGradientData().getTransform() == null
                            ? null
                            : RectangleFactory.createRectangle(linBrush.getGradientData().getTransform());

                    // Unlike case 3, the stops and float values come from separate accessors
                    // rather than from casting one shared field.
                    IntVector intVector = linBrush.getGradientData().getStops();
                    if (intVector != null) {
                        stops = createGradientStops(intVector);
                    } else {
                        FloatVector floatVector = linBrush.getGradientData().getFloatValues();
                        if (floatVector != null) {
                            values = floatVector.getValues();
                            positions = floatVector.getPositions();
                        }
                    }
                }

                // The rectangle, start color and end color define the gradient; the angle, the
                // stops or values, and the optional transform are applied afterwards.
                LinearGradientBrush2 linearGradientBrush = new LinearGradientBrush2(
                        GeometryConverter.toRectangleF(linBrush.getRectangle()),
                        new Color2(linBrush.getStartColor()),
                        new Color2(linBrush.getEndColor()));
                linearGradientBrush.setAngle(linBrush.getAngle());
                linearGradientBrush.setStops(stops);
                linearGradientBrush.setPositions(positions);
                linearGradientBrush.setValues(values);
                if (styleTransform != null) {
                    linearGradientBrush.getStyle().setTransform(styleTransform);
                }
                outBrush = linearGradientBrush;
                break;

            default:
                // Any type outside 0 to 4 throws.
                throw new ArgumentOutOfRangeException2("emfPlusBrush");
        }

        return outBrush;
    }

    /**
     * Returns a single color for the record: the index value for type 0, or the off color for type
     * 1 (the first color createBrush gives the hatch). Types 2 to 4 give 0, and other types throw.
     */
    public static int getColorIndex(Fill2 emfPlusBrush) {
        int brushPatternColor = 0;
        switch (emfPlusBrush.getOpacity()) {
            case 0:
                brushPatternColor = ((Index) emfPlusBrush.getPaint()).getValue();
                break;

            case 1:
                brushPatternColor = ((Dash2) emfPlusBrush.getPaint()).getOff();
                break;

            case 2:
            case 3:
            case 4:
                break;
            default:
                throw new ArgumentOutOfRangeException2("emfPlusBrush");
        }

        return brushPatternColor;
    }

    /**
     * Pairs indices[i] with positions[i]. The array length follows the positions, so the indices
     * must have at least as many entries or an ArrayIndexOutOfBoundsException follows. For
     * example, indices {a, b} with positions {0.0, 1.0} give two stops at 0.0 and 1.0.
     */
    private static GradientStop[] createGradientStops(IntVector data) {
        int[] blendColors = data.getIndices();
        float[] blendPos = data.getPositions();
        GradientStop[] stops = new GradientStop[blendPos.length];
        for (int i = 0; i < stops.length; i++) {
            stops[i] = new GradientStop(new Color2(blendColors[i]), blendPos[i]);
        }

        return stops;
    }
}
