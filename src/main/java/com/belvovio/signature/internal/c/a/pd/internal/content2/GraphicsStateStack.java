/*
 * Keeps one current integer state plus a stack of saved states. save pushes the current value and
 * restore pops the last saved value back into it. For example, state 5, save, set 7, then restore
 * gives 5 again. toArray copies only the saved values, not the current one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

public class GraphicsStateStack {
    private int state;
    private Stack2<Integer> stack;

    public GraphicsStateStack() {
        this(0);
    }

    public GraphicsStateStack(int initialState) {
        state = initialState;
        stack = new Stack2<Integer>();
    }

    public int getState() {
        return state;
    }

    public void setState(int value) {
        state = value;
    }

    public void save() {
        stack.push(state);
    }

    public void restore() {
        // Calls must pair with save, because restore pops whatever was pushed most recently.
        state = stack.pop().intValue();
    }

    @Override
    public String toString() {
        return IntParser.toText(state);
    }

    public int[] toArray() {
        // The array is sized to the saved entries, so it is empty when nothing has been saved.
        int[] result = new int[stack.size()];
        stack.copyTo(ArrayHelper.wrap(result), 0);
        return result;
    }
}
