/*
 * Logical pen record holding style bits, a width object and a color, with value equality over
 * those three fields. createPen turns the style into a drawing Pen by splitting it into bit
 * fields: pen type, line style, end cap and line join. Each field is mapped separately onto the
 * Pen, and the render context's transform and current pen are also used.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.drawing2d.Matrix;
import com.belvovio.signature.internal.c.a.s.internal.emfenums.EmfPenStyle;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Pen;
import com.belvovio.signature.internal.c.a.s.internal.emfobjects.ColorRef;
import com.belvovio.signature.internal.c.a.s.internal.emfobjects.PenWidth;
import com.belvovio.signature.internal.c.a.s.internal.diagnostics.DebugOutput;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class EmfLogPen extends MetaObject implements Cloneable {
    private long style;

    public long getStyle() {
        return style;
    }

    public void setStyle(long style) {
        this.style = style;
    }

    private PenWidth brush;

    public final PenWidth getBrush() {
        return brush;
    }

    public final void setBrush(PenWidth value) {
        brush = value;
    }

    /**
     * Requires the brush to be set; with a null brush this throws, and so does toString, which
     * calls it.
     */
    public int getActualWidth() {
        return getBrush().getWidth();
    }

    private ColorRef color;

    public ColorRef getColor() {
        return color;
    }

    public void setColor(ColorRef value) {
        color = value;
    }

    @Override
    public java.lang.String toString() {
        return StringHelper.format("PenStyle: {0}, Width: {1}, ActualWidth: {2}, ColorRef: {3}", new Object[]{EnumFormatter.format(EmfPenStyle.class, getStyle()), getBrush(), Integer.valueOf(getActualWidth()), getColor()});
    }

    protected final boolean isSameAs(EmfLogPen obj) {
        // Compares the same three fields that hashCode combines, so equal pens hash alike.
        return this.style == obj.style && ObjectUtils.safeEquals(this.brush, obj.brush) && ObjectUtils.safeEquals(this.color, obj.color);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        // Requires the exact same runtime type, so a subclass instance never equals a base
        // instance.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }
        return isSameAs((EmfLogPen) obj);
    }

    @Override
    public int hashCode() {
        // The long style is truncated to int, and each later field is mixed in by multiplying by
        // 397 and XOR-ing its hash, with 0 used for null.
        int hc = (int) this.style;
        hc = (hc * 397) ^ (this.brush != null ? this.brush.hashCode() : 0);
        hc = (hc * 397) ^ (this.color != null ? this.color.hashCode() : 0);
        return hc;
    }

    public Pen createPen(RenderContext2 ctx) {
        // Only an exact style value of 5 returns null. A style with other bits set and a low
        // nibble of 5, such as 0x10005, still builds a pen but gets no dash style from the switch
        // below.
        if (getStyle() == 5L) {
            return null;
        }
        Pen pen = new Pen(getColor().toColor().toNativeColor());
        // pen type bits
        switch ((int) ((int) getStyle() & 0xF0000)) {
            case 0:
                if (getBrush().getWidth() == 1) {
                    // width 1 is scaled to about one unit under the current transform
                    Matrix m = ctx.createTransform();
                    // Width 1 is divided by the average absolute diagonal scale, so the stroke
                    // stays about one unit wide after the transform. For example, the identity
                    // gives 2/(1+1) = 1, and a uniform scale of 4 gives 2/8 = 0.25.
                    float w = 2.0f / (MathUtil.abs(m.getElements()[0]) + MathUtil.abs(m.getElements()[3]));
                    pen = new Pen(getColor().toColor().toNativeColor(), w);
                } else {
                    // Type bits other than 0 and 0x10000 skip both branches and keep the width
                    // from the Pen constructor.
                    pen.setWidth((float) getBrush().getWidth());
                }
                break;
            case 0x10000:
                pen.setWidth((float) getBrush().getWidth());
                break;
        }
        // line style bits
        switch ((int) ((int) getStyle() & 0xF)) {
            case 0:
                pen.setDashStyle(0);
                break;
            case 1:
                pen.setDashStyle(1);
                break;
            case 2:
                pen.setDashStyle(2);
                break;
            case 3:
                pen.setDashStyle(3);
                break;
            case 4:
                pen.setDashStyle(4);
                break;
            // Styles 6 and 7 both draw solid, and 7 also logs a warning.
            case 6:
                pen.setDashStyle(0);
                break;
            case 7:
                DebugOutput.writeLine("Warning: EmfPenStyle.PS_USERSTYLE for EmfLogPen");
                pen.setDashStyle(0);
                break;
            case 8:
                // Style 8 becomes dash style 2 only when the pen type bits are 0; otherwise the
                // dash style stays as constructed.
                if (((int) getStyle() & 0xF0000) == 0)
                    pen.setDashStyle(2);
                break;
        }
        // end cap bits
        switch ((int) ((int) getStyle() & 0xF00)) {
            case 0:
                // The default end-cap bits of 0 set both the line cap and the dash cap, whereas
                // 0x100 and 0x200 set only the line cap.
                pen.setLineCap(2);
                pen.setDashCap(2);
                break;
            case 0x100:
                pen.setLineCap(1);
                break;
            case 0x200:
                pen.setLineCap(0);
                break;
        }
        // line join bits
        switch ((int) ((int) getStyle() & 0xF000)) {
            case 0:
                pen.setLineJoin(2);
                break;
            case 0x1000:
                pen.setLineJoin(1);
                break;
            case 0x2000:
                pen.setLineJoin(0);
                break;
        }
        // Always runs last, after the bit-field mapping, passing the context's current pen to
        // setCustomStartCap.
        pen.setCustomStartCap(ctx.getCurrentPen());
        return pen;
    }
}
