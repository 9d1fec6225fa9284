/*
 * Holds a list of stack frames and joins newly captured frames with the stack stored on the
 * current ManagedThread. capture puts a fresh capture first and the thread's stored frames after
 * it. captureCurrent appends a capture onto the stack returned by the thread. run installs a given
 * stack on the current thread, runs an action, and restores the previous stack in a finally block.
 * frames stays null when it is built with a non-positive length, from a null array or from a
 * frameless source, and isEmpty treats null and size zero alike.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.collections4.IList2;
import com.belvovio.signature.internal.collections4.ItemList;
import com.belvovio.signature.internal.c.a.b.internal.convert.SerializationInfo;
import com.belvovio.signature.internal.c.a.b.internal.convert.Segment;
import com.belvovio.signature.internal.c.a.b.internal.convert.StreamingContext;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.security.StackFrame;

@FormatInfoMarker
public final class CompressedStack implements Segment
{
    /**
     * Frame list. It may be null, so callers go through isEmpty before using it.
     */
    private ItemList frames;

    CompressedStack(int length)
    {
        if (length > 0)
        {
            frames = new ItemList(length);
        }
    }

    CompressedStack(CompressedStack context)
    {
        if (context != null && context.frames != null)
        {
            // A null source, or a source with null frames, leaves this instance's frames null.
            frames = (ItemList)context.frames.cloneList();
        }
    }

    public CompressedStack(StackTraceElement[] values)
    {
        if (values != null)
        {
            frames = new ItemList(values.length);
            for (StackTraceElement t : values)
            {
                frames.add(t);
            }
        }
    }

    public CompressedStack copy()
    {
        return new CompressedStack(this);
    }

    public static CompressedStack capture()
    {
        CompressedStack stack = new CompressedStack(0);
        // Frames from captureStack(1) come first, and the thread's stored frames are appended
        // after them.
        stack.frames = StackFrame.captureStack(1);
        // getCompressedStack returns null for a missing or empty stored stack, so a non-null
        // result has a non-null frame list.
        CompressedStack threadStack = ManagedThread.getCurrent().getCompressedStack();
        if (threadStack != null)
        {
            int len = threadStack.frames.size();
            for (int i = 0; i < len; i++)
            {
                stack.frames.add(threadStack.frames.get(i));
            }
        }
        return stack;
    }

    public static CompressedStack captureCurrent()
    {
        // If the thread holds a stack S, the result is S followed by capture(), and capture()
        // itself is a fresh capture followed by S.
        CompressedStack stack = ManagedThread.getCurrent().getCompressedStack();
        if (stack == null)
        {
            stack = capture();
        }
        else
        {
            CompressedStack buffer = capture();
            int len = buffer.frames.size();
            for (int i = 0; i < len; i++)
            {
                stack.frames.add(buffer.frames.get(i));
            }
        }
        return stack;
    }

    /**
     * Checks only that info is not null and does nothing else.
     */
    public void demand(SerializationInfo info, StreamingContext context)
    {
        if (info == null)
        {
            throw new ArgumentNullException2("info");
        }
    }

    public static void run(CompressedStack compressedStack, AsyncObjectAction action, Object value)
    {
        // A null stack is rejected before the thread's stack is read or replaced.
        if (compressedStack == null)
        {
            throw new ArgumentException2("compressedStack");
        }
        ManagedThread currentThread = ManagedThread.getCurrent();
        CompressedStack currentCompressedStack = null;
        try
        {
            currentCompressedStack = currentThread.getCompressedStack();
            currentThread.setCompressedStack(compressedStack);
            action.execute(value);
        }
        finally
        {
            // This runs even when the action throws, so the thread gets back the stack it had
            // before. That stack is null if it had none or only an empty one.
            currentThread.setCompressedStack(currentCompressedStack);
        }
    }

    /**
     * Despite the name, this compares for equality: the lengths must match and each pair of frames
     * must pass StackFrame.isSameAs. Two empty stacks match. An empty stack never matches a
     * non-empty one.
     */
    boolean isSubsetOf(CompressedStack cs)
    {
        if (isEmpty())
        {
            return cs.isEmpty();
        }
        if (cs.isEmpty())
        {
            return false;
        }
        if (frames.size() != cs.frames.size())
        {
            return false;
        }
        int len = frames.size();
        for (int i = 0; i < len; i++)
        {
            if (!((StackFrame)frames.get(i)).isSameAs((StackFrame) cs.frames.get(i)))
            {
                return false;
            }
        }
        return true;
    }

    boolean isEmpty()
    {
        return (frames == null) || (frames.size() == 0);
    }

    IList2 getFrames()
    {
        return frames;
    }
}
