/*
 * Builds inline CSS declaration strings for rendering text frames, paragraphs, text runs and
 * bullets as HTML. Each method reads effective formatting data and returns a fragment. The larger
 * builders (textFrameStyle, portionStyle, bulletStyle) join their pieces with single spaces, so a
 * piece that is not used leaves only extra blanks. The bullet methods and marginPadding take the
 * paragraph from the template context and read formatting from its first portion, so the context
 * object must be a Paragraph with at least one portion. marginPadding is the only method that
 * returns numbers: four offsets computed from margins, frame size and paragraph text bounds.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.slides.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.FloatHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

import java.util.Iterator;

class CssStyles {
    /**
     * Emits column CSS only when there is more than one column; a count of one or zero gives an
     * empty string.
     */
    public static String columnStyle(ITextFrameFormatEffectiveData textFrameFormat) {
        String columns = "";
        if (textFrameFormat.getColumnCount() > 1) {
            float gap = textFrameFormat.getColumnSpacing();
            // A NaN spacing becomes 0, so two columns with NaN spacing still get a zero column-gap
            // instead of a NaN value in the CSS.
            if (FloatHelper.isNaN(gap)) {
                gap = 0.0F;
            }

            columns = com.belvovio.signature.internal.slides.ms.System.StringHelper.format("column-count: {0}; column-gap: {1}px;", new Object[]{textFrameFormat.getColumnCount(), gap});
        }

        return columns;
    }

    /**
     * Anchoring 0 maps to top and 2 maps to bottom; 1 and every other value, including unknown
     * ones, fall through to middle.
     */
    public static String verticalAlignStyle(byte anchoringType) {
        switch(anchoringType) {
            case 0:
                return "vertical-align: top;";
            case 1:
            default:
                return "vertical-align: middle;";
            case 2:
                return "vertical-align: bottom;";
        }
    }

    /**
     * Sums the text-bound heights of all paragraphs and turns the free space into padding. When
     * the vertical type is not 1, 2 or 3, the free space comes from the element height and becomes
     * padding-top. For the other types it comes from the element width, becomes padding-left, and
     * a writing-mode style is added.
     */
    public static String textFrameStyle(TextFrame frame, AutoShape element) {
        ITextFrameFormatEffectiveData textFrameFormat = frame.getTextFrameFormat().getEffective();
        float totalHeight = 0.0F;
        float maxWidth = -3.4028235E38F;
        Iterator iterator = frame.getParagraphs().iterator();
        try {
            while (iterator.hasNext()) {
                RectangleF2 bounds = ((Paragraph) iterator.next()).getTextBounds().toRectangleF2();
                totalHeight += bounds.getHeight();
                if (bounds.getWidth() > maxWidth) {
                    maxWidth = bounds.getWidth();
                }
            }
        } finally {
            // The iterator is disposed in finally when it supports IDisposable, so cleanup also
            // runs when reading a paragraph's bounds throws.
            if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        boolean vertical = textFrameFormat.getTextVerticalType() == 1 || textFrameFormat.getTextVerticalType() == 3 || textFrameFormat.getTextVerticalType() == 2;
        double padding = 0.0D;
        double padding2 = 0.0D;
        String verticalStyle = "";
        if (!vertical) {
            switch(textFrameFormat.getAnchoringType()) {
                case 1:
                    // Anchoring 1 splits the free height equally: height 100, text 40 and margins
                    // 5 and 5 give (100 - 40 - 10) / 2 = 25px. Anchoring 2 uses the whole 50px,
                    // and anchoring 0 or any other value keeps 0. The result is negative when the
                    // text overflows.
                    padding = (element.getHeight() - totalHeight - textFrameFormat.getMarginTop() - textFrameFormat.getMarginBottom()) / 2.0D;
                    break;
                case 2:
                    padding = element.getHeight() - totalHeight - textFrameFormat.getMarginTop() - textFrameFormat.getMarginBottom();
            }
        } else {
            if (textFrameFormat.getTextVerticalType() == 3) {
                // Type 3 forces a one-pixel-wide box that wraps at every character, instead of
                // using writing-mode.
                verticalStyle = "width: 1px; word-wrap: break-word; white-space: pre-wrap;";
            } else {
                verticalStyle = "writing-mode: vertical-rl;";
            }

            if (textFrameFormat.getAnchoringType() == 0 && (textFrameFormat.getTextVerticalType() == 1 || textFrameFormat.getTextVerticalType() == 3) || textFrameFormat.getAnchoringType() == 2 && textFrameFormat.getTextVerticalType() == 2) {
                // Here the summed paragraph heights are measured against the element width, and
                // the whole remaining width becomes left padding.
                padding2 = element.getWidth() - totalHeight - textFrameFormat.getMarginLeft() - textFrameFormat.getMarginRight();
            }

            if (textFrameFormat.getAnchoringType() == 1) {
                // Inside this branch the vertical type is always 1, 2 or 3, so only the paragraph
                // count decides. Any count other than one uses the full free width; exactly one
                // paragraph gets half. Example: width 100, text 30 and margins 10 and 10 give 50
                // or 25.
                if (textFrameFormat.getTextVerticalType() != 0 && frame.getParagraphs().getCount() != 1) {
                    padding2 = element.getWidth() - totalHeight - textFrameFormat.getMarginLeft() - textFrameFormat.getMarginRight();
                } else {
                    padding2 = (element.getWidth() - totalHeight - textFrameFormat.getMarginLeft() - textFrameFormat.getMarginRight()) / 2.0D;
                }
            }

            // Type 2 also adds a 180-degree rotation on top of vertical-rl.
            if (textFrameFormat.getTextVerticalType() == 2) {
                verticalStyle = com.belvovio.signature.internal.slides.ms.System.StringHelper.concat(verticalStyle, "transform: rotate(180deg);");
            }
        }

        String paddingTop = com.belvovio.signature.internal.slides.ms.System.StringHelper.format("padding-top: {0}px;", new Object[]{padding});
        String paddingLeft = com.belvovio.signature.internal.slides.ms.System.StringHelper.format("padding-left: {0}px;", new Object[]{padding2});
        // Both padding values default to 0, so both padding declarations are always present even
        // when no padding was computed.
        return com.belvovio.signature.internal.slides.ms.System.StringHelper.join(" ", new String[]{paddingTop, paddingLeft, verticalStyle});
    }

    public static String textAlignStyle(int alignmentType) {
        switch(alignmentType) {
            case 1:
            case 3:
            case 4:
            case 5:
                return "text-align: center;";
            case 2:
                return "text-align: right;";
            default:
                return "text-align: left;";
        }
    }

    public static String lineHeightStyle(IParagraphFormatEffectiveData format) {
        String lineHeight = "";
        // Values of 100 and 90 percent are skipped, leaving the browser default; any other value
        // becomes a unitless multiplier, so 150 gives line-height 1.5.
        if (format.getSpaceWithin() != 100.0F && format.getSpaceWithin() != 90.0F) {
            lineHeight = com.belvovio.signature.internal.slides.ms.System.StringHelper.format("line-height: {0};", new Object[]{format.getSpaceWithin() / 100.0F});
        }

        return lineHeight;
    }

    /**
     * Builds the CSS for a single text run. scaleByHalf halves the shadow offset.
     */
    public static <T> String portionStyle(IPortionFormatEffectiveData format, ITextFrameFormatEffectiveData textFrameFormat, boolean scaleByHalf, TemplateContext<T> context) {
        float fontHeight = format.getFontHeight();
        String backgroundColor = "";
        String colorFillStyle = FillStyleCss.toCss(format.getFillFormat(), context);
        // A plain colour fill arrives as background-color and is rewritten to color. Any other
        // fill CSS is kept as a background and clipped to the glyphs, with a transparent text
        // fill.
        if (com.belvovio.signature.internal.slides.ms.System.StringHelper.startsWith(colorFillStyle, "background-color: ")) {
            backgroundColor = com.belvovio.signature.internal.slides.ms.System.StringHelper.replace(colorFillStyle, "background-color: ", "color: ");
        } else {
            backgroundColor = com.belvovio.signature.internal.slides.ms.System.StringHelper.concat(colorFillStyle, " -webkit-text-fill-color: transparent; -webkit-background-clip: text;");
        }

        String baseLine = "";
        if (format.getEscapement() != 0.0F) {
            // The offset uses the unscaled font height, so this step must run before the size is
            // reduced. Example: height 20 and escapement 30 give top -6px, and the font then
            // shrinks to 20 * 0.67 = 13.4px. A negative escapement moves the text down.
            baseLine = com.belvovio.signature.internal.slides.ms.System.StringHelper.format("position: relative; top: {0}px;", new Object[]{-fontHeight * format.getEscapement() / 100.0F});
            fontHeight *= 0.67F;
        }

        String textDecoration = "";
        String size;
        // Strikethrough type 2 is double; type 1 and any other non-zero type are solid.
        if (format.getStrikethroughType() != 0) {
            switch(format.getStrikethroughType()) {
                case 1:
                default:
                    size = "solid";
                    break;
                case 2:
                    size = "double";
            }

            textDecoration = com.belvovio.signature.internal.slides.ms.System.StringHelper.format("text-decoration: line-through {0};", new Object[]{size});
        }

        if (format.getFontUnderline() != 0) {
            // Underline types map to CSS line styles: 3 is double, 5-6 dotted, 7-14 dashed and
            // 15-17 wavy, and everything else is solid. The colour comes from the underline fill.
            switch(format.getFontUnderline()) {
                case 1:
                default:
                    size = "solid";
                    break;
                case 2:
                    size = "solid";
                    break;
                case 3:
                    size = "double";
                    break;
                case 4:
                    size = "solid";
                    break;
                case 5:
                case 6:
                    size = "dotted";
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    size = "dashed";
                    break;
                case 15:
                case 16:
                case 17:
                    size = "wavy";
            }

            textDecoration = com.belvovio.signature.internal.slides.ms.System.StringHelper.format("text-decoration: underline {0} {1};", new Object[]{size, ColorConverter.toCssColor(((EffectiveFillFormat)format.getUnderlineFillFormat()).getColorData().toColor())});
        }

        float endLeft = 1.0F;
        // Vertical types 1 and 2 reverse the shadow direction. Example: distance 10 at 90 degrees
        // gives offsets of about 0 and 10, or about 0 and -5 with type 1 and scaleByHalf.
        if (textFrameFormat.getTextVerticalType() == 1 || textFrameFormat.getTextVerticalType() == 2) {
            endLeft = -1.0F;
        }

        endLeft *= scaleByHalf ? 0.5F : 1.0F;
        String shadow = "";
        if (format.getEffectFormat().getOuterShadowEffect() != null) {
            // the direction is given in degrees; 0.017453292519943295 converts it to radians
            shadow = com.belvovio.signature.internal.slides.ms.System.StringHelper.format("text-shadow: {0}px {1}px {2}px {3};", new Object[]{endLeft * format.getEffectFormat().getOuterShadowEffect().getDistance() * MathUtil.cos(0.017453292519943295 * format.getEffectFormat().getOuterShadowEffect().getDirection()), endLeft * format.getEffectFormat().getOuterShadowEffect().getDistance() * MathUtil.sin(0.017453292519943295 * format.getEffectFormat().getOuterShadowEffect().getDirection()), format.getEffectFormat().getOuterShadowEffect().getBlurRadius(), ColorConverter.toCssColor(((OuterShadowData)format.getEffectFormat().getOuterShadowEffect()).getShadowColorData().toColor())});
        }

        String border = "";
        // Fill type 1 outlines the glyphs with a text stroke as wide as the line, and the fill is
        // cast to SolidFillFormat to get its colour. Other fill types add no stroke.
        if (format.getLineFormat().getFillFormat().getFillType() == 1) {
            border = com.belvovio.signature.internal.slides.ms.System.StringHelper.format("-webkit-text-stroke: {0}px {1};", new Object[]{format.getLineFormat().getWidth(), ColorConverter.toCssColor(((SolidFillFormat)format.getLineFormat().getFillFormat()).getColorData().toColor())});
        } else if (format.getLineFormat().getFillFormat().getFillType() == 2) {
            border = "";
        }

        String letterSpacing = "";
        if (format.getSpacing() != 0.0F) {
            letterSpacing = com.belvovio.signature.internal.slides.ms.System.StringHelper.format("letter-spacing: {0}px;", new Object[]{format.getSpacing()});
        }

        String fontStyleBoldItalic = fontStyle(format);
        String fontFamily = com.belvovio.signature.internal.slides.ms.System.StringHelper.format("font-family: {0};", new Object[]{format.getLatinFont()});
        String fontSize = com.belvovio.signature.internal.slides.ms.System.StringHelper.format("font-size: {0}px;", new Object[]{fontHeight});
        String capType = "";
        // Cap type 2 uppercases the text, type 1 uses small caps, and other values leave the text
        // unchanged.
        if (format.getTextCapType() == 2) {
            capType = "text-transform: uppercase;";
        } else if (format.getTextCapType() == 1) {
            capType = "font-variant: small-caps;";
        }

        // fontSize was formatted after the escapement scaling above, so raised or lowered text
        // gets the reduced size.
        return com.belvovio.signature.internal.slides.ms.System.StringHelper.join(" ", new String[]{fontStyleBoldItalic, fontFamily, fontSize, backgroundColor, baseLine, textDecoration, shadow, border, letterSpacing, capType});
    }

    public static <T> String paragraphStyle(IParagraphFormatEffectiveData format, TemplateContext<T> context) {
        // Combines the alignment and line-height fragments taken from the paragraph's own format.
        String align = textAlignStyle(format.getAlignment());
        String lineHeight = lineHeightStyle(format);
        return com.belvovio.signature.internal.slides.ms.System.StringHelper.join(" ", new String[]{align, lineHeight});
    }

    public static <T> String bulletStyle(IParagraphFormatEffectiveData format, ITextFrameFormatEffectiveData textFrameFormat, boolean scaleByHalf, TemplateContext<T> context) {
        // Bold, italic, colour and shadow come from the first portion of the paragraph held by the
        // context, not from the bullet.
        Paragraph paragraph = TypeHelper.castAs(context.getObject(), Paragraph.class);
        IPortionFormatEffectiveData textFormat = paragraph.getPortions().get_Item(0).getPortionFormat().getEffective();
        String fontStyleBoldItalic = fontStyle(textFormat);
        String backgroundColor = "";
        String fill;
        // Only bullet types 1 and 2 get a colour. A hard bullet colour wins; otherwise the first
        // portion's fill is converted the same way as in portionStyle.
        switch(format.getBullet().getType()) {
            case 1:
            case 2:
                if (format.getBullet().isBulletHardColor()) {
                    backgroundColor = com.belvovio.signature.internal.slides.ms.System.StringHelper.format("color: {0};", new Object[]{ColorConverter.toCssColor(((EffectiveFillFormat)format.getBullet().getFillFormat()).getColorData().toColor())});
                } else {
                    fill = FillStyleCss.toCss(textFormat.getFillFormat(), context);
                    if (com.belvovio.signature.internal.slides.ms.System.StringHelper.startsWith(fill, "background-color: ")) {
                        backgroundColor = com.belvovio.signature.internal.slides.ms.System.StringHelper.replace(fill, "background-color: ", "color: ");
                    } else {
                        backgroundColor = com.belvovio.signature.internal.slides.ms.System.StringHelper.concat(fill, " -webkit-text-fill-color: transparent; -webkit-background-clip: text;");
                    }
                }
                break;
            default:
                break;
        }

        IFontData bulletFont = textFormat.getLatinFont();
        // A hard bullet font replaces the text font, except for bullet type 2.
        if (format.getBullet().isBulletHardFont() && format.getBullet().getType() != 2) {
            bulletFont = format.getBullet().getFont();
        }

        float endLeft = 1.0F;
        if (textFrameFormat.getTextVerticalType() == 1 || textFrameFormat.getTextVerticalType() == 2) {
            endLeft = -1.0F;
        }

        endLeft *= scaleByHalf ? 0.5F : 1.0F;
        String shadow = "";
        if (textFormat.getEffectFormat().getOuterShadowEffect() != null) {
            // the direction is given in degrees; 0.017453292519943295 converts it to radians
            shadow = com.belvovio.signature.internal.slides.ms.System.StringHelper.format("text-shadow: {0}px {1}px {2}px {3};", new Object[]{endLeft * textFormat.getEffectFormat().getOuterShadowEffect().getDistance() * MathUtil.cos(0.017453292519943295 * textFormat.getEffectFormat().getOuterShadowEffect().getDirection()), endLeft * textFormat.getEffectFormat().getOuterShadowEffect().getDistance() * MathUtil.sin(0.017453292519943295 * textFormat.getEffectFormat().getOuterShadowEffect().getDirection()), textFormat.getEffectFormat().getOuterShadowEffect().getBlurRadius(), ColorConverter.toCssColor(((OuterShadowData)textFormat.getEffectFormat().getOuterShadowEffect()).getShadowColorData().toColor())});
        }

        // Bullet height is a percentage of the first portion's font height: 75 percent of 24 gives
        // 18px.
        String fontSize = com.belvovio.signature.internal.slides.ms.System.StringHelper.format("font-size: {0}px;", new Object[]{format.getBullet().getHeight() * textFormat.getFontHeight() / 100.0F});
        String fontFamily = com.belvovio.signature.internal.slides.ms.System.StringHelper.format("font-family: {0};", new Object[]{bulletFont});
        return com.belvovio.signature.internal.slides.ms.System.StringHelper.join(" ", new String[]{fontStyleBoldItalic, backgroundColor, shadow, fontSize, fontFamily});
    }

    public static <T> String bulletSize(IParagraphFormatEffectiveData format, TemplateContext<T> context) {
        // The same placeholder fills both width and height, giving a square box.
        return com.belvovio.signature.internal.slides.ms.System.StringHelper.format("width: {0}px; height: {0}px;", new Object[]{bulletHeightPx(format, context)});
    }

    public static <T> float bulletHeightPx(IParagraphFormatEffectiveData format, TemplateContext<T> context) {
        Paragraph paragraph = TypeHelper.castAs(context.getObject(), Paragraph.class);
        IPortionFormatEffectiveData textFormat = paragraph.getPortions().get_Item(0).getPortionFormat().getEffective();
        // Uses the same percentage as bulletStyle's font size, scaled by a further 0.75: 100
        // percent of 24 gives 18.
        return format.getBullet().getHeight() * textFormat.getFontHeight() / 100.0F * 0.75F;
    }

    /**
     * Returns four offsets. Indices 0 and 2 start as the paragraph margin plus the frame margin on
     * the left and on the right; indices 1 and 3 start at 0. Alignment, anchoring, paragraph count
     * and vertical type then adjust these values.
     */
    public static <T> double[] marginPadding(IParagraphFormatEffectiveData format, TextFrame frame, SizeF2 textFrame, TemplateContext<T> context) {
        Paragraph paragraph = TypeHelper.castAs(context.getObject(), Paragraph.class);
        ITextFrameFormatEffectiveData textFrameFormat = frame.getTextFrameFormat().getEffective();
        IPortionFormatEffectiveData textFormat = TypeHelper.castAs(context.getObject(), Paragraph.class).getPortions().get_Item(0).getPortionFormat().getEffective();
        double[] offset = new double[]{(double)format.getMarginLeft() + (double)textFrameFormat.getMarginLeft(), 0.0D, (double)format.getMarginRight() + (double)textFrameFormat.getMarginRight(), 0.0D};
        // Alignment shifts use the free width, which is the frame width minus the paragraph text
        // width. Example: width 200, text 120, centred, with type 1, adds 40 to index 1. For type
        // 3 the value is stored as a negative number.
        switch(format.getAlignment()) {
            case 0:
                if (textFrameFormat.getTextVerticalType() == 2) {
                    offset[3] = (double)(textFrame.getWidth() - paragraph.getTextBounds().getWidth());
                } else if (textFrameFormat.getTextVerticalType() == 3) {
                    offset[1] = -(textFrame.getWidth() - paragraph.getTextBounds().getWidth());
                }
                break;
            case 1:
            case 3:
            case 4:
            case 5:
                if (textFrameFormat.getTextVerticalType() == 1) {
                    offset[1] = offset[1] + (double)((textFrame.getWidth() - paragraph.getTextBounds().getWidth()) / 2.0F);
                } else if (textFrameFormat.getTextVerticalType() == 3) {
                    offset[1] = (double)(-(textFrame.getWidth() - paragraph.getTextBounds().getWidth()) / 2.0F);
                } else if (textFrameFormat.getTextVerticalType() == 2) {
                    offset[3] = offset[3] + (double)((textFrame.getWidth() - paragraph.getTextBounds().getWidth()) / 2.0F);
                }
                break;
            case 2:
                if (textFrameFormat.getTextVerticalType() == 1) {
                    offset[1] = offset[1] + (double)(textFrame.getWidth() - paragraph.getTextBounds().getWidth());
                }
        }

        // For vertical type 2, anchoring replaces index 2 with the free height. The free height is
        // used whole for anchoring 2 and halved for anchorings 1, 3 and 4.
        switch(textFrameFormat.getAnchoringType()) {
            case 1:
            case 3:
            case 4:
                if (textFrameFormat.getTextVerticalType() == 2) {
                    offset[2] = (double)((textFrame.getHeight() - paragraph.getTextBounds().getHeight()) / 2.0F);
                }
                break;
            case 2:
                if (textFrameFormat.getTextVerticalType() == 2) {
                    offset[2] = (double)(textFrame.getHeight() - paragraph.getTextBounds().getHeight());
                }
        }

        // With more than one paragraph, types 1 and 2 set indices 0 and 2 to zero, which also
        // drops the margins.
        if ((textFrameFormat.getTextVerticalType() == 1 || textFrameFormat.getTextVerticalType() == 2) && frame.getParagraphs().getCount() > 1) {
            offset[0] = 0.0D;
            offset[2] = 0.0D;
        }

        // Type 0 replaces indices 1 and 3 with a correction: a font height of 30 gives -3, and any
        // height up to 25 gives 0.
        if (textFrameFormat.getTextVerticalType() == 0) {
            double correction = 0.0D;
            if (textFormat.getFontHeight() > 25.0F) {
                correction = -textFormat.getFontHeight() / 10.0F;
            }

            offset[1] = correction;
            offset[3] = correction;
        }

        return offset;
    }

    /**
     * With both flags set the result is bold then italic; with neither it is a single space.
     */
    private static String fontStyle(IPortionFormatEffectiveData format) {
        String fontWeight = "";
        if (format.getFontBold()) {
            fontWeight = "font-weight: bold;";
        }

        String fontStyle = "";
        if (format.getFontItalic()) {
            fontStyle = "font-style: italic;";
        }

        return com.belvovio.signature.internal.slides.ms.System.StringHelper.join(" ", new String[]{fontWeight, fontStyle});
    }
}
