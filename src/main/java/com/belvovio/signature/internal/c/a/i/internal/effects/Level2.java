/*
 * Wraps an int level and offers shared instances for 1, 2 and 3. The constructor is public, so
 * other values and separate instances with equal values can exist.
 */
package com.belvovio.signature.internal.c.a.i.internal.effects;

final public class Level2 {

    public static final int VALUE_ONE = 1;

    public static final int VALUE_TWO = 2;

    public static final int VALUE_THREE = 3;

    public static final Level2 ONE = new Level2(VALUE_ONE);
    public static final Level2 TWO = new Level2(VALUE_TWO);
    public static final Level2 THREE = new Level2(VALUE_THREE);

    private int value;

    public int getValue() {
        return value;
    }

    public Level2(int value) {
        this.value = value;
    }

}
