package com.belvovio.signature.internal.c.a.pd.internal.text7;

/**
 * Represents text state.
 */
public class TextState2 {

    public float fontSize;
    public int renderMode;
    public float[] dashArray;
    public float wordSpacing;
    public float leading;
    public float ascent;

    /**
     * Text flags.
     */
    public int flags;

    public float horizontalOffset;
    public float verticalOffset;
    public float lineWidth;
    public float horizontalScale;
    public float baselineShift;
    public float charSpacing;

    /**
     * Initializes a new instance of the {@link TextState2} class.
     */
    public TextState2() {
    }

    /**
     * Initializes a new instance of the {@link TextState2} class.
     *
     * @param source The source.
     */
    public TextState2(TextState2 source) {
        fontSize = source.getFontSize();
        renderMode = source.getRenderMode();
        // The array is not cloned, so this state and source refer to the same dash array.
        dashArray = source.getDashArray();
        wordSpacing = source.getWordSpacing();
        leading = source.getLeading();
        ascent = source.getAscent();
        flags = source.getFlags();

        horizontalOffset = source.getHorizontalOffset();
        verticalOffset = source.getVerticalOffset();

        lineWidth = source.getLineWidth();
        horizontalScale = source.getHorizontalScale();
        // baselineShift is not copied but derived from the font size. A fontSize of 12 gives -12.
        baselineShift = -fontSize;  // always reset
        // charSpacing takes the horizontal scale, not source's charSpacing. A horizontalScale of
        // 100 gives a charSpacing of 100.
        charSpacing = horizontalScale;  // always reset
    }

    /**
     * Initializes a new instance of the {@link TextState2} class.
     *
     * @param source           The source.
     * @param horizontalOffset The factor by which the sizes are scaled.
     */
    public TextState2(TextState2 source, float horizontalOffset) {
        // The parameter named horizontalOffset is a scale factor. Sizes and spacings are
        // multiplied by it, while renderMode, ascent and flags are copied unscaled. With a factor
        // of 2, a fontSize of 10 becomes 20.
        fontSize = source.getFontSize() * horizontalOffset;
        renderMode = source.getRenderMode();
        // The source must have a non-null dash array, otherwise the copy below throws
        // NullPointerException.
        dashArray = source.getDashArray().clone();
        for (int i = 0; i < dashArray.length; i++) {
            dashArray[i] *= horizontalOffset;
        }

        wordSpacing = source.getWordSpacing() * horizontalOffset;
        leading = source.getLeading() * horizontalOffset;
        ascent = source.getAscent();
        flags = source.getFlags();
        // this. is required because the factor parameter shadows the horizontalOffset field.
        this.horizontalOffset = source.getHorizontalOffset() * horizontalOffset;
        this.verticalOffset = source.getVerticalOffset() * horizontalOffset;
        lineWidth = source.getLineWidth() * horizontalOffset;
        horizontalScale = source.getHorizontalScale() * horizontalOffset;
        // Derived from the already scaled fontSize. A source fontSize of 10 with a factor of 1.5
        // gives a fontSize of 15 and a baselineShift of -15.
        baselineShift = -fontSize;  // always reset
        // Derived from the scaled horizontal scale, so a source scale of 100 with a factor of 2
        // gives 200.
        charSpacing = horizontalScale;  // always reset
    }

    /**
     * Initializes a new instance of the {@link TextState2} class.
     *
     * @param fontSize         The font size.
     * @param renderMode       The render mode.
     * @param dashArray        The dash array.
     * @param wordSpacing      The word spacing.
     * @param leading          The leading.
     * @param ascent           The ascent.
     * @param flags            The flags.
     * @param horizontalOffset The horizontal offset.
     * @param verticalOffset   The vertical offset.
     * @param lineWidth        Width of the line.
     * @param horizontalScale  The horizontal scale.
     * @param baselineShift    The baseline shift.
     * @param charSpacing      The char spacing.
     */
    public TextState2(float fontSize, int renderMode, float[] dashArray, float wordSpacing, float leading, float ascent, int flags, float horizontalOffset,
            float verticalOffset, float lineWidth, float horizontalScale, float baselineShift, float charSpacing) {
        // Unlike the copying constructors, this one stores baselineShift and charSpacing exactly
        // as given. dashArray is kept by reference.
        this.fontSize = fontSize;
        this.renderMode = renderMode;
        this.dashArray = dashArray;
        this.wordSpacing = wordSpacing;
        this.leading = leading;
        this.ascent = ascent;
        this.flags = flags;
        this.horizontalOffset = horizontalOffset;
        this.verticalOffset = verticalOffset;
        this.lineWidth = lineWidth;
        this.horizontalScale = horizontalScale;
        this.baselineShift = baselineShift;
        this.charSpacing = charSpacing;
    }

    /**
     * Gets the font size.
     *
     * @return The corresponding field.
     */
    public float getFontSize() {
        return fontSize;
    }

    /**
     * Gets the render mode.
     *
     * @return The corresponding field.
     */
    public int getRenderMode() {
        return renderMode;
    }

    /**
     * Gets the dash array.
     *
     * @return The corresponding field.
     */
    public float[] getDashArray() {
        return dashArray;
    }

    /**
     * Gets the word spacing.
     *
     * @return The corresponding field.
     */
    public float getWordSpacing() {
        return wordSpacing;
    }

    /**
     * Gets the leading.
     *
     * @return The corresponding field.
     */
    public float getLeading() {
        return leading;
    }

    /**
     * Gets the width of the line.
     *
     * @return The corresponding field.
     */
    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Gets the horizontal scale.
     *
     * @return The corresponding field.
     */
    public float getHorizontalScale() {
        return horizontalScale;
    }

    /**
     * Gets the baseline shift.
     *
     * @return The corresponding field.
     */
    public float getBaselineShift() {
        return baselineShift;
    }

    /**
     * Gets the char spacing.
     *
     * @return The corresponding field.
     */
    public float getCharSpacing() {
        return charSpacing;
    }

    /**
     * Gets the ascent.
     *
     * @return The corresponding field.
     */
    public float getAscent() {
        return this.ascent;
    }

    /**
     * Gets the flags.
     *
     * @return The corresponding field.
     */
    public int getFlags() {
        return this.flags;
    }

    /**
     * Gets the horizontal offset.
     *
     * @return The corresponding field.
     */
    public float getHorizontalOffset() {
        return horizontalOffset;
    }

    /**
     * Gets the vertical offset.
     *
     * @return The corresponding field.
     */
    public float getVerticalOffset() {
        return verticalOffset;
    }
}
