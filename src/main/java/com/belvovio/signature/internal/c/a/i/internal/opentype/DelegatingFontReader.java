package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.core.shared.runtime.system.collections.Generic.List;

/**
 * Base class for decorating font reader; delegates to the wrapped reader.
 */
abstract class DelegatingFontReader implements FontContext2 {
    /**
     * The wrapped reader.
     */
    private FontContext2 delegate;

    /**
     * Initializes new instance of DelegatingFontReader.
     *
     * @param delegate The reader delegate.
     */
    public DelegatingFontReader(FontContext2 delegate) {
        // The delegate is not checked for null. Every method in the FontContext2 interface
        // forwards to it.
        this.delegate = delegate;
    }

    /**
     * Gets the Reader
     */
    @Override
    public HeaderTable getReader() {
        return delegate.getReader();
    }

    /**
     * Gets the char strings.
     */
    @Override
    public CharMapTable getCharStrings() {
        return delegate.getCharStrings();
    }

    /**
     * Gets the glyph encoding table
     */
    @Override
    public MetricsTable getEncoding() {
        return delegate.getEncoding();
    }

    /**
     * Gets the stack that will be used by PS interpreter
     */
    @Override
    public PsOperandStack getStack() {
        return delegate.getStack();
    }

    @Override
    public AbstractKerning getDictionary() {
        return delegate.getDictionary();
    }

    @Override
    public LocaTable getStrings() {
        return delegate.getStrings();
    }

    @Override
    public SubroutineTable getSubrs() {
        return delegate.getSubrs();
    }

    /**
     * Executes PS program in CharString
     */
    @Override
    public void execute(ChunkedByteBuffer bytes) {
        delegate.execute(bytes);
    }

    /**
     * Emits text
     *
     * @param textToEmit The text to be emitted
     */

    public abstract void emitText(String textToEmit);

    /**
     * Reads integer number
     *
     * @return Returns The integer number.
     */
    protected int readInteger() {
        // Integers are popped directly. Reals go through popNumber and are truncated toward zero
        // by the cast, and a non-number throws PsProgramException.
        if (this.getStack().peekType() == PsObjectType.INTEGER)
            return getStack().popInt();
        else
            return (int) getStack().popNumber();
    }

    /**
     * Returns whether current stack has numbers to proceed.
     *
     * @return Whether the stack has numbers.
     */
    private boolean hasOperands() {
        return getStack().size() > 0;
    }

    /**
     * Reads cumulative double array.
     *
     * @return Returns The result array of cumulative numbers.
     */

    protected int[] readCumulativeArray() {
        // An empty stack returns null, not an empty array.
        if (!hasOperands())
            return null;

        List items = new List();

        int item;
        int itemsCount = getStack().size();

        // numberAt(size - 1) is the bottom element, so the running sum goes from bottom to top.
        // For example, bottom-to-top 10, 5, -3 gives {10, 15, 12}. Each value is truncated to int
        // before it is added.
        int value = (int)this.getStack().numberAt(itemsCount - 1);

        items.add(value);

        for (int i = itemsCount - 2; i > -1; i--) {
            item = (int) this.getStack().numberAt(i);

            value += item;

            items.add(value);
        }

        // Clears the whole stack once all values have been read.
        this.getStack().reset();

        int[] result = new int[items.size()];

        BaseArray.setValueTwo(BaseArray.wrapArray((Object) items.toArray(new Integer[0])), BaseArray.wrapArray(result), result.length);

        return result;
    }

    /**
     * Reads double array.
     *
     * @return Returns The result array of numbers.
     */

    protected double[] readDoubleArray() {
        // Pops from the top while filling from the back, so result[0] is the bottom element. For
        // example, bottom-to-top 1, 2, 3 gives {1, 2, 3}. The stack ends empty, and an empty stack
        // yields a zero-length array.
        double[] result = new double[getStack().size()];

        for (int i = result.length - 1; i >= 0; i--)
            result[i] = getStack().popNumber();

        return result;
    }

}
