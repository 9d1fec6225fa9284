/*
 * Decodes an HTTP chunked transfer body a piece at a time: raw bytes go in through feed or
 * decodeChunk, and payload bytes come out through read. feed drives a four-state parser (size
 * line, chunk data, CRLF after the data, trailer) over one shared cursor, and copies each run of
 * chunk data into its own ChunkBuffer in the chunks list. read drains those buffers in arrival
 * order. Partial size lines, CR flags and trailer progress are kept in fields, so a line or line
 * end may be split across feed calls. Malformed input throws RequestException through fail.
 */
package com.belvovio.signature.internal.net.web;

import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ArrayHelper2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.net.RequestException;
import com.belvovio.signature.internal.io.StringTextReader;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/**
 * Chunked Decoder
 * 
 */
class ChunkedDecoder
{
    /**
     * Receives the trailer lines through addHeaderLine once the trailer's closing CRLF CRLF has
     * been read.
     */
    WebHeaders headers;

    /**
     * Size of the current chunk, taken from its size line. It is -1 until the first line is
     * parsed, and 0 marks the last chunk.
     */
    private int chunkSize;
    /**
     * Bytes of the current chunk copied so far. It is reset with each new size line.
     */
    private int bytesRead;
    /**
     * Running count of payload bytes across all chunks since construction or reset.
     */
    private int totalRead;
    // 0: chunk size line, 1: chunk data, 2: line end after data, 3: trailer
    private int state;
    /**
     * Collects the size-line characters up to the first space, and later the trailer text. It is
     * cleared when either part completes.
     */
    private CharBuffer chunkLine;
    /**
     * True once a CR has been consumed and its LF is still due. It carries over between feed
     * calls.
     */
    private boolean lastWasCr;
    /**
     * Once a space appears in a size line, the rest of that line is no longer appended to
     * chunkLine.
     */
    private boolean seenSpace;
    /**
     * Saved progress (0–4) through CR LF CR LF when input runs out mid-trailer. readChunkSize sets
     * it to 2.
     */
    private int trailerState;
    /**
     * ChunkBuffer entries in arrival order. Drained entries become null slots until reset clears
     * the list.
     */
    private ItemList chunks;

    /**
     * The third argument reaches feed as an exclusive end index. With offset 0 and length 10,
     * bytes 0–9 are parsed.
     */
    public ChunkedDecoder(byte[] buffer, int offset, int length, WebHeaders headers)
    {
        this(headers);
        feed(buffer, offset, length);
    }

    public ChunkedDecoder(WebHeaders headers)
    {
        this.headers = headers;
        chunkLine = new CharBuffer();
        chunks = new ItemList();
        // Starting at -1 makes getRemaining return -1 and hasPendingData return true before any
        // size line is seen.
        chunkSize = -1;
        totalRead = 0;
    }

    /**
     * Clears the counters and the buffered payload.
     */
    public void reset()
    {
        chunkSize = -1;
        bytesRead = 0;
        totalRead = 0;
        chunks.clear();
    }

    /**
     * decoded[0] is in/out. On entry it holds the raw byte count at offset; on exit it holds the
     * decoded byte count written back into data at offset.
     */
    public void decodeChunk(byte[] data, int offset, int length, int[] decoded)
    {
        if ((offset + decoded[0]) > 0)
        {
            feed(data, offset, offset + decoded[0]);
        }
        // feed has already copied the raw bytes into ChunkBuffers, so overwriting data here does
        // not disturb parsing.
        decoded[0] = read(data, offset, length);
    }

    public int read(byte[] buffer, int offset, int length)
    {
        return readFromChunks(buffer, offset, length);
    }

    /**
     * Here length is a count, not an end index. Buffers are read in order until length bytes are
     * copied or every buffer is empty.
     */
    private int readFromChunks(byte[] buffer, int offset, int length)
    {
        int nchunks = chunks.size();

        int total = 0;
        for (int j = 0; j < nchunks; j++)
        {
            ChunkBuffer chunk = (ChunkBuffer) chunks.get_Item(j);
            if (chunk == null)
            {
                continue;
            }
            // A drained buffer is only nulled on a later pass, when its cursor is found at the
            // end.
            if (chunk.offset == chunk.data.length)
            {
                chunks.set_Item(j, null);
                continue;
            }
            int nread = chunk.readInto(buffer, offset + total, length - total);
            total += nread;
            // Stops once the request is filled and leaves the rest for the next read. For example,
            // a length of 5 over buffers of 3 and 4 bytes takes 3 and then 2.
            if (total == length)
            {
                break;
            }        
        }
        return total;
    }

    /**
     * length is an exclusive end index, so offset >= length does nothing. The holder array lets
     * every parsing step advance one shared cursor.
     */
    public void feed(byte[] buffer, int offset, int length)
    {
        if (offset >= length)
        {
            return;
        }
        int[] offsetHolder = new int[] {offset};
        advanceState(buffer, offsetHolder, length);
        offset = offsetHolder[0];
    }

    /**
     * Each step runs only while bytes remain. If a step returns its own state, the input ran out
     * inside it and parsing resumes there on the next feed.
     */
    private void advanceState(byte[] buffer, int[] offset, int length)
    {
        if (state == 0)
        {
            state = readChunkSize(buffer, offset, length);
            if (state == 0)
            {
                return;
            }
            // The size line is done, so its scratch text and flags are cleared for the trailer or
            // the next size line.
            chunkLine.setLength(0);
            lastWasCr = false;
            seenSpace = false;
        }
        if (state == 1 && offset[0] < length)
        {
            state = readChunkData(buffer, offset, length);
            if (state == 1)
            {
                return;
            }
        }
        if (state == 2 && offset[0] < length)
        {
            state = readLineEnd(buffer, offset, length);
            if (state == 2)
            {
                return;
            }
            // Clears the CR from this line end so the next size line does not see it.
            lastWasCr = false;
        }
        if (state == 3 && offset[0] < length)
        {
            state = readTrailer(buffer, offset, length);
            if (state == 3)
            {
                return;
            }
            chunkLine.setLength(0);
            lastWasCr = false;
            seenSpace = false;
        }
        // Bytes left after a full chunk start the next size line. Each further chunk in the same
        // buffer adds one level of recursion.
        if (offset[0] < length)
        {
            advanceState(buffer, offset, length);
        }
    }

    /**
     * Returns false only when chunkSize and bytesRead are both 0 and the parser is back at state
     * 0, as after the zero-size chunk's trailer.
     */
    public boolean hasPendingData()
    {
        return bytesRead != chunkSize || chunkSize != 0 || state != 0;
    }

    /**
     * At the first buffer with unread bytes, reports true only if the parser is not in the middle
     * of chunk data.
     */
    public boolean hasUnreadChunks()
    {
        int nchunks = chunks.size();

        for (int j = 0; j < nchunks; j++)
        {
            ChunkBuffer chunk = (ChunkBuffer) chunks.get_Item(j);
            if (chunk != null)
            {
                if (chunk.data == null || chunk.data.length <= 0)
                {
                    continue;
                }
                if (chunk.offset < chunk.data.length)
                {
                    return state != 1;
                }
            }
        }
        return false;
    }

    /**
     * Bytes of the current chunk still to arrive. For example, a size of 16 with 10 read gives 6.
     */
    public int getRemaining()
    {
        return chunkSize - bytesRead;
    }

    /**
     * Takes at most what the chunk still needs. With chunkSize 10, bytesRead 6 and 8 bytes
     * available, len becomes 4, bytesRead reaches 10, and state 2 follows.
     */
    private int readChunkData(byte[] buffer, int[] offset, int length)
    {
        if (chunkSize == 0)
        {
            return 2;
        }
        int len = length - offset[0];
        if (len + bytesRead > chunkSize)
        {
            len = chunkSize - bytesRead;
        }

        // The bytes are copied so the caller may reuse or overwrite its buffer after feed returns.
        byte[] newBuffer = new byte[len];
        ArrayHelper2.copy(SystemArray.wrap(buffer), offset[0], SystemArray.wrap(newBuffer), 0, len);

        chunks.addItem(new ChunkBuffer(newBuffer));

        offset[0] += len;
        bytesRead += len;
        totalRead += len;

        return (bytesRead == chunkSize) ? 2 : 1;
    }

    /**
     * bytesRead and chunkSize are reset on every call, but chunkLine persists, so a size line
     * split across feeds keeps growing. Returns 0 while incomplete, 1 for data, or 3 for the
     * trailer after a zero size.
     */
    private int readChunkSize(byte[] buffer, int[] offset, int length)
    {
        bytesRead = 0;
        chunkSize = 0;
        char current = 0;
        while (offset[0] < length)
        {
            current = TypeUtils.toChar(buffer[offset[0]++], 6);
            // Two CRs in a row are rejected.
            if (current == 13)
            {
                if (lastWasCr)
                {
                    fail("2 CR found");
                }
                lastWasCr = true;
                continue;
            }

            if (lastWasCr && current == 10)
            {
                break;
            }

            // Text after a space, such as an extension, is dropped from the size.
            if (current == 32)
            {
                seenSpace = true;
            }

            if (!seenSpace)
            {
                chunkLine.appendChar(current);
            }
            // A size line longer than 20 collected characters is rejected.
            if (chunkLine.length() > 20)
            {
                fail("chunk size too long.");
            }
        }

        // No CRLF yet. The digits so far are parsed into chunkSize, but 0 is still returned so the
        // line continues on the next feed.
        if (!lastWasCr || current != 10)
        {
            if (offset[0] < length)
            {
                fail("Missing \\n");
            }
            try
            {
                if (chunkLine.length() > 0)
                {
                    chunkSize = NumberFormatter.parse(stripChunkExtensions(chunkLine.toString()), 515);
                }
            }
            catch (RuntimeException e)
            {
                fail("Cannot parse chunk size.");
            }
        }
        else
        {
            bytesRead = 0;
            try
            {
                chunkSize = NumberFormatter.parse(stripChunkExtensions(chunkLine.toString()), 515);
            }
            catch (RuntimeException e)
            {
                fail("Cannot parse chunk size.");
            }
            // A zero size marks the last chunk. trailerState 2 counts the size line's own CRLF as
            // the first line break, so one more CRLF ends an empty trailer.
            if (chunkSize != 0)
            {
                return 1;
            }

            trailerState = 2;
            return 3;
        }
        return 0;
    }

    /**
     * Drops chunk extensions: "1a;name=val" becomes "1a", and a string without ';' is returned as
     * is.
     */
    static String stripChunkExtensions(String s)
    {
        int idx = StringUtils.indexOfChar(s, ';');
        if (idx == -1)
        {
            return s;
        }
        return StringUtils.substring(s, 0, idx);
    }

    /**
     * Checks the CRLF after chunk data. If input ends right after the CR, lastWasCr stays set and
     * the next call checks only the LF. Returns 0 to read the next size line.
     */
    private int readLineEnd(byte[] buffer, int[] offset, int length)
    {
        if (!lastWasCr)
        {
            if (TypeUtils.toChar(buffer[offset[0]++], 6) != 13)
            {
                fail("Expecting \\r");
            }
            lastWasCr = true;
            if (offset[0] == length)
            {
                return 2;
            }
        }
        if (lastWasCr && TypeUtils.toChar(buffer[offset[0]++], 6) != 10)
        {
            fail("Expecting \\n");
        }
        return 0;
    }

    private int readTrailer(byte[] buffer, int[] offset, int length)
    {
        // Fast path for an empty trailer. A CR LF right after the size line ends the body at once.
        if (trailerState == 2 && TypeUtils.toChar(buffer[offset[0]], 6) == 13 && chunkLine.length() == 0)
        {
            offset[0]++;
            if ((offset[0] < length) && TypeUtils.toChar(buffer[offset[0]], 6) == 10)
            {
                offset[0]++;
                return 0;
            }
            // The LF was missing or not yet available, so the cursor moves back and the loop below
            // consumes the CR.
            offset[0] -= 1;
        }

        int st = trailerState;
        String stString = "\r\n\r";
        CharBuffer tmpBuffer = null;
        
        // st counts matched characters of CR LF CR LF: CR moves 0→1 and 2→3, and LF moves 1→2 and
        // 3→4.
        while ((offset[0] < length) && st < 4)
        {
            char c = TypeUtils.toChar(buffer[offset[0]++], 6);
            if ((st == 0 || st == 2) && c == 13)
            {
                st++;
                continue;
            }
            if ((st == 1 || st == 3) && c == 10)
            {
                st++;
                continue;
            }
            // The sequence was broken. The line breaks matched so far are put back into chunkLine
            // and the count restarts. The collected text is capped at 4196 characters.
            if (st > 0)
            {
                tmpBuffer = chunkLine;
                tmpBuffer.append(StringUtils.substring(stString, 0, chunkLine.length() == 0 ? st - 2 : st));
                st = 0;
                if (chunkLine.length() > 4196)
                {
                    fail("Error reading trailer (too long).");
                }
            }
        }
        // Input ended before the blank line, so progress is saved for the next feed.
        if (st < 4)
        {
            trailerState = st;
            if (offset[0] < length)
            {
                fail("Error reading trailer.");
            }
            return 3;
        }

        tmpBuffer = chunkLine;

        // The collected text is split into lines, and each is added to headers until the first
        // empty line.
        StringTextReader reader = new StringTextReader(tmpBuffer.toString());
        
        String line;
        while ((line = reader.readLine()) != null && !"".equals(line))
        {
            headers.addHeaderLine(line);
        }

        return 0;
    }

    /**
     * Always throws, so no code after a fail call in this class runs.
     */
    static void fail(String msg)
    {
        throw new RequestException(msg, null, 11, null);
    }

    /**
     * One copied run of chunk data, with offset as its read cursor.
     */
    private static class ChunkBuffer
    {
        public byte[] data;
        public int offset;

        public ChunkBuffer(byte[] chunk)
        {
            data = chunk;
        }

        /**
         * Copies whichever is smaller, max or the bytes left. With data of length 8, offset 5 and
         * max 10, it copies 3 and the buffer is drained.
         */
        public int readInto(byte[] dest, int offset, int max)
        {
            int len;
            len = max > (data.length - this.offset) ? (data.length - this.offset) : max;
            System.arraycopy(data, this.offset, dest, offset, len);
            this.offset += len;
            return len;
        }
    }
}
