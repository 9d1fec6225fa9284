/*
 * Rebuilds a brush from the attributes of a serialized brush element, choosing one of five brush
 * kinds by the name of the first child of the currently active context. readBrush opens a context
 * on that child, dispatches on its name, and the chosen reader pulls named values through the
 * shared AttributeReader, passing one-element arrays that the reader fills as out parameters. Each
 * reader first requires the attributes its brush constructor needs and yields a null brush and
 * false if any is missing. Optional attributes are then applied through setters only when present,
 * and the child context is disposed whether readBrush returns or throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.HatchBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.TextureBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.HatchStyle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.WrapMode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.xmlresources.ActiveContext;

/**
 * Deserializer for Brush types.
 *
 */
public class BrushSerializer {
    /**
     * Tag names in dispatch order: the position returned by indexOf is the case number used in
     * readBrush, so inserting or reordering a name here changes which reader handles each tag.
     */
    private static final ElementTagIndex BRUSH_TYPES = new ElementTagIndex("SolidBrush", "TextureBrush", "HatchBrush",
            "LinearGradientBrush",
            "PathGradientBrush");

    /**
     * Supplies every attribute value, and through its resource owner the raw bytes behind a
     * texture's resource id.
     */
    private AttributeReader reader;

    public BrushSerializer(AttributeReader reader) {
        this.reader = reader;
    }

    /**
     * Fills brush[0] with the decoded brush and returns true, or sets it to null and returns false
     * when the child's name is not one of the five known tags or a required attribute of the
     * chosen kind is missing; callers pass a one-element array as the out slot.
     */
    public boolean readBrush(Brush2[] brush) {
        // Wraps instance 0 of the current context's node; the reader methods below run while this
        // wrapper is open, and the finally block disposes it even if a read throws.
        ActiveContext context = new ActiveContext(ActiveContext.getCurrent().getContext().getInstance(0));
        try {
            // Any index outside 0 to 4, such as the one returned for an unknown tag name, matches
            // no case and falls through to the null result.
            switch (BRUSH_TYPES.indexOf(context.getContext().getName())) {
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

            brush[0] = null;
            return false;
        } finally {
            if (context != null) {
                context.dispose();
            }
        }
    }

    /**
     * Color is the only attribute and it is required; without it no brush is produced.
     */
    private boolean readSolidBrush(Brush2[] brush) {
        Color2 instance = null;
        Color2[] tempColor = {instance};
        boolean hasColor = reader.tryGetColor("Color", tempColor);
        instance = tempColor[0];
        if (hasColor) {
            brush[0] = new SolidBrush2(instance);
            return true;
        } else {
            brush[0] = null;
            return false;
        }
    }

    /**
     * ResourceId is required and is resolved through the reader's resource owner into the image
     * bytes the texture is built from. Transform, WrapMode, Opacity, ImageArea and ColorMap are
     * optional, and each is passed to the brush only when its read succeeds.
     */
    private boolean readTextureBrush(Brush2[] brush) {
        int resourceId = 0;
        int[] tempResourceId = {resourceId};
        boolean hasResourceId = reader.tryGetInt("ResourceId", tempResourceId);
        resourceId = tempResourceId[0];
        if (hasResourceId) {
            byte[] rawData = reader.getResourceOwner().getResource(resourceId);

            TextureBrush2 instance = new TextureBrush2(rawData);

            AffineMatrix _transform = null;
            int _wrapMode = 0;
            float _opacity = 0;
            Rectangle2 _imageArea = new Rectangle2();
            Color2[] _colorMap = null;

            AffineMatrix[] tempTransform = {_transform};
            boolean hasTransform = reader.tryGetMatrix("Transform", tempTransform);
            _transform = tempTransform[0];
            if (hasTransform) {
                instance.setTransform(_transform);
            }

            int[] tempWrapMode = {_wrapMode};
            // The wrap mode is read as the integer value of the WrapMode enum, so the setter
            // receives an int rather than an enum constant.
            boolean hasWrapMode = reader.tryGetEnum("WrapMode", tempWrapMode, WrapMode.class);
            _wrapMode = tempWrapMode[0];
            if (hasWrapMode) {
                instance.setWrapMode(_wrapMode);
            }

            float[] tempOpacity = {_opacity};
            boolean hasOpacity = reader.tryGetFloat("Opacity", tempOpacity);
            _opacity = tempOpacity[0];
            if (hasOpacity) {
                instance.setOpacity(_opacity);
            }

            Rectangle2[] tempRectangleF = {_imageArea};
            boolean hasImageArea = reader.tryGetRectangle("ImageArea", tempRectangleF);
            // Copies the rectangle from the slot into the local, so _imageArea holds the read
            // value even if the reader put a different object in the slot; toRect then converts it
            // into the form setImageArea takes.
            tempRectangleF[0].copyTo(_imageArea);
            if (hasImageArea) {
                instance.setImageArea(_imageArea.toRect());
            }

            Color2[][] tempColorMap = {_colorMap};
            boolean hasColorMap = reader.tryGetColorArray("ColorMap", tempColorMap);
            _colorMap = tempColorMap[0];
            if (hasColorMap) {
                instance.setColorMap(_colorMap);
            }

            brush[0] = instance;
            return true;
        } else {
            brush[0] = null;
            return false;
        }
    }

    /**
     * BackgroundColor, ForegroundColor and HatchStyle are all required. The && chain stops at the
     * first missing one, so later attributes are not read at all. The starting style value 4 is
     * always replaced by a successful read, and when any read fails the brush is not built, so
     * that value never reaches a brush.
     */
    private boolean readHatchBrush(Brush2[] brush) {
        Color2 _backColor = null;
        Color2 _foreColor = null;
        int _hatchStyle = 4;

        Color2[] tempColor = {_backColor};
        Color2[] tempColor2 = {_foreColor};
        int[] tempHatchStyle = {_hatchStyle};
        boolean hasHatchStyle = reader.tryGetColor("BackgroundColor", tempColor)
                && reader.tryGetColor("ForegroundColor", tempColor2)
                && reader.tryGetEnum("HatchStyle", tempHatchStyle, HatchStyle.class);
        _backColor = tempColor[0];
        _foreColor = tempColor2[0];
        _hatchStyle = tempHatchStyle[0];
        if (hasHatchStyle) {
            // The constructor takes the style first and the foreground color before the background
            // color, the reverse of the order they were read in.
            brush[0] = new HatchBrush2(_hatchStyle, _foreColor, _backColor);
            return true;
        } else {
            brush[0] = null;
            return false;
        }
    }

    /**
     * Rectangle, Angle and IsScaled are required to construct the brush; start and end colors,
     * transform, wrap mode, blend factors, blend positions and interpolation colors are optional
     * and applied through setters afterwards.
     */
    private boolean readLinearGradientBrush(Brush2[] brush) {
        Rectangle2 _rect = new Rectangle2();
        double _angle = 0;
        boolean _isAngleScalable = false;

        Rectangle2[] tempRectangleF = {_rect};
        double[] tempAngle = {_angle};
        boolean[] tempBool = {_isAngleScalable};
        boolean hasParams = reader.tryGetRectangle("Rectangle", tempRectangleF)
                && reader.tryGetDouble("Angle", tempAngle)
                && reader.tryGetBoolean("IsScaled", tempBool);
        tempRectangleF[0].copyTo(_rect);
        _angle = tempAngle[0];
        _isAngleScalable = tempBool[0];
        if (hasParams) {
            LinearGradientBrush2 instance = new LinearGradientBrush2(_rect.toRect(), _angle, _isAngleScalable);

            Color2 _startColor = null;
            Color2 _endColor = null;
            AffineMatrix _transform = null;
            int _wrapMode = 0;
            float[] _blendFactors = null;
            float[] _blendPositions = null;
            ShapeContext[] _interpolationColors = null;

            Color2[] tempColor = {_startColor};
            boolean hasStartColor = reader.tryGetColor("StartColor", tempColor);
            _startColor = tempColor[0];
            if (hasStartColor) {
                instance.setStartColor(_startColor);
            }

            // The color slot is reused for EndColor; whatever it holds is only passed to the brush
            // when this second read reports success.
            tempColor[0] = _startColor;
            boolean hasEndColor = reader.tryGetColor("EndColor", tempColor);
            _endColor = tempColor[0];
            if (hasEndColor) {
                instance.setEndColor(_endColor);
            }

            AffineMatrix[] tempTransform = {_transform};
            boolean hasTransform = reader.tryGetMatrix("Transform", tempTransform);
            _transform = tempTransform[0];
            if (hasTransform) {
                instance.setTransform(_transform);
            }

            int[] tempWrapMode = {_wrapMode};
            boolean hasWrapMode = reader.tryGetEnum("WrapMode", tempWrapMode, WrapMode.class);
            _wrapMode = tempWrapMode[0];
            if (hasWrapMode) {
                instance.setWrapMode(_wrapMode);
            }

            float[][] tempFloatArray = {_blendFactors};
            boolean hasBlendFactors = reader.tryGetFloatArray("BlendFactors", tempFloatArray);
            _blendFactors = tempFloatArray[0];
            if (hasBlendFactors) {
                instance.setBlendFactors(_blendFactors);
            }

            // The float-array slot is reused for BlendPositions in the same way; its content
            // reaches the brush only if this read succeeds.
            tempFloatArray[0] = _blendFactors;
            boolean hasBlendPositions = reader.tryGetFloatArray("BlendPositions", tempFloatArray);
            _blendPositions = tempFloatArray[0];
            if (hasBlendPositions) {
                instance.setBlendPositions(_blendPositions);
            }

            // Interpolation colors arrive as one array of ShapeContext stops read under a single
            // attribute name.
            ShapeContext[][] tempGradientStops = {_interpolationColors};
            boolean hasInterpolationColors = reader.tryGetGradientStops("InterpolationColors", tempGradientStops);
            _interpolationColors = tempGradientStops[0];
            if (hasInterpolationColors) {
                instance.setInterpolationColors(_interpolationColors);
            }

            brush[0] = instance;
            return true;
        } else {
            brush[0] = null;
            return false;
        }
    }

    /**
     * Path and CenterPoint are both required, and CenterPoint is not read when Path is missing.
     * The remaining attributes, including FocusScales, are optional.
     */
    private boolean readPathGradientBrush(Brush2[] brush) {
        GlyphPath _path = null;
        FloatPoint _centerPoint = new FloatPoint();

        GlyphPath[] tempPath = {_path};
        FloatPoint[] tempPoint = {_centerPoint};
        boolean hasPathParams = reader.tryGetObject("Path", tempPath)
                && reader.tryGetPoint("CenterPoint", tempPoint);
        _path = tempPath[0];
        tempPoint[0].copyTo(_centerPoint);
        if (hasPathParams) {
            // The brush is built on child 0 of the object read from Path, cast to GlyphPath, not
            // on that object itself.
            PathGradientBrush2 instance = new PathGradientBrush2((GlyphPath) _path.getChild(0), _centerPoint.copy());

            float[] _blendFactors = null;
            float[] _blendPositions = null;
            AffineMatrix _transform = null;
            int _wrapMode = 0;
            ShapeContext[] _interpolationColors = null;
            FloatPoint _focusPoint = new FloatPoint();

            float[][] tempFloatArray = {_blendFactors};
            boolean hasBlendFactors = reader.tryGetFloatArray("BlendFactors", tempFloatArray);
            _blendFactors = tempFloatArray[0];
            if (hasBlendFactors) {
                instance.setBlendFactors(_blendFactors);
            }

            tempFloatArray[0] = _blendFactors;
            boolean hasBlendPositions = reader.tryGetFloatArray("BlendPositions", tempFloatArray);
            _blendPositions = tempFloatArray[0];
            if (hasBlendPositions) {
                instance.setBlendPositions(_blendPositions);
            }

            AffineMatrix[] tempTransform = {_transform};
            boolean hasTransform = reader.tryGetMatrix("Transform", tempTransform);
            _transform = tempTransform[0];
            if (hasTransform) {
                instance.setTransform(_transform);
            }

            int[] tempWrapMode = {_wrapMode};
            boolean hasWrapMode = reader.tryGetEnum("WrapMode", tempWrapMode, WrapMode.class);
            _wrapMode = tempWrapMode[0];
            if (hasWrapMode) {
                instance.setWrapMode(_wrapMode);
            }

            ShapeContext[][] tempGradientStops = {_interpolationColors};
            boolean hasInterpolationColors = reader.tryGetGradientStops("InterpolationColors", tempGradientStops);
            _interpolationColors = tempGradientStops[0];
            if (hasInterpolationColors) {
                instance.setInterpolationColors(_interpolationColors);
            }

            FloatPoint[] tempPoint2 = {_focusPoint};
            // FocusScales is read as a point, and that point is what setFocusScales receives.
            boolean hasFocusScales = reader.tryGetPoint("FocusScales", tempPoint2);
            tempPoint2[0].copyTo(_focusPoint);
            if (hasFocusScales) {
                instance.setFocusScales(_focusPoint.copy());
            }

            brush[0] = instance;
            return true;
        } else {
            brush[0] = null;
            return false;
        }
    }
}
