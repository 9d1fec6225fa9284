/*
 * Declares twenty-one get/set pairs, known only by numbered names: seven ints, seven doubles, four
 * booleans and three double arrays. copyFrom and matches work on whole property sets across
 * instances, and implementers hold all the state.
 */
package com.belvovio.signature.internal.c.a.i.internal.richtext;

public interface NumericProperties {
    int getInt1();

    void setInt1(int value);

    double getDouble1();

    void setDouble1(double value);

    double getDouble2();

    void setDouble2(double value);

    double getDouble3();

    void setDouble3(double value);

    double getDouble4();

    void setDouble4(double value);

    double getDouble5();

    void setDouble5(double value);

    boolean getBoolean1();

    void setBoolean1(boolean value);

    int getInt2();

    void setInt2(int value);

    int getInt3();

    void setInt3(int value);

    int getInt4();

    void setInt4(int value);

    int getInt5();

    void setInt5(int value);

    double getDouble6();

    void setDouble6(double value);

    double[] getDoubleArray1();

    void setDoubleArray1(double[] value);

    double[] getDoubleArray2();

    void setDoubleArray2(double[] value);

    double[] getDoubleArray3();

    void setDoubleArray3(double[] value);

    double getDouble7();

    void setDouble7(double value);

    int getInt6();

    void setInt6(int value);

    boolean getBoolean2();

    void setBoolean2(boolean value);

    boolean getBoolean3();

    void setBoolean3(boolean value);

    int getInt7();

    void setInt7(int value);

    boolean getBoolean4();

    void setBoolean4(boolean value);

    /**
     * Takes any implementation of this interface, not a particular class, as the source.
     */
    void copyFrom(NumericProperties other);

    /**
     * Compares against another implementation of the same interface; the comparison rule is left
     * to each implementer.
     */
    boolean matches(NumericProperties other);
}
