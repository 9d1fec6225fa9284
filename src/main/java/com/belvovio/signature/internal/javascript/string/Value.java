/*
 * Base type of script values. Subclasses supply typeName, typeOf and the underlying value, and
 * inherit conversions that default to true, 0 and undefined when asked for an object. The text
 * form, the hash and equality are all derived from the underlying value.
 */
package com.belvovio.signature.internal.javascript.string;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.StringHelper;

public abstract class Value {
    private int kind;
    private ValueOwner owner;

    public final int getKind() {
        return kind;
    }

    public final void setKind(int value) {
        kind = value;
    }

    public final ValueOwner getOwner() {
        return owner;
    }

    public final void setOwner(ValueOwner value) {
        owner = value;
    }

    public static final Value[] EMPTY = new Value[0];

    /**
     * Returns null unless a subclass overrides it.
     */
    public Value combine(Value other) {
        return null;
    }

    public Value toObject(ScriptEngineContext context) {
        return Undefined.UNDEFINED;
    }

    public boolean toBoolean() {
        return true;
    }

    public double toNumber() {
        return 0;
    }

    public int toInt32() {
        return TypeHelper.toInt32(Double.valueOf(toNumber()), 14);
    }

    public Object getRaw() {
        return this.getValue();
    }

    public String toDisplayString() {
        return this.toString();
    }

    public abstract String typeName();

    public abstract String typeOf();

    public abstract Object getValue();

    @Override
    public String toString() {
        // When the underlying value is null, the type name is printed instead.
        return ((this.getValue() == null) ? this.typeName() : this.getValue()).toString();
    }

    @Override
    public int hashCode() {
        return this.getValue() != null ? this.getValue().hashCode() : super.hashCode();
    }

    /**
     * A non-Value argument is unequal, and values with different typeOf are unequal. Once typeOf
     * matches, two undefined values or two null values are equal. Otherwise the raw values are
     * compared, so two numbers both holding 2.0 are equal.
     */
    @Override
    public boolean equals(Object obj) {
        Value value = TypeHelper.tryCast(obj, Value.class);
        if (ObjectUtils.referenceEquals(null, value))
            return false;
        if (ObjectUtils.referenceEquals(this, value))
            return true;
        if (!StringHelper.areEqual(this.typeOf(), value.typeOf()))
            return false;
        if (TypeHelper.isInstance(value, Undefined.class))
            return true;
        if (TypeHelper.isInstance(value, NullValue.class))
            return true;
        return this.getRaw().equals(value.getRaw());
    }
}
