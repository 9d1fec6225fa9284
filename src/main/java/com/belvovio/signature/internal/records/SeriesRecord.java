/*
 * Serializes a SeriesDefinition. write emits the style, resets the stream state to position 0,
 * writes the index, turns on handle mode and deactivates the state. It then writes attribute 90, a
 * false bit and the collected references. processReferences fills the items list with the owner
 * handle, added twice when the index is positive, followed by each listed object handle that
 * resolves in the dependency collection. writeItems writes that list in order, so
 * processReferences has to run before write for any references to appear.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.core.lib.data.drawing.entities.SeriesDefinition;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class SeriesRecord extends DwgObject {
    /**
     * Source entity read by write and processReferences. It is set once in the constructor.
     */
    private final SeriesDefinition series;

    /**
     * Ordered references produced by processReferences and drained by writeItems. The list starts
     * empty.
     */
    private ItemList2<HandleRef> items;

    public SeriesRecord(BitBuffer val, SeriesDefinition s, Document2 owner) {
        super(122, owner);

        setStream(val);

        this.series = s;
        this.setItems(new ItemList2<HandleRef>());
    }

    @Override
    public void write() {
        // The style is written before the position reset. The index follows, and handle mode and
        // deactivation are set before attribute 90.
        writeLong(series.getStyle());

        getStreamState().setPosition(0);

        writeInt(series.getIndex());

        getStreamState().setHandleMode(true);
        getStreamState().setActive(false);

        // A missing attribute 90 is written as 0.
        Integer v = series.getAttribute90();

        writeInt(v == null ? 0 : v);

        writeBit(false);

        writeItems();
    }

    @Override
    public void processReferences(DwgObjectCollection dependency) {
        // Outer link, always first
        if (!StringUtils.isNullOrEmpty(series.getOwnerHandle())) {
            // The owner handle is a hex string, so "2B" gives 43. It is always the first entry in
            // the list.
            final long handle = ValueConverter
                    .parseInt64(series.getOwnerHandle(), 16);

            HandleRef tmp = new HandleRef();
            tmp.setTypeCode(ByteWidths.fourByte);
            tmp.setOwnerIndex(countSignificantBytes(handle));
            tmp.setHandle(handle);
            getItems().addItem(tmp);

            // With a positive index, the same reference object is appended again, so the owner is
            // written twice.
            if (series.getIndex() > 0) {
                // Include again
                getItems().addItem(tmp);
            }
        }

        // Object handles are hex strings. Unlike PointRecord's child links, these use the fourByte
        // type code, the same as the owner entry.
        Iterator<String> linkEnumerator = series.getObjects()
                .getEnumerator();

        try {
            while (linkEnumerator.hasNext()) {
                String h = linkEnumerator.next();

                long extHandle = ValueConverter.parseInt64(h, 16);
                DwgObject extT = dependency.getByHandle(extHandle);
                // Handles missing from the dependency collection are skipped without adding a
                // reference.
                if (extT == null) {
                    continue;
                }

                HandleRef tmp = new HandleRef();
                tmp.setTypeCode(ByteWidths.fourByte);
                tmp.setOwnerIndex(countSignificantBytes(extHandle));
                tmp.setHandle(extHandle);
                getItems().addItem(tmp);
            }
        } finally {
            // The enumerator is disposed in finally even if parsing a handle throws.
            if (TypeUtils.isInstanceOf(linkEnumerator, Disposable.class)) {
                ((Disposable) linkEnumerator).dispose();
            }
        }
    }

    protected final ItemList2<HandleRef> getItems() {
        return items;
    }

    protected final void setItems(ItemList2<HandleRef> items) {
        this.items = items;
    }

    @Override
    protected void writeItems() {
        // Writes each reference in the order processReferences added it.
        Iterator<HandleRef> e = getItems().getEnumerator();

        try {
            while (e.hasNext()) {
                HandleRef h = e.next();

                writeReference(h);
            }
        } finally {
            if (TypeUtils.isInstanceOf(e, Disposable.class)) {
                ((Disposable) e).dispose();
            }
        }
    }
}
