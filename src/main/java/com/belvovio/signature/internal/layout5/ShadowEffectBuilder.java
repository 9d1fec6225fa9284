/*
 * Renders a shadow for a line style by running the same entry through one or more ColumnLayout
 * passes, each with its own LineFormat4. buildShadowStyles always creates a base format from the
 * style's color, fill angle and weight. It then uses the style's count to set that format's
 * alignment, scale or angle, or to push a second layer. buildShadowColor gives such a layer a
 * lighter copy of the style color. transform collects every pass's output into one result.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;

/**
 * Constructs shadow effects from LineStyle.
 */
final class ShadowEffectBuilder extends BaseRenderer {
    /**
     * Source of the color, fill angle, weight and count read by every build; set by the
     * constructor.
     */
    private LineStyle settings;

    public ShadowEffectBuilder(LineStyle settings, RenderContext6 context) {
        super(context);
        this.settings = settings;
    }

    @Override
    public final EmptyRenderResult transform(EmptyRenderResult entry) throws Exception {
        // The formats are rebuilt on every call, so the layers always reflect the current
        // settings.
        Stack2<LineFormat4> shadowStyles = buildShadowStyles();
        EmptyRenderResult entries = new EmptyRenderResult();

        // Each popped format drives a separate layout pass over the same input entry, and the loop
        // ends once the stack is empty.
        while (shadowStyles.size() > 0) {
            LineFormat4 lineFormat = shadowStyles.pop();
            entries.add(new ColumnLayout(lineFormat, getContext()).transform(entry));
        }
        return entries;
    }

    private Stack2<LineFormat4> buildShadowStyles() throws Exception {
        LineFormat4 baseColor = new LineFormat4();
        baseColor.setColor(settings.getFormat());
        baseColor.setMiterLimit(settings.getFill());
        baseColor.setOpacity(settings.getWeight());

        Stack2<LineFormat4> lineFormats = new Stack2<LineFormat4>();
        lineFormats.push(baseColor);

        // Count values without a case, such as 0, 5, 11 or 15, return only the base layer, with no
        // alignment, scale or angle set.
        switch (settings.getCount()) {
            case 1:
                baseColor.setAlignment(8);
                baseColor.setScale(1.25);
                baseColor.setScaleY(1.25);
                break;

            case 2:
                baseColor.setAlignment(7);
                baseColor.setDashArray(Angle.fromDegrees(40.89));
                baseColor.setScaleY(0.5);
                break;

            case 3:
                baseColor.setAlignment(7);
                baseColor.setDashArray(Angle.fromDegrees(-40.89));
                baseColor.setScaleY(0.5);
                break;

            case 4:
                // The extra layer keeps the base fill angle but gets a lightened color and twice
                // the weight; for example, a weight of 1.5 becomes 3.0.
                LineFormat4 yColor = new LineFormat4();
                lineFormats.push(yColor);
                yColor.setColor(buildShadowColor());
                yColor.setMiterLimit(settings.getFill());
                yColor.setOpacity(2.0 * settings.getWeight());
                break;

            case 6:
                baseColor.setAlignment(7);
                baseColor.setDashArray(Angle.fromDegrees(40.89));
                baseColor.setScaleY(-0.5);
                break;

            case 7:
                baseColor.setAlignment(7);
                baseColor.setDashArray(Angle.fromDegrees(-40.89));
                baseColor.setScaleY(-0.5);
                break;

            case 8:
            case 9:
                // Second layer turned by half a circle
                LineFormat4 yColor1 = new LineFormat4();
                lineFormats.push(yColor1);
                yColor1.setColor(buildShadowColor());
                // Adds 180 degrees with no wrap-around, so a fill of 30 degrees becomes 210 and
                // one of 200 becomes 380.
                yColor1.setMiterLimit(Angle.fromDegrees(settings.getFill().toDegrees() + 180));
                yColor1.setOpacity(settings.getWeight());
                break;

            case 10:
                baseColor.setAlignment(7);
                baseColor.setScaleY(0.5);
                break;
            case 12:
                baseColor.setAlignment(7);
                baseColor.setScaleY(-1);
                break;

            case 13:
                baseColor.setAlignment(7);
                baseColor.setDashArray(Angle.fromDegrees(40.89));
                baseColor.setScaleY(0.5);
                break;

            case 14:
                baseColor.setAlignment(7);
                baseColor.setDashArray(Angle.fromDegrees(-40.89));
                baseColor.setScaleY(0.5);
                break;

            case 17:
                baseColor.setAlignment(7);
                baseColor.setDashArray(Angle.fromDegrees(40.89));
                baseColor.setScaleY(-0.5);
                break;

            case 18:
                baseColor.setAlignment(7);
                baseColor.setDashArray(Angle.fromDegrees(-40.89));
                baseColor.setScaleY(-0.5);
                break;

            case 19:
                baseColor.setAlignment(0);
                baseColor.setScale(0.75);
                baseColor.setScaleY(0.75);
                break;
        }

        return lineFormats;
    }

    /**
     * Resolves the style color through the context's theme provider, so a themed color yields real
     * RGB values before it is lightened.
     */
    private ColorSpec buildShadowColor() throws Exception {
        int midC = 102;
        Color2 shadowColor = settings.getFormat().transform(getContext().getThemeProvider(), null);
        // Each channel is raised by 102 and capped at 255; for example, red 51 becomes 153, while
        // red 200 would give 302 and is clamped to 255.
        int srcRed = Math.min(255, shadowColor.getRed() + midC);
        int srcGreen = Math.min(255, shadowColor.getGreen() + midC);
        int srcBlue = Math.min(255, shadowColor.getBlue() + midC);

        DefaultWeightFunction weight = new DefaultWeightFunction();
        // Dividing by 255.0 rather than 255 keeps the division in floating point, so 153 maps to
        // 0.6 instead of truncating to 0.
        weight.setRed(srcRed / 255.0);
        weight.setGreen(srcGreen / 255.0);
        weight.setBlue(srcBlue / 255.0);
        // Copying the source's transforms lets the lightened color keep the same adjustments as
        // the original format.
        for (ContentNavigator transform : settings.getFormat().getTransforms()) {
            ListUtil.add(weight.getTransforms(), transform);
        }
        return weight;
    }
}
