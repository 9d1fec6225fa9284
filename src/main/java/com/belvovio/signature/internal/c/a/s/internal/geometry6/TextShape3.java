/*
 * Holds a text label's strings, box size, font and display flags on top of ShapeBase, and reports
 * its bounds from the inherited transform value and its own size.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.text2.TextMeasurer2;

public class TextShape3 extends ShapeBase {
    private String text = StringHelper.Empty;
    private String displayText = StringHelper.Empty;
    private SizeF2 size = SizeF2.empty.copy();
    private boolean rotated;
    private int alignment = 0;
    private ArgbColor horizontalAlign = ArgbColor.Black;
    private TextMeasurer2 font = defaultFont;
    /**
     * Static fields are set when the class loads, before any instance exists, so the font field
     * above already sees this value.
     */
    private static final TextMeasurer2 defaultFont = FontManager.getInstance().createFont
            ("Times New Roman", 12f, 0);
    private boolean wrapped = false;
    private float rotation = 0f;

    public TextShape3(PointF2 origin, String text, SizeF2 size, boolean shouldRotate) {
        // The origin shifts left by 1.75 and the width grows by 3.5, padding 1.75 on each side:
        // origin x 10 and width 20 become x 8.25 and width 23.5, ending at 31.75 instead of 30.
        super(new PointF2(origin.getX() - 1.75f, origin.getY()), text);
        this.size = new SizeF2(size.getWidth() + 3.5f, size.getHeight());
        rotated = shouldRotate;
        // Only displayText receives the text here; the text field stays empty until setText is
        // called.
        displayText = text;
    }

    public TextShape3() {
        super();
    }

    public final boolean isRotated() {
        return rotated;
    }

    public final int getAlignment() {
        return alignment;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }

    public final String getDisplayText()
    {
        // An unrotated shape shows the text field instead.
        return rotated ? displayText : text;
    }

    public final TextMeasurer2 getFont() {
        return font;
    }

    public final void setFont(TextMeasurer2 value) {
        font = value;
    }

    public final SizeF2 getSize() {
        return size;
    }

    public final void setSize(SizeF2 value) {
        // This copies values into the existing size object rather than keeping the argument.
        value.copyTo(size);
    }

    public final ArgbColor getHorizontalAlign() {
        return horizontalAlign;
    }

    @Override
    public RectangleF2 computeBounds() {
        return new RectangleF2(getTransform().copy(), getSize().copy());
    }

    public final float getRotation() {
        return rotation;
    }

    public final boolean isWrapped() {
        return wrapped;
    }
}
