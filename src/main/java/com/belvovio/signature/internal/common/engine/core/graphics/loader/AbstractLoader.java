package com.belvovio.signature.internal.common.engine.core.graphics.loader;

import com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style.StyleSettings;
import com.belvovio.signature.internal.common.engine.core.graphics.contract.ValidatedSource;
import com.belvovio.signature.internal.common.engine.core.graphics.generic.TypedList;
import com.belvovio.signature.internal.imaging.core.common.codec.source.ItemSource;
import com.belvovio.signature.internal.imaging.core.common.codec.chunks.ChunkParser;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.BufferDecoder;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.RandomAccessReader;
import com.belvovio.signature.internal.imaging.core.common.codec.streams.Stream2;
import com.belvovio.signature.internal.imaging.core.common.codec.streams.StreamOpener;
import com.belvovio.signature.internal.imaging.core.common.codec.streams.StreamProvider;

/**
 * Base for loaders that read a name, then a source, then a list of style settings. It counts as
 * valid only after a load succeeds with at least one item.
 */
public abstract class AbstractLoader implements ValidatedSource {

    private TypedList<StyleSettings> items;
    public TypedList<StyleSettings> getItems() {
        return items;
    }
    private void setItems(TypedList<StyleSettings> value) {
        items = value;
    }

    protected abstract ItemSource getItemSource();

    protected abstract RandomAccessReader getFontInfo();

    protected abstract BufferDecoder getEncodingTable();

    protected abstract ChunkParser getTableDirectory();

    protected abstract StreamProvider getCmapTable();

    protected abstract StreamOpener getLocaTable();

    private Stream2 sourceInfo;

    protected final Stream2 getSourceInfo() {

        return this.sourceInfo;

    }

    /**
     * Sets the source information and binds it to the font info and the encoding table.
     *
     * @param value The source information, or null.
     */
    protected final void setSourceInfo(Stream2 value) {

        sourceInfo = value;

        // A null source is stored as is and left unbound, so clearing it needs no font info or
        // encoding table.
        if (sourceInfo == null) {
            return;
        }

        // Binding happens on every non-null assignment, so the abstract getters must already
        // return usable objects when the source is set.
        sourceInfo.bind(getFontInfo(), getEncodingTable());

    }

    /**
     * Reads the name, the source and the items in turn.
     *
     * @return true if all of them have been read; otherwise, false.
     */
    public final boolean load() {
        // One-element arrays act as output parameters for the read methods.
        String[] nameHolder = {null};
        if (!readName(getTableDirectory(), nameHolder)) {
            return false;
        }
        String name = nameHolder[0];
        Stream2[] sourceHolder = {null};
        // The name from the first step feeds this step, so the order cannot change. If reading the
        // items fails later, the new source stays set while the items keep their previous value.
        if (!readSource(name, getLocaTable(), sourceHolder)) {
            return false;
        }
        Stream2 sourceInfo = sourceHolder[0];
        this.setSourceInfo(sourceInfo);
        @SuppressWarnings("unchecked")
        TypedList<StyleSettings>[] itemsHolder = new TypedList[] {null};
        if (!readItems(getItemSource(), itemsHolder)) {
            return false;
        }
        TypedList<StyleSettings> items = itemsHolder[0];
        this.setItems(items);
        return true;
    }

    @Override
    public boolean isValid() {
        // Every call runs a full load, so checking validity replaces the items and source as a
        // side effect.
        if (!load()) {
            return false;
        }

        if (getItems() == null) {
            return false;
        }

        // A successful load that yields an empty list still counts as invalid.
        return getItems().size() > 0;
    }

    /**
     * Reads all items from the source.
     *
     * @param source The item source.
     * @param items  [Output] The items.
     * @return true if the items have been read; otherwise, false.
     */
    protected abstract boolean readItems(ItemSource source, TypedList<StyleSettings>[] items);

    /**
     * Reads the source for the given name.
     *
     * @param nameDefinition The name definition.
     * @param glyphSource    The stream opener.
     * @param fontSource     [Output] The resulting source.
     * @return true if the source has been read; otherwise, false.
     */
    protected abstract boolean readSource(String nameDefinition, StreamOpener glyphSource, Stream2[] fontSource);

    /**
     * Writes the name definition to nameDefinition[0]; returning false stops the load before any
     * state changes.
     */
    protected abstract boolean readName(ChunkParser directory, String[] nameDefinition);
}
