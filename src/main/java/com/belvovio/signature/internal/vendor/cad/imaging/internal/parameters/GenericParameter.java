/*
 * Keeps a typed value, an optional default and three flag bits, and decides which of the two a
 * read returns. storeValue sets the value and the constant bit, while setDefaultValue sets the
 * default and the has-value bit. getTypedValue returns the value when the parameter is constant or
 * has no default, and otherwise the default. The value-type bit backs getValueType, setValueType
 * and isEmpty.
 */
package com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.Exceptions.NotImplementedException;

public abstract class GenericParameter<T> extends Parameter {

    private T value;
    private T defaultValue;

    /**
     * The field has no initializer, so the bit that Parameter's constructor sets through the
     * overridden setValueType survives once this class's construction continues.
     */
    private byte flags;

    private static final int flagHasValue = 0;
    private static final int flagConstant = 1;
    private static final int flagValueType = 2;

    public GenericParameter(int typeCode) {
        super(typeCode);
    }

    public GenericParameter(int typeCode, int valueType) {
        super(typeCode, valueType);
    }

    public GenericParameter() {
    }

    /**
     * Example: new IntParameter(90, 0, 5) sets a default of 5 but no stored value, so
     * getTypedValue returns 5; after storeValue(7) it returns 7.
     */
    public GenericParameter(int groupCode, int valueType, T value) {
        this.typeCode = groupCode;
        setValueType(valueType);
        setDefaultValue(value);
    }

    public final T getTypedValue() {
        return isConstant() || !hasValue() ? this.value : this.defaultValue;
    }

    public final void storeValue(T value) {
        setConstant(true);
        this.value = value;
    }

    public final T getDefaultValue() {
        return defaultValue;
    }

    public final void setDefaultValue(T value) {
        flags = setBit(flags, flagHasValue);
        defaultValue = value;
    }

    @Override
    public boolean hasValue() {
        return testBit(flags, flagHasValue);
    }

    @Override
    public int getValueType() {
        boolean value = testBit(flags, flagValueType);
        return toInt(value);
    }

    @Override
    public void setValueType(final int value) {
        // Only 0 and 1 are accepted; toBoolean throws NotImplementedException for any other value
        // type.
        flags = (toBoolean(value) ? setBit(flags, flagValueType) : clearBit(flags, flagValueType));
    }

    @Override
    public boolean isConstant() {
        return testBit(flags, flagConstant);
    }

    @Override
    public void setConstant(boolean value) {
        flags = (value ? setBit(flags, flagConstant) : clearBit(flags, flagConstant));
    }

    @Override
    public boolean isEmpty() {
        return getValueType() == 0;
    }

    /**
     * The cast is unchecked, so the argument is stored with no runtime type check; subclasses that
     * convert first override this.
     */
    @Override
    public void setValue(Object value) {
        storeValue((T) value);
    }

    private static byte setBit(byte data, int bitPos) {
        data = (byte) (data & 0xff);
        data |= (1 << bitPos);
        return data;
    }

    private static byte clearBit(byte data, int bitPos) {
        data = (byte) (data & 0xff);
        data &= ~(1 << bitPos);
        return data;
    }

    private static boolean testBit(byte data, int bitPos) {
        data = (byte) (data & 0xff);
        data &= 1 << bitPos;
        return data != 0;
    }

    private static int toInt(boolean value) {
        return value ? 1 : 0;
    }

    private static boolean toBoolean(int value) {
        switch (value) {
            case 0:
                return false;
            case 1:
                return true;
            default:
                throw new NotImplementedException();
        }
    }

    protected final void setInitialValue(T value) {
        this.value = value;
    }
}
