/*
 * Thread group for one transform node. It gives the node its input tray, which reads the previous
 * pipe, and its output pipe. Pipeline passes it to the previous pipe's connect as that pipe's
 * PipeSink. Its volatile flags are read by Pipeline.abort and the pipes from other threads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pipeline;

class TransformStage<T> extends WorkerGroup<T> implements StageState<T>, PipeSink<T>
{
    private final InputTray<T> input;
    private final Pipe<T> output;
    private volatile boolean finished = false;
	private volatile boolean aborted = false;
    private volatile boolean blocked = false;
    TransformStage(TransformNode<T> node, InputTray<T> input, Pipe<T> output)
    {
    	super(node);
    	this.input = input;
    	this.output = output;
        node.setInput(this.input);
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

    @Override
    public void stop() {
     	this.interrupt();
    }
}
