/*
 * Holds the fields of a metafile pen record and turns them into a drawing pen for a render
 * context. createPen first picks a brush from the brush style and hatch value. It then sizes the
 * pen from the pen-type bits of the style word, and applies dash, cap and join settings decoded
 * from other bit fields of that same word. Last, it hands the pen the context's graphics state.
 * Equality and hashing cover every stored field, comparing the style-entry array by content.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.enums.BrushStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.ShapePaint;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.styles.PenStyle;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class EmfPen extends MetaObject2 implements Cloneable {
    /**
     * Packed style word: createPen reads the line style from mask 0xF, the end cap from 0xF00, the
     * line join from 0xF000 and the pen type from 0xF0000.
     */
    private long style;

    public long getStyle() {
        return style;
    }

    public void setStyle(long value) {
        style = value;
    }


    private long width;

    public final long getWidth() {
        return width;
    }

    public final void setWidth(long value) {
        width = value;
    }

    /**
     * Casts the stored width to int, so widths above Integer.MAX_VALUE wrap; 0xFFFFFFFF becomes
     * -1.
     */
    public int getActualWidth() {
        return (int) getWidth();
    }

    private int brushStyle;

    public final int getBrushStyle() {
        return brushStyle;
    }

    public final void setBrushStyle(int value) {
        brushStyle = value;
    }

    private ArgbColor colorRef;

    public ArgbColor getColorRef() {
        return colorRef;
    }

    public void setColorRef(ArgbColor value) {
        colorRef = value;
    }

    private long brushHatch;

    public final long getBrushHatch() {
        return brushHatch;
    }

    public final void setBrushHatch(long value) {
        brushHatch = value;
    }

    /**
     * This count can differ from the length of styleEntries; createPen uses whichever is smaller.
     */
    private long numStyleEntries;

    public final long getNumStyleEntries() {
        return numStyleEntries;
    }

    public final void setNumStyleEntries(long value) {
        numStyleEntries = value;
    }

    private long[] styleEntries;

    public final long[] getStyleEntries() {
        return styleEntries;
    }

    public final void setStyleEntries(long[] value) {
        styleEntries = value;
    }

    private DibImage brushDibPattern;

    public final DibImage getBrushDibPattern() {
        return brushDibPattern;
    }

    public String toString() {
        return StringHelper.format(
            "PenStyle: {0}, Width: {1}, ActualWidth: {2}, BrushStyle: {3}, ColorRef: {4}, BrushHatch: {5}, NumStyleEntities: {6}, BrushDibPattern: {7}",
            new Object[]{EnumFormatter.getName(PenStyle.class, getStyle()), getWidth(),
            getActualWidth(),
            EnumFormatter.getName(BrushStyle.class, getBrushStyle()), getColorRef(),
            getBrushHatch(), getNumStyleEntries(), getBrushDibPattern()});
    }

    /**
     * Compares primitive fields directly, colour and DIB pattern null-tolerantly, and style
     * entries element by element.
     */
    protected final boolean isEqualTo(EmfPen other) {
        return ((((((style == other.style) && (width == other.width)) && (brushStyle == other.brushStyle)) &&
                    ObjectUtils.safeEquals(colorRef, other.colorRef)) && (brushHatch == other.brushHatch)) &&
                (numStyleEntries == other.numStyleEntries)) && DocumentUtils.longArraysEqual(styleEntries, other.styleEntries) &&
            ObjectUtils.safeEquals(getBrushDibPattern(), other.getBrushDibPattern());
    }

    @Override 
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        // Needs the exact runtime type, so a subclass instance never equals a plain EmfPen, even
        // with identical fields.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }
        return isEqualTo((EmfPen) obj);
    }

    @Override 
    public int hashCode() {
        // Long fields are cast to int, so their upper 32 bits are dropped, and brushStyle keeps
        // only its low 16 bits. Style 65536 with width 1 gives 65536*397 = 26017792, XOR 1 =
        // 26017793.
        int num1 = ((int) this.style * 397) ^ (int) this.width;
        int num2 = this.brushStyle & 0xFFFF;
        int num3 = ((num1 * 397) ^ num2) * 397;
        ArgbColor argbColor = this.colorRef;
        int num4 = ((((((((num3 ^ (argbColor != null ? argbColor.hashCode() : 0)) * 397) ^ (int) this.brushHatch) * 397) ^
                       ((int) this.numStyleEntries)) * 397) ^
                     (this.styleEntries != null ? java.util.Arrays.hashCode(this.styleEntries) : 0)) * 397);
        DibImage dibImage = getBrushDibPattern();
        return num4 ^ (dibImage != null ? dibImage.hashCode() : 0);
    }

    public Pen2 createPen(RenderContext2 context) {
        // Compares the whole style word, so only exactly 5 yields no pen; 0x10005 still goes on to
        // build one.
        if (this.getStyle() == 5) {
            return null;
        }

        // The default brush is solid in colorRef. A null colorRef throws NullPointerException
        // here, before the brush style is examined.
        Brush2 brush = new SolidBrush2 (this.getColorRef().toColor().toDrawingColor());
        // Brush style 1 yields no pen, and 3, 5 and 6 throw NotImplementedException. Style 2
        // chooses by hatch value, and any other value, including 0, keeps the solid brush.
        switch (this.getBrushStyle()) {
            case 1: {
                return null;
            }

            case 2: {
                // Hatch values 1–5 give hatch brushes with colorRef over the context background.
                // Values 6 and 7 give solid colorRef, 8 and 9 the text colour, and 10 and 11 the
                // background colour. Anything else, including 0, passes 0 to createHatchBrush.
                switch ((int)this.getBrushHatch()) {
                    case 1: {
                        brush = createHatchBrush(1, context);
                        break;
                    }

                    case 2: {
                        brush = createHatchBrush(2, context);
                        break;
                    }

                    case 3: {
                        brush = createHatchBrush(3, context);
                        break;
                    }

                    case 4: {
                        brush = createHatchBrush(4, context);
                        break;
                    }

                    case 5: {
                        brush = createHatchBrush(5, context);
                        break;
                    }

                    case 6: {
                        brush = new SolidBrush2 (this.getColorRef().toColor().toDrawingColor());
                        break;
                    }

                    case 7: {
                        Debug2.writeLine("EmfHatchStyle.HS_DITHEREDCLR");
                        brush = new SolidBrush2 (this.getColorRef().toColor().toDrawingColor());
                        break;
                    }

                    case 8: {
                        brush = new SolidBrush2 (context.getTextColor().toDrawingColor());
                        break;
                    }

                    case 9: {
                        Debug2.writeLine("EmfHatchStyle.HS_DITHEREDTEXTCLR");
                        brush = new SolidBrush2 (context.getTextColor().toDrawingColor());
                        break;
                    }

                    case 10: {
                        brush = new SolidBrush2 (context.getBackgroundColor().toDrawingColor());
                        break;
                    }

                    case 11: {
                        Debug2.writeLine("EmfHatchStyle.HS_DITHEREDTEXTCLR");
                        brush = new SolidBrush2 (context.getBackgroundColor().toDrawingColor());
                        break;
                    }

                    default: {
                        brush = createHatchBrush(0, context);
                        break;
                    }

                }

                break;
            }

            case 3: {
                throw new NotImplementedException();
            }

            case 5: {
                throw new NotImplementedException();
            }

            case 6: {
                throw new NotImplementedException();
            }
            default:
                break;
        }

        Pen2 pen;
        // pen type bits of the style
        switch ((int)(this.getStyle() & 0xF0000 & 0xFFFFFFFFL)) {
            case 65536: {
                // Masking treats the stored width as an unsigned 32-bit value.
                pen = new Pen2 (brush, this.getWidth() & 0xFFFFFFFFL);
                break;
            }

            case 0: {
                Matrix2 transform = context.createTransform();
                // Width is 2 over the sum of the absolute scale elements 0 and 3, i.e. the inverse
                // of their average; scales 2 and 2 give 2/4 = 0.5.
                pen = new Pen2(brush, 2.0F / (MathUtil.abs(transform.getElements()[0]) + MathUtil.abs(transform.getElements()[3])));
                break;
            }

            default: {
                pen = new Pen2 (brush);
                break;
            }

        }

        // line style bits
        switch ((int)(this.getStyle() & 0xF & 0xFFFFFFFFL)) {
            case 0: {
                pen.setDashStyle(0);
                break;
            }

            case 1: {
                pen.setDashStyle(1);
                break;
            }

            case 2: {
                pen.setDashStyle(2);
                break;
            }

            case 3: {
                pen.setDashStyle(3);
                break;
            }

            case 4: {
                pen.setDashStyle(4);
                break;
            }

            case 6: {
                pen.setDashStyle(0);
                break;
            }

            case 7: {
                pen.setDashStyle(5);
                long[] entries = this.getStyleEntries();
                // Takes the smaller of the unsigned entry count and the array length, so a null
                // array gives an empty pattern; a count of 4 with 3 entries uses 3.
                int count = (int) Math.min(this.getNumStyleEntries() & 0xFFFFFFFFL, entries != null ? entries.length : 0);
                float[] pat = new float[count];
                float factor = 1F;
                if ((this.getStyle() & 0xF0000 & 0xFFFFFFFFL) == 65536) {
                    Matrix2 transform = context.createTransform();

                    // Halves the average absolute scale; scales 4 and 4 give (4+4)/2/2 = 2, so an
                    // entry of 3 becomes 6. Other pen types keep factor 1.
                    factor = (MathUtil.abs(transform.getElements()[0]) + MathUtil.abs(transform.getElements()[3])) / 2.0F / 2.0F;
                }

                for (int i = 0; i < count; i++) {
                    // Each entry is read as an unsigned 32-bit value before scaling.
                    pat[i] = (entries[i] & 0xFFFFFFFFL) * factor;
                }

                pen.setDashPattern(pat);

                break;
            }

            case 8: {
                // For any non-zero pen type, style 8 leaves the dash style untouched.
                if ((this.getStyle() & 0xF0000 & 0xFFFFFFFFL) == 0)
                {
                    pen.setDashStyle(2);
                }

                break;
            }
            default:
                break;
        }

        // end cap bits
        switch ((int)(this.getStyle() & 0xF00 & 0xFFFFFFFFL)) {
            // Cap 0 sets start, end and dash caps. 256 and 512 change only the end cap, and other
            // values change no caps.
            case 0: {
                pen.setStartCap(2);
                pen.setEndCap(2);
                pen.setDashCap(2);
                break;
            }

            case 256: {
                pen.setEndCap(1);
                break;
            }

            case 512: {
                pen.setEndCap(0);
                break;
            }
            default:
                break;
        }

        // line join bits
        switch ((int)(this.getStyle() & 0xF000 & 0xFFFFFFFFL)) {
            // 0, 4096 and 8192 map to joins 2, 1 and 0; other values keep Pen2's default join.
            case 0: {
                pen.setLineJoin(2);
                break;
            }

            case 4096: {
                pen.setLineJoin(1);
                break;
            }

            case 8192: {
                pen.setLineJoin(0);
                break;
            }
            default:
                break;
        }

        // Runs after brush, width, dash, caps and join are set, as the final step before the pen
        // is returned.
        pen.extractColor (context.getGraphicsState());

        return pen;
    }

    /**
     * Uses colorRef as the foreground and the context background colour behind it; a null colorRef
     * throws NullPointerException.
     */
    private ShapePaint createHatchBrush(int hatchstyle, RenderContext2 context) {
        return new ShapePaint(hatchstyle, this.getColorRef().toColor().toDrawingColor(), context.getBackgroundColor().toDrawingColor());
    }
}
