/*
 * Thread group for the pipeline's source node. It gives the node its output pipe at construction.
 * It also keeps the volatile finished, aborted and blocked flags that Pipeline.abort and the pipes
 * read from other threads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pipeline;

class SourceStage<T> extends WorkerGroup<T> implements StageState<T>
{
    private final Pipe<T> output;
    private volatile boolean finished = false;
	private volatile boolean aborted = false;
    private volatile boolean blocked = false;
    SourceStage(SourceNode<T> node, Pipe<T> output)
    {
    	super(node);
    	this.output = output;
        node.setOutput(this.output);
    }
    /**
     * awaitCompletion calls this once every thread has joined and finished is set; it wakes the
     * output pipe.
     */
    @Override
    void onFinish()
    {
        output.wake();
    }

    @Override
    public boolean getFinished() {
        return finished;
    }

    @Override
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public boolean getAborted() {
        return aborted;
    }

    @Override
    public void setAborted(boolean aborted) {
        this.aborted = aborted;
    }

    @Override
    public boolean getBlocked() {
        return blocked;
    }

    @Override
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void stop()
    {
     	this.interrupt();
    }
}
