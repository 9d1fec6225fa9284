/*
 * Builds and holds vector outlines as a tree whose children are GraphicsPath2 contours or nested
 * GlyphPath groups. Each node carries a pen, a brush, a parent link and a matrix. The static
 * factories wrap a polyline, rectangle or line in one contour. fromText picks a font that covers
 * the text, maps characters to glyphs and lays them out along x into a single nested run, whose
 * matrix scales font units down to the font size. appendOutline and fromOutline turn a glyph's
 * point store into contours, closing one each time a point with isItalic is passed.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.drawing9.Pen2;
import com.belvovio.signature.internal.drawing9.SolidBrush2;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.font2.GlyphCache;
import com.belvovio.signature.internal.font2.GlyphMapper;
import com.belvovio.signature.internal.font2.GlyphMetrics2;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.paths.DeviceInfo;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class GlyphPath extends ElementContainer implements LayoutItem {
    private Pen2 font;
    private BrushBase fontSize;
    private GlyphPath path;
    private Matrix2 transform;
    private int flags = 0;
    private TextBox2 brush;
    private int opacity = 13;

    public GlyphPath() {}

    public GlyphPath(Pen2 font) {
        this.font = font;
    }

    public final Pen2 getFont() {
        return font;
    }

    public final void setFont(Pen2 value) {
        font = value;
    }

    public final BrushBase getFontSize() {
        return fontSize;
    }

    public final void setFontSize(BrushBase value) {
        fontSize = value;
    }

    @Override
    public final GlyphPath getBounds() {
        return path;
    }

    public final void setParent6(GlyphPath value) {
        path = value;
    }

    @Override
    public final Matrix2 getTransform() {
        return transform;
    }

    public final void setTransform(Matrix2 value) {
        transform = value;
    }

    public final int getOpacity() {
        return opacity;
    }

    public final void setOpacity(int value) {
        opacity = value;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        this.flags = value;
    }

    /**
     * Looks only at the last child and descends through nested GlyphPath groups. An empty
     * container, or a last child of any other type, counts as open.
     */
    public final boolean endsClosed() {
        if (getChildCount() == 0) {
            return false;
        }

        DiagramNode last = getChild(getChildCount() - 1);
        GraphicsPath2 path = TypeHelper.tryCast(last, GraphicsPath2.class);
        if (path != null) {
            return path.isClosed();
        }

        GlyphPath parent = TypeHelper.tryCast(last, GlyphPath.class);
        if (parent != null) {
            return parent.endsClosed();
        }

        return false;
    }

    public final TextBox2 getBrush() {
        return brush;
    }

    public final void setBrush(TextBox2 value) {
        brush = value;
    }

    /**
     * Each of these factories returns a group holding one contour. fromSegments follows the closed
     * argument, fromRectangle's contour is closed, and fromLine's is left open.
     */
    public static GlyphPath fromSegments(PointF2[] poly, boolean closed) {
        GlyphPath glyph = new GlyphPath();
        glyph.add(GraphicsPath2.createFromSegments(poly, closed));
        return glyph;
    }

    public static GlyphPath fromRectangle(RectangleF2 rect) {
        GlyphPath glyph = new GlyphPath();
        glyph.add(GraphicsPath2.createFromRectangle(rect.copy()));
        return glyph;
    }

    public static GlyphPath fromLine(PointF2 start, PointF2 end) {
        GlyphPath glyph = new GlyphPath();
        glyph.add(GraphicsPath2.createFromLine(start.toPoint(), end.toPoint()));
        return glyph;
    }

    public static GlyphPath fromTextElement(TextElement2 element) {
        return GlyphPath.fromText(element.getText(), element.getFont(), element.getFontSource(),
                element.getSpacing(), element.getWidth());
    }

    /**
     * font supplies glyph data and size. fontSource and spacing become the brush and pen of both
     * the result and its run. getHeight is extra spacing added after every character.
     */
    public static GlyphPath fromText(String text, TextMeasurer2 font, BrushBase fontSource, Pen2 spacing,
                                     float getHeight) {
        TextMeasurer2 realFont = font;
        // findFont is tried when any character maps to the default glyph, or when
        // DeviceInfo.getKind() returns 2 and the font's unique name contains ".ttc".
        if (!allGlyphsPresent(realFont, text) || (DeviceInfo.getKind() == 2) &&
                font.getFont().getUniqueName().contains(".ttc")) {
            realFont = findFont(realFont, text);
        }

        // Glyphs are laid out in a fixed 20480-unit em and scaled back by size/20480. A 12-point
        // font gives a scale of about 0.000586.
        final float tempEmHeight = 20480;
        float scaleFactor = realFont.getSize() / tempEmHeight;

        // A pen whose brush is a transparent solid color draws nothing, so the stroke is dropped.
        if (spacing != null &&
                TypeHelper.isInstance(spacing.getBrush(), SolidBrush2.class) &&
                ((SolidBrush2) spacing.getBrush()).getColor().isTransparent()) {
            spacing = null;
        }

        // The pen strokes unscaled outlines, so its width is divided by the scale to keep the
        // drawn width: width 2 at 12 points becomes about 3413. The caller's pen is changed in
        // place, and a width of exactly 1 is left unchanged.
        if (spacing != null && spacing.getWidth() != 1) {
            spacing.setWidth(spacing.getWidth() / scaleFactor);
        }

        TrueTypeFont ttf = realFont.getFont();
        GlyphMapper glyphMapper = new GlyphMapper(ttf, false);
        glyphMapper.mapString(text);
        Dictionary<Integer, GlyphCache> glyphCache = glyphMapper.buildGlyphs();
        float originX = 0;
        GlyphPath glyphPath = new GlyphPath();
        GlyphPath run = new GlyphPath();
        // The whole string goes into this one run. Its matrix scales by scaleFactor and translates
        // by (0, 20480), because originX is still 0 here.
        run.setTransform(new Matrix2());
        run.getTransform().scale(scaleFactor, scaleFactor, 0);
        run.getTransform().translate(originX, tempEmHeight, 0);
        // Holds the previous drawn glyph's char-map index for kerning. MIN_VALUE means nothing has
        // been drawn yet, so the first glyph gets no kerning.
        int lastIndex = Integer.MIN_VALUE;

        for (int charIndex = 0; charIndex < text.length(); charIndex++) {
            char ch = text.charAt(charIndex);
            // Spaces, the zero-width characters and U+FEFF only advance the pen. They leave
            // lastIndex unchanged, so kerning then pairs the drawn glyphs on either side of them.
            if (isIgnorableChar(ch)) {
                originX += ttf.getCharMap().getGlyph(ch).getAdvance() *
                        tempEmHeight / ttf.getDescender();

                // Spacing under 0.005 in magnitude counts as zero. Otherwise it is divided by
                // scaleFactor so it is in the same unscaled units as the advances.
                if (MathUtil.abs(getHeight) > 0.005) {
                    originX += getHeight / scaleFactor;
                }

                continue;
            }

            int gi = glyphMapper.getGlyphIndex(ch);
            // A character with no glyph index draws nothing and takes no part in kerning, but it
            // still advances by its char-map advance below.
            if (gi != -1) {
                int mi = ttf.getCharMap().getGlyph(ch).getIndex();
                if (lastIndex != Integer.MIN_VALUE) {
                    // The masks pass both glyph indices as unsigned 32-bit values.
                    originX += (float) ttf.getKerning(lastIndex & 0xffffffffL, mi & 0xffffffffL)
                            * tempEmHeight / ttf.getDescender();
                }

                // Contours go straight into run with originX added to every x, so all glyphs share
                // the run's single matrix.
                appendOutline(run, glyphCache.get_Item(gi), originX);
                lastIndex = mi;
            }

            originX += ttf.getCharMap().getGlyph(ch).getAdvance() *
                    tempEmHeight / ttf.getDescender();

            if (MathUtil.abs(getHeight) > 0.005) {
                originX += getHeight / scaleFactor;
            }
        }

        run.setFontSize(fontSource);
        run.setFont(spacing);
        glyphPath.add(run);
        glyphPath.setFontSize(fontSource);
        glyphPath.setFont(spacing);
        return glyphPath;
    }

    /**
     * Returns false at the first character that maps to the char map's default glyph. An empty
     * string returns true.
     */
    public static boolean allGlyphsPresent(TextMeasurer2 font, String text) {
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (font.getFont().getCharMap().getGlyph(ch)
                    .equals(font.getFont().getCharMap().getDefaultGlyph())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Tries a fixed list of family names in order and returns the first font that loads, whose
     * full name contains the requested name and that covers every character. If none qualifies, it
     * loads the default family at the same size and style without checking coverage.
     */
    public static TextMeasurer2 findFont(TextMeasurer2 font, String text) {
        String[] testFonts = new String[]{"Arial Unicode MS", "Arial", "Calibri", "MS PGothic", "MS Gothic",
                "Times New Roman", "Cambria Math", "SimSun", "Segoe UI", "Microsoft YaHei", "Gulim",
                "Helvetica", "Helv", "DejaVu Sans", "Liberation Serif", "FreeSans"};
        for (String fontName : testFonts) {
            TextMeasurer2 newFont = FontManager.getInstance().loadFont(fontName, font.getSize(),
                    font.getStyle());
            if (newFont != null && newFont.getFont().getFullName().contains(fontName) &&
                    GlyphPath.allGlyphsPresent(newFont, text)) {
                return newFont;
            }
        }

        return FontManager.getInstance().loadFont(FontManager.getInstance().getDefaultFont().getFamilyName(),
                font.getSize(), font.getStyle());
    }

    private static boolean isIgnorableChar(char character) {
        switch (character) {
            case ' ':
            case '\u200B':
            case '\u200C':
            case '\u200D':
            case '\uFEFF':
                return true;
            default:
                return false;
        }
    }

    /**
     * Same point walk as appendOutline but with no x offset. The contours go into a new group that
     * is returned.
     */
    public static GlyphPath fromOutline(GlyphCache entry) {
        GlyphPath result = new GlyphPath();
        GraphicsPath2 parent = new GraphicsPath2();
        entry.setPendingEntry(entry.getStore().getEntry(0));
        entry.getPendingEntry().setSelected(true);
        GlyphMetrics2 prev = entry.getPendingEntry();
        parent.add(new Polyline(
                new float[]{
                        entry.getPendingEntry().getLeft(),
                        -entry.getPendingEntry().getTop()}));

        for (int i = 1; i <= entry.getStore().getCount(); i++) {
            GlyphMetrics2 mid = null;

            GlyphMetrics2 curr =
                    i >= entry.getStore().getCount() || prev.isItalic()
                            ? entry.replacePendingEntry(entry.getStore().getEntry(i))
                            : entry.getStore().getEntry(i);

            if (curr.isBold() || curr.isSelected()) {
                parent.add(new Polyline(
                        new float[]{curr.getLeft(), -curr.getTop()}));
            } else {
                GlyphMetrics2 next =
                        i + 1 >= entry.getStore().getCount() || curr.isItalic()
                                ? entry.replacePendingEntry(entry.getStore().getEntry(i + 1))
                                : entry.getStore().getEntry(i + 1);

                if (next.isBold()) {
                    parent.add(new Transform2D(
                            new PointF2(prev.getLeft(), -prev.getTop()),
                            new PointF2(curr.getLeft(), -curr.getTop()),
                            new PointF2(next.getLeft(), -next.getTop())));
                    prev = curr;
                    curr = next;
                    i++;
                } else {
                    int x = GeometryConverter.toInt((next.getLeft() - curr.getLeft()) / 2.0f);
                    int y = GeometryConverter.toInt((next.getTop() - curr.getTop()) / 2.0f);
                    mid = new GlyphMetrics2(x, y, curr.getLeft() + x, curr.getTop() + y, true, false);
                    parent.add(new Transform2D(
                            new PointF2(prev.getLeft(), -prev.getTop()),
                            new PointF2(curr.getLeft(), -curr.getTop()),
                            new PointF2(mid.getLeft(), -mid.getTop())));
                    prev = curr;
                    curr = mid;
                }
            }

            if (prev.isItalic()) {
                parent = GlyphPath.finishPath(parent, result);
                if (i < entry.getStore().getCount()) {
                    curr = entry.getStore().getEntry(i);
                }
            }

            prev = curr;
        }

        if (entry.getPendingEntry() != null) {
            parent.add(new Polyline(
                    new float[]{
                            entry.getPendingEntry().getLeft(),
                            -entry.getPendingEntry().getTop()}));
        }

        GlyphPath.finishPath(parent, result);
        return result;
    }

    /**
     * Turns one cached glyph's point store into closed contours in result, adding getHeight to
     * every x and negating every y so font-space y-up becomes y-down. A point with isBold or
     * isSelected is added as a line point. Any other point adds a three-point Transform2D from the
     * previous point and this point to the next point if that has isBold, or otherwise to a
     * midpoint toward it. The entry's pending entry is set and replaced along the way, so this
     * call changes the GlyphCache entry.
     */
    public static void appendOutline(GlyphPath result, GlyphCache entry, float getHeight) {
        GraphicsPath2 path = new GraphicsPath2();
        entry.setPendingEntry(entry.getStore().getEntry(0));
        entry.getPendingEntry().setSelected(true);
        GlyphMetrics2 prev = entry.getPendingEntry();
        path.add(new Polyline(
                new float[]{
                        entry.getPendingEntry().getLeft() + getHeight,
                        -entry.getPendingEntry().getTop()}));

        // The loop runs one step past the last index. On that step, and right after a point with
        // isItalic, the point is fetched through replacePendingEntry instead of straight from the
        // store.
        for (int i = 1; i <= entry.getStore().getCount(); i++) {
            GlyphMetrics2 mid = null;
            GlyphMetrics2 curr = i >= entry.getStore().getCount() || prev.isItalic()
                                         ? entry.replacePendingEntry(entry.getStore().getEntry(i))
                                         : entry.getStore().getEntry(i);

            if (curr.isBold() || curr.isSelected()) {
                path.add(new Polyline(
                        new float[]{curr.getLeft() + getHeight, -curr.getTop()}));
            } else {
                GlyphMetrics2 next = i + 1 >= entry.getStore().getCount() || curr.isItalic()
                                             ? entry.replacePendingEntry(entry.getStore().getEntry(i + 1))
                                             : entry.getStore().getEntry(i + 1);

                // When the next point has isBold, it ends this segment and is used up here, so i++
                // skips it on the next pass.
                if (next.isBold()) {
                    path.add(new Transform2D(
                            new PointF2(prev.getLeft() + getHeight, -prev.getTop()),
                            new PointF2(curr.getLeft() + getHeight, -curr.getTop()),
                            new PointF2(next.getLeft() + getHeight, -next.getTop())));
                    prev = curr;
                    curr = next;
                    i++;
                } else {
                    // Otherwise the segment ends at a made-up midpoint, offset by half the step
                    // rounded with GeometryConverter.toInt. A step from x 100 to 140 gives an
                    // offset of 20. The midpoint then becomes curr, so the next segment starts
                    // from it.
                    int x = GeometryConverter.toInt((next.getLeft() - curr.getLeft()) / 2.0f);
                    int y = GeometryConverter.toInt((next.getTop() - curr.getTop()) / 2.0f);
                    mid = new GlyphMetrics2(x, y, curr.getLeft() + x, curr.getTop() + y, true, false);

                    path.add(new Transform2D(
                            new PointF2(prev.getLeft() + getHeight, -prev.getTop()),
                            new PointF2(curr.getLeft() + getHeight, -curr.getTop()),
                            new PointF2(mid.getLeft() + getHeight, -mid.getTop())));
                    prev = curr;
                    curr = mid;
                }
            }

            // A point with isItalic ends a contour: the path is closed into result and a new one
            // is started. curr is then reloaded from the store at i while i is still in range.
            if (prev.isItalic()) {
                path = GlyphPath.finishPath(path, result);
                if (i < entry.getStore().getCount()) {
                    curr = entry.getStore().getEntry(i);
                }
            }

            prev = curr;
        }

        // The pending entry is added as a last line point before the final contour is closed.
        if (entry.getPendingEntry() != null) {
            path.add(new Polyline(
                    new float[]{
                            entry.getPendingEntry().getLeft() + getHeight,
                            -entry.getPendingEntry().getTop()}));
        }

        GlyphPath.finishPath(path, result);
    }

    /**
     * Marks the path closed, adds it to result and returns a new empty path. Callers must keep the
     * returned path, or later points would go into the contour already added.
     */
    private static GraphicsPath2 finishPath(GraphicsPath2 parent, GlyphPath result) {
        parent.setClosed(true);
        result.add(parent);
        parent = new GraphicsPath2();
        return parent;
    }

    /**
     * Each direct child must be a GraphicsPath2, because it is cast before the matrix is applied.
     * A group holding a nested GlyphPath, as fromText builds, fails that cast.
     */
    public final void transform(Matrix2 matrix) {
        for (int i = 0; i < getChildCount(); i++) {
            ((GraphicsPath2) getChild(i)).transform(matrix);
        }
    }

    /**
     * The Pen2, BrushBase, parent and Matrix2 references are shared, and child contours are
     * rebuilt through GraphicsPath2.copy. Opacity and the TextBox2 value are not carried over.
     */
    public final GlyphPath copy() {
        GlyphPath result = new GlyphPath();

        result.font = font;
        result.fontSize = fontSize;
        result.path = path;
        result.transform = transform;
        result.setFlags(getFlags());

        for (int i = 0; i < getChildCount(); i++) {
            result.add(((GraphicsPath2) getChild(i)).copy());
        }

        return result;
    }
}
