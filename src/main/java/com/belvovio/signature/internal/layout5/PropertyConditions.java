/*
 * Predicates over CssValue that accept or reject property values. Each condition tests one of
 * three things: an exact value type, a non-negative number, or membership in a list of values.
 * AnyOfCondition combines several with OR. Shared instances are kept in static fields, and anyOf,
 * single and ofValues build new ones. Only the conditions that call allowsLength use the
 * mergeContext flag; the others ignore it.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Provides match conditions on property values.
 */
final class PropertyConditions {

    static final class ValueTypeCondition implements MatchPredicate {
        private int valueType;

        ValueTypeCondition(int valueType) {
            this.valueType = valueType;
        }

        @Override
        public final boolean matches(CssValue value, boolean mergeContext) {
            // Matches on the exact type code only; the numeric value is not checked.
            if (value.getValueType() == valueType) {
                return true;
            }

            return false;
        }
    }

    static final class BoolCondition implements MatchPredicate {
        private BoolCondition() {}

        @Override
        public final boolean matches(CssValue value, boolean mergeContext) {
            // Does no type check of its own; the result depends entirely on allowsLength with the
            // given context.
            return value.allowsLength(mergeContext);
        }
    }

    static final class ArrayCondition implements MatchPredicate {
        private CssValue[] values;

        ArrayCondition(CssValue[] values) {
            this.values = values;
        }

        @Override
        public final boolean matches(CssValue value, boolean mergeContext) {
            // Membership is decided by matchesAny on the value itself.
            return value.matchesAny(values);
        }
    }

    static final class PositiveDoubleCondition implements MatchPredicate {
        private PositiveDoubleCondition() {}

        @Override
        public final boolean matches(CssValue value, boolean mergeContext) {
            // Both tests must pass. Zero is accepted, and NaN fails because any comparison with
            // NaN is false.
            if (value.allowsLength(mergeContext) && value.getDoubleValue() >= 0.0) {
                return true;
            }

            return false;
        }
    }

    static final class TypedPositiveCondition implements MatchPredicate {
        private int valueType;

        TypedPositiveCondition(int valueType) {
            this.valueType = valueType;
        }

        @Override
        public final boolean matches(CssValue value, boolean mergeContext) {
            // Unlike PositiveDoubleCondition, this uses the type code and ignores mergeContext;
            // for example, type 5 with -1.0 fails.
            if (value.getValueType() == valueType && value.getDoubleValue() >= 0.0) {
                return true;
            }

            return false;
        }
    }

    static final class AnyOfCondition implements MatchPredicate {
        private MatchPredicate[] conditions;

        AnyOfCondition(MatchPredicate[] conditions) {
            this.conditions = conditions;
        }

        @Override
        public final boolean matches(CssValue value, boolean mergeContext) {
            // Conditions are tried in array order and the loop stops at the first match; an empty
            // array matches nothing.
            for (MatchPredicate condition : conditions) {
                if (condition.matches(value, mergeContext)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * These static fields are not final, so every caller shares the same mutable references.
     */
    static MatchPredicate anyValue = new BoolCondition();

    static MatchPredicate nonNegative = new PositiveDoubleCondition();

    static MatchPredicate nonNegativeType3 = new TypedPositiveCondition(3);

    static MatchPredicate nonNegativeType5 = new TypedPositiveCondition(5);

    static MatchPredicate nonNegativeType4 = new TypedPositiveCondition(4);

    static MatchPredicate valueType0 = new ValueTypeCondition(0);

    static MatchPredicate valueType2 = new ValueTypeCondition(2);

    static MatchPredicate valueType3 = new ValueTypeCondition(3);

    static MatchPredicate valueType4 = new ValueTypeCondition(4);

    static MatchPredicate valueType5 = new ValueTypeCondition(5);

    static MatchPredicate valueType6 = new ValueTypeCondition(6);

    static MatchPredicate valueType9 = new ValueTypeCondition(9);

    static MatchPredicate anyOf(MatchPredicate... conditions) {
        return new AnyOfCondition(conditions);
    }

    /**
     * Wraps the one value in a one-element array for ArrayCondition.
     */
    static MatchPredicate single(CssValue value) {
        return ofValues(value);
    }

    static MatchPredicate ofValues(CssValue... values) {
        return new ArrayCondition(values);
    }
}
