/*
 * Holds one run's character and paragraph formatting as mutable fields behind the
 * ParagraphLayoutTarget getters and setters. The constructor fills defaults. The two Color2 values
 * live in final fields that setters overwrite in place through copyTo and getters return through
 * copy(). The font name is validated and trimmed on every set. applyStyle and matchesRun delegate
 * to ParagraphLayoutUtils to copy from or compare with another layout.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.engine.graphics.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.layout.ParagraphLayoutTarget;
import com.belvovio.signature.internal.c.a.a.g.layout.ParagraphLayoutUtils;
import com.belvovio.signature.internal.c.a.a.g.layout.ReadOnlyParagraphLayout;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.PathNormalizer;

public class TextStyle implements ParagraphLayoutTarget {

    private double fontSize;
    /**
     * Starts at 0. TextRuns.setRuns writes a layout's font-set index here through setColorIndex.
     */
    private int colorIndex;
    private String fontName;
    private boolean visible;
    private double lineSpacing;
    private int leftMargin;
    private int rightMargin;
    private int tabSize;
    /**
     * Final, so the instance never changes; the setters copy state into it instead of replacing
     * the reference.
     */
    private final Color2 regularFont = new Color2();
    private final Color2 italicFont = new Color2();
    private boolean bold;
    private boolean italic;
    private boolean underlined;
    private boolean strikethrough;
    private boolean kerned;
    private int charSpacing;
    /**
     * Left at Java's default 0, while stretch and skew start at 1.
     */
    private double scale;
    private int baseline;
    private boolean outlined;
    private boolean shadowed;
    private boolean hollow;
    /**
     * Defaults to 0, as do charSpacing and baseline, while strikethrough and kerned default to
     * false.
     */
    private int renderMode;
    private double stretch;
    private double skew;
    private boolean smallCaps;

    public TextStyle() {
        super();
        this.fontSize = 12.0D;
        this.visible = true;
        this.lineSpacing = 0;
        this.leftMargin = 0;
        this.rightMargin = 0;
        this.tabSize = 1;

        // The setters copy the predefined Color2 values into the final fields.
        this.setRegularFont(Color2.fromKnownColorIndex35());
        this.setItalicFont(Color2.fromKnownColorIndex27());
        this.bold = false;
        this.italic = false;
        this.underlined = false;
        this.outlined = true;
        this.shadowed = false;
        this.hollow = false;
        this.smallCaps = false;
        this.stretch = 1;
        this.skew = 1;
        // Set through setFontName, so the default passes the same validation and trimming as
        // caller-supplied names.
        this.setFontName("MyriadPro-Regular");
    }

    @Override
    public final double getFontSize() {
        return this.fontSize;
    }

    @Override
    public final void setFontSize(double value) {
        this.fontSize = value;
    }

    @Override
    public final int getColorIndex() {
        return this.colorIndex;
    }

    @Override
    public final String getFontName() {
        return this.fontName;
    }

    @Override
    public final void setFontName(String fontName) {
        // A null, empty or whitespace-only name throws CodecException before anything is stored,
        // so the previous name stays.
        if (StringUtils.isNullOrWhitespace(fontName) || StringUtils.trimChars(fontName, new char[] {' '}).length() == 0) {
            throw new CodecException("Font name can't be NULL, empty, or whitespace.");
        }

        // Spaces and the first character of PathNormalizer.rootPrefix are trimmed with
        // StringUtils.trimChars, close to how TextRuns trims font-set labels before comparing
        // them.
        this.fontName = StringUtils.trimChars(fontName, new char[] {PathNormalizer.rootPrefix.charAt(0), ' '});
    }

    @Override
    public final boolean isVisible() {
        return this.visible;
    }

    @Override
    public final void setVisible(boolean value) {
        this.visible = value;
    }

    @Override
    public final double getLineSpacing() {
        return this.lineSpacing;
    }

    @Override
    public final void setLineSpacing(double value) {
        this.lineSpacing = value;
    }

    @Override
    public final int getLeftMargin() {
        return this.leftMargin;
    }

    @Override
    public final void setLeftMargin(int value) {
        this.leftMargin = value;
    }

    @Override
    public final int getRightMargin() {
        return this.rightMargin;
    }

    @Override
    public final void setRightMargin(int value) {
        this.rightMargin = value;
    }

    @Override
    public final int getTabSize() {
        return this.tabSize;
    }

    @Override
    public final void setTabSize(int value) {
        this.tabSize = value;
    }

    @Override
    public final Color2 getRegularFont() {
        return this.regularFont.copy();
    }

    @Override
    public final void setRegularFont(Color2 value) {
        value.copyTo(this.regularFont);
    }

    @Override
    public final Color2 getItalicFont() {
        return this.italicFont.copy();
    }

    @Override
    public final void setItalicFont(Color2 value) {
        value.copyTo(this.italicFont);
    }

    @Override
    public final boolean isBold() {
        return this.bold;
    }

    @Override
    public final void setBold(boolean value) {
        this.bold = value;
    }

    @Override
    public final boolean isItalic() {
        return this.italic;
    }

    @Override
    public final void setItalic(boolean value) {
        this.italic = value;
    }

    @Override
    public final boolean isUnderlined() {
        return this.underlined;
    }

    @Override
    public final void setUnderlined(boolean value) {
        this.underlined = value;
    }

    @Override
    public final boolean isStrikethrough() {
        return this.strikethrough;
    }

    @Override
    public final void setStrikethrough(boolean value) {
        this.strikethrough = value;
    }

    @Override
    public final boolean isKerned() {
        return this.kerned;
    }

    @Override
    public final void setKerned(boolean value) {
        this.kerned = value;
    }

    @Override
    public final int getCharSpacing() {
        return this.charSpacing;
    }

    @Override
    public final void setCharSpacing(int value) {
        this.charSpacing = value;
    }

    @Override
    public final double getScale() {
        return this.scale;
    }

    @Override
    public final void setScale(double value) {
        this.scale = value;
    }

    @Override
    public final int getBaseline() {
        return this.baseline;
    }

    @Override
    public final void setBaseline(int value) {
        this.baseline = value;
    }

    @Override
    public final boolean isOutlined() {
        return this.outlined;
    }

    @Override
    public final void setOutlined(boolean value) {
        this.outlined = value;
    }

    @Override
    public final boolean isShadowed() {
        return this.shadowed;
    }

    @Override
    public final void setShadowed(boolean value) {
        this.shadowed = value;
    }

    @Override
    public final boolean isHollow() {
        return this.hollow;
    }

    @Override
    public final void setHollow(boolean value) {
        this.hollow = value;
    }

    @Override
    public final int getRenderMode() {
        return this.renderMode;
    }

    @Override
    public final double getStretch() {
        return this.stretch;
    }

    @Override
    public final void setStretch(double value) {
        this.stretch = value;
    }

    @Override
    public final double getSkew() {
        return this.skew;
    }

    @Override
    public final void setSkew(double value) {
        this.skew = value;
    }

    @Override
    public final boolean isSmallCaps() {
        return this.smallCaps;
    }

    @Override
    public final void setSmallCaps(boolean value) {
        this.smallCaps = value;
    }

    @Override
    public final void applyStyle(ReadOnlyParagraphLayout props) {
        // props must actually be a ParagraphLayoutTarget; any other ReadOnlyParagraphLayout fails
        // the cast with ClassCastException.
        ParagraphLayoutUtils.copyParagraph(this, (ParagraphLayoutTarget) props);
    }

    @Override
    public final boolean matchesRun(ReadOnlyParagraphLayout props) {
        // TextRuns calls matchesRun on run layouts to decide whether adjacent runs share one
        // formatting entry.
        return ParagraphLayoutUtils.areEqual(this, props);
    }

    @Override
    public final void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    @Override
    public final void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }
}
