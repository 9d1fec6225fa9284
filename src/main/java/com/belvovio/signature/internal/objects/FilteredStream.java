/*
 * Decodes a PDF stream by running its Filter entry over an in-memory copy of the raw source bytes.
 * The first decode call copies source into decodedStream. Each named filter then replaces
 * decodedStream with its output, disposes the previous buffer and adds one FilterContext. Later
 * calls reuse the finished buffer. decode always returns a new MemoryStream2 copy, so callers can
 * read or close it without touching the cached result, which dispose releases.
 */
package com.belvovio.signature.internal.objects;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.filters3.FilterContext;
import com.belvovio.signature.internal.filters3.FilterDecoder;
import com.belvovio.signature.internal.filters3.FilterRegistry;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.streams.StreamCopier;
import com.belvovio.signature.internal.c.a.s.internal.util.StreamUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FilteredStream extends DictionaryObject
        implements IDisposable {
    /**
     * Holds one FilterContext per applied filter, in the order applied; a Crypt filter adds null.
     */
    private final List<FilterContext> decodedChunks;
    private final Stream2 source;

    /**
     * Null until the first decode. After that it holds the last filter's output, or the raw copy
     * when there is no Filter entry.
     */
    private Stream2 decodedStream;

    public FilteredStream(DictionaryObject dictionary, Stream2 source) {
        super(dictionary);
        Debug2.assertTrue(dictionary != null);
        Debug2.assertTrue(source != null);

        this.source = source;
        this.decodedChunks = new List<FilterContext>();
    }


    public Stream2 decode() {
        if (this.decodedStream == null) {
            List<FilterContext> chunks = this.buildChunks();
            // Contexts are appended here, and getLastChunk reads the final one.
            this.decodedChunks.addRange(chunks);
        }

        Debug2.assertTrue(this.decodedStream != null);
        int bufferSize = 2048;
        MemoryStream2 result = new MemoryStream2();
        // The copy below reads from the current position, and the last write left it at the end,
        // so rewinding is required.
        this.decodedStream.seek(0L, 0);

        StreamUtils.copyStream(this.decodedStream, result, bufferSize);

        return result;
    }


    public PdfObject getFilter() {
        return this.getResolved(PdfName.Filter);
    }

    private List<FilterContext> buildChunks() {
        //Read stream to memory
        this.decodedStream = new MemoryStream2();

        // Rewinding makes the copy start at the beginning even if the source was read before.
        this.source.seek(0L, 0);
        StreamCopier.copyTo(this.source, this.decodedStream);

        PdfObject filter = this.getFilter();
        List<FilterContext> result = new List<FilterContext>();

        // With no Filter entry, the raw copy becomes the decoded output and the list of contexts
        // stays empty.
        if (filter != null) {
            if (TypeHelper.isOfType(filter, PdfName.class)) {
                result.addItem(this.applyFilter((PdfName) filter, 0));
            } else if (TypeHelper.isOfType(filter, ObjectList.class)) {
                result.addRange(this.applyFilters((ObjectList) filter));
            } else {
                //cannot read unknown filters.
                String errorMessage = StringHelper.format("Unknown filter type is encountered: {0}", new Object[]{filter});
                // A Filter value that is neither a name nor an array stops decoding with an
                // IOException.
                throw new IOException(errorMessage);
            }
        }

        return result;
    }

    private List<FilterContext> applyFilters(ObjectList filters) {
        // A list with one entry, or none, skips the Crypt search and is applied in order.
        if (filters.getCount() > 1) {
            //Check for crypt filter presence. If such exists, apply it first. If not, apply filters as is.
            int cryptIndex = this.findCryptFilter(filters);
            if (cryptIndex != -1) {
                // Example: [Flate, Crypt, AHx] gives index 1, so the order is Crypt (stage 1),
                // Flate (stage 0), then AHx (stage 2).
                return this.applyFiltersFrom(filters, cryptIndex);
            }
        }

        return this.applyFiltersFrom(filters, 0);
    }

    private FilterContext applyFilter(PdfName name, int stage) {
        Debug2.assertTrue(name != null);
        // Crypt maps to NullFilter, which writes nothing, so the data is passed on unchanged.
        if (name == PdfName.Crypt) {
            return null;
        }
        // A new FilterRegistry is created for each filter lookup.
        FilterDecoder filter = new FilterRegistry().getFilter(name);

        // Each filter reads the rewound previous decoded stream and writes a new one, then the
        // previous stream is disposed, so decodedStream holds the output of the whole chain so far.
        Stream2 input = this.decodedStream;
        this.decodedStream = new MemoryStream2();
        input.seek(0L, 0);

        // The stage is the filter's index in the Filter array, or 0 for a single name, and it is
        // passed along with this stream dictionary.
        FilterContext context = filter.decode(input, this.decodedStream, this, stage);
        input.dispose();
        return context;
    }

    private int findCryptFilter(ObjectList filters) {
        for (int i = 0; i < filters.getCount(); i++) {
            // Every entry is cast to PdfName, so an entry that is not a name throws
            // ClassCastException.
            PdfName maybeCrypt = (PdfName) filters.getItem(i);

            // Compares by reference with the PdfName.Crypt instance.
            if (maybeCrypt == PdfName.Crypt) {
                return i;
            }
        }

        return -1;
    }

    private List<FilterContext> applyFiltersFrom(ObjectList filters, int offset) {
        List<FilterContext> result = new List<FilterContext>();

        // For an empty array, offset 0 fails this check, so nothing is applied.
        if ((offset >= 0) && (offset < filters.getCount())) {
            result.addItem(this.applyFilter((PdfName) filters.getItem(offset), offset));
        }

        // Each filter other than the offset one runs in array order and keeps its original index
        // as its stage.
        for (int i = 0; i < filters.getCount(); i++) {
            if (i != offset) {
                //Each item in chain is result of applying single filter
                result.addItem(this.applyFilter((PdfName) filters.getItem(i), i));
            }
        }

        return result;
    }

    public final FilterContext getLastChunk() {
        // Before decode, or when no filter was applied, a new FilterContext.create() is returned.
        // When the only filter is Crypt, the stored entry is null.
        if (this.decodedChunks.size() < 1) {
            return FilterContext.create();
        }

        return this.decodedChunks.get_Item(this.decodedChunks.size() - 1);
    }

    @Override
    public final void dispose() {
        // Further calls do nothing once the field has been cleared.
        if (this.decodedStream != null) {
            this.decodedStream.dispose();
            this.decodedStream = null;
        }
    }
}
