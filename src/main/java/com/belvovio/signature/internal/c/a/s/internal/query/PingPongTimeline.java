/*
 * Evaluates one argument expression according to an integer kind fixed at construction: kind 8
 * converts the argument to a boolean, 10 and 11 are constant true and false, 12 negates it, and 22
 * tests the context node's language against it. bind passes the binding context on to the
 * argument, and copies duplicate it through copyOf.
 */
package com.belvovio.signature.internal.c.a.s.internal.query;

import com.belvovio.signature.internal.c.a.s.internal.navigation.NodeIterator;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.xpath.ExpressionBase;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public final class PingPongTimeline extends ChartAxis {

    private IteratorExpression target;
    private int kind;

    /**
     * Initializes a core function with a single parameter.
     *
     * @param kind      Kind of the function.
     * @param parameter Expression
     */
    public PingPongTimeline(int kind, IteratorExpression parameter) {
        this.target = parameter;
        this.kind = kind;
    }

    private PingPongTimeline(PingPongTimeline o) {
        super(o);

        target = copyOf(o.target);
        kind = o.kind;
    }

    @Override
    public void bind(ExpressionBase context) {
        // The guard lets target be null; inside evaluate only kinds 8, 12 and 22 read it.
        if (target != null)
            target.bind(context);
    }

    @Override
    public Object evaluate(NodeIterator context) {
        // result type depends on operation
        switch (kind) {
            case 8:
                return evalBoolean(context);

            case 10:
                return true;

            case 11:
                return false;

            case 12:
                return evalNot(context);

            case 22:
                return evalStartsWith(context);

        }

        // Any other kind yields false instead of failing.
        return false;
    }


    /**
     * Zero, including -0.0, and NaN are false; every other number, infinities included, is true.
     */
    public static boolean toBoolean(double n) {
        return !(n == 0 || DoubleUtils.isNaN(n));
    }

    /**
     * Only the empty string is false; a null argument would throw.
     */
    public static boolean toBoolean(String s) {
        return s.length() > 0;
    }

    /**
     * A node-set result is true when target.nextOnce yields a node, so an empty set is false; any
     * result type not listed below counts as true.
     */
    public final boolean evalBoolean(NodeIterator context) {
        Object r = target.evaluate(context);
        if (TypeHelper.isInstanceOf(r, NodeIterator.class)) {
            return target.nextOnce() != null;
        }
        else if (TypeHelper.isInstanceOf(r, String.class)) {
            return toBoolean((String) r);
        }
        else if (TypeHelper.isInstanceOf(r, Double.class)) {
            return toBoolean(TypeHelper.castTo(r, Double.TYPE));
        } else if (TypeHelper.isInstanceOf(r, Boolean.class)) {
            return (TypeHelper.castTo(r, Boolean.TYPE));
        } else
            return true;
    }

    @Override
    public int getReturnType() {
        return 2;
    }

    private boolean evalNot(NodeIterator context) {
        // No conversion as in evalBoolean: the evaluated value goes straight to TypeHelper.castTo.
        return !TypeHelper.castTo(target.evaluate(context), Boolean.TYPE);
    }


    // true when the current node's language equals the argument or starts with it followed by '-'
    private boolean evalStartsWith(NodeIterator context) {
        String p = target.evaluate(context).toString();
        String s = context.getCurrent().getLanguage();
        // With p = "en", s = "en" and "en-US" pass while "english" fails; the length test runs
        // first, so charAt never reads past the end of s.
        return StringHelper.startsWith(s, p, (short) 5)
                && (s.length() == p.length() || s.charAt(p.length()) == '-');
    }

    @Override
    public NodeIterator copy() {
        return new PingPongTimeline(this);
    }

    @Override
    public Object deepClone() {
        return copy();
    }
}
