/*
 * Copies color animation settings between an IColorEffect and an AnimateColor markup element.
 * readColorEffect fills the effect from markup, and writeColorEffect creates an "animClr" element
 * and fills it from the effect; both pass the from and to colors to HighlightColorFormatter and
 * handle the relative by color themselves. The effect holds the by color as three fractions and
 * markup holds percentages, with HSL hue kept in degrees.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateColor;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateBehavior;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice5;
import com.belvovio.signature.internal.c.a.s.internal.model.ElementFactory.NamedValueFactory;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HslColor;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RgbColorElement;
import com.belvovio.signature.internal.c.a.s.internal.util.StringSwitchMap;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class ColorEffectLoader {
    /**
     * Element names for the by color; readColorEffect's switch uses case 0 for the rgb element and
     * case 1 for the hsl element.
     */
    private static final StringSwitchMap keywords = new StringSwitchMap("rgb", "hsl");

    public static void readColorEffect(IColorEffect colorEffect, AnimateColor animation) {
        if (animation == null) {
            throw new InvalidOperationException();
        }
        HighlightColorFormatter.applyColorSupplier(colorEffect.getFrom(), animation.getFrom());
        HighlightColorFormatter.applyColorSupplier(colorEffect.getTo(), animation.getTo());
        colorEffect.setDirection(animation.getDirection());
        colorEffect.setColorSpace(animation.getColorSpace());
        // A missing by color leaves the effect's by values unchanged.
        if (animation.getBy() != null) {
            // A by color element with any other name reaches the default branch and throws with
            // that name.
            switch (keywords.indexOf(animation.getBy().getColor().getName())) {
                case 0:
                    RgbColorElement rgbColorElement = (RgbColorElement) animation.getBy().getColor().getElement();
                    // Markup percentages become fractions on the effect, e.g. a red of 50 becomes
                    // 0.5.
                    colorEffect.getBy().setValue0(rgbColorElement.getRed() / 100.0F);
                    colorEffect.getBy().setValue1(rgbColorElement.getGreen() / 100.0F);
                    colorEffect.getBy().setValue2(rgbColorElement.getBlue() / 100.0F);
                    break;
                case 1:
                    HslColor hslColorElement = (HslColor) animation.getBy().getColor().getElement();
                    // Hue is copied without scaling; only saturation and luminance are divided by
                    // 100.
                    colorEffect.getBy().setValue0(hslColorElement.getHue());
                    // wrap hue into [0, 360)
                    colorEffect.getBy().setValue0(colorEffect.getBy().getValue0() % 360.0F);
                    // Java's % keeps the dividend's sign, so a hue of -30 stays -30 after the
                    // modulo and this step turns it into 330, while 725 becomes 5 with no
                    // correction.
                    if (colorEffect.getBy().getValue0() < 0.0F) {
                        colorEffect.getBy().setValue0(colorEffect.getBy().getValue0() + 360.0F);
                    }
                    colorEffect.getBy().setValue1(hslColorElement.getSaturation() / 100.0F);
                    colorEffect.getBy().setValue2(hslColorElement.getLuminance() / 100.0F);
                    break;
                default:
                    throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", animation.getBy().getColor().getName(), "\""}));
            }
        }
    }

    public static void writeColorEffect(IColorEffect colorEffect, NamedValueFactory namedValueFactory, AnimateBehavior[] refBehavior) {
        AnimateColor animateColor = (AnimateColor) namedValueFactory.create("animClr").getElement();
        // Stored so the caller can add attribute names to this element's behavior afterwards.
        refBehavior[0] = animateColor.getBehavior();
        animateColor.setColorSpace((byte) colorEffect.getColorSpace());
        ColorChoice5 colorChoice = null;
        // From and to children are added only when their color type is not -1.
        if (colorEffect.getFrom().getColorType() != -1) {
            colorChoice = animateColor.addFrom();
            HighlightColorFormatter.applyColorDefault(colorEffect.getFrom(), colorChoice);
        }
        if (colorEffect.getTo().getColorType() != -1) {
            colorChoice = animateColor.addTo();
            HighlightColorFormatter.applyColorDefault(colorEffect.getTo(), colorChoice);
        }
        animateColor.setDirection((byte) colorEffect.getDirection());
        // The by color is written only when all three values are numbers and the color space is
        // not -1; color space 1 selects HSL and every other value RGB.
        if ((!SingleUtils.isNaN(colorEffect.getBy().getValue0()) && !SingleUtils.isNaN(colorEffect.getBy().getValue1())) && (!SingleUtils.isNaN(colorEffect.getBy().getValue2()) && (animateColor.getColorSpace() != -1))) {
            animateColor.addBy();
            if (animateColor.getColorSpace() == 1) {
                HslColor hslColorElement = (HslColor) animateColor.getBy().createColor("hsl").getElement();
                // wrap hue into [0, 360)
                colorEffect.getBy().setValue0(colorEffect.getBy().getValue0() % 360.0F);
                if (colorEffect.getBy().getValue0() < 0.0F) {
                    colorEffect.getBy().setValue0(colorEffect.getBy().getValue0() + 360.0F);
                }
                hslColorElement.setHue(colorEffect.getBy().getValue0());
                // Fractions are scaled back to percentages, e.g. a saturation of 0.25 becomes 25.
                hslColorElement.setSaturation(colorEffect.getBy().getValue1() * 100.0F);
                hslColorElement.setLuminance(colorEffect.getBy().getValue2() * 100.0F);
            } else {
                RgbColorElement rgbColorElement = (RgbColorElement) animateColor.getBy().createColor("rgb").getElement();
                rgbColorElement.setRed(colorEffect.getBy().getValue0() * 100.0F);
                rgbColorElement.setGreen(colorEffect.getBy().getValue1() * 100.0F);
                rgbColorElement.setBlue(colorEffect.getBy().getValue2() * 100.0F);
            }
        }
    }
}
