/*
 * Copies the property groups of an ODF style onto presentation formatting objects. Each public
 * method reads one or more named groups from the style's properties through
 * ColorValueConverter.findNamedObject. Those are the graphic, drawing-page, paragraph and text
 * groups. When a group is found, the method passes it with the StyleLookupTable to
 * FormatPropertiesWriter or ParagraphFormatter, or writes the values itself. A group that is
 * absent leaves the target unchanged. applyParagraphStyle calls applyTextStyle for text
 * properties, applyPictureStyle uses fitBounds to size a crop, and applyTextStyle uses the lookup
 * table to reach the presentation's font resolver.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawPageProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ImageFrame;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ParagraphProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextProperties;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;

class StyleApplier {
    /**
     * Rejects a null line format, fill format or style, but does not check styleLookupTable. Only
     * the graphic-properties group is read, and both line and fill are written from it in a single
     * call.
     */
    public static void applyLineFillStyle(ILineFormat lineFormat, IFillFormat fillFormat, OdfStyle style, StyleLookupTable styleLookupTable) {
        if (lineFormat == null) {
            throw new ArgumentNullException("lineFormat");
        }
        if (fillFormat == null) {
            throw new ArgumentNullException("fillFormat");
        }
        if (style == null) {
            throw new ArgumentNullException("style");
        }
        GraphicProperties2 graphicProperties = ColorValueConverter.findNamedObject(GraphicProperties2.class,
                "graphic-properties", style.getStyleProperties());
        if (graphicProperties != null) {
            FormatPropertiesWriter.applyLineAndFillFormat(lineFormat, fillFormat, graphicProperties, styleLookupTable);
        }
    }

    public static void applyLineStyle(ILineFormat lineFormat, OdfStyle style, StyleLookupTable styleLookupTable) {
        if (lineFormat == null) {
            throw new ArgumentNullException("lineFormat");
        }
        if (style == null) {
            throw new ArgumentNullException("style");
        }
        GraphicProperties2 graphicProperties = ColorValueConverter.findNamedObject(GraphicProperties2.class,
                "graphic-properties", style.getStyleProperties());
        if (graphicProperties != null) {
            FormatPropertiesWriter.applyLineFormat(lineFormat, graphicProperties, styleLookupTable);
        }
    }

    /**
     * Fill can come from two groups. Graphic properties are applied first and drawing-page
     * properties second, so any value that both groups set ends with the page value.
     */
    public static void applyFillStyle(IFillFormat fillFormat, OdfStyle style, StyleLookupTable styleLookupTable) {
        if (fillFormat == null) {
            throw new ArgumentNullException("fillFormat");
        }
        if (style == null) {
            throw new ArgumentNullException("style");
        }
        GraphicProperties2 graphicProperties = ColorValueConverter.findNamedObject(GraphicProperties2.class,
                "graphic-properties", style.getStyleProperties());
        if (graphicProperties != null) {
            FormatPropertiesWriter.applyFillFormat(fillFormat, graphicProperties, styleLookupTable);
        }
        DrawPageProperties drawProperties = ColorValueConverter.findNamedObject(DrawPageProperties.class,
                "drawing-page-properties", style.getStyleProperties());
        if (drawProperties != null) {
            FormatPropertiesWriter.applyFillFormatToPage(fillFormat, drawProperties, styleLookupTable);
            // Casts fillFormat to FillFormat, so the caller must pass that implementation. When
            // this fill is a background whose owner is a LayoutSlide, the page's
            // background-objects flag also sets whether master shapes show: any nonzero value
            // means they show.
            if (TypeHelper.isInstanceOf(((FillFormat) fillFormat).getParent_Immediate(),
                    Background.class) && TypeHelper.isInstanceOf(((FillFormat) fillFormat)
                    .getParent_Immediate().getParent_Immediate(), LayoutSlide.class)) {
                ((LayoutSlide) ((FillFormat) fillFormat).getParent_Immediate().getParent_Immediate())
                        .setShowMasterShapes(drawProperties.getBackgroundObjectsVisible() != 0);
            }
        }
    }

    public static void applyEffectStyle(IEffectFormat effectFormat, OdfStyle style, StyleLookupTable styleLookupTable) {
        if (effectFormat == null) {
            throw new ArgumentNullException("effectFormat");
        }
        if (style == null) {
            throw new ArgumentNullException("style");
        }
        GraphicProperties2 graphicProperties = ColorValueConverter.findNamedObject(GraphicProperties2.class,
                "graphic-properties", style.getStyleProperties());
        if (graphicProperties != null) {
            FormatPropertiesWriter.applyEffectFormat(effectFormat, graphicProperties, styleLookupTable);
        }
    }

    /**
     * Unlike its siblings, this method does not null-check style, and getStyleProperties is called
     * on it directly. Either target may be null, and each property group is written only to the
     * targets that exist.
     */
    public static void applyParagraphStyle(ParagraphFormat paragraphFormat, TextFrameFormat textFrameFormat, OdfStyle style, StyleLookupTable styleLookupTable) {
        ParagraphProperties2 paragraphProperties = ColorValueConverter.findNamedObject(ParagraphProperties2.class,
                "paragraph-properties", style.getStyleProperties());
        if (paragraphProperties != null) {
            if (paragraphFormat != null) {
                ParagraphFormatter.applyParagraphProperties(paragraphFormat, paragraphProperties, styleLookupTable);
            }
            if (textFrameFormat != null) {
                ParagraphFormatter.applyTextFrameProperties(textFrameFormat, paragraphProperties, styleLookupTable);
            }
        }
        // Graphic properties only affect the text frame, so a call with just a paragraph format
        // skips them.
        GraphicProperties2 graphicProperties = ColorValueConverter.findNamedObject(GraphicProperties2.class,
                "graphic-properties", style.getStyleProperties());
        if (graphicProperties != null && textFrameFormat != null) {
            ParagraphFormatter.applyGraphicProperties(textFrameFormat, graphicProperties, styleLookupTable);
        }
        TextProperties textProperties = ColorValueConverter.findNamedObject(TextProperties.class,
                "text-properties", style.getStyleProperties());
        if (textProperties != null) {
            if (textFrameFormat != null) {
                // Text properties go first to the text frame's default paragraph format and then
                // to the given paragraph format. That default must be a ParagraphFormat for the
                // cast to succeed.
                applyTextStyle((ParagraphFormat) textFrameFormat.getTextStyleData().getDefaultParagraphFormat(), textProperties, styleLookupTable);
            }
            if (paragraphFormat != null) {
                applyTextStyle(paragraphFormat, textProperties, styleLookupTable);
            }
        }
    }

    /**
     * Delegates the whole portion mapping to PortionFormatHelper2 without checking arguments here.
     */
    public static void applyPortionStyle(PortionFormat portionFormat, OdfStyle style, StyleLookupTable styleLookupTable) {
        PortionFormatHelper2.applyPortionStyle(portionFormat, style, styleLookupTable);
    }

    /**
     * Applies three independent parts of the graphic properties in order: clip becomes a crop
     * rectangle, image opacity becomes an alpha effect, and mirror becomes the frame's flip flags.
     */
    public static void applyPictureStyle(PictureFrame pictureFrame, ImageFrame imageFrame, OdfStyle style, StyleLookupTable styleLookupTable) {
        if (pictureFrame == null) {
            throw new ArgumentNullException("pictureFrame");
        }
        if (style == null) {
            throw new ArgumentNullException("style");
        }
        GraphicProperties2 graphicProperties = ColorValueConverter.findNamedObject(GraphicProperties2.class,
                "graphic-properties", style.getStyleProperties());
        if (graphicProperties != null) {
            if (ColorValueConverter.hasText(graphicProperties.getClip())) {
                InsetParser inset = new InsetParser(graphicProperties.getClip());
                // A clip whose insets are all zero leaves the crop untouched.
                if (!inset.isZero()) {
                    PictureFillFormat fillFormat = (PictureFillFormat) pictureFrame.getPictureFormat();
                    // A picture that is only linked has no image yet. In that case the link path
                    // is added to the presentation's image collection, so that the pixel size
                    // below can be read.
                    if (fillFormat.getPicture().getImage() == null && !StringHelper.isNullOrEmpty(fillFormat.getPicture().getLinkPathLong())) {
                        fillFormat.getPicture().setImage(((ImageCollection) fillFormat.getPicture().getPresentation().getImages()).addLinkedImage(pictureFrame.getPictureFormat().getPicture().getLinkPathLong(), null));
                    }
                    PPImage ppImage = TypeHelper.castOrNull(fillFormat.getPicture().getImage(), PPImage.class);
                    if (ppImage != null) {
                        // Pixel bounds of the image. fitBounds subtracts the insets from them to
                        // test whether the crop leaves a non-empty area.
                        Rectangle2 imageRect = new Rectangle2(0, 0, ppImage.getWidth(), ppImage.getHeight());
                        Rectangle2 croppedRect = fitBounds(imageRect.copy(), inset).copy();
                        // Pixels per unit of the image's reported size on each axis. This ratio
                        // turns inset lengths into the scale that the crop rectangle uses.
                        SizeF2 physicalSize = new SizeF2(ppImage.getWidth() / ppImage.getSize().getWidth(), ppImage.getHeight() / ppImage.getSize().getHeight());
                        // Cropping is applied only when the remaining area is positive on both
                        // axes and no larger than the image.
                        if (imageRect.getHeight() >= croppedRect.getHeight() && imageRect.getWidth() >= croppedRect.getWidth() && croppedRect.getHeight() > 0 && croppedRect.getWidth() > 0) {
                            // Inset values are multiplied by 100, then each side is divided by the
                            // ratio, and also by 2.54 unless that inset is in inches. Example: an
                            // inset of 1 scales to 100; with a ratio of 2 and a non-inch unit, 100
                            // / (2 * 2.54) gives about 19.69.
                            FloatRect fRect = FloatRect.scale(new FloatRect((float) inset.getFourthValue(), (float) inset.getFirstValue(), (float) inset.getThirdValue(),
                                    (float) inset.getSecondValue()), 100.0F).copy();
                            fRect.left /= physicalSize.getWidth() * (inset.isFourthInch() ? 1.0F : 2.54F);
                            fRect.top /= physicalSize.getHeight() * (inset.isFirstInch() ? 1.0F : 2.54F);
                            fRect.right /= physicalSize.getWidth() * (inset.isSecondInch() ? 1.0F : 2.54F);
                            fRect.bottom /= physicalSize.getHeight() * (inset.isThirdInch() ? 1.0F : 2.54F);
                            fillFormat.setCropRectangle(fRect.copy());
                        }
                    }
                }
            }
            // The opacity percentage is parsed to an int and added as an alpha-modulate effect on
            // the picture's image transform.
            if (ColorValueConverter.hasText(graphicProperties.getImageOpacity())) {
                int alpha = ColorValueConverter.parsePercent(graphicProperties.getImageOpacity());
                pictureFrame.pictureFormat.getPicture().getImageTransform().addAlphaModulateFixedEffect(alpha);
            }
            if (ColorValueConverter.hasText(graphicProperties.getMirror())) {
                // The value -1 means this axis was not set by the mirror value, so the current
                // flip for that axis is kept when comparing below.
                int flipH = -1;
                int flipV = -1;
                if (StringHelper.areEqual("none", graphicProperties.getMirror())) {
                    flipH = 0;
                    flipV = 0;
                } else {
                    // -1 when the frame is not on a slide, 1 for an even slide number, 0 for an odd one
                    int slideParity = -1;
                    ISlide slide = TypeHelper.castOrNull(pictureFrame.getSlide(), ISlide.class);
                    if (slide != null) {
                        slideParity = slide.getSlideNumber() % 2 == 0 ? 1 : 0;
                    }
                    // Tokens are split on spaces and commas and handled left to right, and tokens
                    // that are not recognised are ignored. An explicit horizontal or vertical
                    // token also turns an unset other axis to 0. For example, "vertical" gives
                    // flipH 0 and flipV 1.
                    for (String part : StringHelper.split(graphicProperties.getMirror(), ' ', ',')) {
                        if (StringHelper.areEqual("horizontal", part)) {
                            flipH = 1;
                            if (flipV == -1) {
                                flipV = 0;
                            }
                        } else if (StringHelper.areEqual("vertical", part)) {
                            flipV = 1;
                            if (flipH == -1) {
                                flipH = 0;
                            }
                        } else if (StringHelper.areEqual("horizontal-on-odd", part) && slideParity == 0 || StringHelper.areEqual("horizontal-on-even", part) && slideParity == 1) {
                            flipH = 1;
                        }
                    }
                }
                IShapeFrame shapeFrame = pictureFrame.getFrame();
                // The frame is replaced, not changed in place, and only when an axis that was set
                // differs from the current value. The new frame keeps the position, size and
                // rotation, and takes the flip values as bytes.
                if (flipH != -1 && shapeFrame.getFlipH() != flipH || flipV != -1 && shapeFrame.getFlipV() != flipV) {
                    pictureFrame.setFrame(new ShapeFrame(shapeFrame.getX(), shapeFrame.getY(), shapeFrame.getWidth(), shapeFrame.getHeight(),
                            (byte) flipH, (byte) flipV, shapeFrame.getRotation()));
                }
            }
        }
    }

    /**
     * Writes every text property into the paragraph's default portion format. Each property is
     * written only when its string has text, except bold. styleLookupTable is not null-checked,
     * and it is used only when a font family is present.
     */
    public static void applyTextStyle(IParagraphFormat paragraphFormat, TextProperties textProperties, StyleLookupTable styleLookupTable) {
        if (paragraphFormat == null) {
            throw new ArgumentNullException("paragraphFormat");
        }
        if (textProperties == null) {
            throw new ArgumentNullException("textProperties");
        }
        if (ColorValueConverter.hasText(textProperties.getColor())) {
            // The fill type is set before the solid fill color is written from the parsed color
            // value.
            paragraphFormat.getDefaultPortionFormat().getFillFormat().setFillType((byte) 1);
            ((ColorFormat) paragraphFormat.getDefaultPortionFormat().getFillFormat().getSolidFillColor())
                    .setColorValue(ColorValueConverter.parseColor(textProperties.getColor()).toColor());
        }
        if (ColorValueConverter.hasText(textProperties.getFontFamily())) {
            // Single quotes are removed from the family name, so 'My Font' becomes My Font before
            // it is stored as the Latin font.
            String fontLatinTrimmed = StringHelper.replace(textProperties.getFontFamily(), "'", "");
            paragraphFormat.getDefaultPortionFormat().setLatinFont(new FontData(fontLatinTrimmed));
            // The trimmed name is resolved through the presentation's font resolver. If it
            // resolves to a symbol font, the same name also becomes the symbol font. Otherwise the
            // default symbol font is set, replacing any earlier symbol font.
            if (TypeHelper.castOrNull(styleLookupTable.getPresentation().getDocument(), Presentation.class).getFontResolver()
                    .resolveFont(fontLatinTrimmed, (byte) 2, 0, 18.0F, 0, false).isSymbolFont()) {
                paragraphFormat.getDefaultPortionFormat().setSymbolFont(new FontData(fontLatinTrimmed));
            } else {
                paragraphFormat.getDefaultPortionFormat().setSymbolFont(FontDataSource.defaultSymbolFont);
            }
        }
        if (ColorValueConverter.hasText(textProperties.getFontFamilyAsian())) {
            paragraphFormat.getDefaultPortionFormat().setEastAsianFont(new FontData(StringHelper.replace(textProperties.getFontFamilyAsian(), "'", "")));
        }
        if (ColorValueConverter.hasText(textProperties.getFontFamilyComplex())) {
            paragraphFormat.getDefaultPortionFormat().setComplexScriptFont(new FontData(StringHelper.replace(textProperties.getFontFamilyComplex(), "'", "")));
        }
        if (ColorValueConverter.hasText(textProperties.getTextPosition())) {
            paragraphFormat.getDefaultPortionFormat().setEscapement(ColorValueConverter.parseBaselineShift(textProperties.getTextPosition()));
        }
        // Font size is converted to points before it is stored as the font height.
        if (ColorValueConverter.hasText(textProperties.getFontSize())) {
            paragraphFormat.getDefaultPortionFormat().setFontHeight((float) ColorValueConverter.parseDimensionInPoints(textProperties.getFontSize()));
        }
        if (ColorValueConverter.hasText(textProperties.getLetterSpacing())) {
            // The keyword "normal" maps to zero spacing, and any other value is parsed as an
            // absolute length.
            if (StringHelper.areEqual("normal", textProperties.getLetterSpacing())) {
                paragraphFormat.getDefaultPortionFormat().setSpacing(0.0F);
            } else {
                paragraphFormat.getDefaultPortionFormat().setSpacing((float) ColorValueConverter.parseAbsoluteLength(textProperties.getLetterSpacing()));
            }
        }
        // Runs on every call, without the hasText guard used above, and maps the font weight
        // through shapeTypeFlags to the bold value.
        paragraphFormat.getDefaultPortionFormat().setFontBold(ShapeLookupTables.shapeTypeFlags.get_Item(textProperties.getFontWeight()).byteValue());
    }

    // Builds the rectangle left after cutting the clip insets off the original bounds.
    private static Rectangle2 fitBounds(Rectangle2 original, InsetParser inset) {
        // x and y are the fourth and first insets. Width loses the third and fourth insets, and
        // height loses the first and second. Example: a 100x80 image with insets first 10, second
        // 5, third 20 and fourth 15 gives x 15, y 10, width 65 and height 65.
        return new Rectangle2(TypeHelper.convertTo(inset.getFourthValue(), 14), TypeHelper
                .convertTo(inset.getFirstValue(), 14), TypeHelper.convertTo(
                original.getWidth() - (inset.getThirdValue() + inset.getFourthValue()), 14), TypeHelper.convertTo(
                original.getHeight() - (inset.getFirstValue() + inset.getSecondValue()), 14));
    }
}
