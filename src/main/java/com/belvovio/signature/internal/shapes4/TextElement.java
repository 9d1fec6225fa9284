/*
 * Holds one run of text with its font, optional replacement font, colour and size, a FontStyle2
 * copy of the text-format switches, and paragraph layout data: bullet, numbering, level, indents,
 * spacing, line spacing and an optional equation tree. Indents and the bullet stay null until a
 * getOrCreate method builds them, so the plain getters may return null. copyFrom moves
 * paragraph-level data between elements, and resolveLength turns an indent into a length.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.core.shapes4.runtime.common.text.regex.RegexPattern;
import com.belvovio.signature.internal.office.core.shapes4.runtime.common.drawing.Font2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

/**
 * Text Container
 */
class TextElement {
    private String text = "";
    private Font2 fontStyle;
    /**
     * Alternative font, used instead of the main font when set
     */
    private Font2 altFontStyle;
    private Color color;
    private FontStyle2 settings;
    /**
     * Default only; the constructor always overwrites it.
     */
    private int fontSize = 7;
    boolean isBold = false;
    boolean isItalic = false;

    int paragraphType;

    TextSource source;

    /**
     * An equation node 'tree'
     */
    private EquationNodeParagraph equationParagraph;

    /**
     * Bullet formatting
     */
    private Bullet bullet;

    /**
     * Numbering flag
     */
    private boolean hasNumbering;

    /**
     * Text level
     */
    private int level;

    /**
     * Left margin
     */
    private Point2I leftIndent;

    /**
     * Right margin
     */
    private Point2I rightIndent;

    /**
     * First line indent
     */
    private Point2I firstLineIndent;

    /**
     * Spacing before paragraph
     */
    private int spaceBefore;

    /**
     * Spacing after paragraph
     */
    private int spaceAfter;

    /**
     * Line spacing
     */
    private double lineSpacing;

    TextElement(String text, Font2 font, Color color, TextFormat settings, int paragraphType, int fontSize) {
        this.hasNumbering = false;
        // -1 until setLevel or copyFrom assigns a level.
        this.level = -1;
        this.lineSpacing = 0.0D;
        this.source = null;
        this.text = text;
        this.fontStyle = font;
        this.color = color;
        this.paragraphType = paragraphType;
        // Type 2 is kept only for non-empty text; e.g. text "" with type 2 is stored as type 1,
        // the type isSpecialTab tests for.
        if (paragraphType == 2) {
            if (text == null || "".equals(text)) {
                this.paragraphType = 1;
            }
        }

        this.setFontSize(fontSize);
        // Each switch is read from the TextFormat into a new FontStyle2, so settings never refers
        // to the argument itself; a null argument throws NullPointerException.
        this.settings = new FontStyle2();
        this.settings.setBold(settings.getBold());
        this.settings.setItalic(settings.getItalic());
        this.settings.setUnderline(settings.getUnderline());
        this.settings.setStrikeout(settings.getStrikeout());
        this.settings.setBaseline(settings.getBaseline());
        this.settings.setSpacing(settings.getSpacing());
        this.settings.setKerning(settings.getKerning());
        this.settings.setCaps(settings.getCaps());
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public void setFontSize(int value) {
        this.fontSize = value;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String value) {
        this.text = value;
    }

    public Font2 getFont() {
        return this.fontStyle;
    }

    public void setFont(Font2 value) {
        this.fontStyle = value;
    }

    public Color getColor() {
        return this.color;
    }

    public FontStyle2 getSettings() {
        return this.settings;
    }

    boolean isSpecialTab() {
        // True only for paragraph type 1 whose text starts with a tab, e.g. "\tItem"; null text
        // gives false.
        return this.paragraphType == 1 && this.getText() != null && this.getText().indexOf('\t') == 0;
    }

    boolean isFormulaText() {
        // Matches any run of characters from U+F020 to U+F0FF, a private-use range; a new pattern
        // is built on every call.
        return new RegexPattern("([\\uF020-\\uF0FF]+)").isMatch(this.getText());
    }

    Font2 getEffectiveFont() {
        return this.altFontStyle == null ? this.getFont() : this.altFontStyle;
    }

    void setAltFont(Font2 font) {
        this.altFontStyle = font;
    }

    boolean hasEquation() {
        return this.equationParagraph != null;
    }

    EquationNodeParagraph getEquation() {
        return this.equationParagraph;
    }

    void setEquation(EquationNodeParagraph value) {
        this.equationParagraph = value;
    }

    Bullet getOrCreateBullet() {
        if (this.bullet == null) {
            this.bullet = new Bullet(null);
        }

        return this.bullet;
    }

    Bullet getBullet() {
        return this.bullet;
    }

    boolean isNumbered() {
        return this.hasNumbering;
    }

    void setNumbered(boolean value) {
        this.hasNumbering = value;
    }

    int getLevel() {
        return this.level;
    }

    void setLevel(int value) {
        this.level = value;
    }

    Point2I getOrCreateLeftIndent() {
        if (this.leftIndent == null) {
            this.leftIndent = new Point2I();
        }

        return this.leftIndent;
    }

    Point2I getLeftIndent() {
        return this.leftIndent;
    }

    Point2I getOrCreateRightIndent() {
        if (this.rightIndent == null) {
            this.rightIndent = new Point2I();
        }

        return this.rightIndent;
    }

    Point2I getRightIndent() {
        return this.rightIndent;
    }

    Point2I getOrCreateFirstLineIndent() {
        if (this.firstLineIndent == null) {
            this.firstLineIndent = new Point2I();
        }

        return this.firstLineIndent;
    }

    Point2I getFirstLineIndent() {
        return this.firstLineIndent;
    }

    int getSpaceBefore() {
        return this.spaceBefore;
    }

    void setSpaceBefore(int value) {
        this.spaceBefore = value;
    }

    float getSpaceBeforeInches() {
        // Divides by EMU_PER_POINT to get points, then scales by getDpi() / 72; e.g. a value worth
        // 2 points at 96 dpi gives 2 * 96 / 72 ≈ 2.67.
        return (float) (this.getSpaceBefore() / UnitConverter.EMU_PER_POINT * UnitConverter.getDpi() / 72.0);
    }

    int getSpaceAfter() {
        return this.spaceAfter;
    }

    void setSpaceAfter(int value) {
        this.spaceAfter = value;
    }

    float getSpaceAfterInches() {
        // Same conversion as getSpaceBeforeInches.
        return (float) (this.getSpaceAfter() / UnitConverter.EMU_PER_POINT * UnitConverter.getDpi() / 72.0);
    }

    double getLineSpacing() {
        return this.lineSpacing;
    }

    void setLineSpacing(double value) {
        this.lineSpacing = value;
    }

    /**
     * Indents and bullet are copied only when the source has them, so this element keeps its own
     * when the source's are null. The equation tree and source are shared by reference. Text,
     * fonts, colour, size, settings and paragraph type are left unchanged.
     */
    void copyFrom(TextElement element) {
        this.hasNumbering = element.hasNumbering;
        this.equationParagraph = element.equationParagraph;
        this.isItalic = element.isItalic;
        this.setLevel(element.getLevel());
        if (element.getFirstLineIndent() != null) {
            // The source indent is non-null here, so its getOrCreate call only reads it.
            this.getOrCreateFirstLineIndent().copyFrom(element.getOrCreateFirstLineIndent());
        }

        if (element.getLeftIndent() != null) {
            this.getOrCreateLeftIndent().copyFrom(element.getOrCreateLeftIndent());
        }

        if (element.getRightIndent() != null) {
            this.getOrCreateRightIndent().copyFrom(element.getOrCreateRightIndent());
        }

        if (element.getBullet() != null) {
            this.getOrCreateBullet().copyFrom(element.getBullet(), null);
        }

        this.spaceBefore = element.spaceBefore;
        this.spaceAfter = element.spaceAfter;
        this.lineSpacing = element.lineSpacing;
        this.source = element.source;
        this.isBold = element.isBold;
        this.isItalic = element.isItalic;
    }

    /**
     * Converts an indent to a length: type 1 is an absolute value,
     * otherwise a fraction of the given margin (never negative).
     */
    static float resolveLength(Point2I value, float margin) {
        float result = 0.0F;
        // Type 1 treats y as hundredths of a point: y = 1200 at 96 dpi gives 12 * 96 / 72 = 16.
        if (value.x == 1) {
            result = (float) value.y / 100.0F * (float) UnitConverter.getDpi() / 72.0F;
        } else {
            // Otherwise y is a fraction in hundred-thousandths: y = 50000 with margin 200 gives
            // 100; value must not be null.
            result = margin * (value.y / 100000.0F);
            if (result < 0.0F) {
                result = 0.0F;
            }
        }

        return result;
    }

    /**
     * Starts as an all-zero rectangle and is not touched by copyFrom.
     */
    RectangleF2 margin = new RectangleF2(0.0F, 0.0F, 0.0F, 0.0F);
}
