/*
 * Keeps a notes slide size as width and height in EMU, where one point is 12700 EMU, and converts
 * to points on each read. A stored width of -1 stands for no size, which reads back as NaN by NaN.
 */
package com.belvovio.signature.internal.slides;

import java.awt.geom.Dimension2D;

import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

/**
 * Represents notes slide size.
 */
public class NotesSize implements INotesSize {
    long widthEmu = -1L;
    long heightEmu = -1L;

    /**
     * Returns the notes slide size.
     */
    @Override
    public final Dimension2D getSize() {
        return SizeF2.toDimension(getPointSize());
    }

    /**
     * Only the width is tested for the unset state. For example, a stored 9144000 by 6858000 EMU
     * reads back as 720 by 540 points.
     */
    SizeF2 getPointSize() {
        if (this.widthEmu < 0) {
            return new SizeF2(Float.NaN, Float.NaN);
        } else {
            return new SizeF2((float) (this.widthEmu / 12700.0d), (float) (this.heightEmu / 12700.0d));
        }
    }

    /**
     * Sets the notes slide size.
     */
    @Override
    public final void setSize(Dimension2D value) {
        setPointSize(SizeF2.fromDimension(value));
    }

    /**
     * NaN fails both less-than tests, so a NaN dimension passes this check and clears the size to
     * -1. Any finite dimension below one point, including zero and negatives, throws. Otherwise
     * points are scaled by 12700 and rounded half to even.
     */
    void setPointSize(SizeF2 value) {
        if (value.getWidth() < 1.0f || value.getHeight() < 1.0f) {
            throw new PptxEditException("Slide size dimensions should be positive.");
        }

        if (SingleUtils.isNaN(value.getWidth()) || SingleUtils.isNaN(value.getHeight())) {
            this.widthEmu = -1;
            this.heightEmu = -1;
        } else {
            this.widthEmu = TypeHelper.toLong(MathUtil.roundToEven(value.getWidth() * 12700.0), 14);
            this.heightEmu = TypeHelper.toLong(MathUtil.roundToEven(value.getHeight() * 12700.0), 14);
        }
    }
}
