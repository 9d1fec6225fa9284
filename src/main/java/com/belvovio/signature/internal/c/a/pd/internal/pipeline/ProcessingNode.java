/*
 * A transform node that pulls entries from its input tray and passes each to processItem until an
 * end marker arrives, then closes its output pipe. processItem here only traces the item, so a
 * subclass supplies the real work. getMaxThreadCount caps the node's stage at one thread.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pipeline;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Map;

public class ProcessingNode<T> implements TransformNode<T>
{
    private InputTray<T> input;
    private Pipe<T> output;

    @Override
    public InputTray<T> getInput() {
        return input;
    }

    @Override
    public void setInput(InputTray<T> input) {
        this.input = input;
    }

    @Override
    public Pipe<T> getOutput() {
        return output;
    }

    @Override
    public void setOutput(Pipe<T> output) {
        this.output = output;
    }

    @Override
    public int getMaxThreadCount()
    {
        return 1;
    }
    
    @Override 
    public void onThreadStarted(long threadId)
    {
    }
    
    @Override
    public void run()
    {
	   	// These checks come before the try, so a missing tray or pipe throws without closing the
	   	// output.
	   	if (input == null)
	    	throw new IllegalArgumentException("Input tray not specified.");
	   	if (output == null)
	    	throw new IllegalArgumentException("Output pipe not specified.");
        try
        {
	    	PipeTrace.trace("started", this);
            for (;;) {
            	Map.Entry<Integer, T> entry = input.nextEntry();
                // A key of -1 or a null value ends the loop.
                if (entry.getKey() == -1 || entry.getValue() == null)
                    break;
                processItem(entry.getKey(), entry.getValue());
            }
        }
        catch (Exception ex)
        {
            // A failure is passed to the output pipe's abort, and finally still closes the output.
            output.abort(ex);
        }
        finally
        {
                output.close();
            PipeTrace.trace("terminated", this);
        }
    }

    protected void processItem(int key, T item)
    {
    	PipeTrace.trace(
    			StringHelper.format("processing {0} with key {1}", item.getClass().getSimpleName(), key), 
    			this);
    }
}
