/*
 * Runs a linear chain of one source node and any number of transform nodes, each on its own thread
 * group, joined by bounded BlockingPipes. Callers configure it with setSource and addTransform,
 * then call execute. execute wires the stages, starts them all and waits for each. It then
 * rethrows the first recorded failure or returns the last pipe's result. Any stage can call abort
 * to stop the whole run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pipeline;

import com.belvovio.signature.internal.c.a.pd.internal.process.Stopwatch;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.LinkedList;
import java.util.List;

public class Pipeline<T> implements Disposable {
    /**
     * This field is static, so every Pipeline instance shares this monitor when aborting.
     */
    private static Object lock = new Object();
	private final LinkedList<Exception> exceptions = new LinkedList<Exception>() ;
	private volatile boolean aborted = false;
	private NodeSpec<T> source;
	private LinkedList<NodeSpec<T>> transforms = new LinkedList<NodeSpec<T>>();
	private LinkedList<WorkerGroup<T>> workers;
	/**
	 * A second call replaces the earlier source.
	 */
	public void setSource(SourceNode<T> node, int threadCount, int pipeSize) { 
		this.source = new NodeSpec<T>(node, threadCount, pipeSize); 
	}
	public void addTransform(TransformNode<T> node, int threadCount, int pipeSize) { 
		transforms.add(new NodeSpec<T>(node, threadCount, pipeSize)); 
	}

	public List<T> execute() throws Exception
	{
		if (source == null)
			throw new InvalidOperationException2("The pipeline cannot run. Supply node not set up.");
		LinkedList<NodeSpec<T>> nodeSpecs = new LinkedList<NodeSpec<T>>();
		nodeSpecs.add(source);
		nodeSpecs.addAll(transforms);  
		LinkedList<Pipe<T>> pipelets = new LinkedList<Pipe<T>>(); 
		for (NodeSpec<T> nodeSpec : nodeSpecs)
			pipelets.add(new BlockingPipe<T>(nodeSpec.getPipeSize(), this));
		workers = new LinkedList<WorkerGroup<T>>();
		workers.add(new SourceStage<T>((SourceNode<T>) nodeSpecs.get(0).getNode(),	pipelets.get(0)));
		// Example: a source plus two transforms gives pipes 0 to 2. Stage 1 reads pipe 0 and
		// writes pipe 1, and stage 2 reads pipe 1 and writes pipe 2. Each pipe is connected to its
		// producer stage and its consumer stage.
		for (int i = 1; i < nodeSpecs.size(); i++) {
			workers.add(new TransformStage<T>((TransformNode<T>) nodeSpecs.get(i).getNode(), 
					new PipeInputTray<T>((BlockingPipe<T>) pipelets.get(i - 1)), 
					pipelets.get(i)));
			pipelets.get(i - 1).connect((StageState<T>) workers.get(i - 1), (PipeSink<T>) workers.get(i));
		}
		// The last pipe has no consumer, so BlockingPipe.add pushes into it without waiting on
		// capacity.
		pipelets.get(nodeSpecs.size() - 1).connect((StageState<T>) workers.get(nodeSpecs.size() - 1), null);
		final	Stopwatch sw = new Stopwatch();
		sw.start();
		// Every stage starts before any stage is awaited, because a producer facing a full pipe
		// waits for its consumer.
		for (int i = 0; i < workers.size(); i++)
			workers.get(i).start(nodeSpecs.get(i).getThreadCount());
		for (int i = 0; i < workers.size(); i++)
			workers.get(i).awaitCompletion();
		// Failures surface only after all stages finish, and the elapsed time is traced only when
		// no failure was recorded.
		if (exceptions.size() > 0)
			throw new Exception(exceptions.get(0));
		sw.stop();
        PipeTrace.trace(
        	StringHelper.format("{0:00}:{1:00}:{2:00}.{3:000}", 
        		sw.getElapsed().getHours(), 
        		sw.getElapsed().getMinutes(), 
        		sw.getElapsed().getSeconds(),
        		sw.getElapsed().getMilliseconds()), 
        	this);
		return pipelets.get(pipelets.size() - 1).getResult();
	}
	
	void abort(Exception e) {
		PipeTrace.trace("abnormally terminated on error", this);
		if (aborted)
			return;
		// The flag is checked again under the monitor, so only the first abort stores its
		// exception. Stages already marked as aborted are skipped. Groups that are not a
		// StageState are interrupted without being marked.
		synchronized(lock) {
			if (aborted)
				return;
			exceptions.add(e);
			for (WorkerGroup<T> group : workers) {
				StageState<T> stage = group instanceof StageState ? (StageState<T>) group : null;
				if (stage != null) {
					if (stage.getAborted())
						continue;
		        	stage.setAborted(true);
				}
		        group.interrupt();
			}
        	aborted = true;
		}
	}

	@Override
	public void dispose() {
		// Uses workers, which only execute sets.
		for (WorkerGroup<T> group : workers)
	        group.dispose8();
	}
}
