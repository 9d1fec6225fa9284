/*
 * Records a single ICM mode value on top of AbstractRecord. It is built either from a parsed
 * RecordHeader or fresh with a fixed type code. toString renders the mode through EnumFormatter
 * against IcmModeFlags. equals and hashCode add the mode to the parent's state.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.compat.api.shared.internal.icm.IcmModeFlags;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.api.shared.ms.System.EnumFormatter;

public class IcmModeRecord extends AbstractRecord {
    private long mode;

    public IcmModeRecord(RecordHeader source) {
        super(source);
    }

    /**
     * The fresh form sets only the type code, so the mode stays 0 until setMode is called.
     */
    public IcmModeRecord() {
        setType(98L);
    }

    public final long getMode() {
        return mode;
    }

    public final void setMode(long value) {
        mode = value;
    }

    @Override
    public String toString() {
        // The mode is formatted as IcmModeFlags text and not printed as a bare number, after the
        // parent's description.
        return StringHelper.format("{0}, IcmMode: {1}",
                new Object[]{super.toString(),
                EnumFormatter.format(IcmModeFlags.class, getMode())});
    }

    protected final boolean isEqualTo(IcmModeRecord other) {
        return super.isEqualTo(other)
                && getMode() == other.getMode();
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
        return isEqualTo((IcmModeRecord)obj);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // The long mode is cast to int, so only its low 32 bits enter the hash.
        hashCode = hashCode * 397 ^ ((int)getMode());
        return hashCode;
    }
}
