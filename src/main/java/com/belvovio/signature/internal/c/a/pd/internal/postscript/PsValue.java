package com.belvovio.signature.internal.c.a.pd.internal.postscript;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

/**
 * Stores the value associated with each parameter. Can hold an Integer,
 * a Real, a Boolean or a reference to a function object such as a Procedure.
 *
 */
public class PsValue {
    /**
     * Kind codes are 0 for int, 1 for real, 2 for bool and 3 for ref. Each constructor sets the
     * kind once and nothing changes it later.
     */
    private int kind;
    private int intValue;
    private double realValue;
    private boolean boolValue;
    private AbstractFunction refValue;

    /**
     * Returns the kind of the stored value.
     */
    public int getKind() {
        return this.kind;
    }

    /**
     * Returns true if PsValue type is real, false if not.
     */
    public boolean isReal() {
        return this.kind == 1;
    }

    /**
     * Returns true if PsValue type is int, false if not.
     */
    public boolean isInt() {
        return this.kind == 0;
    }

    /**
     * Returns true if PsValue type is ref, false if not.
     */
    public boolean isRef() {
        return this.kind == 3;
    }

    /**
     * Constructs PsValue from a boolean.
     *
     * @param value Input that will be converted to PsValue.
     */
    public PsValue(boolean value) {
        this.boolValue = value;
        this.kind = 2;
    }
    
    /**
     * Constructs PsValue from an int.
     *
     * @param value Input that will be converted to PsValue.
     */
    public PsValue(int value) {
        this.intValue = value;
        this.kind = 0;
    }
    
    /**
     * Constructs PsValue from a double.
     *
     * @param value Input that will be converted to PsValue.
     */
    public PsValue(double value) {
        this.realValue = value;
        this.kind = 1;
    }
    
    /**
     * Constructs PsValue from a AbstractFunction.
     *
     * @param value Input that will be converted to PsValue.
     */
    public PsValue(AbstractFunction value) {
        this.refValue = value;
        this.kind = 3;
    }

    /**
     * Typed accessor for boolean PsValue of type Bool. User must check
     * type before calling this function.
     */
    public boolean getBool() {
        if (this.kind == 2)
            return this.boolValue;
        else
            throw new ArgumentException3("Type mismatch");
    }

    /**
     * Typed accessor for integer PsValue of type Int. User must check
     * type before calling this function.
     */
    public int getInt() {
        // A real is converted through TypeConverter.castToInt32, so callers may pass either
        // numeric kind. A boolean or ref throws ArgumentException3.
        if (this.kind == 0)
            return this.intValue;
        else if (this.kind == 1)
            return TypeConverter.castToInt32(this.realValue, 14);
        else
            throw new ArgumentException3("Type mismatch");
    }

    /**
     * Typed accessor for real PsValue of type Real. User must check
     * type before calling this function.
     */
    public double getReal() {
        // An int widens to double, so both numeric kinds are accepted. A boolean or ref throws
        // ArgumentException3.
        if (this.kind == 0)
            return this.intValue;
        else if (this.kind == 1)
            return this.realValue;
        else
            throw new ArgumentException3("Type mismatch");
    }

    /**
     * Typed accessor for object PsValue of type Ref. User must check
     * type before calling this function.
     */
    public AbstractFunction getRef() {
        if (this.kind == 3)
            return this.refValue;
        else
            throw new ArgumentException3("Type mismatch");
    }

    /**
     * Unboxing operation for PsValue
     *
     * @param value of boolean type.
     */
    public static boolean toBool(PsValue value) {
        // A null value throws ArgumentException3 rather than NullPointerException. The same holds
        // for the other unboxing helpers.
        if (value == null)
            throw new ArgumentException3("value");
        return value.getBool();
    }

    /**
     * Unboxing operation for PsValue
     *
     * @param value of integer type.
     */
    public static int toInt(PsValue value) {
        if (value == null)
            throw new ArgumentException3("value");
        return value.getInt();
    }

    /**
     * Unboxing operation for PsValue
     *
     * @param value of double type.
     */
    public static double toReal(PsValue value) {
        if (value == null)
            throw new ArgumentException3("value");
        return value.getReal();
    }

    /**
     * Unboxing operation for PsValue
     *
     * @param value of object type.
     */
    public static AbstractFunction toRef(PsValue value) {
        if (value == null)
            throw new ArgumentException3("value");
        return value.getRef();
    }

    /**
     * Unboxes PsValue into a procedure of type ProcedureBody.
     *
     * @param value of object type.
     */
    public static ProcedureBody toProcedure(PsValue value) {
        if (value == null)
            throw new ArgumentException3("value");
        // A non-ref value throws ArgumentException3. A ref holding a function other than
        // ProcedureBody throws ClassCastException.
        return (ProcedureBody) value.getRef();
    }

    /**
     * Boxing operation for a boolean.
     *
     * @param value of boolean type.
     */
    public static PsValue ofBool(boolean value) {
        return new PsValue(value);
    }

    /**
     * Boxing operation for a int.
     *
     * @param value of integer type.
     */
    public static PsValue ofInt(int value) {
        return new PsValue(value);
    }

    /**
     * Boxing operation for a double.
     *
     * @param value of double type.
     */
    public static PsValue ofReal(double value) {
        return new PsValue(value);
    }

    /**
     * Boxing operation for an AbstractFunction.
     *
     * @param value of Object type.
     */
    public static PsValue ofRef(AbstractFunction value) {
        return new PsValue(value);
    }

    /**
     * Returns true if other PsValue has the same kind and the same data, false
     * if not.
     *
     * @param other The PsValue checked for equality.
     * @return Boolean indicating whether the two objects are equivalent.
     */
    public boolean equalsValue(PsValue other) {
        // Kinds must match exactly, so int 1 and real 1.0 are not equal. other must not be null.
        if (this.kind != other.kind)
            return false;
        switch (this.kind) {
            case 2:
                return this.boolValue == other.boolValue;
            case 0:
                return this.intValue == other.intValue;
            case 1:
                // Reals compare with ==, so a NaN never equals itself, while 0.0 equals -0.0.
                return this.realValue == other.realValue;
            case 3:
                return this.refValue.equals(other.refValue);
            default:
                return false;
        }

    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
