/*
 * Integer holding a current value together with a stack of saved values. push saves the current
 * value and pop restores the most recently saved one. toArray copies only the saved values, in the
 * order ArrayStack.copyTo gives, and leaves out the current value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ArrayStack;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

public class IntList {
    private int value;
    private ArrayStack items;

    public IntList() {
        this(0);
    }

    public IntList(int value) {
        this.value = value;
        items = new ArrayStack();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void push() {
        // The current value stays unchanged after push, so callers can modify it and later return
        // to it with pop.
        items.push(TypeConverter.box(Integer.valueOf(value)));
    }

    public void pop() {
        Object myelement = items.pop();
        value = TypeConverter.unbox(myelement, int.class).intValue();
    }

    @Override
    public String toString() {
        return IntParser.toString(value);
    }

    public int[] toArray() {
        int[] opacities = new int[items.size()];
        items.copyTo(ArrayHelper.wrap(opacities), 0);
        return opacities;
    }


}
