/*
 * Resets a format scheme to a fixed built-in set of styles named "Office". The scheme's fill
 * styles, line styles, effect styles and background fill styles are each cleared and then given
 * three new formats built from hard-coded values. All the work happens in one static method, which
 * changes the scheme passed in and returns nothing. Several getters are cast to concrete classes
 * (FillFormatCollection, FillFormat, ColorFormat, GradientFormat). If the scheme hands back other
 * implementations, a ClassCastException is thrown partway through and the scheme is left partly
 * rebuilt.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;

class OfficeThemeBuilder
{
    /**
     * Every fill, line and background entry starts from scheme color index 12 and varies only
     * through color transforms, fill type, width and geometry. The three shadows instead get a
     * fresh ColorValue.
     */
    static void applyOfficeScheme(FormatScheme scheme)
    {
        scheme.setName("Office");
        FillFormatCollection fillStyles = (FillFormatCollection) scheme.getFillStyles();
        // Cleared first so that the three formats added below are not appended after whatever the
        // scheme already held.
        fillStyles.clear();
        // Fill type 1 is paired with a solid fill color. The type 2 entries below configure a
        // gradient instead.
        FillFormat solid = (FillFormat) fillStyles.addFormat();
        solid.setFillType((byte)1);
        solid.getSolidFillColor().setSchemeColor(12);
        // Three stops at positions 0, 0.35 and 1.0, in ascending order. Each stop carries
        // transforms with codes 0 and 13, and the code 0 amount falls from stop to stop: 0.5, then
        // 0.37, then 0.15.
        FillFormat gradient1 = (FillFormat) fillStyles.addFormat();
        gradient1.setFillType((byte)2);
        gradient1.setRotateWithShape((byte)1);
        gradient1.getGradientFormat().setGradientShape((byte)0);
        gradient1.getGradientFormat().setLinearGradientAngle(270.0F);
        gradient1.getGradientFormat().setLinearGradientScaled((byte)1);
        IGradientStop stop = gradient1.getGradientFormat().getGradientStops().addSchemeColor(0.0F, 12);
        stop.getColor().getColorTransform().add(0, 0.5F);
        stop.getColor().getColorTransform().add(13, 3.0F);
        IGradientStop stop2 = gradient1.getGradientFormat().getGradientStops().addSchemeColor(0.35F, 12);
        stop2.getColor().getColorTransform().add(0, 0.37F);
        stop2.getColor().getColorTransform().add(13, 3.0F);
        IGradientStop stop3 = gradient1.getGradientFormat().getGradientStops().addSchemeColor(1.0F, 12);
        stop3.getColor().getColorTransform().add(0, 0.15F);
        stop3.getColor().getColorTransform().add(13, 3.5F);
        // Same shape and angle as the previous gradient, with three differences: scaling is set to
        // 0 rather than 1, the middle stop sits at 0.8, and the stops use transform code 1 instead
        // of 0.
        FillFormat gradient2 = (FillFormat) fillStyles.addFormat();
        gradient2.setFillType((byte)2);
        gradient2.setRotateWithShape((byte)1);
        gradient2.getGradientFormat().setGradientShape((byte)0);
        gradient2.getGradientFormat().setLinearGradientAngle(270.0F);
        gradient2.getGradientFormat().setLinearGradientScaled((byte)0);
        IGradientStop stop4 = gradient2.getGradientFormat().getGradientStops().addSchemeColor(0.0F, 12);
        stop4.getColor().getColorTransform().add(1, 0.51F);
        stop4.getColor().getColorTransform().add(13, 1.3F);
        IGradientStop stop5 = gradient2.getGradientFormat().getGradientStops().addSchemeColor(0.8F, 12);
        stop5.getColor().getColorTransform().add(1, 0.93F);
        stop5.getColor().getColorTransform().add(13, 1.3F);
        IGradientStop stop6 = gradient2.getGradientFormat().getGradientStops().addSchemeColor(1.0F, 12);
        stop6.getColor().getColorTransform().add(1, 0.94F);
        stop6.getColor().getColorTransform().add(13, 1.35F);
        // Three line styles, all solid-filled from scheme color 12 with the same dash, cap, style
        // and alignment codes. Only the widths differ (0.75, 2.0, 3.0), and only the first line
        // adds color transforms.
        LineFormatCollection lineStyles = (LineFormatCollection) scheme.getLineStyles();
        lineStyles.clear();
        ILineFormat line1 = lineStyles.addFormat();
        line1.getFillFormat().setFillType((byte)1);
        IColorFormat lineColor1 = line1.getFillFormat().getSolidFillColor();
        lineColor1.setSchemeColor(12);
        lineColor1.getColorTransform().add(1, 0.95F);
        lineColor1.getColorTransform().add(13, 1.05F);
        line1.setDashStyle((byte)0);
        line1.setWidth(0.75);
        line1.setCapStyle((byte)2);
        line1.setStyle((byte)0);
        line1.setAlignment((byte)0);
        ILineFormat line2 = lineStyles.addFormat();
        line2.getFillFormat().setFillType((byte)1);
        line2.getFillFormat().getSolidFillColor().setSchemeColor(12);
        line2.setDashStyle((byte)0);
        line2.setWidth(2.0);
        line2.setCapStyle((byte)2);
        line2.setStyle((byte)0);
        line2.setAlignment((byte)0);
        ILineFormat line3 = lineStyles.addFormat();
        line3.getFillFormat().setFillType((byte)1);
        line3.getFillFormat().getSolidFillColor().setSchemeColor(12);
        line3.setDashStyle((byte)0);
        line3.setWidth(3.0);
        line3.setCapStyle((byte)2);
        line3.setStyle((byte)0);
        line3.setAlignment((byte)0);
        // Three effect styles, each with an outer shadow at direction 90 and the same blur radius.
        // The first has a shorter distance than the other two, and only the third also gets 3D
        // settings.
        EffectStyleCollection effectStyles = (EffectStyleCollection) scheme.getEffectStyles();
        effectStyles.clear();
        IEffectStyle effectStyle1 = effectStyles.addFormat();
        effectStyle1.getEffectFormat().enableOuterShadowEffect();
        IOuterShadow shadow1 = effectStyle1.getEffectFormat().getOuterShadowEffect();
        shadow1.setBlurRadius(3.1496062992125986D);
        shadow1.setDirection(90.0F);
        shadow1.setDistance(1.5748031496062993D);
        shadow1.setRotateShadowWithShape(false);
        ((ColorFormat)shadow1.getShadowColor()).setColorValue(new ColorValue());
        shadow1.getShadowColor().getColorTransform().clear();
        shadow1.getShadowColor().getColorTransform().add(5, 0.38F);
        IEffectStyle effectStyle2 = effectStyles.addFormat();
        effectStyle2.getEffectFormat().enableOuterShadowEffect();
        IOuterShadow shadow2 = effectStyle2.getEffectFormat().getOuterShadowEffect();
        shadow2.setBlurRadius(3.1496062992125986D);
        shadow2.setDirection(90.0F);
        shadow2.setDistance(1.811023622047244D);
        shadow2.setRotateShadowWithShape(false);
        ((ColorFormat)shadow2.getShadowColor()).setColorValue(new ColorValue());
        shadow2.getShadowColor().getColorTransform().clear();
        shadow2.getShadowColor().getColorTransform().add(5, 0.35F);
        IEffectStyle effectStyle3 = effectStyles.addFormat();
        effectStyle3.getEffectFormat().enableOuterShadowEffect();
        IOuterShadow shadow3 = effectStyle3.getEffectFormat().getOuterShadowEffect();
        shadow3.setBlurRadius(3.1496062992125986D);
        shadow3.setDirection(90.0F);
        shadow3.setDistance(1.811023622047244D);
        shadow3.setRotateShadowWithShape(false);
        ((ColorFormat)shadow3.getShadowColor()).setColorValue(new ColorValue());
        shadow3.getShadowColor().getColorTransform().clear();
        shadow3.getShadowColor().getColorTransform().add(5, 0.35F);
        // Camera type 46 with no rotation, a light rig rotated 20 on its third axis, and a top
        // bevel of width 5 and height 2. These apply to the third effect style only.
        effectStyle3.getThreeDFormat().getCamera().setCameraType(46);
        effectStyle3.getThreeDFormat().getCamera().setRotation(0.0F, 0.0F, 0.0F);
        effectStyle3.getThreeDFormat().getLightRig().setDirection(1);
        effectStyle3.getThreeDFormat().getLightRig().setLightType(25);
        effectStyle3.getThreeDFormat().getLightRig().setRotation(0.0F, 0.0F, 20.0F);
        effectStyle3.getThreeDFormat().getBevelTop().setBevelType(2);
        effectStyle3.getThreeDFormat().getBevelTop().setWidth(5.0D);
        effectStyle3.getThreeDFormat().getBevelTop().setHeight(2.0D);
        // Background fills repeat the pattern of one solid fill and two gradients. Both gradients
        // use shape 2 and set a fill rectangle in place of a linear angle and scaling.
        FillFormatCollection bgFillStyles = (FillFormatCollection) scheme.getBackgroundFillStyles();
        bgFillStyles.clear();
        FillFormat bgSolid = (FillFormat) bgFillStyles.addFormat();
        bgSolid.setFillType((byte)1);
        bgSolid.getSolidFillColor().setSchemeColor(12);
        FillFormat bgGradient1 = (FillFormat) bgFillStyles.addFormat();
        bgGradient1.setFillType((byte)2);
        bgGradient1.setRotateWithShape((byte)1);
        bgGradient1.getGradientFormat().setGradientShape((byte)2);
        ((GradientFormat)bgGradient1.getGradientFormat()).setFillRectangle(0.5F, -0.8F, 0.0F, 0.0F);
        IGradientStop bgStop1 = bgGradient1.getGradientFormat().getGradientStops().addSchemeColor(0.0F, 12);
        bgStop1.getColor().getColorTransform().add(0, 0.4F);
        bgStop1.getColor().getColorTransform().add(13, 3.5F);
        // This middle stop is the only one in the method with three transforms: it adds code 1
        // alongside codes 0 and 13.
        IGradientStop bgStop2 = bgGradient1.getGradientFormat().getGradientStops().addSchemeColor(0.4F, 12);
        bgStop2.getColor().getColorTransform().add(0, 0.45F);
        bgStop2.getColor().getColorTransform().add(1, 0.99F);
        bgStop2.getColor().getColorTransform().add(13, 3.5F);
        IGradientStop bgStop3 = bgGradient1.getGradientFormat().getGradientStops().addSchemeColor(1.0F, 12);
        bgStop3.getColor().getColorTransform().add(1, 0.2F);
        bgStop3.getColor().getColorTransform().add(13, 2.55F);
        // Only two stops, at 0 and 1.0, unlike the three-stop gradients above.
        FillFormat bgGradient2 = (FillFormat) bgFillStyles.addFormat();
        bgGradient2.setFillType((byte)2);
        bgGradient2.setRotateWithShape((byte)1);
        bgGradient2.getGradientFormat().setGradientShape((byte)2);
        ((GradientFormat)bgGradient2.getGradientFormat()).setFillRectangle(0.5F, 0.5F, 0.0F, 0.0F);
        IGradientStop bgStop4 = bgGradient2.getGradientFormat().getGradientStops().addSchemeColor(0.0F, 12);
        bgStop4.getColor().getColorTransform().add(0, 0.8F);
        bgStop4.getColor().getColorTransform().add(13, 3.0F);
        IGradientStop bgStop5 = bgGradient2.getGradientFormat().getGradientStops().addSchemeColor(1.0F, 12);
        bgStop5.getColor().getColorTransform().add(1, 0.3F);
        bgStop5.getColor().getColorTransform().add(13, 2.0F);
    }
}
