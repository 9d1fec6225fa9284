/*
 * Builds a lookup key from two numeric ids, a character code and a list of integer ids. It also
 * carries a mutable glyph tag, a dirty flag and a font reference. equals compares only the id
 * list, the two numeric ids and the code. hashCode uses primaryId alone, so keys that differ only
 * in the other fields fall into the same bucket but are still unequal.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;

public class CacheKey {
    private final long primaryId;
    private final long secondaryId;
    /**
     * Mutable and part of equals. hashCode ignores it, so changing it keeps a stored key in its
     * bucket but stops lookups made with the old code from matching.
     */
    private char code;
    private final GenericList<Integer> ids;
    private GlyphId tag;
    private final FontObject fontRef;
    private boolean dirty = false;

    public CacheKey(long primaryId, long secondaryId, char code, GenericList<Integer> ids, FontObject fontRef) {
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
        this.code = code;
        this.ids = ids;
        this.fontRef = fontRef;
    }

    public long getPrimaryId() {
        return this.primaryId;
    }

    public long getSecondaryId() {
        return this.secondaryId;
    }

    public char getCode() {
        return this.code;
    }
    public final void setCode(char value) { this.code = value; }

    public Integer[] getIds() {
        // Returns a new array on each call.
        return this.ids.toArray(new Integer[0]);
    }

    public GlyphId getTag() {
        return this.tag;
    }

    public void setTag(GlyphId value) {
        this.tag = value;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setDirty(boolean value) {
        this.dirty = value;
    }

    public FontObject getFontRef() { return this.fontRef; }

    @Override
    public boolean equals(Object obj) {
        // tryCast yields null for null and for objects of other types, so those compare unequal.
        CacheKey ck = TypeConverter.tryCast(obj, CacheKey.class);
        if (ck == null)
            return false;

        // Comparing sizes first gives a cheap exit before the element-by-element list comparison.
        if (ck.ids.size() != this.ids.size())
            return false;
        if (!this.ids.equals(ck.ids))
            return false;

        // The two numeric ids are compared through their base-10 text from TypeConverter.toBase.
        return TypeConverter.toBase(this.primaryId, 10).equals(TypeConverter.toBase(ck.primaryId, 10)) &&
                TypeConverter.toBase(this.secondaryId, 10).equals(TypeConverter.toBase(ck.secondaryId, 10)) &&
                this.code == ck.code;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since equal keys always share primaryId.
        return UInt32Helper.toIntValue(this.primaryId);
    }
}
