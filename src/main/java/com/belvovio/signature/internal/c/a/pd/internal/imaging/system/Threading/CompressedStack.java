package com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.FrameCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.FrameList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.security.StackFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.ISerializable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.SerializationInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.StreamingContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.SerializableAttribute;

/**
 * Represents the compressed stack object in the common language runtime.
 */
@SerializableAttribute
public final class CompressedStack implements ISerializable {
    /**
     * Null when built from a non-positive count, a null array, or a source without frames. isEmpty
     * treats null as empty.
     */
    private FrameList frames;

    /**
     * Initializes a new instance of the
     * <see cref="T:System.Threading.CompressedStack"/> class for the specified number of frames.
     * @param initialFrameCount The initial capacity of the frame list; no list is created if not positive.
     */
    CompressedStack(int initialFrameCount) {
        // Zero or a negative count leaves frames null rather than creating an empty list.
        if (initialFrameCount > 0) {
            this.frames = new FrameList(initialFrameCount);
        }
    }

    /**
     * Initializes a new instance of the
     * <see cref="T:System.Threading.CompressedStack"/> class from the specified compressed stack
     * object.
     * @param stack The compressed stack whose frames are copied.
     */
    CompressedStack(CompressedStack stack) {
        if (stack != null && stack.frames != null) {
            // A null source, or one without frames, leaves frames null.
            this.frames = (FrameList) stack.frames.copy();
        }
    }

    /**
     * Initializes a new instance of the
     * <see cref="T:System.Threading.CompressedStack"/> class from the specified stack trace elements.
     * @param stackTrace The stack trace elements to store.
     */
    public CompressedStack(StackTraceElement[] stackTrace) {
        // A null array leaves frames null. An empty array gives an empty list.
        if (stackTrace != null) {
            this.frames = new FrameList(stackTrace.length);
            for(StackTraceElement iter: stackTrace){
                this.frames.add(iter);
            }
        }
    }

    /**
     * Creates a copy of the current compressed stack.
     * @return A copy of the current compressed stack.
     */
    public CompressedStack createCopy() {
        return new CompressedStack(this);
    }

    /**
     * Captures a
     * <see cref="T:System.Threading.CompressedStack"/> object for the current thread.
     * @return A
     * <see cref="T:System.Threading.CompressedStack"/> object for the current thread.
     */

    public static CompressedStack capture() {
        // Count 0 leaves frames null; the next step sets it from createFrames.
        CompressedStack cs = new CompressedStack(0);

        // Capture the caller's stack frames
        cs.frames = StackFrame.createFrames(1);

        // Append the frames of the current thread's compressed stack
        CompressedStack current = Thread.getCurrentThread().getCompressedStack();
        // The thread's existing frames go after the newly captured ones, keeping their order.
        if (current != null) {
            for (int i = 0, n = current.frames.size(); i < n; ++i) {
                cs.frames.add( current.frames.get(i));
            }
        }

        return cs;
    }

    /**
     * When the thread already has a stack, the new frames are appended to that same object and it
     * is returned. Each call therefore grows the thread's stack in place.
     */
    public static CompressedStack getCompressedStack() {
        CompressedStack cs = Thread.getCurrentThread().getCompressedStack();
        if (cs == null) {
            // No stack set on the current thread: capture a new one
            cs = capture();
        }
        else {
            // Append the freshly captured frames to the thread's stack
            CompressedStack current = capture();
            for (int i = 0, n = current.frames.size(); i < n; ++i) {
                cs.frames.add( current.frames.get(i));
            }
        }
        return cs;
    }

    /**
     * Populates the specified
     * <see cref="T:System.Runtime.Serialization.SerializationInfo"/> instance with the data needed to
     * serialize the
     * <see cref="T:System.Threading.CompressedStack"/> object.
     * @param info The object to populate with data.
     * @param context Description of the source and destination of the specified stream that is
     * associated with the
     * <see cref="T:System.Threading.CompressedStack"/> object.
     */
    @Override
    public void getObjectData(SerializationInfo info, StreamingContext context) {
        if (info == null) {
            throw new ArgumentNullException("info");
        }
    }

    /**
     * Runs the specified method on the specified object using the specified compressed stack.
     * @param compressedStack The compressed stack to set on the current thread.
     * @param callback The method to run.
     * @param state The object passed to the callback.
     */
    public static void run(CompressedStack compressedStack, ContextCallback callback, Object state) {
        // A null stack throws ArgumentException carrying the parameter name.
        if (compressedStack == null) {
            throw new ArgumentException("compressedStack");
        }

        Thread currentThread = Thread.getCurrentThread();
        CompressedStack previousStack = null;

        try {
            // previousStack is read inside the try, so the finally block runs once the stack has
            // been swapped.
            previousStack = currentThread.getCompressedStack();
            currentThread.setCompressedStack(compressedStack);

            // A null callback throws here, after the swap; the finally block still restores the
            // previous stack.
            callback.invoke(state);
        }
        finally {
            // If the thread had no stack before, none is left set after return.
            currentThread.setCompressedStack(previousStack);
        }
    }

    /**
     * other must be non-null. Two empty stacks are equal. Otherwise the sizes must match and every
     * frame must match at the same position; each frame is cast to StackFrame.
     */
    boolean isEqualTo(CompressedStack other) {
        if (this.isEmpty()) {
            return other.isEmpty();
        }
        else {
            if (other.isEmpty()) {
                return false;
            }
            if (frames.size() != other.frames.size()) {
                return false;
            }
            for (int i = 0, n = frames.size(); i < n; ++i) {
                if (!((StackFrame)frames.get(i)).matches((StackFrame)other.frames.get(i)) ) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * A null list and a zero-size list both count as empty.
     */
    boolean isEmpty() {
        return frames == null || frames.size() == 0;
    }

    /**
     * Returns the live list, which may be null.
     */
    FrameCollection getFrames() {
        return frames;
    }

}
