/*
 * Provides two auto-flushing print streams whose text ends up in Log.logInfo. Each stream buffers
 * bytes in FilteringOutputStream and watches for SystemInfo.separator. When the separator is
 * complete, it drops the separator's last character and pushes the buffered text to
 * LoggingOutputStream as one log call. Flush requests that arrive between separators are ignored,
 * so PrintStream's own auto-flushes do not split a line into several log entries.
 */
package com.belvovio.signature.internal.c.a.s.internal.util;

import com.belvovio.signature.internal.logging2.Log;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Print streams that pass their output to the log, flushing at each separator.
 * When logging is enabled, they are closed on shutdown.
 */
public final class ConsoleRedirector {
	public static final PrintStream stdOut;
	public static final PrintStream stdErr;

	static {
		stdOut = new PrintStream(new FilteringOutputStream(new LoggingOutputStream()), true);
		stdErr = new PrintStream(new FilteringOutputStream(new LoggingOutputStream()), true);

		// The hook is registered only if logging is enabled when the class initialises. Closing
		// each stream pushes out any text still waiting for a separator. Any exception thrown
		// while registering is swallowed.
		if (Log.getEnabled()) {
			try {
				Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
					@Override
					public void run() {
						stdOut.close();
						stdErr.close();
					}
				}, "hook"));
			} catch (Exception e) {
			}
		}
	}

	private static class FilteringOutputStream extends BufferedOutputStream {
		private char[] sentinel = SystemInfo.separator.toCharArray();
		private int lastIndex = sentinel.length - 1;
		private int matchPos = -1;
		private boolean flushPending = false;

		public FilteringOutputStream(OutputStream out) {
			super(out);
		}

		@Override
		public synchronized void write(int b) throws IOException {
			advanceMatch(b);

			if (matchPos == lastIndex) {
				matchPos = -1;
				flushPending = true;
				flush();
			} else {
				super.write(b);
			}
		}

		private void advanceMatch(int b) {
			// On a mismatch the match restarts at -1 without testing the same byte against the
			// separator's first character.
			matchPos = (b == sentinel[matchPos + 1]) ? matchPos + 1 : -1;
		}

		@Override
		public synchronized void write(byte b[], int off, int len) throws IOException {
			while (--len >= 0) {
				write(b[off++]);
			}
		}

		@Override
		public synchronized void flush() throws IOException {
			if (flushPending) {
				flushPending = false;
				super.flush();
			}
		}

		@Override
		public void close() throws IOException {
			flushPending = true;
			super.close();
		}
	}

	private static class LoggingOutputStream extends OutputStream {
		@Override
		public synchronized void write(int b) throws IOException {
			Log.logInfo(String.valueOf(b));
		}

		@Override
		public void write(byte[] b) throws IOException {
			Log.logInfo(new String(b));
		}

		@Override
		public synchronized void write(byte[] b, int off, int len) throws IOException {
			Log.logInfo(new String(b, off, len));
		}
	}
}
