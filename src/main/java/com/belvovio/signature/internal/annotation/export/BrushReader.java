/*
 * Turns the first child of the current shape node back into a Brush2. The child's element name
 * chooses one of five per-type readers. Each reader pulls named attributes through the
 * ShapeAttributeReader given at construction and fills slot 0 of the caller's one-element array.
 * The array holds a null brush and the method returns false when the name is unknown or a required
 * attribute is missing. Optional attributes are applied only when their read reports success, so
 * an absent attribute leaves the new brush's own default in place.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientPen;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientStop;
import com.belvovio.signature.internal.core.lib.model.graphics.drawing.HatchBrush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.ImageBrush;
import com.belvovio.signature.internal.c.a.a.g.drawing.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.lib.model.graphics.state.ShapeState;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.core.lib.model.graphics.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.drawing.geometry.HatchStyle;
import com.belvovio.signature.internal.drawing.geometry.WrapMode;

/**
 * <code>Brush</code> class reader.
 */
class BrushReader {

    // private fields ------------------------------------------------------------------------------------------------

    private ShapeAttributeReader source;

    // private readonly fields ---------------------------------------------------------------------------------------

    private static final KeywordTable brushTypeNames = new KeywordTable(
            "SolidBrush",
            "TextureBrush",
            "HatchBrush",
            "LinearGradientBrush",
            "PathGradientBrush");

    // constructors and factories ------------------------------------------------------------------------------------

    /**
     * Initializes a new instance of the <code>BrushReader</code> class.
     *
     * @param source The shape attribute reader.
     */
    public BrushReader(ShapeAttributeReader source) {
        // Every per-type reader uses this reader for attribute values; the texture reader also
        // uses its resource table to look up image bytes.
        this.source = source;
    }

    // public functions ----------------------------------------------------------------------------------------------

    /**
     * Reads <code>Brush</code> object.
     *
     * @param brush Out. Resulting object. <code>null</code> if object can't be loaded.
     * @return <code>true</code> if result object was read successfully; otherwise, <code>false</code>.
     */
    public boolean readBrush(Brush2[] brush) {
        {
            // Wraps the first child of the current node in a new ShapeState, so the node must have
            // at least one child. The finally block disposes it on every exit, including the
            // returns from inside the switch and any exception thrown by a per-type reader.
            ShapeState shapeReaderState = new ShapeState(ShapeState.getCurrent().getNode().getChild(0));
            try {
                // the element name selects the brush type
                switch (brushTypeNames.indexOf(shapeReaderState.getNode().getName())) {
                    // The case numbers are positions in brushTypeNames. For example, an element
                    // named HatchBrush is at index 2 and goes to readHatchBrush, and
                    // PathGradientBrush at index 4 goes to readPathGradientBrush.
                    case 0:
                        return readSolidBrush(brush);

                    case 1:
                        return readTextureBrush(brush);

                    case 2:
                        return readHatchBrush(brush);

                    case 3:
                        return readLinearGradientBrush(brush);

                    case 4:
                        return readPathGradientBrush(brush);

                }

                // A name that is not in the keyword table matches no case, so the out slot is
                // cleared and false is returned; the state is still disposed by the finally block.
                brush[0] = null;
                return false;
            }
            finally {
                shapeReaderState.dispose();
            }
        }
    }

    // private functions ---------------------------------------------------------------------------------------------

    /**
     * Reads <code>SolidBrush</code> object.
     *
     * @param brush Out. Resulting object. <code>null</code> if object can't be loaded.
     * @return <code>true</code> if result object was read successfully; otherwise, <code>false</code>.
     */
    private boolean readSolidBrush(Brush2[] brush) {
        // Color is the only attribute of a solid brush, so a failed read means no brush is
        // produced.
        final Color2[] colorOut = {null};
        final boolean colorRet = source.readColor("Color", colorOut);
        final Color2 color = colorOut[0];
        if (colorRet) {
            brush[0] = new SolidBrush2(color);
            return true;
        }

        brush[0] = null;
        return false;
    }

    /**
     * Reads <code>ImageBrush</code> object.
     *
     * @param brush Out. Resulting object. <code>null</code> if object can't be loaded.
     * @return <code>true</code> if result object was read successfully; otherwise, <code>false</code>.
     */
    private boolean readTextureBrush(Brush2[] brush) {
        final int[] resourceIdOut = {0};
        // ResourceId is the only required attribute here. Transform, WrapMode, Opacity, ImageArea
        // and ColorMap are each applied only when present.
        final boolean resourceIdRet = source.readInt("ResourceId", resourceIdOut);
        final int resourceId = resourceIdOut[0];
        if (resourceIdRet) {
            // The id indexes the shared resource table; BrushWriter stores the image bytes there
            // with addResource and writes the returned id as ResourceId.
            final byte[] imageData = source.getResources().getResource(resourceId);
            ImageBrush imageBrush = new ImageBrush(imageData);

            final Matrix2[] transformOut = {null};
            final boolean transformRet = source.readMatrix("Transform", transformOut);
            final Matrix2 transform = transformOut[0];
            if (transformRet) {
                imageBrush.setMatrix(transform);
            }
            final int[] wrapModeOut = {0};
            final boolean wrapModeRet = source.readEnum("WrapMode", WrapMode.class, wrapModeOut);
            final int wrapMode = wrapModeOut[0];
            if (wrapModeRet) {
                imageBrush.setWrapMode(wrapMode);
            }
            final float[] opacityOut = {0};
            final boolean opacityRet = source.readFloat("Opacity", opacityOut);
            final float opacity = opacityOut[0];
            if (opacityRet) {
                // The Opacity attribute feeds setThreshold, the same property BrushWriter reads
                // with getThreshold when it writes Opacity.
                imageBrush.setThreshold(opacity);
            }
            final FloatRectangle imageArea = new FloatRectangle();
            final FloatRectangle[] imageAreaOut = {imageArea};
            final boolean imageAreaRet = source.readRect("ImageArea", imageAreaOut);
            // The out slot starts out holding imageArea itself. Copying the slot back into
            // imageArea makes the local hold the read value whether readRect filled the object in
            // place or put a different one in the slot.
            imageAreaOut[0].copyTo(imageArea);
            if (imageAreaRet) {
                imageBrush.setImageArea(imageArea.copy());
            }
            final Color2[][] colorMapOut = {null};
            final boolean colorMapRet = source.readColorArray("ColorMap", colorMapOut);
            final Color2[] colorMap = colorMapOut[0];
            if (colorMapRet) {
                imageBrush.setBrushes(colorMap);
            }

            brush[0] = imageBrush;
            return true;
        }

        brush[0] = null;
        return false;
    }

    /**
     * Reads <code>HatchBrush</code> object.
     *
     * @param brush Out. Resulting object. <code>null</code> if object can't be loaded.
     * @return <code>true</code> if result object was read successfully; otherwise, <code>false</code>.
     */
    private boolean readHatchBrush(Brush2[] brush) {
        final Color2[] backColorOut = {null};
        final Color2[] foreColorOut = {null};
        final int[] hatchStyleOut = {4};
        // The && chain stops at the first failure. If BackgroundColor is missing, ForegroundColor
        // and HatchStyle are never read, and bRet is false. All three must be present for a hatch
        // brush.
        final boolean bRet = source.readColor("BackgroundColor", backColorOut)
                && source.readColor("ForegroundColor", foreColorOut)
                && source.readEnum("HatchStyle", HatchStyle.class, hatchStyleOut);
        final Color2 backColor = backColorOut[0];
        final Color2 foreColor = foreColorOut[0];
        final int hatchStyle = hatchStyleOut[0];
        if (bRet) {
            // The constructor takes style, foreground, background, which is not the order the
            // attributes are read in.
            brush[0] = new HatchBrush2(hatchStyle, foreColor, backColor);
            return true;
        }

        brush[0] = null;
        return false;
    }

    /**
     * Reads <code>LinearGradientBrush</code> object.
     *
     * @param brush Out. Resulting object. <code>null</code> if object can't be loaded.
     * @return <code>true</code> if result object was read successfully; otherwise, <code>false</code>.
     */
    private boolean readLinearGradientBrush(Brush2[] brush) {
        final FloatRectangle srcRectangle = new FloatRectangle();
        final FloatRectangle[] rectangleOut = {srcRectangle};
        final double[] angleOut = {0};
        final boolean[] isScaledOut = {false};
        // Rectangle, Angle and IsScaled are all required and are read in that order; the first
        // failure skips the remaining reads.
        final boolean bRet = source.readRect("Rectangle", rectangleOut)
                && source.readDouble("Angle", angleOut)
                && source.readBoolean("IsScaled", isScaledOut);
        // This uses the same copy-back pattern as the image area, so srcRectangle holds whatever
        // readRect produced.
        rectangleOut[0].copyTo(srcRectangle);
        final double angle = (double)angleOut[0];
        final boolean isScaled = isScaledOut[0];
        if (bRet) {
            // The brush is given a copy of srcRectangle rather than the local object.
            LinearGradientBrush2 linearGradrientBrush = new LinearGradientBrush2(srcRectangle.copy(), angle, isScaled);
            final PointF2[] startPointOut = {new PointF2()};
            final PointF2[] endPointOut = {new PointF2()};
            // This step runs only when both StartPoint and EndPoint read successfully; a lone
            // StartPoint is ignored.
            if (source.readPoint("StartPoint", startPointOut) && source.readPoint("EndPoint", endPointOut)) {
                linearGradrientBrush.copyStartPointTo(startPointOut[0]);
                linearGradrientBrush.copyEndPointTo(endPointOut[0]);
            }
            final Color2[] startColorOut = {null};
            final boolean startColorRet = source.readColor("StartColor", startColorOut);
            final Color2 startColor = startColorOut[0];
            if (startColorRet) {
                linearGradrientBrush.setStartColor(startColor);
            }
            final Color2[] endColorOut = {startColor};
            final boolean endColorRet = source.readColor("EndColor", endColorOut);
            final Color2 endColor = endColorOut[0];
            if (endColorRet) {
                linearGradrientBrush.setEndColor(endColor);
            }
            final Matrix2[] transformOut = {null};
            final boolean transformRet = source.readMatrix("Transform", transformOut);
            final Matrix2 transform = transformOut[0];
            if (transformRet) {
                linearGradrientBrush.setMatrix(transform);
            }
            final int[] wrapModeOut = {0};
            final boolean wrapModeRet = source.readEnum("WrapMode", WrapMode.class, wrapModeOut);
            final int wrapMode = wrapModeOut[0];
            if (wrapModeRet) {
                linearGradrientBrush.setWrapMode(wrapMode);
            }

            final float[][] blendFactorsOut = {null};
            final boolean blendFactorsRet = source.readFloatArray("BlendFactors", blendFactorsOut);
            final float[] blendFactors = blendFactorsOut[0];
            if (blendFactorsRet) {
                linearGradrientBrush.setBlendFactors(blendFactors);
            }
            final float[][] blendPositionsOut = {blendFactors};
            final boolean blendPositionsRet = source.readFloatArray("BlendPositions", blendPositionsOut);
            final float[] blendPositions = blendPositionsOut[0];
            if (blendPositionsRet) {
                linearGradrientBrush.setBlendPositions(blendPositions);
            }

            // InterpolationColors is the list that BrushWriter writes as Color children with Color
            // and Position attributes.
            final GradientStop[][] interpolationColorsOut = {null};
            final boolean interpolationColorsRet = source.readGradientStops("InterpolationColors",
                    interpolationColorsOut);
            final GradientStop[] interpolationColors = interpolationColorsOut[0];
            if (interpolationColorsRet) {
                linearGradrientBrush.setStops(interpolationColors);
            }

            brush[0] = linearGradrientBrush;
            return true;
        }

        brush[0] = null;
        return false;
    }

    /**
     * Reads <code>PathGradientBrush</code> object.
     *
     * @param brush Out. Resulting object. <code>null</code> if object can't be loaded.
     * @return <code>true</code> if result object was read successfully; otherwise, <code>false</code>.
     */
    private boolean readPathGradientBrush(Brush2[] brush) {
        final GraphicsPath2[] pathOut = {null};
        final PointF2 centerPoint = new PointF2();
        final PointF2[] centerPointOut = {centerPoint};
        // Path and CenterPoint are both required; if Path fails, CenterPoint is not read at all.
        final boolean bRet = source.readPath("Path", pathOut) && source.readPoint("CenterPoint", centerPointOut);
        final GraphicsPath2 path = pathOut[0];
        centerPointOut[0].copyTo(centerPoint);
        if (bRet) {
            // The pen is built from the first child of the read path, cast to GraphicsPath2, plus
            // a copy of the center point.
            GradientPen gradrientPen = new GradientPen((GraphicsPath2)path.getChild(0), centerPoint.copy());

            final float[][] blendFactorsOut = {null};
            final boolean blendFactorsRet = source.readFloatArray("BlendFactors", blendFactorsOut);
            final float[] blendFactors = blendFactorsOut[0];
            if (blendFactorsRet) {
                gradrientPen.setBlendFactors(blendFactors);
            }
            final float[][] blendPositionsOut = {blendFactors};
            final boolean blendPositionsRet = source.readFloatArray("BlendPositions", blendPositionsOut);
            final float[] blendPositions = blendPositionsOut[0];
            if (blendPositionsRet) {
                gradrientPen.setBlendPositions(blendPositions);
            }
            final Matrix2[] transformOut = {null};
            final boolean transformRet = source.readMatrix("Transform", transformOut);
            final Matrix2 transform = transformOut[0];
            if (transformRet) {
                gradrientPen.setMatrix(transform);
            }
            final int[] wrapModeOut = {0};
            final boolean wrapModeRet = source.readEnum("WrapMode", WrapMode.class, wrapModeOut);
            final int wrapMode = wrapModeOut[0];
            if (wrapModeRet) {
                gradrientPen.setWrapMode(wrapMode);
            }
            final Color2[] centerColorOut = {null};
            final boolean centerColorRet = source.readColor("CenterColor", centerColorOut);
            final Color2 centerColor = centerColorOut[0];
            if (centerColorRet) {
                // CenterColor is stored through setBrush; BrushWriter reads it back with getBrush.
                gradrientPen.setBrush(centerColor);
            }
            final GradientStop[][] interpolationColorsOut = {null};
            final boolean interpolationColorsRet = source.readGradientStops("InterpolationColors",
                    interpolationColorsOut);
            final GradientStop[] interpolationColors = interpolationColorsOut[0];
            if (interpolationColorsRet) {
                gradrientPen.setGradientStops(interpolationColors);
            }
            final Color2[][] surroundColorsOut = {null};
            final boolean surroundColorsRet = source.readColorArray("SurroundColors", surroundColorsOut);
            final Color2[] surroundColors = surroundColorsOut[0];
            if (surroundColorsRet) {
                // SurroundColors is stored with setSurroundColors; BrushWriter reads the list back
                // with getGradientStops.
                gradrientPen.setSurroundColors(surroundColors);
            }
            final PointF2 focusScales = new PointF2();
            final PointF2[] focusScalesOut = {focusScales};
            final boolean focusScalesRet = source.readPoint("FocusScales", focusScalesOut);
            focusScalesOut[0].copyTo(focusScales);
            if (focusScalesRet) {
                // FocusScales goes to addStrokeListener as a copy. BrushWriter writes FocusScales
                // from getStrokeListeners, so the two must stay paired.
                gradrientPen.addStrokeListener(focusScales.copy());
            }

            brush[0] = gradrientPen;
            return true;
        }

        brush[0] = null;
        return false;
    }
}
