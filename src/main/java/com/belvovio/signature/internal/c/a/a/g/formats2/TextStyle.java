/*
 * Holds the formatting of one text span: text and index, font details, a Color2 value, line and
 * size metrics, alignment, a mode and a scale, plus values such as kerning, tab stops and runs
 * that are filled in through setters after construction. The main constructor stores the core
 * values and derives a line spacing when none is given, and the second constructor clones those
 * core values for new text. resolveSpacing picks between the stored spacing and one measured from
 * font size times scale, depending on mode.
 */
package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.thirdparty.imaging.core.Color2;
import com.belvovio.signature.internal.drawing.text.StringAlignment;

public class TextStyle {
    private String text;
    private int index;
    private FontDetails bounds;
    /**
     * Passed through copy() both in setMatrix and in getMatrix; the constructor always replaces
     * this initial value.
     */
    private Color2 matrix = new Color2();
    private int lineCount;
    private double width;
    private StringAlignment alignment;
    private int mode;
    private int lineSpacing;
    private float scale;
    private double height;
    private int kerning;
    private double leading;
    private double tracking;
    private int baseline;
    private int flags;
    private int[] tabStops;
    private double angle;
    private ItemList2<LayerPlacement> runs;

    /**
     * matrix is copied at once, and bounds is read when lineSpacing is 0, so a null in either
     * place throws NullPointerException. Kerning, leading, tracking, baseline, flags, tabStops,
     * angle and runs are not set here and start at 0 or null.
     */
    TextStyle(String text, int index, FontDetails bounds, Color2 matrix, int lineCount, double width, int mode, int lineSpacing, float scale, double height, StringAlignment alignment) {
        setText(text);
        setBounds(bounds);
        setMatrix(matrix.copy());
        setLineCount(lineCount);
        setWidth(width);
        setIndex(index);
        setMode(mode);
        // Zero means no spacing was given, so one is derived from the scale argument, because the
        // field is set only afterwards, as font size times scale rounded half-to-even: size 12 at
        // scale 1.5 gives 18.
        if (lineSpacing != 0) setLineSpacing(lineSpacing);
        else setLineSpacing(TypeUtils.toInt32(MathHelper.roundHalfEven(bounds.getSize() * scale)));
        setScale(scale);
        setHeight(height);
        setAlignment(alignment);
    }

    /**
     * Text and index come from the arguments and every other constructor-set value from textStyle;
     * values set later through setters, such as kerning or runs, are not carried over. The zero
     * fallback for line spacing runs again only if textStyle's own spacing is 0.
     */
    TextStyle(TextStyle textStyle, int index, String text) {
        this(text, index, textStyle.getBounds(), textStyle.getMatrix().copy(), textStyle.getLineCount(), textStyle.getWidth(),
                textStyle.getMode(), textStyle.getLineSpacing(), textStyle.getScale(), textStyle.getHeight(), textStyle.getAlignment());
    }

    public final String getText() {
        return text;
    }

    final void setText(String value) {
        text = value;
    }

    public final int getIndex() {
        return index;
    }

    final void setIndex(int value) {
        index = value;
    }

    public final FontDetails getBounds() {
        return bounds;
    }

    private void setBounds(FontDetails value) {
        bounds = value;
    }

    public final Color2 getMatrix() {
        return matrix.copy();
    }

    private void setMatrix(Color2 value) {
        matrix = value.copy();
    }

    final int getLineCount() {
        return lineCount;
    }

    private void setLineCount(int value) {
        lineCount = value;
    }

    public final double getWidth() {
        return width;
    }

    private void setWidth(double value) {
        width = value;
    }

    public final StringAlignment getAlignment() {
        return alignment;
    }

    private void setAlignment(StringAlignment value) {
        alignment = value;
    }

    final int getMode() {
        return mode;
    }

    private void setMode(int value) {
        mode = value;
    }

    final int getLineSpacing() {
        return lineSpacing;
    }

    private void setLineSpacing(int value) {
        lineSpacing = value;
    }

    final float getScale() {
        return scale;
    }

    private void setScale(float value) {
        scale = value;
    }

    /**
     * Multiplies font size by scale in float and converts the product through
     * ValueConverter.floatToInt32; size 12 at scale 2 gives 24.
     */
    final int measureLength() {
        return ValueConverter.floatToInt32(Float.valueOf(getBounds().getSize() * getScale()));
    }

    /**
     * Mode 0 ignores the stored lineSpacing and measures from the current font: with size 12,
     * scale 2 and lineSpacing 30, mode 0 returns 24 and any other mode returns 30.
     */
    public final int resolveSpacing() {
        return (getMode() == 0) ? measureLength() : getLineSpacing();
    }

    final double getHeight() {
        return height;
    }

    private void setHeight(double value) {
        height = value;
    }

    public final int getKerning() {
        return kerning;
    }

    public final void setKerning(int value) {
        kerning = value;
    }

    public final double getLeading() {
        return leading;
    }

    public final void setLeading(double value) {
        leading = value;
    }

    public final double getTracking() {
        return tracking;
    }

    public final void setTracking(double value) {
        tracking = value;
    }

    public final int getBaseline() {
        return baseline;
    }

    final void setBaseline(int value) {
        baseline = value;
    }

    public final int getFlags() {
        return flags;
    }

    final void setFlags(int value) {
        flags = value;
    }

    /**
     * Returns the stored array itself, and setTabStops keeps the caller's array, so changes on
     * either side show through.
     */
    final int[] getTabStops() {
        return tabStops;
    }

    final void setTabStops(int[] value) {
        tabStops = value;
    }

    public final double getAngle() {
        return angle;
    }

    final void setAngle(double value) {
        angle = value;
    }

    public final ItemList2<LayerPlacement> getRuns() {
        return runs;
    }

    final void setRuns(ItemList2<LayerPlacement> value) {
        runs = value;
    }
}
