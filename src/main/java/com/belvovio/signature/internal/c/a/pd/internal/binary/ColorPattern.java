/*
 * Holds a start colour, an end colour and a mode value, and tests for two preset combinations of
 * them. read loads the start colour, then the end colour, then a 16-bit mode. write emits the same
 * three items in the same order, so a loaded pattern saves back with the same layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class ColorPattern extends AbstractMlVisitor {
    private ShapeContext startColor = new ShapeContext();
    private ShapeContext endColor = new ShapeContext();
    private int mode;

    public ShapeContext getStartColor() {
        return startColor;
    }

    public void setStartColor(ShapeContext arg) {
        startColor = arg;
    }

    public ShapeContext getEndColor() {
        return endColor;
    }

    public void setEndColor(ShapeContext arg) {
        endColor = arg;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int arg) {
        mode = arg;
    }

    /**
     * True only when all of these hold for both colours: the first three components are 0, the
     * fourth is 255 in its low eight bits, and mode is 0. The 0xFF mask compares the fourth
     * component as unsigned.
     */
    public boolean isEmpty() {
        return ((getStartColor().getFirst() == 0) && (getStartColor().getSecond() == 0) &&
                (getStartColor().getThird() == 0) && ((getStartColor().getFourth() & 0xFF) == 255) &&
                (getEndColor().getFirst() == 0) && (getEndColor().getSecond() == 0) &&
                (getEndColor().getThird() == 0) && ((getEndColor().getFourth() & 0xFF) == 255) &&
                (getMode() == 0));
    }

    /**
     * Every component of both colours must be 255 in its low eight bits, and mode must be 0. A
     * single other component or a nonzero mode gives false.
     */
    public boolean isWhite() {
        return ((getStartColor().getFirst() & 0xFF) == 255) && ((getStartColor().getSecond() & 0xFF) == 255) &&
                ((getStartColor().getThird() & 0xFF) == 255) && ((getStartColor().getFourth() & 0xFF) == 255) &&
                ((getEndColor().getFirst() & 0xFF) == 255) && ((getEndColor().getSecond() & 0xFF) == 255) &&
                ((getEndColor().getThird() & 0xFF) == 255) && ((getEndColor().getFourth() & 0xFF) == 255) &&
                (getMode() == 0);
    }

    @Override
    protected void read(BinaryReader i) {
        getStartColor().load(i);
        getEndColor().load(i);
        // The mask keeps the stored mode within 0 to 65535.
        setMode(i.readUInt16() & 0xFFFF);
    }

    @Override
    protected void write(BinaryWriter2 o) {
        getStartColor().save(o);
        getEndColor().save(o);
        o.writeUInt16(getMode());
    }
}
