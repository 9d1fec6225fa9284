/*
 * Keeps all streams in memory. The constructor drains each source input stream into its own memory
 * stream, and each getStream call adds a new empty memory stream to the same list, ignoring type,
 * extension and index. reset then refills the caller's source collection with fresh byte-array
 * input streams over all stored streams, so output written since construction comes back as input
 * in list order.
 */
package com.belvovio.signature.internal.html.io;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class MemoryStreamProvider implements ICreateStreamProvider {
    /**
     * This is the caller's own collection; reset clears and refills it in place, so it must
     * support clear and add.
     */
    private final Collection<InputStream> sources;
    public List<MemoryStream2> streams = new ArrayList<>();

    public MemoryStreamProvider(Collection<InputStream> beforeSaving) throws IOException {
        sources = beforeSaving;

        Iterator<InputStream> enumerator = beforeSaving.iterator();
        while (enumerator.hasNext()) {
            InputStream inputStream = enumerator.next();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // The loop reads in 8192-byte chunks until read returns -1, so a source of any length
            // ends up whole in a single array.
            byte[] chunk = new byte[8192];
            int count;
            while ((count = inputStream.read(chunk)) != -1) {
                buffer.write(chunk, 0, count);
            }
            byte[] bytes = buffer.toByteArray();
            streams.add(new MemoryStream2(bytes));
        }
    }

    public void reset() {
        sources.clear();
        Iterator<MemoryStream2> enumerator = streams.iterator();
        while (enumerator.hasNext()) {
            MemoryStream2 stream = enumerator.next();
            // rewind for reading
            stream.seek(0L, 0);
            sources.add(new ByteArrayInputStream(stream.toArray()));
        }
    }

    @Override
    public Stream getStream(String type, String ext) {
        MemoryStream2 stream = new MemoryStream2();
        streams.add(stream);
        return stream;
    }

    @Override
    public Stream getStream(String type, String ext, int i) {
        MemoryStream2 stream = new MemoryStream2();
        streams.add(stream);
        return stream;
    }

    /**
     * Streams stay in the list after release, so reset and dispose can still reach them.
     */
    @Override
    public void releaseStream(Stream stream) {
    }

    @Override
    public void dispose() {
        Iterator<MemoryStream2> streamEnumerator = streams.iterator();
        while (streamEnumerator.hasNext()) {
            Stream stream = streamEnumerator.next();
            // A failure from one dispose is swallowed, so the remaining streams still get
            // disposed.
            try {
                stream.dispose();
            } catch (Exception ex) {
            }
        }
    }
}
