/*
 * A stack of PsValue operands, with helpers that build a reordered copy or an array snapshot.
 */
package com.belvovio.signature.internal.c.a.pd.internal.postscript;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;

public class OperandList extends Stack2<PsValue> {
    public OperandList() {

    }

    /**
     * Copies the elements in iteration order into a list, then pushes them from last to first onto
     * a new list; the original stack is left unchanged.
     */
    public OperandList reverse() {
        final GenericList<PsValue> lst = new GenericList<PsValue>(size());
        for (final PsValue value : this) {
            lst.addItem(value);
        }
        final OperandList result = new OperandList();
        for (int i = lst.size() - 1; i >= 0; i--) {
            result.push(lst.get_Item(i));
        }
        return result;
    }

    /**
     * Fills the array from its end, so the first element iterated lands at the last index; an
     * empty stack gives an empty array.
     */
    public PsValue[] toArray()
    {
        int size = this.size();
        final PsValue[] array = new PsValue[size];
        for (final PsValue value : this) {
            size--;
            array[size] = value;
        }
        return array;
    }
}
