/*
 * Copies streams and scans stream text for marker strings. The scans decode bytes chunk by chunk
 * through ChunkIterator and collect the text in a StringBuilder. After a match, readUntil and
 * readUntilAny move the container to just before or just after the match and return the text read
 * up to that point. containsAny runs such a scan and then puts the position back.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageSaveException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.codepages.CodePageEncodings;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

/**
 * Implementation of search operations in streams
 */

public final class StreamSearch {

	/**
	 * Single-byte code page used by the overloads that take no Encoding2; the position set after a
	 * match counts one byte per returned character.
	 */
	private static final String DEFAULT_ENCODING = "Windows-1250";
	private static final int NOT_FOUND = -1;
	/**
	 * STREAM_COPY_BUFFER_SIZE = 1 MB
	 */
	private static final int STREAM_COPY_BUFFER_SIZE = 1024*1024;
	private static final int CHUNK_MIN = 64;

	private StreamSearch() {
	}

	/**
	 * Copies all of srcStream from offset zero, whatever its current position, in blocks of at
	 * most 1 MB. A 2.5 MB stream goes across as 1, 1 and 0.5 MB, and any read that returns fewer
	 * bytes than requested throws ImageSaveException.
	 */
	public static void copyStreamToContainer(Stream srcStream, StreamContainer streamContainer) {
		if (srcStream == null)
			throw new ArgumentNullException("srcStream");
		if (streamContainer == null)
			throw new ArgumentNullException("streamContainer");
		long bytesToCopy = srcStream.getLength();
		byte[] copyBuffer = new byte[STREAM_COPY_BUFFER_SIZE];
		int readPosition = 0;
		srcStream.setPosition(0);
		while (bytesToCopy > 0) {
			int bufferUsed = (int) MathUtils.min(bytesToCopy, STREAM_COPY_BUFFER_SIZE);
			srcStream.setPosition(readPosition);
			int bytesRead = srcStream.read(copyBuffer, 0, bufferUsed);
			if(bytesRead != bufferUsed)
			{
				throw new ImageSaveException(StringFormatter.format("Failed to read {0} bytes from stream. Only {1} were read",
						new Object[] {bufferUsed, bytesRead}));
			}
			
			streamContainer.write(copyBuffer, 0, bytesRead);

			bytesToCopy -= bytesRead;
			readPosition += bytesRead;
		}
	}

	/**
	 * Each hasNext call reads up to chunkSize bytes into the one shared buffer, and next decodes
	 * only the bytes from that last read. hasNext must therefore be called exactly once before
	 * each next; calling it twice discards a chunk.
	 */
	private static final class ChunkIterator implements Iterator<String> {
		private final StreamContainer source;
		private final int chunkSize;
		private final Encoding2 encoding;
		private final byte[] buffer;
		private int count;

		ChunkIterator(StreamContainer source, int chunkSize, Encoding2 encoding) {
			this.source = source;
			this.chunkSize = chunkSize;
			this.encoding = encoding;
			this.buffer = new byte[chunkSize];
			this.count = 0;
		}

		@Override
		public boolean hasNext() {
			count = source.read(buffer, 0, chunkSize);
			return (count> 0);
		}

		public String currentChunk() {
			return encoding.getString(buffer, 0, count);
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

		@Override
		public String next() {
			return currentChunk();
		}
	}

	public static Iterator<String> chunkIterator(StreamContainer source, int chunkSize, Encoding2 encoding) {
		return new ChunkIterator(source, chunkSize, encoding);
	}

	/**
	 * Reads forward from the current position until text appears, returning what came before it,
	 * plus text itself when includeText is true. If text never appears, the whole remainder is
	 * returned.
	 */
	public static String readUntil(StreamContainer container, final String text, boolean includeText, Encoding2 encoding) {
		StringBuilder sb = new StringBuilder();
		int chunkSize = MathUtils.max(CHUNK_MIN, text.length());
		long startPos = container.getPosition();
		for (Iterator<String> iterator = chunkIterator(container, chunkSize, encoding); iterator.hasNext();) {
			String newData = iterator.next();
			sb.append(newData);

			int newDataDiff = chunkSize;

			// Only the last two chunks of characters are searched; since chunkSize is at least
			// text's length, a match split across a chunk boundary still fits. With chunkSize 64
			// and 200 buffered characters, the search covers indexes 72 to 199.
			int start = MathUtils.max(0, sb.length() - newDataDiff * 2);

			int textIndex = StringFormatter.indexOf(sb.substring(start,
					sb.length()),
					text, (short) 2);
			if (textIndex < 0)
				continue;
			if (!includeText)
				sb.delete(start + textIndex, sb.length());
			else
				sb.delete(start + textIndex + text.length(), sb.length());
			// Adds the kept character count to the starting byte position, which equals the bytes
			// consumed only when each character decodes from one byte.
			container.setPosition(startPos + sb.length());
			break;
		}
		return sb.toString();
	}

	public static String readUntil(StreamContainer container, String text, boolean includeText) {
		return readUntil(container, text, includeText, CodePageEncodings.getEncoding(DEFAULT_ENCODING));
	}

	/**
	 * The chunk size is the longest word, capped at the bytes remaining. With includeWord false
	 * the word is not returned and the stream is left before it. Words are tried in order, and
	 * each match truncates the buffer before the next word is searched.
	 */
	public static String readUntilAny(StreamContainer container, String[] words,
			boolean includeWord, Encoding2 encoding) {
		int maxLen = maxWordLength(words);

		StringBuilder sb = new StringBuilder();
		// Each step reads at most the longest word's length; when fewer bytes remain, the rest is
		// read in one step.
		int chunkSize = (int) MathUtils.min(container.getLength() - container.getPosition(), maxLen);
		long startPos = container.getPosition();
		for (Iterator<String> iterator = chunkIterator(container, chunkSize, encoding); iterator.hasNext();) {
			sb.append(iterator.next());
			boolean foundAny = false;
			String content = sb.toString();
			// Later words are searched only in what is left before earlier matches. For words
			// {"AB","C"}, content "xxCyyAB" and includeWord false, AB cuts the text to "xxCyy",
			// then C cuts it to "xx" and the position becomes startPos plus 2.
			for (String word : words) {
				int wordIndex = StringFormatter.indexOf(content, word, (short) 2);
				if (wordIndex < 0) {
					continue;
				}
				foundAny = true;
				if (!includeWord) {
					sb.delete(wordIndex, sb.length());
					container.setPosition(startPos + wordIndex);
				} else {
					sb.delete(wordIndex + word.length(), sb.length());
					container.setPosition(startPos + sb.length());
				}

				// A match at index zero leaves nothing to search, so the remaining words are
				// skipped.
				if (wordIndex == 0)
					break;
				content = sb.toString();
			}
			if (foundAny)
				break;
		}
		return sb.toString();
	}

	private static int maxWordLength(String[] words) {
		int maxLen;
		if (words.length == 0) {
			throw new ArgumentException("Words must be specified");
		}
		maxLen = -1;
		for (String word : words) {
			if (word.length() == 0)
				throw new ArgumentException();
			if (word.length() > maxLen)
				maxLen = word.length();
		}
		return maxLen;
	}

	/**
	 * With includeWord false, a match leaves the position before the end, while a scan with no
	 * match reads to the end. The finally block restores the position even if the scan throws.
	 */
	public static boolean containsAny(StreamContainer container, String[] words, Encoding2 encoding) {
		final long pos = container.getPosition();
		try {
			readUntilAny(container, words, false, encoding);
			return container.getPosition() != container.getLength();
		} finally {
			container.setPosition(pos);
		}
	}

	/**
	 * Copies from each stream's current position in 4 KB blocks until read returns zero or less;
	 * it neither rewinds the source nor checks for short reads.
	 */
	public static void copyStream(StreamContainer srcStream, StreamContainer dstStream) {
		if (srcStream == null) {
			throw new ArgumentNullException("srcStream");
		}
		if (dstStream == null) {
			throw new ArgumentNullException("dstStream");
		}
		byte[] buf = new byte[4096];
		int len;
		while ((len = srcStream.read(buf, 0, buf.length)) > 0) {
			dstStream.write(buf, 0, len);
		}
	}

	public static String readUntilAny(StreamContainer container, String[] words, boolean includeWord) {
		return readUntilAny(container, words, includeWord, CodePageEncodings.getEncoding(DEFAULT_ENCODING));
	}

}
