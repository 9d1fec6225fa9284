/*
 * Base class for one CSS declaration: a subclass supplies the name, and this class holds an
 * ItemSet value and an important flag. writeTo serialises "name:value", adding " !important" when
 * flagged. Equality and hashing use only the flag and the value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.ext.office.words.internal.SystemUtil;

abstract class Declaration {
    private ItemSet value;
    private boolean important;

    protected Declaration(ItemSet value, boolean important) {
        this.value = value;
        this.important = important;
    }

    final void writeTo(StringBuilder sb) {
        SystemUtil.append(sb, getName());
        sb.append(':');
        value.writeTo(sb);
        if (important) {
            SystemUtil.append(sb, " !important");
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (SystemUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (SystemUtil.referenceEquals(this, obj)) {
            return true;
        }

        // The name is not compared, so only declarations of the same concrete class can be equal.
        return (obj.getClass() == this.getClass()) && isEqualTo((Declaration) obj);
    }

    protected final boolean isEqualTo(Declaration other) {
        if (other == null) {
            return false;
        }

        return this.important == other.important && value.sameAs(other.value);
    }

    @Override
    public int hashCode() {
        int hash = BooleanHash.hash(important);
        hash = hash * 397 ^ value.hashCode();
        return hash;
    }

    abstract String getName();

    final ItemSet getValue() {
        return value;
    }

    final boolean isImportant() {
        return important;
    }

    /**
     * True only for a value with exactly one item of the given type; empty or multi-item values
     * give false.
     */
    final boolean hasValueType(int type) {
        return value.getCount() == 1 && value.first().getValueType() == type;
    }
}
