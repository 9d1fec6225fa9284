/*
 * Produces the opening XAML tag of a block for one shape. The constructor converts the shape's
 * position, size and rotation into scaled values rounded to two decimals, and toString fills the
 * tag template with a Margin attribute, followed by a rotate transform when there is a rotation.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class WpfBlockOpenTag implements RenderHint {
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
    public final float getRotation() {
        return rotation;
    }

    private void setRotation(float value) {
        rotation = value;
    }

    private float rotation;
    private XamlOptions options;
    private String blockOpenTag;

    @Override
    public String toString() {
        return toXaml();
    }

    /**
     * All three arguments are required; a null or empty blockOpenTag is rejected with the same
     * message as a null value.
     */
    public WpfBlockOpenTag(IShape shape, XamlOptions options, String blockOpenTag) {
        if (shape == null) {
            throw new ArgumentException2(StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"WpfBlockOpenTag", "shape"}));
        }

        if (options == null) {
            throw new ArgumentException2(StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"WpfBlockOpenTag", "options"}));
        }

        if (StringHelper.isNullOrEmpty(blockOpenTag)) {
            throw new ArgumentException2(StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"WpfBlockOpenTag", "blockOpenTag"}));
        }

        setLeft(0);
        setTop(0);
        setWidth(0);
        setHeight(0);
        setRotation(0);

        this.options = options;
        this.blockOpenTag = blockOpenTag;

        applyShapeGeometry(shape);
    }

    private void applyShapeGeometry(IShape shape) {
        // All four geometry values are scaled with the same inputs, the text-style width and the
        // slide's point width. This means vertical values are scaled by the width ratio too. Each
        // result is then rounded to two digits, for example 12.3456 to 12.35.
        setLeft(ScaleHelper.computeScaledSize(options, options.getTextStyles().getWidth(), ((SlideSize) shape.getPresentation().getSlideSize()).getPointSize().getWidth(), shape.getX()));
        setLeft((float) MathUtil.roundToDigits(getLeft(), 2));

        setTop(ScaleHelper.computeScaledSize(options, options.getTextStyles().getWidth(), ((SlideSize) shape.getPresentation().getSlideSize()).getPointSize().getWidth(), shape.getY()));
        setTop((float) MathUtil.roundToDigits(getTop(), 2));

        setHeight(ScaleHelper.computeScaledSize(options, options.getTextStyles().getWidth(), ((SlideSize) shape.getPresentation().getSlideSize()).getPointSize().getWidth(), shape.getHeight()));
        setHeight((float) MathUtil.roundToDigits(getHeight(), 2));

        setWidth(ScaleHelper.computeScaledSize(options, options.getTextStyles().getWidth(), ((SlideSize) shape.getPresentation().getSlideSize()).getPointSize().getWidth(), shape.getWidth()));
        setWidth((float) MathUtil.roundToDigits(getWidth(), 2));

        // Rotation is not scaled; it is only rounded to two digits.
        setRotation(shape.getRotation());
        setRotation((float) MathUtil.roundToDigits(getRotation(), 2));
    }

    private String toXaml() {
        String marginXaml = getMarginXaml();
        // blockOpenTag is used as a format string, and its {0} placeholder receives the margin
        // attribute. For example, "<Canvas{0}>" with left 10.5 and top 20.25 becomes <Canvas
        // Margin="10.5, 20.25">.
        String xaml = StringHelper.format(blockOpenTag, new Object[]{marginXaml});

        // The transform block is added only for a non-zero rotation, so unrotated shapes produce
        // the bare tag.
        if (getRotation() != 0) {
            xaml = StringHelper.concat(xaml, getRotateTransformXaml());
        }

        return xaml;
    }

    private String getMarginXaml() {
        // Invariant culture keeps the decimal separator a period whatever the default locale is,
        // which the XAML attribute syntax needs.
        return StringHelper.format(" Margin=\"{0}, {1}\"", new Object[]{SingleUtils.toString(getLeft(), CultureInfo2.invariantCulture()), SingleUtils.toString(getTop(), CultureInfo2.invariantCulture())});
    }

    private String getRotateTransformXaml() {
        return StringHelper.format("\n    <Canvas.RenderTransform>\n        <RotateTransform Angle=\"{0}\"/>\n    </Canvas.RenderTransform>", new Object[]{SingleUtils.toString(getRotation(), CultureInfo2.invariantCulture())});
    }
}
