/*
 * Adds a world-transform mode to a ValueBase record. The mode is stored as a long, named through
 * ModifyWorldTransformMode in the string form, and compared and hashed by its raw number.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.enums.ModifyWorldTransformMode;

public class TransformModeElement extends ValueBase {

    public TransformModeElement(RecordHeader header) {
        super(header);
    }

    private long mode;

    public final long getMode() {
        return mode;
    }

    public final void setMode(long value) {
        mode = value;
    }

    @Override
    public String toString() {
        // The mode is shown by its ModifyWorldTransformMode name after the base text, not as a
        // number.
        return StringHelper.format("{0}, ModifyWorldTransformMode: {1}", new Object[]{super.toString(),
                EnumFormatter.formatName(ModifyWorldTransformMode.class, mode)});
    }

    //region Equality members

    protected final boolean equalsFields(TransformModeElement other) {
        // The raw long values are compared, so equality does not depend on how the mode formats.
        return super.equalsFields(other) &&
                mode == other.mode;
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
        return equalsFields((TransformModeElement) obj);
    }

    @Override
    public int hashCode() {
        // (int) mode keeps the low 32 bits before the XOR with the base hash multiplied by 397.
        return super.hashCode() * 397 ^ (int) mode;
    }

    //endregion
}
