/*
 * Combines two regions by parsing the same input with both operands and merging the two results.
 * If the left result is the factory's null region, the method stops early: it returns the right
 * result when the left operand matches anything, and otherwise the null region. isAny is worked
 * out once and then cached, so later changes in the operands' answers are not seen.
 */
package com.belvovio.signature.internal.xml.dom;

class BinaryOperation extends Region2 {
    private Region2 leftOperand;
    private Region2 rightOperand;

    public BinaryOperation(PreviewContext factory, Region2 left, Region2 right) {
        super(factory);
        leftOperand = left;
        rightOperand = right;
    }

    @Override
    public Region2 parse(String input) {
        Region2 leftRegion = leftOperand.parse(input);
        // Both operands are parsed before the check below, so the right side always runs, even
        // when its result is then discarded.
        Region2 rightRegion = rightOperand.parse(input);

        if (leftRegion == this.getFactory().getNullRegion()) {
            if (leftOperand.isAny()) {
                return rightRegion;
            } else {
                return leftRegion;
            }
        } else {
            leftRegion = leftRegion.unite(rightRegion);
        }

        if (leftOperand.isAny()) {
            // When the left operand accepts anything, the union is narrowed back to what the right
            // result allows.
            leftRegion = rightRegion.intersect(leftRegion);
        }

        return leftRegion;
    }

    @Override
    public Region2 getEmpty() {
        if (leftOperand.isAny()) {
            return rightOperand;
        } else {
            return getFactory().getNullRegion();
        }
    }

    private boolean evaluated = false;
    private boolean cachedResult = false;

    @Override
    public boolean isAny() {
        if (!evaluated) {
            cachedResult = leftOperand.isAny() && rightOperand.isAny();
            evaluated = true;
        }
        return cachedResult;
    }
}
