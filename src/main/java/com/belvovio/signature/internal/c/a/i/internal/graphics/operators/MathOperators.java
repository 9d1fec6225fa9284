/*
 * Provides arithmetic, rounding, trigonometric, logarithmic and random-number operators as
 * Runnables over the operand stack. Binary operators pop two numbers as doubles, unary ones pop
 * one, and each applies its function and pushes the boxed result back through applyBinary or
 * applyUnary. The random operators share the seed and random fields: the constructor seeds them
 * from the clock, setSeed replaces both together, and pushSeed reports the seed last used. As with
 * every operator here, a context must be set on the base class before any Runnable runs.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics.operators;

import com.belvovio.signature.internal.c.a.i.internal.array.DateTime;
import com.belvovio.signature.internal.array.SubtractiveRandom;
import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates;

public class MathOperators extends OperatorBase {
    /**
     * Replaced as a whole by setSeed, so a new seed starts a fresh generator rather than reseeding
     * this one.
     */
    private SubtractiveRandom random;
    /**
     * Kept only so pushSeed can report it; drawing numbers with random() leaves it unchanged.
     */
    private int seed;

    /**
     * Without a later setSeed, each instance starts from whatever millisecond value the clock gave
     * at construction.
     */
    public MathOperators() {
        this.seed = getDefaultSeed();
        this.random = createRandom(this.seed);
    }

    /**
     * Example: with 7 below 2 on the stack, 7 + 2 pushes 9.0.
     */
    public final Runnable add() {
        return new Runnable() {
            @Override
            public void run() {
                applyBinary(new Delegates.Accumulator<Double, Double, Double>() {
                    @Override
                    public Double apply(Double left, Double right) {
                        return left + right;
                    }
                });
            }
        };
    }

    /**
     * Operand order matters: with 7 below 2 on top, the result is 7 - 2 = 5.0, not -5.0.
     */
    public final Runnable subtract() {
        return new Runnable() {
            @Override
            public void run() {
                applyBinary(new Delegates.Accumulator<Double, Double, Double>() {
                    @Override
                    public Double apply(Double left, Double right) {
                        return left - right;
                    }
                });
            }
        };
    }

    public final Runnable multiply() {
        return new Runnable() {
            @Override
            public void run() {
                applyBinary(new Delegates.Accumulator<Double, Double, Double>() {
                    @Override
                    public Double apply(Double left, Double right) {
                        return left * right;
                    }
                });
            }
        };
    }

    /**
     * Plain double division, so a zero divisor gives Infinity (1 / 0) or NaN (0 / 0) instead of
     * throwing.
     */
    public final Runnable divide() {
        return new Runnable() {
            @Override
            public void run() {
                applyBinary(new Delegates.Accumulator<Double, Double, Double>() {
                    @Override
                    public Double apply(Double left, Double right) {
                        return left / right;
                    }
                });
            }
        };
    }

    /**
     * The quotient is computed in double and then cast, which truncates toward zero and pushes an
     * Integer: 7 / 2 = 3.5 gives 3, -7 / 2 gives -3. A NaN quotient casts to 0 and an infinite one
     * clamps to Integer.MAX_VALUE or MIN_VALUE.
     */
    public final Runnable divideInteger() {
        return new Runnable() {
            @Override
            public void run() {
                applyBinary(new Delegates.Accumulator<Double, Double, Integer>() {
                    @Override
                    public Integer apply(Double left, Double right) {
                        return (int) (left / right);
                    }
                });
            }
        };
    }

    /**
     * Java's double % keeps the sign of the left operand and allows fractions: -7 % 3 gives -1.0,
     * 7.5 % 2 gives 1.5.
     */
    public final Runnable remainder() {
        return new Runnable() {
            @Override
            public void run() {
                applyBinary(new Delegates.Accumulator<Double, Double, Double>() {
                    @Override
                    public Double apply(Double left, Double right) {
                        return left % right;
                    }
                });
            }
        };
    }

    /**
     * Multiplying by -1.0 turns 0.0 into -0.0.
     */
    public final Runnable negate() {
        return new Runnable() {
            @Override
            public void run() {
                applyUnary(new Delegates.Selector2<Double, Double>() {
                    @Override
                    public Double apply(Double value) {
                        return value * -1.0D;
                    }
                });
            }
        };
    }

    public final Runnable abs() {
        return new Runnable() {
            @Override
            public void run() {
                applyUnary(new Delegates.Selector2<Double, Double>() {
                    @Override
                    public Double apply(Double value) {
                        return Math.abs(value.doubleValue());
                    }
                });
            }
        };
    }

    public final Runnable ceiling() {
        return new Runnable() {
            @Override
            public void run() {
                applyUnary(new Delegates.Selector2<Double, Double>() {
                    @Override
                    public Double apply(Double value) {
                        // The fully qualified name is needed because a bare Math resolves to
                        // java.lang.Math, which has no ceiling method.
                        return com.belvovio.signature.internal.c.a.i.internal.array.Math.ceiling(value.doubleValue());
                    }
                });
            }
        };
    }

    /**
     * Rounds toward negative infinity, so -2.5 becomes -3.0.
     */
    public final Runnable floor() {
        return new Runnable() {
            @Override
            public void run() {
                applyUnary(new Delegates.Selector2<Double, Double>() {
                    @Override
                    public Double apply(Double value) {
                        return Math.floor(value);
                    }
                });
            }
        };
    }

    public final Runnable round() {
        return new Runnable() {
            @Override
            public void run() {
                applyUnary(new Delegates.Selector2<Double, Double>() {
                    @Override
                    public Double apply(Double value) {
                        // Uses the package's own Math helper, not java.lang.Math.round, which
                        // would return a long.
                        return com.belvovio.signature.internal.c.a.i.internal.array.Math.round(value.doubleValue());
                    }
                });
            }
        };
    }

    public final Runnable truncate() {
        return new Runnable() {
            @Override
            public void run() {
                applyUnary(new Delegates.Selector2<Double, Double>() {
                    @Override
                    public Double apply(Double value) {
                        return com.belvovio.signature.internal.c.a.i.internal.array.Math.truncate(value.doubleValue());
                    }
                });
            }
        };
    }

    /**
     * A negative operand yields NaN rather than an exception.
     */
    public final Runnable sqrt() {
        return new Runnable() {
            @Override
            public void run() {
                applyUnary(new Delegates.Selector2<Double, Double>() {
                    @Override
                    public Double apply(Double value) {
                        return Math.sqrt(value);
                    }
                });
            }
        };
    }

    public final Runnable atan() {
        return new Runnable() {
            @Override
            public void run() {
                applyBinary(new Delegates.Accumulator<Double, Double, Double>() {
                    @Override
                    public Double apply(Double left, Double right) {
                        // The value below the top becomes the first atan2 argument and the top
                        // value the second.
                        return com.belvovio.signature.internal.c.a.i.internal.array.Math.atan2(left.doubleValue(), right.doubleValue());
                    }
                });
            }
        };
    }

    public final Runnable cos() {
        return new Runnable() {
            @Override
            public void run() {
                applyUnary(new Delegates.Selector2<Double, Double>() {
                    @Override
                    public Double apply(Double value) {
                        // java.lang.Math.cos reads its argument as radians, as does sin below.
                        return Math.cos(value);
                    }
                });
            }
        };
    }

    public final Runnable sin() {
        return new Runnable() {
            @Override
            public void run() {
                applyUnary(new Delegates.Selector2<Double, Double>() {
                    @Override
                    public Double apply(Double value) {
                        return Math.sin(value);
                    }
                });
            }
        };
    }

    public final Runnable pow() {
        return new Runnable() {
            @Override
            public void run() {
                applyBinary(new Delegates.Accumulator<Double, Double, Double>() {
                    @Override
                    public Double apply(Double left, Double right) {
                        // Raises the lower operand to the power of the top one: 2 below 3 gives
                        // 8.0.
                        return Math.pow(left, right);
                    }
                });
            }
        };
    }

    public final Runnable log() {
        return new Runnable() {
            @Override
            public void run() {
                applyUnary(new Delegates.Selector2<Double, Double>() {
                    @Override
                    public Double apply(Double value) {
                        // Natural logarithm: 0 gives -Infinity and a negative value gives NaN.
                        return Math.log(value);
                    }
                });
            }
        };
    }

    public final Runnable log10() {
        return new Runnable() {
            @Override
            public void run() {
                applyUnary(new Delegates.Selector2<Double, Double>() {
                    @Override
                    public Double apply(Double value) {
                        // The helper takes the base as its second argument, here 10.0.
                        return com.belvovio.signature.internal.c.a.i.internal.array.Math.log(value.doubleValue(), 10.0D);
                    }
                });
            }
        };
    }

    public final Runnable random() {
        return new Runnable() {
            @Override
            public void run() {
                // Each run advances the shared generator and pushes its next value as an Integer.
                getOperandStack().push(Integer.valueOf(random.next()));
            }
        };
    }

    public final Runnable setSeed() {
        return new Runnable() {
            @Override
            public void run() {
                // The seed is popped as an int, and a new generator is built from it at once, so
                // later random() calls draw from the new sequence.
                seed = getOperandStack().popInt();
                random = createRandom(seed);
            }
        };
    }

    public final Runnable pushSeed() {
        return new Runnable() {
            @Override
            public void run() {
                // Pushes the seed last set, whether by the constructor or by setSeed.
                getOperandStack().push(Integer.valueOf(seed));
            }
        };
    }

    // Seeds the generator from the current time.
    private static int getDefaultSeed() {
        return DateTime.getNow().getMillisecond();
    }

    private static SubtractiveRandom createRandom(int seed) {
        return new SubtractiveRandom(seed);
    }

    // The top of the stack is the right operand, the value below it the left one.
    private <T> void applyBinary(Delegates.Accumulator<Double, Double, T> op) {
        // The right operand is popped first because it is on top, and swapping the two pops would
        // reverse subtract, divide, remainder, atan and pow.
        double right = getOperandStack().popDouble();
        double left = getOperandStack().popDouble();
        // The result type T is Double for most operators and Integer for divideInteger, and push
        // receives it boxed as is.
        getOperandStack().push(op.apply(left, right));
    }

    private void applyUnary(Delegates.Selector2<Double, Double> op) {
        double value = getOperandStack().popDouble();
        getOperandStack().push(op.apply(value));
    }
}
