/*
 * Base for conditions that can be combined. and, or and not wrap the receiver and the argument in
 * private subclasses, which are themselves Predicate2 instances. Calls therefore chain into a tree
 * that test walks from the root. And and Or stop as soon as the first operand decides the result.
 * toString renders the tree as text using &&, || and !( ). Subclasses supply only test.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

public abstract class Predicate2<TEntity> implements com.belvovio.signature.internal.c.a.pd.internal.pool.Condition<TEntity> {

    @Override
    public abstract boolean test(TEntity source);
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.pool.Condition<TEntity> and(com.belvovio.signature.internal.c.a.pd.internal.pool.Condition<TEntity> other) {
        return new com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2.AndPredicate<TEntity>(this, other);
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.pool.Condition<TEntity> or(com.belvovio.signature.internal.c.a.pd.internal.pool.Condition<TEntity> other) {
        return new com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2.OrPredicate<TEntity>(this, other);
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.pool.Condition<TEntity> not() {
        return new com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2.NotPredicate<TEntity>(this);
    }

    private static class OrPredicate<T> extends com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2<T> {

        private final com.belvovio.signature.internal.c.a.pd.internal.pool.Condition<T> first;
        private final com.belvovio.signature.internal.c.a.pd.internal.pool.Condition<T> second;

        public OrPredicate(com.belvovio.signature.internal.c.a.pd.internal.pool.Condition<T> first, com.belvovio.signature.internal.c.a.pd.internal.pool.Condition<T> second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public boolean test(T source) {
            // When first is true, second is never tested, so any cost or side effect in it is
            // skipped.
            if (first.test(source)) {
                return true;
            }

            return second.test(source);
        }

        @Override
        public String toString() {
            com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2 builder = new com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2();
            // Each operand is rendered by its own toString, so a nested condition's text appears
            // in place.
            builder.append(first);
            builder.append(" || ");
            builder.append(second);
            return builder.toString();
        }
    }

    private static class NotPredicate<T> extends com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2<T> {


        private final com.belvovio.signature.internal.c.a.pd.internal.pool.Condition<T> operand;

        public NotPredicate(com.belvovio.signature.internal.c.a.pd.internal.pool.Condition<T> operand) {
            this.operand = operand;
        }

        @Override
        public boolean test(T source) {
            // Negates whatever the operand returns. Calling not() on a NotPredicate wraps it again
            // rather than unwrapping it.
            return !operand.test(source);
        }

        @Override
        public String toString() {
            com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2 builder = new com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2();
            // The operand is wrapped in "!(" and ")" so its whole text is negated, as in "!(a &&
            // b)".
            builder.append("!(");
            builder.append(operand);
            builder.append(")");
            return builder.toString();

        }
    }

    private static class AndPredicate<T> extends com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2<T> {
        private final com.belvovio.signature.internal.c.a.pd.internal.pool.Condition<T> first;
        private final com.belvovio.signature.internal.c.a.pd.internal.pool.Condition<T> second;

        public AndPredicate(com.belvovio.signature.internal.c.a.pd.internal.pool.Condition<T> first, com.belvovio.signature.internal.c.a.pd.internal.pool.Condition<T> second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public boolean test(T source) {
            // A false first result returns at once, and second is not tested.
            if (!first.test(source)) {
                return false;
            }

            return second.test(source);
        }

        @Override
        public String toString() {
            com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2 builder = new com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2();
            builder.append(first);
            builder.append(" && ");
            builder.append(second);
            return builder.toString();
        }
    }
}
