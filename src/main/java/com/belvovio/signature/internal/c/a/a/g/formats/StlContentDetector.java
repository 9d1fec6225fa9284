/*
 * Checks whether a stream can be read as STL content by plugging STL parts into AbstractLoader.
 * The parts are a stream reader over the source, a printable-text decoder, a chunk parser built
 * from those two, an interpreter finder with its loader, and an entry collector. isValid refuses a
 * null source before it runs the base class check. Each read hook reports success as a boolean and
 * hands its result back in a one-element array, which is set to null or empty on failure.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style.StyleSettings;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.common.codec.source.ItemSource;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.BufferDecoder;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.RandomAccessReader;
import com.belvovio.signature.internal.imaging.core.common.codec.chunks.ChunkParser;
import com.belvovio.signature.internal.imaging.core.common.codec.streams.Stream2;
import com.belvovio.signature.internal.imaging.core.common.codec.streams.StreamOpener;
import com.belvovio.signature.internal.imaging.core.common.codec.streams.StreamProvider;
import com.belvovio.signature.internal.imaging.core.common.codec.collecting.EntryCollector;
import com.belvovio.signature.internal.imaging.core.common.codec.decoding.PrintableTextDecoder;
import com.belvovio.signature.internal.imaging.core.common.codec.decoding.StreamReader2;
import com.belvovio.signature.internal.imaging.core.common.codec.parsing.ChunkStreamParser;
import com.belvovio.signature.internal.imaging.core.common.codec.parsing.SolidChunkReader;
import com.belvovio.signature.internal.c.a.a.g.interpreters.InterpreterFinder;
import com.belvovio.signature.internal.c.a.a.g.interpreters.InterpreterLoader;
import com.belvovio.signature.internal.common.engine.core.graphics.loader.AbstractLoader;
import com.belvovio.signature.internal.components.cad.core.impl.lists.FixedList;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class StlContentDetector extends AbstractLoader {
    /**
     * Stream under check; the constructor sets it once, and the reader factory and isValid read
     * it.
     */
    private ColorSpace2 source;

    /**
     * Protected, so instances come from subclasses or from this package, as StlExtensionDetector
     * does.
     */
    protected StlContentDetector(final ColorSpace2 source) {
        this.setSource(source);
    }

    @Override
    protected ItemSource getItemSource() {
        // Collects entries described by the base class's source information.
        return new EntryCollector(this.getSourceInfo());
    }

    @Override
    protected RandomAccessReader getRandomAccessReader() {
        // A new reader is made on each call; getTableDirectory calls this again instead of reusing
        // one.
        return new StreamReader2(this.getSource());
    }

    @Override
    protected BufferDecoder getEncodingTable() {
        return new PrintableTextDecoder();
    }

    @Override
    protected ChunkParser getTableDirectory() {

        // Joins a fresh reader and a fresh printable-text decoder into the chunk parser.
        return new ChunkStreamParser(new SolidChunkReader(this.getRandomAccessReader(), this.getEncodingTable()));
    }

    @Override
    protected StreamProvider getCmapTable() {
        return new InterpreterFinder();
    }

    @Override
    protected StreamOpener getLocaTable() {
        // Wraps a newly built interpreter finder, because getCmapTable creates one on each call.
        return new InterpreterLoader(this.getCmapTable());
    }

    protected ColorSpace2 getSource() {
        return this.source;
    }

    private void setSource(final ColorSpace2 source) {
        this.source = source;
    }

    @Override
    public final boolean isValid() {
        // Without a source no reader can be built, so the base check is skipped.
        if (this.getSource() == null) {
            return false;
        }
        return super.isValid();
    }

    @Override
    protected boolean readItems(final ItemSource pSource, final FixedList<StyleSettings>[] pItems) {
        if (pSource == null) {
            // Clearing the out value keeps callers from seeing a stale list.
            pItems[0] = null;
            return false;
        }
        final FixedList<StyleSettings> items = pSource.readItems();
        // An empty item list counts as failure, the same as a missing source.
        if (items.size() == 0) {
            pItems[0] = null;
            return false;
        }
        pItems[0] = items;
        return true;
    }

    @Override
    protected boolean readSource(final String pName, final StreamOpener pLocaTable, final Stream2[] pStream) {
        if (pLocaTable == null) {
            // A missing loader clears the out stream and reports failure.
            pStream[0] = null;
            return false;
        }
        pStream[0] = pLocaTable.openStream(pName);
        // Success means openStream returned a stream for the given name.
        return pStream[0] != null;
    }

    @Override
    protected boolean readName(final ChunkParser parser, final String[] name) {
        if (parser == null) {
            // Failure leaves an empty name rather than null.
            name[0] = StringUtils.EMPTY;
            return false;
        }
        final String[] parsed = { null };
        // The parser's result is kept in a local and copied out only on success.
        final boolean b = !parser.parse(parsed);
        final String s = parsed[0];
        if (b) {
            name[0] = StringUtils.EMPTY;
            return false;
        }
        name[0] = s;
        return true;
    }
}
