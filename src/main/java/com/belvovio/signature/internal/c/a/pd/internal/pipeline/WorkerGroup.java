/*
 * Runs one worker node on several threads. start launches the threads, awaitCompletion joins them
 * and then calls onFinish, interrupt signals them all, and dispose8 disposes the node. Every
 * thread runs the same node instance, so the node's fields are shared among them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pipeline;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.LinkedList;

abstract class WorkerGroup<T>
{
    private final WorkerNode<T> node;
    private final LinkedList<Thread> threads = new LinkedList<Thread>();
    WorkerGroup(WorkerNode<T> node)
    {
        this.node = node;
    }
    void start(int count)
    {
    	PipeTrace.trace("started", this);
		if ( count > node.getMaxThreadCount())
	    	PipeTrace.trace(
	    			StringHelper.format("tried to run {0} threads of {1}, but limited to {2} by node's MaxThreadCount property value", 
	    				count,
	    				node.getClass().getSimpleName(),
	    				node.getMaxThreadCount()), 
	    			this);
    	// The node's limit caps the count: asking for 4 threads from a node whose
    	// getMaxThreadCount is 1 starts one thread.
    	for (int i = 0; i < Math.min(count, node.getMaxThreadCount()); i++)
        {
            final Thread thread =  new Thread(node);
	    	// The id is reported before the thread starts, so the node receives it before its run
	    	// can begin.
	    	node.onThreadStarted(thread.getId());
            threads.add(thread);
            thread.start();
        }
    }

	void awaitCompletion() throws InterruptedException {
		for (Thread thread: threads)
	        thread.join();
		// finished is set only after every join returns, and before onFinish runs.
		if (this instanceof  StageState) ((StageState<T>) this).setFinished(true);
        onFinish();
    	PipeTrace.trace("terminated", this);
    }

    void onFinish() {
    }
    
    void interrupt() {
		for (Thread thread: threads)
	        thread.interrupt();
    }
    void dispose8() {
    	if (node instanceof Disposable)
    		((Disposable) node).dispose();
    }
}
