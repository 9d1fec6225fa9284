/*
 * A stack of NamedRefInfo entries with indexed access, plus dirty and locked flags that are only
 * stored and read back here. Copies are made by replaying entries through get and push.
 */
package com.belvovio.signature.internal.c.a.pd.internal.stream;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;

public class GraphicsStateStack implements StateStack {

    private Stack2<NamedRefInfo> items = new Stack2<NamedRefInfo>();
    private boolean dirty;
    private boolean locked;
    public GraphicsStateStack() {
    }

    public GraphicsStateStack(StateStack another) {
        this();
        this.copyFrom(another);
    }

    @Override
    public void push(NamedRefInfo resInfo) {
        items.push(resInfo);
    }

    @Override
    public NamedRefInfo peek() {
        return items.peek();
    }

    @Override
    public NamedRefInfo get(int index) {
        NamedRefInfo[] stackItems = (NamedRefInfo[]) items.toArray(new NamedRefInfo[0]);
        // The index counts back from the end of the array: with 3 items, get(0) reads position 2
        // and get(2) reads position 0. The array is rebuilt on every call.
        return stackItems[items.size() - 1 - index];
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void clear() {
        items.clear();
    }

    // Hands the current contents to a new stack and empties this one
    @Override
    public StateStack copy() {
        GraphicsStateStack clone = new GraphicsStateStack(this);
        items.clear();
        return clone;
    }

    @Override
    public void copyFrom(StateStack stack) {
        // Clears first, then pushes entries from index 0 upward, so afterwards this stack holds
        // only the other stack's entries.
        clear();
        for (int i = 0; i < stack.size(); i++) {
            push(stack.get(i));
        }
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void setDirty(boolean value) {
        dirty = value;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void setLocked(boolean value) {
        locked = value;
    }
}
