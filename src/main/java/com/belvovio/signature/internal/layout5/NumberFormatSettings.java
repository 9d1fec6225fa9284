/*
 * Holds a number format code in two forms, the code as given and a normalized form, plus a
 * source-linked flag that starts true. setFormatCode is the only way to set either code, so the
 * two stay in step. Equality and hashing cover all three fields, and copy() gives a shallow clone.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

class NumberFormatSettings implements Cloneable {
    private String rawFormatCode;
    private String formatCode;
    private boolean sourceLinked = true;

    /**
     * The shallow clone shares the String fields, which are immutable, so the copy and the
     * original change independently.
     */
    final NumberFormatSettings copy() {
        return (NumberFormatSettings) this.memberwiseClone();
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!ObjectUtil.sameType(this, object)) {
            return false;
        }
        NumberFormatSettings other = (NumberFormatSettings) object;
        // Codes count as equal if ObjectUtil.areEqual accepts them, or if an ordinal string
        // comparison does.
        if (!ObjectUtil.areEqual(this.formatCode, other.formatCode) && (this.formatCode == null || !StringUtil.areEqual(this.formatCode, other.formatCode, StringComparison.ORDINAL))) {
            return false;
        }
        if (!ObjectUtil.areEqual(this.rawFormatCode, other.rawFormatCode) && (this.rawFormatCode == null || !StringUtil.areEqual(this.rawFormatCode, other.rawFormatCode, StringComparison.ORDINAL))) {
            return false;
        }
        return this.sourceLinked == other.sourceLinked;
    }

    @Override
    public int hashCode() {
        int n = 0;
        if (this.formatCode != null) {
            n ^= this.formatCode.hashCode();
        }
        if (this.rawFormatCode != null) {
            n ^= this.rawFormatCode.hashCode();
        }
        return n ^ BooleanHash.hashOf(this.sourceLinked);
    }

    final String getFormatCode() {
        return this.formatCode;
    }

    /**
     * Stores the argument unchanged as the raw code, then derives the normalized code from it.
     */
    final void setFormatCode(String string) {
        this.rawFormatCode = string;
        this.formatCode = NumberFormatUtils.normalizeFormat(this.rawFormatCode);
    }

    final boolean isSourceLinked() {
        return this.sourceLinked;
    }

    final void setSourceLinked(boolean bl) {
        this.sourceLinked = bl;
    }

    final String getRawFormatCode() {
        return this.rawFormatCode;
    }

    /**
     * The class implements Cloneable, so clone() cannot throw here; the wrap only satisfies the
     * checked exception.
     */
    private Object memberwiseClone() {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
