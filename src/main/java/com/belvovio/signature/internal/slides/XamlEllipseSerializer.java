/*
 * Builds the markup for a single Ellipse element from a presentation shape. The constructor checks
 * its arguments and then reads position, size, solid fill and solid outline from the shape once.
 * Each length goes through XamlUnitConverter using the options' text style scale and the slide
 * size's point scale, and is then rounded to two decimals. toString assembles the element from
 * optional attributes, each left out when its value is NaN or the color is empty.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class XamlEllipseSerializer implements IBlockTag {
    public final float getLeft() {
        return left;
    }

    private void setLeft(float value) {
        left = value;
    }

    private float left;

    public final float getTop() {
        return top;
    }

    private void setTop(float value) {
        top = value;
    }

    private float top;

    public final float getWidth() {
        return width;
    }

    private void setWidth(float value) {
        width = value;
    }

    private float width;

    public final float getHeight() {
        return height;
    }

    private void setHeight(float value) {
        height = value;
    }

    private float height;

    public final float getStrokeWidth() {
        return strokeWidth;
    }

    private void setStrokeWidth(float value) {
        strokeWidth = value;
    }

    private float strokeWidth;

    public final ColorValue getFill() {
        // Returns fill.copy() rather than the field itself; getStroke does the same.
        return fill.copy();
    }

    private void setFill(ColorValue value) {
        fill = value.copy();
    }

    private ColorValue fill;

    public final ColorValue getStroke() {
        return stroke.copy();
    }

    private void setStroke(ColorValue value) {
        stroke = value.copy();
    }

    private ColorValue stroke;

    @Override
    public String toString() {
        return buildXaml();
    }

    /**
     * Throws ArgumentException2 when the shape or the options are null. Options must be stored
     * before applyShapeLayout runs, because every conversion reads them.
     */
    public XamlEllipseSerializer(IShape pptxObject, XamlOptions options) {
        fill = new ColorValue();
        stroke = new ColorValue();
        if (pptxObject == null) {
            String message = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"XamarinEllipseObject", "shape"});
            throw new ArgumentException2(message);
        }

        if (options == null) {
            String message = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"XamarinEllipseObject", "options"});
            throw new ArgumentException2(message);
        }

        // Starts from zero geometry and empty colors, so a shape without a solid fill or outline
        // produces no Fill or Stroke attribute.
        setLeft(0f);
        setTop(0f);
        setWidth(0f);
        setHeight(0f);
        setFill(ColorValue.EMPTY.copy());
        setStroke(ColorValue.EMPTY.copy());

        this.options = options;

        applyShapeLayout(pptxObject);
    }

    private XamlOptions options;

    private void applyShapeLayout(IShape pptxObject) {
        setLeft(XamlUnitConverter.computeScaledSize(options, options.getTextStyles().getScale(),
                (((SlideSize) pptxObject.getPresentation().getSlideSize()).getPointSize().getScale()),
                pptxObject.getX()));
        // Rounds to two decimal places, for example 12.3456 becomes 12.35. Top, width, height and
        // stroke width are rounded the same way.
        setLeft((float) com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.roundToDigits(getLeft(), 2));

        setTop(XamlUnitConverter.computeScaledSize(options, options.getTextStyles().getScale(),
                (((SlideSize) pptxObject.getPresentation().getSlideSize()).getPointSize().getScale()),
                pptxObject.getY()));
        setTop((float) com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.roundToDigits(getTop(), 2));

        setWidth(XamlUnitConverter.computeScaledSize(options, options.getTextStyles().getScale(),
                (((SlideSize) pptxObject.getPresentation().getSlideSize()).getPointSize().getScale()),
                pptxObject.getWidth()));
        setWidth((float) com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.roundToDigits(getWidth(), 2));

        setHeight(XamlUnitConverter.computeScaledSize(options, options.getTextStyles().getScale(),
                (((SlideSize) pptxObject.getPresentation().getSlideSize()).getPointSize().getScale()),
                pptxObject.getHeight()));
        setHeight((float) com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.roundToDigits(getHeight(), 2));

        // fill and stroke
        IFillFormatEffectiveData fillFormat = pptxObject.getFillFormat().getEffective();
        ILineFormatEffectiveData lineFormat = pptxObject.getLineFormat().getEffective();

        //#region в случае если стоит заливка
        if (fillFormat.getFillType() == 1) {
            setFill(((EffectiveFillFormat) fillFormat).getSolidColorValue().copy());
        }
        //#endregion

        //#region в случае если стоит контур
        if (lineFormat.getStyle() != -1 && lineFormat.getFillFormat().getFillType() == 1) {
            setStroke(((SolidFillFormat) lineFormat.getFillFormat()).getColorValue().copy());
            // The line width is converted to float before being scaled like the other lengths.
            float currentStrokeWidth = Base64Util.toFloat(Double.valueOf(lineFormat.getWidth()));
            setStrokeWidth(XamlUnitConverter.computeScaledSize(options, options.getTextStyles().getScale(),
                    (((SlideSize) pptxObject.getPresentation().getSlideSize()).getPointSize().getScale()),
                    currentStrokeWidth));
            setStrokeWidth((float) com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.roundToDigits(getStrokeWidth(), 2));
        }
        //#endregion
    }

    private String buildXaml() {
        String bounds = buildLayoutBounds();
        String fill = buildColorAttribute(getFill().copy(), "Fill");
        String stroke = buildColorAttribute(getStroke().copy(), "Stroke");
        String sizeRequest = buildSizeRequest();
        String strokeThickness = buildStrokeThickness();

        // Attributes appear in a fixed order: bounds, Fill, Stroke, size request, stroke
        // thickness. Each is either empty or begins with a space.
        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("<Ellipse{0}{1}{2}{3}{4}/>",
				new Object[]{bounds, fill, stroke, sizeRequest, strokeThickness});
    }

    private String buildColorAttribute(ColorValue color, String attributeName) {
        if (color == null || ColorValue.equalsValue(color, ColorValue.EMPTY)) {
            return StringHelper.EMPTY;
        }

        // Writes the color as #AARRGGBB, each channel as two hex digits. For example, alpha 255
        // with red 16, green 32 and blue 48 gives #FF102030.
        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format(" {0}=\"#{1}{2}{3}{4}\"", new Object[]{attributeName,
                ByteHelper.toString(color.getAlpha(), "X2"),
                ByteHelper.toString(color.getRed(), "X2"),
                ByteHelper.toString(color.getGreen(), "X2"),
                ByteHelper.toString(color.getBlue(), "X2")});
    }

    private String buildLayoutBounds() {
        // Bounds carry only left and top, but they are dropped when any of the four geometry
        // values is NaN. Values are formatted with the invariant culture.
        if (SingleUtils.isNaN(getLeft()) || SingleUtils.isNaN(getTop()) || SingleUtils.isNaN(getWidth()) || SingleUtils.isNaN(getHeight())) {
            return StringHelper.EMPTY;
        }

        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format(" AbsoluteLayout.LayoutBounds=\"{0}, {1}\"",
                new Object[]{SingleUtils.toString(getLeft(), CultureInfo2.getInvariantCulture()),
                SingleUtils.toString(getTop(), CultureInfo2.getInvariantCulture())});
    }

    private String buildSizeRequest() {
        // Uses the same all-four NaN check as the bounds, so position and size are always written
        // together or left out together.
        if (SingleUtils.isNaN(getLeft()) || SingleUtils.isNaN(getTop()) || SingleUtils.isNaN(getWidth()) || SingleUtils.isNaN(getHeight())) {
            return StringHelper.EMPTY;
        }

        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format(" WidthRequest=\"{0}\" HeightRequest=\"{1}\"", new Object[]{SingleUtils.toString(getWidth(), CultureInfo2.getInvariantCulture()),
                SingleUtils.toString(getHeight(), CultureInfo2.getInvariantCulture())});
    }

    private String buildStrokeThickness() {
        if (SingleUtils.isNaN(getStrokeWidth())) {
            return StringHelper.EMPTY;
        }

        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format(" StrokeThickness=\"{0}\"", new Object[]{SingleUtils.toString(getStrokeWidth(), CultureInfo2.getInvariantCulture())});
    }
}
