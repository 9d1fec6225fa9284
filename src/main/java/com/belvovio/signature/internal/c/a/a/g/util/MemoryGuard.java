/*
 * Throws OutOfMemoryError when a size plus an offset given in megabytes exceeds two thirds of the
 * heap the JVM can still obtain.
 */
package com.belvovio.signature.internal.c.a.a.g.util;

public final class MemoryGuard {

	public static void ensureAvailable(long actualSize, int offset) {

		long sizeToCheck = actualSize + (offset * 1024L * 1024L);
		// Example: actualSize 0 with offset 2 checks 2097152 bytes; sums of zero or less skip the
		// check.
		if (sizeToCheck <= 0) {
			return;
		}

		Runtime runtime = Runtime.getRuntime();
		long totalAvailableMemory = runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();
		
		
		if (sizeToCheck > ((2 * (totalAvailableMemory / 3)))) {
			throw new OutOfMemoryError("Not enough memory! We need: " + sizeToCheck);
		}
	}
}
