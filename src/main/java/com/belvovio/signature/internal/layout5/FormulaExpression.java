/*
 * Evaluates a three-argument formula. At measure time the argument strings from parts 1 to 3 are
 * each resolved against a ValueResolver, and the three numbers go to the Interpolator, whose
 * result is the measure. Setters replace argument text, which takes effect at the next measure
 * call.
 */
package com.belvovio.signature.internal.layout5;

class FormulaExpression extends NamedMeasure {
    private Interpolator function;
    private String firstArg;
    private String secondArg;
    private String thirdArg;


    FormulaExpression(String[] parts, Interpolator function) {
        // Element 0 is not stored and elements after index 3 are ignored; an array of fewer than
        // four elements is rejected.
        if (parts.length < 4) {
            throw new IllegalArgumentException("Wrong number of formula parts.\r\nParameter name: formulaParts");
        }
        this.firstArg = parts[1];
        this.secondArg = parts[2];
        this.thirdArg = parts[3];
        this.function = function;
    }


    FormulaExpression(String[] parts, Interpolator function, String name) {
        this(parts, function);
        this.setName(name);
    }

    @Override
    public final double measure(ValueResolver context) {
        // Arguments are evaluated first to third on every call, so a changed context gives a new
        // result.
        double arg0 = MergeUtil.evaluate(firstArg, context);
        double arg1 = MergeUtil.evaluate(secondArg, context);
        double arg2 = MergeUtil.evaluate(thirdArg, context);
        return function.interpolate(arg0, arg1, arg2);
    }

    final String getFirstArg() {
        return this.firstArg;
    }

    final void setFirstArg(String value) {
        this.firstArg = value;
    }

    final String getSecondArg() {
        return this.secondArg;
    }

    final void setSecondArg(String value) {
        this.secondArg = value;
    }

    final String getThirdArg() {
        return this.thirdArg;
    }

    final void setThirdArg(String value) {
        this.thirdArg = value;
    }
}
