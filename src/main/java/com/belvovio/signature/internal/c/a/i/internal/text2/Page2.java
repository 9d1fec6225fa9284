/*
 * Represents a page with a size in points, an index and a rotation flag. Visiting a page wraps the
 * contents handled by RenderSink between beginPage and endPage calls on the Verification.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

@SerializableAttribute
public class Page2 extends RenderSink {
    private static final int defaultIndex = 0;
    private final SizeF2 size = SizeF2.Empty.copy();
    private final int index;
    private boolean rotated = false;

    /**
     * Leaves the size as the copy of SizeF2.Empty and the index at 0.
     */
    protected Page2() {
        this.index = 0;
    }

    public Page2(float width, float height) {
        // A width and height alone give a page at index 0.
        this(new SizeF2(width, height), 0);
    }

    public Page2(SizeF2 sizeF2, int index) {
        sizeF2.copyTo(this.size);
        this.index = index;
    }

    public SizeF2 getSize() {
        return this.size;
    }

    public void setSize(SizeF2 sizeF2) {
        sizeF2.copyTo(this.size);
    }

    public float getWidth() {
        return this.size.getWidth();
    }

    public float getHeight() {
        return this.size.getHeight();
    }

    public int getRoundedWidth() {
        // Converts the width in points to whole pixels through UnitConverter, which decides how
        // the value is rounded.
        return UnitConverter.pointsToPixelsInt(getWidth());
    }

    public int getRoundedHeight() {
        return UnitConverter.pointsToPixelsInt(getHeight());
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isRotated() {
        return this.rotated;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    @Override
    public void accept(Verification verification) {
        if (isVisible()) {
            verification.beginPage(this);
            try {
                super.accept(verification);
            } catch (VerificationException e) {
                verification.endPage(this);
                throw e;
            }
            verification.endPage(this);
        }
    }

    @Override
    public String toString() {
        return StringFormatter.format("ApsPage Size = \"{0}\"", new Object[]{this.size});
    }
}
