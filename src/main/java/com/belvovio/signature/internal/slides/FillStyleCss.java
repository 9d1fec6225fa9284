/*
 * Turns an effective fill into one CSS declaration string. toCss switches on the fill type code.
 * Code 1 gives a solid background-color. Code 2 hands the gradient to gradientToCss. Code 3
 * encodes the pattern and its two colors as a tiled image URL. Code 4 resolves the picture through
 * the shared template context. Any other code yields an empty string.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class FillStyleCss {
    /**
     * The casts to EffectiveFillFormat and PatternFillData require those concrete classes; any
     * other implementation of the interfaces throws ClassCastException instead of producing CSS.
     */
    public static <T> String toCss(IFillFormatEffectiveData fillData,
                                   TemplateContext<T> images) {
        // Stays empty when no case matches, so the method returns "" rather than null.
        String result = "";
        switch (fillData.getFillType()) {
            case 1:
                // The color is the RGB of the object returned by hasFontSchemeChanged(), written
                // as an rgba() string.
                result = com.belvovio.signature.internal.slides.ms.System
                             .StringHelper.format(
                                 "background-color: {0};",
                                 new Object[]{ColorConverter.toRgbaString(
                                     ((EffectiveFillFormat) fillData)
                                         .hasFontSchemeChanged()
                                         .getRgb())});
                break;
            case 2:
                result = com.belvovio.signature.internal.slides.ms.System
                             .StringHelper.format(
                                 "background: {0};",
                                 new Object[]{gradientToCss(fillData.getGradientFormat())});
                break;

            case 3:
                // The encoder's result becomes the url() target, and "repeat" tiles it across the
                // element.
                result = com.belvovio.signature.internal.slides.ms.System
                             .StringHelper.format(
                                 "background: url(\"{0}\") repeat;",
                                 new Object[]{PatternImageEncoder.encode(
                                     fillData.getPatternFormat()
                                         .getPatternStyle(),
                                     ((PatternFillData)
                                          fillData.getPatternFormat())
                                         .getForeColorValue()
                                         .getRgb(),
                                     ((PatternFillData)
                                          fillData.getPatternFormat())
                                         .getBackColorValue()
                                         .getRgb())});
                break;

            case 4:
                result = com.belvovio.signature.internal.slides.ms.System
                             .StringHelper.format(
                                 "background-image: url(\"{0}\");",
                                 new Object[]{ImageUrlResolver.resolve(
                                     fillData.getPictureFillFormat().getPicture().getImage(),
                                     images)});
                break;
        }
        return result;
    }

    /**
     * Returns only the value part; toCss adds "background:". Shapes other than 0 (linear) and 2
     * (radial) return "", giving "background: ;".
     */
    private static String gradientToCss(IGradientFormatEffectiveData gradient) {
        String result = "";
        // Each stop is appended with a leading ", " so the list can follow the angle or position
        // directly in the format strings below. With no stops it stays empty, e.g.
        // "linear-gradient(90deg)".
        String gradientStops = "";
        Iterator<IGradientStopEffectiveData> gradientStops2 =
            gradient.getGradientStops().iterator();
        try {
            while (gradientStops2.hasNext()) {
                IGradientStopEffectiveData stop =
                    gradientStops2.next();
                gradientStops = StringHelper.concat(
                    gradientStops,
                    com.belvovio.signature.internal.slides.ms.System
                        .StringHelper.format(", {0}",
                                             new Object[]{ColorConverter.toRgbaString(
                                                 ((GradientStopEffectiveData)
                                                      stop)
                                                     .getColorValue()
                                                     .getRgb())}));
                // Positions of exactly 0 or 1 are omitted, so CSS places those stops at the ends;
                // e.g. 0.25 is written as 25 percent after the color.
                if (stop.getPosition() > 0 && stop.getPosition() < 1) {
                    gradientStops = StringHelper.concat(
                        gradientStops,
                        com.belvovio.signature.internal.slides.ms.System
                            .StringHelper.format(" {0}%",
                                                 new Object[]{stop.getPosition() * 100.0F}));
                }
            }
        } finally {
            // The iterator is disposed even when a cast or format call inside the loop throws.
            if (TypeHelper.isInstance(gradientStops2, IDisposable.class)) {
                ((IDisposable) gradientStops2).dispose();
            }
        }

        if (gradient.getGradientShape() == 0) {
            // The stored angle is shifted by 90 before output; e.g. an angle of 0 becomes
            // "linear-gradient(90deg, ...)".
            result = com.belvovio.signature.internal.slides.ms.System
                         .StringHelper.format(
                             "linear-gradient({0}deg{1})",
                             new Object[]{gradient.getLinearGradientAngle() + 90.0F,
                             gradientStops});
        } else if (gradient.getGradientShape() == 2) {
            String direction;
            // Codes 0 to 3 pick the four corners; any other value centers the circle.
            switch (gradient.getGradientDirection()) {
                case 0:
                    direction = "top left";
                    break;
                case 1:
                    direction = "top right";
                    break;
                case 2:
                    direction = "bottom left";
                    break;
                case 3:
                    direction = "bottom right";
                    break;
                default:
                    direction = "center";
                    break;
            }

            result = com.belvovio.signature.internal.slides.ms.System
                         .StringHelper.format(
                             "radial-gradient(circle at {0}{1})",
                             new Object[]{direction, gradientStops});
        }
        return result;
    }
}
