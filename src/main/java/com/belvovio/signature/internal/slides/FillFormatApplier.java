/*
 * Copies fill settings from three kinds of parsed properties (graphic, draw-page and table-cell)
 * onto an IFillFormat. Each overload first rejects a null fill format or a null source, then
 * branches on the source's fill kind, sets a fill type code and fills the matching sub-format:
 * solid colour, picture, gradient or pattern. The shared applySolidFill parses the colour name and
 * an optional opacity percentage. The style lookup table is only handed on to the picture,
 * gradient and pattern helpers.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CellStyleProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawPageProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class FillFormatApplier {
    /**
     * Applies settings that have been specified in the #GraphicProperties2 structure to
     * the #IFillFormat using the given #StyleLookupTable.
     *
     * @param fillFormat
     *            The #IFillFormat whose fill settings have been changed.
     * @param graphic
     *            The #GraphicProperties2 that should be applied to the
     *            #IFillFormat.
     * @param styles
     *            The #StyleLookupTable.
     */
    public static void applyFill(IFillFormat fillFormat, GraphicProperties2 graphic, StyleLookupTable styles){
        if (fillFormat == null) {
            throw new ArgumentNullException("fillFormat");
        }

        if (graphic == null) {
            throw new ArgumentNullException("graphicProperties");
        }

        // Kind 0 changes the format only when a fill colour is given and the current fill type is
        // 1 or -1. Kind 1 sets fill type 0. Kinds outside 0–5 throw ArgumentOutOfRangeException.
        switch (graphic.getFill()) {
            case 0:
                if (ColorValueConverter.hasText(graphic.getFillColor())) {
                    if ((fillFormat.getFillType() == 1) || (fillFormat.getFillType() == -1)) {
                        applySolidFill(fillFormat, graphic.getFillColor(), graphic.getOpacity());
                    }
                }

                break;
            case 1:
                fillFormat.setFillType((byte) 0);

                break;
            case 2:
                applySolidFill(fillFormat, graphic.getFillColor(), graphic.getOpacity());

                break;
            case 3:
                // A picture fill sets type 4 and turns rotate-with-shape off (0). The picture
                // sub-format is then read from a FontDescriptor2 built over the graphic
                // properties.
                fillFormat.setFillType((byte) 4);

                fillFormat.setRotateWithShape((byte) 0);

                PictureFillFormatHelper.deserialize((PictureFillFormat) fillFormat.getPictureFillFormat(), new FontDescriptor2(graphic), styles);

                break;
            case 4:
                // A gradient is applied only when a gradient name is present. Otherwise the format
                // is left exactly as it was.
                if (ColorValueConverter.hasText(graphic.getGradientName())) {
                    fillFormat.setFillType((byte) 2);

                    fillFormat.setRotateWithShape((byte) 0);

                    GradientFillApplier.applyGradient((GradientFormat) fillFormat.getGradientFormat(), graphic.getGradientName(), graphic.getOpacityName(), styles);
                }

                break;
            case 5:
                fillFormat.setFillType((byte) 3);

                // Unlike the other branches, the pattern helper receives the whole graphic
                // properties object together with the table.
                PatternFillApplier.applyPattern((PatternFormat) fillFormat.getPatternFormat(), graphic, styles);

                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * Applies settings that have been specified in the #DrawPageProperties to
     * the #IFillFormat using the given #StyleLookupTable.
     *
     * @param fillFormat
     *            The #IFillFormat.
     * @param pageProperties
     *            The #DrawPageProperties that customize fill settings.
     * @param styles
     *            The #StyleLookupTable.
     */
    public static void applyFill(IFillFormat fillFormat, DrawPageProperties pageProperties, StyleLookupTable styles) {
        if (fillFormat == null) {
            throw new ArgumentNullException("fillFormat");
        }

        if (pageProperties == null) {
            throw new ArgumentNullException("pagePropertiesContent");
        }

        // Page fill kinds other than 2, 3 and 4 leave the format untouched, because this switch
        // has no default branch and throws nothing.
        switch (pageProperties.getFill()) {
            case 2:
                applySolidFill(fillFormat, pageProperties.getFillColor(), pageProperties.getOpacity());

                break;
            case 3:
                // A non-empty image name gives a picture fill. A name equal to StringHelper.EMPTY
                // sets type 0. Any other name changes nothing.
                if (ColorValueConverter.hasText(pageProperties.getFillImageName())) {
                    fillFormat.setFillType((byte) 4);

                    PictureFillFormatHelper.deserialize((PictureFillFormat) fillFormat.getPictureFillFormat(), new FontDescriptor2(pageProperties), styles);
                } else if (StringHelper.equals(pageProperties.getFillImageName(), StringHelper.EMPTY)) {
                    fillFormat.setFillType((byte) 0);
                }

                break;
            case 4:
                // Unlike the graphic overload, kind 4 applies the gradient without first checking
                // for a gradient name.
                fillFormat.setFillType((byte) 2);

                fillFormat.setRotateWithShape((byte) 0);

                GradientFillApplier.applyGradient((GradientFormat) fillFormat.getGradientFormat(), pageProperties.getGradientName(), pageProperties.getOpacityName(), styles);
        }
    }

    /**
     * Applies settings that have been specified in the #CellStyleProperties to
     * the #IFillFormat using the given #StyleLookupTable.
     *
     * @param fillFormat
     *            The #IFillFormat.
     * @param cell
     *            The #CellStyleProperties that customize fill settings.
     * @param styles
     *            The #StyleLookupTable.
     */
    public static void applyFill(IFillFormat fillFormat, CellStyleProperties cell, StyleLookupTable styles) {
        if (fillFormat == null) {
            throw new ArgumentNullException("fillFormat");
        }

        if (cell == null) {
            throw new ArgumentNullException("tableCellPropertiesContent");
        }

        // A background colour takes priority over a background image. The colour is passed with a
        // null opacity argument.
        if (ColorValueConverter.hasText(cell.getBackgroundColor())) {
            applySolidFill(fillFormat, cell.getBackgroundColor(), (String) null);
        } else if ((cell.getBackgroundImage() != null) && ColorValueConverter.hasText(cell.getBackgroundImage().getImagePath())) {
            fillFormat.setFillType((byte) 4);

            fillFormat.setRotateWithShape((byte) 0);

            PictureFillFormatHelper.deserializeBackground((PictureFillFormat) fillFormat.getPictureFillFormat(), cell.getBackgroundImage(), styles);
        }
    }

    private static void applySolidFill(IFillFormat fillFormat, String name, String variant) {
        // The type is set to 1 before a copy of the parsed colour is stored into the solid-fill
        // colour format.
        fillFormat.setFillType((byte) 1);

        ((ColorFormat) fillFormat.getSolidFillColor()).l0(ColorValueConverter.parseColor(name).copy());

        if (ColorValueConverter.hasText(variant)) {
            int opacity = ColorValueConverter.parsePercent(variant);

            // Only parsed percentages from 0 to 99 add a colour transform. For example, 40 adds
            // transform 5 with 0.4, while 100 or more, or a negative value, adds nothing.
            if ((opacity < 100) && (opacity >= 0)) {
                fillFormat.getSolidFillColor().getColorTransform().add(5, opacity / 100.0F);
            }
        }
    }
}
