/*
 * Validates a sequence of two states: elements go to first until it finishes or rejects one, and
 * then to second. first is replaced by each state it advances to, so an instance keeps the
 * progress of one pass through the sequence. collectExpected gathers the expectations of both
 * parts into the same list.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.collections6.ObjectList;

class ChainedFilter extends ValidationState {
    private ValidationState first;
    private ValidationState second;

    public ChainedFilter(ValidationStateManager context, ValidationState value1,
                         ValidationState value2) {
        super(context);
        first = value1;
        second = value2;
    }

    @Override
    public void collectExpected(ObjectList value) {
        first.collectExpected(value);
        second.collectExpected(value);
    }

    /**
     * If first accepts, first becomes its next state, and reaching an EmptyValidationState hands
     * control to second. If first rejects but may end empty, it is skipped and second gets the
     * element; otherwise the whole sequence is invalid. The invalid() result is compared by
     * identity.
     */
    @Override
    public ValidationState evaluateStartElement(String name, String value) {
        ValidationState result = first.evaluateStartElement(name, value);
        if (result != ValidationState.invalid()) {
            first = result;
            if (result instanceof EmptyValidationState) {
                return second;
            }

            return this;
        }
        if (!first.isEmptiable()) {
            return ValidationState.invalid();
        }

        return second.evaluateStartElement(name, value);
    }

    @Override
    public boolean evaluateEndElement() {
        if (first.evaluateEndElement()) {
            return second.isEmptiable();
        }

        if (!first.isEmptiable()) {
            return false;
        }

        return second.evaluateEndElement();
    }

    @Override
    boolean isEmptiable() {
        if (first.isEmptiable()) {
            return second.isEmptiable();
        }
        return false;
    }
}
