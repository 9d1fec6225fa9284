/*
 * Describes how a shape area is filled: a fill-type code plus optional fore and back colors, with
 * an owner context, image data and transform data carried alongside. The static factories read one
 * of several fill descriptions (format objects, line formats, effective data) and switch on its
 * fill-type code. In most of them -1 gives an unset brush, 0 a default brush, 1 a solid brush, 2 a
 * GradientFill2, 3 a PatternFill and 4 a PictureFillPainter, and unhandled codes give an unset
 * brush. Colors are copied into the brush's own ColorValue fields, and copies go through
 * deepClone, which keeps the runtime subclass.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.internal.drawing.RectangleF;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathBuffer;
import com.belvovio.signature.internal.core.engine.slides.internal.images.ContentHasher;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

class FillBrush implements IGenericCloneable, Cloneable {

    /**
     * Owned by this brush: constructors and setters copy into it instead of replacing it, and
     * deepClone gives each clone its own copy.
     */
    private ColorValue foreColor = new ColorValue();
    private ColorValue backColor = new ColorValue();
    /**
     * Tell whether the colors were ever set; until then the getters return a fresh empty color
     * rather than the field.
     */
    private boolean hasForeColor = false, hasBackColor = false;
    /**
     * -1 means no fill type was set; getFillType reports it as 0, createDefault and FillBrush()
     * store 0 explicitly, and 1 marks a solid color.
     */
    protected byte fillType = -1;

    /**
     * Builds a solid brush with no owner; the color is copied, so later changes to the argument do
     * not reach the brush.
     */
    public FillBrush(ColorValue foreColor) {
        this("_default");
        this.hasForeColor = true;
        foreColor.copyTo(this.foreColor);
        fillType = 1;
    }

    /**
     * Solid brush used by the factories, tied to the given owner context.
     */
    private FillBrush(ColorValue foreColor, ShapeContext2 owner) {
        this(owner);
        this.hasForeColor = true;
        foreColor.copyTo(this.foreColor);
        fillType = 1;
    }

    /**
     * Unlike createDefault, this sets the fore color to a copy of ColorValue.DEFAULT before
     * storing fill type 0, so getForeColor returns that color.
     */
    public FillBrush() {
        this(ColorValue.DEFAULT.copy());
        fillType = 0;
    }


    /**
     * Unset brush: no colors and fill type -1; the factories return it for null input and
     * unhandled codes.
     */
    public FillBrush(ShapeContext2 owner) {
        this("_default");
        this.owner = owner;
    }
     

    /**
     * Target for constructor chaining; the String argument is ignored and nothing is set.
     */
    private FillBrush(String param) {
    }

    /**
     * Dispatches on the runtime type of the source: an adapter is unwrapped to its fillSource,
     * null gives an unset brush and any other type throws NotSupportedException.
     */
    public static FillBrush createFromSource(ShapeContext2 context, IFillParamSource source) {
        if (source instanceof FillFormat) {
            return createFromFormat(context, (FillFormat) source);
        }
        if (source instanceof FillSourceAdapter) {
            return createFromFormat(context, ((FillSourceAdapter) source).fillSource);
        }
        if (source == null) {
            return new FillBrush(context);
        }
        throw new NotSupportedException();
    }

    /**
     * For gradients and pictures a missing data object falls back to an unset brush; the last
     * constructor argument is true when the data's rotate-with-shape flag is off.
     */
    public static FillBrush createFromFillData(ShapeContext2 context, EffectiveFillFormat fillData) {
        if (fillData == null) return new FillBrush(context);
        switch (fillData.getFillType()) {
            case 0:
                return createDefault(context);
            case 1:
                return new FillBrush(fillData.hasFontSchemeChanged().copy(), context);
            case 2: {
                IGradientFormatEffectiveData data = fillData.getGradientFormat();
                GradientFillData gradientFillData = (GradientFillData) data;
                if (gradientFillData == null) return new FillBrush(context);
                return new GradientFill2(context, gradientFillData, !fillData.getRotateWithShape());
            }
            case 3: {
                IPatternFormatEffectiveData patternFillData = fillData.getPatternFormat();
                return new PatternFill(context,
                        ((PatternFillData) patternFillData).getForeColorValue().copy(),
                        ((PatternFillData) patternFillData).getBackColorValue().copy(),
                        patternFillData.getPatternStyle(),
                        !fillData.getRotateWithShape());
            }
            case 4: {
                PictureFillFormatData pictureFillFormat =
                        (PictureFillFormatData) fillData.getPictureFillFormat();
                if (pictureFillFormat == null) return new FillBrush(context);
                return new PictureFillPainter(context, pictureFillFormat, !fillData.getRotateWithShape());
            }
            default:
                return new FillBrush(context);
        }
    }

    /**
     * Both colors are resolved against the context's slide through clearSlideTransform and copied
     * before being handed to the PatternFill.
     */
    private static PatternFill createPatternBrush(ShapeContext2 context, IPatternFormat patternFillFormat, boolean allowRotate) {
        return new PatternFill(context,
                ((ColorFormat) patternFillFormat.getForeColor()).clearSlideTransform(context.slide).toColorValue().copy(),
                ((ColorFormat) patternFillFormat.getBackColor()).clearSlideTransform(context.slide).toColorValue().copy(),
                patternFillFormat.getPatternStyle(), allowRotate);
    }

    /**
     * Line fills have no picture case, so code 4 falls to the default branch and yields an unset
     * brush.
     */
    public static FillBrush createFromLineFormat(ShapeContext2 context, LineFillFormat fillFormat) {
        if (fillFormat == null) return new FillBrush(context);
        ColorValue fillColor = null;
        switch (fillFormat.getFillType()) {
            case -1:
                return new FillBrush(context);
            case 0:
                return createDefault(context);
            case 1:
                fillColor = ((ColorFormat) fillFormat.getSolidFillColor()).clearSlideTransform(context.slide).toColorValue().copy();
                return new FillBrush(fillColor.copy(), context);
            case 2:
                IGradientFormat gradientFormat = fillFormat.getGradientFormat();
                // A gradient with fewer than two stops falls back to a solid brush in the line's
                // solid fill color, taken without clearing the slide transform.
                if (gradientFormat.getGradientStops().size() < 2) {
                    return new FillBrush(
                            ((ColorFormat) fillFormat.getSolidFillColor()).getColorValue().copy(), context);
                }
                return new GradientFill2(context, gradientFormat);
            case 3:
                return createPatternBrush(context, fillFormat.getPatternFormat(), false);
            default:
                return new FillBrush(context);
        }
    }

    /**
     * Solid colors are resolved against context.slide; the trailing flag of gradient, pattern and
     * picture brushes is true when getRotateWithShape() returns 0.
     */
    public static FillBrush createFromFormat(ShapeContext2 context, FillFormat fillFormat) {
        if (fillFormat == null) return new FillBrush(context);
        switch (fillFormat.getFillType()) {
            case -1:
                return new FillBrush(context);
            case 0:
                return createDefault(context);
            case 1:
                ColorValue fillColor = ((ColorFormat) fillFormat.getSolidFillColor()).clearSlideTransform(context.slide).toColorValue().copy();
                return new FillBrush(fillColor.copy(), context);
            case 2:
                GradientFormat gradientFormat = (GradientFormat) fillFormat.getGradientFormat();
                if (gradientFormat == null) return new FillBrush(context);
                return new GradientFill2(context, gradientFormat, fillFormat.getRotateWithShape() == 0);
            case 3:
                return createPatternBrush(context, fillFormat.getPatternFormat(), fillFormat.getRotateWithShape() == 0);
            case 4:
                PictureFillFormat pictureFillFormat = (PictureFillFormat) fillFormat.getPictureFillFormat();
                return new PictureFillPainter(context, pictureFillFormat, fillFormat.getRotateWithShape() == 0);
            default:
                return new FillBrush(context);
        }
    }

    /**
     * Same as createFromFormat except for code -1, which yields a brush of fill type 1 whose fore
     * color is ColorValue.empty() instead of an unset brush.
     */
    public static FillBrush createFromFormatIfSet(ShapeContext2 context, FillFormat fillFormat) {
        if (fillFormat == null) return new FillBrush(context);
        switch (fillFormat.getFillType()) {
            case -1:
                return new FillBrush(ColorValue.empty().copy(), context);
            default:
                return createFromFormat(context, fillFormat);
        }
    }

    /**
     * fillStyle 0 is rejected with ArgumentException. Solid and pattern colors go through
     * applyTint when the style is 2 to 5; gradient and picture brushes receive fillStyle
     * unchanged.
     */
    public static FillBrush createFromEffectiveData(ShapeContext2 context, IFillFormatEffectiveData fillData, byte fillStyle, EffectFormat colorMapEffectExtension) {
        if (fillStyle == 0) {
            throw new ArgumentException();
        }

        switch (fillData.getFillType()) {
            case -1:
                return new FillBrush(context);
            case 0:
                return createDefault(context);
            case 1:
                ColorValue colorValue = ((EffectiveFillFormat) fillData).hasFontSchemeChanged().copy();

                if (isTintedType(fillStyle)) {
                    // applyTint builds a new ColorValue from the copy; copyTo writes that result
                    // back into colorValue.
                    applyTint(colorValue.copy(), fillStyle).copyTo(colorValue);
                }

                return new FillBrush(colorValue.copy(), context);

            case 2:
                final GradientFillData grfill = (GradientFillData) fillData.getGradientFormat();

                return new GradientFill2(context, grfill, fillStyle, !fillData.getRotateWithShape());

            case 3:
                IPatternFormatEffectiveData patternFormat = fillData.getPatternFormat();

                ColorValue foreColor = ((PatternFillData) patternFormat).getForeColorValue().copy();
                ColorValue backColor = ((PatternFillData) patternFormat).getBackColorValue().copy();

                if (isTintedType(fillStyle)) {
                    applyTint(foreColor.copy(), fillStyle).copyTo(foreColor);

                    applyTint(backColor.copy(), fillStyle).copyTo(backColor);
                }

                return new PatternFill(context, foreColor.copy(), backColor.copy(), patternFormat.getPatternStyle(), !fillData.getRotateWithShape());

            case 4:
                PictureFillFormatData pictureFillFormat = (PictureFillFormatData) fillData.getPictureFillFormat();
                return new PictureFillPainter(context, pictureFillFormat, fillStyle, colorMapEffectExtension, !fillData.getRotateWithShape());

            default:
                return new FillBrush(context);
        }
    }

    /**
     * Fill type 0 with no colors set, so getForeColor returns an empty color here, unlike the
     * public no-argument constructor.
     */
    private static FillBrush createDefault(ShapeContext2 context   ) {
        FillBrush fillRectBrush = new FillBrush(context);

        fillRectBrush.fillType = 0;

        return fillRectBrush;
    }

    public static FillBrush createFromFillEffective(ShapeContext2 shapeContext, SolidFillFormat fillFormat) {
        switch (fillFormat.getFillType()) {
            case -1:
                return new FillBrush(shapeContext);
            case 0:
                return createDefault(shapeContext);
            case 1:
                return new FillBrush(fillFormat.getFillColor().copy(), shapeContext);
            case 2:
                GradientFillData gradientFormat = (GradientFillData) fillFormat.getGradientFormat();
                // With fewer than two stops the first stop's color becomes a solid fill; otherwise
                // the GradientFill2 gets 0 as its third argument.
                if (gradientFormat.getGradientStops().size() < 2) {
                    return new FillBrush(((GradientStopEffectiveData) gradientFormat.getGradientStops().get_Item(0)).getColorValue().copy(), shapeContext);
                }
                return new GradientFill2(shapeContext, gradientFormat, 0);
            case 3:
                IPatternFormatEffectiveData patternFormat = fillFormat.getPatternFormat();
                return new PatternFill(shapeContext, ((PatternFillData) patternFormat).getForeColorValue().copy(), ((PatternFillData) patternFormat).getBackColorValue().copy(), patternFormat.getPatternStyle(), false);
            default:
                return new FillBrush(shapeContext);
        }
    }

    /**
     * Like createFromFillEffective but also handles pictures (code 4) and uses the GradientFill2
     * constructor without a style argument.
     */
    public static FillBrush createFromEffectiveFill(ShapeContext2 shapeContext, EffectiveFillFormat fillFormat) {
        switch (fillFormat.getFillType()) {
            case -1:
                return new FillBrush(shapeContext);
            case 0:
                return createDefault(shapeContext);
            case 1:
                return new FillBrush(fillFormat.hasFontSchemeChanged().copy(), shapeContext);
            case 2:
                GradientFillData gradientFormat = (GradientFillData) fillFormat.getGradientFormat();
                if (gradientFormat.getGradientStops().size() < 2) {
                    return new FillBrush(((GradientStopEffectiveData) gradientFormat.getGradientStops().get_Item(0)).getColorValue().copy(), shapeContext);
                }
                return new GradientFill2(shapeContext, gradientFormat);
            case 3:
                IPatternFormatEffectiveData patternFormat = fillFormat.getPatternFormat();
                return new PatternFill(shapeContext, ((PatternFillData) patternFormat).getForeColorValue().copy(), ((PatternFillData) patternFormat).getBackColorValue().copy(), patternFormat.getPatternStyle(), false);
            case 4:
                PictureFillFormatData pictureFillFormat = (PictureFillFormatData) fillFormat.getPictureFillFormat();
                return new PictureFillPainter(shapeContext, pictureFillFormat);
            default:
                return new FillBrush(shapeContext);
        }
    }

    /**
     * Adds 90 degrees, truncates toward zero in the cast to short and wraps negatives once by
     * adding 360: -135 gives -45 then 315, -100.5 gives -10 then 350. Results at or above 360 are
     * not reduced, so 300 gives 390.
     */
    public final short normalizeAngle(float angle) {
        short ret = (short) (angle + 90);
        if (ret < 0)
            ret += 360;
        return ret;
    }
 
    /**
     * Expands to whole-number edges: floor of left and top, ceiling of right and bottom. For x 1.5
     * and width 2.2 the right edge 3.7 becomes 4, giving x 1 and width 3.
     */
    public static RectangleF roundBounds(RectangleF bounds) {
        int startX = (int) MathUtil.floor(bounds.getX());
        int startY = (int) MathUtil.floor(bounds.getY());
        int endX = (int) MathUtil.ceiling((double) bounds.getRight());
        int endY = (int) MathUtil.ceiling((double) bounds.getBottom());
        return new RectangleF(startX, startY, (float) endX - startX, (float) endY - startY);
    }

    /**
     * The frame argument is not used; the result equals copy().
     */
    public final FillBrush cloneForFrame(IShapeFrame frame) {

        return copy();
    }

    /**
     * Returns the live field when set, so changes to the returned object alter this brush; when
     * unset, each call returns a new empty color.
     */
    public final ColorValue getForeColor() {
        if (hasForeColor)
            return foreColor;
        return ColorValue.empty().copy();
    }

    /**
     * Copies the value into the existing field and marks the color as set; setBackColor works the
     * same way.
     */
    public final void setForeColor(ColorValue value) {
        this.hasForeColor = true;
        value.copyTo(this.foreColor);
    }

    public final ColorValue getBackColor() {
        if (hasBackColor)
            return backColor;
        return ColorValue.empty().copy();
    }

    public final void setBackColor(ColorValue value) {
        this.hasBackColor = true;
        value.copyTo(this.backColor);
    }

    protected IImageTransformOCollectionEffectiveData transformData;

    public final IImageTransformOCollectionEffectiveData getTransformData() {
        return transformData;
    }

    /**
     * An unset type (-1) is reported as 0, so callers cannot tell an unset brush from a default
     * one through this getter.
     */
    public final byte getFillType() {
        return fillType != -1 ? fillType : 0;
    }

     protected ContentHasher imageData;
    
     final ContentHasher getImageData() {
        return imageData;
    }

    protected ShapeContext2 owner;

    /**
     * Styles 2 to 5 are the ones applyTint changes; other values leave colors as they are.
     */
    static boolean isTintedType(byte fillStyle) {
        return fillStyle == 4 || fillStyle == 5 || fillStyle == 2 || fillStyle == 3;
    }

    // Styles 2 and 3 lighten the color channels, 4 and 5 darken them; alpha is kept.
    static ColorValue applyTint(ColorValue color, byte fillStyle) {
        // Integer arithmetic truncates: with style 2 a red of 100 becomes 255 - 155*6/10 = 162,
        // with style 4 it becomes 60; the & 0xff reads each channel as 0 to 255.
        switch (fillStyle) {
            case 2:
                return ColorValue.fromArgb(color.getAlpha() & 0xff,
                        255 - (255 - (color.getRed() & 0xff)) * 6 / 10,
                        255 - (255 - (color.getGreen() & 0xff)) * 6 / 10,
                        255 - (255 - (color.getBlue() & 0xff)) * 6 / 10);
            case 3:
                return ColorValue.fromArgb(color.getAlpha() & 0xff,
                        255 - (255 - (color.getRed() & 0xff)) * 8 / 10,
                        255 - (255 - (color.getGreen() & 0xff)) * 8 / 10,
                        255 - (255 - (color.getBlue() & 0xff)) * 8 / 10);
            case 4:
                return ColorValue.fromArgb(color.getAlpha() & 0xff,
                        (color.getRed() & 0xff) * 6 / 10,
                        (color.getGreen() & 0xff) * 6 / 10,
                        (color.getBlue() & 0xff) * 6 / 10);
            case 5:
                return ColorValue.fromArgb(color.getAlpha() & 0xff,
                        (color.getRed() & 0xff) * 8 / 10,
                        (color.getGreen() & 0xff) * 8 / 10,
                        (color.getBlue() & 0xff) * 8 / 10);
            // Unknown styles return the argument itself, not a new color.
            default:
                return color;
        }
    }

    // Adds stops at positions 0 and 1 when the list does not already reach them.
    static PathBuffer buildGradientStops(SortedList<Float, ColorValue> stops) {
        // Keys come from a SortedList, so index 0 holds the smallest position and the last index
        // the largest.
        if (stops == null)
            return null;

        int gradientCount = stops.size();
        int stopCount = gradientCount;

        // True when the first key is above 0, meaning a stop at position 0 is prepended with the
        // first color.
        boolean startedFrom0 = false;
        if (stops.getKeys().get_Item(0) > 0f) {
            ++stopCount;
            startedFrom0 = true;
        }

        if (stops.getKeys().get_Item(gradientCount - 1) < 1f) {
            ++stopCount;
        }

        // Example: keys 0.2 and 0.7 with colors A and B give stopCount 4, positions 0, 0.2, 0.7, 1
        // and colors A, A, B, B.
        PathBuffer data = new PathBuffer(stopCount);

        int offset = 0;
        if (startedFrom0) {
            ++offset;
            data.getValues()[0] = 0;
            stops.getValues().get_Item(0).copyTo(data.getPoints()[0]);
        }

        for (int i = 0; i < gradientCount; i++) {
            data.getValues()[offset + i] = stops.getKeys().get_Item(i);
            stops.getValues().get_Item(i).copyTo(data.getPoints()[offset + i]);
        }

        // True only when a trailing stop was counted above; it repeats the last color at position
        // 1.
        if (offset + gradientCount < stopCount) {
            data.getValues()[offset + gradientCount] = 1;
            stops.getValues().get_Item(gradientCount - 1).copyTo(data.getPoints()[offset + gradientCount]);
        }

        return data;
    }


    /**
     * Object.clone keeps the runtime class, so subclasses are copied as themselves; only the two
     * colors are copied afresh, while owner, transformData and imageData stay shared with the
     * original.
     */
    protected   Object deepClone() {
        try
        {
            FillBrush myObj = (FillBrush) super.clone();
            if(this.foreColor !=null)myObj.foreColor = this.foreColor.copy();
            if(this.backColor !=null)myObj.backColor = this.backColor.copy();
            return  myObj;
        }
        catch(CloneNotSupportedException sne)
        {
            // Not expected since the class implements Cloneable; wrapping it spares callers a
            // checked exception.
            throw new IllegalStateException(sne);
        }
    }


    public final ShapeContext2 getOwner() {
        return owner;
    }

    public final FillBrush copy() {

        return (FillBrush) deepClone();
    }



    /**
     * Clone whose fill type is forced to 1, the code the factories use for solid color.
     */
    public final FillBrush copyAsOpaque() {
        FillBrush fillBrush = (FillBrush) deepClone();
        fillBrush.fillType = 1;
        return fillBrush;
    }

    /**
     * Satisfies IGenericCloneable through the same deep copy.
     */
    @Override
    public Object cloneT() { 
        
        return copy();
    } 
}
