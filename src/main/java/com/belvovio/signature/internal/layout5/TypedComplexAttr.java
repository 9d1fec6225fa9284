/*
 * Adds an integer type to author and date information and copies itself through Object.clone.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

class TypedComplexAttr extends AuthorInfo implements ComplexAttribute, Cloneable {
    private int type;

    /**
     * Initializes a new instance with the specified type, user name and date.
     */
    TypedComplexAttr(int type, String userName, RevisionDate updateDate) {
        super(userName, updateDate);
        this.type = type;
    }

    @Override
    public ComplexAttribute deepCloneComplexAttr() {
        // Object.clone copies fields shallowly, including those declared in the base class, so
        // object fields are shared between the original and the copy. cloneAttr below behaves the
        // same way.
        return (TypedComplexAttr) this.MemberwiseClone();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public boolean isInheritedComplexAttr() {
        // Always reports false for this attribute.
        return false;
    }

    final int getType() {
        return this.type;
    }

    final TypedComplexAttr cloneAttr() {
        return (TypedComplexAttr) this.MemberwiseClone();
    }

    private Object MemberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
