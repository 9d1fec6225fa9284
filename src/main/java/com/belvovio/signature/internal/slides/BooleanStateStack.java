/*
 * Wraps a stack of boolean values for push, peek and pop, alongside an integer depth and a boolean
 * flag that are only stored and returned; nothing here ties depth or flag to the stack's contents.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Stack;

class BooleanStateStack
{
    private int depth;
    private Stack<Boolean> stack = new Stack<Boolean>();

    public final int getDepth()
    {
        return depth;
    }

    public final void setDepth(int value)
    {
        depth = value;
    }

    public final void push(boolean value)
    {
        this.stack.push(value);
    }

    public final boolean peek()
    {
        return this.stack.peek();
    }

    public final boolean pop()
    {
        return this.stack.pop();
    }

    private boolean flag;

    public final boolean isFlag()
    {
        return flag;
    }

    public final void setFlag(boolean value)
    {
        flag = value;
    }
}
