/*
 * Implements the comparison, equality, boolean, bitwise and bit-shift operators, plus pushes of
 * the constants true and false, on the operand stack reached through getOperandStack. Each public
 * method builds a new Runnable and touches the stack only when that Runnable is run. When run, it
 * pops its operands and pushes one result. The comparison and logic operators pass small callback
 * objects to private helpers, which pick a string or number path, or a boolean or integer path, by
 * looking at the top of the stack. The value popped first is always the right-hand operand.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics.operators;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.functional.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.drawing2.TypeConverter;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsName;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsString;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 Basic value operators.
 */
public class ValueOperators extends OperatorBase {
    /**
     * For a stack holding 3 then 5, the helper pops 5 and then 3 and pushes the Boolean 3 > 5,
     * which is false. The deeper operand is the left side.
     */
    public final Runnable greaterThan() {
        return new Runnable() {
            @Override
            public void run() {
                compareNumbersOrStrings(
                        new Delegates.Accumulator<Double, Double, Boolean>() {
                            @Override
                            public Boolean invoke(Double a, Double b) {
                                return a > b;
                            }
                        }, new Delegates.Accumulator<String, String, Boolean>() {
                            @Override
                            public Boolean invoke(String a, String b) {
                                // Only a compare result of exactly 1 counts as greater here, while
                                // greaterOrEqual below accepts any result of zero or more.
                                return StringFormatter.compare(a, b) == 1;
                            }
                        });
            }
        };
    }

    public final Runnable greaterOrEqual() {
        return new Runnable() {
            @Override
            public void run() {
                compareNumbersOrStrings(
                        new Delegates.Accumulator<Double, Double, Boolean>() {
                            @Override
                            public Boolean invoke(Double a, Double b) {
                                return a >= b;
                            }
                        }, new Delegates.Accumulator<String, String, Boolean>() {
                            @Override
                            public Boolean invoke(String a, String b) {
                                return StringFormatter.compare(a, b) >= 0;
                            }
                        });
            }
        };
    }

    public final Runnable lessThan() {
        return new Runnable() {
            @Override
            public void run() {
                compareNumbersOrStrings(
                        new Delegates.Accumulator<Double, Double, Boolean>() {
                            @Override
                            public Boolean invoke(Double a, Double b) {
                                return a < b;
                            }
                        }, new Delegates.Accumulator<String, String, Boolean>() {
                            @Override
                            public Boolean invoke(String a, String b) {
                                // Only a compare result of exactly -1 counts as less, while
                                // lessOrEqual below accepts any result of zero or less.
                                return StringFormatter.compare(a, b) == -1;
                            }
                        });
            }
        };
    }

    public final Runnable lessOrEqual() {
        return new Runnable() {
            @Override
            public void run() {
                compareNumbersOrStrings(
                        new Delegates.Accumulator<Double, Double, Boolean>() {
                            @Override
                            public Boolean invoke(Double a, Double b) {
                                return a <= b;
                            }
                        }, new Delegates.Accumulator<String, String, Boolean>() {
                            @Override
                            public Boolean invoke(String a, String b) {
                                return StringFormatter.compare(a, b) <= 0;
                            }
                        });
            }
        };
    }

    /**
     * Accepts operands of any type. resolveOperand normalizes them first, so the integer 2 and the
     * real 2.0 both reach valueEquals as the double 2.0.
     */
    public final Runnable equalTo() {
        return new Runnable() {
            @Override
            public void run() {
                compareObjects(new Delegates.Accumulator() {
                    @Override
                    public Boolean invoke(Object a, Object b) {
                        return TypeUtils.valueEquals(a, b);
                    }
                });
            }
        };
    }

    /**
     * Uses the same normalization as equalTo and pushes the negated result of the same valueEquals
     * check.
     */
    public final Runnable notEqualTo() {
        return new Runnable() {
            @Override
            public void run() {
                compareObjects(new Delegates.Accumulator() {
                    @Override
                    public Boolean invoke(Object a, Object b) {
                        return !TypeUtils.valueEquals(a, b);
                    }
                });
            }
        };
    }

    /**
     * Boolean operands give a logical AND. Integer operands give a bitwise AND, so 6 and 3 (binary
     * 110 and 011) give 2.
     */
    public final Runnable logicalAnd() {
        return new Runnable() {
            @Override
            public void run() {
                applyBinaryOperator(
                        new Delegates.Accumulator<Boolean, Boolean, Boolean>() {
                            @Override
                            public Boolean invoke(Boolean valueA, Boolean valueB) {
                                return valueA && valueB;
                            }
                        }, new Delegates.Accumulator<Integer, Integer, Integer>() {
                            @Override
                            public Integer invoke(Integer valueA, Integer valueB) {
                                return valueA & valueB;
                            }
                        });
            }
        };
    }

    /**
     * Integer operands give a bitwise OR, so 6 and 3 give 7 (binary 111).
     */
    public final Runnable logicalOr() {
        return new Runnable() {
            @Override
            public void run() {
                applyBinaryOperator(
                        new Delegates.Accumulator<Boolean, Boolean, Boolean>() {
                            @Override
                            public Boolean invoke(Boolean valueA, Boolean valueB) {
                                return valueA || valueB;
                            }
                        }, new Delegates.Accumulator<Integer, Integer, Integer>() {
                            @Override
                            public Integer invoke(Integer valueA, Integer valueB) {
                                return valueA | valueB;
                            }
                        });
            }
        };
    }

    /**
     * Boolean operands give true only when exactly one is true. Integer operands give a bitwise
     * XOR, so 6 and 3 give 5 (binary 101).
     */
    public final Runnable logicalXor() {
        return new Runnable() {
            @Override
            public void run() {
                applyBinaryOperator(
                        new Delegates.Accumulator<Boolean, Boolean, Boolean>() {
                            @Override
                            public Boolean invoke(Boolean valueA, Boolean valueB) {
                                return valueA ^ valueB;
                            }
                        }, new Delegates.Accumulator<Integer, Integer, Integer>() {
                            @Override
                            public Integer invoke(Integer valueA, Integer valueB) {
                                return valueA ^ valueB;
                            }
                        });
            }
        };
    }

    /**
     * Booleans are negated. Integers get a bitwise complement, so 5 becomes -6, because ~x equals
     * -x-1 in two's complement.
     */
    public final Runnable logicalNot() {
        return new Runnable() {
            @Override
            public void run() {
                applyUnaryOperator(
                        new Delegates.Selector2<Boolean, Boolean>() {
                            @Override
                            public Boolean invoke(Boolean sourceValue) {
                                return !sourceValue;
                            }
                        }, new Delegates.Selector2<Integer, Integer>() {
                            @Override
                            public Integer invoke(Integer sourceValue) {
                                return ~sourceValue;
                            }
                        });
            }
        };
    }

    /**
     * Consumes no operands and pushes a boxed Boolean. pushFalse below works the same way.
     */
    public final Runnable pushTrue() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().push(true);
            }
        };
    }

    public final Runnable pushFalse() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().push(false);
            }
        };
    }

    /**
     * Pops a shift count from the top and an integer from beneath it. A positive count shifts
     * left; a zero or negative count shifts right by its absolute value.
     */
    public final Runnable shift() {
        return new Runnable() {
            @Override
            public void run() {
                // The count sits on top of the stack, so it is popped before the number. For a
                // stack holding 1 then 3, the result is 1 << 3, which is 8.
                int shift = getOperandStack().popInt();
                int number = getOperandStack().popInt();
                // The >> operator keeps the sign, so -8 with count -1 gives -4, and 8 with count -2
                // gives 2. Java uses only the low five bits of an int shift count, so a count of
                // 33 acts like 1.
                if (shift > 0) {
                    getOperandStack().push(number << shift);
                } else {
                    // A count of -3 turns 8 into 1. A count of 0 also lands here and leaves the
                    // number unchanged.
                    getOperandStack().push(number >> MathUtils.abs(shift));
                }
            }
        };
    }

    /// <summary>
    /// Takes two strings or two numbers from the operand stack, compares them with the matching selector
    /// and pushes the result.
    /// </summary>
    private void compareNumbersOrStrings(Delegates.Accumulator<Double, Double, Boolean> selectorNumb, Delegates.Accumulator<String, String, Boolean> selectorStr) {
        // Only the top operand picks the path. If it is a PsString, both values are popped as
        // strings. Otherwise both are cast to Number and must be numeric.
        if (getOperandStack().isTopInstanceOf(PsString.class)) {
            // string comparison
            String strVal2 = getOperandStack().popString();
            // The deeper string is the left argument to the selector, matching the number branch.
            String strVal1 = getOperandStack().popString();
            getOperandStack().push(selectorStr.invoke(strVal1, strVal2));
        } else {
            // numeric comparison
            Double numbVal2 = ((Number) getOperandStack().popObject()).doubleValue();
            Double numbVal1 = ((Number) getOperandStack().popObject()).doubleValue();
            getOperandStack().push(selectorNumb.invoke(numbVal1, numbVal2));
        }
    }

    /**
     * Each peek sees the current top of the stack. resolveOperand then pops that value, so the
     * second peek sees the next value down. leftOperand is therefore the upper of the two values.
     */
    private void compareObjects(Delegates.Accumulator<Object, Object, Boolean> eqChecker) {
        Object leftOperand = resolveOperand(getOperandStack().peek());
        Object rightOperand = resolveOperand(getOperandStack().peek());
        getOperandStack().push(eqChecker.invoke(leftOperand, rightOperand));
    }

    private Object resolveOperand(Object operand) {
        // Pop the operand as a string, a number or a plain object, depending on its type
        Object result;
        // Strings and names are both popped through popString, so they reach the checker as Java
        // String values rather than as their PostScript wrapper types.
        if (TypeHelper.isInstanceOf(operand, PsString.class) || TypeHelper.isInstanceOf(operand, PsName.class)) result = getOperandStack().popString();
        else if (operand != null && TypeConverter.isNumericValue(operand))
            result = getOperandStack().popDouble();
        else result = getOperandStack().popObject();
        return result;
    }

    /**
     * Only the top value is checked. If it is a Boolean, both operands are cast to Boolean.
     * Otherwise both are cast to Integer, and a value of any other type fails that cast with
     * ClassCastException.
     */
    final void applyBinaryOperator(Delegates.Accumulator<Boolean, Boolean, Boolean> logicalAction, Delegates.Accumulator<Integer, Integer, Integer> byteAction) {
        if (getOperandStack().isTopInstanceOf(Boolean.class)) {
            // valueB is on top, so it is popped first and becomes the right operand. valueA,
            // pushed earlier, is the left one.
            Boolean valueB = (Boolean) getOperandStack().popObject();
            Boolean valueA = (Boolean) getOperandStack().popObject();
            getOperandStack().push(logicalAction.invoke(valueA, valueB));
        } else {
            Integer valueB = (Integer) getOperandStack().popObject();
            Integer valueA = (Integer) getOperandStack().popObject();
            getOperandStack().push(byteAction.invoke(valueA, valueB));
        }
    }

    /**
     * Uses the same dispatch as applyBinaryOperator for a single operand: a Boolean on top takes
     * the logical action, and anything else is cast to Integer for the bitwise action.
     */
    private void applyUnaryOperator(Delegates.Selector2<Boolean, Boolean> logicalAction, Delegates.Selector2<Integer, Integer> byteAction) {
        if (getOperandStack().isTopInstanceOf(Boolean.class)) {
            Boolean operand = (Boolean) getOperandStack().popObject();
            getOperandStack().push(logicalAction.invoke(operand));
        } else {
            Integer operand = (Integer) getOperandStack().popObject();
            getOperandStack().push(byteAction.invoke(operand));
        }
    }
}
