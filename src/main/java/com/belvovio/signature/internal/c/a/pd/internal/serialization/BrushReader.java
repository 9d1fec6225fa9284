/*
 * Rebuilds a brush from parsed content. readBrush takes the first child element of the current
 * node, picks one of five sub-readers by that element's name, and the sub-reader pulls named
 * attributes through the shared ApsContentParser. Each reader reports through a one-element array:
 * on success the brush goes in slot 0 and the reader returns true; when a required attribute is
 * missing it stores null and returns false. Required attributes decide whether a brush is built at
 * all, and optional ones are applied to the built brush only when the parser reports them as
 * present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.HatchStyle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.WrapMode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.aps2.ApsContext;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ColorStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;

/**
 * The parser passed to the constructor is its only state, so one instance can serve repeated
 * readBrush calls against that parser.
 */
class BrushReader {
    private ApsContentParser parser;
    /**
     * The position of each name in this list is its case number in readBrush's switch, so
     * reordering the names changes which reader handles which element; for example, HatchBrush
     * sits at index 2 and goes to readHatchBrush.
     */
    private static final ElementTagIndex brushTypes = new ElementTagIndex("SolidBrush", "TextureBrush", "HatchBrush", "LinearGradientBrush", "PathGradientBrush");

    public BrushReader(ApsContentParser parser) {
        this.parser = parser;
    }

    /**
     * The caller passes an array with at least one slot, and the result always lands in
     * out_brush[0]; null with false means either an unknown element name or a sub-reader that
     * found a required attribute missing.
     */
    public boolean readBrush(Brush2[] out_brush) {
        // The scope wraps child 0 of the current node, so the brush element is expected to be the
        // first child, and the sub-reader's attribute reads all run while this scope is open.
        final ApsContext scope = new ApsContext(ApsContext.getCurrent().getNode().getChild(0));
        try {
            // the name of the first child element selects the brush kind
            switch (BrushReader.brushTypes.indexOf(scope.getNode().getName())) {
                // For example, an element named "LinearGradientBrush" is found at index 3 and is
                // handled by readLinearGradientBrush.
                case 0:
                    return readSolidBrush(out_brush);
                case 1:
                    return readTextureBrush(out_brush);
                case 2:
                    return readHatchBrush(out_brush);
                case 3:
                    return readLinearGradientBrush(out_brush);
                case 4:
                    return readPathGradientBrush(out_brush);
                // Any element name that is not in brushTypes ends up here, and no attributes are
                // read for it.
                default:
                    out_brush[0] = null;
                    return false;
            }
        } finally {
            // The finally block runs on every return and also when a sub-reader throws, so the
            // child scope is disposed however the read ends.
            if (scope != null) {
                scope.dispose();
            }
        }
    }

    /**
     * Color is the only attribute read, and it is required; without it no SolidBrush2 is created.
     */
    private boolean readSolidBrush(Brush2[] out_brush) {
        DrColor color = null;
        DrColor[] out_color = new DrColor[] { null };
        final boolean result_color = parser.readColor("Color", out_color);
        color = out_color[0];
        if (result_color) {
            out_brush[0] = new SolidBrush2(color);
            return true;
        } else {
            out_brush[0] = null;
            return false;
        }
    }

    /**
     * Only ResourceId is required. The image bytes for that id come from the parser's helper, and
     * Transform, WrapMode, Opacity, ImageArea and ColorMap are each applied only when present, so
     * an absent one leaves whatever the ImageElement had on construction. The ImageElement itself
     * is returned as the brush.
     */
    private boolean readTextureBrush(Brush2[] out_brush) {
        int resourceId = 0;
        int[] out_resourceId = new int[] { 0 };
        final boolean result_resourceId = parser.readInt("ResourceId", out_resourceId);
        resourceId = out_resourceId[0];
        if (result_resourceId) {
            final byte[] bytes = parser.getHelper().getResource(resourceId);
            final ImageElement image = new ImageElement(bytes);
            Matrix2[] out_transform = new Matrix2[] { null };
            final boolean result_transform = parser.readMatrix("Transform", out_transform);
            final Matrix2 transform = out_transform[0];
            if (result_transform) {
                image.setTransform(transform);
            }
            int wrapMode = 0;
            int[] out_wrapMode = new int[] { 0 };
            // WrapMode is read as an int, with the WrapMode enum type passed to the parser, and
            // that int is handed straight to setWrapMode.
            final boolean result_wrapMode = parser.readEnumInt("WrapMode", out_wrapMode, WrapMode.class);
            wrapMode = out_wrapMode[0];
            if (result_wrapMode) {
                image.setWrapMode(wrapMode);
            }
            float opacity = 0;
            float[] out_opacity = new float[] { 0f };
            final boolean result_opacity = parser.readFloat("Opacity", out_opacity);
            opacity = out_opacity[0];
            if (result_opacity) {
                image.setOpacity(opacity);
            }
            Rectangle2 imageArea = new Rectangle2();
            Rectangle2[] out_imageArea = new Rectangle2[] { imageArea };
            final boolean result_imageArea = parser.readRectangle("ImageArea", out_imageArea);
            // The value is copied from whatever object the holder ends up with into the local
            // imageArea, so the local is correct whether the parser filled the original object or
            // put a new one in the slot.
            out_imageArea[0].copyTo(imageArea);
            if (result_imageArea) {
                image.setImageArea(imageArea.toRectangleF());
            }
            DrColor[] colorMap = null;
            DrColor[][] out_colorMap = new DrColor[][] { colorMap };
            final boolean result_colorMap = parser.readColorArray("ColorMap", out_colorMap);
            colorMap = out_colorMap[0];
            if (result_colorMap) {
                image.setColorMap(colorMap);
            }
            out_brush[0] = image;
            return true;
        } else {
            out_brush[0] = null;
            return false;
        }
    }

    /**
     * All three attributes are required. They are read in order with a short-circuiting &&, so a
     * missing BackgroundColor skips the ForegroundColor and HatchStyle reads. PatternBrush
     * receives the style first, then the foreground, then the background.
     */
    private boolean readHatchBrush(Brush2[] out_brush) {
        DrColor backgroundColor = null;
        DrColor foregroundColor = null;
        int hatchStyle = 4;
        DrColor[] out_backgroundColor = new DrColor[] { backgroundColor };
        DrColor[] out_foregroundColor = new DrColor[] { foregroundColor };
        int[] out_hatchStyle = new int[] { 4 };
        final boolean result_hatch = parser.readColor("BackgroundColor", out_backgroundColor)
                && parser.readColor("ForegroundColor", out_foregroundColor)
                && parser.readEnumInt("HatchStyle", out_hatchStyle, HatchStyle.class);
        backgroundColor = out_backgroundColor[0];
        foregroundColor = out_foregroundColor[0];
        hatchStyle = out_hatchStyle[0];
        if (result_hatch) {
            out_brush[0] = new PatternBrush(hatchStyle, foregroundColor, backgroundColor);
            return true;
        } else {
            out_brush[0] = null;
            return false;
        }
    }

    /**
     * Rectangle, Angle and IsScaled are required and are passed to the ColorStop constructor.
     * Everything read after them is optional and is applied only when present.
     */
    private boolean readLinearGradientBrush(Brush2[] out_brush) {
        Rectangle2 rect = new Rectangle2();
        double angle = 0;
        boolean isScaled = false;
        Rectangle2[] out_rect = new Rectangle2[] { rect };
        double[] out_angle = new double[] { 0.0 };
        boolean[] out_isScaled = new boolean[] { false };
        final boolean result_rect_angle_scaled = parser.readRectangle("Rectangle", out_rect)
                && parser.readDouble("Angle", out_angle)
                && parser.readBoolean("IsScaled", out_isScaled);
        out_rect[0].copyTo(rect);
        angle = out_angle[0];
        isScaled = out_isScaled[0];
        if (result_rect_angle_scaled) {
            // ColorStop is the object built and returned as the linear gradient brush, and every
            // optional setter below targets it.
            ColorStop brush = new ColorStop(rect.toRectangleF(), angle, isScaled);
            DrColor color = null;
            DrColor[] out_color = new DrColor[] { color };
            // StartColor and EndColor share one holder. Each value is applied right after its own
            // read, before the next read can overwrite the slot.
            final boolean result_color = parser.readColor("StartColor", out_color);
            color = out_color[0];
            if (result_color) {
                brush.setStartColor(color);
            }
            color = out_color[0];
            final boolean result_color2 = parser.readColor("EndColor", out_color);
            color = out_color[0];
            if (result_color2) {
                brush.setEndColor(color);
            }
            Matrix2 matrix = null;
            Matrix2[] out_matrix = new Matrix2[] { matrix };
            final boolean result_matrix = parser.readMatrix("Transform", out_matrix);
            matrix = out_matrix[0];
            if (result_matrix) {
                brush.setTransform(matrix);
            }
            int wrapMode = 0;
            int[] out_wrapMode = new int[] { 0 };
            final boolean result_wrapMode = parser.readEnumInt("WrapMode", out_wrapMode, WrapMode.class);
            wrapMode = out_wrapMode[0];
            if (result_wrapMode) {
                brush.setWrapMode(wrapMode);
            }
            float[] blendFactors = null;
            float[][] out_blendFactors = new float[][] { blendFactors };
            // BlendFactors and BlendPositions are read into the same holder one after the other.
            // Each array is passed to its setter before the following read.
            final boolean result_blendFactors = parser.readFloatArray("BlendFactors", out_blendFactors);
            blendFactors = out_blendFactors[0];
            if (result_blendFactors) {
                brush.setBlendFactors(blendFactors);
            }
            float[] blendPositions = null;
            blendPositions = out_blendFactors[0];
            final boolean result_blendPositions = parser.readFloatArray("BlendPositions", out_blendFactors);
            blendPositions = out_blendFactors[0];
            if (result_blendPositions) {
                brush.setBlendPositions(blendPositions);
            }
            GradientStop[] colors = null;
            GradientStop[][] out_colors = new GradientStop[][] { colors };
            final boolean result_colors = parser.readGradientStops("InterpolationColors", out_colors);
            colors = out_colors[0];
            if (result_colors) {
                brush.setInterpolationColors(colors);
            }
            // Start and end points use separate FloatPoint instances, so the later copyTo into
            // endPoint cannot change the object already passed to setStartPoint.
            FloatPoint startPoint = new FloatPoint();
            FloatPoint endPoint = new FloatPoint();
            FloatPoint[] out_startPoint = new FloatPoint[] { startPoint };
            final boolean result_startPoint = parser.readPoint("StartPoint", out_startPoint);
            out_startPoint[0].copyTo(startPoint);
            if (result_startPoint) {
                brush.setStartPoint(startPoint);
            }
            FloatPoint[] out_endPoint = new FloatPoint[] { endPoint };
            final boolean result_endPoint = parser.readPoint("EndPoint", out_endPoint);
            out_endPoint[0].copyTo(endPoint);
            if (result_endPoint) {
                brush.setEndPoint(endPoint);
            }
            out_brush[0] = brush;
            return true;
        }
        out_brush[0] = null;
        return false;
    }

    /**
     * Path and CenterPoint are both required. The remaining attributes are optional and reuse the
     * same read-then-apply pattern as the linear gradient reader.
     */
    private boolean readPathGradientBrush(Brush2[] out_brush) {
        ApsPath path = null;
        FloatPoint centerPoint = new FloatPoint();
        ApsPath[] out_path = new ApsPath[] { path };
        FloatPoint[] out_centerPoint = new FloatPoint[] { centerPoint };
        final boolean result_path_center = parser.readNodeAs("Path", out_path)
                && parser.readPoint("CenterPoint", out_centerPoint);
        path = out_path[0];
        out_centerPoint[0].copyTo(centerPoint);
        if (result_path_center) {
            // The outline passed to GradientBrush is the first child of the read Path node, cast
            // to ApsPath, so that node must have at least one child of that type. The center point
            // is passed as a copy, so the local FloatPoint is not shared with the brush.
            final GradientBrush brush = new GradientBrush((ApsPath) path.getChild(0), centerPoint.copy());
            float[] blendFactors = null;
            float[][] out_blendFactors = new float[][] { blendFactors };
            final boolean result_blendFactors = parser.readFloatArray("BlendFactors", out_blendFactors);
            blendFactors = out_blendFactors[0];
            if (result_blendFactors) {
                brush.setBlendFactors(blendFactors);
            }
            float[] blendPositions = null;
            blendPositions = out_blendFactors[0];
            final boolean result_blendPositions = parser.readFloatArray("BlendPositions", out_blendFactors);
            blendPositions = out_blendFactors[0];
            if (result_blendPositions) {
                brush.setBlendPositions(blendPositions);
            }
            Matrix2 matrix = null;
            Matrix2[] out_matrix = new Matrix2[] { matrix };
            final boolean result_matrix = parser.readMatrix("Transform", out_matrix);
            matrix = out_matrix[0];
            if (result_matrix) {
                brush.setTransform(matrix);
            }
            int wrapMode = 0;
            int[] out_wrapMode = new int[] { 0 };
            final boolean result_wrapMode = parser.readEnumInt("WrapMode", out_wrapMode, WrapMode.class);
            wrapMode = out_wrapMode[0];
            if (result_wrapMode) {
                brush.setWrapMode(wrapMode);
            }
            GradientStop[] interpolationColors = null;
            GradientStop[][] out_interpolationColors = new GradientStop[][] { interpolationColors };
            final boolean result_interpolationColors = parser.readGradientStops("InterpolationColors", out_interpolationColors);
            interpolationColors = out_interpolationColors[0];
            if (result_interpolationColors) {
                brush.setInterpolationColors(interpolationColors);
            }
            FloatPoint focusScales = new FloatPoint();
            FloatPoint[] out_focusScales = new FloatPoint[] { focusScales };
            final boolean result_focusScales = parser.readPoint("FocusScales", out_focusScales);
            out_focusScales[0].copyTo(focusScales);
            if (result_focusScales) {
                // FocusScales is also passed as a copy, for the same reason as the center point.
                brush.setFocusScales(focusScales.copy());
            }
            out_brush[0] = brush;
            return true;
        } else {
            out_brush[0] = null;
            return false;
        }
    }
}
