/*
 * Holds the page layout state for a document. That state is paper and text-area geometry kept as
 * named float dimensions in one map, a registry of named colors, and a pending line-spacing choice
 * with the vertical offset it drives. Font, color and math-mode state are not stored here; they
 * are read and written through the shared MathStyle, so changes made here are visible to any other
 * holder of that style. The constructor fills the dimension map first, then the style, colors and
 * three font slots. The apply methods change the style's FormulaFont in place, while the font
 * setters replace Font2 values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout19;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexFonts;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.processor.FontSize;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor.LineSpacing;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaFont;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;

import java.util.HashMap;
import java.util.Map;

public class DocumentPageSettings {
    public static final String DEFAULT_FONT_NAME = "Times New Roman";
    /**
     * Taken from the normal text size; the constructor uses it for all three font slots, and
     * createDefaultFont uses it too.
     */
    public static final float NORMAL_FONT_SIZE = FontSize.Normalsize.getPoints();
    public static final int FONT_STYLE_REGULAR = 0;
    public static final int FONT_STYLE_BOLD = 0;
    public static final int FONT_STYLE_ITALIC = 0;
    /**
     * Keyed by lowercase dimension names such as "paperwidth"; initDefaults fills every key the
     * getters read.
     */
    Map<String, Float> dimensions = new HashMap<String, Float>();    
    public float baselineSkip;
    private float contextSize;
    private static final float DEFAULT_PAPER_WIDTH = 597f;
    private static final float DEFAULT_PAPER_HEIGHT = 845f;
    private static final float DEFAULT_TEXT_HEIGHT = 550f;
    /**
     * Seeds both "textwidth" and "hsize" in initDefaults, so the two start equal.
     */
    private static float textWidth = 345f;
    private static final float DEFAULT_HOFFSET = 0.0f;
    private static final float DEFAULT_VOFFSET = 0.0f;
    private static final float DEFAULT_ODD_SIDE_MARGIN = 62.0f;
    private static final float DEFAULT_TOP_MARGIN = 16.0f;
    private static final float DEFAULT_HEAD_HEIGHT = 12.0f;
    private static final float DEFAULT_HEAD_SEP = 25.0f;
    private static final float DEFAULT_PARINDENT = 15.0f;
    private static final float DEFAULT_PARSKIP = 0.0f;
    /**
     * Serves three roles: the value returned by getDefaultLineSpacing, the initial offsetY and the
     * offset applied for single spacing.
     */
    private static final float DEFAULT_LINE_SPACING = 1.5f;
    private Map<String, Color2> colors = new HashMap<String, Color2>();
    private MathStyle style;
    private String latinFontName = "Latin Modern Roman";
    private String computerModernFontName = "Computer Modern Roman";
    private String textFontName = DEFAULT_FONT_NAME;
    private float offsetY;
    private LineSpacing lineSpaceType = null;

    /**
     * initDefaults needs no style and runs first; style must be assigned before setDefaultColor
     * and the font calls, since they all write into it and would otherwise dereference null.
     */
    DocumentPageSettings(MathStyle contextStyle) {
        initDefaults();

        LatexHelper.checkNotNull(contextStyle, "style");
        style = contextStyle;
        setDefaultColor(Color2.BLACK);
        registerDefaultColors();
        // Three separate font slots are seeded: the FormulaFont text object, the math Font2 and
        // the special-symbol Font2, each with its own family name; FormulaFont takes style before
        // size, Font2 takes size before style.
        style.setFontObject(new FormulaFont(computerModernFontName, FONT_STYLE_REGULAR, NORMAL_FONT_SIZE));
        style.setFont(new Font2(latinFontName, NORMAL_FONT_SIZE, FONT_STYLE_REGULAR));
        style.setSpecSymbolFontValue(new Font2(textFontName, NORMAL_FONT_SIZE, FONT_STYLE_REGULAR));
    }

    /**
     * Gets paper geometry - paper width.
     */
    float getPaperWidth() {
        return getDimension("paperwidth");
    }

    void setPaperWidth(float value) {
        setDimension("paperwidth", value);
    }

    /**
     * Gets paper height.
     */
    float getPaperHeight() {
        return getDimension("paperheight");
    }

    void setPaperHeight(float value) {
        setDimension("paperheight", value);
    }

    /**
     * Gets text width.
     */
    float getTextWidth() {
        return getDimension("textwidth");
    }

    void setTextWidth(float value) {
        setDimension("textwidth", value);
    }

    /**
     * Gets text height.
     */
    float getTextHeight() {
        return getDimension("textheight");
    }

    void setTextHeight(float value) {
        setDimension("textheight", value);
    }

    /**
     * Gets horizontal paper offset.
     */
    float getHOffset() {
        return getDimension("hoffset");
    }

    void setHOffset(float value) {
        setDimension("hoffset", value);
    }

    /**
     * Gets vertical paper offset.
     */
    float getVOffset() {
        return getDimension("voffset");
    }

    void setVOffset(float value) {
        setDimension("voffset", value);
    }

    /**
     * Gets size of the left margin for odd pages.
     */
    float getOddSideMargin() {
        return getDimension("oddsidemargin");
    }

    void setOddSideMargin(float value) {
        setDimension("oddsidemargin", value);
    }

    /**
     * Gets size of the left margin for even pages.
     */
    float getEvenSideMargin() {
        return getDimension("evensidemargin");
    }

    void setEvenSideMargin(float value) {
        setDimension("evensidemargin", value);
    }

    /**
     * Gets top margin in the vertical direction.
     */
    float getTopMargin() {
        return getDimension("topmargin");
    }

    void setTopMargin(float value) {
        setDimension("topmargin", value);
    }

    float getHeadHeight() {
        return getDimension("headheight");
    }

    void setHeadHeight(float value) {
        setDimension("headheight", value);
    }

    float getHeadSep() {
        return getDimension("headsep");
    }

    void setHeadSep(float value) {
        setDimension("headsep", value);
    }

    /**
     * Gets horizontal margins.
     */
    float getHorizontalMargins() {
        // one inch + hoffset + oddsidemargin
        return 72.27F + getHOffset() + getOddSideMargin();
    }

    /**
     * Gets vertical margins.
     */
    float getVerticalMargins() {
        // one inch + voffset + headheight + headsep + topmargin
        return 72.27F + getVOffset() + getHeadHeight() + getHeadSep() + getTopMargin();
    }

    /**
     * Document default color.
     */
    Color2 getDefaultColor() {
        return style.getColor();
    }

    void setDefaultColor(Color2 value) {
        style.setColor(value);
    }

    /**
     * Gets document context mode.
     */
    boolean isEnabled() {
        // Math mode lives on the style, so replacing the style through setStyle also changes what
        // this returns.
        return style.isMathMode();
    }

    void setEnabled(boolean value) {
        style.setMathMode(value);
    }

    /**
     * Vertical offset of row elements.
     */
    float getOffsetY() {
        return offsetY;
    }

    /**
     Sets vertical offset of the current formula.
     */
    void setOffsetY(float value) {
        // The value goes through LatexHelper.checkNotNegative before it is stored; applyLineSpace
        // also sets the offset through this setter.
        LatexHelper.checkNotNegative(value, "offsetY");
        offsetY = value;
    }

    /**
     * Document line spacing [single, 1.5, double].
     */
    LineSpacing getLineSpaceType() {
        return lineSpaceType;
    }

    void setLineSpaceType(LineSpacing value) {
        lineSpaceType = value;
    }

    /**
     * Default line spacing.
     */
    float getDefaultLineSpacing() {
        // Returns the fixed constant, not the offset currently in effect, which getOffsetY
        // reports.
        return DEFAULT_LINE_SPACING;
    }

    /**
     * Gets the math font name.
     */
    String getLatinFontName() {
        return latinFontName;
    }

    void setLatinFontName(String value) {
        LatexHelper.checkNotNull((Object) value, "fontName");
        latinFontName = value;
    }

    /**
     * Gets the font name of the default formula font.
     */
    String getComputerModernFontName() {
        return computerModernFontName;
    }

    void setComputerModernFontName(String value) {
        LatexHelper.checkNotNull((Object) value, "fontName");
        computerModernFontName = value;
    }

    /**
     * Generates default Font object.
     */
    FormulaFont createDefaultFont() {
        // Built fresh from computerModernFontName at the normal size on each call. It therefore
        // ignores name, size or style changes made to the style's font object by the apply
        // methods, and applyLineSpace gets a size from it that does not follow the current text
        // size.
        FormulaFont font = new FormulaFont(computerModernFontName, FONT_STYLE_REGULAR, NORMAL_FONT_SIZE);

        return font;
    }

    int getSpecSymbolFontSize() {
        return style.getSpecSymbolFontSize();
    }

    void setSpecSymbolFontSize(int value) {
        Font2 font = style.getSpecSymbolFontValue();
        // The Font2 is replaced rather than changed: the new one keeps the old family and style
        // and differs only in size, a pattern the math and spec-symbol setters below repeat.
        style.setSpecSymbolFontValue(new Font2(font.getFamily(), value, font.getStyle()));
    }

    Font2 getSpecSymbolFontObject() {
        return style.getFontObjectValue();
    }

    String getTextFontFamily() {
        return style.getFontFamily();
    }

    float getTextFontSize() {
        return style.getFontSizeValue();
    }

    int getTextFontStyle() {
        return style.getFontStyle();
    }

    Font2 getSpecSymbolFont() {
        return style.getSpecSymbolFontValue();
    }

    int getMathFontSize() {
        return style.getFontSize();
    }

    void setMathFontSize(int value) {
        Font2 font = style.getFont();
        style.setFont(new Font2(font.getFamily(), value, font.getStyle()));
    }

    String getMathFontName() {
        return style.getFontName();
    }

    void setMathFontName(String value) {
        Font2 font = style.getFont();
        style.setFont(new Font2(value, font.getSize(), font.getStyle()));
    }

    /**
     * Gets horizontal size of the box to typeset text in.
     */
    float getHSize() {
        // hsize starts equal to textwidth but is stored under its own key; GeometryPageSettings
        // sets both, while each setter here changes only one.
        return getDimension("hsize");
    }

    void setHSize(float value) {
        setDimension("hsize", value);
    }

    /**
     * Gets vertical size of the box to typeset text in.
     */
    float getVSize() {
        return getDimension("vsize");
    }

    void setVSize(float value) {
        setDimension("vsize", value);
    }

    /**
     * Gets the value that specifies how much each line is indented on the left side.
     */
    float getLeftIndent() {
        return getDimension("leftindent");
    }

    void setLeftIndent(float value) {
        setDimension("leftindent", value);
    }

    /**
     * Gets the value that specifies the indentation at the beginning of paragraphs.
     */
    float getParIndent() {
        return getDimension("parindent");
    }

    void setParIndent(float value) {
        setDimension("parindent", value);
    }

    /**
     * Gets the value that specifies size of the line offset between paragraphs.
     */
    float getParSkip() {
        return getDimension("parskip");
    }

    void setParSkip(float value) {
        setDimension("parskip", value);
    }

    float getBaselineSkipValue() {
        return baselineSkip;
    }

    /**
     * Size of a math context.
     */
    float getContextSize() {
        // Holds the value last given to setParSkipContext; nothing else in this class writes it,
        // so it stays 0 until then.
        return contextSize;
    }

    /**
     * Style of text within the math context.
     */
    MathStyle getStyle() {
        return style;
    }

    FormulaFont getTextFontObject() {
        return style.getFontObject();
    }

    String getTextFontNameValue() {
        return textFontName;
    }

    void setTextFontNameValue(String value) {
        textFontName = value;
    }

    void defineColor(String colorName, Color2 color) {
        LatexHelper.checkNotNull((Object) colorName, "name");
        LatexHelper.checkNotNull(color, "color");

        // A later definition under the same name replaces the earlier one, including the defaults
        // from registerDefaultColors.
        colors.put(colorName, color);
    }

    Color2 getColor(String colorName) {
        LatexHelper.checkNotNull((Object) colorName, "colorName");

        // Returns null for a name that was never defined, unlike useColor, which throws.
        return colors.get(colorName);
    }

    Map<String, Color2> getColors() {
        // Returns a copy of the map, so callers cannot add or remove entries here, though the
        // Color2 values themselves are shared.
        return new HashMap<String, Color2>(colors);
    }

    /**
     * Verifies if the point is at the paragraph indent on the top line.
     */
    boolean isOnTextAreaBoundary(Point2 point) {
        LatexHelper.checkNotNull(point, "point");
        // Both coordinates are compared with FloatUtil.areEqual rather than ==; with the default
        // parindent of 15, the point (15, 0) matches and (15, 1) does not.
        return FloatUtil.areEqual(point.x, getParIndent())
                && FloatUtil.areEqual(point.y, 0.0f);
    }

    void setStyle(MathStyle value) {
        LatexHelper.checkNotNull(value, "contextStyle");
        // Replaces the style as a whole; getDefaultColor, isEnabled and the font accessors then
        // read the new style, and the fonts the constructor seeded stay with the old one.
        style = value;
    }

    void setContextStyle(MathStyle value) {
        LatexHelper.checkNotNull(value, "contextStyle");
        // Same effect as setStyle.
        style = value;
    }

    void setParSkipContext(float value) {
        contextSize = value;
    }

    public void setSpecSymbolFontName(String value) {
        Font2 font = style.getSpecSymbolFontValue();
        Font2 localFont = new Font2(value, font.getSize(), font.getStyle());
        style.setSpecSymbolFontValue(localFont);
    }

    void setSpecSymbolFontSizeValue(float value) {
        Font2 font = style.getSpecSymbolFontValue();
        Font2 localFont = new Font2(font.getFamily(), value, font.getStyle());
        style.setSpecSymbolFontValue(localFont);
    }

    /**
     * Changes the name on the style's FormulaFont in place, so any other holder of that object
     * sees it too; rebuildFont runs only when updateSize is true.
     */
    void applyTextFont(String value, boolean updateSize) {
        LatexHelper.checkNotNull((Object) value, "textFontName");

        FormulaFont font = style.getFontObject();
        font.setFontName(value);
        if (updateSize) {
            font.rebuildFont();
        }
    }

    void applyFontSize(float value, boolean updateSize) {
        FormulaFont font = style.getFontObject();
        // resizeFont must run before setFontSize, because it compares the font's current size with
        // the new one; after setFontSize the sizes would match and the name lookup would be
        // skipped. When the size changes and updateSize is true, rebuildFont runs twice, once
        // inside applyTextFont and once below.
        resizeFont(value, font, updateSize);
        font.setFontSize(value);
        if (updateSize) {
            font.rebuildFont();
        }
    }

    void applyFontStyle(int value, boolean updateSize) {
        FormulaFont font = style.getFontObject();
        font.setFontStyle(value);
        if (updateSize) {
            font.rebuildFont();
        }
    }

    void useColor(String colorName) {
        LatexHelper.checkNotNull((Object) colorName, "colorName");
        // Only names in the registry are accepted; an unknown name throws IllegalStateException
        // and leaves the current color unchanged.
        if (!colors.containsKey(colorName))
            throw new IllegalStateException("Document can't use specified color: " + colorName);

        setDefaultColor(colors.get(colorName));
    }

    private void initDefaults() {
        // The map must be filled before any getter runs, since getDimension has no default for a
        // missing key.
        setDimension("paperwidth", DEFAULT_PAPER_WIDTH);
        setDimension("paperheight", DEFAULT_PAPER_HEIGHT);
        setDimension("textwidth", textWidth);
        setDimension("textheight", DEFAULT_TEXT_HEIGHT);
        setDimension("hoffset", DEFAULT_HOFFSET);
        setDimension("voffset", DEFAULT_VOFFSET);
        setDimension("oddsidemargin", DEFAULT_ODD_SIDE_MARGIN);
        // Even pages start with the odd-page margin of 62.
        setDimension("evensidemargin", DEFAULT_ODD_SIDE_MARGIN);
        setDimension("topmargin", DEFAULT_TOP_MARGIN);
        setDimension("headheight", DEFAULT_HEAD_HEIGHT);
        setDimension("headsep", DEFAULT_HEAD_SEP);
        setDimension("hsize", textWidth);
        setDimension("vsize", DEFAULT_TEXT_HEIGHT);
        setDimension("leftindent", 0f);
        setDimension("parindent", DEFAULT_PARINDENT);
        setDimension("parskip", DEFAULT_PARSKIP);

        // offsetY starts at the single-spacing value 1.5, so before any applyLineSpace call it
        // already equals what SingleSpace would set.
        baselineSkip = 24.5f;
        offsetY = DEFAULT_LINE_SPACING;
    }

    float getDimension(String name) {
        // Unboxing the null returned for a missing key throws NullPointerException.
        return dimensions.get(name);
    }

    void setDimension(String name, float value) {
        // Any name is accepted and stored, so a misspelt key adds a new entry instead of changing
        // the intended one.
        dimensions.put(name, value);
    }

    private void registerDefaultColors() {
        defineColor("black", Color2.BLACK);
        defineColor("red", Color2.RED);
        defineColor("blue", Color2.BLUE);
        defineColor("white", Color2.WHITE);
        defineColor("green", Color2.GREEN);
        defineColor("cyan", Color2.SKY_BLUE);
        defineColor("magenta", Color2.MAGENTA);
        defineColor("yellow", Color2.YELLOW);
    }

    public void applyLineSpace() {
        // A pending spacing type is applied once and then cleared to null, so later calls do
        // nothing until setLineSpaceType is called again.
        if (lineSpaceType == null) {
            return;
        }

        float defaultLineSpacing = getDefaultLineSpacing();

        // Single spacing restores the constant 1.5. Double and one-half spacing take the offset
        // from the default formula font size, not the current text font: for a default size s,
        // double gives s and one-half gives s / 2.
        if (lineSpaceType == LineSpacing.SingleSpace) {
            setOffsetY(defaultLineSpacing);
            lineSpaceType = null;
        } else if (lineSpaceType == LineSpacing.DoubleSpace) {
            setOffsetY(createDefaultFont().getFontSize());
            lineSpaceType = null;
        } else if (lineSpaceType == LineSpacing.OneHalfSpace) {
            setOffsetY(createDefaultFont().getFontSize() / 2);
            lineSpaceType = null;
        } else {
            // An unrecognised type throws without clearing lineSpaceType, so each later call
            // throws again until it is reset.
            throw new ArgumentException3("LineSpace type is not maintained!");
        }
    }
    
    private void resizeFont(float value, FormulaFont font, boolean updateSize) {
        // do not resize font, as it is not required
        if (FloatUtil.areEqual(font.getFontSize(), value)) {
            return;
        }

        // new font size, select font
        String resultFontName = LatexFonts.resolveFontName(font.getFontName(), (int) value);
        applyTextFont(resultFontName, updateSize);
    }
}
