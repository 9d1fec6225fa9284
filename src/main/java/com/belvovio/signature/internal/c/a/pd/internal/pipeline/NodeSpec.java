/*
 * Pairs a worker node with its thread count and pipe capacity, after checking them. Pipeline
 * passes threadCount to WorkerGroup.start and uses pipeSize as the capacity of the BlockingPipe
 * that the node writes to.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pipeline;

class NodeSpec <T> {
	private final WorkerNode<T> node;
	private int threadCount = 1;
	private int pipeSize = Integer.MAX_VALUE;
	NodeSpec(WorkerNode<T> node, int threadCount, int pipeSize) { 
		// A null node, or a count or size of zero or less, throws IllegalArgumentException; for
		// example, threadCount 0.
		if (node == null)
			throw new IllegalArgumentException("Invalid node agrument value: null.");
		if (threadCount <= 0)
			throw new IllegalArgumentException("Invalid threadCount agrument value: " + threadCount);
		if (pipeSize <= 0)
			throw new IllegalArgumentException("Invalid pipeSize agrument value: " + pipeSize);
		this.node = node; 
		this.threadCount = threadCount; 
		this.pipeSize = pipeSize; 
	}
	WorkerNode<T> getNode() { return node; }
	int getThreadCount() { return threadCount; }
	int getPipeSize() { return pipeSize; }
}
