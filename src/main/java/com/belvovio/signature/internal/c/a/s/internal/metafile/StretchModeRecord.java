/*
 * Stores an integer stretch mode on top of AbstractRecord. toString renders the mode by name
 * through EnumFormatter using StretchMode, after the base text. Equality and hashing add the mode
 * to the base class's checks.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class StretchModeRecord extends AbstractRecord {
    
    private int stretchMode;
    
    public StretchModeRecord(RecordHeader parent) {
        super(parent);
    }
    
    public final int getStretchMode() {
        return stretchMode;
    }
    
    public final void setStretchMode(int value) {
        stretchMode = value;
    }
    
    /**
     * Formats the mode through EnumFormatter rather than printing the raw number. The result is
     * the base class's text, a comma, and "StretchMode: " followed by that formatted value.
     */
    public String toString() {
        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("{0}, StretchMode: {1}",
                                                        new Object[]{super.toString(),
                                                        com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter.format(com.belvovio.signature.internal.c.a.s.internal.enums.StretchMode.class, getStretchMode())});
    }
    
    protected final boolean equalsFields(StretchModeRecord obj) {
        // The mode is compared as a raw int, so two records with the same formatted text but
        // different stored numbers would still be unequal.
        return super.equalsFields(obj)
               && stretchMode == obj.stretchMode;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((StretchModeRecord) obj);
    }
    
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // The int mode is XORed in without a cast after multiplying the base hash by 397.
        hash = hash * 397 ^ (stretchMode);
        return hash;
    }
}
