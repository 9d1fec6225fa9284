/*
 * An abstract PdfPage that forwards every accessor and setOutput to a wrapped delegate, so a
 * subclass only has to implement emit. It also gives subclasses helpers that read operands from
 * the delegate's shared CharStack, either as a single int, as running sums, or as a double array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

abstract class DelegatingCharStringReader implements PdfPage {
    private PdfPage delegate;

    public DelegatingCharStringReader(PdfPage delegate) {
        this.delegate = delegate;
    }

    public abstract void emit(String charString);


    @Override
    public Source getSource() {
        return delegate.getSource();
    }


    @Override
    public Context getContext() {
        return delegate.getContext();
    }


    @Override
    public CharSet getCharSet() {
        return delegate.getCharSet();
    }


    @Override
    public CharStack getStack() {
        return delegate.getStack();
    }


    @Override
    public GlyphTable getGlyphTable() {
        return delegate.getGlyphTable();
    }


    @Override
    public ErrorSink getPrivateDict() {
        return delegate.getPrivateDict();
    }


    @Override
    public CharWriter getWriter() {
        return delegate.getWriter();
    }

    @Override
    public void setOutput(SegmentedBuffer output) {
        delegate.setOutput(output);
    }

    /**
     * A stack type of 1 selects the int value; any other type reads the double and truncates it
     * toward zero, so 2.9 gives 2 and -2.9 gives -2.
     */
    protected int readIntOperand() {
        return getStack().getType() == 1 ? getStack().getIntValue()
                   : (int) getStack().getDoubleValue();
    }

    private boolean hasOperands() {
        return getStack().getCount() > 0;
    }

    /**
     * Returns null when the stack is empty. Otherwise it walks from the last entry down to the
     * first and records a running sum. With entries [10, 3, 5] at indexes 0 to 2, it yields 5,
     * then 8, then 18, giving {5, 8, 18}.
     */
    protected int[] readCumulativeInts() {
        if (!hasOperands()) {
            return null;
        } else {
            int len = getStack().getCount();
            int value = (int) getStack().getAt(len - 1);
            GenericList<Integer> list = new GenericList<Integer>();

            list.add(value);
            for (int i = len - 2; i > -1; i--) {
                value += (int) getStack().getAt(i);
                list.add(value);
            }

            // Clearing consumes the operands, so later operators do not see them.
            getStack().clear();
            int[] result = new int[list.size()];
            ArrayHelper.copy(ArrayHelper.wrap((Object) list.toArray(new Integer[0])),
                                ArrayHelper.wrap(result), result.length);
            return result;
        }
    }

    /**
     * The array length is fixed from the stack count before any value is read. Each getDoubleValue
     * call then fills one slot, from last to first. With no operands it returns an empty array,
     * not null as readCumulativeInts does.
     */
    protected double[] readDoubles() {
        double[] vector = new double[getStack().getCount()];
        //preserving order
        for (int k = vector.length - 1; k >= 0; k--) {
            vector[k] = getStack().getDoubleValue();
        }
        return vector;
    }
}
