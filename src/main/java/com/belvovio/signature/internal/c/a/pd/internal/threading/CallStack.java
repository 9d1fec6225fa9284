/*
 * Holds a list of stack frames that can be built from a Java stack trace, copied, captured from
 * the current CallContext, and compared frame by frame. captureStack, captureCurrent and
 * runWithStack all use the stack stored on CallContext.current(); runWithStack swaps that stored
 * stack only while one action runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.StackFrameList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.ImageHeaderBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.StreamingContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.ISerializable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.SerializationInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.diagnostics.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.system.Attribute2;

@Attribute2
public final class CallStack implements ISerializable
{
    /**
     * Null when the stack is built with capacity zero or less, from a null trace, or from a stack
     * without frames; isEmpty treats null like an empty list.
     */
    private StackFrameList frames;

    CallStack(int capacity) {
        if (capacity > 0)
	        frames = new StackFrameList(capacity);
    }

    CallStack(CallStack other)
    {
        if (other != null && other.frames != null)
            this.frames = (StackFrameList)other.frames.duplicate();
    }

    public CallStack(StackTraceElement[] stackTrace)
    {
        if (stackTrace != null)
        {
			// Sized to the trace, so a trace of 5 elements gives a list holding those 5 frames in
			// trace order.
			frames = new StackFrameList(stackTrace.length);
	        for (StackTraceElement frame : stackTrace)
				frames.add(frame);
        }
    }

    public CallStack copy()
    {
        return new CallStack(this);
    }

    /**
     * Returns a new stack holding the frames of the current call context's stack.
     */
    public static CallStack captureStack()
    {
       // Capacity 0 leaves frames null, so the list must be assigned on the next line before any
       // add.
       CallStack output = new CallStack(0); 
       output.frames = ByteArrayBlock.create(1);
       CallStack curCtx = CallContext.current().getCallStack();
       if (curCtx != null)
       {
           // Copies the context's frames in order into a separate stack object.
           for (int i = 0, c = curCtx.frames.size(); i < c; i++)
               output.frames.add(curCtx.frames.get(i));
       }

       return output;
    }

    /**
     * Returns the current call context's stack with freshly captured frames appended, or a new capture if there is none.
     */
    public static CallStack captureCurrent()
    {
       // This is the context's own stack, so the adds below change the stack the context holds.
       CallStack output = CallContext.current().getCallStack(); 
       if (output == null)
           output = captureStack();
       else
       {
           // The capture copies the context's own frames, so appending it doubles them: a context
           // stack of 3 frames becomes 6, and that same object is returned.
           CallStack captured = captureStack();
           for (int i = 0, c = captured.frames.size(); i < c; i++)
               output.frames.add(captured.frames.get(i));
       }

       return output;
    }

    @Override
    public void getObjectData(SerializationInfo info, StreamingContext context) {
	    if (info == null)
		    throw new ArgumentNullException("info");
	}

    /**
     * Runs the action with the given stack set on the current call context, then restores the previous stack if there was one.
     */
	public static void runWithStack (CallStack stack, ScheduledAction action, Object state)
	{
	    // A null stack is rejected before the context is touched.
	    if (stack == null) {
            throw new ArgumentException("compressedStack");
        }

        CallContext callCtx = CallContext.current(); 
	    CallStack oldState = null;
        try { 
	         
	        oldState = callCtx.getCallStack();
	        callCtx.setCallStack(stack);
	        action.invoke(state);
		} 
		finally {
		    // If the context had no stack before, the given stack stays set after the action
		    // returns or throws.
		    if (oldState != null) {
		        callCtx.setCallStack(oldState);
	       }
        }
	}

    /**
     * Requires a non-null other. Two empty stacks match; otherwise sizes must be equal and each
     * pair at the same index must match by sameAs, so two 2-frame stacks differing only in the
     * second give false.
     */
    boolean sameFrames(CallStack other) {
        if (this.isEmpty()){
	        return other.isEmpty();
        }
        if (other.isEmpty())
	        return false;
        else if (frames.size() != other.frames.size())
	        return false;
        else {
	        for (int i=0, fc = frames.size(); i < fc; i++) {
	        	if(!((ByteArrayBlock) frames.get(i)).sameAs( (ByteArrayBlock)other.frames.get(i) ) ) {
	        		return false;
	        	}
	        }
	        
	        return true;
        }
    }

    boolean isEmpty() {
    	return frames == null || frames.size() == 0;
	}
	
    /**
     * Returns the list itself, which may be null, so changes made through it change this stack.
     */
    ImageHeaderBlock getFrames() { 
    	return frames;    	
	} 
}
