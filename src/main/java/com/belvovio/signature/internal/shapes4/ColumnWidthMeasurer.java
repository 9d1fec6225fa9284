package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.util.ArrayUtil;
import com.belvovio.signature.internal.shapes4.platform.system.StringUtil;

/**
 * Measures how much text fits into the available column width.
 */
class ColumnWidthMeasurer extends BoundedLookup {
    /**
     * Горизонтальный масштаб шрифта каждого стиля.<br />
     * <br />
     * -1 - в ячейке используется shrink, для которого всегда используется ширина default-шрифта.<br />
     * -2 - default. Надо определить, какие стили в ячейке. Если шрифт отличается от default, использовать этот новый шрифт.<br />
     * -i - 10.5 - такой шрифт уже есть в fonts[i].<br />
     */
    private final double[] widths;
    /**
     * A slot whose width refers to another slot may leave its font null, so always index with the
     * slot that resolveFontIndex returns.
     */
    private final TextMeasurer3[] fonts;
    private final CellsCollection cells;

    private final TextMeasurer3 defaultFont;
    private final boolean bold;
    private final boolean italic;
    private final boolean usePoints;
    private final boolean shrinkToFit;

    /** Ширина цифры default-шрифта. */
    private double scale;
    private double availableWidth;
    private int currentIndex;
    private double zoom = 1;

    /**
     * Slots 0 and 15 always hold the default font, so the style collection must report at least 16
     * styles or the constructor fails on fonts[15].
     */
    public ColumnWidthMeasurer(Workbook book, boolean usePoints, boolean bold, boolean italic) {
        this.cells = book.getWorksheets().getCellsCollection();
        this.bold = bold;
        this.italic = italic;
        this.usePoints = usePoints;

        Style defaultStyle = book.getDefaultStyle();
        this.shrinkToFit = defaultStyle.getShrinkToFit();

        Font df = defaultStyle.getFont();
        defaultFont = new TextMeasurer3(df.getName(), df.getSize(), df.getStyleFlags(), true, null);

        fonts = new TextMeasurer3[cells.getStyleCount()];
        fonts[0] = defaultFont;
        fonts[15] = defaultFont;

        widths = new double[fonts.length];
        // Every other slot starts at -2, meaning not yet resolved. The fill must run before
        // updateScale, because it also covers slot 15, which updateScale then sets to the default
        // width.
        ArrayUtil.fill(widths, 1, widths.length, -2.0);

        this.updateScale();

    }

    @Override
    public boolean isBold() {
        return this.bold;
    }

    /**
     * Sets the zoom and resets the measured font widths.
     * @param value Zoom factor.
     */
    void setZoom(double value) {
        // Changes smaller than 1E-5 are ignored, so repeating the same zoom keeps the cached
        // widths.
        if (Math.abs(zoom - value) < 1E-5)
            return;

        zoom = value;
        // updateScale also resets availableWidth to 12 digits, so set the width after the zoom.
        this.updateScale();

        // Only measured widths (>= 0) are reset. Shrink (-1) and reference slots stay, and
        // resolveFontIndex remeasures a referenced slot that was reset.
        for (int i = 0; i < widths.length; i++) {
            if (widths[i] >= 0)
                widths[i] = -2; // Пересчитать каждый шрифт при необходимости
        }
    }

    /**
     * Index 0, negative indices and indices past the style count all fall back to the default slot
     * 0.
     */
    public void setCurrentIndex(int currentIndex) {
        if ((0 < currentIndex) && (currentIndex < fonts.length))
            this.currentIndex = currentIndex;
        else
            this.currentIndex = 0;//default
    }

    public void setAvailableWidth(double value) {
        this.availableWidth = value;
    }

    /**
     * Returns 1 for shrink-to-fit styles. Otherwise the result is how many copies of sourceChar
     * fit after text, truncated toward zero. It is negative when text alone overflows.
     */
    @Override
    public int countFittingChars(String text, char sourceChar) {
        int index = this.resolveFontIndex();
        double fontWidth = widths[index];
        if (fontWidth < -0.5) {//0.5 not 0
            return 1;
        }

        TextMeasurer3 fontMeasurer = fonts[index];
        double charWidth = fontMeasurer.measureChar(sourceChar, this.bold, this.italic, this.zoom);
        if (charWidth <= 0)
            return 0;

        // Without usePoints the width is stored in default digit widths; multiplying by scale
        // gives measure units, e.g. 12 × 7.0 = 84.
        double unused_availableWidth = usePoints ? availableWidth : availableWidth * scale;
        return (int)((unused_availableWidth - (StringUtil.isNullOrEmpty(text) ? 0 : fontMeasurer.measureString(text, this.bold, this.italic, this.zoom))) / charWidth);
    }

    @Override
    public int countFittingSamples(String text, String sample) {
        int index = this.resolveFontIndex();
        double fontWidth = widths[index];
        if (fontWidth < -0.5) {//0.5 not 0
            return 1;
        }

        TextMeasurer3 fontMeasurer = fonts[index];
        double sampleWidth = fontMeasurer.measureString(sample, this.bold, this.italic, this.zoom);
        if (sampleWidth <= 0)
            return 0;

        double unused_availableWidth = usePoints ? availableWidth : availableWidth * scale;
        return (int)((unused_availableWidth - (StringUtil.isNullOrEmpty(text) ? 0 : fontMeasurer.measureString(text, this.bold, this.italic, this.zoom))) / sampleWidth);
    }

    @Override
    public boolean fits(String text) {
        int index = this.resolveFontIndex();
        double fontWidth = widths[index];
        // Shrink styles are measured with the default font, so the -1 marker is never used as a
        // width.
        if (fontWidth < -0.5) {//0.5 not 0
            fontWidth = this.defaultFont.measureString(text, this.bold, this.italic, this.zoom);
        } else {
            fontWidth = fonts[index].measureString(text, this.bold, this.italic, this.zoom);
        }

        return fontWidth <= (usePoints ? availableWidth : availableWidth * scale);
    }

    /**
     * @return Number of characters that fit into the available width.
     */
    @Override
    public int fitChars(char[] characters) {
        int index = this.resolveFontIndex();
        double fontWidth = widths[index];
        if (fontWidth < -0.5) {//0.5 not 0
            return this.defaultFont.fitChars(usePoints ? availableWidth : availableWidth * scale, characters, this.bold, this.italic, this.zoom);
        }
        return fonts[index].fitChars(usePoints ? availableWidth : availableWidth * scale, characters, this.bold, this.italic, this.zoom);
    }

    /**
     * @return Число символов, которое можно вставить вместо sample, чтобы оно уместилось в ячейке.
     */
    @Override
    protected int getRemainingCharCount(String sample) {
        int index = this.resolveFontIndex();
        final double width = widths[index];
        // Shrink styles assume room for 11 characters in total, so a 4-character sample leaves 7.
        if (width < -0.5) {//0.5 not 0
            return StringUtil.isNullOrEmpty(sample)
                    ? 11
                    : 11 - sample.length();
        }

        if (width <= 0)
            return 0;

        // Here widths and availableWidth share one unit, so no conversion is needed.
        if (StringUtil.isNullOrEmpty(sample))
            return (int) (this.availableWidth / width);

        // Without usePoints the measured sample is converted to digit widths to match
        // availableWidth.
        final double actualWidth = usePoints
                ? fonts[index].measureString(sample, this.bold, this.italic, this.zoom)
                : fonts[index].measureString(sample, this.bold, this.italic, this.zoom) / scale;

        return (int) ((this.availableWidth - actualWidth) / width);
    }


    /**
     * scale is the default font's digit width at the current bold, italic and zoom. The default
     * slots store it in points mode, and 1 when widths are in digit units.
     */
    private void updateScale() {
        this.scale = defaultFont.measureDigit(bold, italic, zoom);
        if (usePoints) {
            this.widths[0] = this.scale;
            this.widths[15] = this.scale;
            this.availableWidth = 12 * this.scale;
        } else {
            this.widths[0] = 1;
            this.widths[15] = 1;
            this.availableWidth = 12;
        }
    }

    /**
     * Maps currentIndex to the slot whose font and width apply, measuring and caching them on
     * first use. The returned slot never holds -2, only -1 (shrink) or a width.
     */
    private int resolveFontIndex() {
        int index = currentIndex;
        double osobaia = widths[index];

        // Проверим, существует ли уже такой шрифт
        if (osobaia < -9.5) {
            int queryIndex = -(int) osobaia - 10;
            // Шрифт можно использовать - он проверялся уже
            if (widths[queryIndex] < -1.5) { // Надо вычислить ширину шрифта
                // The referenced slot was reset by setZoom, so its digit width is measured again.
                widths[queryIndex] = usePoints
                        ? fonts[queryIndex].measureDigit(this.bold, this.italic, this.zoom)
                        : fonts[queryIndex].measureDigit(this.bold, this.italic, this.zoom) / this.scale;
            }

            return queryIndex;
        } else if (osobaia > -1.5) {
            // Ширина шрифта уже вычислена и не требует дальнейших проверок.
            return index;
        }

        // Нужно вычислить ширину нового шрифта или пропустить его
        Style queryStyle = cells.getStyleByIndex(index);
        if (queryStyle == null) {
            fonts[index] = defaultFont;
            // A workbook-level shrinkToFit turns every default-font slot into a shrink slot.
            widths[index] = this.shrinkToFit ? -1 : this.usePoints ? this.scale : 1;//shrink -> -1
            return index;//use default font
        }

        if (queryStyle.getShrinkToFit()) {
            widths[index] = -1;
            return index;//use default font with shrink logic
        }

        Font styleFont = queryStyle.getOwnFont();//May be null; then the parent style's font is used.
        // Parents 0 and 15 are skipped; if no font is found, the style takes the default-font
        // path.
        if (styleFont == null && queryStyle.parentIndex > 0 && queryStyle.parentIndex != 15) {
            Style baseStyle = cells.getStyleByIndex(queryStyle.parentIndex);
            styleFont = baseStyle.getOwnFont();
        }

        if (styleFont != null && !defaultFont.matchesFont(styleFont.getName(), styleFont.getSize(), styleFont.getStyleFlags())) { // Надо искать или добавить шрифт.
            // Поищем шрифт среди шрифтов с уже определённой шириной.
            for (int i = 0; i < widths.length; i++) {
                // Only slots with a measured width (> -0.5) are candidates, so shrink and
                // unresolved slots are never shared.
                if (widths[i] > -0.5 && fonts[i].matchesFont(styleFont.getName(), styleFont.getSize(), styleFont.getStyleFlags())) {
                    // Reference encoding: slot 3 is stored as -13.5, and decoding gives
                    // -(int)(-13.5) - 10 = 13 - 10 = 3.
                    widths[index] = -i - 10.5;
                    return i;//found another style with the same font
                }
            }

            // The new font's digit width is cached in this slot, and later styles with the same
            // font point here.
            TextMeasurer3 font1 = new TextMeasurer3(styleFont.getName(), styleFont.getSize(), styleFont.getStyleFlags(), true, defaultFont);
            fonts[index] = font1;
            widths[index] = usePoints
                    ? font1.measureDigit(this.bold, this.italic, this.zoom)
                    : font1.measureDigit(this.bold, this.italic, this.zoom) / this.scale;

            return index;//added new style, measured digit
        }

        // Используем default-шрифт
        fonts[index] = defaultFont;
        widths[index] = this.shrinkToFit
                ? -1
                : (this.usePoints ? this.scale : 1);
        return index;//use default font
    }

}
