/*
 * Base for all parameter types: it keeps an optional name and an integer type code, and leaves the
 * value, its flags and reading to subclasses. The two-argument readFrom and setValue set the type
 * code first and then call the abstract one-argument forms. A parameter read under one code
 * therefore takes that code even if it was created with another.
 */
package com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters;

import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;

public abstract class Parameter {
    private String name;

    protected int typeCode;

    public abstract int getValueType();

    public abstract void setValueType(int value);

    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public abstract boolean hasValue();

    public abstract boolean isEmpty();

    public abstract boolean isConstant();

    public abstract void setConstant(boolean value);

    public final int getTypeCode() {
        return this.typeCode;
    }

    public Parameter(int typeCode) {
        this.typeCode = typeCode;
        setValueType(0);
    }

    public Parameter(int typeCode, int valueType) {
        this.typeCode = typeCode;
        setValueType(valueType);
    }

    /**
     * initValue is not used and setValueType is not called here, so in a GenericParameter the
     * value-type bit stays 0.
     */
    public Parameter(int typeCode, Object initValue) {
        this.typeCode = typeCode;
    }

    public Parameter() {
        setValueType(0);
    }

    public final void readFrom(int groupCode, TypedValue reader) {
        this.typeCode = groupCode;
        readFrom(reader);
    }

    public final void setValue(int groupCode, Object value) {
        this.typeCode = groupCode;
        setValue(value);
    }

    public abstract void readFrom(TypedValue reader);

    public abstract void setValue(Object value);

    public final void setTypeCode(int value) {
        this.typeCode = value;
    }

    public abstract Object getValue();
}
