/*
 * A text item whose bounds are its transform point plus a stored size named position; its text and
 * font are kept but not used for the bounds. The constructor and setPosition write into the
 * block's own size object through copyTo, and accept only calls the visitor's text-block callback.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.cff.FontFinder;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.SizeF;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.FontMetrics;

/**
 * This class represents text block item.
 */
public class TextBlock extends TextItem {
    private SizeF position = new SizeF();
    private String text;
    private FontMetrics font = defaultFont;
    /**
     * Created once when the class loads and shared as every block's starting font until setFont
     * replaces it.
     */
    private static final FontMetrics defaultFont = FontFinder.getInstance().createFont("Times New Roman", 12.0F, 0);

    public TextBlock(FloatPoint transform, String source, SizeF position) {
        super(transform.copy(), source);
        position.copyTo(this.position);
    }

    public TextBlock() {
    }

    /**
     * Gets position.
     *
     * @return the position.
     */
    public SizeF getPosition() {
        return position;
    }

    /**
     * Sets position.
     *
     * @param value the position.
     */
    public void setPosition(SizeF value) {
        value.copyTo(position);
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        text = value;
    }

    public FontMetrics getFont() {
        return font;
    }

    public void setFont(FontMetrics value) {
        font = value;
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitTextBlock(this);
    }

    /**
     * Calculates bounding rectangle.
     *
     * @return the bounding rectangle.
     */
    @Override
    public RectangleF getBounds() {
        // Example: transform (10, 20) with position 50 x 8 gives a rectangle at (10, 20) sized 50
        // x 8.
        return new RectangleF(getTransform().copy(), position.duplicate());
    }
}
