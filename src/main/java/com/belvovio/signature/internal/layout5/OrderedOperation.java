package com.belvovio.signature.internal.layout5;

/**
 * Performs binary operations whose operands may be swapped.
 */
abstract class OrderedOperation {
    /**
     * Fixed at construction. Decides whether every apply method passes its operands to the compute
     * method in reverse order.
     */
    private boolean swapOperands;

    /**
     * Initializes a new instance of the {@code OrderedOperation} class.
     *
     * @param swapOperands
     *            Whether to swap the left and right operands.
     */
    protected OrderedOperation(boolean swapOperands) {
        this.swapOperands = swapOperands;
    }

    /**
     * Creates the operation for the given pair of modes.
     *
     * @param leftMode
     * @param rightMode
     * @return The operation for the pair.
     */
    public static OrderedOperation create(int leftMode, int rightMode) {
        // Modes form two groups, {9, 19, 24, 61} and {2, 11, 16, 32}, and only pairs within one
        // group have their own case. Each pair and its reverse give the same class with opposite
        // swap flags. For example, (9, 19) gives CoordinateCombiner(true) and (19, 9) gives
        // CoordinateCombiner(false), so swapping both the modes and the operands gives the same
        // result. Keep that symmetry when adding a case.
        switch (leftMode) {
            case 9:
                switch (rightMode) {
                    case 19:
                        return new CoordinateCombiner(true);
                    case 24:
                        return new ReflectedAxis(false);
                    case 61:
                        return new CombiningMarkAlignment(false);
                }
                break;
            case 2:
                switch (rightMode) {
                    case 11:
                        return new ReflectedAxis(true);
                    case 16:
                        return new OrderedOpB(false);
                    case 32:
                        return new OrderedOpC(true);
                }
                break;
            case 11:
                switch (rightMode) {
                    case 2:
                        return new ReflectedAxis(false);
                    case 16:
                        return new CombiningMarkAlignment(false);
                    case 32:
                        return new CoordinateCombiner(true);
                }
                break;
            case 16:
                switch (rightMode) {
                    case 2:
                        return new OrderedOpB(true);
                    case 11:
                        return new CombiningMarkAlignment(true);
                    case 32:
                        return new AlignmentCalc(true);
                }
                break;
            case 19:
                switch (rightMode) {
                    case 9:
                        return new CoordinateCombiner(false);
                    case 24:
                        return new OrderedOpC(false);
                    case 61:
                        return new AlignmentCalc(false);
                }
                break;
            case 24:
                switch (rightMode) {
                    case 9:
                        return new ReflectedAxis(true);
                    case 19:
                        return new OrderedOpC(true);
                    case 61:
                        return new OrderedOpB(false);
                }
                break;
            case 32:
                switch (rightMode) {
                    case 2:
                        return new OrderedOpC(false);
                    case 11:
                        return new CoordinateCombiner(false);
                    case 16:
                        return new AlignmentCalc(false);
                }
                break;
            case 61:
                switch (rightMode) {
                    case 9:
                        return new CombiningMarkAlignment(true);
                    case 19:
                        return new AlignmentCalc(true);
                    case 24:
                        return new OrderedOpB(true);
                }
                break;
        }
        // Equal modes, pairs across the two groups and unknown modes all end up here without an
        // error.
        return new AlignmentCalc(false);
    }

    /**
     * With swapOperands set, applyFirst(1f, 2f) runs computeFirst(2f, 1f). The other three apply
     * methods follow the same rule, so a subclass always sees the operands in one fixed order per
     * instance.
     */
    public final float applyFirst(float left, float right) {
        return swapOperands ? computeFirst(right, left) : computeFirst(left, right);
    }

    public final float applySecond(float left, float right) {
        return swapOperands ? computeSecond(right, left) : computeSecond(left, right);
    }

    public final float applyThird(float left, float right) {
        return swapOperands ? computeThird(right, left) : computeThird(left, right);
    }

    public final float applyFourth(float left, float right) {
        return swapOperands ? computeFourth(right, left) : computeFourth(left, right);
    }

    /**
     * Performs the first operation.
     *
     * @param left
     *            The left operand.
     * @param right
     *            The right operand.
     * @return The result of the calculation.
     */
    protected abstract float computeFirst(float left, float right);

    /**
     * Performs the second operation.
     *
     * @param left
     *            The left operand.
     * @param right
     *            The right operand.
     * @return The result of the calculation.
     */
    protected abstract float computeSecond(float left, float right);

    /**
     * Performs the third operation.
     *
     * @param left
     *            The left operand.
     * @param right
     *            The right operand.
     * @return The result of the calculation.
     */
    protected abstract float computeThird(float left, float right);

    /**
     * Performs the fourth operation.
     *
     * @param left
     *            The left operand.
     * @param right
     *            The right operand.
     * @return The result of the calculation.
     */
    protected abstract float computeFourth(float left, float right);
}
