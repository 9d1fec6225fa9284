/*
 * Operand stack that keeps numbers in separate typed arrays, with a parallel tag array recording
 * for each slot whether the item is an int (1) or a double (2). top counts all items while
 * doubleTop and intTop index the typed arrays. clear resets all of them to -1, so an empty stack
 * has count 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class OperandStack {
    private double[] doubles;
    private int doubleTop;
    private int[] ints;
    private int intTop;
    private int[] types;
    private int top;
    private String[] names;
    private int nameTop;

    public final int count() {
        return top + 1;
    }

    public final void clear() {
        doubleTop = -1;
        intTop = -1;
        nameTop = -1;
        top = -1;
    }

    public final void push(double value) {
        growDoubles();
        top++;
        doubleTop++;
        doubles[doubleTop] = value;
        types[top] = 2;
    }

    public final int topType() {
        return types[top];
    }

    /**
     * Returns the top item by popping it from the array its tag names, so count drops by one;
     * after pushing 1.5 and 2.5 it returns 2.5 and count becomes 1.
     */
    public final double peek() {
        switch (topType()) {
            case 1:
                return popInt();

            case 2:
                return popDouble();
            default:
                throw new FontFormatException3("Unexpected PS object type in PS program.");
        }
    }

    /**
     * The top item's tag picks the array, and index counts down from that array's top; with 1.5
     * and 2.5 pushed, peekAt(1) is 1.5 and nothing is removed.
     */
    public final double peekAt(int index) {
        switch (topType()) {
            case 1:
                return ints[intTop - index];

            case 2:
                return doubles[doubleTop - index];
            default:
                throw new FontFormatException3("Unexpected PS object type in PS program.");
        }
    }

    public final int popInt() {
        top--;
        return ints[intTop--];
    }

    public final double popDouble() {
        top--;
        return doubles[doubleTop--];
    }

    private void growDoubles() {
        // When the double array is full it doubles, from 100 to 200 on the first growth, and the
        // tag array is grown to the same length.
        if ((doubleTop + 1) >= doubles.length) {
            double[] temp = new double[doubles.length * 2];
            for (int i = 0; i < doubles.length; i++) {
                temp[i] = doubles[i];
            }
            doubles = temp;
            growInts(doubles.length);
        }
    }

    private void growInts(int value) {
        if (value > types.length) {
            int[] temp = new int[value];
            for (int i = 0; i < types.length; i++) {
                temp[i] = types[i];
            }
            types = temp;
        }
    }

    public OperandStack() {
        names = new String[10];
        doubles = new double[100];
        ints = new int[100];
        types = new int[100];
        clear();
    }
}
