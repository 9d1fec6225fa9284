package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.CodePageEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.StreamReadException;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;

import java.util.Iterator;

/**
 * Static helpers for copying streams and scanning them as text up to a delimiter. The private
 * constructor keeps it from being instantiated.
 */
public final class StreamUtils2 {

    /**
     * The default encoding.
     */
    private static final String DEFAULT_ENCODING = "Windows-1250";

    /**
     * If string is not found us this constant as result.
     */
    private static final int NOT_FOUND = -1;

    /**
     * Copies the whole source from position 0 in chunks of at most 1 MiB. An empty source writes
     * nothing. A short read raises StreamReadException and is not retried.
     */
    public static void copyStreamChunked(BaseStream baseStream, ImageStream streamContainer) {
        if (baseStream == null) {
            throw new ArgumentNullException("srcStream");
        }

        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        long mBytes = baseStream.getLength();
        int maxBytes = 1024 * 1024;
        byte[] buffer = new byte[maxBytes];

        long count = 0;
        long sz = mBytes;
        int offset = 0;
        int szToread;
        baseStream.setPosition(offset);
        while (count < sz) {
            // The last chunk is whatever remains. For example, a 2.5 MiB source is read as 1 MiB,
            // 1 MiB and then 0.5 MiB.
            szToread = (int) MathUtils.min(sz - count, maxBytes);
            offset = (int) count;

            // The source is repositioned before every read, so each chunk starts at the byte count
            // copied so far.
            baseStream.setPosition(offset);

            int rd = baseStream.read(buffer, 0, szToread);
            if (rd != szToread) {
                throw new StreamReadException(
                        StringFormatter.format("Failed to read {0} bytes from stream. Only {1} were read",
                                new Object[]{szToread, rd}));
            }

            streamContainer.write(buffer, 0, rd);

            count += rd;
        }
    }

    /**
     * Splits input by the chunks of specified size.
     *
     * @param stream the stream to split into chunks.
     * @param size the size of chunks.
     * @param charset Defines the character encoding to use to convert bytes into strings.
     * @return the iterator of the input's chunks.
     */
    public static Iterator<String> chunks(ImageStream stream, int size, Encoding2 charset) {
        // Each hasNext call consumes the next chunk from the current stream position. next only
        // decodes what that call read.
        return new ChunkIterator(stream, size, charset);
    }

    /**
     * Reads stream until delimiter encountered.
     *
     * @param stream An object that represent a stream all data should be read from.
     * @param delimiter The delimiter string.
     * @param readDelimiter True to include the delimiter in the result and leave the stream position after it,
     * otherwise false to exclude it and leave the stream position before it.
     * @param charset Defines the character encoding to use to convert bytes into strings.
     * @return All stream data up to the delimiter.
     */
    public static String readUntil(ImageStream stream, String delimiter, boolean readDelimiter, Encoding2 charset) {
        StringBuilder data = new StringBuilder();

        // Chunks are at least 64 bytes, and never shorter than the delimiter.
        int bufSz = MathUtils.max(64, delimiter.length());

        long streamPosition = stream.getPosition();
        for (Iterator<String> contentBlocks = chunks(stream, bufSz, charset); contentBlocks.hasNext(); ) {
            String block = contentBlocks.next();
            data.append(block);

            // Only the last two windows are searched, so a delimiter split across a chunk boundary
            // is still found. For example, with bufSz 64 and 200 characters collected, characters
            // 72 to 200 are searched.
            int window = bufSz;
            int start = MathUtils.max(0, data.length() - 2 * window);

            // search only the tail of the collected data
            int index;
            if ((index = StringFormatter
                    .indexOfString(
                            data.substring(start, start + MathUtils.min(data.length(), 2 * window)),
                    delimiter,
                    (short) 2)
            ) >= 0) {
                if (!readDelimiter) {
                    data.delete(start + index, data.length());
                } else {
                    data.delete(start + index + delimiter.length(), data.length());
                }

                // The new position is derived from the character count. It lands correctly only
                // when each byte decodes to one character, as with the single-byte default code
                // page. If no delimiter is found, the stream is left at its end and all data is
                // returned.
                stream.setPosition(streamPosition + data.length());
                break;
            }
        }

        return data.toString();
    }

    /**
     * Reads stream until delimiter encountered.
     *
     * @param stream An object that represents a stream all data should be read from.
     * @param delimiter The delimiter string.
     * @param readDelimiter True to include the delimiter in the result and leave the stream position after it,
     * otherwise false to exclude it and leave the stream position before it.
     * @return All stream data up to the delimiter.
     */
    public static String readUntilDefault(ImageStream stream, String delimiter, boolean readDelimiter) {
        return readUntil(stream, delimiter, readDelimiter, CodePageEncoding.getEncoding(DEFAULT_ENCODING));
    }

    /**
     * Reads stream until any of word encountered.
     *
     * @param stream An object that represent a stream all data should be read from.
     * @param chars A collection of terminal words.
     * @param readDelimiter True to include the found word in the result, otherwise false.
     * @param charset Defines the character encoding to use to convert bytes into strings.
     * @return All stream data up to the earliest found terminal word.
     */
    public static String readUntilAny(ImageStream stream, String[] chars, boolean readDelimiter, Encoding2 charset) {
        // Throws ArgumentException for an empty word list or an empty word.
        int maxCharsLen = maxWordLength(chars);
        StringBuilder data = new StringBuilder();

        // Chunks are as long as the longest word, but no longer than the bytes that remain.
        int wndSize = (int) MathUtils.min(stream.getLength() - stream.getPosition(), maxCharsLen);
        long streamPos = stream.getPosition();

        for (Iterator<String> contentBlocks = chunks(stream, wndSize, charset); contentBlocks.hasNext(); ) {
            data.append(contentBlocks.next());

            String query = data.toString();
            boolean found = false;
            // Words are tried in array order. Each hit trims the data, so later words are only
            // searched in front of it and the earliest match wins. For example, with words "," and
            // ";" over "ab;c,", "," trims the data to "ab;c" and then ";" trims it to "ab".
            for (String character : chars) {
                int i;
                if ((i = StringFormatter.indexOfString(query, character, (short) 2)) >= 0) {
                    found = true;
                    if (!readDelimiter) {
                        data.delete(i, data.length());
                        // When the word is excluded from the result, the stream is left
                        // before it.
                        stream.setPosition(streamPos + i);
                    } else {
                        data.delete(i + character.length(), data.length());
                        stream.setPosition(streamPos + data.length());
                    }

                    // A match at index 0 cannot be beaten, so the remaining words are skipped.
                    if (i == 0) {
                        break;
                    }

                    // look for the remaining words in the shortened data
                    query = data.toString();
                }
            }

            // The whole collected text is searched again after every chunk. With no match,
            // everything is returned and the stream ends at its end.
            if (found)
                break;
        }

        return data.toString();
    }

    /**
     * Calculates max word length
     *
     * @param words - words where length should be calculated
     * @return maximum length of words
     */
    private static int maxWordLength(String[] words) {
        if (words.length == 0)
            throw new ArgumentException("Words must be specified");

        // The result is at least 1, because empty words are rejected.
        int max = -1;
        for (String word : words) {
            if (word.length() == 0)
                throw new ArgumentException();

            if (word.length() > max)
                max = word.length();
        }

        return max;
    }

    /**
     * Detect that string that contains word is put in stream.
     * <p/>
     * NOTE: There is no input validation.
     *
     * @param stream the stream to inspect.
     * @param chars The string to search.
     * @param charset Defines the character encoding to use to convert bytes into strings.
     * @return True if word was detected in stream, otherwise false.
     */
    public static boolean containsAnyWord(ImageStream stream, String[] chars, Encoding2 charset) {
        // The position is restored in finally, even if the scan throws.
        long pos = stream.getPosition();
        try {
            readUntilAny(stream, chars, false, charset);
            // A word counts as found only when the scan stopped before the end of the stream.
            return stream.getPosition() != stream.getLength();
        } finally {
            stream.setPosition(pos);
        }
    }

    /**
     * Reads data from the srcStream to the dstStream.
     *
     * @param srcStream The source stream.
     * @param dstStream The destination stream.
     * @throws ArgumentNullException If either of args is null.
     */
    public static void copyStream(ImageStream srcStream, ImageStream dstStream) {
        if (srcStream == null) {
            throw new ArgumentNullException("srcStream");
        }

        if (dstStream == null) {
            throw new ArgumentNullException("dstStream");
        }

        // Copies from the current source position until read returns zero or less. Positions are
        // not reset.
        byte[] buffer = new byte[4 * 1024];
        int count;
        while ((count = srcStream.read(buffer, 0, buffer.length)) > 0) {
            dstStream.write(buffer, 0, count);
        }
    }

    /**
     * Reads stream until any of word encountered.
     *
     * @param stream An object that represents a stream all data should be read from.
     * @param words A collection of terminal words.
     * @param readDelimiter True to include the found word in the result, otherwise false.
     * @return All stream data up to the earliest found terminal word.
     */
    public static String readUntilAnyDefault(ImageStream stream, String[] words, boolean readDelimiter) {
        return readUntilAny(stream, words, readDelimiter, CodePageEncoding.getEncoding(DEFAULT_ENCODING));
    }


    /**
     * Call hasNext and next strictly in alternation. A second hasNext without next discards the
     * chunk it had read.
     */
    private static final class ChunkIterator implements Iterator {

        private final ImageStream source;

        private final int chunkSize;

        private final Encoding2 charset;

        private final byte[] buffer;

        ChunkIterator(ImageStream source, int size, Encoding2 charset) {
            this.source = source;
            this.chunkSize = size;
            this.charset = charset;
            buffer = new byte[size];
            chunkLength = 0;
        }

        @Override
        public boolean hasNext() {
            return (chunkLength = source.read(buffer, 0, chunkSize)) > 0;
        }

        private int chunkLength;

        public String readChunk() {
            // Only chunkLength bytes are decoded, so a short final chunk does not pick up stale
            // bytes from the previous read.
            return charset.getString(buffer, 0, chunkLength);
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            return readChunk();
        }
    }

    private StreamUtils2() {
        //do nothing
    }
}
