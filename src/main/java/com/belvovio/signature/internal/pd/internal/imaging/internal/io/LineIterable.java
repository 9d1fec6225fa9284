/*
 * Reads a text file one line at a time, only when asked, using the path and encoding kept by
 * LineIterable. Each call to iterator() builds its own ReadStream, so several iterators can read
 * the same file independently. hasNext checks for end of stream, next reads one line, reset opens
 * a new reader at the start, and dispose releases the current reader.
 */
package com.belvovio.signature.internal.pd.internal.imaging.internal.io;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.pd.internal.io.ReadStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterator;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;

final class LineIterable implements ResettableIterable<String>
{

    final String path;
    final Encoding2 encoding;

    LineIterable(String path, Encoding2 encoding)
    {
        this.path = path;
        this.encoding = encoding;
    }

    @Override
    public ResettableIterator<String> iterator()
    {
        return new ResettableIterator()
        {
            // The reader is created as the iterator is constructed, before hasNext or next is
            // first called.
            ReadStream reader = createReader();

            private ReadStream createReader()
            {
                return new ReadStream(path, encoding);
            }

            @Override
            public void dispose()
            {
                reader.dispose();
            }

            @Override
            public boolean hasNext()
            {
                // An empty file gives false on the first call, so no lines are produced.
                return !reader.isEndOfStream();
            }

            public String readNextLine()
            {
                return reader.readLine();
            }

            @Override
            public void remove()
            {
                throw new UnsupportedOperationException("remove");
            }

            // Reopens the file so that iteration starts from the first line again.
            @Override
            public void reset()
            {
                // Only the new reader is disposed later.
                reader = createReader();
            }

            @Override
            public Object next()
            {
                return readNextLine();
            }
        };
    }
}
