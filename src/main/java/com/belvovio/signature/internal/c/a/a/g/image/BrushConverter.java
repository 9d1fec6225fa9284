/*
 * Converts drawing-model brushes into renderer paint objects. createBrush reads the brush's
 * integer type code and hands it to one converter per kind: solid color, hatch pattern, image
 * texture, linear gradient, or path-based gradient pen. Image brushes decode their stored bytes
 * into a raster. If direct decoding throws, the image is re-saved through Image2 and read again. A
 * color remap and a threshold matrix are collected in a GraphicsState that goes into the texture.
 * Both gradient converters copy the transform and wrap mode, then optionally attach blend values
 * and padded color stops from the shared helpers at the bottom.
 */
package com.belvovio.signature.internal.c.a.a.g.image;

import com.belvovio.signature.internal.common.lib.core.system.imaging.ClipPath;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ColorMatrix2;
import com.belvovio.signature.internal.common.lib.core.system.imaging.GraphicsState;
import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientBrush;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientPen;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientStop;
import com.belvovio.signature.internal.c.a.a.g.drawing.HatchBrush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.ImageBrush;
import com.belvovio.signature.internal.core.lib.base.graphics.drawing.LinearGradientBrush2;
import com.belvovio.signature.internal.core.lib.base.graphics.drawing.SolidBrush;
import com.belvovio.signature.internal.core.lib.base.graphics.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.tiff3.ResolutionSettings;
import com.belvovio.signature.internal.drawing.geometry.BlendValues;
import com.belvovio.signature.internal.drawing.geometry.InterpolationColors;
import com.belvovio.signature.internal.core.lib.base.graphics.geometry.LinearGradientPaint;
import com.belvovio.signature.internal.drawing.geometry.LinearGradientPaint2;
import com.belvovio.signature.internal.drawing.geometry.PatternPaint;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.core.lib.base.graphics.imaging.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TextureBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.core.lib.base.graphics.rendering.PathRecorder;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.render.SerializableState;
import com.belvovio.signature.internal.io2.MemoryStream2;

public final class BrushConverter {
    /**
     * The cast in each case must match the type code, so a brush whose code disagrees with its
     * class fails with ClassCastException. Any code other than 0 to 4 throws
     * InvalidOperationException2.
     */
    public static TransformablePaint createBrush(Brush2 brush) {
        switch (brush.getType()) {
            case 0:
                return BrushConverter.createSolidBrush((SolidBrush) brush);
            case 1:
                return BrushConverter.createTwoColorBrush((HatchBrush2) brush);
            case 2:
                return BrushConverter.createPictureBrush((ImageBrush) brush);
            case 3:
                return BrushConverter.createLinearGradientBrush((LinearGradientBrush2) brush);
            case 4:
                return BrushConverter.createGradientBrush((GradientPen) brush);
            default: {
                throw new InvalidOperationException2("Unknown brush type.");
            }
        }
    }

    private static TransformablePaint createSolidBrush(SolidBrush brush) {
        return new SolidBrush2(brush.getColor().toSystemColor());
    }

    private static TransformablePaint createTwoColorBrush(HatchBrush2 brush) {
        return new PatternPaint(brush.getHatchStyle(), brush.getForeColor().toSystemColor(), brush.getBackColor().toSystemColor());
    }

    private static TransformablePaint createPictureBrush(ImageBrush imageBrush) {
        // The state is filled before the raster exists because TextureBrush2 receives it at
        // construction, together with the raster and bounds.
        GraphicsState state = new GraphicsState();
        BrushConverter.applyColorMap(imageBrush, state);
        BrushConverter.applyTransparency(imageBrush, state);
        RasterImageBase raster = null;
        // The stream is kept in a variable so that recodeStream can rewind and read the same bytes
        // again after a failed decode.
        MemoryStream2 imageStream = new MemoryStream2(imageBrush.getImageData());
        try {
            raster = RasterImageBase.fromStream(imageStream);
        }
        catch (Exception ex) {
            // Any exception from the direct decode leads here. If re-encoding also fails, its
            // exception propagates to the caller.
            raster = BrushConverter.recodeStream(imageStream);
        }
        FloatRectangle bounds = BrushConverter.resolveBounds(imageBrush, raster);
        TextureBrush2 br = new TextureBrush2(raster, bounds, state);
        br.setTransform(TransformConverter.toMatrix(imageBrush.getTransformMatrix()));
        br.setWrapMode(imageBrush.getWrapMode());
        return br;
    }

    // Re-saves an image that could not be read directly so that it can be loaded as a raster.
    private static RasterImageBase recodeStream(MemoryStream2 imageStream) {
        RasterImageBase raster;
        // The failed read may have moved the position, so the stream is rewound before Image2
        // opens it.
        imageStream.setPosition(0L);
        MemoryStream2 newStream = new MemoryStream2();
        Image2 image = Image2.open(imageStream);
        try {
            SerializableState serializableState = new SerializableState();
            Object[] arrobject = new Object[6];
            arrobject[0] = image;
            arrobject[1] = true;
            serializableState.equals(arrobject);
            // The re-save keeps the source's horizontal and vertical DPI and passes its full
            // bounds, so the new raster keeps the same resolution and extent.
            ResolutionSettings resolutionSettings = new ResolutionSettings();
            resolutionSettings.setResolution(image.getDpiX());
            resolutionSettings.setDpiY(image.getDpiY());
            image.save(newStream, resolutionSettings, image.getBounds());
        }
        finally {
            // The image is closed even when save throws.
            image.close();
        }
        // Writing leaves newStream positioned at its end, so it is rewound before decoding.
        newStream.setPosition(0L);
        raster = RasterImageBase.fromStream(newStream);
        return raster;
    }

    /**
     * Uses the brush's rectangle as the texture bounds unless it equals FloatRectangle.empty. In
     * that case the whole raster is used, so a 64 by 32 image yields (0, 0, 64, 32).
     */
    private static FloatRectangle resolveBounds(ImageBrush imageBrush, RasterImageBase raster) {
        return FloatRectangle.areEqual(imageBrush.getTransform(), FloatRectangle.empty) ? new FloatRectangle(0.0f, 0.0f, raster.getWidth(), raster.getHeight()) : imageBrush.getTransform();
    }

    private static void applyTransparency(ImageBrush imageBrush, GraphicsState state) {
        // -3.4028235E38f is the negative of the largest float and serves as the "no threshold"
        // marker. It is compared exactly, so any other value, for example 0.5, is written into
        // element (3, 3) of a fresh color matrix.
        if (imageBrush.getThreshold() == -3.4028235E38f) {
            return;
        }
        ColorMatrix2 colorMatrix = new ColorMatrix2();
        colorMatrix.setElement(3, 3, imageBrush.getThreshold());
        state.setTransformAt(colorMatrix, 0, 1);
    }

    private static void applyColorMap(ImageBrush imageBrush, GraphicsState state) {
        // The flat array is read as consecutive (from, to) color pairs. A null array leaves the
        // state without any pairs.
        Color2[] colorMap = imageBrush.getBrushes();
        if (colorMap == null) {
            return;
        }
        // Integer division drops a trailing unpaired color. With 5 colors, 2 pairs are built from
        // indices 0/1 and 2/3, and index 4 is ignored.
        ClipPath[] clipPaths = new ClipPath[colorMap.length / 2];
        for (int i = 0; i < clipPaths.length; ++i) {
            ClipPath clipPath = new ClipPath();
            clipPath.setFrom(colorMap[i * 2].toSystemColor());
            clipPath.setTo(colorMap[i * 2 + 1].toSystemColor());
            clipPaths[i] = clipPath;
        }
        state.setClipPaths(clipPaths);
    }

    private static TransformablePaint createLinearGradientBrush(LinearGradientBrush2 brush) {
        LinearGradientPaint lgb;
        // If either point is empty, the paint is built from the brush rectangle, the angle
        // narrowed to float, and the scale flag. Otherwise it is built directly from start point
        // to end point.
        if (brush.getStartPoint().isEmpty() || brush.getEndPoint().isEmpty()) {
            lgb = new LinearGradientPaint(brush.getTransform(), brush.getStartColor().toSystemColor(), brush.getEndColor().toSystemColor(), (float)brush.getAngle(), brush.isScaled());
        }
        else {
            lgb = new LinearGradientPaint(brush.getStartPoint(), brush.getEndPoint(), brush.getStartColor().toSystemColor(), brush.getEndColor().toSystemColor());
        }
        // The transform and wrap mode are applied after construction, whichever constructor was
        // chosen.
        lgb.setTransform(TransformConverter.toMatrix(brush.getTransformMatrix()));
        lgb.setWrapMode(brush.getWrapMode());
        // Advances and stops are independent, so both blend settings may be set on the same paint,
        // with the stops applied second.
        if (brush.getAdvances() != null) {
            BlendValues values = BrushConverter.createGradientTransform(brush);
            lgb.setPresetBlend(values);
        }
        if (brush.getStops() != null) {
            InterpolationColors colors = BrushConverter.createGradientStops(brush, false);
            lgb.setColorBlend(colors);
        }
        return lgb;
    }

    private static TransformablePaint createGradientBrush(GradientPen brush) {
        PathRecorder p = new PathRecorder();
        // The source geometry is replayed into the recorder, and the recorded builder becomes the
        // gradient's path.
        brush.getSource().visit(p);
        LinearGradientPaint2 lgb = new LinearGradientPaint2(p.getBuilder());
        // The start color is set only when the pen carries a brush color. Otherwise the paint
        // keeps its own default.
        if (brush.getBrush() != null) {
            lgb.setStartColor(brush.getBrush().toSystemColor());
        }
        lgb.copyStartPointTo(brush.getTransformListeners());
        if (brush.getGradientStops() != null) {
            // An empty Color2 among the stops becomes ArgbColor.DEFAULT in the converted array.
            lgb.setColors(ColorConverter.toColors(brush.getGradientStops()));
        }
        lgb.setTransform(TransformConverter.toMatrix(brush.getTransformMatrix()));
        lgb.setWrapMode(brush.getWrapMode());
        if (brush.getAdvances() != null) {
            BlendValues values = BrushConverter.createGradientTransform(brush);
            lgb.setBlend(values);
        }
        if (brush.getStops() != null) {
            InterpolationColors colors = BrushConverter.createGradientStops(brush, true);
            lgb.setInterpolationColors(colors);
        }
        return lgb;
    }

    // Pads the stops so that the gradient always starts at 0 and ends at 1.
    private static InterpolationColors createGradientStops(GradientBrush gradientBrush, boolean interpolation) {
        GradientStop[] gradientStops = gradientBrush.getStops();
        int stopCount = gradientStops.length;
        // Example with stops at 0.2 and 0.8: both flags are true, stopCount grows from 2 to 4, and
        // offset starts at 1. The stops fill slots 1 and 2, slot 0 copies slot 1's color at
        // position 0.0, and slot 3 copies slot 2's color at 1.0. An empty stop array leaves both
        // flags false and yields empty arrays.
        boolean hasStartStop = stopCount > 0 && gradientStops[0].getPosition() != 0.0f;
        boolean hasEndStop = stopCount > 0 && gradientStops[stopCount - 1].getPosition() != 1.0f;
        int offset = 0;
        if (hasStartStop) {
            offset = 1;
            ++stopCount;
        }
        if (hasEndStop) {
            ++stopCount;
        }
        ArgbColor[] colors = (ArgbColor[]) TypeUtils.newArray(ArgbColor.class, new int[] { stopCount });
        float[] positions = new float[stopCount];
        for (int i = 0; i < gradientStops.length; ++i) {
            colors[offset] = gradientStops[i].getColor().toSystemColor();
            positions[offset] = gradientStops[i].getPosition();
            ++offset;
        }
        if (hasStartStop) {
            colors[1].copyTo(colors[0]);
            positions[0] = 0.0f;
        }
        if (hasEndStop && stopCount >= 2) {
            colors[stopCount - 2].copyTo(colors[stopCount - 1]);
            positions[stopCount - 1] = 1.0f;
        }
        InterpolationColors interpolationColors = new InterpolationColors();
        interpolationColors.setColors(colors);
        interpolationColors.setPositions(positions);
        return interpolationColors;
    }

    /**
     * The advance and position arrays are passed as they are, and no check matches their lengths.
     */
    private static BlendValues createGradientTransform(GradientBrush brush) {
        BlendValues blend = new BlendValues();
        blend.setValues(brush.getAdvances());
        blend.setPositions(brush.getPositions());
        return blend;
    }
}
