/*
 * Declares a style contract over five doubles, seven ints, ten booleans, a text string and two
 * Color values, all known only by numbered names, plus copyFrom and matches across
 * implementations. Each member has a setter except Int1 and Int7, which this interface exposes for
 * reading only.
 */
package com.belvovio.signature.internal.c.a.i.internal.richtext;

import com.belvovio.signature.internal.c.a.i.Color;

public interface StyleProperties {
    double getDouble1();

    void setDouble1(double value);

    /**
     * No setInt1 is declared, so code that sees only this interface cannot assign the value,
     * copyFrom included.
     */
    int getInt1();

    String getText();

    void setText(String value);

    boolean getBoolean1();

    void setBoolean1(boolean value);

    double getDouble2();

    void setDouble2(double value);

    int getInt2();

    void setInt2(int value);

    int getInt3();

    void setInt3(int value);

    int getInt4();

    void setInt4(int value);

    Color getColor();

    void setColor(Color value);

    Color getAltColor();

    void setAltColor(Color value);

    boolean getBoolean2();

    void setBoolean2(boolean value);

    boolean getBoolean3();

    void setBoolean3(boolean value);

    boolean getBoolean4();

    void setBoolean4(boolean value);

    boolean getBoolean5();

    void setBoolean5(boolean value);

    boolean getBoolean6();

    void setBoolean6(boolean value);

    int getInt5();

    void setInt5(int value);

    double getDouble3();

    void setDouble3(double value);

    int getInt6();

    void setInt6(int value);

    boolean getBoolean7();

    void setBoolean7(boolean value);

    boolean getBoolean8();

    void setBoolean8(boolean value);

    boolean getBoolean9();

    void setBoolean9(boolean value);

    /**
     * Like Int1, this has a getter only here.
     */
    int getInt7();

    double getDouble4();

    void setDouble4(double value);

    double getDouble5();

    void setDouble5(double value);

    boolean getBoolean10();

    void setBoolean10(boolean value);

    /**
     * Accepts any implementation of this interface as the source.
     */
    void copyFrom(StyleProperties other);

    /**
     * Compares with another implementation; the comparison rule is left to each implementer.
     */
    boolean matches(StyleProperties other);
}
