/*
 * Validation state for the single particle held in target. Each start element is checked against
 * target's namespace rules, counted, and compared with target's occurrence bounds. Reaching the
 * maximum hands control to the manager's state for the empty particle. End of content is accepted
 * only while the count lies between the minimum and maximum.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.array.DateTimeType;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.collections6.ObjectList;

class MatchFilter extends ValidationState {
    BaseEffect target;

    public MatchFilter(BaseEffect value, ValidationStateManager context) {
        super(context);
        target = value;
    }

    @Override
    public void collectExpected(ObjectList value) {
        value.add(target);
    }

    /**
     * The second argument is the namespace that isMatch tests. On a match, the counter is raised
     * and the manager's content mode is switched to target's before the bounds are checked. A
     * count above getMaxOccurs is invalid, a count equal to it moves to the empty particle state,
     * and a count below it stays here so that more occurrences can follow.
     */
    @Override
    public ValidationState evaluateStartElement(String name, String value) {
        if (!isMatch(value)) {
            return ValidationState.invalid();
        }

        setOccurred(getOccurred() + 1);
        getManager().setContentMode(target.getContentMode());

        if (DateTimeType.isGreater(DateTimeType.fromInt(getOccurrences()), target.getMaxOccurs())) {
            return ValidationState.invalid();
        }

        if (DateTimeType.isEqual(
                DateTimeType.fromInt(getOccurrences()), target.getMaxOccurs())) {
            return getManager().create((SchemaParticle) EmptyParticle.getInstance());
        }

        return this;
    }

    /**
     * Rules are tried in order, and the first one that holds wins. They are: any namespace; the
     * empty namespace when local names are allowed; under allowsOther, any name when the target
     * namespace is "", or else any name that differs from it, so target a and name b match; the
     * target namespace itself; and finally each entry in getNamespaces.
     */
    private boolean isMatch(String name) {
        if (target.allowsAny()) {
            return true;
        }

        if (target.allowsLocal() && StringFormatter.areEqual(name,
                StringFormatter.empty)) {
            return true;
        }

        if (target.allowsOther() && (("".equals(target.getTargetNamespace()))
                || !StringFormatter.areEqual(target.getTargetNamespace(), name))) {
            return true;
        }

        if (target.allowsTargetNamespace()) {
            if (StringFormatter.areEqual(target.getTargetNamespace(), name)) {
                return true;
            }
        }

        for (int i = 0; i < target.getNamespaces().size(); i++) {
            if (StringFormatter.areEqual(target.getNamespaces().get(i), name)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean evaluateEndElement() {
        return isEmptiable();
    }

    /**
     * True when getMinOccurs <= count <= getMaxOccurs; for example, bounds 1 and 3 accept 1, 2 or
     * 3 occurrences but not 0.
     */
    @Override
    boolean isEmptiable() {
        return DateTimeType.isLessOrEqual(target.getMinOccurs(),
                DateTimeType.fromInt(getOccurrences()))
                && DateTimeType.isGreaterOrEqual(target.getMaxOccurs(),
                DateTimeType.fromInt(getOccurrences()));
    }
}
