/*
 * Wraps the text layout of one line together with a rotated layout, the line's style and the
 * height of the lines before it, and turns them into metrics, a drawing origin, drawn glyphs and
 * outlines. Width and ascent come from rotatedLayout whenever style.isCalibriSpaceEnd() is true,
 * and from layout otherwise. Padding values come from the style's scaling methods applied to the
 * width or height. getNativeX and getNativeY pick the origin from the style options (vertical,
 * right-to-left, alignment), and draw and both outline methods translate by that origin.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GdiFont;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;

public final class LineLayout {

    /**
     * layout gives descent, leading and character count in every case; rotatedLayout is read only
     * for ascent and width when isCalibriSpaceEnd() is true.
     */
    TextLayout layout;
    TextLayout rotatedLayout;
    /**
     * Sum of the heights of the preceding lines: the baseline offset for horizontal text and the x
     * offset for vertical text.
     */
    float accumHeight;

    TextLineLayout style;

    LineLayout(TextLayout layout, TextLayout rotatedLayout, TextLineLayout style, float accumHeight) {
        this.layout = layout;
        this.rotatedLayout = rotatedLayout;
        this.style = style;
        this.accumHeight = accumHeight;
    }

    /**
     * Returns the style's current line text rather than text taken from layout; getStyledOutline
     * builds a fresh layout from it.
     */
    public String getName() {
        return style.currentLine;
    }

    public TextLayout getLayout() {
        return layout;
    }

    public float getAccumHeight() {
        return accumHeight;
    }

    public float measureWidth() {
        return style.scaleLine(getWidth());
    }

    /**
     * Gets the trailing space of this line.
     */
    float getTrailingSpace() {
        // Scaled width minus raw width; if scaleLine gives 104 for a width of 100, the result is
        // 4.
        return style.scaleLine(this.getWidth()) - this.getWidth();
    }

    float getLeftBearing() {
        return style.adjustSize(this.getWidth());
    }

    float getRightBearing() {
        return style.computeAscentOffset(this.getWidth());
    }

    float getWidthPad() {
        return this.getLeftBearing() + this.getRightBearing();
    }

    float getHeightPad() {
        return style.scaleFontSize(this.getHeight()) - this.getHeight();
    }

    /**
     * Gets the number of characters in this line.
     */
    public int getCharacterCount() {
        return layout.getCharacterCount();
    }

    /**
     * Gets the ascent of this line.
     */
    public float getAscent() {
        // Descent and leading still come from layout, so in this case getHeight mixes metrics of
        // both layouts.
        if (style.isCalibriSpaceEnd()) {
            return rotatedLayout.getAscent();
        }
        return layout.getAscent();
    }

    /**
     * Gets the descent of this line. The descent is the distance from baseline to the bottom of a line.
     */
    public float getDescent() {
        return layout.getDescent();
    }

    /**
     * Gets the leading of this line. The leading is the distance between the descent of this line and ascent of the
     * next line.
     */
    public float getLeading() {
        return layout.getLeading();
    }

    /**
     * Gets the native Y of this line.
     */
    public float getNativeY() {
        // For vertical text the cross-axis extent is the style's translation, and an invalid value
        // counts as 0; alignment 1 centres, so an extent of 200 and width of 120 gives 40.
        if (style.getOptions().isVertical()) {
            float dpiMax = style.getTranslation();
            if (FloatUtil.isInvalid(dpiMax)) {
                dpiMax = 0.0f;
            }
            switch (style.getOptions().getAlignment()) {
                case 0:
                    return getLeftBearing();

                case 1:
                    return (dpiMax - getWidth()) / 2.0f;

                case 2:
                    return dpiMax - layout.getVisibleAdvance() - getRightBearing();
                default:
                    return getLeftBearing();
            }
        }
        // Horizontal text puts the baseline below the preceding lines, e.g. accumHeight 30 plus
        // ascent 12 gives 42.
        return getAccumHeight() + getAscent();
    }

    /**
     * Gets the native X of this line.
     */
    public float getNativeX() {
        // The raw ascent serves as the available extent along the line; an invalid value is
        // treated as 0.
        float dpiMax = style.getRawAscent();
        if (FloatUtil.isInvalid(dpiMax)) {
            dpiMax = 0.0f;
        }
        float x;
        if (style.getOptions().isVertical()) {
            // Right-to-left vertical lines stack from the far edge inwards, so the offset is
            // subtracted from the extent.
            if (style.getOptions().isRightToLeft()) {
                x = dpiMax - getAccumHeight() - getAscent();
            } else {
                x = getAccumHeight() + getLeading() + getDescent();
            }
        } else {
            switch (style.getOptions().getAlignment()) {
                // Covers alignment 0 and any unknown value; right-to-left text ends flush at the
                // far edge.
                default:
                    if (style.getOptions().isRightToLeft())
                        x = dpiMax - layout.getVisibleAdvance() - getLeftBearing();
                    else if (style.isVertical())
                        x = 0.0f;
                    else
                        x = getLeftBearing();

                    break;

                case 1:

                    x = (dpiMax - getWidth()) / 2.0f;

                    break;

                // Being the last case, this needs no break; right-to-left far alignment starts at
                // the near edge after the right bearing.
                case 2:
                    if (style.getOptions().isRightToLeft()) {
                        x = getRightBearing();
                    } else {
                        x = dpiMax - layout.getVisibleAdvance() - getRightBearing();
                    }
            }
        }
        return x;
    }

    float getHeight() {
        return getAscent() + getDescent() + getLeading();
    }

    /**
     * The full advance, which counts trailing whitespace, is used only when advance measuring is
     * on and right-to-left equals far alignment (left-to-right not far-aligned, or right-to-left
     * far-aligned); otherwise the visible advance, without trailing whitespace, is used.
     */
    private float getAlignedAdvance() {
        if (style.getOptions().isMeasuringAdvance()
                && !(style.getOptions().isRightToLeft() ^ style.getOptions().getAlignment() == 2)) {
            return rotatedLayout.getAdvance();
        }
        return rotatedLayout.getVisibleAdvance();
    }

    /**
     * Gets the advance width of this line.
     */
    public float getWidth() {
        // Applies the same advance rule as getAlignedAdvance, but to layout when
        // isCalibriSpaceEnd() is false.
        if (style.isCalibriSpaceEnd()) {
            return getAlignedAdvance();
        } else if (style.getOptions().isMeasuringAdvance()
                && !(style.getOptions().isRightToLeft() ^ style.getOptions().getAlignment() == 2)) {
            return layout.getAdvance();
        }

        return layout.getVisibleAdvance();
    }

    public void draw(Graphics2D graphics, float dpiMax, float lineHeight) {
        if (style.getOptions().isVertical()) {
            // Vertical text swaps the axes: the line offset goes to x, with the native Y negated
            // when flipped, and the negated sum of dpiMax and native X goes to y.
            layout.draw(graphics, lineHeight + (!style.getOptions().isFlipped() ? getNativeY() : -getNativeY()),
                    -(dpiMax + getNativeX()));
        } else {
            layout.draw(graphics, dpiMax + getNativeX(), lineHeight + getNativeY());
        }
    }

    public Shape getStyledOutline(float dpiMax, float lineHeight, GdiFont font) {
        // The transform is cloned so the translation and shear never change the style's shared
        // transform.
        AffineTransform tx = (AffineTransform) style.getTransform().clone();
        if (style.getOptions().isVertical()) {
            tx.translate(lineHeight + getNativeY(), -(dpiMax + getNativeX()));
        } else {
            tx.translate(dpiMax + getNativeX(), lineHeight + getNativeY());
        }
        // slant the outline horizontally
        tx.shear(-0.17, 0.0);
        // Identity transform, antialiasing and fractional metrics, independent of any target
        // device.
        FontRenderContext frc = new FontRenderContext(null, true, true);
        GdiFont gdiFont = new GdiFont(font.getName18(), font.getSize(), font.getStyleFlags(), font.getUnit());
        TextLayout la = new TextLayout(this.getName(), gdiFont.getFont(), frc);
        return la.getOutline(tx);
    }

    /**
     * Same placement as getStyledOutline, but it outlines the stored layout with no shear.
     */
    public Shape getOutline5(float dpiMax, float lineHeight) {
        AffineTransform tx = (AffineTransform) style.getTransform().clone();
        if (style.getOptions().isVertical()) {
            tx.translate(lineHeight + getNativeY(), -(dpiMax + getNativeX()));
        } else {
            tx.translate(dpiMax + getNativeX(), lineHeight + getNativeY());
        }
        return layout.getOutline(tx);
    }

    public String toDebugString() {
        // Each value is rounded to two decimals, e.g. 12.346 becomes 1235 and then 12.35.
        return "LineLayout={" + " native=(" + Math.round(getNativeX() * 100.0f) / 100.0 + ","
                + Math.round(getNativeY() * 100.0f) / 100.0 + ")" + ", w/h="
                + Math.round(getWidth() * 100.0f) / 100.0 + "/" + Math.round(getHeight() * 100.0f) / 100.0
                + ", leading=" + Math.round(getLeading() * 100.0f) / 100.0 + ", ascent/descent="
                + Math.round(getAscent() * 100.0f) / 100.0 + "/" + Math.round(getDescent() * 100.0f) / 100.0
                + ", wpad/hpad=" + Math.round(getWidthPad() * 100.0f) / 100.0 + "/"
                + Math.round(getHeightPad() * 100.0f) / 100.0 + ", measureWidth="
                + Math.round(measureWidth() * 100.0f) / 100.0 + ", accumHeight="
                + Math.round(getAccumHeight() * 100.0f) / 100.0 + "}";

    }

}
