/*
 * Evaluates expression strings through one shared ExpressionEvaluator, which this class sets up
 * once at class load by adding a constant resolver and a function resolver. During evaluation the
 * engine hands each named constant to applyConstant as a ConstantContext and each function call to
 * applyFunction as a FunctionCall. The handler writes back either a value or a status code. Names
 * are matched with StringFormatter.compare, and every branch here either sets a value or sets a
 * status.
 */
package com.belvovio.signature.internal.c.a.i.internal.expression;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.collections.DoubleList;

/**
 * Simple expression evaluator.
 */
public final class ExpressionEvaluator2 {

    /**
     * Created in the static block below and never replaced, so every call to evaluate shares this
     * one instance and its resolver lists.
     */
    private static final ExpressionEvaluator engine;

    static {
        engine = new ExpressionEvaluator();
        // Routes every constant lookup to applyConstant; the sender is passed through unused.
        engine.symbolResolvers.add(new ExpressionEvaluator.SymbolResolver() {
            @Override
            public void resolve(Object sender, ConstantContext e) {
                ExpressionEvaluator2.applyConstant(sender, e);
            }
        });
        // Routes every function call to applyFunction, so the set of supported functions is
        // exactly the chain there.
        engine.functionResolvers.add(new ExpressionEvaluator.FunctionResolver() {
            @Override
            public void resolve(Object sender, FunctionCall e) {
                ExpressionEvaluator2.applyFunction(sender, e);
            }
        });
    }

    /**
     * Only the static members are meant to be used.
     */
    private ExpressionEvaluator2() {
    }

    public static double evaluate(String expression) {
        return engine.evaluate(expression);
    }

    /**
     * Only "pi" resolves; any other name gets UNDEFINED_SYMBOL and its value is left untouched.
     */
    private static void applyConstant(Object sender, ConstantContext e) {
        if (StringFormatter.compare(e.getName(), "pi", true) == 0) {
            e.setValue(3.141592653589793);
        } else {
            e.setStatus(SymbolStatus.UNDEFINED_SYMBOL);
        }
    }

    /**
     * Each known name requires an exact argument count and sets WRONG_PARAMETER_COUNT otherwise;
     * for example pow(2, 3) has two arguments and yields MathUtils.pow(2, 3), while pow(2) only
     * sets the status. Names outside the chain set UNDEFINED_FUNCTION.
     */
    private static void applyFunction(Object sender, FunctionCall e) {
        DoubleList args = e.getArguments();
        if (StringFormatter.compare(e.getName(), "abs", true) == 0) {
            if (args.getCount() == 1) {
                e.setValue(MathUtils.abs(args.get(0)));
            } else {
                e.setStatus(ExpressionStatus.WRONG_PARAMETER_COUNT);
            }
        } else if (StringFormatter.compare(e.getName(), "pow", true) == 0) {
            if (args.getCount() == 2) {
                e.setValue(MathUtils.pow(args.get(0), args.get(1)));
            } else {
                e.setStatus(ExpressionStatus.WRONG_PARAMETER_COUNT);
            }
        } else if (StringFormatter.compare(e.getName(), "round", true) == 0) {
            if (args.getCount() == 1) {
                e.setValue(MathUtils.round(args.get(0)));
            } else {
                e.setStatus(ExpressionStatus.WRONG_PARAMETER_COUNT);
            }
        } else if (StringFormatter.compare(e.getName(), "sqrt", true) == 0) {
            if (args.getCount() == 1) {
                e.setValue(MathUtils.sqrt(args.get(0)));
            } else {
                e.setStatus(ExpressionStatus.WRONG_PARAMETER_COUNT);
            }
        } else if (StringFormatter.compare(e.getName(), "cos", true) == 0) {
            if (args.getCount() == 1) {
                e.setValue(MathUtils.cos(args.get(0)));
            } else {
                e.setStatus(ExpressionStatus.WRONG_PARAMETER_COUNT);
            }
        } else if (StringFormatter.compare(e.getName(), "sin", true) == 0) {
            if (args.getCount() == 1) {
                e.setValue(MathUtils.sin(args.get(0)));
            } else {
                e.setStatus(ExpressionStatus.WRONG_PARAMETER_COUNT);
            }
        } else if (StringFormatter.compare(e.getName(), "atan2", true) == 0) {
            // Arguments go to MathUtils.atan2 in the order written, first then second.
            if (args.getCount() == 2) {
                e.setValue(MathUtils.atan2(args.get(0), args.get(1)));
            } else {
                e.setStatus(ExpressionStatus.WRONG_PARAMETER_COUNT);
            }
        } else if (StringFormatter.compare(e.getName(), "if", true) == 0) {
            // Both branch values arrive already evaluated as numbers; any nonzero condition picks
            // the second argument, so if(0, 5, 7) gives 7 and if(2, 5, 7) gives 5, and a NaN
            // condition also counts as nonzero.
            if (args.getCount() == 3) {
                if (args.get(0) != 0) {
                    e.setValue(args.get(1));
                } else {
                    e.setValue(args.get(2));
                }
            } else {
                e.setStatus(ExpressionStatus.WRONG_PARAMETER_COUNT);
            }
        } else {
            e.setStatus(ExpressionStatus.UNDEFINED_FUNCTION);
        }
    }
}
