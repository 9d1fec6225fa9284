/*
 * Carries a large AbstractRecord2 record: a Rectangle2, six int and six long values with getters
 * and setters, a further long named ticks, and a DibImage, all assigned after construction from a
 * RecordHeader. equals and hashCode cover every one of these fields, ticks included, on top of the
 * inherited comparison. The setters store each value as given, with no range checks or cross-field
 * rules.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.vendor.imaging.compat.ms.System.ObjectUtils;

public class MetricsElement extends AbstractRecord2
{
    private Rectangle2 label;
    /**
     * left, top, right and bottom are stored as independent ints; no setter checks that left <=
     * right or that top <= bottom.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int margin;
    private int padding;
    /**
     * The six long values from start through duration are plain stored numbers that no setter
     * validates or relates to one another.
     */
    private long start;
    private long end;
    private long delay;
    private long interval;
    private long period;
    private long duration;
    private long ticks;
    /**
     * The setter stores the DibImage reference it is given; equality compares it through its own
     * equals via safeEquals.
     */
    private DibImage meta;

    public MetricsElement(RecordHeader header)
    {
        super(header);
    }

    public final Rectangle2 getLabel()
    {
        return label;
    }

    public final void setLabel(Rectangle2 value)
    {
        label = value;
    }

    public final int getLeft()
    {
        return left;
    }

    public final void setLeft(int value)
    {
        left = value;
    }

    public final int getTop()
    {
        return top;
    }

    public final void setTop(int value)
    {
        top = value;
    }

    public final int getRight()
    {
        return right;
    }

    public final void setRight(int value)
    {
        right = value;
    }

    public final int getBottom()
    {
        return bottom;
    }

    public final void setBottom(int value)
    {
        bottom = value;
    }

    public final int getMargin()
    {
        return margin;
    }

    public final void setMargin(int value)
    {
        margin = value;
    }

    public final int getPadding()
    {
        return padding;
    }

    public final void setPadding(int value)
    {
        padding = value;
    }

    public final long getStart()
    {
        return start;
    }

    public final void setStart(long value)
    {
        start = value;
    }

    public final long getEnd()
    {
        return end;
    }

    public final void setEnd(long value)
    {
        end = value;
    }

    public final long getDelay()
    {
        return delay;
    }

    public final void setDelay(long value)
    {
        delay = value;
    }

    public final long getInterval()
    {
        return interval;
    }

    public final void setInterval(long value)
    {
        interval = value;
    }

    public final long getPeriod()
    {
        return period;
    }

    public final void setPeriod(long value)
    {
        period = value;
    }

    public final long getDuration()
    {
        return duration;
    }

    public final void setDuration(long value)
    {
        duration = value;
    }

    public final DibImage getMeta()
    {
        return meta;
    }

    public final void setMeta(DibImage value)
    {
        meta = value;
    }

    protected final boolean isEqualTo(MetricsElement other)
    {
        // Checks the inherited fields first, then compares label and meta through safeEquals and
        // every numeric field, ticks included, with ==. Evaluation stops at the first mismatch.
        return super.isEqualTo(other) && ObjectUtils.safeEquals(this.label, other.label) && this.left == other.left && this.top == other.top && this.right == other.right && this.bottom == other.bottom && this.margin == other.margin && this.padding == other.padding && this.start == other.start && this.end == other.end && this.delay == other.delay && this.interval == other.interval && this.period == other.period && this.duration == other.duration && this.ticks == other.ticks && ObjectUtils.safeEquals(this.meta, other.meta);
    }

    @Override 
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
            return false;
        if (ObjectUtils.referenceEquals(this, obj))
            return true;
        // The cast below is reached only when both reported types match, so a different class
        // yields false.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
            return false;
        return isEqualTo((MetricsElement)obj);
    }

    @Override 
    public int hashCode()
    {
        // Folds fifteen fields in declaration order, multiplying by 397 and then XORing, since *
        // binds tighter than ^. The long fields are cast to int, which keeps only their low 32
        // bits, and a null label or meta contributes 0.
        return ((((((((((((((super.hashCode() * 397 ^ ((this.label != null) ? this.label.hashCode() : 0)) * 397 ^ this.left) * 397 ^ this.top) * 397 ^ this.right) * 397 ^ this.bottom) * 397 ^ this.margin) * 397 ^ this.padding) * 397 ^ (int)this.start) * 397 ^ (int)this.end) * 397 ^ (int)this.delay) * 397 ^ (int)this.interval) * 397 ^ (int)this.period) * 397 ^ (int)this.duration) * 397 ^ (int)this.ticks) * 397 ^ ((this.meta != null) ? this.meta.hashCode() : 0);
    }
}
