/*
 * Describes a run of text placed at a position, with a font, a size held in origin that gives its
 * bounds, a reversed flag and a free tag object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.cff.FontFinder;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;

public class TextRun2 extends TextItem {
    /**
     * Created once when the class loads and shared by every run until setFont replaces it.
     */
    private static final FontMetrics2 DEFault_font = FontFinder.getInstance().createFont("Times New Roman", 12.0f, 0);
    private FontMetrics2 font = DEFault_font;
    private SizeF2 origin = SizeF2.Empty.duplicate();
    private boolean reversed = false;
    private Object tag;

    public TextRun2(FloatPoint currentTextPosition, SizeF2 defaultSpaceWidth, boolean reverse) {
        super(currentTextPosition.copy(), "");
        // The size is copied, so the caller's object stays separate; it later supplies the width
        // and height for getBounds.
        defaultSpaceWidth.copyTo(origin);
        reversed = reverse;
    }

    @Override
    public void accept(NodeVisitor visitor) {
    }

    public FontMetrics2 getFont() {
        return font;
    }

    public void setFont(FontMetrics2 value) {
        font = value;
    }

    @Override
    public Rectangle2 getBounds() {
        // For example, location (10, 20) with an origin of 5 by 12 gives a rectangle at (10, 20)
        // that is 5 wide and 12 high.
        return new Rectangle2(getLocation().getX(), getLocation().getY(), origin.getWidth(), origin.getHeight());
    }

    public SizeF2 getOrigin() {
        return origin;
    }

    public void setOrigin(SizeF2 value) {
        value.copyTo(origin);
    }

    public boolean isReversed() {
        return reversed;
    }

    public void setReversed(boolean value) {
        reversed = value;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object value) {
        tag = value;
    }
}
