/*
 * Contract for the backends that ExternalTools forwards to: five logging calls taking a message
 * plus file names and numbers, and a check whether a named method is available.
 */
package com.belvovio.signature.internal.externaltools;

public interface ExternalToolsCaller {
	void logMessage(final String p0);

	void logFilePair(final String p0, final String p1, final String p2);

	void logFileRange(final String p0, final String p1, final int p2, final int p3, final int p4);

	void logFileDetails(final String p0, final String p1, final int p2, final int p3, final int p4,
			final boolean p5);

	void logFileRecord(final String p0, final int p1, final String p2, final int p3, final boolean p4);

	boolean isAvailable(final String p0);
}
