/*
 * Fills a master theme with a fixed built-in default: the theme and scheme names, the twelve color
 * scheme entries, two font sets with per-script supplemental names, and lists of fill, line,
 * effect and background fill styles. A single static method writes everything through the theme's
 * getters. It casts to the concrete classes ColorScheme, Fonts, FormatScheme,
 * FillFormatCollection, GradientStopCollection, LineFormatCollection and EffectStyleCollection, so
 * the theme must be backed by those types. Each list receives its entries in the order written
 * here. Nothing is cleared beforehand.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;

/**
 * Has no state; its only member is a static method.
 */
class OfficeThemeFactory {
    static void applyOfficeTheme(IMasterTheme theme) {
        // After the theme name, the color scheme is named and its entries 0 to 11 are filled.
        // Entries 0 and 1 go through setColorAt with slot numbers 8 and 5, using values whose top
        // byte is zero. Entries 2 to 11 go through setColorValue with ARGB values whose top byte
        // is FF.
        theme.setName("Office Theme");
        ((ColorScheme)theme.getColorScheme()).setName("Office");

        ((ColorFormat)theme.getColorScheme().getByColorSchemeIndex((byte)0)).setColorAt(8, ColorValue.fromArgb(0).asColorValue());
        ((ColorFormat)theme.getColorScheme().getByColorSchemeIndex((byte)1)).setColorAt(5, ColorValue.fromArgb(0xFFFFFF).asColorValue());
        ((ColorFormat)theme.getColorScheme().getByColorSchemeIndex((byte)2)).setColorValue(ColorValue.fromArgb(0xFF1F497D).asColorValue());
        ((ColorFormat)theme.getColorScheme().getByColorSchemeIndex((byte)3)).setColorValue(ColorValue.fromArgb(0xFFEEECE1).asColorValue());
        ((ColorFormat)theme.getColorScheme().getByColorSchemeIndex((byte)4)).setColorValue(ColorValue.fromArgb(0xFF4F81BD).asColorValue());
        ((ColorFormat)theme.getColorScheme().getByColorSchemeIndex((byte)5)).setColorValue(ColorValue.fromArgb(0xFFC0504D).asColorValue());
        ((ColorFormat)theme.getColorScheme().getByColorSchemeIndex((byte)6)).setColorValue(ColorValue.fromArgb(0xFF9BBB59).asColorValue());
        ((ColorFormat)theme.getColorScheme().getByColorSchemeIndex((byte)7)).setColorValue(ColorValue.fromArgb(0xFF8064A2).asColorValue());
        ((ColorFormat)theme.getColorScheme().getByColorSchemeIndex((byte)8)).setColorValue(ColorValue.fromArgb(0xFF4BACC6).asColorValue());
        ((ColorFormat)theme.getColorScheme().getByColorSchemeIndex((byte)9)).setColorValue(ColorValue.fromArgb(0xFFF79646).asColorValue());
        ((ColorFormat)theme.getColorScheme().getByColorSchemeIndex((byte)10)).setColorValue(ColorValue.fromArgb(0xFF0000FF).asColorValue());
        ((ColorFormat)theme.getColorScheme().getByColorSchemeIndex((byte)11)).setColorValue(ColorValue.fromArgb(0xFF800080).asColorValue());

        // Both font sets get the same Latin name, empty East Asian and complex script names, and
        // supplemental entries keyed by a four-letter script code. The two sets are written out in
        // full rather than shared.
        theme.getFontScheme().setName("Office");
        // The cast to Fonts exposes the setters and the supplemental list used below.
        Fonts major = (Fonts) theme.getFontScheme().getMajor();
        major.setLatinFont(new FontData("Calibri"));
        // An empty name is still stored as its own FontData object.
        major.setEastAsianFont(new FontData(""));
        major.setComplexScriptFont(new FontData(""));
        // Escaped names are Java Unicode escapes, which the compiler turns into characters.
        major.getSupplementalFonts().addFont("Jpan", "\uFF2D\uFF33%20\uFF30\u30b4\u30B7\u30C3\u30AF");
        major.getSupplementalFonts().addFont("Hang", "\uB9D1\uC740%20\uACE0\uB515");
        major.getSupplementalFonts().addFont("Hans", "\u5B8B\u4F53");
        major.getSupplementalFonts().addFont("Hant", "\u65B0\u7D30\u660E\u9AD4");
        // Arab, Hebr and Viet share one name here and a different one in the minor set.
        major.getSupplementalFonts().addFont("Arab", "Times New Roman");
        major.getSupplementalFonts().addFont("Hebr", "Times New Roman");
        // Thai and Khmr also differ between the two sets; every other script carries the same name
        // in both.
        major.getSupplementalFonts().addFont("Thai", "Angsana New");
        major.getSupplementalFonts().addFont("Ethi", "Nyala");
        major.getSupplementalFonts().addFont("Beng", "Vrinda");
        major.getSupplementalFonts().addFont("Gujr", "Shruti");
        major.getSupplementalFonts().addFont("Khmr", "MoolBoran");
        major.getSupplementalFonts().addFont("Knda", "Tunga");
        major.getSupplementalFonts().addFont("Guru", "Raavi");
        major.getSupplementalFonts().addFont("Cans", "Euphemia");
        major.getSupplementalFonts().addFont("Cher", "Plantagenet Cherokee");
        major.getSupplementalFonts().addFont("Yiii", "Microsoft Yi Baiti");
        major.getSupplementalFonts().addFont("Tibt", "Microsoft Himalaya");
        major.getSupplementalFonts().addFont("Thaa", "MV Boli");
        major.getSupplementalFonts().addFont("Deva", "Mangal");
        major.getSupplementalFonts().addFont("Telu", "Gautami");
        major.getSupplementalFonts().addFont("Taml", "Latha");
        major.getSupplementalFonts().addFont("Syrc", "Estrangelo Edessa");
        major.getSupplementalFonts().addFont("Orya", "Kalinga");
        major.getSupplementalFonts().addFont("Mlym", "Kartika");
        major.getSupplementalFonts().addFont("Laoo", "DokChampa");
        major.getSupplementalFonts().addFont("Sinh", "Iskoola Pota");
        major.getSupplementalFonts().addFont("Mong", "Mongolian Baiti");
        major.getSupplementalFonts().addFont("Viet", "Times New Roman");
        major.getSupplementalFonts().addFont("Uigh", "Microsoft Uighur");
        major.getSupplementalFonts().addFont("Geor", "Sylfaen");
        // The minor set repeats the major list script for script, except for the five scripts
        // noted above.
        Fonts minor = (Fonts) theme.getFontScheme().getMinor();
        minor.setLatinFont(new FontData("Calibri"));
        minor.setEastAsianFont(new FontData(""));
        minor.setComplexScriptFont(new FontData(""));
        minor.getSupplementalFonts().addFont("Jpan", "\uFF2D\uFF33%20\uFF30\u30B4\u30B7\u30C3\u30AF");
        minor.getSupplementalFonts().addFont("Hang", "\uB9D1\uC740%20\uACE0\uB515");
        minor.getSupplementalFonts().addFont("Hans", "\u5B8B\u4F53");
        minor.getSupplementalFonts().addFont("Hant", "\u65B0\u7D30\u660E\u9AD4");
        minor.getSupplementalFonts().addFont("Arab", "Arial");
        minor.getSupplementalFonts().addFont("Hebr", "Arial");
        minor.getSupplementalFonts().addFont("Thai", "Cordia New");
        minor.getSupplementalFonts().addFont("Ethi", "Nyala");
        minor.getSupplementalFonts().addFont("Beng", "Vrinda");
        minor.getSupplementalFonts().addFont("Gujr", "Shruti");
        minor.getSupplementalFonts().addFont("Khmr", "DaunPenh");
        minor.getSupplementalFonts().addFont("Knda", "Tunga");
        minor.getSupplementalFonts().addFont("Guru", "Raavi");
        minor.getSupplementalFonts().addFont("Cans", "Euphemia");
        minor.getSupplementalFonts().addFont("Cher", "Plantagenet Cherokee");
        minor.getSupplementalFonts().addFont("Yiii", "Microsoft Yi Baiti");
        minor.getSupplementalFonts().addFont("Tibt", "Microsoft Himalaya");
        minor.getSupplementalFonts().addFont("Thaa", "MV Boli");
        minor.getSupplementalFonts().addFont("Deva", "Mangal");
        minor.getSupplementalFonts().addFont("Telu", "Gautami");
        minor.getSupplementalFonts().addFont("Taml", "Latha");
        minor.getSupplementalFonts().addFont("Syrc", "Estrangelo Edessa");
        minor.getSupplementalFonts().addFont("Orya", "Kalinga");
        minor.getSupplementalFonts().addFont("Mlym", "Kartika");
        minor.getSupplementalFonts().addFont("Laoo", "DokChampa");
        minor.getSupplementalFonts().addFont("Sinh", "Iskoola Pota");
        minor.getSupplementalFonts().addFont("Mong", "Mongolian Baiti");
        minor.getSupplementalFonts().addFont("Viet", "Arial");
        minor.getSupplementalFonts().addFont("Uigh", "Microsoft Uighur");
        minor.getSupplementalFonts().addFont("Geor", "Sylfaen");

        ((FormatScheme)theme.getFormatScheme()).setName("Office");

        // First fill style: type 1, paired with the solid fill color, which is set to scheme color
        // 12.
        IFillFormat fillStyle = ((FillFormatCollection)theme.getFormatScheme().getFillStyles()).addFillFormat();
        fillStyle.setFillType((byte)1);
        fillStyle.getSolidFillColor().setSchemeColor(12);
        // Second fill style: type 2 with gradient settings, rotating with the shape, gradient
        // shape 0 at angle 270, scaled flag 1.
        fillStyle = ((FillFormatCollection)theme.getFormatScheme().getFillStyles()).addFillFormat();
        fillStyle.setRotateWithShape((byte)1);
        fillStyle.setFillType((byte)2);
        fillStyle.getGradientFormat().setGradientShape((byte)0);
        fillStyle.getGradientFormat().setLinearGradientAngle(270);
        fillStyle.getGradientFormat().setLinearGradientScaled((byte)1);
        // addSchemeColor returns the new stop. Its first argument rises 0, 0.35, 1 over the three
        // stops while the scheme color stays 12.
        IGradientStop gradientStop = ((GradientStopCollection)fillStyle.getGradientFormat().getGradientStops()).addSchemeColor(0, 12);
        // Each stop gets two transform entries, kinds 0 and 13, whose amounts change per stop: 0.5
        // and 3.0, then 0.37 and 3.0, then 0.15 and 3.5.
        gradientStop.getColor().getColorTransform().add(0, 0.5f);
        gradientStop.getColor().getColorTransform().add(13, 3.0f);
        gradientStop = ((GradientStopCollection)fillStyle.getGradientFormat().getGradientStops()).addSchemeColor(0.35f, 12);
        gradientStop.getColor().getColorTransform().add(0, 0.37f);
        gradientStop.getColor().getColorTransform().add(13, 3.0f);
        gradientStop = ((GradientStopCollection)fillStyle.getGradientFormat().getGradientStops()).addSchemeColor(1, 12);
        gradientStop.getColor().getColorTransform().add(0, 0.15f);
        gradientStop.getColor().getColorTransform().add(13, 3.5f);
        // The third fill style matches the second except for scaled flag 0, stops at 0, 0.8 and 1,
        // and transform kinds 1 and 13.
        fillStyle = ((FillFormatCollection)theme.getFormatScheme().getFillStyles()).addFillFormat();
        fillStyle.setRotateWithShape((byte)1);
        fillStyle.setFillType((byte)2);
        fillStyle.getGradientFormat().setGradientShape((byte)0);
        fillStyle.getGradientFormat().setLinearGradientAngle(270);
        fillStyle.getGradientFormat().setLinearGradientScaled((byte)0);
        gradientStop = ((GradientStopCollection)fillStyle.getGradientFormat().getGradientStops()).addSchemeColor(0, 12);
        // Kind 1 amounts rise 0.51, 0.93, 0.94 across the stops, while kind 13 stays at 1.3 until
        // 1.35 at the last stop.
        gradientStop.getColor().getColorTransform().add(1, 0.51f);
        gradientStop.getColor().getColorTransform().add(13, 1.3f);
        gradientStop = ((GradientStopCollection)fillStyle.getGradientFormat().getGradientStops()).addSchemeColor(0.8f, 12);
        gradientStop.getColor().getColorTransform().add(1, 0.93f);
        gradientStop.getColor().getColorTransform().add(13, 1.3f);
        gradientStop = ((GradientStopCollection)fillStyle.getGradientFormat().getGradientStops()).addSchemeColor(1, 12);
        gradientStop.getColor().getColorTransform().add(1, 0.94f);
        gradientStop.getColor().getColorTransform().add(13, 1.35f);

        // Each line style is built with the collection passed in, then appended with an explicit
        // add once all its settings are made.
        LineFormat lineStyle = new LineFormat((LineFormatCollection)theme.getFormatScheme().getLineStyles());
        lineStyle.getFillFormat().setFillType((byte)1);
        lineStyle.getFillFormat().getSolidFillColor().setSchemeColor(12);
        // Only this first line style carries color transforms on its fill.
        lineStyle.getFillFormat().getSolidFillColor().getColorTransform().add(1, 0.95f);
        lineStyle.getFillFormat().getSolidFillColor().getColorTransform().add(13, 1.05f);
        lineStyle.setDashStyle((byte)0);
        // Widths step 0.75, 2, 3 across the three line styles. Dash, cap, style and alignment are
        // the same in all three.
        lineStyle.setWidth(0.75);
        lineStyle.setCapStyle((byte)2);
        lineStyle.setStyle((byte)0);
        lineStyle.setAlignment((byte)0);
        ((LineFormatCollection)theme.getFormatScheme().getLineStyles()).add(lineStyle);
        // Second line style: plain scheme color 12 with width 2.
        lineStyle = new LineFormat((LineFormatCollection)theme.getFormatScheme().getLineStyles());
        lineStyle.getFillFormat().setFillType((byte)1);
        lineStyle.getFillFormat().getSolidFillColor().setSchemeColor(12);
        lineStyle.setDashStyle((byte)0);
        lineStyle.setWidth(2);
        lineStyle.setCapStyle((byte)2);
        lineStyle.setStyle((byte)0);
        lineStyle.setAlignment((byte)0);
        ((LineFormatCollection)theme.getFormatScheme().getLineStyles()).add(lineStyle);
        // Third line style: the same as the second but with width 3.
        lineStyle = new LineFormat((LineFormatCollection)theme.getFormatScheme().getLineStyles());
        lineStyle.getFillFormat().setFillType((byte)1);
        lineStyle.getFillFormat().getSolidFillColor().setSchemeColor(12);
        lineStyle.setDashStyle((byte)0);
        lineStyle.setWidth(3);
        lineStyle.setCapStyle((byte)2);
        lineStyle.setStyle((byte)0);
        lineStyle.setAlignment((byte)0);
        ((LineFormatCollection)theme.getFormatScheme().getLineStyles()).add(lineStyle);

        // Effect styles: three outer shadows with the same blur radius and direction 90. Only the
        // third also gets 3D settings.
        IEffectStyle effectStyle = ((EffectStyleCollection)theme.getFormatScheme().getEffectStyles()).addEffectStyle();
        effectStyle.getEffectFormat().enableOuterShadowEffect();
        effectStyle.getEffectFormat().getOuterShadowEffect().setBlurRadius(3.1496062992125986d);
        effectStyle.getEffectFormat().getOuterShadowEffect().setDirection(90);
        // The first shadow sits closer and its transform amount is 0.38. The other two use the
        // larger distance and an amount of 0.35.
        effectStyle.getEffectFormat().getOuterShadowEffect().setDistance(1.5748031496062993d);
        // Color type 0 is set before the transform entry is added, and the shadow does not rotate
        // with the shape.
        effectStyle.getEffectFormat().getOuterShadowEffect().getShadowColor().setColorType(0);
        effectStyle.getEffectFormat().getOuterShadowEffect().getShadowColor().getColorTransform().add(5, 0.38f);
        effectStyle.getEffectFormat().getOuterShadowEffect().setRotateShadowWithShape((boolean)false);
        effectStyle = ((EffectStyleCollection)theme.getFormatScheme().getEffectStyles()).addEffectStyle();
        effectStyle.getEffectFormat().enableOuterShadowEffect();
        effectStyle.getEffectFormat().getOuterShadowEffect().setBlurRadius(3.1496062992125986d);
        effectStyle.getEffectFormat().getOuterShadowEffect().setDirection(90);
        effectStyle.getEffectFormat().getOuterShadowEffect().setDistance(1.811023622047244d);
        effectStyle.getEffectFormat().getOuterShadowEffect().getShadowColor().setColorType(0);
        effectStyle.getEffectFormat().getOuterShadowEffect().getShadowColor().getColorTransform().add(5, 0.35f);
        effectStyle.getEffectFormat().getOuterShadowEffect().setRotateShadowWithShape((boolean)false);
        // The third effect style repeats the second shadow, then adds material, bevel, camera and
        // light rig settings.
        effectStyle = ((EffectStyleCollection)theme.getFormatScheme().getEffectStyles()).addEffectStyle();
        effectStyle.getEffectFormat().enableOuterShadowEffect();
        effectStyle.getEffectFormat().getOuterShadowEffect().setBlurRadius(3.1496062992125986d);
        effectStyle.getEffectFormat().getOuterShadowEffect().setDirection(90);
        effectStyle.getEffectFormat().getOuterShadowEffect().setDistance(1.811023622047244d);
        effectStyle.getEffectFormat().getOuterShadowEffect().getShadowColor().setColorType(0);
        effectStyle.getEffectFormat().getOuterShadowEffect().getShadowColor().getColorTransform().add(5, 0.35f);
        effectStyle.getEffectFormat().getOuterShadowEffect().setRotateShadowWithShape((boolean)false);
        // Material 14 with a top bevel 5 wide and 2 high, of bevel type 2.
        effectStyle.getThreeDFormat().setMaterial(14);
        effectStyle.getThreeDFormat().getBevelTop().setWidth(5);
        effectStyle.getThreeDFormat().getBevelTop().setHeight(2);
        effectStyle.getThreeDFormat().getBevelTop().setBevelType(2);
        // Camera type 46 with no rotation. The light rig uses direction 1 and type 25, and is
        // rotated 20 on its third axis only.
        effectStyle.getThreeDFormat().getCamera().setCameraType(46);
        effectStyle.getThreeDFormat().getCamera().setRotation(0, 0, 0);
        effectStyle.getThreeDFormat().getLightRig().setDirection(1);
        effectStyle.getThreeDFormat().getLightRig().setLightType(25);
        effectStyle.getThreeDFormat().getLightRig().setRotation(0, 0, 20.0f);

        // Background fill styles follow the same pattern: a solid scheme color 12 first, then two
        // type-2 gradients with shape 2.
        fillStyle = ((FillFormatCollection)theme.getFormatScheme().getBackgroundFillStyles()).addFillFormat();
        fillStyle.setFillType((byte)1);
        fillStyle.getSolidFillColor().setSchemeColor(12);
        fillStyle = ((FillFormatCollection)theme.getFormatScheme().getBackgroundFillStyles()).addFillFormat();
        fillStyle.setRotateWithShape((byte)1);
        fillStyle.setFillType((byte)2);
        fillStyle.getGradientFormat().setGradientShape((byte)2);
        // The rectangle is copied before setFillRectangle runs, so pair keeps it as it stood then,
        // even if that call changes it. The third background style restores this copy with
        // copyFrom. Both setFillRectangle calls therefore start from the same rectangle and negate
        // the same min values; a min.x of 0.2, for example, is passed as -0.2.
        PointPair pair = ((GradientFormat)fillStyle.getGradientFormat()).getRectangle().copy();
        ((GradientFormat)fillStyle.getGradientFormat()).setFillRectangle((float)(0.5f), (float)(-0.8f), (float)(0-pair.min.x), (float)(0-pair.min.y));
        // Three stops at 0, 0.4 and 1. The middle one is the only stop in this method with three
        // transform entries.
        gradientStop = ((GradientStopCollection)fillStyle.getGradientFormat().getGradientStops()).addSchemeColor(0, 12);
        gradientStop.getColor().getColorTransform().add(0, 0.4f);
        gradientStop.getColor().getColorTransform().add(13, 3.5f);
        gradientStop = ((GradientStopCollection)fillStyle.getGradientFormat().getGradientStops()).addSchemeColor(0.4f, 12);
        gradientStop.getColor().getColorTransform().add(0, 0.45f);
        gradientStop.getColor().getColorTransform().add(1, 0.99f);
        gradientStop.getColor().getColorTransform().add(13, 3.5f);
        gradientStop = ((GradientStopCollection)fillStyle.getGradientFormat().getGradientStops()).addSchemeColor(1, 12);
        gradientStop.getColor().getColorTransform().add(1, 0.2f);
        gradientStop.getColor().getColorTransform().add(13, 2.55f);
        // Third background style: same shape, but the fill rectangle's second value is 0.5 instead
        // of -0.8.
        fillStyle = ((FillFormatCollection)theme.getFormatScheme().getBackgroundFillStyles()).addFillFormat();
        fillStyle.setRotateWithShape((byte)1);
        fillStyle.setFillType((byte)2);
        fillStyle.getGradientFormat().setGradientShape((byte)2);
        ((GradientFormat)fillStyle.getGradientFormat()).getRectangle().copyFrom(pair);
        ((GradientFormat)fillStyle.getGradientFormat()).setFillRectangle((float)(0.5f), (float)(0.5f), (float)(0-pair.min.x), (float)(0-pair.min.y));
        // Two stops only: kind 0 at 0.8 with kind 13 at 3.0, then kind 1 at 0.3 with kind 13 at
        // 2.0.
        gradientStop = ((GradientStopCollection)fillStyle.getGradientFormat().getGradientStops()).addSchemeColor(0, 12);
        gradientStop.getColor().getColorTransform().add(0, 0.8f);
        gradientStop.getColor().getColorTransform().add(13, 3.0f);
        gradientStop = ((GradientStopCollection)fillStyle.getGradientFormat().getGradientStops()).addSchemeColor(1, 12);
        gradientStop.getColor().getColorTransform().add(1, 0.3f);
        gradientStop.getColor().getColorTransform().add(13, 2.0f);
    }
}
