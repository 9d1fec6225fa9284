/*
 * Base for match rules whose position kind and consumed flag decide what they may pair with. Kind
 * 1 or 3 lets an unconsumed rule match another step of the same type. Kind 2 or 3 lets it accept a
 * second kind, so kind 3 allows both.
 */
package com.belvovio.signature.internal.layout5;

abstract class BaseMatchRule extends AbstractRenderStep {
    protected BaseMatchRule(DelimiterRunParser delimiterRunParser, int kind) {
        super(delimiterRunParser, kind, Integer.MAX_VALUE);
    }

    @Override
    boolean matchesOther(AbstractRenderStep nodeProxy) {
        if (isConsumed()) {
            return false;
        }

        if (getType() != nodeProxy.getType()) {
            return false;
        }

        if (getPositionKind() != 1 && getPositionKind() != 3) {
            return false;
        }

        return true;
    }

    @Override
    boolean isValid() {
        // Only position kind 0 is invalid; every other value, negatives included, counts as valid.
        if (getPositionKind() != 0) {
            return true;
        }

        return false;
    }

    @Override
    final int getPriority() {
        // Fixed one above getOrder's Integer.MIN_VALUE; subclasses cannot override either value.
        return Integer.MIN_VALUE + 1;
    }

    @Override
    final int getOrder() {
        return Integer.MIN_VALUE;
    }

    @Override
    protected final boolean acceptsSecondKind() {
        if (isConsumed()) {
            return false;
        }

        if (getPositionKind() != 2 && getPositionKind() != 3) {
            return false;
        }

        return true;
    }
}
