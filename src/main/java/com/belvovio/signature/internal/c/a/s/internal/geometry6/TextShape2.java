/*
 * A text shape that holds lines of text, a line count, a measuring font and an optional explicit
 * size. computeBounds returns the explicit size when one is set. Otherwise it measures each line
 * with the font to build a padded box at the shape's transform.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.text2.TextMeasurer2;

public class TextShape2 extends ShapeBase {
    /**
     * Created once when the class loads and shared by every instance until setFont replaces it for
     * one shape.
     */
    private static final TextMeasurer2 defaultFont = FontManager.getInstance().createFont("Times New Roman", 12.0f, 0);

    private TextMeasurer2 font = defaultFont;
    private List<String> lines;
    private int lineCount;
    private SizeF2 size;

    public TextShape2(PointF2 location, String text, List<String> lines, int lineCount) {
        // The 1.75 shift to the left matches half of the 3.5 width padding in computeBounds, so
        // the padding is split evenly on both sides of the text.
        super(new PointF2(location.getX() - 1.75f, location.getY()), text);
        this.size = SizeF2.empty.copy();
        this.lines = lines;
        this.lineCount = lineCount;
    }

    public TextShape2() {
        this.size = SizeF2.empty.copy();
    }

    public final TextMeasurer2 getFont() {
        return this.font;
    }

    public final void setFont(TextMeasurer2 value) {
        this.font = value;
    }

    public final List<String> getLines() {
        return this.lines;
    }

    public final void setLines(List<String> value) {
        this.lines = value;
    }

    public final int getLineCount() {
        return this.lineCount;
    }

    public final void setLineCount(int value) {
        this.lineCount = value;
    }

    @Override
    public RectangleF2 computeBounds() {
        // A non-empty explicit size wins over measuring. When the size is empty, lines must have
        // been set first.
        if (!this.size.isEmpty()) {
            return new RectangleF2(this.getTransform().copy(), this.size.copy());
        }

        // Width and height start at the font size, so even short or no lines give at least a
        // font-size square. Each dimension takes the largest value over all lines rather than a
        // sum: with size 12 and lines measuring 40x14 and 30x10, the result is 43.5 by 14.
        float width = font.getSize();
        float height = font.getSize();
        for (int i = 0; i < this.lines.size(); i++) {
            String line = this.lines.get_Item(i);
            SizeF2 size = this.font.measureSize(line).copy();
            if (size.getWidth() > width) {
                width = size.getWidth();
            }
            if (size.getHeight() > height) {
                height = size.getHeight();
            }
        }

        return new RectangleF2(this.getTransform().copy(), new SizeF2(width + 3.5f, height));
    }

    public final SizeF2 getSize() {
        return this.size;
    }

    public final void setSize(SizeF2 value) {
        // Writes value into the held size object instead of keeping value itself.
        value.copyTo(this.size);
    }
}
