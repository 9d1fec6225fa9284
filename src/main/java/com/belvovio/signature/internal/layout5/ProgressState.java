/*
 * Immutable pair of an index and an estimated progress value, both fixed at construction.
 */
package com.belvovio.signature.internal.layout5;

final class ProgressState
{
	private double estimatedProgress;
	private int index;
	
	ProgressState(int index, double estimatedProgress) { this.index = index; this.estimatedProgress = estimatedProgress; }
	
	final double getEstimatedProgress() { return this.estimatedProgress; }
	
	final int getIndex() { return this.index; }
}
