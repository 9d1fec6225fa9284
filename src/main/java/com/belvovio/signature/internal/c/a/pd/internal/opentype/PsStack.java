package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;

/**
 * PS Stack.
 */
class PsStack {
    /**
     * Each value lives in the array for its type; types and indexes say, per stack slot, which
     * array holds it and at what position.
     */
    private double[] numbers;
    private int numberTop;
    private int[] integers;
    private int integerTop;
    private String[] strings = new String[10];
    private int stringTop;
    private int[] types;
    private int top;
    private int[] indexes;

    /**
     * Initializes a new instance.
     */
    public PsStack() {
        numbers = new double[100];
        integers = new int[100];
        types = new int[100];
        indexes = new int[100];
        // All tops start at -1, meaning empty, so size() returns 0.
        reset();
    }

    /**
     * Gets size
     *
     * @return Size
     */
    public int size() {
        // top is the index of the topmost slot and is -1 when empty.
        return top + 1;
    }

    /**
     * Clears all content in the stack.
     */
    public void reset() {
        numberTop = -1;
        integerTop = -1;
        stringTop = -1;
        top = -1;
    }

    /**
     * Pushes a number to the stack.
     *
     * @param number PS number to push.
     */
    public void pushNumber(double number) {
        // The capacity check comes before any top is incremented, so the slot at numberTop + 1
        // exists when it is written.
        ensureRealCapacity();
        if (top + 1 >= types.length) {
            ensureCapacity(types.length * 2);
        }
        top++;
        numberTop++;
        numbers[numberTop] = number;
        types[top] = PsObjectType.NUMBER;
        // Remembers where the value sits in numbers so getNumberAt can read it without popping.
        indexes[top] = numberTop;
    }

    /**
     * Pushes an integer to the stack.
     *
     * @param number PS number to push.
     */
    public void pushInteger(int number) {
        ensureIntCapacity();
        if (top + 1 >= types.length) {
            ensureCapacity(types.length * 2);
        }
        top++;
        integerTop++;
        integers[integerTop] = number;
        types[top] = PsObjectType.INTEGER;
        indexes[top] = integerTop;
    }

    /**
     * Returns the PS object type of the top most item but doesn't remove it.
     *
     * @return PS object type.
     */
    public int peekType() {
        // There is no empty check; on an empty stack types[-1] throws
        // ArrayIndexOutOfBoundsException.
        return types[top];
    }

    /**
     * Gets the type at the given index by moving downwards from the top of the stack. 0 is the top of the stack.
     *
     * @param index Index.
     * @return PS type.
     */
    public int typeAt(int index) {
        if (top - index >= 0) {
            return types[top - index];
        }

        throw new ArgumentOutOfRangeException();
    }

    /**
     * Pops a PS number from the stack. If the top item isn't a number or an integer an exception is raised.
     *
     * @return PS number.
     */
    public double popNumber() {
        // Integers are widened to double so callers can accept either numeric type.
        switch (peekType()) {
            case PsObjectType.INTEGER:
                return popInteger();
            case PsObjectType.NUMBER:
                return popReal();
            default:
                throw new PsException("Unexpected PS object type in PS program.");
        }
    }

    /**
     * Pops a PS integer from the stack.
     *
     * @return PS integer.
     */
    public int popInteger() {
        // The top type is not checked here; callers check peekType first, or the wrong per-type
        // array is popped and the arrays go out of step with types.
        top--;
        return integers[integerTop--];
    }

    /**
     * Pops a PS real from the stack.
     *
     * @return PS real.
     */
    public double popReal() {
        top--;
        return numbers[numberTop--];
    }

    /**
     * Pops a PS string from the stack.
     *
     * @return PS string.
     */
    public String popString() {
        top--;
        return strings[stringTop--];
    }

    /**
     * Gets the number at the given index by moving downwards from the top of the stack. 0 is the top of the stack.
     *
     * @param index Index.
     * @return PS number.
     */
    public double getNumberAt(int index) {
        // Reads without popping; the slot's type picks which per-type array j indexes.
        int i = top - index;
        int type = types[i];
        int j = indexes[i];
        switch (type) {
            case PsObjectType.INTEGER:
                return integers[j];
            case PsObjectType.NUMBER:
                return numbers[j];
            default:
                throw new PsException("Unexpected PS object type in PS program.");
        }
    }

    /**
     * Ensures that the real array has sufficient capacity.
     */
    private void ensureRealCapacity() {
        // The array doubles when the next position would fall past its end, for example 100 to
        // 200.
        if (numberTop + 1 >= numbers.length) {
            double[] largerNumbers = new double[numbers.length * 2];
            for (int i = 0; i < numbers.length; i++) {
                largerNumbers[i] = numbers[i];
            }
            numbers = largerNumbers;

            // types and indexes must hold at least as many slots as the grown per-type array,
            // since every pushed value also takes a stack slot.
            ensureCapacity(numbers.length);
        }
    }

    /**
     * Ensures that the integer array has sufficient capacity.
     */
    private void ensureIntCapacity() {
        if (integerTop + 1 >= integers.length) {
            int[] largerIntegers = new int[integers.length * 2];
            for (int i = 0; i < integers.length; i++) {
                largerIntegers[i] = integers[i];
            }
            integers = largerIntegers;

            ensureCapacity(integers.length);
        }
    }

    /**
     * Ensures that the type and indexes arrays have sufficient capacity.
     *
     * @param capacity Minimum capacity.
     */
    private void ensureCapacity(int capacity) {
        // Only grows; a capacity at or below the current length leaves both arrays as they are.
        if (capacity > types.length) {
            int[] largerTypes = new int[capacity];
            for (int i = 0; i < types.length; i++) {
                largerTypes[i] = types[i];
            }
            types = largerTypes;

            int[] largerIndexes = new int[capacity];
            for (int i = 0; i < indexes.length; i++) {
                largerIndexes[i] = indexes[i];
            }
            indexes = largerIndexes;
        }
    }
}
