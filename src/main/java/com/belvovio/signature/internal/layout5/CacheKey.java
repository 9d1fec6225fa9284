/*
 * Holds a FontSpec, a CellAlignmentKey, a BorderSet and an optional name, all set only in the
 * constructors, with matching equals and hashCode so two keys built from equal parts act as the
 * same hash key.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

class CacheKey
{
    private FontSpec id;
    private CellAlignmentKey resolution;
    private BorderSet scope;
    private String name;

    /**
     * Leaves the name null; hashCode counts a null name as 0.
     */
    CacheKey(FontSpec id, CellAlignmentKey resolution, BorderSet scope)
    {
        this(id, resolution, scope, null);
    }

    CacheKey(FontSpec id, CellAlignmentKey resolution, BorderSet scope, String name)
    {
        this.id = id;
        this.resolution = resolution;
        this.scope = scope;
        this.name = name;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtil.referenceEquals(null, obj))
            return false;
        if (ObjectUtil.referenceEquals(this, obj))
            return true;
        // Requires an exact class match, so an instance of a subclass never equals a CacheKey.
        if (obj.getClass() != CacheKey.class)
            return false;
        CacheKey other = (CacheKey)obj;
        return ObjectUtil.objectEquals(other.id, this.id) && ObjectUtil.objectEquals(other.resolution, this.resolution) && ObjectUtil.objectEquals(other.scope, this.scope) && StringUtil.stringEquals(other.name, this.name);
    }

    @Override
    public int hashCode()
    {
        // Each step multiplies by 397 and XORs in the next field's hash, with a null field
        // counting as 0 and int overflow wrapping, so field order matters; for example, an id
        // hashing to 1 with every other field null gives 397 * 397 * 397 = 62570773.
        int hashCode = this.id != null ? this.id.hashCode() : 0;
        hashCode = hashCode * 397 ^ (this.resolution != null ? this.resolution.hashCode() : 0);
        hashCode = hashCode * 397 ^ (this.scope != null ? this.scope.hashCode() : 0);
        hashCode = hashCode * 397 ^ (this.name != null ? this.name.hashCode() : 0);
        return hashCode;
    }

    final FontSpec getId()
    {
        return this.id;
    }

    final CellAlignmentKey getResolution()
    {
        return this.resolution;
    }

    final BorderSet getScope()
    {
        return this.scope;
    }

    final String getName()
    {
        return this.name;
    }
}
