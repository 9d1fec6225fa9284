package com.belvovio.signature.internal.c.a.a.g.gf;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

/**
 Arithmetic helper functions.
 */
public class Arithmetic {
    /**
     Adds a pair of numbers.
     
     @param left  The left operand.
     @param right The right operand.
     @return The result number.
     */
    public static double add(double left, double right) {
        return left + right;
    }

    /**
     Subtracts the right number from the left one.
     
     @param left  The left operand.
     @param right The right operand.
     @return The result number.
     */
    public static double subtract(double left, double right) {
        return left - right;
    }

    /**
     Computes the sine function.
     
     @param degrees The degrees.
     */
    public static double sine(double degrees) {
        // The argument is passed to MathHelper.sin unchanged. Any handling of degrees belongs to
        // that helper, not to this method.
        return MathHelper.sin(degrees);
    }

    /**
     Negates the number.
     
     @param value The value.
     */
    public static double negate(double value) {
        return -value;
    }

    /**
     Divides one number by another.
     
     @param left  The left operand.
     @param right The right operand.
     @return The result number.
     */
    public static double divide(double left, double right) {
        // This is floating-point division, so a zero right operand gives infinity or NaN instead
        // of throwing.
        return left / right;
    }

    /**
     Multiplies a pair of numbers.
     
     @param left  The left operand.
     @param right The right operand.
     @return The result number.
     */
    public static double multiply(double left, double right) {
        return left * right;
    }

    /**
     Computes the cosine function.
     
     @param degrees The degrees.
     */
    public static double cosine(double degrees) {
        // As with sine, the value is passed to MathHelper.cos without conversion.
        return MathHelper.cos(degrees);
    }
}
