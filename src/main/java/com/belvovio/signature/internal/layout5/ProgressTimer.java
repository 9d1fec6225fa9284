/*
 * Measures ticks since a start value and reports each update to UsageMeter in units of 1048576.
 */
package com.belvovio.signature.internal.layout5;

final class ProgressTimer {
	private long startTicks;
	private long elapsedTicks;

	ProgressTimer() {
	}

	ProgressTimer(long value) {
		this.startTicks = value;
	}

	final void update(long value) {
		this.elapsedTicks = value - this.startTicks;
		UsageMeter.getInstance().addAmountValue(this.elapsedTicks / 1048576.0);
	}

	/**
	 * Example: 41943040 elapsed ticks give 1 + 2 = 3.
	 */
	final int getElapsedIntervals() {
		return 1 + (int)(this.elapsedTicks / 20971520.0);
	}
}
