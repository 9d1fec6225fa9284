package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.core.shared.runtime.internal.Exceptions.IndexOutOfRangeException;

/**
 * Typed operand stack. Values live in per-type arrays, and for each slot 0..top, typeStack records
 * the PsObjectType and indexStack the position in that type's array.
 */
class PsOperandStack {
    private double[] realStack;
    private int[] intStack;
    private String[] stringStack;

    /**
     * Storage for index of regular stack element in type-specified stacks.
     */
    private int[] indexStack;
    /**
     * Holds one PsObjectType constant per slot; it is kept the same length as indexStack.
     */
    private int[] typeStack;

    /**
     * Top element of regular stack.
     */
    private int top;

    /**
     * Top element of int stack.
     */
    private int intTop;

    /**
     * Top element of real stack.
     */
    private int realTop;

    /**
     * Top element of string stack.
     */
    private int stringTop;


    /**
     * Creates new PsOperandStack.
     */
    public PsOperandStack() {
        stringStack = new String[10];
        realStack = new double[100];
        intStack = new int[100];
        typeStack = new int[100];
        indexStack = new int[100];

        this.reset();
    }

    /**
     * Gets the number of elements in the stack.
     */
    public int size() {
        // top is -1 when the stack is empty, so size() is 0 after reset().
        return top + 1;
    }

    /**
     * Resets stack to it's initial state.
     */
    public void reset() {
        // Only the top counters are reset; array contents and capacities are kept for reuse.
        realTop = -1;
        intTop = -1;
        stringTop = -1;
        top = -1;
    }

    /**
     * Pushes real number onto the stack.
     *
     * @param realValue The object to push onto the stack.
     */
    public void pushReal(double realValue) {
        // Grows before the counters move, so index realTop + 1 is always within the array.
        growRealArray();
        if (top + 1 >= typeStack.length) {
            ensureCapacity(typeStack.length * 2);
        }

        top++;
        realTop++;
        realStack[realTop] = realValue;

        typeStack[top] = PsObjectType.NUMBER;

        indexStack[top] = realTop;
    }

    /**
     * Pushes integer number onto the stack.
     *
     * @param intValue The object to push onto the stack.
     */
    public void pushInt(int intValue) {
        growIntArray();
        if (top + 1 >= typeStack.length) {
            ensureCapacity(typeStack.length * 2);
        }

        top++;
        intTop++;
        intStack[intTop] = intValue;

        typeStack[top] = PsObjectType.INTEGER;

        indexStack[top] = intTop;
    }

    /**
     * Gets the type of element on top of the stack.
     *
     * @return The object type.
     */
    public int peekType() {
        return typeStack[top];
    }

    /**
     * Get the type of element on specified depth in the stack.
     *
     * @param offset The offset to get the item at from the top of the stack.
     * @return The object type.
     */
    public int typeAt(int offset) {
        // offset counts down from the top, so offset 0 is the top element.
        if (top - offset >= 0) {
            return typeStack[top - offset];
        }

        throw new IndexOutOfRangeException();
    }

    /**
     * Pops the number objec from the stack.
     *
     * @return The object.
     */
    public double popNumber() {
        // Integers are widened to double. Any other type throws PsProgramException before anything
        // is popped, because peekType does not remove the element.
        switch (this.peekType()) {
            case PsObjectType.INTEGER:
                return popInt();
            case PsObjectType.NUMBER:
                return popReal();
            default:
                throw new PsProgramException("Unexpected PS object type in PS program.");
        }
    }

    /**
     * Pops the integer number from stack.
     *
     * @return The object.
     */
    public int popInt() {
        // There is no type or empty check. The caller must know the top is an integer, or the int
        // and slot counters fall out of step.
        top--;

        return intStack[intTop--];
    }

    /**
     * Removes the top real number.
     *
     * @return The object.
     */
    public double popReal() {
        top--;

        return realStack[realTop--];
    }

    /**
     * Pops the string object from the stack.
     *
     * @return The object.
     */
    public String popString() {
        top--;
        return stringStack[stringTop--];
    }

    /**
     * Get object on specified depth without removing.
     *
     * @param index Stack object index.
     * @return The object.
     */
    public double numberAt(int index) {
        // index counts from the top: 0 is the top and size() - 1 is the bottom. Nothing is
        // removed.
        int peekLocation = top - index;
        int psObjectType = typeStack[peekLocation];

        int i = indexStack[peekLocation];

        switch (psObjectType) {
            case PsObjectType.INTEGER:
                return intStack[i];
            case PsObjectType.NUMBER:
                return realStack[i];
            default:
                throw new PsProgramException("Unexpected PS object type in PS program.");
        }
    }

    /**
     * Grows and copy array of real numbers.
     */
    private void growRealArray() {
        // Capacity doubles, for example from 100 to 200 when realTop reaches 99. The slot arrays
        // are then grown to at least the same length.
        if (realTop + 1 >= realStack.length) {
            double[] newStack = new double[realStack.length * 2];

            for (int i = 0; i < realStack.length; i++) {
                newStack[i] = realStack[i];
            }

            realStack = newStack;
            ensureCapacity(realStack.length);
        }
    }

    /**
     * Grows and copy array of integer numbers.
     */
    private void growIntArray() {
        if (intTop + 1 >= intStack.length) {
            int[] newStack = new int[intStack.length * 2];

            for (int i = 0; i < intStack.length; i++) {
                newStack[i] = intStack[i];
            }

            intStack = newStack;
            ensureCapacity(intStack.length);
        }
    }

    /**
     * Grows typeStack and indexStack together so they stay the same length. They are never shrunk.
     */
    private void ensureCapacity(int newCapacity) {
        if (newCapacity > typeStack.length) {
            int[] tStack = new int[newCapacity];

            for (int i = 0; i < typeStack.length; i++) {
                tStack[i] = typeStack[i];
            }

            typeStack = tStack;

            int[] iStack = new int[newCapacity];

            for (int i = 0; i < indexStack.length; i++) {
                iStack[i] = indexStack[i];
            }

            indexStack = iStack;
        }
    }
}
