/*
 * Stores a layout mode as a long on an AbstractRecord. The string form gives the mode by its
 * LayoutMode name, and the raw number is used for equality and the hash.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.enums.LayoutMode;

public class LayoutModeElement extends AbstractRecord {

    public LayoutModeElement(RecordHeader header) {
        super(header);
    }

    private long layoutMode;

    public final long getLayoutMode() {
        return layoutMode;
    }

    public final void setLayoutMode(long value) {
        layoutMode = value;
    }

    @Override
    public String toString() {
        // The mode is formatted through EnumFormatter against the LayoutMode enum rather than
        // printed as a bare number.
        return StringHelper.format("{0}, LayoutMode: {1}", new Object[]{super.toString(),
                EnumFormatter.formatName(LayoutMode.class, getLayoutMode())});
    }

    //region Equality members

    protected final boolean equalsFields(LayoutModeElement other) {
        // Comparison uses the stored long, not the formatted name.
        return super.equalsFields(other) &&
                layoutMode == other.layoutMode;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(obj) !=
                ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((LayoutModeElement) obj);
    }

    @Override
    public int hashCode() {
        // Example: a base hash of 1 and mode 2 give 397^2 = 399.
        return super.hashCode() * 397 ^ (int) layoutMode;
    }

    //endregion
}
