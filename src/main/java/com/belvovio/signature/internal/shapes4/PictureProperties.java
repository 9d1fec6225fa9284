/*
 * Carries picture settings and copies them onto a Picture in apply. Only values that differ from
 * their defaults are pushed: a zero crop, a non-positive contrast or brightness, or a false gray
 * or bi-level flag leaves the picture's current setting alone. The relative-to-original flag is
 * always written. Width and height come from a style string handled by applySizeStyle.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.util.strings.ElementName;
import com.belvovio.signature.internal.shapes4.platform.system.StringUtil;

class PictureProperties {
    String name;
    String alt;
    String styleName;
    String title;
    boolean relativeToOriginal = true;
    boolean lockAspect = true;
    boolean gray = false;
    boolean biLevel = false;
    double topCrop = 0.0D;
    double bottomCrop = 0.0D;
    double leftCrop = 0.0D;
    double rightCrop = 0.0D;
    /**
     * -1 marks contrast and brightness as unset; apply only acts on values above zero.
     */
    double contrast = -1.0D;
    double brightness = -1.0D;
    private static final ElementName DIMENSION_KEYS = new ElementName("width", "height");

    void apply(Picture picture, int unitMode) {
        if (this.styleName != null) {
            applySizeStyle(this.styleName, picture, unitMode);
        }

        if (this.bottomCrop != 0.0D) {
            picture.getFormatPicture().setBottomCrop(this.bottomCrop);
        }

        if (this.leftCrop != 0.0D) {
            picture.getFormatPicture().setLeftCrop(this.leftCrop);
        }

        if (this.rightCrop != 0.0D) {
            picture.getFormatPicture().setRightCrop(this.rightCrop);
        }

        if (this.topCrop != 0.0D) {
            picture.getFormatPicture().setTopCrop(this.topCrop);
        }

        if (this.contrast > 0.0D) {
            // Contrast up to 1 is scaled to an integer out of 50, so 0.5 gives 25. Larger values
            // are doubled and stored as 16.16 fixed point, so 1.5 gives 3.0, which is 196608.
            if (this.contrast <= 1.0D) {
                picture.getFormatPicture().setContrast((int)(this.contrast * 50.0D));
            } else {
                picture.getFormatPicture().setContrastValue(this.toFixed16((float)this.contrast * 2.0F));
            }
        }

        if (this.brightness > 0.0D) {
            picture.getFormatPicture().setBrightnessValue(inchToUnits(this.brightness));
        }

        if (this.gray) {
            picture.getFormatPicture().setGray(this.gray);
        }

        if (this.biLevel) {
            picture.getFormatPicture().setBiLevel(this.biLevel);
        }

        picture.setRelativeToOriginalPictureSize(this.relativeToOriginal);
    }

    // Converts to 16.16 fixed point.
    int toFixed16(float value) {
        int whole = (int)value;
        // The fraction is scaled by 65536 and added: 2.25 gives 131072 + 16384 = 147456. The cast
        // truncates toward zero, so the fraction keeps the sign of the value.
        return (whole << 16) + (int)((value - (float)whole) * 65536.0F);
    }

    static double inchToUnits(double value) {
        return value * 200.0D;
    }

    static double unitsToInch(double value) {
        return value / 200.0D;
    }

    // Reads "width:...;height:..." pairs from a style string and applies them in inches.
    static void applySizeStyle(String style, Shape shape, int unitMode) {
        String[] declarations = StringUtil.split(style, ';');

        for(int i = 0; i < declarations.length; ++i) {
            String declaration = declarations[i];
            String[] parts = StringUtil.split(declaration, ':');
            // Declarations without exactly one colon are skipped, and unknown keys fall through to
            // default. Only the key is trimmed; the value goes to the converter as written.
            if (parts.length == 2) {
                switch(DIMENSION_KEYS.indexOf(parts[0].trim())) {
                    case 0:
                        shape.setWidthInch(UnitConverter.convertLength(parts[1], "in", unitMode));
                        break;
                    case 1:
                        shape.setHeightInch(UnitConverter.convertLength(parts[1], "in", unitMode));
                        break;
                    default:
                        break;
                }
            }
        }

    }
}
