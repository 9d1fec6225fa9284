/*
 * Keeps a list of frames, built from stack trace elements or copied from another stack.
 * captureCurrent copies the current thread's installed item into a fresh list. captureMerged
 * appends such a copy onto the installed item itself. run installs a stack as the thread's item
 * while a callback runs, and matches compares two stacks frame by frame. frames may be null, and
 * isEmpty treats that as empty.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading2;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.FrameCollection;
import com.belvovio.signature.internal.c.a.pd.internal.serialization.ObjectDataSerializable;
import com.belvovio.signature.internal.c.a.pd.internal.serialization.SerializationInfo;
import com.belvovio.signature.internal.c.a.pd.internal.serialization.StreamingContext;
import com.belvovio.signature.internal.c.a.pd.internal.xml.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public final class CompressedStack implements ObjectDataSerializable
{
    private FloatListBuilder frames;

    /**
     * A capacity of zero or less leaves frames null, so the stack counts as empty; captureCurrent
     * relies on this and then sets its own list.
     */
    CompressedStack(int capacity)
    {
        if (capacity > 0)
        {
            frames = new FloatListBuilder(capacity);
        }
    }

    /**
     * A null source, or one without frames, gives a stack with null frames; otherwise the list is
     * the result of the source list's copy().
     */
    CompressedStack(CompressedStack cs)
    {
        if (cs != null && cs.frames != null)
        {
            frames = (FloatListBuilder) cs.frames.copy();
        }
    }

    /**
     * A null trace leaves frames null; otherwise elements are added in trace order.
     */
    public CompressedStack(StackTraceElement[] stackTrace)
    {
        if (stackTrace != null)
        {
            frames = new FloatListBuilder(stackTrace.length);

            for (StackTraceElement el : stackTrace)
            {
                frames.addItem(el);
            }
        }
    }

    public CompressedStack copy()
    {
        return new CompressedStack(this);
    }

    public static CompressedStack captureCurrent()
    {
        CompressedStack current = new CompressedStack(0);
        current.frames = Frame.createList(1);

        CompressedStack cs = ManagedThread.currentThread().currentItem();

        if (cs != null)
        {
            for (int n = 0; n < cs.frames.size(); n++)
            {
                current.frames.addItem(cs.frames.get_Item(n));
            }
        }

        return current;
    }

    public static CompressedStack captureMerged()
    {
        CompressedStack merged;
        // merged is the installed item itself, not a copy, so appending also changes the thread's
        // current stack. If it holds 3 frames, captureCurrent copies those 3 and merged ends with
        // 6.
        CompressedStack top = ManagedThread.currentThread().currentItem();

        if (top == null)
        {
            merged = captureCurrent();
        }
        else
        {
            merged = top;
            CompressedStack current = captureCurrent();

            for (int n = 0; n < current.frames.size(); n++)
            {
                merged.frames.addItem(current.frames.get_Item(n));
            }
        }

        return merged;
    }

    @Override
    public void getObjectData(SerializationInfo info, StreamingContext context)
    {
        // Only checks info; nothing is written into it.
        if (info == null)
        {
            throw new ArgumentNullException2("info");
        }
    }

    /**
     * Installs compressedStack as the thread's current item for the callback. The previous item, or
     * none, is put back even if the callback throws.
     */
    public static void run(CompressedStack compressedStack, ContextCallback callback, Object state)
    {
        if (compressedStack == null)
        {
            throw new ArgumentException3("compressedStack");
        }

        ManagedThread currentThread = ManagedThread.currentThread();
        // Starting at null means that if reading the current item throws, the finally clears the
        // thread's item.
        CompressedStack savedFrames = null;

        try
        {
            savedFrames = currentThread.currentItem();
            currentThread.setCurrentItem(compressedStack);
            callback.invoke(state);
        }
        finally
        {
            currentThread.setCurrentItem(savedFrames);
        }
    }

    /**
     * Two empty stacks match, and an empty and a non-empty one never do; otherwise sizes must be
     * equal and each pair of frames, in order, must match.
     */
    boolean matches(CompressedStack other)
    {
        if (isEmpty())
        {
            return other.isEmpty();
        }

        if (other.isEmpty())
        {
            return false;
        }

        if (frames.size() != other.frames.size())
        {
            return false;
        }

        for (int n = 0; n < frames.size(); n++)
        {
            if (!((Frame) frames.get_Item(n)).matches((Frame) other.frames.get_Item(n)))
            {
                return false;
            }
        }

        return true;
    }

    boolean isEmpty()
    {
        if (frames == null)
        {
            return true;
        }
        return frames.size() == 0;
    }

    /**
     * Returns the internal list itself, so changes through it alter this stack.
     */
    FrameCollection getFrames()
    {
        return frames;
    }
}
