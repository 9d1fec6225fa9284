/*
 * Wraps a non-null ColumnInfo2 as a complex attribute that is never inherited. Cloning builds a
 * fresh ColumnInfo2 from the held one, and equality and hashing both delegate to that value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class ColumnWidthsAttr implements ComplexAttribute {
    com.belvovio.signature.internal.document.layout.internal.ColumnInfo2 columnWidths;

    ColumnWidthsAttr(com.belvovio.signature.internal.document.layout.internal.ColumnInfo2 columnInfo) {
        // The constructor rejects null, so equals and hashCode can dereference columnWidths
        // without a check.
        if (columnInfo == null)
            throw new NullPointerException("Value cannot be null.\r\nParameter name: columnWidths");
        this.columnWidths = columnInfo;
    }

    @Override
    public boolean isInheritedComplexAttr() {
        return false;
    }

    @Override
    public ComplexAttribute deepCloneComplexAttr() {
        ColumnInfo2 clone;
        (clone = new ColumnInfo2(this.columnWidths.getCount())).copyFrom(this.columnWidths);
        return new ColumnWidthsAttr(clone);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj))
            return false;
        if (ObjectUtil.referenceEquals(this, obj))
            return true;
        // Requires the exact class, so a subclass instance never compares equal, even when it
        // holds equal column info.
        if (obj.getClass() != ColumnWidthsAttr.class)
            return false;
        return this.columnWidths.equals(((ColumnWidthsAttr) obj).columnWidths);
    }

    @Override
    public int hashCode() {
        return this.columnWidths.hashCode();
    }
}
