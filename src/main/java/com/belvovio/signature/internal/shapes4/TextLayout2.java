/*
 * Measures text extents for layout and draws vertical text. The measureRotated entry points
 * dispatch on the absolute angle: 0 measures an aligned layout, 90 does the same with width and
 * height swapped, 255 sizes a grid of single-character cells, and any other angle fits the rotated
 * box of the wrapped text into the bounds. measureWrappedText trims a layout width by rendering
 * into a bitmap and scanning for the last drawn column. drawText paints the same H-sized cell grid
 * that the 255 case sizes.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.port.system.StringUtil;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.shapes4.port.system.drawing.BrushSource;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.GraphicsRenderer;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.shapes4.port.system.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.shapes4.port.system.text.regex.RegexPattern;

final class TextLayout2 {
    /**
     * Delegates with no shape info, so no padding is added.
     */
    public static SizeF2 measureRotated(RenderingContext context, String text, int angle, Font2 font, SizeF3 bounds, int horizontalAlignment, int verticalAlignment, boolean precise) throws Exception {
        return TextLayout2.measureRotatedPadded(context, text, angle, font, bounds, horizontalAlignment, verticalAlignment, null, precise);
    }

    /**
     * When shapeInfo is given, twice its padding is added to the measured height before any swap,
     * so for angle 90 it ends up in the returned width; the 255 case ignores padding.
     */
    public static SizeF2 measureRotatedPadded(RenderingContext context, String text, int angle, Font2 font, SizeF3 bounds, int horizontalAlignment, int verticalAlignment, ShapeInfo3 shapeInfo, boolean precise) throws Exception {
        // Math.abs makes -90 take the 90 case and -255 the 255 case.
        switch (Math.abs(angle)) {
            case 0: {
                SizeF2 size = TextLayout2.measureLayout(context, text, font, bounds, horizontalAlignment, verticalAlignment, precise);
                if (shapeInfo != null) {
                    size.setHeight(size.getHeight() + 2 * shapeInfo.getPadding());
                }
                return size;
            }
            case 90: {
                // The bounds are swapped so the text is laid out along the rotated axis, and the
                // result is swapped back on return.
                SizeF2 size = TextLayout2.measureLayout(context, text, font, new SizeF3((int)bounds.getHeight(), (int)bounds.getWidth()), horizontalAlignment, verticalAlignment, precise);
                if (shapeInfo != null) {
                    size.setHeight(size.getHeight() + 2 * shapeInfo.getPadding());
                }
                return new SizeF2(size.getHeight(), size.getWidth());
            }
            case 255: {
                // Vertical text: characters are stacked into columns of single-character cells.
                SizeF2 charSize = TextLayout2.measureText(context, "H", font);
                // If the bounds cannot hold even one cell, the result is 0 by 0.
                if (!(bounds.getWidth() < charSize.getWidth()) && !(bounds.getHeight() < charSize.getHeight())) {
                    int row = 0;
                    int column = 0;
                    int rowsPerColumn = (int)(bounds.getHeight() / charSize.getHeight());
                    int columnCount = (int)(bounds.getWidth() / charSize.getWidth());
                    // Columns needed, rounded up; 10 characters with 4 rows per column need
                    // ceil(2.5) = 3.
                    int neededColumns = (int)Math.ceil((float)text.length() / rowsPerColumn);
                    int height;
                    int width;
                    // Text that fits in one column gets a height of its length in cells; otherwise
                    // the full column height is used and the width is capped at the columns that
                    // fit. With a 10 by 20 cell, bounds 25 by 85 and 10 characters, rows = 4,
                    // columns = 2 and needed = 3, giving 20 by 80.
                    if (rowsPerColumn >= text.length()) {
                        height = text.length() * charSize.getHeight();
                        width = charSize.getWidth();
                    } else {
                        if (neededColumns <= columnCount) {
                            width = charSize.getWidth() * neededColumns;
                        } else {
                            width = charSize.getWidth() * columnCount;
                        }
                        height = charSize.getHeight() * rowsPerColumn;
                    }
                    return new SizeF2(width, height);
                }
                return new SizeF2(0, 0);
            }
        }
        // For any other angle, empty text measures as zero; otherwise the wrapped size is measured
        // and fitted after rotation.
        SizeF3 textSize = StringUtil.isEmpty(text) ? SizeF3.empty() : MathUtils2.measureWrapped(context, precise, text, font, new StringFormat2(StringFormat2.defaultFormat()));
        if (shapeInfo != null) {
            textSize.setHeight(textSize.getHeight() + 2 * shapeInfo.getPadding());
        }
        return TextLayout2.fitRotatedBounds(textSize, bounds, Math.abs(angle));
    }

    /**
     * Lays out the text in the bounds with mapped alignments and rounds the size up to whole
     * units; empty text yields an empty size.
     */
    private static SizeF2 measureLayout(RenderingContext context, String text, Font2 font, SizeF3 bounds, int horizontalAlignment, int verticalAlignment, boolean precise) {
        if (StringUtil.isEmpty(text)) {
            return SizeF2.empty();
        }
        StringFormat2 format = new StringFormat2();
        format.setAlignment(TextLayout2.mapAlignment(horizontalAlignment));
        format.setVerticalAlignment(TextLayout2.mapAlignment(verticalAlignment));
        int flags = format.getFlags();
        // Flag 0x800 is ORed in, so flags already set on the format are kept.
        format.setFlags(flags | 0x800);
        SizeF3 layoutSize = context.createLayerFrom(text, font, bounds, format);
        int width = MathUtils2.roundUp(layoutSize.getWidth());
        int height = MathUtils2.roundUp(layoutSize.getHeight());
        return new SizeF2(width, height);
    }

    /**
     * Only the angle modulo 90 is used, so 135 acts as 45 and 180 as 0. The rotated box is w·cos +
     * h·sin wide and w·sin + h·cos high; 100 by 20 at 30 degrees gives about 96.6 by 67.3.
     */
    private static SizeF2 fitRotatedBounds(SizeF3 size, SizeF3 bounds, int angle) {
        double radians = Math.abs(angle % 90) / 180.0 * Math.PI;
        double width = size.getWidth() * Math.cos(radians) + size.getHeight() * Math.sin(radians);
        double height = size.getWidth() * Math.sin(radians) + size.getHeight() * Math.cos(radians);
        // An oversized box is scaled down with its aspect ratio kept, width first and then height,
        // so the result fits both; 96.6 by 67.3 in bounds 80 wide becomes 80 by about 55.8.
        if (width > (double)bounds.getWidth()) {
            height = (double)bounds.getWidth() * height / width;
            width = bounds.getWidth();
        }
        if (height > (double)bounds.getHeight()) {
            width = (double)bounds.getHeight() * width / height;
            height = bounds.getHeight();
        }
        return new SizeF2(MathUtils2.roundUp(width), MathUtils2.roundUp(height));
    }

    /**
     * Single measurement rounded up to whole units; supplies the H cell size and the word widths.
     */
    static SizeF2 measureText(RenderingContext context, String text, Font2 font) {
        SizeF3 size = context.createLayer(text, font);
        int width = MathUtils2.roundUp(size.getWidth());
        int height = MathUtils2.roundUp(size.getHeight());
        return new SizeF2(width, height);
    }

    /**
     * Like measureRotated, but angles 0 and 90 measure within the bounds via measureBoxSize. There
     * is no vertical case, so 255 takes the rotated-fit path as 255 % 90 = 75 degrees.
     */
    public static SizeF2 measureRotatedBox(RenderingContext context, String text, int angle, Font2 font, SizeF3 bounds, int horizontalAlignment, int verticalAlignment, boolean precise) throws Exception {
        switch (Math.abs(angle)) {
            case 0: {
                return TextLayout2.measureBoxSize(context, text, font, bounds, horizontalAlignment, verticalAlignment, precise);
            }
            case 90: {
                SizeF2 size = TextLayout2.measureBoxedBySize(context, text, font, new SizeF2((int)bounds.getHeight(), (int)bounds.getWidth()), horizontalAlignment, verticalAlignment, precise);
                return new SizeF2(size.getHeight(), size.getWidth());
            }
        }
        SizeF3 textSize = StringUtil.isEmpty(text) ? SizeF3.empty() : MathUtils2.measureWrapped(context, precise, text, font, new StringFormat2(StringFormat2.defaultFormat()));
        return TextLayout2.fitRotatedBounds(textSize, bounds, Math.abs(angle));
    }

    /**
     * Copies the default format, adds flag 0x800 and the mapped alignments, measures within the
     * bounds, and rounds up; empty text gives 0 by 0.
     */
    private static SizeF2 measureBoxSize(RenderingContext context, String text, Font2 font, SizeF3 bounds, int horizontalAlignment, int verticalAlignment, boolean precise) throws Exception {
        StringFormat2 format = new StringFormat2(StringFormat2.defaultFormat());
        format.setFlags(format.getFlags() | 0x800);
        format.setAlignment(TextLayout2.mapAlignment(horizontalAlignment));
        format.setVerticalAlignment(TextLayout2.mapAlignment(verticalAlignment));
        SizeF3 textSize = StringUtil.isEmpty(text) ? SizeF3.empty() : MathUtils2.measureWrappedInSize(context, precise, text, font, bounds, format);
        int width = MathUtils2.roundUp(textSize.getWidth());
        int height = MathUtils2.roundUp(textSize.getHeight());
        return new SizeF2(width, height);
    }

    public static SizeF3 measureTextBounds(RenderingContext context, String text, Font2 font) {
        // Passes Integer.MAX_VALUE as the limit and a copy of the default format.
        SizeF3 size = context.createLayerIndexed(text, font, Integer.MAX_VALUE, new StringFormat2(StringFormat2.defaultFormat()));
        int width = MathUtils2.roundUp(size.getWidth());
        int height = MathUtils2.roundUp(size.getHeight());
        return new SizeF3(width, height);
    }

    /**
     * Converts the SizeF2 bounds to SizeF3 for measureWrappedText.
     */
    private static SizeF3 measureWithinSize(RenderingContext context, String text, Font2 font, SizeF2 bounds) {
        return TextLayout2.measureWrappedText(context, text, font, new SizeF3(bounds.getWidth(), bounds.getHeight()));
    }

    /**
     * Returns a width trimmed to the last drawn pixel column, found by rendering into a bitmap.
     * The area is copied because it is widened below.
     */
    private static SizeF3 measureWrappedText(RenderingContext context, String text, Font2 font, SizeF3 layoutSize) {
        SizeF3 area = new SizeF3(layoutSize.getWidth(), layoutSize.getHeight());
        int lineHeight = MathUtils2.roundUp(context.getPageSetup().lineHeight(font));
        if (text != null && text.length() != 0) {
            RegexPattern newlinePattern = new RegexPattern("\\n");
            RegexPattern whitespacePattern = new RegexPattern("^\\s{1,}$");
            // Text that is not all whitespace but ends in whitespace gets a | appended, so a drawn
            // character follows the trailing whitespace.
            if (!whitespacePattern.matches(text) && whitespacePattern.matches(text.substring(text.length() - 1))) {
                text = text + "|";
            }
            // Text matched by the whitespace pattern and not by the newline pattern takes this
            // branch.
            if (!newlinePattern.matches(text) && whitespacePattern.matches(text)) {
                // Whitespace-only text: measure its width between padding characters.
                SizeF3 whitespaceSize = context.createLayerAt(text, font, new PointF2(0.0f, 0.0f), new StringFormat2(2048));
                // A result taller than 1.5 line heights is returned unchanged.
                if (whitespaceSize.getHeight() > (float)lineHeight * 1.5f) {
                    return whitespaceSize;
                }
                String padding = "aaaaaaaaaa";
                String paddedText = padding + text + padding;
                // Both recursive calls measure text containing letters, so they take the rendering
                // path below and the recursion stops after one level.
                SizeF3 unboundedSize = new SizeF3(2.1474836E09f, 2.1474836E09f);
                SizeF3 paddingSize = TextLayout2.measureWrappedText(context, padding, font, unboundedSize);
                SizeF3 paddedSize = TextLayout2.measureWrappedText(context, paddedText, font, unboundedSize);
                // The whitespace width is the padded width minus twice the padding width: padded
                // 70 with padding 30 gives 10. If that is not positive, a fifth of the line height
                // is used.
                float whitespaceWidth = paddedSize.getWidth() - 2.0f * paddingSize.getWidth() > 0.0f ? paddedSize.getWidth() - 2.0f * paddingSize.getWidth() : (float)lineHeight / 5.0f;
                return new SizeF3(whitespaceWidth, whitespaceSize.getHeight());
            }
            StringFormat2 format = new StringFormat2(StringFormat2.defaultFormat());
            format.setFlags(format.getFlags() | 0x800);
            SizeF3 textSize = context.createLayerFrom(text, font, area, format);
            boolean padded = false;
            // A height under 1.5 lines is treated as a single line: a | is appended, the area is
            // widened by one line height, and padded selects the middle-row scan below.
            if (textSize.getHeight() < (float)lineHeight * 1.5f) {
                text = text + "|";
                area.setWidth(area.getWidth() + (float)lineHeight);
                textSize = context.createLayerFrom(text, font, area, format);
                padded = true;
            }
            int textHeight = MathUtils2.roundUp(textSize.getHeight());
            // A layout under one unit in either direction skips the bitmap scan and is returned as
            // measured.
            if (textHeight < 1 || textSize.getWidth() < 1.0f) {
                return textSize;
            }
            // Render the text right-aligned into a narrow bitmap and scan for the rightmost drawn column.
            int bitmapWidth = (int)((double)textSize.getWidth() * 0.1);
            if (bitmapWidth < 10) {
                bitmapWidth = 10;
            }
            Bitmap2 bitmap = new Bitmap2(bitmapWidth, textHeight);
            GraphicsRenderer renderer = GraphicsRenderer.createFor(bitmap);
            float width = MathUtils2.roundUp(textSize.getWidth());
            if (!padded) {
                renderer.setColor(Color.getWhite());
                RectangleF2 textRect = new RectangleF2((float)bitmapWidth - width, 0.0f, width, textHeight);
                renderer.drawString(text, font, BrushSource.defaultBrush(), textRect, format);
                // Scanning leftward, width drops by one per column. A column whose pixels all have
                // red 255 counts as blank; the first column with a lower red value gives the unit
                // back and stops the scan. Width 100 with columns 9 and 8 blank and column 7 drawn
                // ends at 98.
                for (int column = bitmapWidth - 1; column >= 0; --column) {
                    int row;
                    width -= 1.0f;
                    for (row = 0; row < textHeight && (bitmap.getPixel(column, row).getR() & 0xFF) == 255; ++row) {
                    }
                    if (row >= textHeight) continue;
                    width += 1.0f;
                    break;
                }
            } else {
                renderer.setColor(Color.getWhite());
                renderer.drawStringAt(text, font, BrushSource.defaultBrush(), (float)bitmapWidth - width, 0.0f, format);
                // Only the pixel at half the line height is tested, and width is not given back at
                // the first drawn column, so it ends one unit lower than in the branch above.
                for (int column = bitmapWidth - 1; column >= 0; --column) {
                    width -= 1.0f;
                    int red = bitmap.getPixel(column, lineHeight / 2).getR() & 0xFF;
                    if (red == 255) continue;
                    break;
                }
            }
            if (bitmap != null) {
                bitmap.dispose();
            }
            if (renderer != null) {
                renderer.dispose();
            }
            // Width can go negative when the text is narrower than the bitmap and every column
            // stays blank, such as 5 wide in 10 columns; the layout width is then used.
            if (width < 0.0f) {
                width = textSize.getWidth();
            }
            return new SizeF3(width, textHeight);
        }
        // Null or empty text measures as zero width and one line height.
        return new SizeF3(0.0f, lineHeight);
    }

    /**
     * Maps 7 and 9 to 0, 0 and 8 to 2, and 1 and every other value to 1.
     */
    public static int mapAlignment(int alignment) {
        if (alignment == 1) {
            return 1;
        }
        if (alignment == 7 || alignment == 9) {
            return 0;
        }
        if (alignment == 0 || alignment == 8) {
            return 2;
        }
        return 1;
    }

    public static float maxWordWidth(RenderingContext context, String text, Font2 font) {
        // Splits on whitespace runs and keeps the widest measured word; the result stays 0 if no
        // word is wider.
        String[] words = new RegexPattern("\\s+").split(text);
        float maxWidth = 0.0f;
        for (int i = 0; i < words.length; ++i) {
            SizeF2 wordSize = TextLayout2.measureText(context, words[i], font);
            if (wordSize.getWidth() <= maxWidth) continue;
            maxWidth = wordSize.getWidth();
        }
        return maxWidth;
    }

    /**
     * Subtracts the bitmap-trimmed size from the plain rounded measurement; plain 120 by 20 and
     * trimmed 112 by 20 give 8 by 0.
     */
    public static SizeF3 measureOverflow(RenderingContext context, String text, Font2 font) {
        SizeF2 unbounded = new SizeF2(Integer.MAX_VALUE, Integer.MAX_VALUE);
        SizeF2 textSize = TextLayout2.measureText(context, text, font);
        SizeF3 wrappedSize = TextLayout2.measureWithinSize(context, text, font, unbounded);
        return new SizeF3(textSize.getWidth() - wrappedSize.getWidth(), textSize.getHeight() - wrappedSize.getHeight());
    }

    /**
     * Adapter that converts SizeF2 bounds to SizeF3 for measureRotated.
     */
    public static SizeF2 measureRotatedBySize(RenderingContext context, String text, int angle, Font2 font, SizeF2 bounds, int horizontalAlignment, int verticalAlignment, boolean precise) throws Exception {
        return TextLayout2.measureRotated(context, text, angle, font, new SizeF3(bounds.getWidth(), bounds.getHeight()), horizontalAlignment, verticalAlignment, precise);
    }

    /**
     * The same adapter, feeding measureRotatedBox.
     */
    public static SizeF2 measureRotatedBySize2(RenderingContext context, String text, int angle, Font2 font, SizeF2 bounds, int horizontalAlignment, int verticalAlignment, boolean precise) throws Exception {
        return TextLayout2.measureRotatedBox(context, text, angle, font, new SizeF3(bounds.getWidth(), bounds.getHeight()), horizontalAlignment, verticalAlignment, precise);
    }

    /**
     * Adapter for measureBoxSize; measureRotatedBox also uses it for the 90 case with swapped
     * bounds.
     */
    public static SizeF2 measureBoxedBySize(RenderingContext context, String text, Font2 font, SizeF2 bounds, int horizontalAlignment, int verticalAlignment, boolean precise) throws Exception {
        return TextLayout2.measureBoxSize(context, text, font, new SizeF3(bounds.getWidth(), bounds.getHeight()), horizontalAlignment, verticalAlignment, precise);
    }

    /**
     * Draws characters top to bottom in the H-sized cell grid. Direction 2 starts at the right
     * edge and steps columns leftward; any other value steps rightward.
     */
    public static void drawText(RenderingContext context, String text, Font2 font, Color color, float x, float y, float width, float height, int direction) {
        SizeF2 charSize = TextLayout2.measureText(context, "H", font);
        // Characters beyond rowsPerColumn times columnCount are not drawn.
        int rowsPerColumn = (int)(height / charSize.getHeight());
        int columnCount = (int)(width / charSize.getWidth());
        Brush2 brush = new SolidBrush2(color);
        try {
            int column;
            float columnX = x;
            if (direction == 2) {
                columnX = x + width - (float)charSize.getWidth();
            }
            float startY = y;
            for (column = 0; column < columnCount; ++column) {
                float charY = y;
                // The grid's last column, when it is not the only one, is shifted down by half its
                // unused rows; 10 characters in 4 rows leave remainder 2, so the column starts one
                // cell lower.
                if (column == columnCount - 1 && column != 0 && rowsPerColumn > 0) {
                    int remainder = text.length() % rowsPerColumn;
                    if (remainder != 0) {
                        charY = y + (rowsPerColumn - remainder) * charSize.getHeight() / 2;
                    }
                }
                int row = 0;
                while (row < rowsPerColumn) {
                    int index = column * rowsPerColumn + row;
                    if (index >= text.length()) break;
                    String character = text.substring(index, index + 1);
                    SizeF3 characterSize = context.createLayer(character, font);
                    // For punctuation, the graphics state is saved, the origin is moved to the
                    // cell center and setScale(90) is applied. The character is drawn offset by
                    // half a cell, and the saved state is then passed to addEntry.
                    if (CharClassifier.isPunctuation(character.charAt(0))) {
                        GraphicsState state = context.getEntry();
                        context.moveBy(columnX + (float)charSize.getWidth() / 2.0f, charY + (float)charSize.getHeight() / 2.0f);
                        context.setScale(90.0f);
                        context.drawStringAtXY(character, font, brush, -(float)charSize.getWidth() / 2.0f, -(float)charSize.getHeight() / 2.0f);
                        context.addEntry(state);
                    } else {
                        // Other characters are centered in the cell by shifting them by half the
                        // difference between their width and the H width.
                        context.drawStringAtXY(character, font, brush, columnX - (characterSize.getWidth() - (float)charSize.getWidth()) / 2.0f, charY);
                    }
                    charY = (float)((double)charY + charSize.getHeight());
                    ++row;
                }
                if (direction == 2) {
                    columnX -= (float)charSize.getWidth();
                    continue;
                }
                columnX += (float)charSize.getWidth();
            }
        } finally {
            if (brush != null) {
                brush.dispose();
            }
        }
    }
}
