package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * Holds fill, line, font and shadow formatting together.
 */
public class FormatState extends BaseObject {
    private Fill fill;
    private Line line;
    private Font font;
    private EventHandlerBase shadow;

    public Fill getFill() {
        return this.fill;
    }

    public void setFill(Fill value) {
        this.fill = value;
    }

    public Line getLine() {
        return this.line;
    }

    public void setLine(Line value) {
        this.line = value;
    }

    public Font getFont() {
        return this.font;
    }

    public void setFont(Font value) {
        this.font = value;
    }

    public EventHandlerBase getShadow() {
        return this.shadow;
    }

    public void setShadow(EventHandlerBase value) {
        this.shadow = value;
    }

    public FormatState() {
    }

    /**
     * Only references are copied, so both states then share the same Fill, Line, Font and shadow
     * objects.
     */
    public void copyTo(FormatState f) {
        f.fill = this.fill;
        f.line = this.line;
        f.font = this.font;
        f.shadow = this.shadow;
    }

    /**
     * The result is a shallow copy; see copyTo.
     */
    public FormatState copy() {
        FormatState f = new FormatState();
        copyTo(f);
        return f;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Helper method to compare fields of the specified object with fields of this object.
     *
     * @param value object to compare
     * @return true if objects are equal
     */
    private boolean equalsFields(FormatState value) {
        FormatState other = value;
        // Equality uses the same four fields that hashCode combines.
        return ObjectHelper.areEqual(other.fill, this.fill) &&
                ObjectHelper.areEqual(other.line, this.line) &&
                ObjectHelper.areEqual(other.font, this.font) &&
                ObjectHelper.areEqual(other.shadow, this.shadow);
    }

    /**
     * Compare this object to the specified object.
     *
     * @param value object to compare
     * @return true if specified object equals to this one
     */
    @Override
    public boolean equals(Object value) {
        assert value != null;
        // With assertions enabled, the assert above fails first for null. Otherwise, null gives
        // false here.
        if (ObjectHelper.referenceEquals(null, value)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, value)) {
            return true;
        }
        if (!(value instanceof FormatState)) {
            return false;
        }
        return equalsFields((FormatState) value);
    }

    /**
     * Compare two objects.
     *
     * @param left  first object
     * @param right second object
     * @return true if left object equals to right one
     */
    public static boolean areEqual(FormatState left, FormatState right) {
        // left must be non-null because equals is called on it.
        return left.equals(right);
    }

    /**
     * Calculate the hash code for this object.
     *
     * @return hash-code for this object
     */
    @Override
    public int hashCode() {
        int result;
        // Fields are combined with the multiplier 31, and null fields contribute 0. A state with
        // all four fields null hashes to 0.
        result = fill != null ? fill.hashCode() : 0;
        result = 31 * result + (line != null ? line.hashCode() : 0);
        result = 31 * result + (font != null ? font.hashCode() : 0);
        result = 31 * result + (shadow != null ? shadow.hashCode() : 0);
        return result;
    }

    /**
     * Clone and CloneTo forward to copy and copyTo, so every clone path gives the same shallow
     * copy.
     */
    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object obj) {
        copyTo((FormatState) obj);
    }
}
